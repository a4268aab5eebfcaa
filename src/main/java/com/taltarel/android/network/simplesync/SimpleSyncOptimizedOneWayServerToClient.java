/*
 * Downloads a web contact's address data through a subclass-supplied method, parses it into vCards
 * and compares them with the cards stored locally for that contact. New and changed cards are
 * imported, and cards no longer on the server are removed. Both interface entry points call one
 * private Sync routine. It catches exceptions from the download-to-import steps, turns every
 * failure into an error flag, and then builds statistics with counts, optional per-card details
 * and the server fingerprint. Those statistics are attached to the last sync record and returned.
 */
package com.taltarel.android.network.simplesync;

import com.listutils.ListHelper;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.networkmanagement.ISyncServerToClient;
import com.valvolia.networkmanagement.SimpleDownloadResult;
import com.valvolia.statistics.BaseSyncStatisticsOptimizedServerToClient;
import com.valvolia.statistics.DetailedStatisticsEntryList;
import com.valvolia.syncstate.EAffectedSyncDirection;
import com.valvolia.syncstate.SyncStateStorage;
import com.draritra.DatabaseId;
import com.draritra.Tuple;
import com.taltarel.android.androidaccounts.AndroidAccountManagement;
import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppCleanup;
import com.taltarel.android.appdatabase.DBAppVCardEntry;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.appstate.vCardImportOptionsEnum;
import com.taltarel.android.devicecontacthandling.GroupManagement;
import com.taltarel.android.devicecontacthandling.ImportvCardsManager;
import com.taltarel.android.network.directsync.carddav.SyncStateHelper;
import com.taltarel.android.network.directsync.carddav.datastructure.FilterResult;
import com.taltarel.android.statistics.DetailedStatisticEntry;
import com.taltarel.android.statistics.SyncStatisticsOptimizedServerToClient;
import com.calnetro.vCard;
import com.calnetro.calneTroFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclasses supply only the download; guarding, comparison, import, deletion and statistics all
 * happen here.
 */
public abstract class SimpleSyncOptimizedOneWayServerToClient implements ISyncServerToClient<DBAppWebContactEntry, Void> {

    /**
     * Fixed at construction and read only at the cleanup step inside Sync.
     */
    private boolean usedInTwoWaySync;

    // when used inside a two way sync the local cleanup is skipped
    public SimpleSyncOptimizedOneWayServerToClient(boolean usedInTwoWaySync) {
        this.usedInTwoWaySync = usedInTwoWaySync;
    }

