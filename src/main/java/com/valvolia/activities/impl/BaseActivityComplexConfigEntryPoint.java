/*
 * Lets the user choose a sync mode and the screen that comes next. The spinner is filled from
 * getSupportedModes, and each button reads the current choice through getSelectedMode before
 * starting the screen class the subclass names. The assisted path passes the mode under
 * EXTRA_SYNC_MODE; the professional path passes it through
 * BaseActivityComplexConfig.CreateIntentForNewConfiguration.
 */
package com.valvolia.activities.impl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import com.listutils.ArrayHelper;
import com.valvolia.activities.base.BaseActivityBase;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.calendarcontactsyncui.spinner.DataAccessModeAdapter;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseNovelStorageAccess;

import java.util.ArrayList;
import java.util.List;

/**
 * Start of adding a sync source (layout new_webical_config_entry): choose how to sync (accessModeSpinner),
 * then the assisted path (DAV: known vendors, else the guided non-DAV entry) or the professional editor.
 */
public abstract class BaseActivityComplexConfigEntryPoint extends BaseActivityBase {
	/** Intent extra with the ESyncMode the next screens configure. */
	public static final String EXTRA_SYNC_MODE = "ComplexConfigEntrySyncMode";

	protected abstract BaseNovelStorageAccess getStorageAccess();

	protected abstract Class<?> getNonDavProfessionalActivityClass();

	protected abstract Class<?> getActivityClassForGuidedNonDavConfig();

	protected abstract Class<?> getActivityClassForKnownVendors();

	protected abstract Class<?> getActivityClassForConfigurationList();

	/** The DAV mode this app syncs (CardDAV for contacts, CalDAV for calendars). */
	protected abstract ESyncMode getCalDAVOrCardDAV();

	protected abstract ESyncMode[] nonSupportedSyncModes();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_webical_config_entry);
		Spinner spinner = (Spinner) findViewById(R.id.accessModeSpinner);
		spinner.setAdapter(new DataAccessModeAdapter(this, getSupportedModes(), getActivityStrategy().getAppType()));
	}

	/** All modes except the not supported ones and the DAV mode of the other app type; own DAV mode first. */
	protected List<ESyncMode> getSupportedModes() {
		ESyncMode dav = getCalDAVOrCardDAV();
		ESyncMode[] excluded = nonSupportedSyncModes();
		List<ESyncMode> modes = new ArrayList<ESyncMode>();
		// The app's own DAV mode is added first, and the loop skips both DAV modes, so the own
		// mode appears exactly once and always first, even if nonSupportedSyncModes lists it. For
		// a CalDAV app with FTP excluded, the list is CalDAV followed by every remaining non-DAV
		// mode in declaration order.
		modes.add(dav);
		for (ESyncMode mode : ESyncMode.values()) {
			boolean otherDav = mode == ESyncMode.CalDAV || mode == ESyncMode.CardDAV;
			// A null array from nonSupportedSyncModes excludes nothing.
			if (!otherDav && (excluded == null || !ArrayHelper.contains(excluded, mode)))
				modes.add(mode);
		}
		return modes;
	}

	protected ESyncMode getSelectedMode() {
		Object selected = ((Spinner) findViewById(R.id.accessModeSpinner)).getSelectedItem();
		// With nothing selected, the app's own DAV mode is assumed.
		return selected instanceof ESyncMode ? (ESyncMode) selected : getCalDAVOrCardDAV();
	}

	public void OnStartAssistedConfigClickHandler(View view) {
		ESyncMode mode = getSelectedMode();
		// Only the app's own DAV mode leads to the known-vendor screen; every other mode goes to
		// the guided non-DAV entry.
		Intent intent = new Intent(this, mode == getCalDAVOrCardDAV() ? getActivityClassForKnownVendors() : getActivityClassForGuidedNonDavConfig());
		intent.putExtra(EXTRA_SYNC_MODE, mode);
		startActivity(intent);
	}

	public void OnProfessionalConfigurationClickHandler(View view) {
		// URL, user, password and provider are null, so the editor starts empty apart from the
		// chosen mode.
		startActivity(BaseActivityComplexConfig.CreateIntentForNewConfiguration(this, getNonDavProfessionalActivityClass(), getSelectedMode(), null, null, null, null));
	}

	public void OnShowAndManageConfigurationsClickHandler(View view) {
		startActivity(new Intent(this, getActivityClassForConfigurationList()));
	}
}
