/*
 * Declares a fixed set of application state constants that implement IApplicationState, so each
 * can be passed wherever that interface is expected; the constants carry no fields or behaviour,
 * only their names and declaration order.
 */
package com.taltarel.android.displaystates;

import com.valvolia.userinfo.IApplicationState;

public enum ApplicationState implements IApplicationState {

    FinalizingIndirectExportingContactsAndGroups,
    PrepareContactsAndGroups, StartSavingLog, StartCheckingLicense,
    StartBackupLocalContactsAndGroups,
    InternalBackupOfLocalContactAndGroups,
    StartDeleteOfWebContact,
    AnalysingFileSystem,
    PreparingContactsAndGroups,
    StartCleanUpOfWebContact,
    StartAssigningContactsToWebContact,
    StartUpdatingComplexAppDatabase,
    StartRestoringWebContacts,
    SearchAddressbooksOnServer,
    TestingConfiguration;
}
