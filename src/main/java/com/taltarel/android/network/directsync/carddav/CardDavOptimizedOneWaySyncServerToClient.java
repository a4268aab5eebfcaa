/*
 * Performs a one-way CardDAV sync from the server into the device's contacts for one web-contact
 * entry and returns statistics about it. Sync checks the entry and its Android account, opens a
 * connection, and can skip all work when the server's CTAG shows no change. Otherwise it downloads
 * the server's URL/ETag list and compares it with the app database to sort entries into new,
 * updated and deleted. New and updated URLs go through DownloadAndImport, which downloads, parses,
 * adjusts phone types for one provider and imports; deleted entries are removed. The stored CTAG
 * advances only after an error-free pass, and statistics are attached to the last sync state after
 * the try block.
 */
package com.taltarel.android.network.directsync.carddav;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.networkmanagement.ISyncServerToClient;
import com.valvolia.statistics.BaseSyncStatisticsOptimizedServerToClient;
import com.valvolia.statistics.DetailedStatisticsEntryList;
import com.valvolia.syncstate.EAffectedSyncDirection;
import com.valvolia.syncstate.SyncStateStorage;
import com.draritra.Tuple;
import com.valretor.StringUtilsNew;
import com.taltarel.android.androidaccounts.AndroidAccountManagement;
import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppCleanup;
import com.taltarel.android.appdatabase.DBAppVCardEntry;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.appstate.vCardImportOptionsEnum;
import com.taltarel.android.devicecontacthandling.GroupManagement;
import com.taltarel.android.devicecontacthandling.ImportvCardsManager;
import com.taltarel.android.network.CardDAVProviderApp;
import com.taltarel.android.network.directsync.carddav.datastructure.CardDavFilterResultDeletedElements;
import com.taltarel.android.network.directsync.carddav.datastructure.CardDavFilterResultNewElementsServer;
import com.taltarel.android.network.directsync.carddav.datastructure.CardDavFilterResultUpdatedElements;
import com.taltarel.android.network.directsync.carddav.datastructure.ICardDavElementBaseDownloadResult;
import com.taltarel.android.network.directsync.carddav.datastructure.ICardDavElementComplexDownloadResult;
import com.taltarel.android.network.directsync.carddav.datastructure.ICardDavElementDataComplex;
import com.taltarel.android.network.directsync.carddav.datastructure.ICardDavElementDataBase;
import com.taltarel.android.statistics.DetailedStatisticEntry;
import com.taltarel.android.statistics.SyncStatisticsOptimizedServerToClient;
import com.calnetro.container.IIterator;
import com.calnetro.container.vCardContainerArrayListGeneric;
import com.calnetro.enums.ElementType;
import com.calnetro.enums.EnumHelper;
import com.calnetro.interfaces.ISupportNoneStandardEnum;
import com.calnetro.vCard;
import com.calnetro.calneTroFactory;
import com.calnetro.vCardVersionHelper;
import com.calnetro.vcardparam.vCardParamType;
import com.calnetro.vcardtel.TypeParamEnumTelV3V2;
import com.calnetro.vcardtel.vCardTel;
import com.calnetro.vcardversion.vCardVersionEnum;
import com.talbenia.carddav.ICardDAV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CardDavOptimizedOneWaySyncServerToClient implements ISyncServerToClient<DBAppWebContactEntry, Void>
{
    /**
     * When true, Sync skips DBAppCleanup.CleanUp before comparing local and server entries.
     */
    private boolean usedInTwoWaySync;
    /**
     * When true, Sync first compares the stored address-book CTAG with the server's and skips the
     * download when nothing changed.
     */
    private boolean syncOnlyIfServerWasChanged;

    public CardDavOptimizedOneWaySyncServerToClient(boolean usedInTwoWaySync, boolean syncOnlyIfServerWasChanged)
    {
        this.usedInTwoWaySync = usedInTwoWaySync;
        this.syncOnlyIfServerWasChanged = syncOnlyIfServerWasChanged;
    }

    //TODO: Handle in datatransformation factory, or fix in tine!
    private void ApplyTineWorkaround(DBAppWebContactEntry webContact, vCard[] vCards)
    {
        try {
            if (webContact != null && vCards != null && webContact.getCalDavOrCardDAVProvider() == CardDAVProviderApp.Tine) { //For Tine: drop the IPHONE type and add work to cell/voice/pref numbers
                for (vCard v : vCards) {
                    // Other versions, and cards without a phone list, pass through unchanged.
                    if (vCardVersionHelper.GetVersion(v).getVersion() == vCardVersionEnum.ThreeZero && v.HasElement(ElementType.TelList)) {
                        // Only the first TelList container of the card is taken.
                        vCardContainerArrayListGeneric elementContainerTel = (vCardContainerArrayListGeneric) (v.GetIterator(ElementType.TelList)).next(vCardContainerArrayListGeneric.class);
                        IIterator telIterator = elementContainerTel.GetIterator(ElementType.Tel);

                        while (telIterator.hasNext()) {
                            vCardTel tel = (vCardTel) telIterator.next(vCardTel.class);
                            if (tel.getParams().HasElement(ElementType.ParamTYPE)) {

                                // Only the first TYPE parameter of each number is examined.
                                vCardParamType paramType = (vCardParamType) tel.getParams().GetIterator(ElementType.ParamTYPE).next(vCardParamType.class);
                                List<ISupportNoneStandardEnum> telTypeList = paramType.getValue();

                                for (int telTypeIterator = 0; telTypeIterator < telTypeList.size(); telTypeIterator++) {
                                    ISupportNoneStandardEnum telTypeParamAsISupportNoneStandardEnum = telTypeList.get(telTypeIterator);
                                    if (telTypeParamAsISupportNoneStandardEnum.equalsEnum(TypeParamEnumTelV3V2.UnknownType) && StringUtilsNew.EqualsIgnoreCaseAndNull(telTypeParamAsISupportNoneStandardEnum.getData().getvCardString(), "IPHONE")) {
                                        // The loop stops right after this removal, so the shifted
                                        // indices are never read again; at most one matching entry
                                        // goes per number.
                                        telTypeList.remove(telTypeIterator);
                                        break; //Found type, so no further search has to be done!
                                    }
                                }

                                // Checked after the removal. Example: types [cell, voice, pref]
                                // become [cell, voice, pref, work], while [cell, voice] is left as
                                // it is.
                                if (EnumHelper.containsEnum((List) telTypeList, TypeParamEnumTelV3V2.cell) && EnumHelper.containsEnum((List) telTypeList, TypeParamEnumTelV3V2.voice) && EnumHelper.containsEnum((List) telTypeList, TypeParamEnumTelV3V2.pref)) {

                                    telTypeList.add(TypeParamEnumTelV3V2.work);
                                }
                            }
                        }

                    }
                }

            }

        } catch (Exception ex) {
            MyLogger.Log(ex, "Error occured when applying tine workaround.");
        }

    }

    /**
     * Returns true when the download result is null or reports errors. A partial success still
     * imports whatever came back, so a true return can come with contacts already imported.
     * Contacts whose UID matches are replaced.
     */
    private boolean DownloadAndImport(ICardDAV cardDavConnection, DBAppWebContactEntry webContact, List<String> urlsToDownload, DetailedStatisticsEntryList detailedStatistics)
    {
        CardDavInformationRetrieval dataRetriever = new CardDavInformationRetrieval();

        ICardDavElementComplexDownloadResult newElementsDownloaded = dataRetriever.DownloadCardDavCompletelInformationForSpecificElements(cardDavConnection, urlsToDownload);
        boolean errorsHaveOccuredDuringDownload = newElementsDownloaded == null || newElementsDownloaded.haveErrorsOccured();

        // A null result, or one with no success at all, skips parsing and import; only the error
        // flag is returned.
        if (newElementsDownloaded != null && newElementsDownloaded.hasAtLeastPartlySucceeded()) {
            vCard[] downloadedVCards = Parse(newElementsDownloaded);
            // Each card's detailed entry carries the error flag of the whole batch, not a per-card
            // flag.
            if (AppState.getInstance().getSettings().CollectEnhancedSyncStatistics()) {
                for (vCard vCard : downloadedVCards) {
                    if (vCard != null) {
                        detailedStatistics.AddDetailedEntries(new DetailedStatisticEntry(vCard, newElementsDownloaded.haveErrorsOccured()));
                    } else {
                        MyLogger.Warn("vCard for enhanced statistic was null!");
                    }

                }
            }

            // Runs before the import so the adjusted phone types are what reaches the device.
            ApplyTineWorkaround(webContact, downloadedVCards);

            ImportvCardsManager.ImportvCards(downloadedVCards, vCardImportOptionsEnum.ReplaceIfUIDMatches, webContact);

        }

        return errorsHaveOccuredDuringDownload;
    }

    /**
     * Every downloaded element can contribute several vCard strings; all are flattened into one
     * list and parsed in a single call. A null download result hands an empty list to the parser.
     */
    private vCard[] Parse(ICardDavElementComplexDownloadResult downloadedData)
    {
        ArrayList<String> fullvCardStrings = new ArrayList<String>();
        if (downloadedData != null) {
            List<ICardDavElementDataComplex> list = downloadedData.getDavElementDataComplex();
            for (ICardDavElementDataComplex current : list) {
                fullvCardStrings.addAll(current.getvCardData());
            }
        }

        return calneTroFactory.createParserAndParse(fullvCardStrings).GetVCards();
    }

    /**
     * errorsHaveOccuredDuringSync starts true and is set false only by the unchanged-CTAG path or
     * the new-element filter result. A failed precondition or an early exit therefore reports an
     * error with all counts left at zero.
     */
    private SyncStatisticsOptimizedServerToClient Sync(DBAppWebContactEntry webContact)
    {
        MyLogger.Log(MessageType.Info, "Execution carddav one way direct sync server to client.");
        boolean errorsHaveOccuredDuringSync = true;
        int elementsOnServer = 0;
        int newElementsOnServer = 0;
        int deletedElementsOnServer = 0;
        int updatedElementsOnServer = 0;
        String lastKnownServerCertFingerprint = null;

        CardDavFilterResultNewElementsServer filteredNewElements;
        CardDavFilterResultUpdatedElements filteredUpdatedElements;
        CardDavFilterResultDeletedElements filteredDeletedElements;

        DetailedStatisticsEntryList detailedUpdatedStatisticInformation = new DetailedStatisticsEntryList();
        DetailedStatisticsEntryList detailedNewStatisticInformation = new DetailedStatisticsEntryList();

        try {
            boolean canStartSyncWithoutProblems = true;
            if (webContact == null) {
                MyLogger.Log(MessageType.Warn, "WebContact has been null.");
                canStartSyncWithoutProblems = false;
            } else if (!webContact.HasSyncAccountDefined()) {
                MyLogger.Log(MessageType.Warn, "WebContact has no sync account assigned.");
                canStartSyncWithoutProblems = false;
            } else if (!AndroidAccountManagement.ExistsAccount(webContact.getAndroidSyncAccountName())) {
                // reportAddressbookState repeats the account check before storing a state with a
                // fix hint.
                SyncStateHelper.reportAddressbookState(webContact, EAffectedSyncDirection.Download);
                MyLogger.Log(MessageType.Error, "Server to client caldav - Sync account seems to be not available!");
                canStartSyncWithoutProblems = false;
            }

            if (canStartSyncWithoutProblems) {

                CardDavInformationRetrieval dataRetriever = new CardDavInformationRetrieval();
                ICardDAV cardDavConnection = CardDavInformationRetrieval.CreateCardDavConnection(webContact, true);
                // Read right after connecting, so the statistics carry the fingerprint even when
                // later steps fail.
                lastKnownServerCertFingerprint = cardDavConnection.getLastOperationServerCertFingerprint();

                if (!cardDavConnection.get_haveErrorsOccured()) {

                    boolean syncOfServerDataRequired = true;
                    if (syncOnlyIfServerWasChanged) {
                        // A false result means the CTAG is unchanged; the download is then skipped
                        // and counted as success.
                        syncOfServerDataRequired = dataRetriever.wasSomethingChangedOnTheServer(webContact.getCardDAVAdressookCTAG(), cardDavConnection);
                    }

                    if (syncOfServerDataRequired) {

                        ICardDavElementBaseDownloadResult urlsOfContactsOnServer = dataRetriever.DownloadCardDavBaseInformation(cardDavConnection, webContact);
                        boolean errorsHaveOccuredDuringUrlsDownload = urlsOfContactsOnServer.haveErrorsOccured();

                        if (!errorsHaveOccuredDuringUrlsDownload) {

                            DBAppAccessLayer dbAccess = new DBAppAccessLayer();
                            List<DBAppVCardEntry> alreadyKnownContactsA = dbAccess.GetAllVCardDBEntriesForWebContact(webContact.getDatabaseId());

                            // The list loaded above is used for filtering afterwards, whether or
                            // not cleanup ran.
                            if (!usedInTwoWaySync) {
                                DBAppCleanup.CleanUp(webContact, alreadyKnownContactsA, true);
                            }

                            // New elements are found by looking server entries up in the map of
                            // known entries; updated and deleted ones by looking known entries up
                            // in the server map.
                            HashMap<String, DBAppVCardEntry> alreadyKnownContacts = CardDavAppDatabaseDataFiltering.CreateHashListForComparison(alreadyKnownContactsA);
                            HashMap<String, ICardDavElementDataBase> urlsAndEtagsOnServer = CardDavAppDatabaseDataFiltering.CreateHashListForComparison(urlsOfContactsOnServer);

                            MyLogger.Debug("Already known amount of contacts:" + alreadyKnownContacts.size());
                            MyLogger.Debug("Contacts amount found on server:" + urlsAndEtagsOnServer.size());

                            filteredNewElements = CardDavAppDatabaseDataFiltering.FilterForNewBaseElementsOnServer(alreadyKnownContacts, urlsOfContactsOnServer);
                            filteredUpdatedElements = CardDavAppDatabaseDataFiltering.FilterForUpdatedBaseElementsOnServer(alreadyKnownContactsA, urlsAndEtagsOnServer);
                            filteredDeletedElements = CardDavAppDatabaseDataFiltering.FilterForDeletedBaseElementOnServer(alreadyKnownContactsA, urlsAndEtagsOnServer);

                            // Seeded from the new-element filter only; the combined check below
                            // sets the flag for the other two filters.
                            errorsHaveOccuredDuringSync = filteredNewElements.haveErrorsOccured();
                            // Counts are recorded even when a filter failed, so statistics still
                            // show what was found.
                            elementsOnServer = urlsOfContactsOnServer.GetElementCount();

                            newElementsOnServer = filteredNewElements.GetElementCount();
                            updatedElementsOnServer = filteredUpdatedElements.GetElementCount();
                            deletedElementsOnServer = filteredDeletedElements.GetElementCount();

                            if (!filteredNewElements.haveErrorsOccured() && !filteredUpdatedElements.haveErrorsOccured() && !filteredDeletedElements.haveErrorsOccured()) {

                                // Both imports run even when the first one reports errors.
                                boolean errorsHaveOccuredDuringNewImport = DownloadAndImport(cardDavConnection, webContact, CardDavAppDatabaseDataFiltering.GetUrls(filteredNewElements), detailedNewStatisticInformation);
                                boolean errorsHaveOccuredDuringUpdatedImport = DownloadAndImport(cardDavConnection, webContact, CardDavAppDatabaseDataFiltering.GetUrls(filteredUpdatedElements), detailedUpdatedStatisticInformation);

                                if (errorsHaveOccuredDuringNewImport || errorsHaveOccuredDuringUpdatedImport) {
                                    MyLogger.Log(MessageType.Error, "Errors found during optimized carddav server to client new or updated handling.");
                                    errorsHaveOccuredDuringSync = true;
                                }

                                // Deletion and category-group cleanup run regardless of import
                                // errors, using the pre-sync list of known entries.
                                ImportvCardsManager.RemoveContactOrGroup(filteredDeletedElements.getFilterResultDeletedElements());
                                GroupManagement groupHandler = new GroupManagement();
                                groupHandler.CleanUpCategorieGroups(alreadyKnownContactsA);

                            } else {
                                MyLogger.Log(MessageType.Error, "Errors found during optimized carddav server to client filtering.");
                                errorsHaveOccuredDuringSync = true;
                            }

                        } else {
                            MyLogger.Log(MessageType.Error, "Sync server to client was canceld because the list of contacts on the server could not be downloaded.");
                            errorsHaveOccuredDuringSync = true;
                        }

                        // The CTAG advances only after an error-free pass; otherwise the next
                        // change check still sees a difference and the download runs again.
                        if (!errorsHaveOccuredDuringSync) {
                            CardDavInformationRetrieval.updateKnownCTAGOfWebContact(webContact, cardDavConnection);
                        }

                    } else {
                        MyLogger.Log(MessageType.Debug, "Sync server to client was skipped because the ctag indicates that nothing was changed on the server.");
                        errorsHaveOccuredDuringSync = false;
                    }

                } else {
                    MyLogger.Log(MessageType.Error, "Errors during creation of carddav connection.");
                    errorsHaveOccuredDuringSync = true;
                }

                // Stored whenever a connection was created, including after connection errors or a
                // skipped download.
                SyncStateStorage syncStateStorage2 = new SyncStateStorage(AppState.getInstance().getRunningState().getApplicationContext());
                syncStateStorage2.addSyncStateDownload(cardDavConnection, webContact.getDatabaseId());
            }

        } catch (Exception ex) {
            MyLogger.Log(ex, "Exception during carddav one way sync server to client.");
            errorsHaveOccuredDuringSync = true;
        }

        // Built after the try block, so an exception still yields statistics with the error flag
        // set and whatever counts were reached before it.
        SyncStatisticsOptimizedServerToClient optimizedStatistics = new SyncStatisticsOptimizedServerToClient(webContact, elementsOnServer, newElementsOnServer, deletedElementsOnServer, updatedElementsOnServer);
        optimizedStatistics.getUpdatedAppointmentDetails().AddDetailedEntries(detailedUpdatedStatisticInformation);
        optimizedStatistics.getNewAppointmentDetails().AddDetailedEntries(detailedNewStatisticInformation);
        optimizedStatistics.setMostRecentFingerprint(lastKnownServerCertFingerprint);
        optimizedStatistics.setHaveErrorsOccured(errorsHaveOccuredDuringSync);

        SyncStateStorage syncStateStorage = new SyncStateStorage(AppState.getInstance().getRunningState().getApplicationContext());
        syncStateStorage.attachSyncStatisticsToLastSync(webContact, optimizedStatistics);

        return optimizedStatistics;
    }

    @Override
    public BaseSyncStatisticsOptimizedServerToClient SyncSimple(DBAppWebContactEntry webContact)
    {
        return Sync(webContact);
    }

    @Override
    public Tuple<BaseSyncStatisticsOptimizedServerToClient, List<Void>> SyncComplex(DBAppWebContactEntry webContact)
    {
        BaseSyncStatisticsOptimizedServerToClient syncStatistics = Sync(webContact);
        // No per-element results exist; the second tuple item is null, not an empty list.
        return new Tuple<BaseSyncStatisticsOptimizedServerToClient, List<Void>>(syncStatistics, null);
    }

}
