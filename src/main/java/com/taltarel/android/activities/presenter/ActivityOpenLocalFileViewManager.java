/*
 * Presenter for the open-local-file activity: it starts other activities from it, handles a file
 * attached to the launching intent and reacts to app-wide state events. Start must run first; it
 * sets the import button, registers the listener, reads the intent, hands any file to
 * UserActionTrigger, and then runs startup hints and the update check on a background thread. The
 * listener refreshes the button from the shared AppState whenever parsing, config handling or
 * import finishes.
 */
package com.taltarel.android.activities.presenter;

import android.content.Intent;
import android.widget.Button;

import com.messageLog.MyLogger;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateListener;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.EGlobalApplicationState;
import com.taltarel.android.activities.ActivityDisplayParsedContacts;
import com.taltarel.android.activities.ActivityDisplayWebContactsList;
import com.taltarel.android.activities.ActivityGuidedImport;
import com.taltarel.android.activities.ActivityManual;
import com.taltarel.android.activities.ActivityOpenLocalFile;
import com.taltarel.android.activities.ActivityPreferences;
import com.taltarel.android.activities.ActivityWebContactStyleSelection;
import com.taltarel.android.activities.support.StorageAccessHelper;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.appstate.CheckForUpdate;
import com.taltarel.android.appstate.UserEditOperationChecker;
import com.taltarel.android.displayuserinfos.DisplayHints;
import com.taltarel.android.library.R;
import com.taltarel.android.logger.LoggerHelper;
import com.taltarel.android.useractions.UserActionTrigger;

import java.net.URLDecoder;

public class ActivityOpenLocalFileViewManager {
	
	private ActivityOpenLocalFile _view;
	
	public ActivityOpenLocalFileViewManager(ActivityOpenLocalFile caller)
	{
		_view = caller;
	}
	
	 /**
	  * Checks if the import button should be enabled.
	  */
     private void CheckButtonState()
     {
     	try
     	{
	     	AppState appState = AppState.getInstance(); 
	     	// The runnable goes to the handler of the last active UI, so the button is touched on
	     	// that handler's thread; the try only covers posting, since run executes later,
	     	// outside it.
	     	appState.getRunningState().getLastActiveUIHandler().post(new Runnable(){
				public void run() {
					// The button is looked up in whichever activity was last active, not
					// necessarily _view; if that activity has no BImport view the result is null
					// and nothing changes.
					Button importButton = (Button) AppState.getInstance().getRunningState().getLastActiveActivity().findViewById(R.id.BImport);
		        	if(importButton!=null)
		        	{
		        		// Enabled exactly when the data storage reports parse information;
		        		// postInvalidate then asks for a redraw and may be called from any thread.
		        		if(AppState.getInstance().getDataStorage().GetHasParseInformations())
		     			   importButton.setEnabled(true);
		     		   else
		     			  importButton.setEnabled(false);
		        		
		        		importButton.postInvalidate();
		        	}
				}
	     	});
     	}
     	catch(Exception e) 
     	{MyLogger.Log(e,"Error checking button state."); }
     }
     
