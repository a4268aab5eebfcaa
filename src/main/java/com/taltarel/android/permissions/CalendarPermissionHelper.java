/*
 * Narrows the generic permission helper to the two calendar permissions. Activity and context
 * still come from GenericConSyncPermissionHelper.
 */
package com.taltarel.android.permissions;

import android.Manifest;

import com.valvolia.permissions.PermissionRequest;
import com.taltarel.android.library.R;

import java.util.ArrayList;
import java.util.List;

public class CalendarPermissionHelper extends GenericConSyncPermissionHelper {

    @Override
    protected List<PermissionRequest> getPermissions() {
        // Double-brace initialization builds a new anonymous ArrayList on every call.
        return new ArrayList<PermissionRequest>(){{
            add(new PermissionRequest(R.string.PermissionJustificationReadAndWriteCalendar, Manifest.permission.WRITE_CALENDAR));
            add(new PermissionRequest(R.string.PermissionJustificationReadAndWriteCalendar, Manifest.permission.READ_CALENDAR));
        }};
    }
}
