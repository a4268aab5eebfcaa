package com.valvolia.calendarcontactsyncui.energy;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.messageLog.MyLogger;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.userinfo.ApplicationUserInformationEvent;

/**
 * Asks to exempt the app from battery optimization (doze) when background syncs are used (auto
 * sync or widget with an active configuration) and the user has not declined before.
 */
public abstract class BaseEnergyHints {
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

    private boolean isBatteryOptimizationActive() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        PowerManager power = (PowerManager) activityContext.getSystemService(Context.POWER_SERVICE);
        return power != null && !power.isIgnoringBatteryOptimizations(activityContext.getPackageName());
    }

    public void displayEnergyHintIfNecessary() {
        try {
            if (getDontAskForDozeMode() || !isBatteryOptimizationActive()
                    || !(isAutoSyncEnabled() || isWidgetEnabled()) || !isAnySyncConfigEnabled()) {
                return;
            }
            ApplicationUserInformationEvent event = new ApplicationUserInformationEvent(this, true,
                    activityContext.getString(R.string.DialogEnergySettingsText));
            event.addDialogButtons(
                    DialogHelperNew.buttonGenerator(activityContext.getString(R.string.DialogEnergySettingsButtonAdaptEnergySettings), new Runnable() {
                        @Override
                        public void run() {
                            openEnergySettings();
                        }
                    }),
                    DialogHelperNew.buttonGenerator(activityContext.getString(R.string.DialogEnergySettingsButtonIgnore), new Runnable() {
                        @Override
                        public void run() {
                            setDontAskForDozeMode(true);
                        }
                    }),
                    getHelpTextButton());
            fireApplicationState(event);
        } catch (Exception e) {
            MyLogger.Log(e, "Error displaying energy hint");
        }
    }

    private void openEnergySettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activityContext.startActivity(intent);
        } catch (Exception e) {
            MyLogger.Log(e, "Could not open battery optimization settings");
            fireApplicationState(new ApplicationUserInformationEvent(this, true,
                    activityContext.getString(R.string.DozeDisablenNotAvailableNote)));
        }
    }
}
