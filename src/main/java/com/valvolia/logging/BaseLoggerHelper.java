/*
 * Collects diagnostics into the MyLogger log and saves or mails it through storage, mail and event
 * hooks that subclasses supply. The diagnostics cover intent contents, device and timezone data,
 * requested permissions and the app version. Permanent streaming registers one listener per
 * process; it appends each log entry to a single file whose Uri is kept in a static field. SaveLog
 * and SendLogToDev do their work on new threads. Both reach SaveLogSynchron, which adds device and
 * settings rows to the log, writes the full text to app storage, and fires Start and Finish
 * application-state events around the write.
 */
package com.valvolia.logging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import com.base.Optional;
import com.ixvelor.ByteUtils;
import com.messageLog.IPermanentLogStream;
import com.messageLog.LogMessage;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.apps.AppVersion;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.email.BaseEMail;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.EWriteFileMode;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.INovelStorageAccess;
import com.valvolia.manufacturer.DeviceManufacturer;
import com.valvolia.userinfo.AppEvents;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.IApplicationState;
import com.draritra.SingleValueResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public abstract class BaseLoggerHelper {

    /**
     * Static, so the listener is registered at most once for the process whichever instance calls
     * EnableWritingPermanentLogStream.
     */
    private static boolean isPermanentLogAlreadyEnabled;

    /**
     * Returns without logging anything for a null intent or one without an action; otherwise each
     * attribute goes out as its own debug entry.
     */
    public static void Log(Intent _intent) {
        try {
            if (_intent == null || _intent.getAction() == null) {
                return;
            }
            MyLogger.Log(MessageType.Debug, "TYPE : " + _intent.getType());

            MyLogger.Log(MessageType.Debug, "ACTION : " + _intent.getAction());
            MyLogger.Log(MessageType.Debug, "SCHEME : " + _intent.getScheme());

            MyLogger.Log(MessageType.Debug, "PACKAGE : " + _intent.getPackage());
            MyLogger.Log(MessageType.Debug, "TOSTRING : " + _intent.toString());
            MyLogger.Log(MessageType.Debug, "FLAGS : " + _intent.getFlags());

            MyLogger.Log(MessageType.Debug, "URI : " + _intent.toUri(0));
            MyLogger.Log(MessageType.Debug, "DESCRIBE CONTENTS : " + _intent.describeContents());
            MyLogger.Log(MessageType.Debug, "DATA STRING : " + _intent.getDataString());
            MyLogger.Log(MessageType.Debug, "CATEGORIES : " + _intent.getCategories());

            if (_intent.getExtras() != null) {
                // EXTRA_TEXT is cast to String, so a non-String value throws ClassCastException;
                // the outer catch then skips the remaining intent attributes.
                MyLogger.Log(MessageType.Debug, "EXTRA_TEXT : " + (String) _intent.getExtras().get(Intent.EXTRA_TEXT));
                MyLogger.Log(MessageType.Debug, "EXTRA STREAM : " + _intent.getExtras().get(Intent.EXTRA_STREAM));

                int size = _intent.getExtras().size();
                MyLogger.Log(MessageType.Debug, "SIZE : " + size);


                MyLogger.Log(MessageType.Debug, "TO STRING : " + _intent.getExtras().toString());
            } else {
                MyLogger.Log(MessageType.Debug, "NO EXTRA !");
            }
            if (_intent.getData() != null) {
                MyLogger.Log(MessageType.Debug, "DATA : " + _intent.getData().toString());
            } else {
                MyLogger.Log(MessageType.Debug, "NO DATA !");
            }
        } catch (Exception error) {
            MyLogger.Log(error, "Error logging intent!");
        }
    }

    /**
     * The flag is checked and set inside this synchronized method, so later calls do nothing. The
     * stream file name is fixed once, at registration.
     */
    public synchronized void EnableWritingPermanentLogStream() {
        if (!isPermanentLogAlreadyEnabled) {
            isPermanentLogAlreadyEnabled = true;

            final String logStreamName = "Stream_" + getBaseLogfileName();
            MyLogger.RegisterPermanentLogStreamListener(new IPermanentLogStream() {
                @Override
                public void newLogEntryArrived(LogMessage logMessage) {
                    INovelStorageAccess storageManager = getStorageManager();
                    byte[] logText = ByteUtils.fromToArray(logMessage.toString());

                    // The first entry creates the file and stores its Uri; later entries append to
                    // that Uri.
                    if (fileUriForPermanantLogStream != null) {
                        if (storageManager.writeFile(logText, fileUriForPermanantLogStream, EWriteFileMode.Append).haveErrorsOccured()) {
                            // if an error occurs during the attach of logs to the existing file, set the file uri to null,
                            // to create a new file during the next new log
                            fileUriForPermanantLogStream = null;
                            MyLogger.Warn("It seems that attaching new log data to an existing log file failed, next time we try to create a new file.");
                        }
                    } else {
                        // Creation also uses Append mode. If creation fails, the Uri stays null
                        // and the next entry tries to create the file again.
                        SingleValueResult<Uri> appendFileResult = storageManager.writeFileToAppStorage(logText, logStreamName, EStorageMimeType.TextFile, EWriteFileMode.Append);

                        if (!appendFileResult.haveErrorsOccured()) {
                            // only set the new file index uri, if the file creation was successfully
                            fileUriForPermanantLogStream = appendFileResult.getResult();
                        } else {
                            MyLogger.Warn("It seems as creating the first log file for the log streaming has failed.");
                        }
                    }
                }
            });
        }
    }

    public abstract String getBaseLogfileName();

    /**
     * Returns an empty string only when the package is not found; other exceptions reach the
     * caller.
     */
    public String getAppVersion() {
        try {
            Context applicationContext = getApplicationContext();
            PackageInfo pInfo = applicationContext.getPackageManager().getPackageInfo( applicationContext.getPackageName(), 0);
            String version = pInfo.versionName;
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            MyLogger.Log(e, "Can't find application version in manifest file!");
            return "";
        }
    }

    /**
     * Any exception gives an empty string.
     */
    public String getPackageName() {
        try {
            Context applicationContext = getApplicationContext();
            return applicationContext.getPackageName();
        } catch (Exception e) {
            MyLogger.Log(e, "Can't find package name manifest file!");
            return "";
        }
    }

    /**
     * Delegates to AppVersion with no exception handling, so failures reach the caller.
     */
    public int getAppVersionCode() {
        Context applicationContext = getApplicationContext();
        return AppVersion.getVersionCode(applicationContext);
    }

    public abstract void logAppSettingsAndPermissions();

    /**
     * Logs one debug entry with a line per requested permission, for example "name, Granted:true"
     * followed by CRLF. A null permission list logs an empty string.
     */
    public void logManifestPermissions() {
        // permission check is only necessary for marshmallow (or higher versions)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        try {
            Context applicationContext = getApplicationContext();
            // The GET_PERMISSIONS flag is needed for PackageInfo.requestedPermissions to be
            // filled.
            PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = packageInfo.requestedPermissions;

            StringBuilder resultText = new StringBuilder();

            if (packageInfo.requestedPermissions != null) {
                for (String permission : packageInfo.requestedPermissions) {
                    resultText.append(permission + ", Granted:" + (applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED));
                    resultText.append("\r\n");
                }
            }

            MyLogger.Debug(resultText.toString());
        } catch (Exception e) {
            MyLogger.Log(e, "Could not check permission state");
        }
    }

    public abstract BaseWorkaroundAppHelper getWorkaroundInstallationState();

    /**
     * Gathers key:value rows and logs them as one debug entry. An exception at any row, including
     * from the workaround state hook, drops the whole entry.
     */
    private void LogDeviceInformations() {
        try {
            TimeZone tz = TimeZone.getDefault();

            List<String> infoRows = new ArrayList<String>();

            infoRows.add("Board:" + Build.BOARD);
            infoRows.add("Brand:" + Build.BRAND);
            infoRows.add("Device:" + Build.DEVICE);
            infoRows.add("Display:" + Build.DISPLAY);
            infoRows.add("Host:" + Build.HOST);
            infoRows.add("Id:" + Build.ID);
            infoRows.add("Manufacturer:" + Build.MANUFACTURER);
            infoRows.add("Model:" + Build.MODEL);
            infoRows.add("Product:" + Build.PRODUCT);
            infoRows.add("Tags:" + Build.TAGS);
            infoRows.add("Type:" + Build.TYPE);
            infoRows.add("User:" + Build.USER);

            infoRows.add("Timezone:" + tz.getID());

            // offsets are converted from milliseconds to hours
            double timeOffsetHours = (double) tz.getRawOffset() / (60.0 * 60.0 * 1000.0);
            infoRows.add("Timezone Offset Raw:" + timeOffsetHours);

            Date now = new Date();
            long millis = now.getTime();
            // getOffset includes daylight saving at this instant, so it can differ from the raw
            // value: a raw 1.0 may log 2.0 in summer.
            double nowTimezoneOffsetHours = (double)  tz.getOffset(millis) / (60.0 * 60.0 * 1000.0);
            infoRows.add("Timezone Offset Current:" + nowTimezoneOffsetHours);

            infoRows.add("AndroidVersion:" + Build.VERSION.SDK_INT);
            infoRows.add("AndroidName:" + Build.VERSION.CODENAME);
            infoRows.add("WorkaroundStatus:" + getWorkaroundInstallationState().isWorkaroundInstalled());

            // isIgnoringBatteryOptimizations exists only from API 23, hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Context context = getApplicationContext();
                String packageName = context.getPackageName();
                PowerManager pwrm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                boolean isIgnoringOptimizations = pwrm.isIgnoringBatteryOptimizations(packageName);

                infoRows.add("Doze Mode Disabled:" + isIgnoringOptimizations);
            }

            MyLogger.Log(MessageType.Debug, "Device information", infoRows);
        } catch (Exception ex) {
            MyLogger.Log(ex, "Error logging device information.");
        }
    }

    /**
     * Returns at once; the save runs on a new thread, and failures are only logged.
     */
    public void SaveLog() {
        try {
            // do the logging of files in an extra thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String logfile = getBaseLogfileName();
                        SaveLogSynchron(logfile);
                    } catch (Exception ex) {
                        MyLogger.Log(ex, "Error saving log information in thread.");
                    }
                }
            }).start();
        } catch (Exception ex) {
            MyLogger.Log(ex, "Error saving log information.");
        }
    }

    /**
     * Shared by the stream listener across all instances. Null means the next log entry must
     * create the file.
     */
    private static Uri fileUriForPermanantLogStream;


    /**
     * The Finish event is in finally, so it fires even when the Start event or the write throws.
     * Any failure gives an empty Optional.
     */
    public Optional<Uri> SaveLogSynchron(String logfile) {

        try {
            getAppEvents().fireApplicationState(new ApplicationStateEvent(getLogSavingApplicationEvent(), ApplicationStateType.Start, "Saving the log information."));
            return SaveLogSynchronWithoutUserInformation(logfile);
        } catch (Exception ex) {
            MyLogger.Log(ex, "Error writing logs.");
        } finally {
            getAppEvents().fireApplicationState(new ApplicationStateEvent(getLogSavingApplicationEvent(), ApplicationStateType.Finish, "Finished saving the log information."));
        }
        return Optional.empty();
    }

    /**
     * Device and settings rows are logged first, so they appear in the text that GetFinalLogText
     * returns. Overwrite mode makes each save replace the earlier file of the same name.
     */
    public Optional<Uri> SaveLogSynchronWithoutUserInformation(String logfile) {
        try {
            LogDeviceInformations();
            logAppSettingsAndPermissions();
            String log = MyLogger.GetFinalLogText(MessageType.Debug);

            INovelStorageAccess localStorageManager = getStorageManager();

            SingleValueResult<Uri> writeFileToAppStorage = localStorageManager.writeFileToAppStorage(ByteUtils.fromToArray(log), logfile, EStorageMimeType.ZipFile, EWriteFileMode.Overwrite);

            if (writeFileToAppStorage.haveErrorsOccured()) {
                MyLogger.Warn("Errors were observed with regards to the logfile saving");
            }

            // A result can carry both errors and a value; the Uri is still returned in that case,
            // after the warning above.
            if (writeFileToAppStorage.hasValue()) {
                return Optional.of(writeFileToAppStorage.getResult());
            }
        } catch (Exception ex) {
            MyLogger.Log(ex, "Error writing logs.");
        }
        return Optional.empty();
    }

    /**
     * On a new thread: saves the log, builds the support mail and hands it to the mail hook.
     * Errors are logged and nothing is sent.
     */
    public void SendLogToDev() {
        try {

            // do the logging of files in an extra thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String logfile = getBaseLogfileName();
                        Optional<Uri> uri = null;
                        uri = SaveLogSynchron(logfile);

                        String mailText = getApplicationContext().getString(R.string.SupportMailText);
                        // The resource string takes two arguments: the version name, then the
                        // version code joined to the package, such as "42 - com.example.app".
                        mailText = String.format(mailText, getAppVersion(), getAppVersionCode() + " - " + getPackageName());

                        String devMailAddress = getDevMailAddress();
                        // Blackberry devices get their own label in the subject; every other
                        // device is reported as Android.
                        String deviceManufacturer = DeviceManufacturer.getManufacturer() == DeviceManufacturer.KnownManufacturers.Blackberry ? "Blackberry" : "Android";
                        String subject = getAppName() + " Logfile Report for " + deviceManufacturer;

                        // The mail still goes out when saving failed; only the note is added.
                        if (Optional.isPresent(uri) == false) {
                            mailText += (System.getProperty("line.separator") + " Note: Logfile could not be attached.");
                        }

                        getMail().sendMail(mailText, subject, devMailAddress, uri);
                    } catch (Exception ex) {
                        MyLogger.Log(ex, "Error sending log information as mail in thread.");
                    }
                }
            }).start();
        } catch (Exception ex) {
            MyLogger.Log(ex, "Error sending log information as mail.");
        }
    }

    /**
     * These hooks are called from the threads started by SaveLog and SendLogToDev and from the
     * stream listener, not only from the caller's thread.
     */
    protected abstract INovelStorageAccess getStorageManager();

    protected abstract AppEvents getAppEvents();

    protected abstract IApplicationState getLogSavingApplicationEvent();

    protected abstract Context getApplicationContext();

    protected abstract BaseEMail getMail();

    protected abstract String getAppName();

    protected abstract String getDevMailAddress();

}
