/*
 * Makes every item of this kind ignorable, and ignoring calls doNotAskAgainBasedOnConfig. Both
 * subclasses shown here combine permittedToAskBasedOnConfig with their API check in
 * isPermissionRelevantForOSVersion.
 */
package com.valvolia.permissions;

import android.app.Activity;

/** An item whose asking is switched by an app setting; ignoring it clears that setting. */
public abstract class BasePermissionGrantingWithConfigListItem extends BasePermissionGrantingListItem {
	public BasePermissionGrantingWithConfigListItem(Activity activity, int permissionNameRID, int shortDescriptionRID,
			int justificationRID) {
		super(activity, permissionNameRID, shortDescriptionRID, justificationRID);
	}

	protected abstract boolean permittedToAskBasedOnConfig();

	protected abstract void doNotAskAgainBasedOnConfig();

	@Override
	public boolean canBeIgnored() {
		return true;
	}

	@Override
	public void ignorePermission() {
		doNotAskAgainBasedOnConfig();
	}
}
