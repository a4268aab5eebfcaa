/*
 * Supplies the contact-specific pieces of a generic guided import screen, with
 * BaseAccountIdentifier as the type of the target storage. onCreate fills an address book spinner
 * and an import-style spinner. getSelectedDeviceDataStorage reads the chosen address book.
 * importIntro reads the chosen import style and starts the import for a given account through
 * UserActionTrigger.
 */
package com.taltarel.android.activitiesnew;

import android.os.Bundle;

import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityGuidedImport;
import com.valvolia.activities.uihelper.BaseCheckboxHelper;
import com.valvolia.calendarcontactsyncui.R;
import com.taltarel.android.activities.ActivityPreferences;
import com.taltarel.android.activitiesnew.support.CheckboxHelper;
import com.taltarel.android.activitiesnew.support.ConSyncActivityStrategy;
import com.taltarel.android.activitiesnew.support.SpinnerHelper;
import com.taltarel.android.androidaccounts.BaseAccountIdentifier;
import com.taltarel.android.appstate.vCardImportOptionsEnum;
import com.taltarel.android.useractions.UserActionTrigger;

public class ActivityGuidedImport extends BaseActivityGuidedImport<BaseAccountIdentifier> {


    @Override
    public IActivityStrategy getActivityStrategy() {
        return new ConSyncActivityStrategy();
    }

    @Override
    protected BaseCheckboxHelper getCheckboxHelper() {
        return CheckboxHelper.HELPER;
    }

    @Override
    protected Class<ActivityPreferences> getDisplayPreferenceActivityClass() {
        return ActivityPreferences.class;
    }

    @Override
    protected BaseAccountIdentifier getSelectedDeviceDataStorage() {
        // Reads the spinner with id calendarSpinner, which initalizeAddressbookSpinner fills in
        // onCreate.
        return SpinnerHelper.getSelectedAddressbook(this, R.id.calendarSpinner);
    }

    @Override
    protected void importIntro(BaseAccountIdentifier selectedAccount) {
        // The spinner is filled in onCreate by initializevCardFileImportStyleSpinner. The cast
        // throws ClassCastException if its selection is not a vCardImportOptionsEnum.
        vCardImportOptionsEnum importStyle = (vCardImportOptionsEnum) SpinnerHelper.getEnumSpinnerSelection(this, R.id.contactImportStyleSpinner);
        UserActionTrigger trigger = new UserActionTrigger();
        // The chosen style and the target account go to a fresh UserActionTrigger; the last
        // argument is always false from this screen.
        trigger.ImportParsedInformations(importStyle, selectedAccount, false);
    }


    private void initalizeAddressbookSpinner() {
        SpinnerHelper.initalizeImportAddressbookSpinner(this, R.id.calendarSpinner);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both spinners are filled after super.onCreate, before any import can read their
        // selections.
        super.onCreate(savedInstanceState);
        initalizeAddressbookSpinner();
        SpinnerHelper.initializevCardFileImportStyleSpinner(this, R.id.contactImportStyleSpinner);
    }
}
