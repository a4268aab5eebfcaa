/*
 * Lists the web contacts stored in the app database and offers actions on each entry through a
 * context menu and a per-row sync button, plus backup and restore through the options menu. The
 * context menu item ids 0 to 6 added in onCreateContextMenu are the same ids onContextItemSelected
 * switches on, so both must change together. Delete, edit, assign and clone are gated by
 * UserEditOperationChecker. Actions behind a dialog run only after the user confirms, and their
 * work runs on new threads. onResume reloads the list and registers a listener that reloads it
 * again when restoring web contacts finishes.
 */
package com.taltarel.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.listutils.ListHelper;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateListener;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.taltarel.android.DeviceInteraction;
import com.taltarel.android.activities.support.ActivityBaseList;
import com.taltarel.android.activities.support.TestConnectionDisplayHelper;
import com.taltarel.android.activities.support.WebContactsListAdapter;
import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.appstate.UserEditOperationChecker;
import com.taltarel.android.displaystates.ApplicationState;
import com.taltarel.android.displayuserinfos.DisplayHints;
import com.taltarel.android.library.R;
import com.taltarel.android.useractions.UserActionTrigger;
import com.taltarel.licensing.TestVersionLicensing;

import java.util.List;

/**
 * A list of configured web contacts.
 */
