/*
 * Screen that edits one CardDAV address-book sync configuration and turns the form into a
 * DBAppWebContactEntry for storage. The base class drives the form. This subclass fills and locks
 * the address-book name field, chooses which sections to hide for new or edited configurations,
 * and builds a fresh entry from the form values. Before saving, preUpdateOrCreate either creates
 * the Android sync account for a new configuration or checks that the account of an edited one
 * still exists. Both paths then store the entry through DBAppAccessLayer.UpdateOrInsert.
 */
package com.taltarel.android.activitiesnew;

import android.view.View;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.datatypes.EAutoSyncInterval;
import com.valvolia.activities.datatypes.EComplexConfigActive;
import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.activities.datatypes.EWebDavProvider;
import com.valvolia.activities.impl.BaseActivityComplexConfig;
import com.valvolia.calendarcontactsyncui.edittext.FancyEditTextHelper;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.draritra.DatabaseId;
import com.valretor.StringUtilsNew;
import com.taltarel.android.activities.support.TestConnectionDisplayHelper;
import com.taltarel.android.activitiesnew.support.ConSyncActivityStrategy;
import com.taltarel.android.activitiesnew.support.SpinnerHelper;
import com.taltarel.android.androidaccounts.AndroidAccountManagement;
import com.taltarel.android.androidaccounts.BaseAccountIdentifier;
import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.displayuserinfos.DisplayHints;
import com.taltarel.android.library.R;
import com.taltarel.android.network.CardDAVProviderApp;
import com.taltarel.helper.WebContactHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity to configure synchronization settings for an address book server.
 */
