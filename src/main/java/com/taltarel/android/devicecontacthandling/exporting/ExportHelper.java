package com.taltarel.android.devicecontacthandling.exporting;

import android.net.Uri;

import com.base.Optional;
import com.ixvelor.ByteUtils;
import com.listutils.ListHelper;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseNovelStorageAccess;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.EWriteFileMode;
import com.draritra.ResultBase;
import com.draritra.SingleValueResult;
import com.valretor.StringUtilsNew;
import com.taltarel.android.androidaccounts.BaseAccountIdentifier;
import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.appstate.DataStorage;
import com.taltarel.android.devicedatabase.ContactIdentifier;
import com.taltarel.android.devicedatabase.DBDeviceAccessLayer;
import com.taltarel.android.devicedatabase.GroupIdentifier;
import com.taltarel.android.displayuserinfos.DisplayHelper;
import com.taltarel.android.displayuserinfos.SimpleOperationInfoToasts;
import com.taltarel.android.library.R;
import com.taltarel.android.logger.EMail;
import com.taltarel.android.notifications.appinternal.AppOperationNotificationPublisher;
import com.taltarel.android.notifications.appinternal.notify.SingleContactGroupNotify;
import com.taltarel.localfilesystem.NovelAppSpecificStorageAccess;
import com.calnetro.container.IIterator;
import com.calnetro.container.vCardContainerArrayListGeneric;
import com.calnetro.enums.ElementType;
import com.calnetro.helper.UIDHelper;
import com.calnetro.vCard;
import com.calnetro.vcardfn.vCardFN;
import com.calnetro.vcardmember.vCardMember;
import com.calnetro.vcardname.vCardName;
import com.calnetro.vcardnickname.vCardNickName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Higher level helping methods for exporting contacts and groups.
 */
public class ExportHelper
{
    /**
     * Returns a string containing the exported contacts.
     * @param exportedContacts Exported contacts list
     * @return Exported contacts as vcard text
     */
    private static String ConvertExportResultToString(List<ExportResult> exportedContacts) {
        // The order setting is read on every call, so a change to it applies to the next export
        // without a restart.
        return ConvertExportResultToString(
                exportedContacts,
                AppState.getInstance().getSettings().GetOrderLocalExportByName());
    }

    /**
     * Returns a string containing the exported contacts.
     * @param exportedContacts Exported contacts list
     * @param orderedByName Sort the contacts by name before conversion
     * @return Exported contacts as vcard text
     */
    public static String ConvertExportResultToString(
            List<ExportResult> exportedContacts,
            boolean orderedByName) {
        StringBuilder retVal = new StringBuilder();
        // A null or empty list gives an empty string, never null.
        if(ListHelper.HasValues(exportedContacts))
        {
            if(orderedByName)
            {
                try {
                    // The sort reorders the caller's list in place. If it fails, conversion still
                    // runs with whatever order the sort left behind.
                    Collections.sort(exportedContacts, new OrdervCardByNames());
                } catch (Exception exc) {
                    MyLogger.Log(exc, "Error during sorting contacts by name!");
                }
            }
            for(ExportResult exportRes : exportedContacts) {
                try {
                    // Cards that fail IsExportedVCardValid are skipped. A failure on one card only
                    // drops that card, so the remaining cards are still written.
                    if (IsExportedVCardValid(exportRes.getExportedvCard())) {
                        retVal.append(exportRes.getExportedvCard());
                        // Each card is followed by CRLF, so cards in the output never run into one
                        // another.
                        retVal.append("\r\n");
                    }
                } catch (Exception exc) {
                    MyLogger.Log(exc, "Error during string conversion of vcard!");
                }
            }
        }
        else
        {
            MyLogger.Log(MessageType.Debug, "Exported contacts list was empty");
        }
        return retVal.toString();
    }

