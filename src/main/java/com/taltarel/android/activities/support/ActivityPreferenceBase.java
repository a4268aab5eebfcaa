/*
 * A PreferenceActivity base that hides the title, attaches the uncaught exception handler and
 * reports pause and resume to ActivityStateHandling. It does not report onCreate. When it is
 * destroyed, it forces SyncWidgetProvider widgets to refresh.
 */
package com.taltarel.android.activities.support;

import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.view.Window;

import com.valvolia.widgets.BaseSyncWidgetProvider;
import com.taltarel.android.activities.ActivityStateHandling;
import com.taltarel.android.logger.MyUncaughtExceptionHandler;
import com.taltarel.android.widgets.SyncWidgetProvider;

public class ActivityPreferenceBase extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate, because the feature must be set before any content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Start handling uncaught exceptions.
        MyUncaughtExceptionHandler.attach();
    }

    @Override
    public void onDestroy() {
        // The widget update runs before the base teardown, using the application context.
        BaseSyncWidgetProvider.forceUpdate(this.getApplicationContext(), SyncWidgetProvider.class);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityStateHandling activityStateHandling = new ActivityStateHandling();
        activityStateHandling.HandleOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityStateHandling activityStateHandling = new ActivityStateHandling();
        activityStateHandling.HandleOnResume(this, new Handler());
    }

}
