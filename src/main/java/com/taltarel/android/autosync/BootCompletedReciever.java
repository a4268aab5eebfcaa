/*
 * On boot completion, stores the application context in the shared running state, then asks the
 * service helper to queue the auto-sync service.
 */
package com.taltarel.android.autosync;

import android.content.Context;
import android.content.Intent;

import com.valvolia.autosync.BaseBootCompletedReciever;
import com.taltarel.android.appstate.AppState;

public class BootCompletedReciever extends BaseBootCompletedReciever {
    @Override
    protected void handleBootCompleted(Context context, Intent intent) {
        AppState.getInstance().getRunningState().setApplicationContext(context.getApplicationContext());
        ServiceHelper.HELPER.QueueAutoSyncService(context);
    }
}