    /**
     * Indirectly exports address books for further processing and stores them into the app state
     * local storage.
     * @param exportSelectedAccounts Selected account to export
     * @param exportVersion Version to use
     */
    public static void ExportAdressbooksForIndirectAppStateExport(
            List<BaseAccountIdentifier> exportSelectedAccounts,
            ExportContactVersion exportVersion) {
        //export local
        try {
            MyLogger.Log(MessageType.Debug, "Start indirect export of local groups/contacts to a internal memory. (selected Adressbooks)");

            // clear previously exported data
            AppState.getInstance().getDataStorage().getIndirectlyExportedContactsAndGroups().Clear();
            AppState.getInstance().getDataStorage().setJustExportedVersion(AppState.getInstance().getSettings().GetExportvCardVersion());
            // False is passed for overwriteAppDBEntry here. The app database entries are written
            // later, when prepareIndirectExportAdressbook drains this storage.
            List<ExportResult> returnVal = ExportAllContacts(exportSelectedAccounts,
                    exportVersion,
                    false);
            List<ExportResult> returnValFiltered = new ArrayList<>();
            for(ExportResult r : returnVal)
            {
                // Only valid cards are stored, so later readers of the storage never see an
                // unusable card.
                if(IsExportedVCardValid(r.getExportedvCard()))
                    returnValFiltered.add(r);
            }
            //sort it before it is add
            if(AppState.getInstance().getSettings().GetOrderLocalExportByName())
            {
                try {
                    Collections.sort(returnValFiltered, new OrdervCardByNames());
                } catch (Exception exc) {
                    MyLogger.Log(exc, "Error during sorting contacts by name!");
                }
            }
            // The whole filtered list is added as one call, after sorting, so stored order matches
            // the name-order setting.
            AppState.getInstance().getDataStorage().getIndirectlyExportedContactsAndGroups().AddElement(returnValFiltered);
        }
        catch (Exception exc) {
            MyLogger.Log(exc, "Error indirect exporting contacts and groups to internal memory. (selected Adressbooks)");
        }
    }

    /**
     * The export version setting changed on the export screen after the export was prepared: the
     * address books are exported again in that version, keeping only the contacts and groups the
     * overview kept.
     */
    private static void ExportAgainInVersionPickedOnExportScreen() {
        DataStorage storage = AppState.getInstance().getDataStorage();
        ExportContactVersion picked = AppState.getInstance().getSettings().GetExportvCardVersion();
        if (storage.getJustExportedVersion() == null || storage.getJustExportedVersion() == picked)
            return;
        Set<String> kept = new HashSet<String>();
        for (ExportResult elem : storage.getIndirectlyExportedContactsAndGroups().GetElementsAndClear())
            kept.add(elem.getTypeOfvCard() + ":" + elem.getMatchingDBAppEntry().getDeviceContactOrGroupID());
        ExportAdressbooksForIndirectAppStateExport(storage.getJustExportedAddressbooks(), picked);
        for (ExportResult elem : storage.getIndirectlyExportedContactsAndGroups().GetElementsAndClear())
            if (kept.contains(elem.getTypeOfvCard() + ":" + elem.getMatchingDBAppEntry().getDeviceContactOrGroupID()))
                storage.getIndirectlyExportedContactsAndGroups().AddElement(elem);
    }

    /**
     * Exports address books to a local vcf-file
     * @param exportSelectedAccounts Selected account to export
     * @param sendAsEMail Send exported file as mail
     */
    public static void ExportAdressbooksToLocalFile(
            List<BaseAccountIdentifier> exportSelectedAccounts,
            boolean sendAsEMail) {
        //export local
        try {
            MyLogger.Log(MessageType.Debug, "Start export of local groups/contacts to a file. (selected Adressbooks)");

            // get exported contacts
            List<ExportResult> returnVal = ExportAllContacts(exportSelectedAccounts,
                    AppState.getInstance().getSettings().GetExportvCardVersion(),
                    true);

            //write to file system or send as mail
            WriteToFileSystemOrAsMail(sendAsEMail, returnVal);
        }
        catch (Exception exc) {
            MyLogger.Log(exc, "Error exporting contacts and groups to local file. (selected Adressbooks)");
        }
    }

