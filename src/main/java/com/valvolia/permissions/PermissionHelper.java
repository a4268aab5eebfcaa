/*
 * Checks and requests Android runtime permissions. The static checks report whether calendar,
 * wifi-state location, background location and phone-state permissions are granted, and they treat
 * every permission as granted below API 23, where no runtime request exists. The instance side
 * relies on a subclass for the activity, the context and a list of PermissionRequest entries, each
 * valid for a range of API levels. requestPermissions shows an explanatory dialog whose Continue
 * button calls continueRequestPermission. That method asks for only the first relevant permission
 * still missing, behind a dialog with its own justification, so it must be called again to move on
 * to the next one.
 */
package com.valvolia.permissions;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.messageLog.MyLogger;
import com.base.Optional;
import com.listutils.ArrayHelper;
import com.valvolia.calendarcontactsyncui.CustomDialog;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.calendarcontactsyncui.R;
import com.draritra.Tuple;

import java.util.ArrayList;
import java.util.List;

public abstract class PermissionHelper
{


    /**
     * Returns true if the given permission is granted or does not need to be requested
     * @param permissionIdentifier
     * @return
     */
    @SuppressLint("NewApi")
    public static boolean doWeHaveASpecificPermissions(String permissionIdentifier, Context context)
    {
        // Starts as true, so a null context or an exception during the check reports the
        // permission as granted; only a real denial from checkSelfPermission yields false.
        boolean result = true;

        try
        {
            if (context != null)
            {
                if (!mustPermissionsBeRequested())
                {
                    result = true; // we don't need to ask for permissions.
                } else
                {
                    // Below API 23 the permission is granted at install time, so
                    // checkSelfPermission is not called.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                    {
                        result = true;
                    } else
                    {
                        result = context.checkSelfPermission(permissionIdentifier) == PackageManager.PERMISSION_GRANTED;
                    }
                }
            }
        } catch (Exception e)
        {
            MyLogger.Log(e, "Error checking do we have a specific permission for:" + permissionIdentifier);
        }

        // Only denials are logged, which gives a trace of each missing permission checked.
        if (!result)
        {
            MyLogger.Info(permissionIdentifier + " permission was NOT granted.");
        }

