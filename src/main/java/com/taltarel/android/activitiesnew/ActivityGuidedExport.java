/*
 * Supplies the contact-specific hooks of a generic guided export screen, which collects the target
 * and options and then calls back here to run the export through UserActionExport. Exports to the
 * app folder or to a share target go through executExportUserAction. A Uri picked through a
 * document provider goes through exportWithDocumentProvider. The mime type, default file name and
 * storage helper tell the base what kind of file to produce. onCreate adds a vCard version spinner
 * once the base onCreate has run.
 */
package com.taltarel.android.activitiesnew;

import android.net.Uri;
import android.os.Bundle;

import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityGuidedExport;
import com.valvolia.calendarcontactsyncui.spinner.AddressBookDisplay;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseNovelStorageAccess;
import com.taltarel.android.activitiesnew.support.ConSyncActivityStrategy;
import com.taltarel.android.activitiesnew.support.SpinnerHelper;
import com.taltarel.android.androidaccounts.BaseAccountIdentifier;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.library.R;
import com.taltarel.android.useractions.UserActionExport;
import com.taltarel.localfilesystem.NovelAppSpecificStorageAccess;

import java.util.ArrayList;
import java.util.List;

public class ActivityGuidedExport extends BaseActivityGuidedExport {


    @Override
    protected void executExportUserAction(BaseActivityGuidedExport.ExportModes mode, String contactName, boolean exportAsGroup) {
        // A new UserActionExport is made per request. Only the AppFolder and Share modes have a
        // branch, so any other mode leaves this method without exporting.
        UserActionExport exportAction = new UserActionExport();
        switch (mode){
            case AppFolder:
                exportAction.fulfillIndirectExportAppFolder(contactName, exportAsGroup);
                break;
            case Share:
                exportAction.fulfillIndirectExportShare(contactName, exportAsGroup);
                break;
        }
    }

    @Override
    protected void exportWithDocumentProvider(Uri filetoexport, boolean exportAsGroup) {
        UserActionExport exportAction = new UserActionExport();
        // Same export path as the other modes, but the destination is a Uri chosen by the user, so
        // no contact name is needed.
        exportAction.fulfillIndirectExportDocumentProvider(filetoexport, exportAsGroup);
    }

    @Override
    protected EStorageMimeType getExportFileMimetype() {
        return EStorageMimeType.ContactFile;
    }

    @Override
    protected String generateDefaultFileName() {
        // Base file name proposed to the user for the export.
        return "contacts";
    }

    @Override
    public IActivityStrategy getActivityStrategy() {
        return new ConSyncActivityStrategy();
    }

    @Override
    protected List<AddressBookDisplay> getJustExportedDataStorages() {
        // Turns the address books that the shared data storage records as just exported into
        // spinner display items, keeping their order. An empty list from storage gives an empty
        // result.
        List<BaseAccountIdentifier> accounts = AppState.getInstance().getDataStorage().getJustExportedAddressbooks();
        List<AddressBookDisplay> result = new ArrayList<AddressBookDisplay>();
        for (BaseAccountIdentifier baseAccountIdentifier : accounts) {
            result.add(baseAccountIdentifier.toSpinnerDisplay());
        }
        return result;
    }

    @Override
    protected BaseNovelStorageAccess getStorageAccessHelper() {
        // A new NovelAppSpecificStorageAccess is returned on every call, so no helper state is
        // shared between calls.
        return new NovelAppSpecificStorageAccess();
    }

    private void initChosenContactVersion() {
        // Fills the spinner with id exportDataVersionSelector with the vCard versions offered for
        // export.
        SpinnerHelper.initializevCardVersionExportSpinner(this, R.id.exportDataVersionSelector);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the base screen is set up before the version spinner is
        // filled.
        super.onCreate(savedInstanceState);
        initChosenContactVersion();
    }

}