    /**
     * Exports all contacts
     * @param preferedVersion Preferred version of the vcard
     * @return All exported contacts
     */
    public static List<ExportResult> ExportAllContacts(
            ExportContactVersion preferedVersion,
            DBAppWebContactEntry entryToExport,
            boolean overwriteAppDBEntry)
    {
        // Both SIM and sync-account filters default to false, so every device contact and group is
        // read.
        return ExportAllContacts(
                preferedVersion,
                entryToExport,
                overwriteAppDBEntry,
                false,
                false);
    }

    /**
     * Exports all contacts
     * @param preferedVersion Preferred version of the vcard
     * @return All exported contacts
     */
    public static List<ExportResult> ExportAllContacts(
            ExportContactVersion preferedVersion,
            DBAppWebContactEntry entryToExport,
            boolean overwriteAppDBEntry,
            boolean notAtSimOnly,
            boolean withoutSyncAccountOnly)
    {
        // No address book list is given. With a null entry, the export falls through to the
        // all-contacts branches.
        return ExportAllContacts(
                null,
                preferedVersion,
                entryToExport,
                overwriteAppDBEntry,
                notAtSimOnly,
                withoutSyncAccountOnly);
    }

    /**
     * Exports all contacts
     * @param preferedVersion Preferred version of the vcard
     * @return All exported contacts
     */
    public static List<ExportResult> ExportAllContacts(
            List<BaseAccountIdentifier> adressbooksToExport,
            ExportContactVersion preferedVersion,
            boolean overwriteAppDBEntry)
    {
        // With no web contact entry, the given address books decide what is read. A null or empty
        // list exports every contact.
        return ExportAllContacts(
                adressbooksToExport,
                preferedVersion,
                null,
                overwriteAppDBEntry,
                false,
                false);
    }

    /**
     * Exports all contacts
     * @param preferedVersion Preferred version of the vcard
     * @return All exported contacts
     */
    public static List<ExportResult> ExportAllContacts(
            List<BaseAccountIdentifier> adressbooksToExport,
            ExportContactVersion preferedVersion,
            DBAppWebContactEntry webcontact,
            boolean overwriteAppDBEntry,
            boolean notAtSimOnly,
            boolean withoutSyncAccountOnly)
    {
        MyLogger.Log(MessageType.Debug, "Start export of local groups/contacts.");
        List<ContactIdentifier> contacts = null;
        List<GroupIdentifier> groups = null;

        // Source precedence is web contact entry, then address books, then withoutSyncAccountOnly,
        // then notAtSimOnly, then everything. When both flags are true, withoutSyncAccountOnly
        // wins.
        if(webcontact != null)
        {
            //get contacts for specific dbapp web entry
            contacts = DBDeviceAccessLayer.ReadAllContactUris(webcontact.getAndroidSyncAccountName(),
                    "com.taltarel.android.contactsyncaccount");
            groups = DBDeviceAccessLayer.ReadAllGroupUris(webcontact.getAndroidSyncAccountName(),
                    "com.taltarel.android.contactsyncaccount");
        }
        else
        {
            if(ListHelper.HasValues(adressbooksToExport))
            {
                contacts = DBDeviceAccessLayer.ReadContactUris(adressbooksToExport);
                groups = DBDeviceAccessLayer.ReadGroupUris(adressbooksToExport);
            }
            else
            {
                //check if not stored at a sim card should be exported
                if(withoutSyncAccountOnly) {
                    contacts = DBDeviceAccessLayer.ReadAllContactUrisWithoutSyncAccount();
                    groups = DBDeviceAccessLayer.ReadAllGroupUrisWithoutSyncAccount();
                }
                else {
                    if(notAtSimOnly) {
                        contacts = DBDeviceAccessLayer.ReadAllContactUrisNotStoredAtSIM();
                        groups = DBDeviceAccessLayer.ReadAllGroupUrisNotStordAtSim();
                    }
                    else {
                        contacts = DBDeviceAccessLayer.ReadAllContactUris();
                        groups = DBDeviceAccessLayer.ReadAllGroupUris();
                    }
                }
            }
        }

        // The SIM and sync-account flags are passed on as well, because group export also uses
        // them.
        List<ExportResult> retVal = ExportSelectedContactsAndGroups(
                preferedVersion,
                webcontact,
                overwriteAppDBEntry,
                notAtSimOnly,
                withoutSyncAccountOnly,
                contacts,
                groups);

        return retVal;
    }

