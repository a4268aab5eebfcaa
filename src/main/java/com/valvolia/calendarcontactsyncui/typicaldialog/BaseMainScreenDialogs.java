/*
 * displayMainScreenDialogs runs three independent checks in a fixed order. Each check that applies
 * builds an ApplicationUserInformationEvent with text and buttons and passes it to
 * fireUserInformation. Subclasses supply strings, licensing, the trial helper and the persisted
 * do-not-show flags, and the button Runnables write those flags back when the user answers. Each
 * check catches and logs its own exceptions, so a failure in one never stops the ones after it.
 */
package com.valvolia.calendarcontactsyncui.typicaldialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.messageLog.MyLogger;
import com.valvolia.autotrialtopro.BaseTrialToProHelper;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.license.BaseTestVersionLicensing;
import com.valvolia.userinfo.ApplicationUserInformationEvent;

/**
 * Start-up hints of the main screen: trial release notice, workaround app for the Jelly Bean
 * contacts bug, and the offer to take over the trial's settings into the full version.
 */
public abstract class BaseMainScreenDialogs {

    protected abstract void disableDisplayUsingTestReleaseHint();

    protected abstract void DisableJellyBeanBugWorkaroundHint();

    protected abstract void fireUserInformation(ApplicationUserInformationEvent infos);

    protected abstract boolean getDisplayUsingTestReleaseHint();

    protected abstract Context getLastActiveActivity();

    protected abstract String getString(int resId);

    protected abstract BaseTestVersionLicensing getTestVersionLicensing();

    protected abstract BaseTrialToProHelper getTrialToProHelper();

    protected abstract Uri jellyBeanWorkaroundMarkedURI();

    protected abstract boolean shouldDisplayJellyBeanBugWorkaroundHint();

    public void displayMainScreenDialogs() {
        displayTestReleaseHint();
        displayJellyBeanWorkaroundHint();
        displayTrialToProHint();
    }

    /**
     * Shown once in the trial release; OK disables it.
     */
    private void displayTestReleaseHint() {
        try {
            // Both conditions must hold: the build is a test release and the stored flag still
            // allows the hint. Until OK runs disableDisplayUsingTestReleaseHint, the hint is fired
            // again on every call.
            if (getTestVersionLicensing().CheckIsThisTestRelease() && getDisplayUsingTestReleaseHint()) {
                ApplicationUserInformationEvent event = new ApplicationUserInformationEvent(this, true, getString(R.string.TestReleaseUsingDialogHint));
                event.addDialogButtons(DialogHelperNew.buttonGenerator(getString(R.string.DialogDefaultButtonOK), new Runnable() {
                    @Override
                    public void run() {
                        disableDisplayUsingTestReleaseHint();
                    }
                }));
                fireUserInformation(event);
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error displaying test release hint");
        }
    }

    /**
     * Android 4.1-4.3 only: offers the workaround app in the store, or never to ask again.
     */
    private void displayJellyBeanWorkaroundHint() {
        try {
            // Only SDK levels 16 to 18 inclusive, Jelly Bean through its MR2 release, get the
            // hint. Outside that range, or after the user answered No, the method returns before
            // building any event.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2
                    || !shouldDisplayJellyBeanBugWorkaroundHint()) {
                return;
            }
            ApplicationUserInformationEvent event = new ApplicationUserInformationEvent(this, true, getString(R.string.DialogHintJellyBeanWorkaround));
            event.addDialogButtons(
                    DialogHelperNew.buttonGenerator(getString(R.string.Yes), new Runnable() {
                        @Override
                        public void run() {
                            openUri(jellyBeanWorkaroundMarkedURI());
                        }
                    }),
                    DialogHelperNew.buttonGenerator(getString(R.string.No), new Runnable() {
                        @Override
                        public void run() {
                            DisableJellyBeanBugWorkaroundHint();
                        }
                    }));
            fireUserInformation(event);
        } catch (Exception e) {
            MyLogger.Log(e, "Error displaying workaround hint");
        }
    }

    /**
     * In the full release with the trial installed and no configuration yet: offers once to take
     * over the trial's data (or to update first when the builds differ).
     */
    private void displayTrialToProHint() {
        try {
            final BaseTrialToProHelper helper = getTrialToProHelper();
            BaseTrialToProHelper.AutoTrialProState state = helper.isAutoTrialToProPossible();
            // Stops when automatic transfer is unsupported, when the offer was already answered
            // through Continue or Ignore, or when the trial lacks the intent the export needs.
            if (state == BaseTrialToProHelper.AutoTrialProState.NotSupported || helper.haveWeAlradyTriedTrialToPro()
                    || !helper.providesTheTrialTheNecessaryIntent()) {
                return;
            }
            String text = getString(R.string.HintTrialToProMain);
            String buildInfo = helper.tryGenBuildNumberInfoUserDisplayString();
            // Build info is optional. When it is present it is appended after a blank line: for
            // example the hint text, then two newlines, then the build string.
            if (buildInfo != null && buildInfo.length() > 0) {
                text = text + "\n\n" + buildInfo;
            }
            ApplicationUserInformationEvent event = new ApplicationUserInformationEvent(this, true, text);
            event.addDialogButtons(DialogHelperNew.buttonGenerator(getString(R.string.HintTrialToProMainContinue), new Runnable() {
                @Override
                public void run() {
                    // Marked as tried before the export starts, so the offer does not come back
                    // even if the export call throws.
                    helper.weHaveTriedTrialToPro();
                    helper.tryStartTrialExportFromProVersion();
                }
            }));
            if (state == BaseTrialToProHelper.AutoTrialProState.PossiblyAppUpdateNecessary) {
                // leaves the offer open for after the update
                event.addDialogButtons(DialogHelperNew.buttonGenerator(getString(R.string.HintTrialToProMainUpdate)));
            }
            event.addDialogButtons(DialogHelperNew.buttonGenerator(getString(R.string.HintTrialToProMainIgnore), new Runnable() {
                @Override
                public void run() {
                    // Ignore also marks the offer as tried, so this hint never appears again.
                    helper.weHaveTriedTrialToPro();
                }
            }));
            fireUserInformation(event);
        } catch (Exception e) {
            MyLogger.Log(e, "Error displaying trial to pro hint");
        }
    }

    /**
     * Opens the uri with a view intent, started from the last active activity's context.
     */
    private void openUri(Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets startActivity work even when that context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getLastActiveActivity().startActivity(intent);
        } catch (Exception e) {
            // Failures, such as no installed app handling the uri, are only logged.
            MyLogger.Log(e, "Could not open " + uri);
        }
    }
}
