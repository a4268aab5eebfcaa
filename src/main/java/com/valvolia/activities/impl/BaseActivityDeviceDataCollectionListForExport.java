/*
 * Lets the user pick device data collections for a one-time export. onCreate sets the layout and
 * has the subclass fill the list, and the select buttons act on the list adapter. Continuing hands
 * the selection to continueWithExportFor and closes the screen. A separate button leads to setting
 * up a permanent sync instead.
 */
package com.valvolia.activities.impl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;

import com.listutils.ListHelper;
import com.valvolia.activities.base.BaseActivityBaseList;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.base.SelectableListAdapter;

import java.util.List;

/**
 * First step of a manual export (layout new_select_calender_for_export): pick the device data collections
 * (address books) to export, or switch to configuring a permanent sync instead.
 */
public abstract class BaseActivityDeviceDataCollectionListForExport<A> extends BaseActivityBaseList {

	public abstract Class<?> getActivityClassForComplexConfigEntry();

	protected abstract void continueWithExportFor(List<A> forExport);

	protected abstract void fillListOfDataCollections();

	protected abstract List<A> getSelectedDataCollections();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.string.WarningNoCalendarHasBeenFound);
		setContentView(R.layout.new_select_calender_for_export);
		fillListOfDataCollections();
	}

	public void OnSelectAllClickHandler(View view) {
		ListAdapter adapter = getListAdapter();
		// Only a SelectableListAdapter can select; with any other adapter the button does nothing.
		if (adapter instanceof SelectableListAdapter)
			((SelectableListAdapter<?>) adapter).selectAll();
	}

	public void OnUnSelectAllClickHandler(View view) {
		ListAdapter adapter = getListAdapter();
		if (adapter instanceof SelectableListAdapter)
			((SelectableListAdapter<?>) adapter).unselectAll();
	}

	public void OnContinueWithExportClickHandler(View view) {
		List<A> selected = getSelectedDataCollections();
		// When ListHelper.HasValues reports no selection, the user gets a hint and nothing is
		// exported.
		if (!ListHelper.HasValues(selected)) {
			getActivityStrategy().displayOKDialog(R.string.NoCalendarSelectedToParseHint);
			return;
		}
		continueWithExportFor(selected);
		finish();
	}

	/** Instead of a one-time export, set up a sync source for the data. */
	public void OnExportSyncClickHandler(View view) {
		// This screen stays open, so going back returns to the selection.
		startActivity(new Intent(this, getActivityClassForComplexConfigEntry()));
	}
}