    /**
     * Exports contacts to a local file
     * @param selectedContacts IDs of the contact which have to be exported
     * @param sendAsEMail Send exported file as mail
     */
    public static void ExportContactsToLocalFile(
            List<ContactIdentifier> selectedContacts,
            boolean sendAsEMail)
    {
        //export local
        try {
            MyLogger.Log(MessageType.Debug, "Start export of local groups/contacts to a file. (selected contacts)");

            // get exported contacts
            List<ExportResult> returnVal = ExportSpecificContacts(
                    selectedContacts,
                    AppState.getInstance().getSettings().GetExportvCardVersion(),
                    true);

            //write to file system or send as mail
            WriteToFileSystemOrAsMail(sendAsEMail, returnVal);
        }
        catch (Exception exc) {
            MyLogger.Log(exc, "Error exporting contacts and groups to local file. (selected contacts)");
        }
    }

    /**
     * Exports specific groups and contacts.
     * @param contacts Contacts to export
     * @param groups Groups to export
     * @return Exported contacts and groups
     */
    private static List<ExportResult> ExportSelectedContactsAndGroups(
            ExportContactVersion preferedVersion,
            DBAppWebContactEntry webcontact,
            boolean overwriteAppDBEntry,
            boolean notAtSimOnly,
            boolean withoutSyncAccountOnly,
            List<ContactIdentifier> contacts,
            List<GroupIdentifier> groups)
    {
        //Map every exported contact by its android device db id to resolve group members later
        HashMap<Long, ExportResult> contactEntryMap = new HashMap<>();

        // Contacts must be exported before groups. Group member resolution below reads
        // contactEntryMap, which only the contact loop fills.
        List<ExportResult> retVal = new ArrayList<>();
        ExportBaseNew expBase = new ExportBaseNew();

        // handle contacts
        int contactSize = 0;
        int contactSizeProgress = 0;
        if(contacts != null)
            contactSize = contacts.size();
        if(groups != null)
            contactSize += groups.size();
        if(ListHelper.HasValues(contacts))
        {
            // export the contacts
            for(ContactIdentifier contactUri : contacts)
            {
                ExportResult exportedContact = expBase.ExportContact(
                        contactUri.getContactAndroidDBId(),
                        preferedVersion,
                        webcontact,
                        overwriteAppDBEntry);
                // A null export is dropped from the result and the map but still counts toward
                // progress.
                if(exportedContact != null) {
                    retVal.add(exportedContact);
                    contactEntryMap.put(contactUri.getContactAndroidDBId(), exportedContact);
                }
                contactSizeProgress++;
                SimpleOperationInfoToasts.PUBLISH.NotifyUserAboutExportState(
                        contactSize,
                        contactSizeProgress);
            }

        }

        // export specified groups
        if(ListHelper.HasValues(groups)) {
            // read all groups
            for (GroupIdentifier groupUri : groups) {

                GroupExportResult exportedGroup = expBase.ExportGroup(
                        groupUri.getGroupAndroidDBId(),
                        preferedVersion,
                        webcontact,
                        overwriteAppDBEntry,
                        notAtSimOnly,
                        withoutSyncAccountOnly);
                // Groups whose vCard was not produced are left out but still count toward
                // progress.
                if (exportedGroup.hasvCardElementBeenFound()) {
                    retVal.add(exportedGroup);

                    // publish an notification about this operation
                    AppOperationNotificationPublisher.PUBLISH().publishNotification(
                            new SingleContactGroupNotify(
                                    SingleContactGroupNotify.ContactGroupOperationType.ExportGroup,
                                    exportedGroup.getExportedvCard()));

                    // verify the member list and the linked contacts
                    if(ListHelper.HasValues(exportedGroup.getGroupMembersNotAtAppDB())){
                        // The group vCard is already in retVal, so members added here are part of
                        // the returned result.
                        vCard grpvString = exportedGroup.getExportedvCard();
                        vCardContainerArrayListGeneric memberElem = null;

                        //get member list (create new one if necessary)
                        if(grpvString.HasElement(ElementType.MemberList))
                        {
                            memberElem = grpvString.GetIterator(ElementType.MemberList).next(vCardContainerArrayListGeneric.class);
                        }
                        else
                        {
                            memberElem = new vCardContainerArrayListGeneric(ElementType.MemberList, vCardMember.class);
                            grpvString.AddElement(memberElem);
                        }

                        //get the uid based on the device raw contact id
                        for(GroupChildNotAtAppDb childNotLinked : exportedGroup.getGroupMembersNotAtAppDB())
                        {
                            // Members are looked up among the contacts exported in this run. A
                            // member whose contact was not exported gets no member entry and only
                            // a warning.
                            ExportResult exportResult = contactEntryMap.get(childNotLinked.getRawContactId());
                            if(exportResult != null && exportResult.getExportedvCard() != null) {
                                // The member value is the UID of the exported contact card, which
                                // ties the group to that card.
                                String uid = UIDHelper.GetUID(exportResult.getExportedvCard());
                                vCardMember member = new vCardMember();
                                member.setValue(uid);
                                memberElem.AddElement(member);
                            }
                            else
                            {
                                MyLogger.Warn("Export result was null or exported vcard was null");
                            }
                        }
                    }
                }
                contactSizeProgress++;
                SimpleOperationInfoToasts.PUBLISH.NotifyUserAboutExportState(
                        contactSize,
                        contactSizeProgress);
            }
        }
        return retVal;
    }

