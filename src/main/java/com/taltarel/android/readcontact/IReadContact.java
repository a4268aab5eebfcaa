/*
 * Contract of the contact readers: read a contact by id for a given vCard version.
 */
package com.taltarel.android.readcontact;

import com.taltarel.android.devicedatabase.vCardContactDeviceStorage;
import com.calnetro.vcardversion.vCardVersionEnum;

public interface IReadContact {

    vCardContactDeviceStorage readContact(long id, vCardVersionEnum vCardVersion);

}
