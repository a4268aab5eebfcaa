/*
 * Abstract contract for the energy hints. A subclass supplies the help button, the stored flags
 * and sync states the hints read, and a sink for user-information events. The constructor only
 * stores the context, and all behaviour comes from the subclass.
 */
package com.valvolia.calendarcontactsyncui.energy;

import android.content.Context;

import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.userinfo.ApplicationUserInformationEvent;

/**
 * What the energy (doze) hints need from the app. Nothing in the tree asks for the hint itself,
 * so only the contract its subclass EnergyHints fills is here.
 */
public abstract class BaseEnergyHints {
    /**
     * Set once in the constructor and never replaced.
     */
    protected final Context activityContext;

    public BaseEnergyHints(Context activityContext) {
        this.activityContext = activityContext;
    }

    public abstract DialogHelperNew.ButtonAction getHelpTextButton();

    protected abstract void fireApplicationState(ApplicationUserInformationEvent event);

    protected abstract boolean isWidgetEnabled();

    protected abstract boolean getDontAskForDozeMode();

    protected abstract void setDontAskForDozeMode(boolean mode);

    protected abstract boolean isAutoSyncEnabled();

    protected abstract boolean isAnySyncConfigEnabled();
}