    /**
     * Exports specific contacts
     * @param selectedContacts Contacts to export
     * @return Exported contacts and groups
     */
    public static List<ExportResult> ExportSpecificContacts(
            List<ContactIdentifier> selectedContacts,
            ExportContactVersion preferedVersion,
            boolean overwriteAppDBEntry)
    {
        // The groups are read from the selected contacts, so every group those contacts belong to
        // is exported with them.
        List<ExportResult> exportedContacts = ExportSelectedContactsAndGroups(
                preferedVersion,
                null,
                overwriteAppDBEntry,
                false,
                false,
                selectedContacts,
                DBDeviceAccessLayer.ReadGroupUrisForContacts(selectedContacts));
        return exportedContacts;
    }

    /**
     * Generates the default export filename based on the current
     * date.
     * @return Export filename based on time/date values
     */
    private static String GetExportToLocalFileFilename()
    {
        // Format is base, dot, date part, ".vcf". For example, base "export" becomes
        // "export.<date>.vcf".
        return AppState.getInstance().getSettings().getExportToLocalFileBaseFilename() +
                "." +
                AppState.getInstance().getSettings().GetDateForFileName() +
                ".vcf";
    }

    /**
     * Checks if the given vCard is relativly valid
     * @param exportedvCard vCard to check
     * @return Valid or not
     */
    public static boolean IsExportedVCardValid(vCard exportedvCard) {
        // A null card is never valid.
        boolean retVal = false;
        if(exportedvCard != null)
        {
            retVal = true;
            try{
                // Cards with more than 7 elements count as valid with no name check. Smaller cards
                // need a usable N or FN. For example, a 3-element card with an empty N and no FN
                // is rejected.
                if(exportedvCard.Size() <= 7)
                {
                    // only a few elements, so check whether a usable name is present
                    boolean hasValidName = false;
                    boolean hasValidFullName = false;
                    if(exportedvCard.HasElement(ElementType.NameList))
                    {
                        // N starts as usable, and one N entry with all five name parts empty is
                        // enough to reject it. An N list with no entries stays usable.
                        hasValidName = true;
                        vCardName nameElem = null;
                        IIterator iter = ((vCardContainerArrayListGeneric)exportedvCard.GetIterator(ElementType.NameList).next(vCardContainerArrayListGeneric.class)).GetIterator(ElementType.Name);
                        while(iter.hasNext())
                        {
                            nameElem = iter.next(vCardName.class);
                            if(StringUtilsNew.IsNullOrEmpty(nameElem.getAdditionalNames())
                                    && StringUtilsNew.IsNullOrEmpty(nameElem.getFirstName())
                                    && StringUtilsNew.IsNullOrEmpty(nameElem.getHonorificPrefixes())
                                    && StringUtilsNew.IsNullOrEmpty(nameElem.getHonorificSuffixes())
                                    && StringUtilsNew.IsNullOrEmpty(nameElem.getLastName()))
                                hasValidName = false;
                        }
                    }

                    if(exportedvCard.HasElement(ElementType.FullNameList))
                    {
                        // Same rule for FN: one empty full name rejects it.
                        hasValidFullName = true;
                        vCardFN fnElem = null;
                        IIterator iter = ((vCardContainerArrayListGeneric)exportedvCard.GetIterator(ElementType.FullNameList).next(vCardContainerArrayListGeneric.class)).GetIterator(ElementType.FullName);
                        while(iter.hasNext())
                        {
                            fnElem = iter.next(vCardFN.class);
                            if(StringUtilsNew.IsNullOrEmpty(fnElem.getFullname()))
                                hasValidFullName = false;
                        }
                    }
                    // Either a usable N or a usable FN is enough.
                    retVal = hasValidName || hasValidFullName;
                }
            } catch (Exception exc) {
                // The result was set to true before the check, so an exception here keeps the
                // card.
                MyLogger.Log(exc, "Error checking if a vcard is valid!");
            }
        }
        return retVal;
    }

