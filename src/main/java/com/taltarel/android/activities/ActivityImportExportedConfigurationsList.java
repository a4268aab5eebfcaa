package com.taltarel.android.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.listutils.ListHelper;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.calendarcontactsyncui.storage.FileComplex;
import com.taltarel.android.activities.support.ActivityBaseList;
import com.taltarel.android.activities.support.ConfigImportListAdapter;
import com.taltarel.android.displayuserinfos.DisplayHints;
import com.taltarel.android.library.R;
import com.taltarel.android.useractions.UserActionTrigger;
import com.taltarel.helper.AsyncTaskWithProcessBar;
import com.taltarel.localfilesystem.StorageFactory;

import java.util.ArrayList;
import java.util.List;

/** Show exported application configurations and allow the import of them */
public class ActivityImportExportedConfigurationsList extends ActivityBaseList
{
	/**
	 * List positions of checked entries, shared with ConfigImportListAdapter; positions stay valid
	 * only while the adapter holds the same file list.
	 */
	private final List<Integer> selectedConfigurationsListPositions = new ArrayList<Integer>();
	private final List<FileComplex> fileList = new ArrayList<FileComplex>();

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
		// The list gets an adapter only when the full file system search from the menu finishes.
		StorageFactory.getStorage();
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
		// Returning true shows the menu even when inflation failed.
		return true;
	}
	
	@Override
	protected void onListItemClick(ListView listView, View clickedView, int position, long id) 
	{		
		try
		{
			super.onListItemClick(listView, clickedView, position, id);			
			CheckedTextView ctvConfigurationFile = clickedView.findViewById(R.id.ctvConfigurationFile);
			ctvConfigurationFile.setChecked(!ctvConfigurationFile.isChecked());
			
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
			// The hint appears only when entries are listed but none is checked. With no adapter,
			// the else branch does nothing.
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
						// Positions index the current adapter, so it must be the one built from
						// fileList.
						instancesToRestore.add((FileComplex) instanceSelectionAdapter.getItem(instancePosition));
					}
					
					List<FileComplex> configsToRestoreNORMAL_BACKUP = new ArrayList<FileComplex>();
					List<FileComplex> configsToRestoreTRIAL_TO_PRO_BACKUP= new ArrayList<FileComplex>();
					for (FileComplex fileSelected : instancesToRestore) 
					{
					}
					
					//Trigger restore from all known backups && supported types:
					new Handler().postDelayed(new Runnable(){@Override
						public void run() 
						{
							new Thread(
									new Runnable() {
										@Override
										public void run() {
											UserActionTrigger restoreObject = new UserActionTrigger();
											restoreObject.RestoreWebContactBackup(configsToRestoreNORMAL_BACKUP,UserActionTrigger.BackupWebContactStyle.NormalBackup);
											restoreObject.RestoreWebContactBackup(configsToRestoreTRIAL_TO_PRO_BACKUP,UserActionTrigger.BackupWebContactStyle.TrialToProBackup);
										}									}
									
							).start();
							
						}}, 1000);
					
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
				// The activity is the context the progress dialog is shown in.
				new SearchFullFileSystem(this).execute();
			}			
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex,"Error opening menu item.");
		}
		
		return true;
	}
	
	/** Search the full android file system for our configuration files */
	private class SearchFullFileSystem extends AsyncTaskWithProcessBar<Void, Void, Void>
	{
        public SearchFullFileSystem(Context activityContext) 
        {
			super(activityContext, R.string.WorkingProcessDialogTitle, R.string.FullFileSystemSearchProcessDialog);
		}

		@Override
		protected Void doInBackground(Void... params) 
        {
			StorageFactory.getStorage();

			//No real search is done yet, the file list is only emptied
			fileList.clear();
			
			return null;
        }
		
		@Override
		protected void onPostExecute(Void result) 
		{
			//And display results
			ConfigImportListAdapter glueForDisplayingInListView = new ConfigImportListAdapter(
					fileList, selectedConfigurationsListPositions, activityContext);


			// A new adapter is built on every search with the same selection list, so earlier
			// selections carry over by position.
			getListView().setAdapter(glueForDisplayingInListView);
			super.onPostExecute(result);
		}
	}
}
