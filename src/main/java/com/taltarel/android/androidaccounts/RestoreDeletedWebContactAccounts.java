/*
 * Remembers the Android sync account name of each web-contact configuration and, when such an
 * account later disappears, recreates it under a new name for a copy of the configuration. The
 * public entry point first stores names for accounts that still exist, then restores. Restoring
 * covers entries whose account is gone but whose name was stored on an earlier run; the same call
 * cannot supply that name, since storing skips missing accounts. Both steps lock on the same
 * constant and share one key/value bucket keyed by database id. Restored copies are saved,
 * appended to the caller's list, and reported to the user.
 */
package com.taltarel.android.androidaccounts;

import com.base.Optional;
import com.baseclass.CloneHelper;
import com.listutils.ListHelper;
import com.messageLog.MyLogger;
import com.notifications.Notification;
import com.valvolia.activities.datatypes.EComplexConfigActive;
import com.valvolia.calendarcontactsyncui.storage.ValueStorageHelper;
import com.valvolia.notifications.ENotficatonTypes;
import com.draritra.DatabaseId;
import com.valretor.StringUtilsNew;
import com.taltarel.android.androidnotifications.AndroidNotificationHelper;
import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.displayuserinfos.DisplayHelper;
import com.taltarel.android.library.R;
import com.taltarel.android.notifications.appinternal.AppNotificationTypes;
import com.taltarel.android.notifications.appinternal.AppOperationNotificationPublisher;

import java.util.ArrayList;
import java.util.List;

public class RestoreDeletedWebContactAccounts
{
	/**
	 * Doubles as the storage bucket name and as the lock object shared by store and restore.
	 */
	private static final String valueStoreBucket = "RestoreDeletedWebContactAccounts";

	/**
	 * Appends the localized restore postfix plus a counter, bumping the counter when the postfix
	 * is already there. With postfix P, "Work" becomes "Work" + P + " 1". "Work" + P + " 1"
	 * becomes "Work" + P + " 2". Null or empty input gives P + " 1". Any exception returns the
	 * input unchanged, which may be null.
	 */
	private static String getNewName(String oldName)
	{
		String originalName = oldName;
		try
		{
			if (StringUtilsNew.IsNullOrEmpty(oldName))
			{
				oldName = "";
			}

			String restoredConfigPostfix = DisplayHelper.HELPER.GetStringForId(R.string.RestoredConfigNameExtension);

			// A result of -1 means the postfix is absent and the counter starts at 1.
			int indexOfPostfix = StringUtilsNew.FindLastOccurrence(oldName, restoredConfigPostfix);

			int nextIteration = 1;
			if (indexOfPostfix == -1)
			{
				//doesn't exist 
			}
			else
			{
				//exists - check for the number behind it
				String oldNumber =
					StringUtilsNew.preserveOnlyDigitsAnd(oldName.substring(indexOfPostfix));
				// If nothing survives the filtering, the counter stays 1 and the old postfix is
				// kept, so the postfix ends up in the name twice.
				if (!StringUtilsNew.IsNullOrEmpty(oldNumber))
				{
					// An unparsable or too-large number throws, and the catch block returns the
					// original name.
					int oldNumberInt = Integer.parseInt(oldNumber);
					nextIteration = oldNumberInt + 1;

					//remove old name parts 
					oldName = oldName.substring(0, indexOfPostfix);
				}
			}

			//build new name 
			String newName = oldName + restoredConfigPostfix + " " + nextIteration;

			return newName;
		}
		catch (Exception e)
		{
			MyLogger.Log(e, "Error creating new name for server configuration storage restore");

			return originalName;
		}

	}

	/**
	 * A new helper is built on each call, over the application context and the fixed bucket.
	 */
	private static ValueStorageHelper getStorage()
	{
		ValueStorageHelper storage =
			new ValueStorageHelper(AppState.getInstance().getRunningState().getApplicationContext(),
				valueStoreBucket);
		return storage;
	}

