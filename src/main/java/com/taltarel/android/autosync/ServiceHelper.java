/*
 * Single shared helper bound to ServiceAutoSync, which the base class uses when queueing.
 */
package com.taltarel.android.autosync;

import com.valvolia.autosync.BaseServiceHelper;

public class ServiceHelper extends BaseServiceHelper {
    public static final ServiceHelper HELPER = new ServiceHelper();

    public ServiceHelper() {
        super(ServiceAutoSync.class);
    }
}
