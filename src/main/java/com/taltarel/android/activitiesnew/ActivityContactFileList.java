package com.taltarel.android.activitiesnew;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;

import com.messageLog.MyLogger;
import com.valvolia.calendarcontactsyncui.listview.DataSystemDisplayEntity;
import com.valvolia.calendarcontactsyncui.listview.DataSystemEntityListAdapter;
import com.valvolia.calendarcontactsyncui.storage.FileComplex;
import com.taltarel.android.activities.support.StorageAccessHelper;
import com.taltarel.android.activitiesnew.support.ActivityBaseFileList;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.displayuserinfos.DisplayHints;
import com.taltarel.android.library.R;
import com.taltarel.android.useractions.UserActionTrigger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the contact files found on the storage; the selected ones (or files picked through the
 * document provider) are parsed, and the main screen opens the overview once parsing finished.
 */
public class ActivityContactFileList extends ActivityBaseFileList {

	private static final int REQUEST_PICK_FILES = 4711;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.string.ListEmptyContactFilesText);
		setContentView(R.layout.new_select_local_file);
		loadFilesFromWholeFileSystem(AppState.getInstance().getSettings().GetSupportedFileTypes());
	}

	/** onClick of the layout's import button: parses the selected files. */
	public void continueWithImport(View v) {
		List<FileComplex> selected = new ArrayList<FileComplex>();
		ListAdapter adapter = getListView().getAdapter();
		if (adapter instanceof DataSystemEntityListAdapter) {
			// The list shows each found file by name and folder, which locate it again.
			for (DataSystemDisplayEntity entity : ((DataSystemEntityListAdapter) adapter).getSelectedItems()) {
				if (entity != null && entity.hasPath())
					selected.add(new FileComplex(new File(entity.getPathForDisplay(), entity.getName())));
			}
		}

		if (selected.isEmpty()) {
			new DisplayHints().DisplayOKDialog(R.string.NoFileSelectedToParseHint);
			return;
		}

		new UserActionTrigger().ParsevCardFiles(selected);
		finish();
	}

	/** onClick of the layout's manual selection button: lets the user pick files with the document provider. */
	public void selectFilesManually(View v) {
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");
		intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] { "text/vcard", "text/x-vcard", "text/directory" });
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		try {
			startActivityForResult(intent, REQUEST_PICK_FILES);
		} catch (Exception e) {
			MyLogger.Log(e, "No document provider to pick contact files.");
			new DisplayHints().DisplayOKDialog(R.string.noContactFilesFoundDialogTextStorageAccessFramework);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_PICK_FILES || resultCode != Activity.RESULT_OK || data == null)
			return;

		List<Uri> picked = new ArrayList<Uri>();
		if (data.getClipData() != null) {
			for (int i = 0; i < data.getClipData().getItemCount(); i++)
				picked.add(data.getClipData().getItemAt(i).getUri());
		} else if (data.getData() != null) {
			picked.add(data.getData());
		}

		// vCard files may be concatenated, so the lines of all picked files form one content.
		List<List<Byte>> content = new ArrayList<List<Byte>>();
		for (Uri uri : picked)
			content.addAll(StorageAccessHelper.HELPER.ReadUriByte(uri));

		if (content.isEmpty()) {
			new DisplayHints().DisplayOKDialog(R.string.NoFileSelectedToParseHint);
			return;
		}

		new UserActionTrigger().HandleLocalFileContent(content);
		finish();
	}
}
