/*
 * Presenter for the vCard activity: it starts the other screens, triggers local-file handling,
 * web-contact sync, export and import, and reacts to app-wide state events. Start registers the
 * state listener, starts the auto-sync service queue when the first-startup hint is still due, and
 * then shows hints and the update check on a background thread. Parse and import state lives in
 * the shared AppState data storage, which ImportButtonPressed and the listener both read.
 */
package com.taltarel.android.activities.presenter;

import android.content.Intent;

import com.messageLog.MyLogger;
import com.valvolia.network.ComplexConfigSyncMode;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateListener;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.EGlobalApplicationState;
import com.taltarel.android.activities.ActivityDisplayParsedContacts;
import com.taltarel.android.activities.ActivityDisplayWebContactsList;
import com.taltarel.android.activities.ActivityExportAdressbookList;
import com.taltarel.android.activities.ActivityGuidedImport;
import com.taltarel.android.activities.ActivityManual;
import com.taltarel.android.activities.ActivityPreferences;
import com.taltarel.android.activities.ActivityVCard;
import com.taltarel.android.activities.ActivityWebContactStyleSelection;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.appstate.CheckForUpdate;
import com.taltarel.android.appstate.UserEditOperationChecker;
import com.taltarel.android.autosync.ServiceHelper;
import com.taltarel.android.displayuserinfos.DisplayHints;
import com.taltarel.android.library.R;
import com.taltarel.android.useractions.UserActionTrigger;
import com.taltarel.android.widgets.SyncWidgetProvider;
import com.taltarel.helper.WebContactHelper;

public class ActivityVCardViewManager {
	
	private ActivityVCard _view;
	
	public ActivityVCardViewManager(ActivityVCard caller)
	{
		_view = caller;
	}
	
     private void CheckButtonState()
     {
     	try
     	{
	     	AppState appState = AppState.getInstance(); 
	     	appState.getRunningState().getLastActiveUIHandler().post(new Runnable(){
				public void run() {
				}
	     	});
     	}
     	catch(Exception e) 
     	{MyLogger.Log(e,"Error checking button state."); }
     }
     
     public void DisplayCreateWebContact()
	    {
	    	// Style selection only opens when UserEditOperationChecker allows editing; otherwise
	    	// nothing happens.
	    	if(UserEditOperationChecker.CheckIfEditOperationIsAllowed())
	    	{
    		    Intent myIntent = new Intent(_view.getApplicationContext(), ActivityWebContactStyleSelection.class);
    		    _view.startActivity(myIntent);
	    	}
	    }
     
     public void DisplayManualActivity()
 	    {
    	 		Intent myIntent = new Intent(_view.getApplicationContext(), ActivityManual.class);
 		    	_view.startActivity(myIntent);
 	    }
     
     public void DisplayParsedContactOverview()
 	    {
    	 		Intent myIntent = new Intent(_view.getApplicationContext(), ActivityDisplayParsedContacts.class);
 		    	_view.startActivity(myIntent);
 	    }
     
     public void DisplayPreferenceActivity()
    	    {
    		    Intent myIntent = new Intent(_view.getApplicationContext(), ActivityPreferences.class);
    		    _view.startActivity(myIntent);
    	    }
     
     public void DisplayWebContactOverview()
    	    {
    		    Intent myIntent = new Intent(_view.getApplicationContext(), ActivityDisplayWebContactsList.class);
	    	    _view.startActivity(myIntent);
    	    }
     
     public void ExportButtonPressed()
     {
    	        try
    	        {
    	                // The activity itself is the context here, while the Display methods use
    	                // the application context.
    	                Intent myIntent = new Intent(_view, ActivityExportAdressbookList.class);
    	                _view.startActivity(myIntent);
    	               
    	        }
    	        catch(Exception e){MyLogger.Log(e,"Error during export."); }
     }
     
     public void HandleLocalFiles()
     {
    	 try
    	 {
    		 UserActionTrigger trigger = new UserActionTrigger();
    		 
    		 // File selection is delegated to UserActionTrigger.OpenFileListActivity; any
    		 // exception it throws is logged and swallowed.
    		 trigger.OpenFileListActivity();
        
    	 }
    	 catch(Exception e)
    	 {MyLogger.Log(e,"Error during OpenFileListActivity."); }
     }
     
     public void HandleWebConatactsFiles()
     {
    	 try
    	 {
    		 UserActionTrigger trigger = new UserActionTrigger();
    		 
    		 // A manual sync of all web contacts is started with both flags false; the check for
    		 // an active web contact runs afterwards on its own thread, and the no-web-contact
    		 // hint is shown only when none exists.
    		 trigger.HandleAllWebContacts(ComplexConfigSyncMode.ManualSyncMode,false,false);
    		 
    		 //if there is no webcontact present => display hint, that user should create one
    		 Thread checkThread = new Thread(new Runnable(){

				@Override
				public void run() {
		        	  if(!WebContactHelper.HasAnyActiveWebContact())
		        	  {
		        		  new DisplayHints().DisplayNoWebContactAvailableHint();
		        	  }
				}});
    		 checkThread.start();
        
    	 }
    	 catch(Exception e)
    	 {MyLogger.Log(e,"Error during HandleWebConatactsFiles."); }
     }
      