    public static String prepareIndirectExportAdressbook()
    {
        ExportAgainInVersionPickedOnExportScreen();
        // Reading drains the storage. A second call before a new indirect export returns nothing.
        ExportResult[] elemToPersist = (ExportResult[]) AppState.getInstance().getDataStorage().getIndirectlyExportedContactsAndGroups().GetElementsAndClear();
        for(ExportResult elem : elemToPersist)
        {
            //store exported contact in database
            //check in the database if entry already exist
            DBAppAccessLayer.UpdateOrInsertvCardAppDB(elem.getMatchingDBAppEntry());
        }

        // Arrays.asList is backed by the array, so a name sort reorders the drained array itself.
        return ConvertExportResultToString(Arrays.asList(elemToPersist));
    }

    /**
     * Writes the exported vcard data to the file system or send it as mail
     * @param sendAsEMail Flag which controls if the exported data file should be sent as mail
     * @param returnVal List of exported results which should be written to file
     */
    private static void WriteToFileSystemOrAsMail(boolean sendAsEMail, List<ExportResult> returnVal) {
        String fileContent = ConvertExportResultToString(returnVal);

        BaseNovelStorageAccess storageHelper = new NovelAppSpecificStorageAccess();
        // Characters not allowed in file names, such as those the date part may contain, are
        // removed before writing.
        String fileName = StringUtilsNew.removeCharsNotAllowedInFilenames(GetExportToLocalFileFilename());
        // Overwrite mode replaces an existing file of the same name.
        SingleValueResult<Uri> fileToSend = storageHelper.writeFileToAppStorage(
                ByteUtils.fromToArray(fileContent),
                fileName,
                EStorageMimeType.ContactFile,
                EWriteFileMode.Overwrite);
        // With no URI, nothing is mailed, even if sendAsEMail is set.
        if(!fileToSend.hasValue()){
            MyLogger.Warn("Did not get an uri during contact data export into app folder, error state:" + fileToSend.getErrorState());
        }else{
            if (sendAsEMail) {
                EMail.sendEMail(
                        "",
                        StringUtilsNew.ReturnStringOrNothing(DisplayHelper.HELPER.GetStringForId(R.string.ExportSendAsMailSubjectText)),
                        DisplayHelper.HELPER.GetStringForId(R.string.ExportSendAsMailMainText),
                        fileToSend.getResult());
            }
        }
    }

