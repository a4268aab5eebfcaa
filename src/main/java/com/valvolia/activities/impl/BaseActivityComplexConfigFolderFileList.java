/*
 * Lets the user walk through a storage and pick one file for a new configuration. onCreate builds
 * a navigator for the mode from the intent extras and loads the start folder. Each LoadFolder task
 * moves the shared navigator into a folder or back up, lists it in the background, and then
 * rebuilds the list through show. Tapping a folder starts another load; tapping a file records it
 * in selectedFile. The configure button turns selectedFile into a URL with toUrl and opens the
 * professional editor with the same credentials.
 */
package com.valvolia.activities.impl;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.messageLog.MyLogger;
import com.taltarel.storagenavigator.FTPStorage;
import com.taltarel.storagenavigator.FileStorage;
import com.taltarel.storagenavigator.IStoreageNavigator;
import com.taltarel.storagenavigator.StoreageElement;
import com.valvolia.activities.base.BaseActivityBaseList;
import com.valvolia.async.BaseAsyncTaskWithProcessBar;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.DataSystemDisplayEntity;
import com.valvolia.calendarcontactsyncui.listview.DataSystemEntityListAdapter;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.userinfo.ApplicationStateEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Browses the folders of a local, FTP or WebDAV storage (layout new_webical_non_caldav_guided_file_list) to pick
 * the file to sync; the chosen file opens in the professional editor. Mode, URL and credentials come from the
 * guided entry (BaseActivityComplexConfig.CreateIntentForNewConfiguration).
 */
public abstract class BaseActivityComplexConfigFolderFileList extends BaseActivityBaseList {
	/**
	 * Created once in onCreate; every LoadFolder task moves this same instance, so the folder it
	 * points to is the one shown.
	 */
	private IStoreageNavigator navigator;
	/**
	 * Cleared by every show, so a choice never outlives a folder change or a failed load.
	 */
	private StoreageElement selectedFile;

	protected abstract Class<?> getProfessionalConfigActivityClass();

	protected ESyncMode getSyncMode() {
		Object mode = getIntent().getSerializableExtra(BaseActivityComplexConfig.EXTRA_MODE);
		// Falls back to FTP when the extra is missing or is not an ESyncMode.
		return mode instanceof ESyncMode ? (ESyncMode) mode : ESyncMode.FTP;
	}

	private String extra(String key) {
		String value = getIntent().getStringExtra(key);
		// A missing extra becomes "", so the navigators and toUrl never receive null from here.
		return value == null ? "" : value;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.string.ListEmptyWebiCalNoFolder);
		setContentView(R.layout.new_webical_non_caldav_guided_file_list);
		String url = extra(BaseActivityComplexConfig.EXTRA_URL);
		String user = extra(BaseActivityComplexConfig.EXTRA_USER);
		String password = extra(BaseActivityComplexConfig.EXTRA_PASSWORD);
		switch (getSyncMode()) {
			case File:
				navigator = new FileStorage(url);
				break;
			case FTP:
				navigator = new FTPStorage(url, user, password);
				break;
			default:
				// Every mode other than File and FTP browses through WebDAVStorage.
				navigator = new com.taltarel.storagenavigator.WebDAVStorage(url, user, password);
		}
		// Neither moving nor going back, so the first load lists the folder the navigator starts
		// at.
		new LoadFolder(null, false).execute();
	}

	private class LoadFolder extends BaseAsyncTaskWithProcessBar<Void, Void, StoreageElement[]> {
		private final StoreageElement moveTo;
		private final boolean back;

		LoadFolder(StoreageElement moveTo, boolean back) {
			super(BaseActivityComplexConfigFolderFileList.this, R.string.WorkingProcessDialogTitle, R.string.WorkingDialogLoadingFiles);
			this.moveTo = moveTo;
			this.back = back;
		}

		@Override
		protected StoreageElement[] doInBackground(Void... params) {
			try {
				// Going back takes precedence over moveTo; with neither set, the current folder is
				// listed again.
				if (back)
					navigator.moveBack();
				else if (moveTo != null)
					navigator.moveTo(moveTo);
				return navigator.getStoreageElements();
			} catch (Exception e) {
				MyLogger.Log(e, "Could not list the folder " + navigator.getCurrentPath());
				// Returns null after a failure, and show turns null into an empty list.
				return null;
			}
		}

		@Override
		protected void fireApplicationState(ApplicationStateEvent event) {
			getActivityStrategy().fireApplicationState(event);
		}

		@Override
		protected void onPostExecute(StoreageElement[] result) {
			super.onPostExecute(result);
			show(result);
		}
	}

	private void show(StoreageElement[] elements) {
		selectedFile = null;
		List<DataSystemDisplayEntity> entries = new ArrayList<DataSystemDisplayEntity>();
		if (elements != null) {
			for (StoreageElement element : elements) {
				// Leading and trailing slashes are stripped only from the shown name, so "/docs/"
				// shows as "docs"; the element itself is kept as the tag for later navigation.
				DataSystemDisplayEntity entry = new DataSystemDisplayEntity(element.elementName().replaceAll("^/|/$", ""), element.pathToElement(),
						element.fileSizeBytes(), element.isDirectory() ? DataSystemDisplayEntity.EntityType.Folder : DataSystemDisplayEntity.EntityType.File);
				entry.setTag(element);
				entries.add(entry);
			}
		}
		DataSystemEntityListAdapter adapter = new DataSystemEntityListAdapter(this, entries, true, true);
		adapter.setSelectedListener(new DataSystemEntityListAdapter.EntiyListEntrySelected() {
			@Override
			public void selectionChanged(DataSystemDisplayEntity entity, boolean selected) {
				StoreageElement element = (StoreageElement) entity.getTag();
				// Tapping a folder loads it whatever the selected flag says. For a file,
				// deselecting clears the choice.
				if (element.isDirectory())
					new LoadFolder(element, false).execute();
				else
					selectedFile = selected ? element : null;
			}
		});
		setListAdapter(adapter);
		View back = findViewById(R.id.goBackToPreviousFolderButton);
		if (back != null)
			back.setEnabled(navigator.canGoBackupMore());
	}

	public void OnGoBackToPreviousFolderClickHandler(View view) {
		if (navigator.canGoBackupMore())
			new LoadFolder(null, true).execute();
	}

	/** URL of the chosen file: server paths are joined to scheme and host of the start URL. */
	protected String toUrl(StoreageElement file) {
		String path = file.pathToElement();
		// Paths that already carry a scheme, and every local file path, are used as they are.
		if (path.contains("://") || getSyncMode() == ESyncMode.File)
			return path;
		Uri base = Uri.parse(extra(BaseActivityComplexConfig.EXTRA_URL));
		return base.getScheme() + "://" + base.getEncodedAuthority() + (path.startsWith("/") ? path : "/" + path);
	}

	public void OnConfigureSelectedFileClickHandler(View view) {
		if (selectedFile == null) {
			getActivityStrategy().displayOKDialog(R.string.NoFileSelectedToForConfigurationHint);
			return;
		}
		// The credentials are passed on unchanged and no provider is given, so the editor builds
		// its protocol and name from the file's URL.
		startActivity(BaseActivityComplexConfig.CreateIntentForNewConfiguration(this, getProfessionalConfigActivityClass(), getSyncMode(), toUrl(selectedFile),
				extra(BaseActivityComplexConfig.EXTRA_USER), extra(BaseActivityComplexConfig.EXTRA_PASSWORD), null));
	}
}