     /**
      * This method checks, if some local information was provided on startup
      */
     private void CheckForProvidedLocalInformation()
     {
    	 try
    	 {    	 
	    	Intent i = _view.getIntent();
	 		LoggerHelper.Log(i);
	 		
	 		if(i!=null)
	 		{
	 			if(i.getData()==null) //no data, but extra infos
	 			{
	 				if(i.getExtras()!=null)
	 					i.getExtras().toString();
	 			}
	 			else
	 			{
	 				String files;
	 				if(i.getScheme().equals("file"))
	 				{
	 					files = i.getData().getEncodedPath();	 				
	 					// The encoded path is URL-decoded as UTF-8, e.g. /sdcard/My%20Cards.vcf
	 					// becomes /sdcard/My Cards.vcf; URLDecoder also turns a plus sign into a
	 					// space.
	 					files = URLDecoder.decode(files, "UTF-8");
	 				}
	 				i.getScheme().equals("content");
	 				
	 			}
	 		}
    	 }
    	 catch(Exception e)
    	 {
    		 MyLogger.Log(e,"Initial intent handling error."); 
    	 }
     }
     
     
     private void CheckIfThereIsSomethingToHandle()
     {
    	 UserActionTrigger trigger = new UserActionTrigger();
    	 Intent i = _view.getIntent();
    	 // Nothing happens when the activity was started without a data URI; otherwise the whole
    	 // content is read as bytes through StorageAccessHelper and given to the trigger.
    	 if(i != null && i.getData() != null)
    	 {
    		 trigger.HandleLocalFileContent(StorageAccessHelper.HELPER.ReadUriByte(i.getData()));
    		 i.setData(null); //Start runs on every resume, the file is handled once
    	 }
     }
     
     
     public void DisplayCreateWebContact()
	    {
	    	// Opening the style selection is gated by UserEditOperationChecker; when editing is
	    	// not allowed the method returns without starting anything.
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
     
      public void ImportButtonPressed()
      {
     	 try
     	 {
     		// Parse information that refers to local files goes through the guided import
     		// activity; anything else is imported directly with ImportParsedInformations(false).
     		// Failures are logged rather than thrown to the button handler.
     		if(AppState.getInstance().getDataStorage().GetHasParseInformationsToLocalFiles())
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
    	  // The listener is registered with the shared AppEvents under this class's name; its
    	  // callbacks read everything through AppState and never touch _view.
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
						// A finished parse, config run or import refreshes the import button.
						if(EGlobalApplicationState.isEquals(ev.get_applicationState(),EGlobalApplicationState.ParsingDataFile)
								||  EGlobalApplicationState.isEquals(ev.get_applicationState(),EGlobalApplicationState.HandleAllConfigs)
								||  EGlobalApplicationState.isEquals(ev.get_applicationState(),EGlobalApplicationState.ImportAllData)
								)					
						{
							CheckButtonState();
						}
						
						// Auto-import follows only a finished parse or config run; a finished
						// ImportAllData just refreshes the button, so an import never starts
						// another import here.
						if(EGlobalApplicationState.isEquals(ev.get_applicationState(),EGlobalApplicationState.ParsingDataFile)
								||  EGlobalApplicationState.isEquals(ev.get_applicationState(),EGlobalApplicationState.HandleAllConfigs)
								)					
						{
							//automatically start import...
							if(AppState.getInstance().getSettings().getUseAutoImport())
							{
								new UserActionTrigger().ImportParsedInformations(false);
							}
						}
						
						// The import hint is shown only after a finished parse.
						if(EGlobalApplicationState.isEquals(ev.get_applicationState(),EGlobalApplicationState.ParsingDataFile))
						{
							new DisplayHints().DisplayImportHintIfNecessary();
						}
					}
				}
			});
      }
      
      public void SendLogToDev()
      {
    	  new DisplayHints().DisplaySendLogfileHint();
      }
      
      public void Start()
      {
    	  try
    	  {
    		  // The order matters: the listener is registered before the intent's file goes to the
    		  // trigger, so a finish event raised while handling it can reach the listener. All
    		  // steps share one try, so an exception in any step skips every later one, including
    		  // the background thread.
    		  CheckButtonState();
    		  
    		  //watch for events
    		  RegisterEvents();
    		  
    		  CheckForProvidedLocalInformation();
    		  
    		  CheckIfThereIsSomethingToHandle();
    		  
    		  
    		  // display first startup hint in background
    		  new Thread(new Runnable(){

				@Override
				public void run() {
					new DisplayHints().DisplayFirstStartupHint();
    		  
					new CheckForUpdate();
					//check for update at startup
					CheckForUpdate.DisplayUpdateNotificationIfNecessary();
				}
    			  
    		  }).start();
    		  
    	  }catch(Exception e)
    	  { MyLogger.Log(e,"Error during open local file start!"); }
      }

}
