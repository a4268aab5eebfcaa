/*
 * Lists exported backup files found on storage, lets the user tick any of them and hands the
 * ticked files to UserActionTrigger for restore. The file list and the ticked positions are shared
 * with ConfigImportListAdapter: clicks record row positions, and the import handler maps those
 * positions back to FileComplex items through the adapter. The first list covers only the top of
 * storage, while the options menu runs a deeper background search that replaces both the list
 * contents and the selection. The restore runs on its own thread, started one second after the
 * activity has closed.
 */
package com.taltarel.android.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.listutils.ListHelper;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.calendarcontactsyncui.storage.FileComplex;
import com.valretor.StringUtilsNew;
import com.taltarel.android.activities.support.ActivityBaseList;
import com.taltarel.android.activities.support.ConfigImportListAdapter;
import com.taltarel.android.displayuserinfos.DisplayHints;
import com.taltarel.android.library.R;
import com.taltarel.android.useractions.UserActionTrigger;
import com.taltarel.helper.AsyncTaskWithProcessBar;
import com.taltarel.localfilesystem.IExternalStorageManager;
import com.taltarel.localfilesystem.StorageFactory;

import java.util.ArrayList;
import java.util.List;

/** Show exported application configurations and allow the import of them */
public class ActivityImportExportedConfigurationsList extends ActivityBaseList
{
	/** List positions of checked entries, shared with ConfigImportListAdapter. */
	private final List<Integer> selectedConfigurationsListPositions = new ArrayList<Integer>();
	/**
	 * Files behind the list rows, in the same order, so a row position indexes straight into this
	 * list.
	 */
	private final List<FileComplex> fileList = new ArrayList<FileComplex>();
	/** Exported configurations: normal backups and trial to pro backups */
	private static final String[] BACKUP_FILE_TYPES = { EStorageMimeType.NormalWebContactBackup.MAIN_FILE_EXTENSION, EStorageMimeType.TrialToProWebContactBackup.MAIN_FILE_EXTENSION };

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.importexportedsettingslist);
		selectedConfigurationsListPositions.clear();
		initalFillFileList();
		prepareImportHint();
	}

	/** Initial fill the file list */
	private void initalFillFileList() 
	{
		// The top of the storage and its folders; the menu searches deeper
		IExternalStorageManager storage = StorageFactory.getStorage();
		fileList.addAll(storage.getDirectoryFileNamesAsFileComplex("", BACKUP_FILE_TYPES));
		getListView().setAdapter(new ConfigImportListAdapter(fileList, selectedConfigurationsListPositions, this));
	}
	
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) 
	{		
		//Needed to fill menu with elements from XML
		try
		{
			getMenuInflater().inflate(R.menu.optionsmenufilelist,menu);
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error creating menu!");
		}
		// Returning true keeps the menu shown even when inflating it failed and was only logged.
		return true;
	}
	
	@Override
	protected void onListItemClick(ListView listView, View clickedView, int position, long id) 
	{		
		try
		{
			super.onListItemClick(listView, clickedView, position, id);			
			CheckedTextView ctvConfigurationFile = clickedView.findViewById(R.id.ctvConfigurationFile);
			// The checkmark is toggled by hand, and its new state decides whether the position is
			// recorded or dropped.
			ctvConfigurationFile.setChecked(!ctvConfigurationFile.isChecked());
			
			// Removal passes a boxed Integer so the matching value is removed; remove(int) would
			// remove by index instead, so unchecking row 3 while two entries are ticked would
			// throw.
			if (ctvConfigurationFile.isChecked())
				selectedConfigurationsListPositions.add(position);
			else
				selectedConfigurationsListPositions.remove(new Integer(position));
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error during handling of onListItemClick");
		}		
	}

	/** React on importing the selected backup data and do import of that data to the current database */
	public void OnImportSelectedConfigurationsListHelper(View view)
	{
		try
		{
			// The hint appears only when rows exist and none is ticked; an empty list falls
			// through to the else branch, restores nothing and just closes the activity.
			if (getListView() != null && getListView().getAdapter() != null 
				&& !getListView().getAdapter().isEmpty() && !ListHelper.HasValues(selectedConfigurationsListPositions) )
			{
				//Entries are listed but none is selected, ask the user to select one
				DisplayHints displayHints = new DisplayHints();
				displayHints.DisplayOKDialog(R.string.NoConfigToImportSelectedHint);
			}
			else
			{		
				if (getListView() != null && getListView().getAdapter() != null)
				{
					ConfigImportListAdapter instanceSelectionAdapter = (ConfigImportListAdapter) getListView().getAdapter();
					
					//Prepare data binding
					List<FileComplex> instancesToRestore = new ArrayList<FileComplex>();
					for (int instancePosition : selectedConfigurationsListPositions)
					{
						// Positions are resolved through the current adapter, so they must refer
						// to the list that adapter was built from; the full search clears them for
						// this reason.
						instancesToRestore.add((FileComplex) instanceSelectionAdapter.getItem(instancePosition));
					}
					
					List<FileComplex> configsToRestoreNORMAL_BACKUP = new ArrayList<FileComplex>();
					List<FileComplex> configsToRestoreTRIAL_TO_PRO_BACKUP= new ArrayList<FileComplex>();
					for (FileComplex fileSelected : instancesToRestore) 
					{
						// Files are sorted by extension: a name ending in the trial-to-pro
						// extension, in any letter case, goes to the trial list, and every other
						// name goes to the normal list.
						if (StringUtilsNew.EndWithIgnoreCase(fileSelected.get_filename(), EStorageMimeType.TrialToProWebContactBackup.MAIN_FILE_EXTENSION))
							configsToRestoreTRIAL_TO_PRO_BACKUP.add(fileSelected);
						else
							configsToRestoreNORMAL_BACKUP.add(fileSelected);
					}
					
					//Trigger restore from all known backups && supported types:
					new Handler().postDelayed(new Runnable(){@Override
						public void run() 
						{
							// The delayed runnable runs on the main thread, so the restore moves
							// to a new thread; each backup style is restored only when its list
							// has files.
							new Thread(
									new Runnable() {
										@Override
										public void run() {
											UserActionTrigger restoreObject = new UserActionTrigger();
											if (!configsToRestoreNORMAL_BACKUP.isEmpty())
												restoreObject.RestoreWebContactBackup(configsToRestoreNORMAL_BACKUP,UserActionTrigger.BackupWebContactStyle.NormalBackup);
											if (!configsToRestoreTRIAL_TO_PRO_BACKUP.isEmpty())
												restoreObject.RestoreWebContactBackup(configsToRestoreTRIAL_TO_PRO_BACKUP,UserActionTrigger.BackupWebContactStyle.TrialToProBackup);
										}									}
									
							).start();
							
						}}, 1000);
					
					// The activity closes at once, before the one-second delay ends and the
					// restore begins.
					finish();
				}				
			}
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error during handling of OnImportSelectedConfigurationsListHelper");
		}		
	}
	
	private void prepareImportHint() 
	{
		((TextView) findViewById(R.id.TBImportConfigDescriptionHint)).setText(R.string.TBImportConfigDescriptionHint);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected (MenuItem item) 
	{
		try
		{
			MyLogger.Log(MessageType.Debug, "User has selected menu item:" + item.getItemId());
			if (item.getItemId() == R.id.ScanFullFilesystem)
			{
				// The deep search runs in the background behind a progress dialog; results arrive
				// in onPostExecute.
				new SearchFullFileSystem(this).execute();
			}			
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex,"Error opening menu item.");
		}
		
		// True is returned for every item, including items this method does not handle.
		return true;
	}
	
	/** Search the full android file system for our configuration files */
	private class SearchFullFileSystem extends AsyncTaskWithProcessBar<Void, Void, List<FileComplex>>
	{
        public SearchFullFileSystem(Context activityContext) 
        {
			super(activityContext, R.string.WorkingProcessDialogTitle, R.string.FullFileSystemSearchProcessDialog);
		}

		@Override
		protected List<FileComplex> doInBackground(Void... params) 
        {
			IExternalStorageManager storage = StorageFactory.getStorage();
			// Searches from the storage root with a limit of 5, unlike the single-level listing
			// used on create.
			return storage.getDirectoryFileNamesRecursively("", BACKUP_FILE_TYPES, 5);
        }
		
		@Override
		protected void onPostExecute(List<FileComplex> result) 
		{
			// The contents are replaced in place because the field is final, and old positions are
			// cleared because they indexed into the earlier list.
			fileList.clear();
			fileList.addAll(result);
			selectedConfigurationsListPositions.clear();
			//And display results
			ConfigImportListAdapter glueForDisplayingInListView = new ConfigImportListAdapter(
					fileList, selectedConfigurationsListPositions, activityContext);


			// A new adapter is built on every search; the selection starts empty.
			getListView().setAdapter(glueForDisplayingInListView);
			super.onPostExecute(result);
		}
	}
}
