/*
 * Deletes stored web-contact entries whose assigned data storage is no longer present, on a
 * background thread that holds a wake lock. With the flag set, the caller blocks until the cleanup
 * has finished.
 */
package com.taltarel.android.useractions;

import com.base.Optional;
import com.listutils.ListHelper;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.taltarel.android.DeviceInteraction;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.logger.LoggerHelper;
import com.taltarel.helper.WebContactHelper;

import java.util.List;

public class UserActionManageWebContacts extends BaseAction
{
    
    /**
     * With true, the method joins the worker thread before returning; with false, it returns right
     * after starting it.
     */
    public void deleteWebContactsWhichAreMissingTheirAddressbook(boolean stopAppCallerMethodUntilFinished)
    {
        Thread thread = new Thread(new Runnable()
        {
            
            @Override
            public void run()
            {
                try {
                    MyLogger.Log(MessageType.Debug, "Deleting configurations which lost their addressbooks");
                    AcquireWakeLock("DeleteConfigsWithoutAddressbooks");
                    
                    LoggerHelper.getInstance().logAppSettingsAndPermissions();
                    
                    DeviceInteraction inter = new DeviceInteraction();

                    final List<DBAppWebContactEntry> webContacts = WebContactHelper.getAllWebContacts();
                    // HasValues guards against a null or empty list, so in those cases the loop is
                    // skipped and no entry is deleted.
                    if(ListHelper.HasValues(webContacts)) {
                    	for(final DBAppWebContactEntry webContact : webContacts) {
                    		// Only entries whose assigned data storage is missing are deleted; all
                    		// others are left unchanged.
                    		if(!Optional.isPresent(webContact.getAssignedDataStorage())) {
                    			// Each deletion goes through the same DeviceInteraction instance
                    			// created above.
                    			inter.DeleteWebContact(webContact);
                    		}
                    	}
                    }

                    // Cleared only when the loop finishes without an exception; otherwise the
                    // catch below logs the failure and the dialogs remain.
                    AppState.getInstance().getDisplayUserInfos().ClearAllProcessDialogs();
                }
                catch (Exception eg) {
                    MyLogger.Log(eg, "Error during Export adressbooks to internal memory!");
                }
                finally {
                    ReleaseWakeLock();
                }
            }
        });
        thread.start();
        if (stopAppCallerMethodUntilFinished) {
            try {
                // If the waiting thread is interrupted, the failure is logged and the method
                // returns while the worker keeps running.
                thread.join();
            } catch (InterruptedException e) {
                MyLogger.Log(e, "Error waiting for thread completed => DeleteConfigsWithoutAddressbooks");
            }
        }
    }
    
}