	//returns if some config was restored 
	private static boolean restore(List<DBAppWebContactEntry> latestStoredServernames){
		boolean somethingRestored = false;

		
		// Holding the lock keeps store from rewriting keys while they are checked and deleted
		// here.
		synchronized (valueStoreBucket){
			try{
			ValueStorageHelper storage = getStorage();
			final List<String> restoredServers = new ArrayList<>();
			if (ListHelper.HasValues(latestStoredServernames)){
				final List<DBAppWebContactEntry> restoredConfigurations = new ArrayList<>();
				for (DBAppWebContactEntry dbAppWebContactEntry : latestStoredServernames)
				{
					if (null != dbAppWebContactEntry){
						DatabaseId id = dbAppWebContactEntry.getDatabaseId();
						// Restores only entries whose sync account no longer exists and for which
						// an earlier store run kept the account name.
						if (!AndroidAccountManagement.ExistsAccount(dbAppWebContactEntry.getAndroidSyncAccountName()) &&
						  storage.hasKey(DataEntryKey.AccountName.getIdentifier(id))){
							
							// Works on a deep copy so the original entry can still be deactivated
							// afterwards with its own id and state.
							DBAppWebContactEntry restoredConfiguration = CloneHelper.deepClone(dbAppWebContactEntry);

							// Cleared so the copy is not saved over the original's row; the id
							// returned by UpdateOrInsert is then assigned to it.
							restoredConfiguration.resetDBIdToDefault();
							restoredConfiguration.resetVolatileInformation();
							
							String oldName = StringUtilsNew.ReturnStringOrNothing(restoredConfiguration.getConfigName());
							
							// The user message lists the old configuration names, not the renamed
							// ones.
							restoredServers.add(oldName);
							
							restoredConfiguration.setName(getNewName(oldName));
							
							// The stored account name is renamed with the same postfix scheme and
							// passed through GetNotUsedAccountName before the account is created.
							String newAddressbookName = AndroidAccountManagement.GetNotUsedAccountName(getNewName(storage.getString(DataEntryKey.AccountName.getIdentifier(id))));
							
							AndroidAccountManagement.CreateSyncAccount(newAddressbookName);
							restoredConfiguration.setAndroidSyncAccountName(newAddressbookName);
							
							//remove the stored name 
							storage.deleteKey(DataEntryKey.AccountName.getIdentifier(id));

							restoredConfiguration.setDBID(DBAppAccessLayer.UpdateOrInsert(restoredConfiguration));
							
							//disable the original config as no adressbook remains
							disableConfigWithoutAddressbooks(dbAppWebContactEntry);

							restoredConfigurations.add(restoredConfiguration);
							
							somethingRestored = true;

							MyLogger.Info("Restored WebContact addressbook for:" + restoredConfiguration.getConfigName() + " With addressbook:" +newAddressbookName );
							
							AppOperationNotificationPublisher.PUBLISH().publishNotification(new Notification(AppNotificationTypes.RestoringWebContactAdressbook));
						}
					}
				}

				//added after iterating, the list must not change while it is iterated
				latestStoredServernames.addAll(restoredConfigurations);

				// The message resource is used as a format string, with the comma-joined old names
				// as its argument.
				if (somethingRestored)
				{
					//if something changed - notify the user 
					String restoredServerConfigsString = StringUtilsNew.ConcatRows(restoredServers, ", ");

					String message = DisplayHelper.HELPER.GetStringForId(
							R.string.RestoringMissingWebContactAdressbookNotify);

					message = String.format(message,
						restoredServerConfigsString.toString());

					AndroidNotificationHelper.DisplayNotification(
						DisplayHelper.HELPER.GetStringForId(
							R.string.NotificationCalendarRestoredTitle), message,
						ENotficatonTypes.InternalOperations);
				}
			}
			}catch (Exception e)
			{
				MyLogger.Log(e, "Error restoring deleted calendars for webicals");
			}
		}
		return somethingRestored;
	}

	/**
	 * Method that deactives configuration where no addressbook is assigned anymore 
	 */
	private static void disableConfigWithoutAddressbooks(DBAppWebContactEntry dbAppWebContactEntry){
		if (dbAppWebContactEntry == null){
			return;
		}
		// A configuration that still has assigned data storage stays active.
		if (Optional.isPresent(dbAppWebContactEntry.getAssignedDataStorage()))
		{
			return;
		}
		
		dbAppWebContactEntry.setActive(EComplexConfigActive.NotActive);
		DBAppAccessLayer.UpdateOrInsert(dbAppWebContactEntry);
	}
	
	/**
	 * Records each existing account's name under its entry's id, overwriting any earlier value;
	 * entries with missing accounts keep their old stored name.
	 */
	private static void store(List<DBAppWebContactEntry> activeWebContactConfigurationsToStore){
		
		try{
			synchronized (valueStoreBucket)
			{
				ValueStorageHelper storage = getStorage();
				if (ListHelper.HasValues(activeWebContactConfigurationsToStore))
				{
					for (DBAppWebContactEntry dbAppWebContactEntry : activeWebContactConfigurationsToStore)
					{
						if (null != dbAppWebContactEntry)
						{
							DatabaseId id = dbAppWebContactEntry.getDatabaseId();
							if (AndroidAccountManagement.ExistsAccount(dbAppWebContactEntry.getAndroidSyncAccountName()))
							{
								String accountName = dbAppWebContactEntry.getAndroidSyncAccountName();
								
								storage.setString(DataEntryKey.AccountName.getIdentifier(id), accountName);
							}
						}
					}
				}
			}
		}catch (Exception e)
		{
			MyLogger.Log(e, "Error stroring adressbook for WebContacts to later restore deleted adressbooks");
		}
	}

	/**
	 * Store must run before restore, so names of accounts that still exist are kept for a later
	 * run. The caller's list is extended with any restored copies, and exceptions are logged, not
	 * thrown.
	 */
	public static void storeAndRestoreWebContactAdressbookData(List<DBAppWebContactEntry> activeWebContactConfigurations){
		try{
			
			//announce the restore check
			AppOperationNotificationPublisher.PUBLISH().publishNotification(new Notification(AppNotificationTypes.CheckForTheNeedToRestoreWebContact));
			
			//store the current addressbooks 
			store(activeWebContactConfigurations);

 
			//restore if required 
			boolean restoredSomething = restore(activeWebContactConfigurations);
			if (restoredSomething){
				//log about it 
				MyLogger.Info("Some WebContact adressbooks were found to be deleted and were restored!");
			}
		}
		catch (Exception e)
		{
			MyLogger.Log(e, "Error during store and restore check for WebContact adressbooks.");
		}
	}
	
	private enum DataEntryKey
	{
		AccountName("dataEntryAddressbookName");

		private final String keyIdentifier;
		DataEntryKey(String key){
			keyIdentifier = key;
		}
		
		public String getIdentifier(DatabaseId dataEntryId)
		{
			// The key is the id's string form, a pipe, and the fixed identifier, so each
			// configuration gets its own key in the bucket.
			return dataEntryId + "|" + keyIdentifier;
		}
	}

}