public class ActivityDisplayWebContactsList extends ActivityBaseList
{
	/**
	 * Built on the application context from AppState rather than on an activity. That is why
	 * FLAG_ACTIVITY_NEW_TASK is added: starting an activity from a non-activity context requires
	 * it.
	 */
	public static Intent newInstanceForDisplayWebContacts()
	{
		Intent i = new Intent(AppState.getInstance().getRunningState().getApplicationContext(), ActivityDisplayWebContactsList.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		return i;
	}

	public void btnSyncSingleWebContactClick(View v)
	{
		// The sync button sits inside a row, so its parent is the row view, and that row's list
		// position selects the entry. This assumes the button is a direct child of the row layout.
		View ll = (View) v.getParent();
		int rowpos = getListView().getPositionForView(ll);
		DBAppWebContactEntry config = (DBAppWebContactEntry) getListView().getAdapter().getItem(rowpos);
		StartSyncOfWebContact(config);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		try
		{
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			// The context menu position indexes the adapter that refreshListItems filled with
			// DBAppWebContactEntry items.
			final DBAppWebContactEntry webcontact = (DBAppWebContactEntry) getListView().getAdapter().getItem(info.position);

			switch (item.getItemId())
			{
				case 0:
				// Start file sync
				{
					StartSyncOfWebContact(webcontact);
					break;
				}
				case 1:
				// Delete
				{
					// After confirmation, the deletion starts on a background thread and the
					// activity finishes at once, without waiting for the deletion to end.
					if (UserEditOperationChecker.CheckIfEditOperationIsAllowed())
					{
						final ActivityDisplayWebContactsList activity = this;
						
						DisplayHints diplHints = new DisplayHints();
						diplHints.DisplayYesNoDialog(R.string.DialogWarningDeleteWebContact, new Runnable(){
							@Override
							public void run()
							{
								new Thread(new Runnable() {
									
									@Override
									public void run()
									{
										new DeviceInteraction().DeleteWebContact(webcontact);
									}
								}).start();
								
								// Close activity, the list will close automatically.
								activity.finish();
							}});
					}
					break;
				}
				case 2:
				// Edit
				{
					// Check if edit is allowed (password set and authenticated)
					if(UserEditOperationChecker.CheckIfEditOperationIsAllowed())
					{
						// Show edit form..
						Intent newWebContactIntent = ActivityEditWebContact.newInstanceForWebContactEdit(webcontact);
						startActivity(newWebContactIntent);
					}
					break;
				}
				case 3:
				// Cleanup
				{
					DisplayHints diplHints = new DisplayHints();
					// Cleanup asks only for confirmation, with no edit permission check.
					diplHints.DisplayYesNoDialog(R.string.DialogWarningCleanupWebContact, new Runnable(){
						@Override
						public void run()
						{
							new Thread(new Runnable() {
								
								@Override
								public void run()
								{
									DeviceInteraction devInt = new DeviceInteraction();	
									devInt.CleanUpWebContact(webcontact);
								}
							}).start();
						}});				
					break;
				}
				case 4:
				// Aassign Addressbook
				{
					// Check if edit is allowed (password set and authenticated)
					if(UserEditOperationChecker.CheckIfEditOperationIsAllowed())
					{
						// Assign addressbook..
						DisplayHints diplHints = new DisplayHints();
						diplHints.DisplayYesNoDialog(R.string.DialogWarningAssignContactsGroupsWithoutSyncAccounts, new Runnable(){
							@Override
							public void run()
							{
								// The intent is started from the application context on a worker
								// thread, which is why FLAG_ACTIVITY_NEW_TASK is set.
								new Thread(new Runnable() {
									
									@Override
									public void run()
									{
										Intent intent = new Intent(getApplicationContext(), ActivityAssignAdressbookList.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.putExtra(ActivityAssignAdressbookList.IntentExtraWebContact, webcontact);
										getApplicationContext().startActivity(intent);
									}
								}).start();
							}});						
					}
					break;
				}
				case 5:
				// Clone
				{
					if(UserEditOperationChecker.CheckIfEditOperationIsAllowed())
					{
						DisplayHints diplHints = new DisplayHints();
						diplHints.DisplayYesNoDialog(R.string.CMSelectOptionCloneWebContactHint, new Runnable(){
							@Override
							public void run()
							{
								new Thread(new Runnable() {
									
									@Override
									public void run()
									{
										Intent i = ActivityCreateWebContact.newInstanceForWebContactClone(webcontact);
										i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										getApplicationContext().startActivity(i);
									}
								}).start();
							}});						
					}
					break;
				}
				
				case 6:
				// Test this configurations
				{
					try
					{
						// Caught on its own, so a failing test is logged and the item still counts
						// as handled.
						new TestConnectionDisplayHelper().execute(webcontact);
					}
					catch (Exception e)
					{
						MyLogger.Log(e, "Error during connection/configuration test!");
					}
					break;
				}
				default:
				{
					// Ids outside 0 to 6 are left to the base class.
					return super.onContextItemSelected(item);
				}
			}
			// Each handled case reports the selection as consumed.
			return true;
			
		} catch (Exception e)
		{
			MyLogger.Log(e, "Error handling WebContactOverview Context Menu operation!");
			// Also returns true on error, so a failure is logged and the selection is not passed
			// on.
			return true;
		}
	}

	@Override
	public void onCreate(Bundle b)
	{
		super.onCreate(b, R.string.ListEmptyWebContactsText);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo){
	    // Only the list's own context menu gets these entries. Each item id matches a case in
	    // onContextItemSelected.
	    if (v.getId()==getListView().getId()) {
	        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
	        menu.setHeaderTitle(R.string.CMVCardFileSelectTitle);
	        menu.add(Menu.NONE, 0, 0, R.string.CMVCardFileSelectOptionParseWebContact);
	        menu.add(Menu.NONE, 1, 1, R.string.CMWebContactSelectOptionDelete);
	        menu.add(Menu.NONE, 2, 2, R.string.CMWebContactSelectOptionEdit);
	        menu.add(Menu.NONE, 3, 3, R.string.CMCleanUpWebContact);
	        menu.add(Menu.NONE, 4, 4, R.string.CMSelectOptionAssignContacts);
	        menu.add(Menu.NONE, 5, 5, R.string.CMSelectOptionCloneWebContact);
	        menu.add(Menu.NONE, 6, 6, R.string.CMOptionTestWebContact);
	    }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		try
		{
			// Get preferences if trial version should be activated or not..
			boolean isTestRelease = TestVersionLicensing.getInstance().CheckIsThisTestRelease();

			if (!isTestRelease)
			{
				// Load complete menu if not trial
				this.getMenuInflater().inflate(R.menu.optionsmenuwebcontactoverview, menu);
			}
			else // ... load the reduced trial menu.
			{
				// Test releases inflate the reduced menu resource instead of the full one.
				this.getMenuInflater().inflate(R.menu.optionsmenuwebcontactoverview_trial, menu);
			}
		}
		catch (Exception e)
		{
			MyLogger.Log(e, "Error creating menu!");
		}
		// Returns true even when inflation failed, so the menu is still shown, possibly empty.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem)
	{
		try
		{
			MyLogger.Log(MessageType.Debug,"User has selected menu item:" + menuItem.getItemId());
			int itemId = menuItem.getItemId();
			if (itemId == R.id.BackupAllWebContactsConfigs)
			{
				final UserActionTrigger trigger = new UserActionTrigger();
				DisplayHints diplHints = new DisplayHints();
				// The two Runnables differ only in the boolean passed to
				// BackupCurrentlyConfiguredWebContact: the first passes false and the second
				// passes true.
				diplHints.DisplayYesNoDialog(R.string.ExportConfigWithPasswordsDialogText,
					new Runnable(){
						@Override
						public void run()
						{
							trigger.BackupCurrentlyConfiguredWebContact(null, false, UserActionTrigger.BackupWebContactStyle.NormalBackup);
						}
					}, new Runnable(){
						@Override
							public void run()
							{
								trigger.BackupCurrentlyConfiguredWebContact(null, true, UserActionTrigger.BackupWebContactStyle.NormalBackup);
							}
					}
				);
			}
			else if (itemId == R.id.RestoreWebContactConfigs)
			{
				// Started from this activity, so no new-task flag is needed here.
				Intent intent = new Intent(this, ActivityImportExportedConfigurationsList.class);
				startActivity(intent);
			}
			else if (itemId == R.id.OptionBackupWenContactsAndMetadata)
			{
				new UserActionTrigger();
				DisplayHints hint = new DisplayHints();
				hint.DisplayYesNoDialog(R.string.ExportWebContactsWithMetadataHint, new Runnable() {
					@Override
					public void run() {
					}},
					null
				);
			}
		} catch (Exception e)
		{
			MyLogger.Log(e,"Error opening menu item.");
		}
		return true;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// The list is rebuilt on every resume, so entries changed while this activity was paused
		// show up.
		refreshListItems();

		// The state listener is registered under this class's name each time the activity resumes.
		RegisterEvents();

		// Register this list to set a spezial context menu for it..
		registerForContextMenu(getListView());
		
		// Display hint if this is the first start...
		DisplayHints helper = new DisplayHints();
		// DisplayHints decides for itself whether the first-start hint is shown.
		helper.DisplayConfiguredSourcesOverviewHintIfNecessary();
	}

	public void refreshListItems()
	{
		try
		{
			final ActivityDisplayWebContactsList thisActivity = (ActivityDisplayWebContactsList)this;
			// runOnUiThread lets refreshListItems be called from any thread, such as the state
			// listener, because setAdapter must run on the UI thread. The database read runs on
			// the UI thread as well.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
						// The whole list is read again and a new adapter replaces the old one,
						// instead of updating the old one.
						List<DBAppWebContactEntry> lsTemp = new DBAppAccessLayer().GetAllDBAppWebContactEntrys();
				
						WebContactsListAdapter adapter = new WebContactsListAdapter(lsTemp, thisActivity);
						getListView().setAdapter(adapter);
				
						// With no entries an information event is fired. Its source is the
						// Runnable, since this inside the anonymous class refers to it.
						if (!ListHelper.HasValues(lsTemp))
						{
							AppState.getInstance().getAppEvents().fireUserInformation(new ApplicationUserInformationEvent(this, AppState.getInstance().getRunningState()
								.getApplicationContext().getString(R.string.NoWebContactsDefined)));
						}
				}
			});
		}
		catch (Exception e)
		{
			MyLogger.Log(e,"Error refreshing list items in webcontact overview");
		}
	}

	/**
	 * Register to application events..
	 */
	private void RegisterEvents()
	{
		AppState.getInstance().getAppEvents().addStateListener(this.getClass().getName(), new ApplicationStateListener()
		{
			@Override
			public void applicationStateEventOccurred(ApplicationStateEvent e)
			{
				// Only Finish events are handled, and of those only the restore state, so the list
				// reloads once restoring web contacts completes.
				if (e.getType() != ApplicationStateType.Finish)
					return;

				if (e.get_applicationState() == ApplicationState.StartRestoringWebContacts)
				{
					refreshListItems();
				}
			}
		});

	}

	private void StartSyncOfWebContact(DBAppWebContactEntry config)
	{
		// The sync is posted 500 ms ahead on a Handler and then runs on its own thread, while
		// finish is called at once. Example: a click at time t closes the list at t and starts the
		// sync thread at about t plus 500 ms.
		Handler myHandler = new Handler();
		myHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				new Thread(new Runnable() {
					
					@Override
					public void run()
					{
						// config is captured by both anonymous classes, so it must stay
						// effectively final.
						new UserActionTrigger().HandleWebContactFromWebContactList(true, config);
					}
				}).start();
			}
		}, 500);
		
		// Close now...
		finish();
	}
}
