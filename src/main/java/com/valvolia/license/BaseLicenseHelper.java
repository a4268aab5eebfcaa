/*
 * GetIdForManualLicensing prefers the telephony device id and falls back to
 * getIdForOnlineEnterpriseLicense, which returns the Android id. doesDeviceIDMatchToThisDevice
 * accepts a licence entry that matches either of them. Every failure is logged and ends in a null
 * or non-matching id rather than an exception.
 */
package com.valvolia.license;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.messageLog.MyLogger;
import com.valretor.StringUtilsNew;

/** Device ids that licences are bound to. */
public abstract class BaseLicenseHelper {
    protected abstract Context getContext();

    /**
     * The IMEI where the app may still read it (READ_PHONE_STATE, below API 29), otherwise the
     * Android id.
     */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public String GetIdForManualLicensing() {
        String id = null;
        try {
            Context context = getContext();
            // Below API 23 permissions are granted at install, so READ_PHONE_STATE is checked at
            // runtime only from 23 on. From API 29 the block is skipped entirely.
            if (Build.VERSION.SDK_INT < 29 && (Build.VERSION.SDK_INT < 23
                    || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null)
                    id = tm.getDeviceId();
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Could not read the telephony device id");
        }
        // A null or empty id, whether from no telephony service, a denied permission or an
        // exception, yields the Android id, which may itself be null.
        return StringUtilsNew.IsNullOrEmpty(id) ? getIdForOnlineEnterpriseLicense() : id;
    }

    public String getIdForOnlineEnterpriseLicense() {
        try {
            return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            MyLogger.Log(e, "Could not read the android id");
            return null;
        }
    }

    /** True if the given id (one line of a licence file) names this device. */
    public boolean doesDeviceIDMatchToThisDevice(String deviceID) {
        if (StringUtilsNew.IsNullOrEmpty(deviceID))
            return false;
        String candidate = deviceID.trim();
        // Both sides are trimmed and compared ignoring case, so " Ab12 " matches a device id
        // "aB12". A null device id becomes "", which a non-empty candidate never matches.
        return !candidate.isEmpty() && (candidate.equalsIgnoreCase(nullToEmpty(GetIdForManualLicensing()))
                || candidate.equalsIgnoreCase(nullToEmpty(getIdForOnlineEnterpriseLicense())));
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value.trim();
    }
}