    /**
     * Special sorter for lists of ExportResults
     */
    public static class OrdervCardByNames implements Comparator<ExportResult> {
        /**
         * Compares two ExportResult objects by their fullname and then by their nickname
         */
        @Override
        public int compare(ExportResult first, ExportResult second) {
            // Null results or missing cards compare as equal.
            int retVal = 0;
            if(first != null
                    && second != null
                    && first.getExportedvCard() != null
                    && second.getExportedvCard() != null) {
                try {
                    vCard firstVCard = first.getExportedvCard();
                    vCard secVCard = second.getExportedvCard();

                    // A missing full name yields "" and so sorts before any named card.
                    String fsVal = GetFullNameForCompare(firstVCard);
                    String fnVal = GetNickNameForCompare(firstVCard);

                    String fsVal2 = GetFullNameForCompare(secVCard);
                    String fnVal2 = GetNickNameForCompare(secVCard);

                    if(fsVal != null && fsVal2 != null) {
                        // Comparison is on lowercased text, so case does not affect order.
                        retVal = fsVal.compareTo(fsVal2);

                        // The nickname only breaks ties between equal full names.
                        if (retVal == 0 && fnVal != null && fnVal2 != null) {
                            retVal = fnVal.compareTo(fnVal2);
                        }
                    }
                } catch (Exception exc) {
                    MyLogger.Log(exc, "Error sorting exported contacts");
                }
            }
            return retVal;
        }

        /**
         * Get the fullname from the given vcard
         * @param vCard The vcard where the fullname should be extracted
         * @return fullname or an empty string
         */
        private String GetFullNameForCompare(vCard vCard)
        {
            String retVal = "";
            vCardFN fsElem = null;
            if(vCard != null && vCard.HasElement(ElementType.FullNameList))
            {
                IIterator iter = ((vCardContainerArrayListGeneric)vCard.GetIterator(ElementType.FullNameList).next(vCardContainerArrayListGeneric.class)).GetIterator(ElementType.FullName);
                while(iter.hasNext())
                {
                    fsElem = iter.next(vCardFN.class);
                    // Only the first FN entry is used.
                    retVal = StringUtilsNew.ReturnStringOrNothing(fsElem.getFullname()).toLowerCase();
                    break;
                }
            }
            return retVal;
        }

        /**
         * Get the nickname from the given vcard
         * @param vCard The vcard where the nickname should be extracted
         * @return nickname or an empty string
         */
        private String GetNickNameForCompare(vCard vCard)
        {
            String retVal = "";
            vCardNickName fnElem = null;
            if(vCard != null && vCard.HasElement(ElementType.NickNameList))
            {
                IIterator iter = ((vCardContainerArrayListGeneric)vCard.GetIterator(ElementType.NickNameList).next(vCardContainerArrayListGeneric.class)).GetIterator(ElementType.NickName);
                while(iter.hasNext())
                {
                    fnElem = iter.next(vCardNickName.class);
                    // Only the first NickName entry is used, with its nicknames joined by
                    // ConcatRows.
                    retVal = StringUtilsNew.ConcatRows(fnElem.getNicknames()).toLowerCase();
                    break;
                }
            }
            return retVal;
        }
    }

