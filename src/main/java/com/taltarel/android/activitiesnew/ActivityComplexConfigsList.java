/*
 * Shows the stored configurations and rebuilds the list on every resume. Actions arrive from two
 * places, the adapter's row buttons and the row-click dialog, and both end in handleAction. There,
 * viewing, syncing, testing and cleanup run directly, while edit, duplicate, delete and assign
 * first pass the edit permission check. Destructive actions are confirmed, run on a background
 * thread and then refresh the list. The configuration backup stores the password choice in a field
 * kept across recreation, opens the system document picker and starts the backup in
 * onActivityResult with the chosen uri.
 */
package com.taltarel.android.activitiesnew;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.messageLog.MyLogger;
import com.valvolia.activities.base.BaseActivityBaseList;
import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityComplexConfig;
import com.valvolia.activities.impl.BaseActivityComplexConfigSyncStateList;
import com.valvolia.activities.impl.BaseActivityComplexConfigTakeoverExistingData;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.DataSourceListAdapter;
import com.valvolia.calendarcontactsyncui.listview.DataSourceListItem;
import com.valvolia.syncstate.SyncStateStorage;
import com.taltarel.android.DeviceInteraction;
import com.taltarel.android.activities.support.TestConnectionDisplayHelper;
import com.taltarel.android.activitiesnew.support.ConSyncActivityStrategy;
import com.taltarel.android.androidaccounts.AndroidAccountManagement;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.UserEditOperationChecker;
import com.taltarel.android.displayuserinfos.DisplayHints;
import com.taltarel.android.useractions.BackupRestoreUserAction;
import com.taltarel.android.useractions.UserActionManageWebContacts;
import com.taltarel.android.useractions.UserActionTrigger;
import com.taltarel.helper.WebContactHelper;

/**
 * Lists the configured sources; a row click offers their actions (sync, edit, duplicate, delete,
 * clean up, take over address books, test, sync states). Also offers backup, restore and the
 * removal of sources whose address book is gone.
 */
public class ActivityComplexConfigsList extends BaseActivityBaseList {

	/**
	 * Marks the result of the document picker opened by chooseBackupLocation.
	 */
	private static final int REQUEST_BACKUP_LOCATION = 8123;
	private static final String STATE_BACKUP_WITHOUT_PASSWORDS = "backupWithoutPasswords";
	/**
	 * Saved in the instance state because the activity may be recreated while the picker is open;
	 * onActivityResult reads it.
	 */
	private boolean backupWithoutPasswords = false;