public class ActivityWebContactProfessionalConfig
        extends
        BaseActivityComplexConfig<DBAppWebContactEntry, BaseAccountIdentifier, CardDAVProviderApp> {

    @Override
    protected void bindSpecificTo(DBAppWebContactEntry tmpDBAppWebContactEntry) {
        FancyEditTextHelper
                .setFancyExitText(tmpDBAppWebContactEntry.getAndroidSyncAccountName(),
                        this, R.id.etAddressbookName);

        // When editing an existing configuration, the name field is disabled after being filled,
        // so the Android account it syncs into is shown but cannot be changed on this screen.
        if (this.isUpdateConfiguration()) {
            FancyEditTextHelper.disableEditText(this, R.id.etAddressbookName);
        }

    }

    /**
     * New configurations hide the data-storage section and edited ones hide the address-book-name
     * section, so the returned list always holds exactly one view id.
     */
    @Override
    protected List<Integer> customFillHideViewsInformationExtensions(
            ESyncMode currentTypeOfConfigToCreate) {
        List<Integer> customFillHideViewsInformationExtensions = new ArrayList<>();

        if (this.isNewConfiguration()) {
            customFillHideViewsInformationExtensions.add(R.id.htlDataStorage);
        }
        else {
            customFillHideViewsInformationExtensions.add(R.id.htlAddressbookName);

        }

        return customFillHideViewsInformationExtensions;
    }

    /**
     * Builds a new entry rather than changing a loaded one. Only the database id is carried over
     * (see getRawWebContactEntry), so any field not set below keeps whatever the constructor gives
     * it. The address-book name is read straight from the form, not taken from the parameters.
     */
    @Override
    protected DBAppWebContactEntry finalizeBindingFrom(String configName, String url, String sUserName,
            String sPassword, String clientCertAlias, ESyncDirection selectedSyncDirection,
            EWebDavProvider arg4, EAutoSyncInterval selectedSyncInterval, boolean enabledConfig,
            CardDAVProviderApp arg12) {
        final String syncAccountName =
                FancyEditTextHelper.getFancyExitText(this, R.id.etAddressbookName);

        final DBAppWebContactEntry curDBAppWebContactEntry = this.getRawWebContactEntry();

        curDBAppWebContactEntry.setURL(url);

        curDBAppWebContactEntry.setName(configName);
        curDBAppWebContactEntry.setPassword(sPassword);
        curDBAppWebContactEntry.setUsername(sUserName);
        curDBAppWebContactEntry
                .setActive(enabledConfig ? EComplexConfigActive.Active
                        : EComplexConfigActive.NotActive);

        curDBAppWebContactEntry.setClientCeritificateAlias(clientCertAlias);
        curDBAppWebContactEntry.setCardDAVProvider(arg12);
        // The connection type comes from the activity's current sync mode, not from the form
        // values passed in.
        curDBAppWebContactEntry.setConnectionType(this.getESyncMode());

        curDBAppWebContactEntry.setSyncDirection(selectedSyncDirection);
        curDBAppWebContactEntry.setAndroidSyncAccountName(syncAccountName);

        curDBAppWebContactEntry.setCustomSyncIntervall(selectedSyncInterval);

        return curDBAppWebContactEntry;
    }

    @Override
    public IActivityStrategy getActivityStrategy() {
        return new ConSyncActivityStrategy();
    }

    @Override
    protected List<DBAppWebContactEntry> getAllConfigurations() {
        return new DBAppAccessLayer().GetAllDBAppWebContactEntrys();
    }

    @Override
    protected Class<CardDAVProviderApp> getCalDAVOrCardDAVProviderEnumClass() {
        return CardDAVProviderApp.class;
    }

    /**
     * A new configuration gets DatabaseId.undefined(). An edited one reuses the id of the stored
     * target, so the rebuilt entry refers to the same stored record.
     */
    private DBAppWebContactEntry getRawWebContactEntry() {
        DatabaseId id = DatabaseId.undefined();
        if (this.isUpdateConfiguration()) {
            DBAppWebContactEntry syncConfigDataStorageTarget = this.syncConfigDataStorageTarget();
            id = syncConfigDataStorageTarget.getDatabaseId();
        }

        return new DBAppWebContactEntry(id);
    }

    /**
     * Returning false stops the save. A new configuration passes only if its sync account could be
     * created. An update fails with a dialog if the Android account named in the entry no longer
     * exists. Any other mode passes.
     */
    @Override
    protected boolean preUpdateOrCreate(DBAppWebContactEntry newConfiguration) {
        if (this.isNewConfiguration()) {
            return this.tryCreateSyncAccountInformIfFails(newConfiguration);
        }
        else if (this.isUpdateConfiguration()) {
            if (!AndroidAccountManagement
                    .ExistsAccount(newConfiguration.getAndroidSyncAccountName())) {
                new DisplayHints()
                        .DisplayOKDialog(R.string.WebContactEditSelectAddressbookNotAvailable);
                return false;
            }
        }
        return true;
    }

    @Override
    protected void spinnerTargetCalendarPrepare(BaseAccountIdentifier syncConfig) {
        SpinnerHelper.initalizeAddressbookSpinnerForWebContactConfig(this,
                R.id.calendarSpinnerTarget, syncConfig);
    }

    /**
     * Returns the id produced by the store call. updateExistingConfiguration makes the same call
     * but ignores the id.
     */
    @Override
    protected DatabaseId storeNewConfiguration(DBAppWebContactEntry newConfig) {
        return DBAppAccessLayer.UpdateOrInsert(newConfig);
    }

    /**
     * Binds the current form into an entry without saving it and hands that entry to the
     * connection test. Any exception from binding or from starting the test is only logged; this
     * method shows no dialog.
     */
    @Override
    public void testConfiguration(final View view) {

        try {
            DBAppWebContactEntry entryToStore = this.bindFrom();
            new TestConnectionDisplayHelper().execute(entryToStore);
        } catch (Exception e) {
            MyLogger.Log(e, "Error during connection test!");
        }
    }

    /**
     * Returns true only when a new Android sync account was created. An empty name, or a name
     * already used by an Android account or by any stored web-contact configuration, fires a
     * warning to the user and returns false. An exception is logged and also yields false. The
     * debug log line is written in every case.
     */
    public boolean tryCreateSyncAccountInformIfFails(DBAppWebContactEntry entryToStore) {
        boolean isSucess = false;
        try {
            String accountName = entryToStore.getAndroidSyncAccountName();

            if (StringUtilsNew.IsNullOrEmpty(accountName)) {
                ApplicationUserInformationEvent infos =
                        new ApplicationUserInformationEvent(this,
                                true, this.getString(R.string.DialogWarningSyncAccountNameEmpty));
                AppState.getInstance().getAppEvents().fireUserInformation(infos);

            }
            else if (!AndroidAccountManagement.ExistsAccount(accountName)
                    && !WebContactHelper.HasAnyWebContactUsedThisAccount(accountName)) {
                // Both checks must pass. For example, a name that is free on the device but
                // already used by another stored configuration falls through to the in-use
                // warning.
                AndroidAccountManagement.CreateSyncAccount(accountName);
                isSucess = true;

            }
            else {
                ApplicationUserInformationEvent infos =
                        new ApplicationUserInformationEvent(this,
                                true,
                                this.getString(R.string.DialogWarningSyncAccountNameInUse));
                AppState.getInstance().getAppEvents().fireUserInformation(infos);

            }

        } catch (Exception e) {
            MyLogger.Log(e, "Error during android sync account creation!");

        }
        MyLogger.Log(MessageType.Debug,
                "Android contact sync account created ok state:" + isSucess);
        return isSucess;

    }

    @Override
    protected void updateExistingConfiguration(DBAppWebContactEntry newConfig) {
        DBAppAccessLayer.UpdateOrInsert(newConfig);

    }

}
