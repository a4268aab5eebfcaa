/*
 * checkFingerprint compares the fingerprint stored on a configuration with the one an operation
 * just saw. It always stores the latest value, and only on a real change does it log a warning and
 * raise an Issues notification through the subclass. The return value tells the caller whether
 * such a change was reported.
 */
package com.valvolia.fingerprint;

import android.content.Context;

import com.messageLog.MyLogger;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.notifications.ENotficatonTypes;

/**
 * Trust on first use: the first fingerprint seen for a configuration is stored; a later, different
 * one is stored as well and the user is notified (the sync itself is not blocked).
 */
public abstract class BaseCertificateFingerprintHelper {
    protected abstract boolean shouldCheckCertFingerprints();

    protected abstract Context getAppContext();

    protected abstract void displayNotification(String title, String message, ENotficatonTypes type);

    /** Returns true when the fingerprint changed (and the user was notified). */
    public boolean checkFingerprint(ICertCheckConfig config, String configName, IReadFingerprintDetails details) {
        // Nothing happens, not even storing, when input is missing, when no fingerprint was
        // identified, or when the subclass turns checks off.
        if (config == null || details == null || !details.wasAbleToIdentifyFingerprint() || !shouldCheckCertFingerprints()) return false;
        String known = config.getServerCertificateFingerprint();
        String latest = details.mostRecentFingerprint();
        // The new value is stored before comparing, so from now on it is the accepted one and each
        // change is reported only once.
        config.setServerCertificateFingerprint(latest);
        // Examples: stored empty, seen "AB:CD" gives first use, stored, false. Stored "ab:cd",
        // seen "AB:CD" gives case ignored, false. Stored "11:22", seen "AB:CD" gives notify, true.
        if (known == null || known.isEmpty() || known.equalsIgnoreCase(latest)) return false;
        MyLogger.Warn("Server fingerprint of " + configName + " changed from " + known + " to " + latest);
        Context context = getAppContext();
        displayNotification(context.getString(R.string.NotificationCertificateComparisonFailedTitle),
                context.getString(R.string.NotificationNewFingerprintInfo, configName), ENotficatonTypes.Issues);
        return true;
    }
}
