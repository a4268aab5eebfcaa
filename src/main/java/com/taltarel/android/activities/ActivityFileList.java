/*
 * Shows vCard files for import and lets the user parse one file or all of them. A long-press
 * choice stores the chosen files in AppState's data storage; startFileParsing then posts a delayed
 * parse trigger and finishes. The options menu starts SearchFullFileSystem, a background task with
 * a progress dialog that refills the shared file list and rebinds the adapter when it completes. A
 * storage-access result with a matching request code also ends the activity after a delayed
 * trigger.
 */
package com.taltarel.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.calendarcontactsyncui.storage.FileComplex;
import com.taltarel.android.activities.support.ActivityBaseList;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.displayuserinfos.DisplayHints;
import com.taltarel.android.library.R;
import com.taltarel.android.useractions.UserActionTrigger;
import com.taltarel.helper.AsyncTaskWithProcessBar;
import com.taltarel.localfilesystem.StorageFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Select files which shall be imported
 */
public class ActivityFileList extends ActivityBaseList {

	/**
	 * Shared by the activity and the scan task. The task clears it on a worker thread, and
	 * onPostExecute rebinds it on the UI thread.
	 */
	private List<FileComplex> fileList = new ArrayList<FileComplex>();

	/**
	 * Trigger file scanning
	 */
	private class SearchFullFileSystem extends AsyncTaskWithProcessBar<Void, Void, Void> {

		public SearchFullFileSystem(Context context) {
			super(context, R.string.WorkingProcessDialogTitle, R.string.FullFileSystemSearchProcessDialog);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The returned storage is not used.
			StorageFactory.getStorage();
			fileList.clear();
			// The list was cleared on the previous line, so this check is true and the
			// nothing-found hint is shown.
			if (fileList.isEmpty()) {
				String toDisplay = activityContext.getString(R.string.FullFileSystemSearchNothingFoundDialog);
				DisplayHints displayHints = new DisplayHints();
				displayHints.DisplayOKDialog(toDisplay);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Set adapted list
			FileVCardListAdapter fileAdapter = new FileVCardListAdapter(fileList, activityContext);
			// onPostExecute runs on the UI thread, where replacing the list adapter is allowed.
			getListView().setAdapter(fileAdapter);

			super.onPostExecute(result);
		}
	}

	/**
	 * Only results carrying this request code together with RESULT_OK are handled below.
	 */
	private final int RequestCodeStorageAcessFramework = 486456;

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
		if (resultCode == Activity.RESULT_OK && requestCode == RequestCodeStorageAcessFramework) {
			if (resultData != null) {
				// The returned URI is not used.
				resultData.getData();

				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						UserActionTrigger trigger = new UserActionTrigger();
					}
				}, 500);
				// Finishes at once, before the 500 ms post runs.
				finish();
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// Clears the stored selection before either option, so storage holds only the files chosen
		// now.
		AppState.getInstance().getDataStorage().clearLastSelectedFilesAtAppDirectoryOverview();

		int menuItemIndex = item.getItemId();
		switch (menuItemIndex) {
			// Option 0 stores only the long-pressed file. Option 1 stores every entry of fileList,
			// regardless of which row was pressed.
			case 0:
				MyLogger.Log(MessageType.Debug, "Chosen to parse only a single vCard file.");
				FileComplex base = (FileComplex) this.getListView().getAdapter().getItem(info.position);
				AppState.getInstance().getDataStorage().addLastSelectedFileAtAppDirectoryOverview(base);
				// The file must be stored before this call, because the delayed parse reads the
				// selection from AppState.
				startFileParsing();
				break;

			case 1:
				MyLogger.Log(MessageType.Debug, "Chosen to parse all the vCard files.");
				for (FileComplex fileComplex : fileList) {
					AppState.getInstance().getDataStorage().addLastSelectedFileAtAppDirectoryOverview(fileComplex);
				}
				startFileParsing();
				break;

			default:
				return super.onContextItemSelected(item);
		}

		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.preparefilesforimportlist);
		// This text is shown while the adapter has no rows.
		super.setEmptyText(R.string.ListEmptyContactFilesText);

		StorageFactory.getStorage();

		// The adapter wraps fileList, which nothing in onCreate fills, so the list starts empty.
		FileVCardListAdapter fileAdapter = new FileVCardListAdapter(fileList, this);
		getListView().setAdapter(fileAdapter);

		// Enables the long-press menu that onCreateContextMenu builds.
		registerForContextMenu(getListView());

		if (fileList.size() == 0) {
			getString(R.string.contactFileSearchManually);
			getString(R.string.contactFileSearchAutomatic);
			new DisplayHints();
			new DisplayHints();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if (v.getId() == this.getListView().getId()) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

			menu.setHeaderTitle(R.string.CMVCardFileSelectTitle);
			menu.add(0, 0, 0, R.string.CMVCardFileSelectOptionParseLocalFile);
			// Ids 0 and 1 match the cases in onContextItemSelected.
			menu.add(0, 1, 1, R.string.CMVCardFileSelectOptionParseAllLocalFile);
		}
	}

	@Override
	@SuppressWarnings("all")
	public boolean onCreateOptionsMenu(Menu menu) {
		// Both menu resources are inflated into the same menu. If inflating fails, the error is
		// logged and true is still returned.
		try {
			MenuInflater inflater = getMenuInflater();

			// File selection menu
			inflater.inflate(R.menu.optionsmenufilelistkitkat, menu);

			// Add menu option file scan
			inflater.inflate(R.menu.optionsmenufilelist, menu);
		} catch (Exception e) {
			MyLogger.Log(e, "Error creating menu!");
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			MyLogger.Log(MessageType.Debug, "User has selected menu item:" + item.getItemId());

			// A new task is created for each selection, since execute runs doInBackground off the
			// UI thread.
			if (item.getItemId() == R.id.ScanFullFilesystem) {
				// Start full filesystem scan
				SearchFullFileSystem scan = new SearchFullFileSystem(this);
				scan.execute();
			} else if (item.getItemId() == R.id.ManualSelect) {
			}
		} catch (Exception e) {
			MyLogger.Log(e, "Error opening menu item.");
		}

		// Returns true even for ids it does not handle, so the superclass never sees them.
		return true;
	}

	/**
	 * Posts the parse trigger to a main-thread handler 500 ms later and finishes straight away.
	 * The trigger works only from the files already stored in AppState.
	 */
	private void startFileParsing() {
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				UserActionTrigger trigger = new UserActionTrigger();
				trigger.ParseSelectedvCardFilesSelectedAtFileOverviewActivity();
			}
		}, 500);
		finish();
	}
}
