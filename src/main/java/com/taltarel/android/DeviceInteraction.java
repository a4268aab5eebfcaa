/*
 * Runs the user's device-side operations: parsing vCard data into a shared import list, importing
 * that list and the downloaded server data, starting syncs, exporting, and cleaning up, deleting
 * or reassigning configurations. Each operation fires a Start event and, from a finally block, a
 * matching Finish event, so listeners see the end even after a failure. The two import lists live
 * in the app state's DataStorage and are locked on the list objects themselves; the parse methods
 * append and the import drains both. Most operations log exceptions instead of throwing, but the
 * export methods let them reach the caller.
 */
package com.taltarel.android;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.activities.datatypes.EComplexConfigActive;
import com.valvolia.calendarcontactsyncui.storage.FileComplex;
import com.valvolia.network.ComplexConfigSyncMode;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.EGlobalApplicationState;
import com.valvolia.userinfo.IApplicationState;
import com.taltarel.android.androidaccounts.AndroidAccountManagement;
import com.taltarel.android.androidaccounts.BaseAccountIdentifier;
import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppCleanup;
import com.taltarel.android.appdatabase.DBAppVCardEntry;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.appstate.DataStorage;
import com.taltarel.android.appstate.WebContactDownloadData;
import com.taltarel.android.appstate.vCardImportOptionsEnum;
import com.taltarel.android.autosync.WorkWeekHelper;
import com.taltarel.android.devicecontacthandling.ImportvCardsManager;
import com.taltarel.android.devicecontacthandling.exporting.ExportContactVersion;
import com.taltarel.android.devicecontacthandling.exporting.ExportHelper;
import com.taltarel.android.devicedatabase.ContactIdentifier;
import com.taltarel.android.devicedatabase.DBDeviceAccessLayer;
import com.taltarel.android.devicedatabase.GroupIdentifier;
import com.taltarel.android.displaystates.ApplicationState;
import com.taltarel.android.network.Networking;
import com.taltarel.android.useractions.BaseAction;
import com.taltarel.helper.WebContactHelper;
import com.taltarel.localfilesystem.IExternalStorageManager;
import com.taltarel.localfilesystem.StorageFactory;
import com.calnetro.calneTroFactory;
import com.calnetro.vCard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Carries out the user actions on the device: parsing files into the import list, importing parsed
 * and downloaded vCards, running the syncs of the configurations, exporting address books and
 * managing configurations. Each step is announced through AppState's events.
 */
public class DeviceInteraction extends BaseAction
{
	@Override
	public boolean QueryIfAppCanBeUsedBasedOnTheCurrentLicensing()
	{
		return super.QueryIfAppCanBeUsedBasedOnTheCurrentLicensing();
	}

	private static DataStorage storage()
	{
		// Looked up on every call; the synchronized blocks exclude each other only while the
		// storage keeps returning the same list instances.
		return AppState.getInstance().getDataStorage();
	}