      public void ImportButtonPressed()
      {
     	 try
     	 {
     		// Three outcomes: with no parse information an OK dialog warns that import is
     		// unavailable; parse information for local files opens the guided import; any other
     		// parse information is imported directly with ImportParsedInformations(false).
     		if(AppState.getInstance().getDataStorage().GetHasParseInformations()==false)
     		{
     			new DisplayHints().DisplayOKDialog(R.string.DialogImportNotAvailableWarning);
     		}
     		else if(AppState.getInstance().getDataStorage().GetHasParseInformationsToLocalFiles())
     		{
     			Intent myIntent = new Intent(_view, ActivityGuidedImport.class);
 			    _view.startActivity(myIntent);
     		}
     		else
     		{
     			UserActionTrigger trigger = new UserActionTrigger();
        		 
        		 trigger.ImportParsedInformations(false);
     		}
     	 }
     	 catch(Exception e)
     	 {MyLogger.Log(e,"Error during import."); }
      }
      
      private void RegisterEvents()
      {
    	  // The listener is registered with the shared AppEvents under this class's name and
    	  // reacts only to events of type Finish.
    	  AppState.getInstance().getAppEvents().addStateListener(this.getClass().getName(), new ApplicationStateListener() {
				
				@Override
				public void applicationStateEventOccurred(
						ApplicationStateEvent ev) {
					
					if(ev.getType()!=ApplicationStateType.Finish)
					{
						//only finished states are of interest
					}
					else
					{
						// A finished parse, config run or import reaches CheckButtonState.
						if(EGlobalApplicationState.isEquals(ev.get_applicationState(),EGlobalApplicationState.ParsingDataFile)
								||  EGlobalApplicationState.isEquals(ev.get_applicationState(),EGlobalApplicationState.HandleAllConfigs)
								||  EGlobalApplicationState.isEquals(ev.get_applicationState(),EGlobalApplicationState.ImportAllData)
								)					
						{
							CheckButtonState();
						}
						
						// Only a finished parse or config run leads to auto-import when the
						// setting is on, the import hint and a forced widget update; a finished
						// ImportAllData never starts another import.
						if(EGlobalApplicationState.isEquals(ev.get_applicationState(),EGlobalApplicationState.ParsingDataFile)
								||  EGlobalApplicationState.isEquals(ev.get_applicationState(),EGlobalApplicationState.HandleAllConfigs)
								)					
						{
							//automatically start import...
							if(AppState.getInstance().getSettings().getUseAutoImport())
							{
								new UserActionTrigger().ImportParsedInformations(false);
							}
							
							new DisplayHints().DisplayImportHintIfNecessary();
							
							// The widget update uses the activity's application context, so this
							// callback still reads _view.
							SyncWidgetProvider.forceUpdate(_view.getApplicationContext(), SyncWidgetProvider.class);
						}
					}
				}
			});
      }
      
      public void SendLogToDev()
      {
    	  new DisplayHints().DisplaySendLogfileHint();
      }
      
      private void Servicehelper(boolean displayFirstStartupHint)
      {
    	  // The auto-sync service queue is started only when the flag is true; a false flag leaves
    	  // the service untouched.
    	  if(displayFirstStartupHint)
    	  {
    		  _view.startService(ServiceHelper.HELPER.getAutoSyncServiceIntentQueue(_view.getApplicationContext()));
    	  }
      }
      
      public void Start()
      {
    	  try
    	  {
    		  // All steps share one try, so an exception in an earlier step skips the service
    		  // start and the background thread; the first-startup setting is read on the calling
    		  // thread before the background thread runs DisplayFirstStartupHint.
    		  CheckButtonState();
    		  
    		  //watch for events
    		  RegisterEvents();
    		  
    		  //if we should display the first start up hint, we also start the auto sync queue
    		  Servicehelper(AppState.getInstance().getSettings().DisplayFirstStartupHint());
    		  
    		  // display first startup hint in background
    		  new Thread(new Runnable(){

				@Override
				public void run() {
					// Runs on a background thread, so Start returns without waiting for the
					// startup hint or the update check.
					new DisplayHints().DisplayFirstStartupHint();    						
    		  
					new CheckForUpdate();
					//check for update at startup
					CheckForUpdate.DisplayUpdateNotificationIfNecessary();
				}
    			  
    		  }).start();
    		  
    	  }catch(Exception e)
    	  { MyLogger.Log(e,"Error duing vcard view managet start!"); }
      }

}
