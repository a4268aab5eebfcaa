/*
 * Reports SIP support when the running Android API level is Gingerbread or higher.
 */
package com.calnetro.experimental.XSIP;

import android.os.Build;

public class XSIPAndroidSupport
{
    public static boolean doesDeviceSupportSIP() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD);
    }
}
