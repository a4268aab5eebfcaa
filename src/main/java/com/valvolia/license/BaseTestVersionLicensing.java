/*
 * Decides whether a trial period is over, using first and last use dates kept in a named
 * preference store through ValueStorageHelper. Each CheckIsTestTimeOver call records the dates
 * first. It then classifies the app by its package name and compares the stored dates against a
 * 14-day window and the device clock. DetermineAppType matches the running package name against
 * the free and full names given to the constructor. Subclasses supply the Context.
 */
package com.valvolia.license;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.calendarcontactsyncui.storage.ValueStorageHelper;
import com.valretor.StringUtilsNew;

import java.util.Date;

public abstract class BaseTestVersionLicensing {
    /**
     * Store name shared by the date getters and SetUseDatesIfNecessary, so all of them read and
     * write the same entries.
     */
    private final String prefStorageName = "TestVersionLicensing";

    private final String packageNameFreeVersion;
    private final String packageNameFullVersion;

    private final long freeToUseTimeSpanMillisec;

    private final String firstUseDateConfigValue = "firstUseDateConfigValue";
    private final String lastUseDateConfigValue = "lastUseDateConfigValue";

    public BaseTestVersionLicensing(String packageNameFree, String packageNameFull) {
        // 14 days × 24 h × 60 min × 60 s × 1000 ms = 1,209,600,000 ms; the L suffix keeps the
        // product in long arithmetic.
        freeToUseTimeSpanMillisec = 14L * 24 * 60 * 60 * 1000;
        this.packageNameFreeVersion = packageNameFree;
        this.packageNameFullVersion = packageNameFull;
    }

    /**
     * The result starts as true and stays true when a date is missing or an exception occurs. Any
     * app type other than TestRelease also returns true.
     */
    public boolean CheckIsTestTimeOver() {
        boolean resultIsTimeOver = true;

        // Runs before the release check, so use dates are recorded for every app type. It sets the
        // last use date to now, which makes the comparison below effectively against the current
        // time.
        SetUseDatesIfNecessary();

        try {
            if (!CheckIsThisTestRelease()) {
                return true;
            }

            Date firstUsageDate = getFirstUseDate();
            Date lastUsageDate = getLastUseDate();

            if (firstUsageDate == null || lastUsageDate == null) {
                MyLogger.Log(MessageType.Debug, "There has been an error getting the dates for test period calculations!");
            } else {
                // The cutoff is the last use minus 14 days. With first use on day 0, a last use on
                // day 15 gives a cutoff of day 1; first use is before it, so time is over. A last
                // use on day 10 gives a cutoff of day −4, so the trial continues.
                Date firstUseDatePlus2Weeks = new Date(lastUsageDate.getTime() - freeToUseTimeSpanMillisec);
                boolean didUserUseThisAppFor2Weeks = firstUsageDate.before(firstUseDatePlus2Weeks);

                resultIsTimeOver = didUserUseThisAppFor2Weeks;

                // user set the time on the device to something before the date of the
                // first usage of this app. This ends the test period.
                Date currentDate = new Date();
                // A first use later than the current clock means the clock was set back, and this
                // forces the result to true whatever the window check gave.
                boolean isTimeSetBeforeInitialFirstUsage = firstUsageDate.after(currentDate);
                if (isTimeSetBeforeInitialFirstUsage) {
                    resultIsTimeOver = true;
                    MyLogger.Log(MessageType.Debug, "The current time is set to a value which is before the first use of this app. This disables the test period!");
                }

                MyLogger.Log(MessageType.Debug, "Is test version: " + CheckIsThisTestRelease() + " Test time is over:" + resultIsTimeOver);

                MyLogger.Log(MessageType.Debug, "First use date:" + firstUsageDate.toString());
                MyLogger.Log(MessageType.Debug, "Last use date:" + lastUsageDate.toString());
            }

        } catch (Exception error) {
            MyLogger.Log(error, "Error checking test time!");
        }


        return resultIsTimeOver;
    }

    public boolean CheckIsThisTestRelease() {
        EAppType appType = DetermineAppType();

        return appType == EAppType.TestRelease;
    }

    /**
     * Defaults to FullRelease, so an unknown package name or any exception yields FullRelease.
     * Names are compared case-insensitively.
     */
    public EAppType DetermineAppType() {
        EAppType appType = EAppType.FullRelease;

        try {
            Context context = getContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo mPackageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            String packageName = mPackageInfo.packageName;

            if (StringUtilsNew.EqualsIgnoreCaseAndNull(packageName, this.packageNameFreeVersion)) {
                appType = EAppType.TestRelease;
            } else if (StringUtilsNew.EqualsIgnoreCaseAndNull(packageName, this.packageNameFullVersion)) {
                appType = EAppType.FullRelease;
            } else {
                MyLogger.Log(MessageType.Warn, "Could not determine app type. Checked:" + packageName);
            }
        } catch (Exception error) {
            MyLogger.Log(error, "Error during determining app type!");
        }

        return appType;
    }

    protected abstract Context getContext();

    /**
     * Each getter builds a fresh ValueStorageHelper over the same store; a null result is treated
     * by SetUseDatesIfNecessary as not yet recorded.
     */
    private Date getFirstUseDate() {
        ValueStorageHelper valueHelper = new ValueStorageHelper(getContext(), this.prefStorageName);
        Date foundDate = valueHelper.getDate(this.firstUseDateConfigValue);

        return foundDate;
    }

    private Date getLastUseDate() {
        ValueStorageHelper valueHelper = new ValueStorageHelper(getContext(), this.prefStorageName);
        Date foundDate = valueHelper.getDate(this.lastUseDateConfigValue);
        return foundDate;
    }

    /**
     * The first use date is written only once, when none is stored, so later calls never move the
     * start of the trial.
     */
    private void SetUseDatesIfNecessary() {
        ValueStorageHelper valueHelper = new ValueStorageHelper(getContext(), this.prefStorageName);

        if (getFirstUseDate() == null) {
            valueHelper.setDate(this.firstUseDateConfigValue, new Date());
        }

        // always set the last use date
        valueHelper.setDate(this.lastUseDateConfigValue, new Date());
    }
}
