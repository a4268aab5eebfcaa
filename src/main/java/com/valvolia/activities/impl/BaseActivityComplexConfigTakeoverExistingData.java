/*
 * Moves existing device data storages into the storage of the sync configuration passed in the
 * intent. onCreate shows which configuration and storage are targeted and lets the subclass fill
 * the selectable list. The overtake button checks the target and the selection, then runs the
 * transfer on a background thread. Subclasses supply the storage check, the selection, the names
 * and the actual transfer.
 */
package com.valvolia.activities.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.listutils.ListHelper;
import com.messageLog.MyLogger;
import com.valvolia.activities.base.BaseActivityBaseList;
import com.valvolia.calendarcontactsyncui.R;

import java.io.Serializable;
import java.util.List;

/**
 * Moves data of existing device data storages (address books) into the data storage of one sync
 * configuration (layout new_overtake_appointments_to_webical). The configuration comes with CreateIntent.
 * C configuration, A device data storage.
 */
public abstract class BaseActivityComplexConfigTakeoverExistingData<C, A> extends BaseActivityBaseList {
	private static final String EXTRA_TARGET_CONFIG = "TakeoverTargetComplexConfig";

	/**
	 * The configuration must be Serializable because getTargetConfig reads it back with
	 * getSerializableExtra.
	 */
	public static <C extends Serializable> Intent CreateIntent(Context context, C targetConfig, Class<? extends BaseActivityComplexConfigTakeoverExistingData<?, ?>> activityClass) {
		Intent intent = new Intent(context, activityClass);
		intent.putExtra(EXTRA_TARGET_CONFIG, targetConfig);
		return intent;
	}

	protected abstract boolean chosenTargetConfigHasValidStorageLocation(C selectedConfig);

	protected abstract List<A> getAndroiDataSourcesSelectedByUser();

	protected abstract void assingDataSourceToComplexConfig(List<A> dataSources, C selectedConfig);

	protected abstract String getAndroidDataStorageName(C selectedConfig);

	protected abstract String getConfigurationName(C selectedConfig);

	/** Fills the list with the device data storages to choose from. */
	protected abstract void displayAndroidDataStorageSources();

	@SuppressWarnings("unchecked")
	protected C getTargetConfig() {
		// Unchecked cast; it returns null when the intent lacks the extra, which onCreate and
		// OnOvertakeClickHandler both check.
		return (C) getIntent().getSerializableExtra(EXTRA_TARGET_CONFIG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.string.WarningNoCalendarHasBeenFound);
		setContentView(R.layout.new_overtake_appointments_to_webical);
		C target = getTargetConfig();
		TextView hint = (TextView) findViewById(R.id.tvWebiCalDetails);
		// The explanatory text needs both names from the target, so it stays unchanged when no
		// target arrived.
		if (hint != null && target != null)
			hint.setText(getString(R.string.WebiCalOverTakeAppointmentDetails, getConfigurationName(target), getAndroidDataStorageName(target)));
		displayAndroidDataStorageSources();
	}

	public void OnOvertakeClickHandler(View view) {
		final C target = getTargetConfig();
		// A missing target gets the same dialog as a target without a valid storage location.
		if (target == null || !chosenTargetConfigHasValidStorageLocation(target)) {
			getActivityStrategy().displayOKDialog(R.string.DataStorageMissingHintText);
			return;
		}
		final List<A> selected = getAndroiDataSourcesSelectedByUser();
		if (!ListHelper.HasValues(selected)) {
			getActivityStrategy().displayOKDialog(R.string.NoCalendarToTakeOverAppointmentsSelectedHint);
			return;
		}
		// The transfer runs off the UI thread; failures are only logged and the user gets no
		// message.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					assingDataSourceToComplexConfig(selected, target);
				} catch (Exception e) {
					MyLogger.Log(e, "Failed to move the existing data into the configuration.");
				}
			}
		}).start();
		// The screen closes at once without waiting for the transfer to finish.
		finish();
	}
}
