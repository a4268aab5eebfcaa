/*
 * Gives BaseDisplayHelper the application context held by AppState and exposes one shared
 * instance, HELPER, through which the display classes resolve string resources.
 */
package com.taltarel.android.displayuserinfos;

import android.content.Context;

import com.valvolia.calendarcontactsyncui.helper.BaseDisplayHelper;
import com.taltarel.android.appstate.AppState;

public class DisplayHelper extends BaseDisplayHelper{

    public final static DisplayHelper HELPER = new DisplayHelper();

    @Override
    protected Context getContext() {
        return AppState.getInstance().getRunningState().getApplicationContext();
    }
}