    /**
     * Writes the indirectly exported contacts and groups into a file within the app folder.
     */
    public Optional<Uri> exportContactDataToAppFolder(String overwriteStandardFileName, boolean asZip) {
        // Any failure returns an empty Optional instead of throwing.
        Optional<Uri> vcardFileToZip = Optional.empty();
        try {
            // A non-empty overwriteStandardFileName replaces the generated date-based name.
            String fileName = StringUtilsNew.returnFristNoneEmptyOrNull(overwriteStandardFileName, ExportHelper.GetExportToLocalFileFilename());
            // This drains the indirect export and writes the app database entries. A later call
            // finds the storage empty.
            String fileContent = ExportHelper.prepareIndirectExportAdressbook();

            //write the file filled with content
            BaseNovelStorageAccess storageHelper = new NovelAppSpecificStorageAccess();
            SingleValueResult<Uri> fileToSend = storageHelper.writeFileToAppStorage(
                    ByteUtils.fromToArray(fileContent),
                    fileName,
                    asZip ? EStorageMimeType.ZipFile: EStorageMimeType.ContactFile,
                    EWriteFileMode.Overwrite);
            if (!fileToSend.hasValue()) {
                MyLogger.Warn("Error with export to app storage as no uri was returned.");
            }
            // Both warnings can be logged for the same write.
            if (fileToSend.haveErrorsOccured()) {
                MyLogger.Warn("Error occured during export, text:" + fileToSend.getErrorText());
            }
            // An empty Optional here means the write returned no URI.
            vcardFileToZip = fileToSend.getResultOptional();
        } catch (Exception exc) {
            MyLogger.Log(exc, "Error during export to main app folder.");
        }
        return vcardFileToZip;
    }

    /**
     * Writes the indirectly exported contacts and groups into the app folder
     * and shares the resulting file by mail.
     */
    public void exportContactDataToShareAndMail(String overwriteStandardFileName, boolean asZip){
        try{
            // The name is resolved here so the same name appears in the mail and in the file.
            String fileName = StringUtilsNew.returnFristNoneEmptyOrNull(overwriteStandardFileName, ExportHelper.GetExportToLocalFileFilename());
            String mailSubject = DisplayHelper.HELPER.GetStringForId(R.string.ExportSendAsMailSubjectText);
            String mailContent = DisplayHelper.HELPER.GetStringForId(R.string.ExportSendAsMailMainText);

            //first export all data into internal storage
            Optional<Uri> exportedFileUri = exportContactDataToAppFolder(fileName, asZip);

            //share location
            if(!Optional.isPresent(exportedFileUri))
            {
                // No mail is sent without a file.
                MyLogger.Warn("Export to share was not possbile as location file for temp data export was null");
                return;
            }

            //finally share
            EMail.sendEMail(
                    "",
                    String.format(mailSubject, fileName),
                    String.format(mailContent, fileName),
                    exportedFileUri);

        }
        catch (Exception exc) {
            MyLogger.Log(exc, "Error sharing exported calendars!");
        }
    }

    /**
     * Writes the indirectly exported contacts and groups into a file using
     * the document provider api.
     */
    public void exportContactDataWithDocumentProvider(Uri fileUri){
        try{
            // Both checks run before draining, so an early return leaves the indirect export in
            // storage for a later attempt.
            if (!BaseNovelStorageAccess.canUseStorageManager()) {
                MyLogger.Warn("Tried to use storage access but failed as its not supported on this device/android!");
                return;
            }

            if(fileUri == null){
                MyLogger.Warn("Storage access uri for export was null!");
                return;
            }

            // Draining also writes the app database entries, before the file write result is
            // known.
            String fileContent = ExportHelper.prepareIndirectExportAdressbook();
            BaseNovelStorageAccess storageHelper = new NovelAppSpecificStorageAccess();
            ResultBase result = storageHelper.writeFile(ByteUtils.fromToArray(fileContent),
                    fileUri,
                    EWriteFileMode.Overwrite);
            if(result.haveErrorsOccured()){
                MyLogger.Error("Error occured during writing through storage access helper! Error text: " + result.getErrorText());
            }
        }
        catch (Exception exc) {
            MyLogger.Log(exc, "Error document provider api exported calendars!");
        }
    }
}
