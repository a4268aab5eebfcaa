/*
 * Final screen of a manual import: a click reads the target the subclass exposes from its spinner
 * and passes it to importIntro, then closes. A missing selection only shows a prompt and keeps the
 * screen open. A second button opens the subclass preference screen.
 */
package com.valvolia.activities.impl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvolia.activities.base.BaseActivityBase;
import com.valvolia.activities.uihelper.BaseCheckboxHelper;
import com.valvolia.calendarcontactsyncui.R;

/**
 * Last step of a manual import (layout new_guided_import): the subclass fills the target spinner
 * (calendarSpinner) and the import-style spinner after super.onCreate; the import button starts the import.
 */
public abstract class BaseActivityGuidedImport<A> extends BaseActivityBase {

	protected abstract BaseCheckboxHelper getCheckboxHelper();

	protected abstract Class<?> getDisplayPreferenceActivityClass();

	protected abstract A getSelectedDeviceDataStorage();

	protected abstract void importIntro(A selectedDeviceDataStorage);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_guided_import);
		getCheckboxHelper().handleSpeedyImportSettings(this);
	}

	public void OnImportClickHandler(View view) {
		A target = getSelectedDeviceDataStorage();
		if (target == null) {
			getActivityStrategy().displayOKDialog(R.string.PleaseSelectSpinnerPrompt);
			return;
		}
		// finish runs right after importIntro returns, so this screen is gone whatever importIntro
		// goes on to do.
		importIntro(target);
		finish();
	}

	public void OnShowPreferencesClickHandler(View view) {
		startActivity(new Intent(this, getDisplayPreferenceActivityClass()));
	}
}
