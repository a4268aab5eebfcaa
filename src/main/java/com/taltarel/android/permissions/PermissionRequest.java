/*
 * Immutable value pairing a permission name with an int justification id and the API level from
 * which the request applies. The two-argument constructor sets that level to 0, which is below
 * every Android API level.
 */
package com.taltarel.android.permissions;

public class PermissionRequest {

    private final int permissionJustification;
    private final String permission;
    private final int apiVersionItBecomesRelevant;

    public PermissionRequest(int permissionJustification, String permission){
        this(permissionJustification, permission, 0);
    }

    /**
     * Permission request which only becomes relevant from a specific API version on.
     */
    public PermissionRequest(int permissionJustification, String permission, int apiVersionItBecomesRelevant){
        // All fields are final and have no setters, so an instance cannot change after
        // construction.
        this.permissionJustification = permissionJustification;
        this.permission = permission;
        this.apiVersionItBecomesRelevant = apiVersionItBecomesRelevant;
    }

    public int getApiVersionItBecomesRelevant() {
        return apiVersionItBecomesRelevant;
    }

    public String getPermission() {
        return permission;
    }

    public int getPermissionJustification() {
        return permissionJustification;
    }
}