	private static void fire(IApplicationState state, ApplicationStateType type, String text)
	{
		AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(state, type, text));
	}

	public void ClearWebContactDownloadDataList()
	{
		// Locked like every other access, so a clear cannot interleave with an import copying the
		// list.
		synchronized (storage().getWebContactDownloadDataForImport())
		{
			storage().getWebContactDownloadDataForImport().clear();
		}
	}

	public void ClearParsedvCardList()
	{
		synchronized (storage().getvCardsForImport())
		{
			storage().getvCardsForImport().clear();
		}
	}

	// ---- parsing

	public void ParseFileSelectedAtFileOverviewActivity(List<FileComplex> files)
	{
		fire(EGlobalApplicationState.ParsingDataFile, ApplicationStateType.Start, "Parsing vCard files.");
		try
		{
			IExternalStorageManager fileStorage = StorageFactory.getStorage();
			// A null list is treated as empty; null entries and entries without a path are
			// skipped.
			for (FileComplex file : files == null ? new ArrayList<FileComplex>() : files)
			{
				if (file != null && file.getCompletePathWithFilename() != null)
					addParsed(fileStorage.readTextFileBinary(file.getCompletePathWithFilename().getAbsolutePath()));
			}
		}
		catch (Exception e)
		{
			MyLogger.Log(e, "Error parsing selected vCard files.");
		}
		finally
		{
			fire(EGlobalApplicationState.ParsingDataFile, ApplicationStateType.Finish, "Finished parsing vCard files.");
		}
	}

	public void ParseLocalFileAttachmentOrContextMenuData(List<List<Byte>> content)
	{
		fire(EGlobalApplicationState.ParsingDataFile, ApplicationStateType.Start, "Parsing vCard data.");
		try
		{
			addParsed(content);
		}
		catch (Exception e)
		{
			MyLogger.Log(e, "Error parsing vCard data.");
		}
		finally
		{
			fire(EGlobalApplicationState.ParsingDataFile, ApplicationStateType.Finish, "Finished parsing vCard data.");
		}
	}

	private static void addParsed(List<List<Byte>> content)
	{
		// Null or empty data returns before the parser is called.
		if (content == null || content.isEmpty())
			return;
		// The parser may return null instead of cards; that is logged as zero and adds nothing.
		vCard[] cards = calneTroFactory.createParserAndParseBinary(content).GetVCards();
		MyLogger.Debug("Parsed vCards:" + (cards == null ? 0 : cards.length));
		if (cards != null)
		{
			synchronized (storage().getvCardsForImport())
			{
				// Appends, so repeated parsing collects cards until an import drains the list or
				// it is cleared.
				storage().getvCardsForImport().addAll(Arrays.asList(cards));
			}
		}
	}

	// ---- import

	/**
	 * Imports the parsed local vCards into the given address book and every downloaded server file
	 * into its configuration, then empties both lists.
	 *
	 * @return true if anything was imported
	 */
	public boolean ImportParsedInformationsONLINEandOFFLINE(vCardImportOptionsEnum importOption, BaseAccountIdentifier account)
	{
		boolean imported = false;
		fire(EGlobalApplicationState.ImportAllData, ApplicationStateType.Start, "Importing contacts and groups.");
		try
		{
			List<vCard> local;
			synchronized (storage().getvCardsForImport())
			{
				local = new ArrayList<vCard>(storage().getvCardsForImport());
				storage().getvCardsForImport().removeAll(local); // taken out at once: a second import running meanwhile finds nothing
			}
			// With nothing parsed locally the whole local part is skipped, including the removal
			// of old entries.
			if (!local.isEmpty())
			{
				// RemoveBeforeImport first deletes the entries that came from local files, those
				// not tied to any configuration, leaving synced data alone.
				if (importOption == vCardImportOptionsEnum.RemoveBeforeImport)
					ImportvCardsManager.RemoveContactOrGroup(new DBAppAccessLayer().GetAllVCardDBEntriesNotFromAWebContact());
				ImportvCardsManager.ImportvCards(local, importOption, account);
				// Set as soon as one batch is handed over, so true does not mean every batch
				// finished.
				imported = true;
			}

			List<WebContactDownloadData> downloads;
			synchronized (storage().getWebContactDownloadDataForImport())
			{
				downloads = new ArrayList<WebContactDownloadData>(storage().getWebContactDownloadDataForImport());
				// Drained the same way as the local list.
				storage().getWebContactDownloadDataForImport().removeAll(downloads);
			}
			for (WebContactDownloadData download : downloads)
			{
				// Entries without cards or without a configuration are skipped and, already taken
				// out of the list, are dropped.
				if (download.vcards == null || download.vcards.isEmpty() || download.webContact == null)
					continue;
				// Here removal covers only the entries of that one configuration.
				if (importOption == vCardImportOptionsEnum.RemoveBeforeImport)
					ImportvCardsManager.RemoveContactOrGroup(new DBAppAccessLayer().GetAllVCardDBEntriesForWebContact(download.webContact.getDatabaseId()));
				ImportvCardsManager.ImportvCards(download.vcards, importOption, download.webContact);
				imported = true;
			}
		}
		catch (Exception e)
		{
			// An exception ends the import; items already taken out of the lists are not put back,
			// and the result still reports the batches handled before it.
			MyLogger.Log(e, "Error importing parsed information.");
		}
		finally
		{
			fire(EGlobalApplicationState.ImportAllData, ApplicationStateType.Finish, "Finished importing contacts and groups.");
		}
		return imported;
	}

	// ---- syncs

	public void HandleAllWebContacts(ComplexConfigSyncMode mode)
	{
		syncConfigurations(detectWebContactsWhichShouldBeSynced(mode), mode);
	}

	public void HandleWebContact(DBAppWebContactEntry webContact)
	{
		List<DBAppWebContactEntry> configs = new ArrayList<DBAppWebContactEntry>();
		// A null configuration gives an empty list; the events still fire but no network work
		// runs.
		if (webContact != null)
			configs.add(webContact);
		// Always manual mode, so the interval and working-hours checks of automatic syncs do not
		// apply.
		syncConfigurations(configs, ComplexConfigSyncMode.ManualSyncMode);
	}

	private void syncConfigurations(List<DBAppWebContactEntry> configs, ComplexConfigSyncMode mode)
	{
		fire(EGlobalApplicationState.HandleAllConfigs, ApplicationStateType.Start, "Handling WebContacts...");
		try
		{
			MyLogger.Log(MessageType.Debug, "Syncing configurations:" + configs.size() + " Mode:" + mode);
			// Nothing is handed to networking when no configuration qualifies.
			if (!configs.isEmpty())
				Networking.HELPER.HandleComplexConfigs(configs, mode);
		}
		catch (Exception e)
		{
			MyLogger.Log(e, "Error handling WebContacts.");
		}
		finally
		{
			fire(EGlobalApplicationState.HandleAllConfigs, ApplicationStateType.Finish, "Finished handling WebContacts...");
		}
	}

	/**
	 * The active configurations; in auto sync mode only those whose interval has passed since their
	 * last sync and whose working hours allow a sync now.
	 */
	public List<DBAppWebContactEntry> detectWebContactsWhichShouldBeSynced(ComplexConfigSyncMode mode)
	{
		List<DBAppWebContactEntry> result = new ArrayList<DBAppWebContactEntry>();
		long now = System.currentTimeMillis();
		for (DBAppWebContactEntry config : WebContactHelper.getAllWebContacts())
		{
			// Inactive and invalid configurations are skipped in every mode; outside auto sync
			// mode all others are returned.
			if (config.getActive() != EComplexConfigActive.Active || !config.isValid())
				continue;
			if (mode == ComplexConfigSyncMode.AutoSyncMode)
			{
				// one minute of slack, so an alarm that fires a little early still syncs
				boolean due = config.getLastSyncTime() == null
						|| now - config.getLastSyncTime().getTime() >= config.getSyncIntervallMillisec() - 60 * 1000;
				// A never-synced configuration is always due. With a 15 minute interval (900000
				// ms), a last sync 14 min 30 s ago gives 870000 ms, at least 840000, so it is due
				// if its working hours allow a sync now.
				if (!due || !WorkWeekHelper.CHECK.isSyncAllowedNow(config))
					continue;
			}
			result.add(config);
		}
		return result;
	}

	// ---- export

	public void BackupLocalAdressbooks(List<BaseAccountIdentifier> accounts, boolean sendAsMail)
	{
		// No catch: an export failure reaches the caller after the Finish event from finally.
		fire(ApplicationState.StartBackupLocalContactsAndGroups, ApplicationStateType.Start, "Exporting address books.");
		try
		{
			ExportHelper.ExportAdressbooksToLocalFile(accounts, sendAsMail);
		}
		finally
		{
			fire(ApplicationState.StartBackupLocalContactsAndGroups, ApplicationStateType.Finish, "Finished exporting address books.");
		}
	}

	public void BackupLocalContactsAndGroups(List<ContactIdentifier> contacts, boolean sendAsMail)
	{
		// Uses the same state as the address-book export, so listeners tell them apart only by the
		// text.
		fire(ApplicationState.StartBackupLocalContactsAndGroups, ApplicationStateType.Start, "Exporting contacts.");
		try
		{
			ExportHelper.ExportContactsToLocalFile(contacts, sendAsMail);
		}
		finally
		{
			fire(ApplicationState.StartBackupLocalContactsAndGroups, ApplicationStateType.Finish, "Finished exporting contacts.");
		}
	}

	/** Exports into the app state; the Finish event lets the screens show the result. */
	public void IndirektBackupLocalAdressbooks(List<BaseAccountIdentifier> accounts, ExportContactVersion version)
	{
		fire(ApplicationState.InternalBackupOfLocalContactAndGroups, ApplicationStateType.Start, "Preparing contacts and groups.");
		try
		{
			ExportHelper.ExportAdressbooksForIndirectAppStateExport(accounts, version);
		}
		finally
		{
			fire(ApplicationState.InternalBackupOfLocalContactAndGroups, ApplicationStateType.Finish, "Finished preparing contacts and groups.");
		}
	}

	// ---- configurations

	/** Removes app database rows, and their device items, that the user deleted on the device. */
	public void CleanUpWebContact(DBAppWebContactEntry webContact)
	{
		// A null configuration returns without any event.
		if (webContact == null)
			return;
		fire(ApplicationState.StartCleanUpOfWebContact, ApplicationStateType.Start, "Cleaning up WebContact.");
		try
		{
			DBAppCleanup.CleanUpWebContactElements(webContact);
		}
		catch (Exception e)
		{
			MyLogger.Log(e, "Error cleaning up WebContact.");
		}
		finally
		{
			fire(ApplicationState.StartCleanUpOfWebContact, ApplicationStateType.Finish, "Finished cleaning up WebContact.");
		}
	}

	/**
	 * Deletes a configuration: the contacts and groups it imported, its row and its sync account
	 * (unless another configuration uses that account too).
	 */
	public void DeleteWebContact(DBAppWebContactEntry webContact)
	{
		if (webContact == null)
			return;
		fire(ApplicationState.StartDeleteOfWebContact, ApplicationStateType.Start, "Deleting WebContact.");
		try
		{
			DBAppAccessLayer appDb = new DBAppAccessLayer();
			List<DBAppVCardEntry> entries = appDb.GetAllVCardDBEntriesForWebContact(webContact.getDatabaseId());
			// A null entry list becomes an empty one, so nothing is removed and nothing fails.
			ImportvCardsManager.RemoveContactOrGroup(entries == null ? new ArrayList<DBAppVCardEntry>() : entries);
			appDb.RemoveWebContactFromAppDB(webContact.getDatabaseId());
			String accountName = webContact.getAndroidSyncAccountName();
			// The account is removed only if one is defined, no configuration still uses it and it
			// exists on the device; the check runs after this row was removed.
			if (webContact.HasSyncAccountDefined() && !WebContactHelper.HasAnyWebContactUsedThisAccount(accountName)
					&& AndroidAccountManagement.ExistsAccount(accountName))
				AndroidAccountManagement.RemoveAccount(accountName);
		}
		catch (Exception e)
		{
			MyLogger.Log(e, "Error deleting WebContact.");
		}
		finally
		{
			fire(ApplicationState.StartDeleteOfWebContact, ApplicationStateType.Finish, "Finished deleting WebContact.");
		}
	}

	/** Moves all contacts and groups of the given address books into the configuration's sync account. */
	public void AssignContactsForWebContactSelectedAtWebContactOverview(List<BaseAccountIdentifier> addressbooks, DBAppWebContactEntry webContact)
	{
		// Returns without events when there is nothing to move or no sync account to move into.
		if (addressbooks == null || webContact == null || !webContact.HasSyncAccountDefined())
			return;
		fire(ApplicationState.StartAssigningContactsToWebContact, ApplicationStateType.Start, "Assigning contacts to WebContact.");
		try
		{
			// Contacts are read for all address books at once; groups are read per address book,
			// skipping undefined identifiers.
			for (ContactIdentifier contact : DBDeviceAccessLayer.ReadContactUris(addressbooks))
				DBDeviceAccessLayer.overrideContactOwnerAccount(contact, webContact);
			for (BaseAccountIdentifier addressbook : addressbooks)
			{
				if (BaseAccountIdentifier.isUndefined(addressbook))
					continue;
				for (GroupIdentifier group : DBDeviceAccessLayer.ReadAllGroupUris(addressbook.getAccountName(), addressbook.getAccountType()))
					DBDeviceAccessLayer.overrideGroupOwnerAccount(group, webContact);
			}
		}
		catch (Exception e)
		{
			// A failure stops the move partway; contacts and groups already reassigned keep their
			// new owner.
			MyLogger.Log(e, "Error assigning contacts to WebContact.");
		}
		finally
		{
			fire(ApplicationState.StartAssigningContactsToWebContact, ApplicationStateType.Finish, "Finished assigning contacts to WebContact.");
		}
	}
}
