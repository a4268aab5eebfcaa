/*
 * Records a sync-state entry when the Android account named by a web-contact entry no longer
 * exists. The entry carries a fix hint for the place-to-store-data test step, filed under the sync
 * direction the caller passes.
 */
package com.taltarel.android.network.directsync.carddav;

import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.syncstate.EAffectedSyncDirection;
import com.valvolia.syncstate.SyncStateStorage;
import com.taltarel.android.androidaccounts.AndroidAccountManagement;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.displayuserinfos.DisplayHelper;
import com.talbenia.connectiontesting.SingleTestInformation;
import com.talbenia.connectiontesting.TestStep;

public class SyncStateHelper {
    
    /**
     * Does nothing when the account exists, so callers need no check of their own; the account
     * name is read from appWebContact, which must not be null.
     */
    public static void reportAddressbookState(DBAppWebContactEntry appWebContact, EAffectedSyncDirection direction){
        boolean androidAccountIsAvailable = AndroidAccountManagement.ExistsAccount(appWebContact.getAndroidSyncAccountName());
        if(!androidAccountIsAvailable){
            
            SyncStateStorage syncHelper = new SyncStateStorage(AppState.getInstance().getRunningState().getApplicationContext());
            syncHelper.addSyncState(appWebContact.getDatabaseId(), direction, new SingleTestInformation(TestStep.FindPlaceToStoreData, DisplayHelper.HELPER.GetStringForId(R.string.FixHintPlaceToStoreData)));
        }
    }
}
