/*
 * Converts state and user information events into Android UI. Start opens an indeterminate
 * progress dialog per state name, PieceOfWork updates its text and Finish closes it. User
 * information is shown as a toast or a dialog. Every handler posts its work to the main looper, so
 * all maps are touched only on the main thread and need no locks. When no activity can show
 * anything, texts go to DisplayAsNotification, dialogs are queued (at most ten) and running states
 * are remembered. Override() must be called when an activity is shown again; it rebuilds the
 * progress dialogs for that activity and drains the queue.
 */
package com.valvolia.userinfo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.listutils.ArrayHelper;
import com.messageLog.MyLogger;
import com.notifications.NotificationHandler;
import com.notifications.RawTextNotification;
import com.valvolia.apps.EKnownApps;
import com.valvolia.calendarcontactsyncui.CustomDialog;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.calendarcontactsyncui.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns bus events into UI: a progress dialog per running state (Start .. Finish), dialogs or
 * toasts for user information. Without a visible activity, texts go out as notifications and
 * dialogs wait in a queue until an activity is shown again (Override()).
 */
public abstract class BaseDisplayUserInfos {
    /**
     * Once ten dialogs are waiting, further dialog events are still sent as notifications but are
     * not queued.
     */
    private static final int MAX_QUEUED_DIALOGS = 10;

    protected final EKnownApps appType;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread fired the
     * event.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /** running states (by name) with their latest text; re-shown on a new activity */
    private final Map<String, String> runningStates = new LinkedHashMap<String, String>();
    /**
     * Open dialogs keyed like runningStates. Entries can be missing for running states that
     * started while nothing was displayable.
     */
    private final Map<String, ProgressDialog> progressDialogs = new LinkedHashMap<String, ProgressDialog>();
    private final List<ApplicationUserInformationEvent> queuedDialogs = new ArrayList<ApplicationUserInformationEvent>();

    /**
     * Both calls below invoke subclass code before the subclass constructor body has run, so
     * overrides may rely only on state that exists by then.
     */
    public BaseDisplayUserInfos(EKnownApps appType) {
        this.appType = appType;
        RegisterDisplayInfoEvents();
        registerForNotificationTexts();
    }

    protected abstract void DisplayAsNotification(String message);

    protected abstract Activity getActivity();

    protected abstract NotificationHandler[] getNotificationHandler();

    protected abstract Runnable getRunnableToCreateLogfiles();

    protected abstract boolean isAnActivityDisplayed();

    protected abstract void RegisterDisplayInfoEvents();

