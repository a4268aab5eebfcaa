/*
 * Presents hints, toasts and dialogs to the user. Dialogs are not built here: each one is wrapped
 * in an ApplicationUserInformationEvent, given its buttons, and fired through AppState's event
 * hub, where a registered listener such as DisplayUserInfos shows it. One-time hints check a flag
 * in AppState's settings, show the message and then clear the flag, so they appear once. Toasts
 * are posted directly to the UI thread of the last active activity. Most public entry points catch
 * and log any exception, so a display failure does not reach the caller.
 */
package com.taltarel.android.displayuserinfos;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import com.listutils.ArrayHelper;
import com.listutils.ListHelper;
import com.messageLog.MyLogger;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.valretor.StringUtilsNew;
import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.library.R;
import com.taltarel.android.logger.LoggerHelper;

public class DisplayHints {

    /**
     * Resolves the resource text and, only when insert values are given, fills its format
     * placeholders; for example a text "%s of %s" with inserts "3" and "10" becomes "3 of 10".
     */
    public static void DisplayToast(int stringid, String... insert) {

        try {
            String text = DisplayHelper.HELPER.GetStringForId(stringid);

            if (ArrayHelper.HasValues(insert)) {
                // The cast hands the string array over as the varargs list itself, so each entry
                // fills one placeholder in order.
                text = String.format(text, (Object[]) insert);
            }

            final String finalText = text;

            DisplayToast(finalText);
        } catch (Exception e) {
            MyLogger.Log(e, "Error displaying toast!");
        }
    }