        return result;
    }

    /**
     * Returns true if we are able to read and write to your calendars
     * @return
     */
    public static boolean doWeHaveTheCalendarReadWritePermissions(Context context) 
    {
        boolean result = true;

        if (mustPermissionsBeRequested())
        {
            // The non-short-circuit & runs both checks even when the first fails, so each missing
            // calendar permission is logged separately.
            result = doWeHaveASpecificPermissions(Manifest.permission.WRITE_CALENDAR, context) & doWeHaveASpecificPermissions(Manifest.permission.READ_CALENDAR, context);
        }

        return result;
    }

    /**
     * Returns true if we are able to access either fine or course location
     * @return
     */
    public static boolean doWeHaveThePermissionToAccessFineOrCourseLocation(Context context)
    {
        boolean result = true;

        if (mustPermissionsBeRequested())
        {
            // The permission checked depends on the API level: coarse location up to API 28, fine
            // location from API 29.
            result = doWeHaveASpecificPermissions(getNecessaryPermissionToAccessWifiState(), context);
        }

        return result;
    }

    /**
     * Returns true if we are able to access either fine or course location and if we can access it in the background - needed for auto-sync
     * @return
     */
    public static boolean doWeHaveThePermissionToAccessWifiStateForAutoSync(Context context)
    {
        boolean result = true;

        if (mustPermissionsBeRequested())
        {
            // Both values are computed before they are combined, so a denial of either one is
            // logged even if the other also failed.
            boolean r1 = doWeHaveASpecificPermissions(getNecessaryPermissionToAccessWifiState(), context);
            boolean r2 = doWeHaveThePermissionToAccessWifiStateInTheBackground(context);
            result = r1 && r2;
        }

        return result;
    }

    /**
     * Returns true if we are able to access the wifi state in the background
     * @param context
     * @return
     */
    public static boolean doWeHaveThePermissionToAccessWifiStateInTheBackground(Context context)
    {
        boolean result = true;

        if (mustPermissionsBeRequested())
        {
            // Empty below API 29; the result then stays true, so on API 23 to 28 background access
            // counts as granted.
            Optional<String> permission = getNecessaryPermissionToAccessWifiStateInTheBackground();

            if (Optional.isPresent(permission))
            {
                result = doWeHaveASpecificPermissions(permission.get(), context);
            }
        }

        return result;
    }

    /**
     * Returns true if we are able to access the phones state
     * @return
     */
    public static boolean doWeHaveTheTelephoneStatePermissions(Context context)
    {
        boolean result = true;
        if (mustPermissionsBeRequested())
        {
            String permissionIdentifier = Manifest.permission.READ_PHONE_STATE;
            result = doWeHaveASpecificPermissions(permissionIdentifier, context);
        }

        return result;
    }

    /**
     * Returns the location permission needed to query the wifi state on this Android version
     * @return
     */
    public static String getNecessaryPermissionToAccessWifiState()
    {
        // Example: on API 28 (P) the check returns ACCESS_COARSE_LOCATION; on API 29 it keeps
        // ACCESS_FINE_LOCATION.
        String result = Manifest.permission.ACCESS_FINE_LOCATION;

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P)
        {
            // up to Android 9 the coarse location permission is used
            result = Manifest.permission.ACCESS_COARSE_LOCATION;
        }

        return result;
    }

    /**
     * The ACCESS_BACKGROUND_LOCATION is only applicable to Android 10 and higher:
     * @return
     */
    public static Optional<String> getNecessaryPermissionToAccessWifiStateInTheBackground()
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
        {
            // Below API 29 there is no background location permission to check, which callers
            // treat as granted.
            return Optional.empty();
        }
        return Optional.of(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    private static boolean mustPermissionsBeRequested()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M; // android version 23
    }

    /**
     * Asks for the first relevant permission that is not granted yet
     */
    public void continueRequestPermission()
    {
        try
        {
            // The outer check avoids building any dialog when everything relevant is already
            // granted; the loop below then finds which permission is missing.
            if (mustPermissionsBeRequested() && isAtLeastOnePermissionNotGranted())
            {
                List<Tuple<Integer, String>> perms = getRelevantPermissions();

                // The order of getPermissions() sets the request order, because the first
                // ungranted entry wins.
                for (final Tuple<Integer, String> eachPerm : perms)
                {
                    if (isPermissionGranted(eachPerm) == false)
                    {
                        requestSpecificPermission(eachPerm);

                        // we only ask permission one at a time:
                        return;
                    }
                }

            }
        } catch (Exception e)
        {
            MyLogger.Log(e, "Error continuing on with the permissions requests");
        }
    }

    public boolean doWeHaveThePermissionToAccessWifiStateForAutoSync()
    {
        return doWeHaveThePermissionToAccessWifiStateForAutoSync(getContext());
    }

    /**
     * Element1 of each tuple is the justification string resource id and element2 is the
     * permission name, as used by the dialogs and checks below.
     */
    private List<Tuple<Integer, String>> getRelevantPermissions()
    {
        List<Tuple<Integer, String>> result = new ArrayList<Tuple<Integer, String>>();

        List<PermissionRequest> permEliminatedByVersionNumber = getPermissions();

        // eliminate permissions that are not relevant for the current API version
        for (PermissionRequest eachPermission : permEliminatedByVersionNumber)
        {
            // Both bounds are inclusive. Example: an entry relevant from 23 till 28 is kept on API
            // 28 and dropped on API 29.
            if (Build.VERSION.SDK_INT >= eachPermission.getApiVersionItBecomesRelevant() && Build.VERSION.SDK_INT <= eachPermission.getApiVersionTillItWasRelevant())
            {
                result.add(new Tuple<Integer, String>(eachPermission.getPermissionJustification(), eachPermission.getPermission()));
            }
        }

        return result;
    }

    private boolean isAtLeastOnePermissionNotGranted()
    {
        boolean result = false;
        List<Tuple<Integer, String>> perms = getRelevantPermissions();

        for (final Tuple<Integer, String> eachPerm : perms)
        {
            if (isPermissionGranted(eachPerm) == false)
            {
                result = true;
                break;
            }
        }

        return result;
    }

    @SuppressLint("NewApi")
    private boolean isPermissionGranted(final Tuple<Integer, String> currentPermToCheck)
    {
        // A null tuple counts as not granted.
        boolean result = false;

        if (currentPermToCheck != null)
        {
            // Only reached after mustPermissionsBeRequested() has returned true, which keeps this
            // API 23 call off older devices; the NewApi lint check is suppressed for that reason.
            result = getContext().checkSelfPermission(currentPermToCheck.getElement2()) == PackageManager.PERMISSION_GRANTED;
        }

        return result;
    }

    public void logPermissions()
    {
        if (mustPermissionsBeRequested())
        {
            List<Tuple<Integer, String>> perms = getRelevantPermissions();

            for (Tuple<Integer, String> eachPerm : perms)
            {

                if (isPermissionGranted(eachPerm) == false)
                {
                    MyLogger.Warn("Permission NOT granted:" + eachPerm.getElement2());
                } else
                {
                    MyLogger.Info("Permission granted:" + eachPerm.getElement2());
                }
            }
        }
    }

    public void requestPermissions()
    {
        try
        {
            if (mustPermissionsBeRequested() && isAtLeastOnePermissionNotGranted())
            {
                // The same helper instance is captured by the decline runnable so that its hint
                // dialog is shown through it.
                DialogHelperNew dialogHelper = new DialogHelperNew();

                // Declining requests nothing; it only shows a hint with a close button, and
                // requestPermissions must be called again to restart the flow.
                Runnable runableDeclinePermission = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        dialogHelper.displayDialog(getActivity(), CustomDialog.DialogType.Info, getActivity().getString(R.string.PermissionJustificationDeclineHint),
                                DialogHelperNew.closeButton(getActivity())).show();
                    }
                };

                // Continue starts the one-permission-at-a-time chain.
                Runnable runablCheckPermissions = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        continueRequestPermission();
                    }
                };


                DialogHelperNew.ButtonAction[] buttons = ArrayHelper.toArray(

                        DialogHelperNew.buttonGenerator(getActivity().getString(R.string.PermissionJustificationContinue), runablCheckPermissions),
                        DialogHelperNew.buttonGenerator(getActivity().getString(R.string.PermissionJustificationDecline), runableDeclinePermission));

                // This general justification dialog comes before any per-permission dialog.
                dialogHelper.displayDialog(getActivity(), CustomDialog.DialogType.Info, getActivity().getString(R.string.PermissionJustificationHint), buttons).show();
            }
        } catch (Exception e)
        {
            MyLogger.Log(e, "Issue requesting permissions");
        }
    }

    @SuppressLint("NewApi")
    private void requestSpecificPermission(final Tuple<Integer, String> eachPerm)
    {
        // Passes request code 0 for every permission, so the activity's result callback cannot
        // tell the requests apart by code and must look at the permission names.
        final Runnable runAskGrant = new Runnable()
        {
            @Override
            public void run()
            {
                getActivity().requestPermissions(new String[] { eachPerm.getElement2() }, 0);
            }
        };

        DialogHelperNew dialogHelper = new DialogHelperNew();

        DialogHelperNew.ButtonAction[] buttons = ArrayHelper.toArray(

                DialogHelperNew.buttonGenerator(getActivity().getString(R.string.PermissionJustificationContinue), runAskGrant),
                DialogHelperNew.buttonGenerator(getActivity().getString(R.string.PermissionJustificationDecline)));

        // The justification text comes from the tuple's string resource id, so each permission
        // shows its own explanation.
        dialogHelper.displayDialog(getActivity(), CustomDialog.DialogType.Info, getActivity().getString(eachPerm.getElement1()), buttons).show();
    }

    /**
     * Used for both dialogs and system permission requests; must be non-null whenever
     * requestPermissions or continueRequestPermission runs.
     */
    protected abstract Activity getActivity();

    protected abstract Context getContext();

    /**
     * Supplies the candidate permissions with their API range and justification;
     * getRelevantPermissions calls it again on every check.
     */
    protected abstract List<PermissionRequest> getPermissions();
}
