/*
 * Supplies BaseEnergyHints with this app's settings and state: the help button, event delivery
 * through AppState's app events, widget state, the doze prompt preference, auto-sync and active
 * web contacts.
 */
package com.taltarel.android.displayuserinfos;

import android.content.Context;

import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.calendarcontactsyncui.energy.BaseEnergyHints;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.widgets.SyncWidgetProvider;
import com.taltarel.helper.WebContactHelper;

public class EnergyHints extends BaseEnergyHints {

    public EnergyHints(Context activityContext){
        super(activityContext);
    }

    @Override
    public DialogHelperNew.ButtonAction getHelpTextButton(){
        return DialogHelper.getDialogHelpButton();
    }

    @Override
    protected void fireApplicationState(ApplicationUserInformationEvent event) {
        AppState.getInstance().getAppEvents().fireUserInformation(event);
    }

    @Override
    protected boolean isWidgetEnabled() {
        return SyncWidgetProvider.getWidgetActive(this.activityContext);
    }

    @Override
    protected boolean getDontAskForDozeMode() {
        // The setting is stored as "ask", while the base class works with "don't ask", so the
        // value is inverted on read and on write; setDontAskForDozeMode(true) stores false.
        return !AppState.getInstance().getSettings().getAskForDozeMode();
    }

    @Override
    protected void setDontAskForDozeMode(boolean mode) {
        AppState.getInstance().getSettings().setAskForDozeMode(!mode);
    }

    @Override
    protected boolean isAutoSyncEnabled() {
        return AppState.getInstance().getSettings().GetUserAutoSync();
    }

    /**
     * Any sync configuration counts as enabled when at least one web contact is active.
     */
    @Override
    protected boolean isAnySyncConfigEnabled() {
        return WebContactHelper.HasAnyActiveWebContact();
    }
}