    /**
     * Three guards run in order: a non-null entry, a sync account on the entry, and that Android
     * account existing on the device. Each failed guard sets the error flag and falls through to
     * building statistics, so a null entry still yields statistics and is still passed to the sync
     * state storage.
     */
    private SyncStatisticsOptimizedServerToClient Sync(DBAppWebContactEntry webContactEntry) {
        MyLogger.Log(MessageType.Debug, "Execution simple file optmized one way sync server to client.");

        // Filled only when enhanced statistics are enabled, and merged into the result after the
        // try block, so entries added before an exception are kept.
        DetailedStatisticsEntryList newAppointmentDetails = new DetailedStatisticsEntryList<>();
        DetailedStatisticsEntryList updatedAppointmentDetails = new DetailedStatisticsEntryList<>();
        // All counts stay 0 when a guard, the download or an exception stops the run before they
        // are assigned.
        int totalCountContact = 0, newContact = 0, deletedContact = 0, updatedContact = 0;
        boolean havingErrors = false;
        // Remains null unless the download reported no errors.
        String serverFingerprint = null;

        try {
            if (webContactEntry != null) {
                if (webContactEntry.HasSyncAccountDefined()) {
                    if (AndroidAccountManagement.ExistsAccount(webContactEntry.getAndroidSyncAccountName())) {

                        SimpleDownloadResult result = DownloadCurrentInformationsFromServer(webContactEntry.getURL(),
                                webContactEntry.getUsername(),
                                webContactEntry.getPassword(),
                                webContactEntry.getDatabaseId());

                        havingErrors = result.getHaveErrorsOccured();

                        if (!havingErrors) {
                            // Taken before parsing, so a later parse or filter failure still
                            // reports the fingerprint.
                            serverFingerprint = result.mostRecentFingerprint();

                            // load the cards stored locally for this web contact
                            List<DBAppVCardEntry> allVCardsFromLocaDBForWebContact = new DBAppAccessLayer().GetAllVCardDBEntriesForWebContact(webContactEntry.getDatabaseId());

                            if (!usedInTwoWaySync)
                                DBAppCleanup.CleanUp(webContactEntry, allVCardsFromLocaDBForWebContact, true);

                            // create vcards from parsed result
                            vCard[] results = calneTroFactory.createParserAndParse(result.getDownloadedLinesOfData()).GetVCards();

                            // determine differences
                            HashMap<String, DBAppVCardEntry> allContactsHashtable = SimpleFileSyncFilteringServerToClient.CreateHashListForComparison(allVCardsFromLocaDBForWebContact);
                            // The second element holds the parsed cards that the log below treats
                            // as having no UID; they cannot be matched against local entries by
                            // key.
                            Tuple<HashMap<String, vCard>, List<vCard>> hashMapesFileResult = SimpleFileSyncFilteringServerToClient.CreateHashListForComparison(results);

                            // detect new/ updated/ deleted vcards
                            FilterResult<vCard> newVCards = SimpleFileSyncFilteringServerToClient.FilterForNewBaseElementsOnServer(allContactsHashtable, hashMapesFileResult.getElement1());
                            FilterResult<vCard> updatedVCards = SimpleFileSyncFilteringServerToClient.FilterForUpdatedBaseElementsOnServer(allVCardsFromLocaDBForWebContact, hashMapesFileResult.getElement1());
                            FilterResult<DBAppVCardEntry> deletedVCards = SimpleFileSyncFilteringServerToClient.FilterForDeletedBaseElementOnServer(allVCardsFromLocaDBForWebContact, hashMapesFileResult.getElement1());

                            // add contacts without UID if possible
                            if (ListHelper.HasValues(hashMapesFileResult.getElement2())) {
                                MyLogger.Debug("Found contacts without UID Count:" + hashMapesFileResult.getElement2().size() + " Adding them as new contacts");
                                // Cards without a UID are appended before counting, so they are
                                // included in newContact. For example, 1 matched new card plus 2
                                // UID-less cards gives newContact = 3.
                                newVCards.getFilterResult().addAll(hashMapesFileResult.getElement2());
                            }

                            newContact = newVCards.GetElementCount();
                            updatedContact = updatedVCards.GetElementCount();
                            deletedContact = deletedVCards.GetElementCount();
                            // Counts every parsed server card, including those without a UID, not
                            // just the changed ones.
                            totalCountContact = results.length;
                            havingErrors = newVCards.haveErrorsOccured()
                                    || updatedVCards.haveErrorsOccured()
                                    || deletedVCards.haveErrorsOccured();

                            // Any filter error skips all imports, deletions and group cleanup, but
                            // the counts computed above are still reported.
                            if (!havingErrors) {
                                List<vCard> contactsToImportOrUpdate = new ArrayList<>();

                                List<vCard> contactList = newVCards.getFilterResult();
                                List<vCard> updatedList = updatedVCards.getFilterResult();

                                if (ListHelper.HasValues(contactList)) {
                                    // New cards go first, then updated ones, into a single list
                                    // for one import call.
                                    contactsToImportOrUpdate.addAll(contactList);

                                    if (AppState.getInstance().getSettings().CollectEnhancedSyncStatistics())
                                        for (vCard vCard : contactList) {
                                            // The error flag passed here is false, because this
                                            // branch runs only when no filter reported errors.
                                            newAppointmentDetails.AddDetailedEntries(new DetailedStatisticEntry(vCard, newVCards.haveErrorsOccured()));
                                        }
                                }

                                if (ListHelper.HasValues(updatedList)) {
                                    contactsToImportOrUpdate.addAll(updatedList);

                                    if (AppState.getInstance().getSettings().CollectEnhancedSyncStatistics())
                                        for (vCard vCard : updatedList) {
                                            updatedAppointmentDetails.AddDetailedEntries(new DetailedStatisticEntry(vCard, updatedVCards.haveErrorsOccured()));
                                        }
                                }

                                // ReplaceIfUIDMatches lets the same call add new contacts and
                                // overwrite existing ones whose UID matches.
                                ImportvCardsManager.ImportvCards(contactsToImportOrUpdate, vCardImportOptionsEnum.ReplaceIfUIDMatches, webContactEntry);
                                // Deletions run after the import, using the local entries found
                                // missing on the server.
                                ImportvCardsManager.RemoveContactOrGroup(deletedVCards.getFilterResult());

                                // delete all groups , which are not used anymore
                                new GroupManagement().CleanUpCategorieGroups(allVCardsFromLocaDBForWebContact);
                            } else
                                MyLogger.Log(MessageType.Error, "Errors found during optimized simple file sync server to client filtering.");
                        } else
                            MyLogger.Log(MessageType.Error, "Errors during download of information (simple file optimized).");
                    } else {
                        havingErrors = true;
                        // Besides logging, a missing Android account is recorded in the sync state
                        // for the download direction.
                        SyncStateHelper.reportAddressbookState(webContactEntry, EAffectedSyncDirection.Download);
                        MyLogger.Log(MessageType.Error, "Sync account seems to be not available!");
                    }
                } else {
                    havingErrors = true;
                    MyLogger.Log(MessageType.Warn, "WebContact has no sync account assigned.");
                }
            } else {
                havingErrors = true;
                MyLogger.Log(MessageType.Warn, "WebContact has been null.");
            }
        } catch (Exception e) {
            // Counts keep whatever values they had reached. An exception during import, for
            // example, still reports the computed counts alongside the error flag.
            havingErrors = true;
            MyLogger.Log(e, "Exception during caldav during one way sync.");
        }

        // Built on every path through the try block, including early guard failures.
        SyncStatisticsOptimizedServerToClient statistics = new SyncStatisticsOptimizedServerToClient(webContactEntry, totalCountContact, newContact, deletedContact, updatedContact);
        statistics.getUpdatedAppointmentDetails().AddDetailedEntries(updatedAppointmentDetails);
        statistics.getNewAppointmentDetails().AddDetailedEntries(newAppointmentDetails);
        statistics.setHaveErrorsOccured(havingErrors);
        statistics.setMostRecentFingerprint(serverFingerprint);

        // Runs after every outcome, so the last sync record carries these statistics even when
        // errors occurred.
        new SyncStateStorage(AppState.getInstance()
                .getRunningState()
                .getApplicationContext())
                .attachSyncStatisticsToLastSync(webContactEntry, statistics);

        return statistics;
    }

    @Override
    public Tuple<BaseSyncStatisticsOptimizedServerToClient, List<Void>> SyncComplex(DBAppWebContactEntry webContactEntry) {
        // No per-item results exist for this direction, so the second element is null.
        return new Tuple<>(Sync(webContactEntry), null);
    }

    @Override
    public BaseSyncStatisticsOptimizedServerToClient SyncSimple(DBAppWebContactEntry webContactEntry) {
        return Sync(webContactEntry);
    }

    /**
     * Called once per sync with the entry's URL, credentials and id. The result must carry the
     * error flag, the downloaded lines and the most recent fingerprint.
     */
    protected abstract SimpleDownloadResult DownloadCurrentInformationsFromServer(
            String url,
            String username,
            String password,
            DatabaseId webConactId);
}
