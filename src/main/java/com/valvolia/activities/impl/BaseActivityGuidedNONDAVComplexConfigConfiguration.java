/*
 * Routes the guided setup of a non-CalDAV source to the next screen by sync mode, read from an
 * intent extra with HTTP as fallback. onCreate hides the login fields for File and Cloud.
 * OnContinueClickHandler chooses the screen: file modes go to a file or folder list, HTTP asks
 * whether the URL is a WebDAV folder or a web file, and other modes browse the typed URL. Every
 * route goes through open, which builds the new-configuration intent with the typed user name and
 * password.
 */
package com.valvolia.activities.impl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.valvolia.activities.base.BaseActivityBase;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseNovelStorageAccess;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.INovelStorageAccess;

/**
 * Guided setup of a file based source (layout new_webical_non_caldav_guided_entry): local file (picked through
 * the storage access framework, or browsed on old devices), FTP or WebDAV/cloud folder (browsed), or a plain
 * web file (straight to the editor). The mode comes from the entry point.
 */
public abstract class BaseActivityGuidedNONDAVComplexConfigConfiguration extends BaseActivityBase {

	protected abstract Class<?> getModernConfigFilesAndFoldersListActivityClass();

	protected abstract Class<?> getProfessionalConfigActivityClass();

	protected abstract INovelStorageAccess getStorageAccessHelper();

	protected abstract Class<?> getConfigFilesAndFoldersListActivityClass();

	protected ESyncMode getSyncMode() {
		Object mode = getIntent().getSerializableExtra(BaseActivityComplexConfigEntryPoint.EXTRA_SYNC_MODE);
		// A missing or foreign extra yields HTTP, so the switch below never sees null.
		return mode instanceof ESyncMode ? (ESyncMode) mode : ESyncMode.HTTP;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_webical_non_caldav_guided_entry);
		View credentials = findViewById(R.id.llLoginCredentials);
		if (credentials != null && (getSyncMode() == ESyncMode.File || getSyncMode() == ESyncMode.Cloud))
			credentials.setVisibility(View.GONE);
	}

	private String field(int id) {
		View view = findViewById(id);
		// Input is trimmed and line breaks removed, so a pasted URL split over lines still joins
		// up; a missing or non-EditText view gives an empty string.
		return view instanceof EditText ? ((EditText) view).getText().toString().trim().replace("\n", "") : "";
	}

	private void open(Class<?> activityClass, String url) {
		// The last argument is always null from this screen.
		startActivity(BaseActivityComplexConfig.CreateIntentForNewConfiguration(this, activityClass, getSyncMode(), url, field(R.id.etUserName), field(R.id.etPassword), null));
	}

	public void OnContinueClickHandler(View view) {
		final String url = field(R.id.etServerURL);
		switch (getSyncMode()) {
			case File:
			case Cloud: // a document the storage access framework opens (SimpleSyncCloud* read and write it as a Uri)
				// Devices that must use the storage access framework get the modern list without a
				// start path; others get the old browser rooted at external storage.
				if (BaseNovelStorageAccess.mustUseModernStorageManager())
					open(getModernConfigFilesAndFoldersListActivityClass(), null);
				else
					open(getConfigFilesAndFoldersListActivityClass(), Environment.getExternalStorageDirectory().getAbsolutePath());
				return;
			case HTTP:
				// An empty URL breaks out of the switch to the URL help dialog at the end; only
				// File and Cloud proceed without a URL.
				if (url.isEmpty())
					break;
				// The first runnable, the WebDAV answer, browses the URL as a folder; the second
				// opens the editor with the URL as a web file.
				getActivityStrategy().displayBooleanDialog(getString(R.string.NonCalDAVGuidedWebDAVOrWebCalendarDialogText), new Runnable() {
					@Override
					public void run() {
						open(getConfigFilesAndFoldersListActivityClass(), url);
					}
				}, new Runnable() {
					@Override
					public void run() {
						open(getProfessionalConfigActivityClass(), url);
					}
				}, getString(R.string.NonCalDAVGuidedWebDAVOrWebCalendarWebDAVYes), getString(R.string.NonCalDAVGuidedWebDAVOrWebCalendarWebDAVNo));
				return;
			default:
				// Every other mode, such as FTP, browses the typed URL as a folder.
				if (url.isEmpty())
					break;
				open(getConfigFilesAndFoldersListActivityClass(), url);
				return;
		}
		getActivityStrategy().displayOKDialog(R.string.HelpTextGuidedWebiCalNonCalDAVUrl);
	}

	/** Skip the guidance and fill in everything in the editor. */
	public void OnProfessionalConfigurationClickHandler(View view) {
		open(getProfessionalConfigActivityClass(), field(R.id.etServerURL));
	}
}
