/*
 * Value holder that pairs a permission string with its justification resource and a relevance
 * range, which defaults to 0..Integer.MAX_VALUE, i.e. every API level. The bounds can be changed
 * after construction through setters that return this, so the calls chain. Nothing here checks the
 * range against the device.
 */
package com.valvolia.permissions;

/**
 * A permission with the string resource explaining it and the API range (inclusive) in which it
 * must be requested. Supersedes com.taltarel.android.permissions.PermissionRequest.
 */
public class PermissionRequest {
	private final int permissionJustification;
	private final String permission;
	private int apiVersionItBecomesRelevant;
	private int apiVersionTillItWasRelevant = Integer.MAX_VALUE;

	public PermissionRequest(int permissionJustification, String permission) {
		this(permissionJustification, permission, 0);
	}

	public PermissionRequest(int permissionJustification, String permission, int apiVersionItBecomesRelevant) {
		this.permissionJustification = permissionJustification;
		this.permission = permission;
		this.apiVersionItBecomesRelevant = apiVersionItBecomesRelevant;
	}

	public int getApiVersionItBecomesRelevant() {
		return apiVersionItBecomesRelevant;
	}

	public PermissionRequest setApiVersionItBecomesRelevant(int apiVersion) {
		this.apiVersionItBecomesRelevant = apiVersion;
		return this;
	}

	public int getApiVersionTillItWasRelevant() {
		return apiVersionTillItWasRelevant;
	}

	/**
	 * Example: new PermissionRequest(res,
	 * perm).setApiVersionItBecomesRelevant(23).setApiVersionTillItWasRelevant(28) covers API 23
	 * through 28.
	 */
	public PermissionRequest setApiVersionTillItWasRelevant(int apiVersion) {
		this.apiVersionTillItWasRelevant = apiVersion;
		return this;
	}

	public String getPermission() {
		return permission;
	}

	public int getPermissionJustification() {
		return permissionJustification;
	}
}
