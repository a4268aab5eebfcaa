/*
 * Base holder for a vCard read from the device; a null vCard means the lookup found nothing.
 */
package com.taltarel.android.devicedatabase;

import com.calnetro.vCard;

public class vCardStorage {
	private vCard vcard;

	public vCard getvCard() {
		return vcard;
	}

	public void setVcard(vCard vcard) {
		this.vcard = vcard;
	}

	public boolean hasvCardElementBeenFound() {
		final boolean workerResult = this.vcard != null ? true : false;
		return workerResult;
	}
}