	@Override
	public IActivityStrategy getActivityStrategy() {
		return new ConSyncActivityStrategy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.string.ListEmptyWebiCalList);
		setContentView(R.layout.new_webical_list);
		if (savedInstanceState != null)
			backupWithoutPasswords = savedInstanceState.getBoolean(STATE_BACKUP_WITHOUT_PASSWORDS, false);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(STATE_BACKUP_WITHOUT_PASSWORDS, backupWithoutPasswords);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume, so changes from the editor or a background action show on
		// return.
		displayConfigs();
	}

	/** The options offered for a configuration when its row is clicked. */
	private enum ConfigAction {
		Sync(R.string.ConfigurationOverviewOptionsSync), Edit(R.string.ConfigurationOverviewOptionsEdit),
		Duplicate(R.string.ConfigurationOverviewOptionsDuplicate), Delete(R.string.ConfigurationOverviewOptionsDelete),
		CleanUp(R.string.ConfigurationOverviewOptionsReset), Assign(R.string.ConfigurationOverviewOptionsOvertake),
		Test(R.string.ConfigurationOverviewOptionsVerify), SyncState(R.string.ConfigurationOverviewOptionsSyncState),
		Statistics(R.string.StatisticsDetails);

		private final int textId;

		ConfigAction(int textId) {
			this.textId = textId;
		}
	}

	private void displayConfigs() {
		DataSourceListAdapter adapter = new DataSourceListAdapter(this, WebContactHelper.getAllWebContactsAsListItems(), true, true);
		adapter.setOfferedActions(DataSourceListAdapter.DataSourceActions.values());
		adapter.setDataSourceActionListener(new DataSourceListAdapter.DataSourceActionListener() {
			@Override
			public void actionOccured(DataSourceListItem item, DataSourceListAdapter.DataSourceActions action) {
				if (item != null && item.getTag() instanceof DBAppWebContactEntry)
					handleAction((DBAppWebContactEntry) item.getTag(), ConfigAction.valueOf(action.name()));
			}
		});
		setListAdapter(adapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Object item = l.getItemAtPosition(position);
		// Rows whose tag is not a configuration open no dialog.
		if (!(item instanceof DataSourceListItem) || !(((DataSourceListItem) item).getTag() instanceof DBAppWebContactEntry))
			return;
		final DBAppWebContactEntry config = (DBAppWebContactEntry) ((DataSourceListItem) item).getTag();
		final ConfigAction[] actions = ConfigAction.values();
		String[] texts = new String[actions.length];
		for (int i = 0; i < actions.length; i++)
			texts[i] = getString(actions[i].textId);
		new AlertDialog.Builder(this).setTitle(R.string.ConfigurationOverviewOptions)
				.setItems(texts, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handleAction(config, actions[which]);
					}
				}).show();
	}

	private void handleAction(final DBAppWebContactEntry config, ConfigAction action) {
		// Sync, Test, SyncState, Statistics and CleanUp run without the edit check.
		switch (action) {
			case Sync:
				new UserActionTrigger().HandleWebContactFromWebContactList(true, config);
				break;
			case Test:
				new TestConnectionDisplayHelper().execute(config);
				break;
			case SyncState:
				startActivity(BaseActivityComplexConfigSyncStateList.CreateIntent(this, ActivityCompleConfigShowSyncStateList.class, config.getDatabaseId()));
				break;
			case Statistics:
				displayLastStatistics(config);
				break;
			case CleanUp:
				// Cleanup asks for confirmation, then runs off the UI thread and reloads the list.
				new DisplayHints().DisplayYesNoDialog(R.string.CleanUpWebicalDialogWarning, inBackground(new Runnable() {
					@Override
					public void run() {
						new DeviceInteraction().CleanUpWebContact(config);
					}
				}));
				break;
			default:
				// The remaining actions change configurations, which an administrator may forbid.
				if (UserEditOperationChecker.CheckIfEditOperationIsAllowed())
					handleEditAction(config, action);
		}
	}

	private void handleEditAction(final DBAppWebContactEntry config, ConfigAction action) {
		switch (action) {
			case Edit:
				startActivity(BaseActivityComplexConfig.CreateIntent(getApplicationContext(), config, ActivityWebContactProfessionalConfig.class));
				break;
			case Duplicate:
				// The copy is a new configuration with its own, not yet used, sync account name.
				config.resetDBIdToDefault();
				config.resetVolatileInformation();
				config.setAndroidSyncAccountName(AndroidAccountManagement.GetNotUsedAccountName(config.getAndroidSyncAccountName()));
				startActivity(BaseActivityComplexConfig.CreateIntent(getApplicationContext(), config, ActivityWebContactProfessionalConfig.class));
				break;
			case Delete:
				// Deletion runs only after confirmation and off the UI thread.
				new DisplayHints().DisplayYesNoDialog(R.string.DeleteWebicalDialogWarning, inBackground(new Runnable() {
					@Override
					public void run() {
						new DeviceInteraction().DeleteWebContact(config);
					}
				}));
				break;
			case Assign:
				startActivity(BaseActivityComplexConfigTakeoverExistingData.CreateIntent(this, config, ActivityComplexAssignExistingData.class));
				break;
			default:
				break;
		}
	}

	/** The statistics of the configuration's newest sync that has some. */
	private void displayLastStatistics(DBAppWebContactEntry config) {
		// Sync states without statistics are passed over, and the first one that has them is
		// shown.
		for (SyncStateStorage.SyncState state : new SyncStateStorage(this).getSyncStates(config.getDatabaseId()))
			if (state.getStatistics() != null) {
				getActivityStrategy().displayOKDialog(state.getStatistics().toDisplayText());
				return;
			}
		// Shown when no sync state has statistics, including when there are none.
		getActivityStrategy().displayOKDialog(R.string.ShowSyncStatesNoFound);
	}

	/** Runs the work off the UI thread and shows the configurations again afterwards. */
	private Runnable inBackground(final Runnable work) {
		// The returned Runnable only starts the thread, so the dialog's callback returns at once.
		return new Runnable() {
			@Override
			public void run() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// An exception from the work is logged and the list is still refreshed
							// afterwards.
							work.run();
						} catch (Exception e) {
							MyLogger.Log(e, "Error handling a configuration action!");
						}
						// The adapter is replaced only on the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								displayConfigs();
							}
						});
					}
				}).start();
			}
		};
	}

	/** onClick: backs up all configurations to a file the user chooses, with or without passwords. */
	public void createConfigurationBackup(View v) {
		// Both answers open the same picker and differ only in whether passwords are left out of
		// the backup.
		new DisplayHints().DisplayYesNoDialog(R.string.ExportConfigWithPasswordsDialogText, chooseBackupLocation(false), chooseBackupLocation(true));
	}

	private Runnable chooseBackupLocation(final boolean clearPasswords) {
		return new Runnable() {
			@Override
			public void run() {
				backupWithoutPasswords = clearPasswords;
				// The system picker lets the user choose the folder and name; EXTRA_TITLE only
				// suggests the file name.
				Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("application/octet-stream");
				intent.putExtra(Intent.EXTRA_TITLE, BackupRestoreUserAction.getFilenameFor_WebContactBackup());
				startActivityForResult(intent, REQUEST_BACKUP_LOCATION);
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or a result without a uri is ignored; otherwise the chosen uri and
		// the stored password choice start the backup.
		if (requestCode == REQUEST_BACKUP_LOCATION && resultCode == Activity.RESULT_OK && data != null && data.getData() != null)
			new UserActionTrigger().BackupCurrentlyConfiguredWebContact(data.getData(), backupWithoutPasswords, UserActionTrigger.BackupWebContactStyle.NormalBackup);
	}

	/** onClick: opens the restore of configuration backups. */
	public void restoreConfigurationBackup(View v) {
		startActivity(new Intent(this, ActivityWebContactBackupRestore.class));
	}

	/** onClick: removes the configurations whose address book no longer exists. */
	public void removeConfigsWithoutDataStore(View v) {
		// Confirmed first, then run off the UI thread with a refresh afterwards.
		new DisplayHints().DisplayYesNoDialog(R.string.removeConfigsWithoutDataStoreWarningDialog, inBackground(new Runnable() {
			@Override
			public void run() {
				new UserActionManageWebContacts().deleteWebContactsWhichAreMissingTheirAddressbook(true);
			}
		}));
	}
}
