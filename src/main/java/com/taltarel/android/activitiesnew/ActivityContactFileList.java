/*
 * Shows the files of the supported types found anywhere on the storage. When the import button is
 * pressed, it rebuilds a File for each selected list entry, hands the list to the vCard parse
 * action and closes the screen. With nothing selected it only shows a hint and stays open.
 */
package com.taltarel.android.activitiesnew;

import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;

import com.valvolia.calendarcontactsyncui.listview.DataSystemDisplayEntity;
import com.valvolia.calendarcontactsyncui.listview.DataSystemEntityListAdapter;
import com.valvolia.calendarcontactsyncui.storage.FileComplex;
import com.taltarel.android.activitiesnew.support.ActivityBaseFileList;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.displayuserinfos.DisplayHints;
import com.taltarel.android.library.R;
import com.taltarel.android.useractions.UserActionTrigger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the contact files found on the storage; the selected ones are parsed, and the main screen
 * opens the overview once parsing finished.
 */
public class ActivityContactFileList extends ActivityBaseFileList {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.string.ListEmptyContactFilesText);
		setContentView(R.layout.new_select_local_file);
		// The type filter comes from the app settings, so files of other types never appear in the
		// list.
		loadFilesFromWholeFileSystem(AppState.getInstance().getSettings().GetSupportedFileTypes());
	}

	/** onClick of the layout's import button: parses the selected files. */
	public void continueWithImport(View v) {
		List<FileComplex> selected = new ArrayList<FileComplex>();
		ListAdapter adapter = getListView().getAdapter();
		if (adapter instanceof DataSystemEntityListAdapter) {
			// The list shows each found file by name and folder, which locate it again.
			for (DataSystemDisplayEntity entity : ((DataSystemEntityListAdapter) adapter).getSelectedItems()) {
				// Entries without a path are skipped; for the others the shown folder plus the
				// name gives the file, e.g. folder /sdcard/Contacts and name a.vcf give
				// /sdcard/Contacts/a.vcf.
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
}
