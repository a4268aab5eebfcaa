/*
 * Requests the location permissions needed to read WiFi state. The static
 * getWifiLocationPermissions is shared with GenericConSyncPermissionHelper, and the instance
 * override returns that same list.
 */
package com.taltarel.android.permissions;

import android.Manifest;

import com.valvolia.permissions.PermissionHelper;
import com.valvolia.permissions.PermissionRequest;
import com.taltarel.android.library.R;

import java.util.ArrayList;
import java.util.List;

public class WifiNetworkStateLocationPermissionHelper extends GenericConSyncPermissionHelper {

    @Override
    protected List<PermissionRequest> getPermissions() {

        return getWifiLocationPermissions();
    }

    public static List<PermissionRequest> getWifiLocationPermissions() {
        return new ArrayList<PermissionRequest>() {{
            // The library's getNecessaryPermissionToAccessWifiState picks the permission name, so
            // which location permission this is depends on that call.
            add(new PermissionRequest(R.string.PermissionJustificationCoarseLocation,
                    PermissionHelper.getNecessaryPermissionToAccessWifiState()).setApiVersionItBecomesRelevant(26)); // fine (GPS) or coarse (WIFI) necessary to access WIFI state from API LEVEL 26 (android 8) on
            // ACCESS_BACKGROUND_LOCATION exists from Android 10 (API 29), hence the separate
            // justification and the later level.
            add(new PermissionRequest(R.string.PermissionJustificationBackgroundLocation,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION).setApiVersionItBecomesRelevant(29));
        }};
    }
}
