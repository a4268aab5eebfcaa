/*
 * Imports a batch of parsed vCards into the device contacts, and removes contacts or groups that
 * the app database tracks. The batch import first creates or updates vCard 4 group cards. For each
 * contact, keyed by parser hash, it collects the local group ids that group's children belong to.
 * When enabled, 2.1/3.0 categories are mapped to groups the same way. Cards without group links
 * are imported first with no group ids, then linked cards with their ids. Each import applies the
 * chosen duplicate-handling option against a device lookup. Progress toasts count both loops
 * against one shared total.
 */
package com.taltarel.android.devicecontacthandling;

import com.base.Optional;
import com.baseclass.EqualsHelper;
import com.listutils.ListHelper;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valretor.StringUtilsNew;
import com.taltarel.android.MergeVCards;
import com.taltarel.android.androidaccounts.BaseAccountIdentifier;
import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppVCardEntry;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appdatabase.DBEntryContactType;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.appstate.vCardImportOptionsEnum;
import com.taltarel.android.devicedatabase.DBDeviceAccessLayer;
import com.taltarel.android.devicedatabase.DataToPreserve;
import com.taltarel.android.devicedatabase.DeviceContactDBHelper;
import com.taltarel.android.devicedatabase.LookupvCardUri;
import com.taltarel.android.devicedatabase.vCardContactDeviceStorage;
import com.taltarel.android.displayuserinfos.SimpleOperationInfoToasts;
import com.taltarel.helper.RingtoneHelper;
import com.calnetro.ParserHash;
import com.calnetro.StarredHelper;
import com.calnetro.container.IIterator;
import com.calnetro.container.vCardContainerArrayListGeneric;
import com.calnetro.enums.ElementType;
import com.calnetro.vCard;
import com.calnetro.vCardVersionHelper;
import com.calnetro.vcardcategories.vCardCategories;
import com.calnetro.vcardkind.KindTypeEnum;
import com.calnetro.vcardkind.vCardKind;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImportvCardsManager {

    /**
     * Resolves each non-blank 2.1/3.0 category of the card to a device group id. It tries the
     * groupAndIds cache built by earlier cards first, then a device search for a group with that
     * title, and only then creates a group. An id of -1 means lookup or creation failed, and that
     * category is left out. The result holds only this card's groups; the caller folds it into the
     * cache. Any exception is logged and whatever was gathered so far is returned.
     */
    private static GroupsAndIDs HandlevCardGroupsV3V21(vCard parsedcard, GroupsAndIDs groupAndIds, DBAppWebContactEntry addressbook, BaseAccountIdentifier accountInfo) {
        GroupsAndIDs cats = new GroupsAndIDs();
        try {
            // Cards of version 4.0 are skipped; their grouping comes from KIND:group cards
            // instead.
            if (vCardVersionHelper.GetVersion(parsedcard).getVersion() != vCardVersionEnum.FourZero) {
                if (parsedcard.HasElement(ElementType.CategoriesList)) {
                    vCardContainerArrayListGeneric genericlist = (vCardContainerArrayListGeneric) parsedcard.GetIterator(ElementType.CategoriesList).next(vCardContainerArrayListGeneric.class);
                    IIterator catlistiterator = genericlist.GetIterator(ElementType.Categories);
                    while (catlistiterator.hasNext()) {
                        vCardCategories categories = (vCardCategories) catlistiterator.next(vCardCategories.class);
                        GroupManagement creategroup = new GroupManagement();
                        for (String catname : categories.getCategories()) {
                            if (StringUtilsNew.IsNullOrEmpty(catname, true) == false) {
                                // Cache hit: the id resolved for an earlier card is reused without
                                // touching the device database.
                                Optional<Long> groupid = groupAndIds.containsGroup(catname);
                                if (Optional.isPresent(groupid) == false) {
                                    long groupidnumber = DeviceContactDBHelper.SearchForGroupTitle(catname, addressbook, accountInfo);
                                    if (groupidnumber != -1) {
                                        //group has already been found
                                        MyLogger.Debug("Group has already been found:" + catname + " Group id:" + groupidnumber);
                                    } else {
                                        // Group creation uses the card's own 2.1/3.0 version,
                                        // converted into the form CreateGroupvCardV3V2 takes.
                                        groupidnumber = creategroup.CreateGroupvCardV3V2(vCardVersionHelper.Convert(vCardVersionHelper.GetVersion(parsedcard).getVersion()), catname, addressbook, accountInfo);
                                    }
                                    if (groupidnumber != -1) {
                                        cats.addGroup(catname, groupidnumber);
                                    }
                                } else {
                                    cats.addGroup(catname, groupid.get());
                                }
                            } else {
                                MyLogger.Log(MessageType.Warn, "The version 2.1/3.0 categorie seems to be empty or only white space. Ignore so that a group with a empty group name will not be created!");
                            }
                        }
                    }
                }
            } //vCard 4 categories are not mapped here -> ignore
        } catch (Exception ex) {
            MyLogger.Log(ex, "Error mapping categories to groups.");
        }
        return cats;
    }

    /**
     * Decides from the import option and the device lookup whether to import the card, and whether
     * to delete the matching device contact first. gids are the local group ids to link the new
     * contact to, or null. A card with no match is always imported as new. Exceptions are logged
     * and the card is skipped.
     */
    private static void ImportvCardContacts(vCard parsedcard, List<Long> gids, DBAppWebContactEntry addressbook, vCardImportOptionsEnum importlogic, BaseAccountIdentifier accountInfo) {
        try {
            LookupvCardUri isAlreadyOnDevice = DeviceContactDBHelper.IsVCardAlreadyOnTheDevice(parsedcard, addressbook, accountInfo);
            boolean import_card = false;
            boolean remove_card = false;
            if (isAlreadyOnDevice != null) //try to identify the element if it can be found in the device contacts
            {
                // Even with this option, a contact matched by UID that still exists is left
                // untouched. A UID match whose contact was deleted from the system is replaced.
                if (importlogic == vCardImportOptionsEnum.ImportAnyWay) {
                    if (isAlreadyOnDevice.hasBeenFoundbyUIDinAppDb() == false) {
                        //contact cannot be identified by uid -> import it as a new contact
                        import_card = true;
                    } else if (isAlreadyOnDevice.isDeletedFromTheSystem() == true) {
                        import_card = true;
                        remove_card = true;
                    } else {
                        MyLogger.Log(MessageType.Debug, "Contact to import has been found by UID in the app db so ignore the import anyway setting!");
                    }
                } else if (importlogic == vCardImportOptionsEnum.SkipExisting) {
                    if (isAlreadyOnDevice.isDeletedFromTheSystem() == false) {
                        //Skip card because it exists on the device
                    } else {
                        import_card = true;
                        remove_card = true;
                    }
                } else if (importlogic == vCardImportOptionsEnum.ReplaceExisting) {
                    if (parsedcard.HasElement(ElementType.UID) == true && isAlreadyOnDevice.hasBeenFoundbyUIDinAppDb() == false) {
                        MyLogger.Log(MessageType.Debug, "Contact to import has UID but found element has not been identified by uid as matching. So do not override!");
                    } else {
                        import_card = true;
                        remove_card = true;
                    }
                } else if (importlogic == vCardImportOptionsEnum.ReplaceIfUIDMatches) {
                    if (isAlreadyOnDevice.hasBeenFoundbyUIDinAppDb() == false) {
                        //no UID match -> import without replacing the existing contact
                        import_card = true;
                    } else {
                        import_card = true;
                        remove_card = true;
                    }
                } else if (importlogic == vCardImportOptionsEnum.MergeWithExistingInformations) {
                    DBDeviceAccessLayer readlayer = new DBDeviceAccessLayer();
                    vCardVersion importversion = vCardVersionHelper.GetVersion(parsedcard);
                    vCardContactDeviceStorage readcontact = readlayer.ReadContact(isAlreadyOnDevice.getDbIdUri(),
                            importversion.getVersion());
                    if (readcontact.hasvCardElementBeenFound()) {
                        MergeVCards merger = new MergeVCards();
                        merger.Merge(parsedcard, readcontact.getvCard());
                    }
                    import_card = true;
                    remove_card = true;
                } else {
                    //Import anyway
                    import_card = true;
                }
            } else {
                //no matching contact has been found -> import regardless
                import_card = true;
            }
            if (import_card) {
                DBAppVCardEntry entry = null;
                DataToPreserve toPreserve = null;
                if (isAlreadyOnDevice != null) //contact has been found
                {
                    //we need the entry even if we do not remove the contact
                    entry = isAlreadyOnDevice.getMatchingAppDBEntryForUID();
                    // Before deleting, the old contact's starred state and ringtone are carried
                    // onto the card if it lacks them, and data to preserve is read. All of this
                    // must happen while the old entry and contact still exist.
                    if (remove_card) {
                        if (entry == null) // found by name: its app db row still lists the events to remove
                            entry = DBAppAccessLayer.GetVCardDBEntrieContactForAndroiDBId(Long.parseLong(isAlreadyOnDevice.getUri().getLastPathSegment()));
                        if (StarredHelper.IsContactStarred(entry)) {
                            StarredHelper.setAsStarredIfStarredIsMissing(parsedcard);
                        }
                        RingtoneHelper.setContactDBRingtoneIfRingtoneIsMissing(parsedcard, entry);
                        //get data that should be preserved.
                        toPreserve = DeviceContactDBHelper.getDataToPreserve(entry);
                        RemovevCardContact.Remove(isAlreadyOnDevice.getUri(),
                                entry != null ? entry.getEventUris() : null);
                        // Clearing the removed event URIs keeps the entry handed to Import from
                        // pointing at events that were just deleted.
                        if (entry != null)
                            entry.clearEventUris();
                    }
                }
                ContactManagement importmanager = new ContactManagement();
                // Both toPreserve and entry stay null when no match was found.
                importmanager.Import(parsedcard, toPreserve, gids, addressbook, entry, accountInfo);
            }
        } catch (Exception ex) {
            MyLogger.Log(ex, "Error initalizing contact import");
        }
    }

    /**
     * @return Group id
     */
    private static long ImportvCardGroupsV4(vCard parsedcard, DBAppWebContactEntry addressbook, BaseAccountIdentifier accountInfo) {
        long groupid = -1;
        try {
            boolean create_card = false;
            // A V4 group card already on the device is updated in place, and its id is taken from
            // the last segment of its DB id URI; otherwise a new group is created. If an exception
            // is logged, -1 stays as the result, and the caller treats -1 as failure.
            LookupvCardUri isAlreadyOnDevice = DeviceContactDBHelper.IsVCardAlreadyOnTheDevice(parsedcard, addressbook, accountInfo);

            if (isAlreadyOnDevice != null && isAlreadyOnDevice.HasUri() == true) {
                // Parsing happens before the update, so a non-numeric segment skips the update and
                // returns -1.
                groupid = Long.parseLong(isAlreadyOnDevice.getDbIdUri().getLastPathSegment());
            } else {
                //create group if it doesn't exist
                create_card = true;
            }
            if (create_card) {
                GroupManagement update_creater = new GroupManagement();
                groupid = update_creater.CreateGroupvCardV4(parsedcard, addressbook, accountInfo);
            } else if (isAlreadyOnDevice != null && isAlreadyOnDevice.HasUri() == true) {
                GroupManagement updater = new GroupManagement();
                updater.UpdateGroupvCardV4(isAlreadyOnDevice.getDbIdUri(), parsedcard, addressbook,
                        isAlreadyOnDevice.getMatchingAppDBEntryForUID(), accountInfo);
            }
        } catch (Exception ex) {
            MyLogger.Log(ex, "Error initalizing group import");
        }
        return groupid;
    }


    /**
     * A null list is ignored; the import runs without an addressbook.
     */
    public static void ImportvCards(List<vCard> vCards, vCardImportOptionsEnum importlogic, BaseAccountIdentifier accountInfo) {
        if (vCards != null) {
            ImportvCards(vCards, importlogic, (DBAppWebContactEntry) null, accountInfo);
        }
    }

    /**
     * A null list is ignored; the import uses the undefined account identifier.
     */
    public static void ImportvCards(List<vCard> vCards, vCardImportOptionsEnum importlogic, DBAppWebContactEntry addressbook) {
        if (vCards != null) {
            ImportvCards(vCards, importlogic, addressbook, BaseAccountIdentifier.getUndefined());
        }
    }

    /**
     * @param addressbook May be null.
     */
    private static void ImportvCards(List<vCard> vCards, vCardImportOptionsEnum importlogic, DBAppWebContactEntry addressbook, BaseAccountIdentifier accountInfo) {
        // The requested count is logged even for an empty list, then the method returns early when
        // there is nothing to import.
        if (vCards != null) {
            MyLogger.Debug("Tried to import contacts count:" + vCards.size());
        }
        if (ListHelper.HasValues(vCards) == false) {
            return;
        }
        //to re-apply the contact to the right groups after a import in case of V4 groups
        //(as group <-> contact relation in V4 - missing)
        Map<String, GroupvCardMatch> v4contactgroupmatch = new HashMap<String, GroupvCardMatch>();
        // Pass 1 picks out KIND:group cards. They are imported before any contact so that their
        // local ids are known when contacts are linked.
        Iterator<vCard> iterator = vCards.iterator();
        ArrayList<vCard> v4groups = new ArrayList<vCard>();
        while (iterator.hasNext()) {
            vCard test = iterator.next();
            if (test.HasElement(ElementType.Kind)) {
                vCardKind kind = (vCardKind) test.GetIterator(ElementType.Kind).next(vCardKind.class);
                if (EqualsHelper.equals(kind.getKindType(), KindTypeEnum.group)) {
                    v4groups.add(test);
                }
            }
        }
        // Each group card's embedded child vCards are keyed by parser hash. A contact listed in
        // several groups gets one entry whose id list grows without duplicates; for example, child
        // C in groups 7 and 9 yields C -> [7, 9].
        Iterator<vCard> v4iter = v4groups.iterator();
        while (v4iter.hasNext()) {
            vCard test = v4iter.next();
            long localgroupid = ImportvCardGroupsV4(test, addressbook, accountInfo);
            // A group that failed to import (-1) links none of its children.
            if (localgroupid != -1 && test.HasElement(ElementType.vCardChildList)) {
                vCardContainerArrayListGeneric genericlist = (vCardContainerArrayListGeneric) test.GetIterator(ElementType.vCardChildList).next(vCardContainerArrayListGeneric.class);
                IIterator vcardchilds = genericlist.GetIterator(ElementType.vCard);
                while (vcardchilds.hasNext()) {
                    vCard contactvcard = (vCard) vcardchilds.next(vCard.class);
                    String parserhash = ParserHash.GetParserHash(contactvcard);
                    // Children without a parser hash cannot be keyed and are not imported from
                    // this loop.
                    if (parserhash != null) {
                        if (v4contactgroupmatch.containsKey(parserhash) == false) {
                            v4contactgroupmatch.put(parserhash, new GroupvCardMatch(contactvcard));
                        }
                        GroupvCardMatch groupmatch = v4contactgroupmatch.get(parserhash);
                        if (groupmatch.getGroupMatches().contains(localgroupid) == false) {
                            groupmatch.getGroupMatches().add(localgroupid);
                        }
                    }
                }
            }
        }

        // The removals work on a copy, so the caller's list, which may be a fixed-size
        // Arrays.asList view, is never modified.
        ArrayList<vCard> withoutganyvcard4 = new ArrayList<vCard>(vCards);
        //remove the vCards 4 groups we have already imported the groups...
        withoutganyvcard4.removeAll(v4groups);

        // When this setting is on, the categories of the remaining cards become groups. A
        // name-to-id cache grows card by card, so a category shared by several cards is resolved
        // once.
        boolean maptocategories = AppState.getInstance().getSettings().GetMapCategoriesToGroups();
        if (maptocategories == true) {
            ArrayList<vCard> containedCategories = new ArrayList<vCard>();
            GroupsAndIDs contains_extended_cats = new GroupsAndIDs();
            for (vCard parsedvcard : withoutganyvcard4) {
                //Handle categories
                GroupsAndIDs cats = HandlevCardGroupsV3V21(parsedvcard, contains_extended_cats, addressbook, accountInfo);
                contains_extended_cats = contains_extended_cats.mergeToNew(cats);

                if (GroupsAndIDs.hasValues(cats)) {
                    String parserhash = ParserHash.GetParserHash(parsedvcard);
                    if (parserhash != null) {
                        GroupvCardMatch match = new GroupvCardMatch(parsedvcard);
                        match.getGroupMatches().addAll(cats.getAllGroupIDs());
                        // put replaces any entry from V4 group children with the same hash, so
                        // such a card keeps only its category group ids.
                        v4contactgroupmatch.put(parserhash, match);
                        containedCategories.add(parsedvcard);
                    }
                }
            }
            // Cards with categories and a parser hash are imported in the group-linked loop, so
            // they are taken out here to avoid importing them twice.
            withoutganyvcard4.removeAll(containedCategories);
        }
        // Total for the progress toasts. For example, take 4 cards: one group with 2 children and
        // one other card with categories. Then 2 plain cards remain and the map has 3 entries, so
        // MaxEntries is 5.
        int MaxEntries = (withoutganyvcard4.size() + v4contactgroupmatch.entrySet().size());
        int CurrentCount = 0;
        Iterator<vCard> outvcardloopiter = withoutganyvcard4.iterator();
        while (outvcardloopiter.hasNext()) {
            vCard parsedcard = outvcardloopiter.next();
            // Cards with no group link are imported with null group ids.
            ImportvCardContacts(parsedcard, null, addressbook, importlogic, accountInfo);
            CurrentCount++;
            SimpleOperationInfoToasts.PUBLISH.NotifyUserAboutImportState(MaxEntries, CurrentCount);
        }

        // Linked cards are imported last, each with the group ids gathered for it. The HashMap
        // gives no fixed order among them.
        Set<Map.Entry<String, GroupvCardMatch>> entries = v4contactgroupmatch.entrySet();
        Iterator<Map.Entry<String, GroupvCardMatch>> vcardwithoutgroupsiter = entries.iterator();
        while (vcardwithoutgroupsiter.hasNext()) {
            GroupvCardMatch nextentry = vcardwithoutgroupsiter.next().getValue();
            ImportvCardContacts(nextentry.getVcard(), nextentry.getGroupMatches(), addressbook, importlogic, accountInfo);
            CurrentCount++;
            SimpleOperationInfoToasts.PUBLISH.NotifyUserAboutImportState(MaxEntries, CurrentCount);
        }

    }

    public static void ImportvCards(vCard[] vCards, vCardImportOptionsEnum importlogic, BaseAccountIdentifier accountInfo) {
        if (vCards != null) {
            // The array is wrapped in a fixed-size list view; the internal copy keeps it from
            // being changed by the removals.
            ImportvCards(Arrays.asList(vCards), importlogic, (DBAppWebContactEntry) null, accountInfo);
        }
    }

    public static void ImportvCards(vCard[] vCards, vCardImportOptionsEnum importlogic, DBAppWebContactEntry addressbook) {
        if (vCards != null) {
            ImportvCards(Arrays.asList(vCards), importlogic, addressbook, BaseAccountIdentifier.getUndefined());
        }
    }

    /**
     * Deletes the device contact (with its event URIs) or the device group behind an app DB entry,
     * then deletes the app DB row itself. The row is removed for any other type as well. Failures
     * are logged, not thrown, and a failure before the last step leaves the row in place.
     */
    public static void RemoveContactOrGroup(DBAppVCardEntry entry) {
        try {
            if (entry.GetIsCardDAVVCard()) {
                MyLogger.Log(MessageType.Debug, "Deleteting CardDAVElement with uri:" + entry.getCardDavUri());
            }
            if (entry.getContactType() == DBEntryContactType.Contact) {
                RemovevCardContact cdel = new RemovevCardContact();
                RemovevCardContact.Remove(DeviceContactDBHelper.GetRawContactURIForRawContactID(entry.getDeviceContactOrGroupID()),
                        entry.getEventUris());
            } else if (entry.getContactType() == DBEntryContactType.Group || entry.getContactType() == DBEntryContactType.GroupMappedFromCategorie) {
                RemovevCardGroup gdel = new RemovevCardGroup();
                RemovevCardGroup.Remove(DeviceContactDBHelper.GetGroupURIForGroupID(entry.getDeviceContactOrGroupID()));
            }

            DBAppAccessLayer db = new DBAppAccessLayer();
            db.RemoveVCardFromAppDBByAppDbId(entry.getAppDbID());
        } catch (Exception ex) {
            MyLogger.Log(ex, "Error during the removal of single db entry and the device contact.");
        }
    }

    /**
     * Removes entries in list order and reports 1-based progress after each one. A failing entry
     * does not stop the rest, because the single-entry overload catches its own exceptions.
     */
    public static void RemoveContactOrGroup(List<DBAppVCardEntry> entries) {
        if (entries != null) {
            int MaxCount = entries.size();
            for (int currentcount = 0; currentcount < MaxCount; currentcount++) {

                ImportvCardsManager.RemoveContactOrGroup(entries.get(currentcount));
                SimpleOperationInfoToasts.PUBLISH.NotifyUserAboutRemoveState(MaxCount, currentcount + 1);
            }
        } else {
            MyLogger.Log(MessageType.Warn, "DBentries list to remove contacts has been empty.");
        }
    }
}