    /**
     * Toast display must happen on the UI thread, so the toast is wrapped in a runnable and posted
     * through the last active activity; if reaching that activity or posting fails, the exception
     * is logged and no toast appears.
     */
    public static void DisplayToast(final String text) {
        try {

            Runnable toastAction = new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppState.getInstance().getRunningState().getApplicationContext(), text, Toast.LENGTH_LONG).show();
                }
            };

            AppState.getInstance().getRunningState().getLastActiveActivity().runOnUiThread(toastAction);
        } catch (Exception e) {
            MyLogger.Log(e, "Error displaying toast!");
        }
    }

    /**
     * Returns a runnable that opens the privacy policy page in a browser through an ACTION_VIEW
     * intent, using the activity that is last active when the runnable runs, not when it is
     * created.
     */
    public static Runnable getPrivacyPolicyRunnable() {
        return new Runnable() {

            @Override
            public void run() {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                browserIntent.setData(Uri.parse("http://privacy.example/apache2-default/seite/privacy.html"));
                AppState.getInstance().getRunningState().getLastActiveActivity().startActivity(browserIntent);

            }
        };
    }

    /**
     * Shows the hint on every call, with no setting check, and afterwards turns off the
     * first-startup hint setting.
     */
    public void DisplayAdminDisabledConfigEditingHint() {
        try {
            String message = AppState.getInstance().getRunningState().getApplicationContext().getString(R.string.AdminDisabledEditingDialogHint);

            DisplayOKDialog(message);

            AppState.getInstance().getSettings().SetDisplayFirstStartupHint(false);
        } catch (Exception e) {
            MyLogger.Log(e, "Error displaying admin disabled config editing hint!");
        }
    }

    public void DisplayAndroid8AndLaterCoarseLocationPermissionHint() {
        try {
            // SDK level 26 is Android 8.0; on older versions the method does nothing.
            if (Build.VERSION.SDK_INT >= 26) {
                String message = DisplayHelper.HELPER.GetStringForId(R.string.HintWifiFeatureAndroid81);

                DisplayOKDialog(message);
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error displaying android 8.1 coarse location permission hint!");
        }
    }

    public void DisplayAssignContactsHint() {
        try {
            // The flag is cleared only after the dialog event has been fired, so if showing the
            // hint throws, the flag stays set and the hint is offered again on the next call.
            if (AppState.getInstance().getSettings().DisplayAssignContactsHint()) {
                DisplayOKDialog(DisplayHelper.HELPER.GetStringForId(R.string.AssignContactsPossibleHint));

                AppState.getInstance().getSettings().SetDisplayAssignContactsHint(false);
            }

        } catch (Exception e) {
            MyLogger.Log(e, "Error displaying admin disabled config editing hint!");
        }
    }

    public void DisplayConfiguredSourcesOverviewHintIfNecessary() {
        try {
            // Both conditions must hold: the setting is on, and at least one web contact entry is
            // stored. Because of short-circuit evaluation, the database is queried only while the
            // setting is still on.
            if (AppState.getInstance().getSettings().DisplayServerConfigurationsOverviewHint() &&
                    ListHelper.HasValues(new DBAppAccessLayer().GetAllDBAppWebContactEntrys())) {

                // Unlike the other one-time hints, the flag is cleared before the event is fired,
                // so a failure while firing still prevents the hint from repeating.
                AppState.getInstance().getSettings().SetServerConfigurationsOverviewHint(false);

                ApplicationUserInformationEvent infoEvent = new ApplicationUserInformationEvent(this, true, DisplayHelper.HELPER.GetStringForId(R.string.WebContactOverviewEditHint));

                AppState.getInstance().getAppEvents().fireUserInformation(infoEvent);
            }

        } catch (Exception e) {
            MyLogger.Log(e, "Error displaying WebContact overview hint!");
        }
    }

    public void DisplayCreateWebContactHelpTextHint() {
        try {
            if (AppState.getInstance().getSettings().getDisplayWebContactCreateHelpHint()) {
                String message = AppState.getInstance().getRunningState().getApplicationContext().getString(R.string.DialogWebContactStyleChooserHelpText);

                DisplayOKDialog(message);

                AppState.getInstance().getSettings().setDisplayWebContactCreateHelpHint(false);
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error displaying no WebContact create help text hint!");
        }
    }

    /**
     * Resolves the message and both button labels from resource IDs, then delegates to the string
     * overload.
     */
    public void DisplayDialog(int textID, final Runnable executeOnButtonLeft, final Runnable executeOnButtonRight, int stringYes, int stringNo) {
        final String text = DisplayHelper.HELPER.GetStringForId(textID);

        final String ok = DisplayHelper.HELPER.GetStringForId(stringYes);
        final String cancel = DisplayHelper.HELPER.GetStringForId(stringNo);

        DisplayDialog(text, executeOnButtonLeft, executeOnButtonRight, ok, cancel);
    }

    /**
     * Builds a two-button dialog event: the left button runs executeOnButtonLeft and the right
     * button runs executeOnButtonRight. A null or empty label falls back to the standard Yes or No
     * button. Either runnable may be null, in which case that button only closes the dialog.
     */
    public void DisplayDialog(String text, final Runnable executeOnButtonLeft, final Runnable executeOnButtonRight, String stringYes, String stringNo) {
        try {
            final ApplicationUserInformationEvent infoEvent = new ApplicationUserInformationEvent(this, true, text);

            final Activity lastActivity = AppState.getInstance().getRunningState().getLastActiveActivity();

            Runnable toExecuteLeft = new Runnable() {

                @Override
                public void run() {
                    if (executeOnButtonLeft != null) {
                        // The action is not run inline; it is posted to a Handler on the clicking
                        // thread's looper and runs about 500 ms after the button press.
                        new Handler().postDelayed(executeOnButtonLeft, 500L);
                    }
                }
            };

            // A null or empty label selects the standard Yes button built with the last active
            // activity; DisplayYesNoDialog always passes null labels, so it always takes this
            // branch.
            if (StringUtilsNew.IsNotNullOrEmpty(stringYes)) {
                DialogHelperNew.ButtonAction leftButton = DialogHelperNew.buttonGenerator(stringYes, toExecuteLeft);

                infoEvent.addDialogButtons(leftButton);
            } else {
                DialogHelperNew.ButtonAction leftButton = DialogHelperNew.buttonGenerator(lastActivity, DialogHelperNew.DefaultButtonType.Yes, toExecuteLeft);

                infoEvent.addDialogButtons(leftButton);
            }

            Runnable toExecuteRight = new Runnable() {

                @Override
                public void run() {
                    if (executeOnButtonRight != null) {
                        new Handler().postDelayed(executeOnButtonRight, 500L);
                    }
                }
            };

            // The same fallback applies to the right button, which gets the standard No button
            // when no label is given.
            if (StringUtilsNew.IsNotNullOrEmpty(stringNo)) {
                DialogHelperNew.ButtonAction rightButton = DialogHelperNew.buttonGenerator(stringNo, toExecuteRight);

                infoEvent.addDialogButtons(rightButton);
            } else {
                DialogHelperNew.ButtonAction rightButton = DialogHelperNew.buttonGenerator(lastActivity, DialogHelperNew.DefaultButtonType.No, toExecuteRight);

                infoEvent.addDialogButtons(rightButton);
            }

            // Buttons are added left first, then right, and the finished event goes to every
            // user-information listener on the hub.
            AppState.getInstance().getAppEvents().fireUserInformation(infoEvent);
        } catch (Exception e) {
            MyLogger.Log(e, "error during display dialog");
        }
    }

    public void DisplayExportHint() {
        try {
            // Shown once: the setting is cleared after the hint has been fired.
            if (AppState.getInstance().getSettings().getDisplayExportHint()) {
                String message = DisplayHelper.HELPER.GetStringForId(R.string.DisplayExportHint);

                DisplayOKDialog(message);

                AppState.getInstance().getSettings().setDisplayExportHint(false);
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error displaying export adressbooks hint!");
        }
    }

    public void DisplayFirstStartupHint() {
        try {
            // Uses the same one-time pattern as the other hints, with the flag cleared only after
            // DisplayOKDialog returns.
            if (AppState.getInstance().getSettings().DisplayFirstStartupHint()) {
                String message = AppState.getInstance().getRunningState().getApplicationContext().getString(R.string.FirstStartupHintText);

                DisplayOKDialog(message);

                AppState.getInstance().getSettings().SetDisplayFirstStartupHint(false);
            }

        } catch (Exception e) {
            MyLogger.Log(e, "Error displaying first startup hint!");
        }
    }

    public void DisplayImportHintIfNecessary() {
        try {
            // A toast appears only when automatic import is off and the data storage reports
            // pending parse information; with auto import on, nothing is shown.
            if (!AppState.getInstance().getSettings().getUseAutoImport()) {
                // check if there is something to import
                if (AppState.getInstance().getDataStorage().GetHasParseInformations()) {
                    // The text is already resolved here, so the string overload of DisplayToast is
                    // used rather than the resource-ID overload.
                    DisplayToast(DisplayHelper.HELPER.GetStringForId(R.string.ImportReadyHint));
                }
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error displaying admin disabled config editing hint!");
        }
    }

    public void DisplayNoWebContactAvailableHint() {
        try {

            // Unlike the one-time hints, this warning has no setting check and is shown on every
            // call.
            DisplayOKDialog(R.string.DialogWarningNoWebiCalAvailable);
        } catch (Exception e) {
            MyLogger.Log(e, "Error displaying no WebContact available hint!");
        }
    }

    public void DisplayOKDialog(int infoID) {
        DisplayOKDialog(DisplayHelper.HELPER.GetStringForId(infoID));
    }

    /**
     * A null or empty message fires no event; otherwise the event carries no buttons, so whatever
     * the listener shows by default acts as the single OK action.
     */
    public void DisplayOKDialog(String message) {
        if (!StringUtilsNew.IsNullOrEmpty(message)) {
            ApplicationUserInformationEvent infoEvent = new ApplicationUserInformationEvent(this, true, message);

            AppState.getInstance().getAppEvents().fireUserInformation(infoEvent);
        }
    }

    /**
     * Fires a three-button dialog: send log to support, cancel, and privacy policy, in that order.
     * The cancel button has no action attached.
     */
    public void DisplaySendLogfileHint() {
        try {
            final Runnable sendLog = new Runnable() {

                @Override
                public void run() {
                    new LoggerHelper().SendLogToDev();
                }

            };

            final Runnable privacyPolicy = getPrivacyPolicyRunnable();

            // create a dialog with send, cancel and privacy policy buttons
            ApplicationUserInformationEvent dialog = new ApplicationUserInformationEvent(this, true, DisplayHelper.HELPER.GetStringForId(R.string.SendLogfileHint));

            DialogHelperNew.ButtonAction leftButton = DialogHelperNew.buttonGenerator(DisplayHelper.HELPER.GetStringForId(R.string.SendLogfileRequestSupport), sendLog);
            dialog.addDialogButtons(leftButton);

            DialogHelperNew.ButtonAction cancelButton = DialogHelperNew.buttonGenerator(DisplayHelper.HELPER.GetStringForId(R.string.SendLogfileCancel));
            dialog.addDialogButtons(cancelButton);

            DialogHelperNew.ButtonAction privacyButton = DialogHelperNew.buttonGenerator(DisplayHelper.HELPER.GetStringForId(R.string.PrivacyPolicy), privacyPolicy);
            dialog.addDialogButtons(privacyButton);

            AppState.getInstance().getAppEvents().fireUserInformation(dialog);
        } catch (Exception e) {
            MyLogger.Log(e, "Error displaying send logfile hint!");
        }
    }

    /**
     * Wraps the hint in a runnable so it can be handed out and shown later; DisplayUserInfos
     * returns this as its log-file runnable.
     */
    public Runnable DisplaySendLogfileHintRunnable() {
        return new Runnable() {

            @Override
            public void run() {
                DisplaySendLogfileHint();
            }
        };
    }

    /**
     * Shown on every call; no setting records whether the user has already seen it.
     */
    public void DisplayUpdateAvailableHint() {
        try {
            String message = AppState.getInstance().getRunningState().getApplicationContext().getString(R.string.UpdateFoundMessage);

            DisplayOKDialog(message);
        } catch (Exception e) {
            MyLogger.Log(e, "Error displaying Update available hint!");
        }
    }

    /**
     * The No button gets no action, so choosing it only closes the dialog.
     */
    public void DisplayYesNoDialog(int textID, Runnable executeOnYes) {
        DisplayYesNoDialog(textID, executeOnYes, null);
    }

    public void DisplayYesNoDialog(int textID, Runnable executeOnYes, Runnable executeOnNo) {
        final String text = AppState.getInstance().getRunningState().getApplicationContext().getString(textID);

        DisplayYesNoDialog(text, executeOnYes, executeOnNo);
    }

    /**
     * Null labels make DisplayDialog use the standard Yes and No buttons, and each action runs
     * about 500 ms after its button is pressed.
     */
    public void DisplayYesNoDialog(String message, Runnable executeOnYes, Runnable executeOnNo) {
        DisplayDialog(message, executeOnYes, executeOnNo, null, null);
    }

}
