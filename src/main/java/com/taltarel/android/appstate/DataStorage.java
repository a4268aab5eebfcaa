/*
 * A shared holder owned by AppState: screens and actions put parsed vCards, pending downloads,
 * export results and picked files here and read them back elsewhere. The import and export lists
 * are handed out live, so callers change them in place. The picked files list is guarded by its
 * own lock and only leaves as a copy.
 */
package com.taltarel.android.appstate;

import com.draritra.ListAbstraction;
import com.valvolia.calendarcontactsyncui.storage.FileComplex;
import com.taltarel.android.androidaccounts.BaseAccountIdentifier;
import com.taltarel.android.devicecontacthandling.exporting.ExportContactVersion;
import com.taltarel.android.devicecontacthandling.exporting.ExportResult;
import com.calnetro.vCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Data handed between screens and actions: parsed vCards and downloads waiting for import, the
 * indirectly exported contacts/groups and the files last picked in the file overview.
 */
public class DataStorage
{
	/**
	 * A live list: callers add and clear parsed cards directly, and no lock guards it.
	 */
	private final ArrayList<vCard> vCardsForImport = new ArrayList<vCard>();
	private final ArrayList<WebContactDownloadData> webContactDownloadDataForImport = new ArrayList<WebContactDownloadData>();
	private final ListAbstraction<ExportResult> indirectlyExportedContactsAndGroups = new ListAbstraction<ExportResult>(ExportResult[].class);
	private final List<FileComplex> lastSelectedFilesAtAppDirectoryOverview = new ArrayList<FileComplex>();
	/**
	 * The setter swaps in a new list, and volatile makes the swap visible to other threads.
	 */
	private volatile List<BaseAccountIdentifier> justExportedAddressbooks = new ArrayList<BaseAccountIdentifier>();
	private volatile ExportContactVersion justExportedVersion;

	public ArrayList<vCard> getvCardsForImport()
	{
		return vCardsForImport;
	}

	public ArrayList<WebContactDownloadData> getWebContactDownloadDataForImport()
	{
		return webContactDownloadDataForImport;
	}

	public ListAbstraction<ExportResult> getIndirectlyExportedContactsAndGroups()
	{
		return indirectlyExportedContactsAndGroups;
	}

	public List<BaseAccountIdentifier> getJustExportedAddressbooks()
	{
		return justExportedAddressbooks;
	}

	public void setJustExportedAddressbooks(List<BaseAccountIdentifier> accounts)
	{
		// Null becomes an empty list and any other input is copied, so the caller's list can
		// change later without affecting this one; the getter never returns null.
		justExportedAddressbooks = accounts == null ? new ArrayList<BaseAccountIdentifier>() : new ArrayList<BaseAccountIdentifier>(accounts);
	}

	/** The export version setting when the indirectly exported contacts and groups were prepared. */
	public ExportContactVersion getJustExportedVersion()
	{
		return justExportedVersion;
	}

	public void setJustExportedVersion(ExportContactVersion version)
	{
		justExportedVersion = version;
	}

	public List<FileComplex> getLastSelectedFileAtAppDirectoryOverview()
	{
		synchronized (lastSelectedFilesAtAppDirectoryOverview)
		{
			// Returns a copy made under the lock, so callers can iterate it while other threads
			// add or clear.
			return new ArrayList<FileComplex>(lastSelectedFilesAtAppDirectoryOverview);
		}
	}

	public void addLastSelectedFileAtAppDirectoryOverview(FileComplex file)
	{
		synchronized (lastSelectedFilesAtAppDirectoryOverview)
		{
			lastSelectedFilesAtAppDirectoryOverview.add(file);
		}
	}

	public void clearLastSelectedFilesAtAppDirectoryOverview()
	{
		synchronized (lastSelectedFilesAtAppDirectoryOverview)
		{
			lastSelectedFilesAtAppDirectoryOverview.clear();
		}
	}

	public boolean GetHasParseInformations()
	{
		// True when parsed local files or web contact downloads, or both, wait for import.
		return GetHasParseInformationsToLocalFiles() || GetHasParseInformationsFromWebContacts();
	}

	public boolean GetHasParseInformationsToLocalFiles()
	{
		return !vCardsForImport.isEmpty();
	}

	public boolean GetHasParseInformationsFromWebContacts()
	{
		return !webContactDownloadDataForImport.isEmpty();
	}
}
