/*
 * Gives PermissionHelper the last active activity and the application context from AppState, plus
 * the app's permission list. The list is rebuilt on every call from the current license and
 * settings. Contacts, external storage and GET_ACCOUNTS are always included. Phone state, WiFi
 * location and calendar are added only when their condition holds. Subclasses override
 * getPermissions to request a narrower set.
 */
package com.taltarel.android.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.listutils.ListHelper;
import com.valvolia.permissions.PermissionHelper;
import com.valvolia.permissions.PermissionRequest;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.calendar.CalendarAccess;
import com.taltarel.android.library.R;
import com.taltarel.licensing.Licensing;

import java.util.ArrayList;
import java.util.List;

public class GenericConSyncPermissionHelper extends PermissionHelper {

    @Override
    protected Activity getActivity() {
        return AppState.getInstance().getRunningState().getLastActiveActivity();
    }

    @Override
    protected Context getContext() {
        return AppState.getInstance().getRunningState().getApplicationContext();
    }

    @Override
    protected List<PermissionRequest> getPermissions() {
        return new ArrayList<PermissionRequest>(){{
            add(new PermissionRequest(R.string.PermissionJustificationReadAndWriteContacts, Manifest.permission.READ_CONTACTS));
            add(new PermissionRequest(R.string.PermissionJustificationReadAndWriteContacts, Manifest.permission.WRITE_CONTACTS));

            add(new PermissionRequest(R.string.PermissionJustificationReadAndWriteExternalStorage, Manifest.permission.READ_EXTERNAL_STORAGE));
            add(new PermissionRequest(R.string.PermissionJustificationReadAndWriteExternalStorage, Manifest.permission.WRITE_EXTERNAL_STORAGE));

            // Phone state is requested only when a manual app license is present.
            if (Licensing.getInstance().hasManualAppLicense()) {
                add(new PermissionRequest(R.string.PermissionJustificationReadPhoneState, Manifest.permission.READ_PHONE_STATE));
            }
            // only requested up to API level 22
            add(new PermissionRequest(R.string.PermissionJustificationGetAccounts, Manifest.permission.GET_ACCOUNTS).setApiVersionTillItWasRelevant(22));

            // Both conditions must hold: WiFi-only auto-sync with no specific networks listed adds
            // no location permissions.
            if (AppState.getInstance().getSettings().GetUseAutoSyncOnlyOnWIFI() && ListHelper.HasValues(AppState.getInstance().getSettings().getUseAutoSyncOnlySpecificWIFI())) {
                // Uses the same static list that WifiNetworkStateLocationPermissionHelper requests
                // on its own, so both paths ask for the same permissions.
                addAll(WifiNetworkStateLocationPermissionHelper.getWifiLocationPermissions());
            }
            // Calendar access is requested only once a calendar has been selected;
            // CalendarPermissionHelper requests the same pair without this check.
            if (CalendarAccess.GetSelectedCalendar().isPresent()) {
                add(new PermissionRequest(R.string.PermissionJustificationReadAndWriteCalendar, Manifest.permission.WRITE_CALENDAR));
                add(new PermissionRequest(R.string.PermissionJustificationReadAndWriteCalendar, Manifest.permission.READ_CALENDAR));
            }
        }};
    }
}