    /**
     * Texts converted by the notification handlers update the message of the open progress
     * dialogs.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void registerForNotificationTexts() {
        // A null array or null entries simply register nothing.
        NotificationHandler[] handlers = getNotificationHandler();
        if (handlers == null) {
            return;
        }
        for (NotificationHandler handler : handlers) {
            if (handler == null) {
                continue;
            }
            // The converter has a side effect: besides returning the raw text, it pushes that text
            // into every open progress dialog.
            handler.registerForNotification(new NotificationHandler<RawTextNotification, RawTextNotification.RawTextNotificationType>() {
                @Override
                public String convertNotificationToDisplayText(RawTextNotification notification,
                                                               RawTextNotification.RawTextNotificationType type) {
                    String text = notification == null ? null : notification.getRawText();
                    if (text != null) {
                        // updateProgressText posts to the main thread, so this callback may be
                        // invoked from any thread.
                        updateProgressText(text);
                    }
                    return text;
                }

                @Override
                public RawTextNotification.RawTextNotificationType[] relevantNotificationType() {
                    return ArrayHelper.toArray(RawTextNotification.RawTextNotificationType.RawNotificationText);
                }
            });
        }
    }

    /**
     * Always posts, even when the caller is already on the main thread, so the action runs later
     * and in posting order. Exceptions are logged instead of propagating into the looper.
     */
    private void runOnUi(final Runnable action) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    action.run();
                } catch (Exception e) {
                    MyLogger.Log(e, "Error displaying user information");
                }
            }
        });
    }

    /**
     * A dialog needs a live, non-finishing activity, and the subclass must also report one as
     * displayed.
     */
    private boolean canDisplay() {
        Activity activity = getActivity();
        return activity != null && !activity.isFinishing() && isAnActivityDisplayed();
    }

    public void HandleApplicationStateEvent(final ApplicationStateEvent event) {
        if (event == null || event.get_applicationState() == null || event.getType() == null) {
            return;
        }
        // Keyed by name(), so two enum constants with the same name from different state enums
        // share one running entry and one dialog.
        final String key = event.get_applicationState().name();
        // A missing text becomes empty for Start; PieceOfWork checks the original text below
        // instead.
        final String text = event.get_text() == null ? "" : event.get_text();
        runOnUi(new Runnable() {
            @Override
            public void run() {
                switch (event.getType()) {
                    case Start:
                        // The state is recorded even when no dialog can be shown, so Override()
                        // can show it later.
                        runningStates.put(key, text);
                        showProgressDialog(key, text);
                        break;
                    case PieceOfWork:
                        // Progress for a state that never started, or progress with a null text,
                        // is ignored and keeps the previous message.
                        if (runningStates.containsKey(key) && event.get_text() != null) {
                            runningStates.put(key, text);
                            ProgressDialog dialog = progressDialogs.get(key);
                            if (dialog != null) {
                                dialog.setMessage(text);
                            }
                        }
                        break;
                    case Finish:
                        // Clears both the remembered state and its dialog, so Override() will not
                        // bring it back.
                        runningStates.remove(key);
                        dismissDialog(progressDialogs.remove(key));
                        break;
                }
            }
        });
    }

    private void showProgressDialog(String key, String text) {
        // A second Start for the same key replaces the old dialog instead of leaving it orphaned
        // on screen.
        dismissDialog(progressDialogs.remove(key));
        if (!canDisplay()) {
            return;
        }
        Activity activity = getActivity();
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setTitle(activity.getString(R.string.DialogTitleWorking));
        dialog.setMessage(text);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        // Pressing the button closes the dialog, but the state stays in runningStates and its
        // entry in progressDialogs, so the next Override() shows the dialog again.
        final Runnable createLogfiles = getRunnableToCreateLogfiles();
        if (createLogfiles != null) {
            // a way out of a hanging operation: close the dialog and offer to send the log
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, activity.getString(R.string.DialogDefaultButtonHelp), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    createLogfiles.run();
                }
            });
        }
        dialog.show();
        progressDialogs.put(key, dialog);
    }

    /**
     * Sets the same text on every showing dialog, not only on the one for the state that produced
     * it.
     */
    private void updateProgressText(final String text) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                for (ProgressDialog dialog : progressDialogs.values()) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.setMessage(text);
                    }
                }
            }
        });
    }

    /**
     * Errors are logged and swallowed, for example when the dialog's window is already gone.
     */
    private static void dismissDialog(ProgressDialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error dismissing process dialog");
        }
    }

    public void HandleApplicationUserInformationEvent(final ApplicationUserInformationEvent event) {
        if (event == null) {
            return;
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // Any button actions force a dialog even when the event did not ask for one.
                boolean asDialog = event.get_displayAsDialog() || event.getDialogActions().length > 0;
                if (canDisplay()) {
                    if (asDialog) {
                        showDialog(event);
                    } else {
                        Toast.makeText(getActivity(), event.get_text(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Nothing can be shown, so the text always goes out as a notification; dialogs
                    // are also queued up to the limit.
                    DisplayAsNotification(event.get_text());
                    if (asDialog && queuedDialogs.size() < MAX_QUEUED_DIALOGS) {
                        queuedDialogs.add(event);
                    }
                }
            }
        });
    }

    private void showDialog(ApplicationUserInformationEvent event) {
        Activity activity = getActivity();
        DialogHelperNew.ButtonAction[] buttons = event.getDialogActions();
        // Info when there are no buttons or a single button with a runnable; otherwise Action.
        CustomDialog.DialogType type = event.hasNonOrOnlyOneButtonWithRunnable() ? CustomDialog.DialogType.Info : CustomDialog.DialogType.Action;
        new DialogHelperNew().displayDialog(activity, type, event.get_text(), buttons).show();
    }

    /**
     * Closes all progress dialogs and forgets the running states.
     */
    public void ClearAllProcessDialogs() {
        // Queued user dialogs are kept; only progress dialogs and running states are dropped.
        runOnUi(new Runnable() {
            @Override
            public void run() {
                for (ProgressDialog dialog : progressDialogs.values()) {
                    dismissDialog(dialog);
                }
                progressDialogs.clear();
                runningStates.clear();
            }
        });
    }

    /**
     * Forgets the dialogs waiting for an activity and the running states.
     */
    public void ClearAllQueues() {
        // Open progress dialogs stay on screen, but because runningStates is cleared, Override()
        // will not recreate them.
        runOnUi(new Runnable() {
            @Override
            public void run() {
                queuedDialogs.clear();
                runningStates.clear();
            }
        });
    }

    /**
     * Called when an activity is (re)displayed: moves the progress dialogs of running states to it
     * and shows the queued dialogs.
     */
    public void Override() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // Existing dialogs belong to the previous activity, so they are always dismissed
                // first.
                for (ProgressDialog dialog : progressDialogs.values()) {
                    dismissDialog(dialog);
                }
                progressDialogs.clear();
                // If no activity is displayable yet, runningStates and queuedDialogs are left
                // untouched for the next call.
                if (!canDisplay()) {
                    return;
                }
                // Iterates over a copy of the entries; showProgressDialog only changes
                // progressDialogs, but the copy keeps this loop independent of it.
                for (Map.Entry<String, String> state : new ArrayList<Map.Entry<String, String>>(runningStates.entrySet())) {
                    showProgressDialog(state.getKey(), state.getValue());
                }
                // The queue is emptied before showing, so a failure partway does not leave already
                // shown dialogs queued for a second showing.
                List<ApplicationUserInformationEvent> toShow = new ArrayList<ApplicationUserInformationEvent>(queuedDialogs);
                queuedDialogs.clear();
                for (ApplicationUserInformationEvent event : toShow) {
                    showDialog(event);
                }
            }
        });
    }
}
