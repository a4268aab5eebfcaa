package com.taltarel.android.backup;

import android.content.Context;

import com.valvolia.backup.BaseAppBackupAgent;
import com.valvolia.backup.BaseBackupOnlineDataSources;
import com.valvolia.backup.BaseTrialToProSettingsOvertake;
import com.valvolia.license.BaseTestVersionLicensing;
import com.taltarel.android.appstate.AppState;
import com.taltarel.licensing.TestVersionLicensing;

/**
 * Wires the shared backup agent base to this app's preference names, licensing, trial-to-pro
 * settings handover and web contact backup.
 */
public class AppBackupAgent extends BaseAppBackupAgent {

    //CHANGE THIS PREF NAME!!
    final private static String APP_SETTINGS_GOOGLE =
            "App_Settings";

    //CHANGE THIS PREF NAME!!
    final private static String WEBCONTACT_BACKUP_GOOGLE =
            "WebContact_Google";

    /**
     * Builds a new agent on each call; no instance is kept.
     */
    public static AppBackupAgent getInstance() {
        return new AppBackupAgent();
    }

    //CHANGE THIS TO YOUR CHILD CLASS NAME!!
    public AppBackupAgent() {
        // The app settings key goes first and the web contact backup key second; swapping them
        // swaps the two backups.
        super(APP_SETTINGS_GOOGLE, WEBCONTACT_BACKUP_GOOGLE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Android may start the agent in a process where no screen, service or receiver set the context yet.
        if (getApplicationContext() == null)
            AppState.getInstance().getRunningState().setApplicationContext(getBaseContext());
    }

    //dependency to other classes!
    @Override
    public Context getApplicationContext() {
        // The context comes from the running app state, not from this agent.
        return AppState.getInstance().getRunningState().getApplicationContext();
    }

    //dependency to other classes!
    @Override
    public BaseTestVersionLicensing getTestVersionLicensing() {
        return TestVersionLicensing.getInstance();
    }

    @Override
    protected BaseTrialToProSettingsOvertake getTrialToProSettingsOvertake() {
        return new TrialToProSettingsOvertake();
    }

    //dependency to other classes!
    @Override
    protected BaseBackupOnlineDataSources getOnlineSourceBackup() {
        return new BackupWebContacts();
    }
}
