/*
 * Backs the base Wi-Fi helper with the app settings: the SSIDs that auto sync is limited to live
 * in a settings list, and the context comes from app state. Add and remove each read the stored
 * list, pass it through ListHelper, and write the result back whole. A shared instance is exposed
 * as HELPER.
 */
package com.taltarel.android.networksupport;

import android.content.Context;

import com.listutils.ListHelper;
import com.messageLog.MyLogger;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.notifications.ENotficatonTypes;
import com.valvolia.wifi.BaseWifiHelper;
import com.valvolia.wifi.WifiSSIDNotification;
import com.valretor.StringUtilsNew;
import com.taltarel.android.androidnotifications.AndroidNotificationHelper;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.displayuserinfos.DisplayHelper;
import com.taltarel.android.displayuserinfos.DisplayHints;

import java.util.List;

public class WifiHelper extends BaseWifiHelper {

    public static final WifiHelper HELPER = new WifiHelper();

    @Override
    public void addConfiguredWifiSSIDForAutoSync(String wifiSSID) {
        // Null or empty SSIDs are ignored, leaving the settings untouched.
        if (!StringUtilsNew.IsNullOrEmpty(wifiSSID)) {
            List<String> wifiSSIDs = AppState.getInstance().getSettings().getUseAutoSyncOnlySpecificWIFI();
            AppState.getInstance().getSettings().setUseAutoSyncOnlySpecificWIFI(
                    ListHelper.intoStringDistinctList(wifiSSIDs, wifiSSID));
        }
    }

    @Override
    public List<String> getConfiguredWIFISSIDs() {
        return AppState.getInstance().getSettings().getUseAutoSyncOnlySpecificWIFI();
    }

    @Override
    public Context getContext() {
        return AppState.getInstance().getRunningState().getApplicationContext();
    }

    /**
     * Returns true when the SSID check is not possible and the user was told, meaning sync should
     * not proceed. A null notification type skips the check and returns false.
     */
    public boolean notifyUserAboutWIFISSIDIssuesIfNecessary(WifiSSIDNotification notificationType) {
        boolean canMobileSync = true;

        if (notificationType != null)
            if (!isWifiSSIDCheckPossible()) {
                // Cleared before the message is built, so the method returns true even if building
                // or showing the message throws.
                canMobileSync = false;

                try {
                    String failedWifiSSIDSync = createWIFISSIDIssuesInformationText();

                    if (notificationType == WifiSSIDNotification.AutoSyncMode) {
                        // In auto-sync mode no dialog can be awaited, so the user gets a system
                        // notification instead.
                        AndroidNotificationHelper.DisplayNotification(getContext().getString(R.string.NotificationWifiSSIDFailedTitle),
                                failedWifiSSIDSync,
                                ENotficatonTypes.Autosync);
                    } else {
                        // The interactive path appends a hint about closing and retrying to the
                        // same message.
                        String hintOnClose = DisplayHelper.HELPER.GetStringForId(R.string.WifiHintCloseAndRety);

                        new DisplayHints().DisplayOKDialog(failedWifiSSIDSync + hintOnClose);
                    }
                } catch (Exception e) {
                    MyLogger.Log(e, "Error during creating wifi ssid error message!");
                }
            }

        return !canMobileSync;
    }

    @Override
    public void removeConfiguredWifiSSIDForAutoSync(String wifiSSID) {
        // Null or empty SSIDs are ignored; otherwise the filtered list replaces the stored one.
        if (!StringUtilsNew.IsNullOrEmpty(wifiSSID)) {
            List<String> wifiSSIDs = AppState.getInstance().getSettings().getUseAutoSyncOnlySpecificWIFI();
            AppState.getInstance().getSettings().setUseAutoSyncOnlySpecificWIFI(
                    ListHelper.removeFromList(wifiSSIDs, wifiSSID));
        }
    }

}
