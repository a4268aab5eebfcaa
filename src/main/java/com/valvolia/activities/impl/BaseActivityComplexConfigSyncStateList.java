/*
 * Lists the stored sync attempts of one configuration. CreateIntent puts the configuration's
 * DatabaseId into the intent and getComplexConfigDBID reads it back. onResume then loads that
 * configuration's states from SyncStateStorage into a SyncStateAdapter. Each row shows date,
 * result and direction, plus the error text for failures, and a button opens the attempt's
 * statistics in an OK dialog.
 */
package com.valvolia.activities.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.draritra.DatabaseId;
import com.valvolia.activities.base.BaseActivityBaseList;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.syncstate.EAffectedSyncDirection;
import com.valvolia.syncstate.SyncStateStorage;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * The recorded sync attempts of one configuration, newest first (layout new_show_complex_config_sync_statistics,
 * rows data_source_sync_state_list_item), with their statistics on demand; testConfiguration re-tests it.
 */
public abstract class BaseActivityComplexConfigSyncStateList extends BaseActivityBaseList {
	private static final String EXTRA_CONFIG_DB_ID = "ComplexConfigDatabaseId";

	public static Intent CreateIntent(Context context, Class<? extends BaseActivityComplexConfigSyncStateList> activityClass, DatabaseId complexConfigId) {
		Intent intent = new Intent(context, activityClass);
		intent.putExtra(EXTRA_CONFIG_DB_ID, complexConfigId);
		return intent;
	}

	public abstract void testConfiguration(View view);

	public DatabaseId getComplexConfigDBID() {
		// A missing or foreign extra gives DatabaseId.undefined() instead of null, so the storage
		// query always receives an id.
		Object id = getIntent().getSerializableExtra(EXTRA_CONFIG_DB_ID);
		return id instanceof DatabaseId ? (DatabaseId) id : DatabaseId.undefined();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.string.ShowSyncStatesNoFound);
		setContentView(R.layout.new_show_complex_config_sync_statistics);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is reloaded on every resume rather than once in onCreate, so attempts recorded
		// while another screen was in front, for example after testConfiguration, appear on
		// return.
		setListAdapter(new SyncStateAdapter(this, new SyncStateStorage(this).getSyncStates(getComplexConfigDBID())));
	}

	private class SyncStateAdapter extends ArrayAdapter<SyncStateStorage.SyncState> {
		/**
		 * The date pattern comes from a string resource, so its layout follows the app's
		 * translation; one formatter serves all rows of this adapter.
		 */
		private final SimpleDateFormat format = new SimpleDateFormat(getString(R.string.LocalDateTime));

		SyncStateAdapter(Context context, List<SyncStateStorage.SyncState> states) {
			super(context, R.layout.data_source_sync_state_list_item, states);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, so every field below is set on every call; this overwrites
			// values left from the row's earlier item.
			View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.data_source_sync_state_list_item, parent, false);
			// A state without date shows an empty date text. For direction, only Upload counts as
			// client-to-server and every other value is shown as server-to-client.
			final SyncStateStorage.SyncState state = getItem(position);
			((TextView) row.findViewById(R.id.syncDate)).setText(state.getSyncDate() == null ? "" : format.format(state.getSyncDate()));
			((TextView) row.findViewById(R.id.syncState)).setText(state.isSuccessful() ? R.string.LastSyncWentWell : R.string.LastSyncFailed);
			((TextView) row.findViewById(R.id.syncDirection)).setText(state.getDirection() == EAffectedSyncDirection.Upload
					? R.string.SyncDirectionOneWayClientToServerDisplayText : R.string.SyncDirectionOneWayServerToClientDisplayText);
			TextView errors = (TextView) row.findViewById(R.id.syncStateErrorDescription);
			errors.setText(state.getErrorDescription());
			// The error text is always set but only visible for failed attempts.
			errors.setVisibility(state.isSuccessful() ? View.GONE : View.VISIBLE);
			View statistics = row.findViewById(R.id.bShowSyncStatistics);
			if (statistics != null) {
				// The click handler reads getStatistics() without a null check, so the button is
				// hidden for attempts that have no statistics.
				statistics.setVisibility(state.getStatistics() == null ? View.GONE : View.VISIBLE);
				statistics.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivityStrategy().displayOKDialog(state.getStatistics().toDisplayText());
					}
				});
			}
			return row;
		}
	}
}
