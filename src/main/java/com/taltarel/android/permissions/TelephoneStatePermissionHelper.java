/*
 * Requests READ_PHONE_STATE on its own. The generic helper adds this permission only when a manual
 * license exists.
 */
package com.taltarel.android.permissions;

import android.Manifest;

import com.valvolia.permissions.PermissionRequest;
import com.taltarel.android.library.R;

import java.util.ArrayList;
import java.util.List;

public class TelephoneStatePermissionHelper extends GenericConSyncPermissionHelper {

    @Override
    protected List<PermissionRequest> getPermissions() {
        return new ArrayList<PermissionRequest>(){{
            add(new PermissionRequest(R.string.PermissionJustificationReadPhoneState, Manifest.permission.READ_PHONE_STATE));
        }};
    }
}
