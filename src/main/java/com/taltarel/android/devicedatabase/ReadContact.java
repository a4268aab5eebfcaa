/*
 * Reads one Android raw contact from the ContactsContract provider and builds a vCard of the
 * requested version from it. The result is returned in a vCardContactDeviceStorage together with
 * the raw contact id. readContact loads the raw contact row and adds the starred flag, the
 * ringtone and the stored sync values. It then calls one private Read method per data kind; each
 * queries Data rows filtered by raw_contact_id and mimetype, maps the columns to vCard elements
 * and adds its container only when it holds entries. Custom labels and element groups kept in the
 * SYNC1 and SYNC2 columns are rebuilt through AddXABLabelToPreserveTheCustomLabel,
 * HandleMultiStoreElementGroups and GetElementGroupList, which all share the vCard's one
 * ElementGroupList.
 */
package com.taltarel.android.devicedatabase;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.MessageLog.MessageType;
import com.MessageLog.MyLogger;
import com.base.NullHelper;
import com.listutils.ListHelper;
import com.valretor.MultiStringStore;
import com.valretor.StringUtilsNew;
import com.valretor.support.BreakFormat;
import com.taltarel.android.appdatabase.PhotoDataFormat;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.appstate.DateToContactDateFormat;
import com.taltarel.android.devicecontacthandling.CustomLabelHelper;
import com.taltarel.android.devicecontacthandling.DateHelper;
import com.taltarel.android.devicecontacthandling.MultiStartsWithHelper;
import com.taltarel.android.devicecontacthandling.PhotoHelper;
import com.taltarel.android.notifications.appinternal.AppOperationNotificationPublisher;
import com.taltarel.android.notifications.appinternal.notify.SingleContactGroupNotify;
import com.taltarel.android.syncdatafields.ElementGroupParser;
import com.taltarel.android.syncdatafields.HandledNoneStoreableValues;
import com.taltarel.helper.Base64Helper;
import com.taltarel.helper.ElementGroupHelper;
import com.taltarel.helper.RingtoneHelper;
import com.calnetro.TypeTovCardHelper;
import com.calnetro.additionaldates.KnownAdditionalDates;
import com.calnetro.container.IIterator;
import com.calnetro.container.vCardContainerArrayListGeneric;
import com.calnetro.elementgroup.ElementGroup;
import com.calnetro.elementgroup.ElementGroupList;
import com.calnetro.enums.ElementType;
import com.calnetro.enums.EncodingTypeEnum;
import com.calnetro.enums.NoneStaticEnumData;
import com.calnetro.experimental.ContactSyncExperimentalElementType;
import com.calnetro.experimental.InternalExperimentalElementType;
import com.calnetro.experimental.XABLabelHelper;
import com.calnetro.experimental.XSIP.XSIPAndroidSupport;
import com.calnetro.experimental.XSIP.vCardXSIP;
import com.calnetro.experimental.related.vCardRelatedExperimental;
import com.calnetro.experimental.ringtone.vCardRingtoneExperimental;
import com.calnetro.experimental.starred.vCardStarredExperimental;
import com.calnetro.helper.UnknownTypeHelper;
import com.calnetro.helper.vCardDateParser;
import com.calnetro.interfaces.ISupportNoneStandardEnum;
import com.calnetro.interfaces.IvCardElement;
import com.calnetro.phoneticname.vCardPhoneticNameFirst;
import com.calnetro.phoneticname.vCardPhoneticNameLast;
import com.calnetro.phoneticname.vCardPhoneticNameMiddle;
import com.calnetro.rfchelper.DataMediaType;
import com.calnetro.vCard;
import com.calnetro.vCardImppProtocolHelper;
import com.calnetro.vcardXABDate.XABDateTypeEnumV3;
import com.calnetro.vcardXABDate.vCardXABDate;
import com.calnetro.vcardXABLabel.vCardXABLabel;
import com.calnetro.vcardadr.ADRTypeEnumV3V2;
import com.calnetro.vcardadr.vCardAdr;
import com.calnetro.vcardanniversary.vCardAnniversary;
import com.calnetro.vcardbday.vCardBDay;
import com.calnetro.vcardcategories.vCardCategories;
import com.calnetro.vcarddeathdate.vCardDeathDate;
import com.calnetro.vcardemail.MailTypeEnumV3V2;
import com.calnetro.vcardemail.vCardEMail;
import com.calnetro.vcardfn.vCardFN;
import com.calnetro.vcardimpp.IMPPTypeEnumV3;
import com.calnetro.vcardimpp.vCardIMPP;
import com.calnetro.vcardname.vCardName;
import com.calnetro.vcardnickname.vCardNickName;
import com.calnetro.vcardnote.vCardNote;
import com.calnetro.vcardorg.vCardOrg;
import com.calnetro.vcardparam.TypeParamEnumBaseV4;
import com.calnetro.vcardparam.vCardParamEncoding;
import com.calnetro.vcardparam.vCardParamPref;
import com.calnetro.vcardparam.vCardParamType;
import com.calnetro.vcardphoto.PhotoTypeEnum;
import com.calnetro.vcardphoto.vCardPhoto;
import com.calnetro.vcardrelated.RelatedTypeParamEnumV4;
import com.calnetro.vcardrelated.vCardRelated;
import com.calnetro.vcardrole.vCardRole;
import com.calnetro.vcardtel.TypeParamEnumTelV3V2;
import com.calnetro.vcardtel.TypeParamEnumTelV4;
import com.calnetro.vcardtel.vCardTel;
import com.calnetro.vcardtitle.vCardTitle;
import com.calnetro.vcardunrecognized.vCardUnrecognized;
import com.calnetro.vcardurl.vCardURL;
import com.calnetro.vcardversion.vCardVersionEnum;
import com.calnetro.vcardxperimental.vCardXperimental;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields, so every readContact call builds its vCard from scratch. The private helpers
 * receive the vCard, the ContentResolver and the raw contact id as arguments instead of sharing
 * state.
 */
public class ReadContact
{
    /**
     * Returns whichever array is longer when both are present, and the result of
     * NullHelper.coalesce of the two otherwise. Ties go to b: with a and b both 5000 bytes long,
     * a.length > b.length is false and b is returned. ReadPhoto uses this to choose between the
     * display photo and the thumbnail, so the photo it converts is the one with more bytes.
     */
    private static byte[] largerNonNull(byte[] a, byte[] b)
    {
        byte[] larger = NullHelper.coalesce(a,b);

        // The coalesce result above is only replaced when both arrays exist and their lengths can
        // be compared.
        if (a!=null && b!=null)
        {
            if (a.length > b.length)
            {
                larger=a;
            }
            else
            {
                larger=b;
            }
        }

        return larger;
    }

    /**
     * Creates a group only when the row's type equals expectedLabelType and a custom label is
     * present. In every other case it returns null and leaves the vCard unchanged. The group holds
     * an XAB label with the custom text, followed by the element itself. The caller passes the
     * returned group on to HandleMultiStoreElementGroups, which treats a non-null group as already
     * holding the element, so that the element is not put into the plain data-kind list a second
     * time.
     */
    private ElementGroup AddXABLabelToPreserveTheCustomLabel(int type, int expectedLabelType, String customLabel, IvCardElement elementToAddToElementGroup, vCard vcard)
    {
        ElementGroup elementGroup = null;

        if (type == expectedLabelType && !StringUtilsNew.IsNullOrEmpty(customLabel))
        {  //handle custom labels for export as group;
            // Fetches or creates the vCard's shared group list, so groups built by every reader
            // end up in the same list.
            ElementGroupList elementGroupList = GetElementGroupList(vcard);

            String groupName = ElementGroupHelper.getRandomGroupName();
            // The group name comes from ElementGroupHelper.getRandomGroupName; the label and the
            // element belong together because they are members of this one group.
            elementGroup = new ElementGroup(groupName);
            elementGroupList.AddElement(elementGroup);

            vCardXABLabel xLabel  = new vCardXABLabel();
            xLabel.setValue(StringUtilsNew.ReturnStringOrNothing(customLabel));

            // The label is added before the element it describes.
            elementGroup.AddElement(xLabel);
            elementGroup.AddElement(elementToAddToElementGroup);

            vcard.AddElement(elementGroupList);
        }

        return elementGroup;
    }

    /**
     * Returns the vCard's ElementGroupList, creating and attaching an empty one the first time any
     * reader needs it. Because a new list is attached to the vCard at once, groups added to it
     * later appear in the vCard without further work. AddXABLabelToPreserveTheCustomLabel,
     * HandleMultiStoreElementGroups and ReadEvent all obtain their list here, so the vCard keeps a
     * single group list across data kinds.
     */
    private ElementGroupList GetElementGroupList(vCard vcard)
    {
        ElementGroupList elementGroupList=null;

        if (vcard.HasElement(ElementType.ElementGroupList))
        {
            // HasElement was checked just before, so the iterator is expected to yield the
            // existing list here instead of null.
            IIterator iter = vcard.GetIterator(ElementType.ElementGroupList);
            elementGroupList = (ElementGroupList)iter.next(ElementGroupList.class);
        }
        else
        {
            elementGroupList = new ElementGroupList();
            vcard.AddElement(elementGroupList);
        }

       return elementGroupList;
    }

    /**
     * Returns the vCard's XPerimentalList container, creating and attaching one when the iterator
     * yields null. ReadEvent calls this for each non-standard date, so all such dates share one
     * container instead of each adding its own.
     */
    private vCardContainerArrayListGeneric<vCardXperimental> GetOrAddExperimentalEntrylist(vCard vcard)
    {
        IIterator iterlist = vcard.GetIterator(ElementType.XPerimentalList);

        vCardContainerArrayListGeneric<vCardXperimental> unrecognizedElementList = (vCardContainerArrayListGeneric<vCardXperimental>) iterlist.next(vCardContainerArrayListGeneric.class );

        if (unrecognizedElementList == null)   //Create container for unknown types
        {
            unrecognizedElementList = new vCardContainerArrayListGeneric<vCardXperimental>(ElementType.XPerimentalList, vCardXperimental.class);
            vcard.AddElement(unrecognizedElementList);
        }
        return unrecognizedElementList;
    }

    /**
     * Rebuilds element groups that an earlier import stored in the row's SYNC1 column as a
     * MultiStringStore string. Each entry that yields a group name contributes its group data as a
     * vCardUnrecognized value. All these values go into one group: the group passed in, or else a
     * new group named after the first entry that has a group name. That group also holds the main
     * element. Returns true when a group was passed in, or when at least one entry yielded group
     * data; the Read methods then leave the main element out of their plain list.
     */
    private boolean HandleMultiStoreElementGroups(vCard vcard, String syncAdapterData1, IvCardElement mainElementGroupElement, ElementGroup alreadyExistingElementGroupForThisMainElement)
    {
        // Starts true when AddXABLabelToPreserveTheCustomLabel already built a group, because that
        // group already holds the main element. With a null SYNC1 this starting value is returned
        // unchanged.
        boolean elementHasBeenHandledByElementGroup = alreadyExistingElementGroupForThisMainElement != null ? true : false;

        if (syncAdapterData1 != null)
        {
            try
            {
                List<String> multiString = MultiStringStore.ParseDataString(syncAdapterData1);
                ElementGroupList elementGroupList = null;

                // Called before the emptiness check below, so the vCard gains a group list even
                // when the stored string parses to no entries.
                elementGroupList = GetElementGroupList(vcard);

                if (ListHelper.HasValues(multiString))
                {
                    boolean hasAddedMainElement = false;

                    // Reuses the caller's group when there is one, so the stored data joins the
                    // custom label group instead of starting a second group.
                    ElementGroup elementGroup=alreadyExistingElementGroupForThisMainElement;

                    // Collects the group data of all entries for this one main element.
                    vCardContainerArrayListGeneric unrecognizedElementList = new vCardContainerArrayListGeneric<vCardUnrecognized>(ElementType.UnrecognizedList, vCardUnrecognized.class);

                    Class clazz = mainElementGroupElement.getClass();
                    // The main element is wrapped in a single-entry container typed by its own
                    // runtime class and element type; a newly created group receives this
                    // container instead of the bare element.
                    vCardContainerArrayListGeneric mainElementList = new vCardContainerArrayListGeneric(mainElementGroupElement.GetIElementType(), clazz);

                    mainElementList.AddElement(mainElementGroupElement);

                    for (String element : multiString)
                    {
                        // Entries that yield no group name are skipped entirely; their group data
                        // is never parsed.
                        String groupName = ElementGroupParser.ParseSyncDataGetGroupName(element);

                        if (groupName != null)
                        {
                            // Only the first entry that has a group name decides which group is
                            // used. Example: entries for groups A and B, with no group passed in,
                            // give one group named A that holds the data of both entries.
                            if (!hasAddedMainElement)
                            {
                                if (elementGroup == null)
                                {
                                    elementGroup = new ElementGroup(groupName);
                                    elementGroup.AddElement(mainElementList);  //Main contact entry

                                    elementGroup.AddElement(unrecognizedElementList);

                                    elementGroupList.AddElement(elementGroup);
                                }

                                hasAddedMainElement = true;
                            }

                            String groupData = ElementGroupParser.ParseSyncDataGetGroupData(element);

                            if (groupData != null)
                            {
                                // Any group data found makes the result true, which keeps the main
                                // element out of the caller's plain list.
                                elementHasBeenHandledByElementGroup = true;

                                vCardUnrecognized unrecognized = new vCardUnrecognized();
                                unrecognized.setValue(groupData);

                                unrecognizedElementList.AddElement(unrecognized);
                            }
                        }

                    }

                    // A group passed in already holds the main element, so only the stored data
                    // still has to go into it.
                    if (alreadyExistingElementGroupForThisMainElement != null && unrecognizedElementList.IsEmpty() != true)
                    {
                        elementGroup.AddElement(unrecognizedElementList);
                    }
                }
            }
            catch(Exception exp)
            {
                // On a parse failure the result keeps whatever was set before the exception, and
                // the raw SYNC1 value is logged at debug level.
                MyLogger.Log(exp, "Error during exporting of XAB Label element groups!");
                MyLogger.Log(MessageType.Debug, "SyncAdapterData1:" + syncAdapterData1);
                //Errors while parsing the stored group data are only logged
            }
        }

        return elementHasBeenHandledByElementGroup;
    }

    /**
     * Looks up a title for the raw contact's CUSTOM_RINGTONE URI. A ringtone element is added only
     * when RingtoneHelper returns a non-empty title, so a contact without a custom ringtone gets
     * no element.
     */
    private void HandleRingtoneMainContactElement(vCard vcard, String ringtoneUri)
    {
        String ringtoneTitle = RingtoneHelper.getRingtoneName(ringtoneUri);
        if (!StringUtilsNew.IsNullOrEmpty(ringtoneTitle))
        {
            vCardRingtoneExperimental vCardRingtone = new vCardRingtoneExperimental();
            vCardRingtone.setValue(ringtoneTitle);

            vcard.AddElement(vCardRingtone);
        }
    }

    /**
     * Adds a starred element to every contact that is found, whether or not it is starred.
     */
    private void HandleStarredMainContactElements(vCard vcard, int starred)
    {
        vCardStarredExperimental vCardStarred = new vCardStarredExperimental();
        // True only when STARRED is exactly 1; 0 or any other value gives false.
        vCardStarred.setValue(starred == 1 ? true : false);

        vcard.AddElement(vCardStarred);
    }

    /**
     * Converts the raw contact's SYNC2 and SYNC3 strings into vCardUnrecognized entries through
     * HandledNoneStoreableValues. All of them are gathered in one UnrecognizedList, with the SYNC2
     * entries first. The list is attached only when at least one entry was produced.
     */
    private void HandleUnrecognizedOrUnhandledMainContactElements(vCard vcard, String sync2, String sync3)
    {
        vCardContainerArrayListGeneric<vCardUnrecognized> experimentalElementList = new vCardContainerArrayListGeneric<vCardUnrecognized>(ElementType.UnrecognizedList, vCardUnrecognized.class);

        HandledNoneStoreableValues handleValues = new HandledNoneStoreableValues();

        experimentalElementList.AddAllElements(handleValues.ConvertToUnrecognizedValuesList(sync2).GetAllElements());
        experimentalElementList.AddAllElements(handleValues.ConvertToUnrecognizedValuesList(sync3).GetAllElements());

        if (!experimentalElementList.IsEmpty())
        {
            vcard.AddElement(experimentalElementList);
        }
    }

    /**
     * Maps every StructuredPostal row of the raw contact to a vCardAdr. Postcode, country,
     * neighborhood (as ext), city (as locality), PO box, region and street are copied as read.
     * TYPE, LABEL and IS_PRIMARY become TYPE and preference parameters whose form depends on the
     * vCard version. SYNC1 and SYNC2 decide whether the address is placed in the plain ADR list or
     * in an element group.
     */
    private void ReadAddress(vCardVersionEnum versionEnum, ContentResolver cr, vCard vcard, long id)
    {
        String[] projAdr = new String[] {
                ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,                                    // data9
                ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,                                     // data10

                ContactsContract.CommonDataKinds.StructuredPostal.CITY,                                        // data7
                ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD,                                // data6
                ContactsContract.CommonDataKinds.StructuredPostal.POBOX,                                       // data5
                ContactsContract.CommonDataKinds.StructuredPostal.REGION,                                      // data8
                ContactsContract.CommonDataKinds.StructuredPostal.STREET,                                      // data4

                ContactsContract.CommonDataKinds.StructuredPostal.TYPE,                                        // data2
                ContactsContract.CommonDataKinds.StructuredPostal.SYNC1,  //sync Adapter data1        			 // data_sync1
                ContactsContract.CommonDataKinds.StructuredPostal.SYNC2, //sync adapter_data2         			  // data_sync2

                ContactsContract.CommonDataKinds.StructuredPostal.LABEL,                       //CustomLabel       // data3

                ContactsContract.Data.IS_PRIMARY
        };

        // The id and the mimetype are bound as selection arguments; the cursor is closed at the
        // end of the method after the list has been attached.
        Cursor adrCu = cr.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, projAdr, " raw_contact_id=? AND mimetype = ?",  new String[] {Long.toString(id), ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE }, null);

        // Holds the addresses that are not placed in an element group; it is attached to the vCard
        // only when it is non-empty.
        vCardContainerArrayListGeneric adrlist = new vCardContainerArrayListGeneric<vCardAdr>(ElementType.ADRList, vCardAdr.class);
        while (adrCu.moveToNext())
        {
            vCardAdr adr = new vCardAdr();

            adr.setCode(adrCu.getString(adrCu.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE)));
            adr.setCountry(adrCu.getString(adrCu.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY)));

            adr.setExt(adrCu.getString(adrCu.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD)));
            adr.setLocality(adrCu.getString(adrCu.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY)));
            adr.setPobox(adrCu.getString(adrCu.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POBOX)));
            adr.setRegion(adrCu.getString(adrCu.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION)));
            adr.setStreet(adrCu.getString(adrCu.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET)));

            String customLabel = adrCu.getString(adrCu.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.LABEL));
            int type = adrCu.getInt(adrCu.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));

            // IS_PRIMARY is treated as primary only when it equals 1.
            boolean primary = adrCu.getInt(adrCu.getColumnIndex(ContactsContract.Data.IS_PRIMARY)) == 1 ? true : false;

            String syncAdapterData1 = adrCu.getString(adrCu.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.SYNC1));
            String syncAdapterData2 = adrCu.getString(adrCu.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.SYNC2));
            // SYNC2 records where an earlier import took the custom label from. With LabelFromType
            // the label goes into the TYPE parameter below; with LabelFromElementGroup it goes
            // into an XAB label group after the version branch.
            CustomLabelHelper.CustomLabelSource labelSource = CustomLabelHelper.parseFromMultiPropertyStringStore(syncAdapterData2);

            // Version 4.0 keeps type and preference apart: a TYPE parameter when the type list is
            // non-empty, and a separate PREF parameter of 100 for the primary row.
            if (versionEnum == vCardVersionEnum.FourZero)
            {
                ArrayList<ISupportNoneStandardEnum<TypeParamEnumBaseV4>> params = TypeTovCardHelper.GetAdrParamsV4(type);

                // The custom label is added as an unknown enum entry built from
                // TypeParamEnumBaseV4.home, and OverridevCardString replaces the text it writes
                // with the prepared label.
                if (labelSource == CustomLabelHelper.CustomLabelSource.LabelFromType && !StringUtilsNew.IsNullOrEmpty(customLabel))
                {
                    ISupportNoneStandardEnum<TypeParamEnumBaseV4> unknawon = NoneStaticEnumData.getUnknownType(TypeParamEnumBaseV4.home);
                    unknawon.getData().OverridevCardString(UnknownTypeHelper.prepareExperimentalLabelsForVCard(customLabel));

                    params.add(unknawon);
                }

                // A non-primary row with no mapped type and no custom label gets no TYPE parameter
                // at all.
                if (params.size() > 0)
                {
                    vCardParamType<ISupportNoneStandardEnum<TypeParamEnumBaseV4>> typeStorage = new vCardParamType<ISupportNoneStandardEnum<TypeParamEnumBaseV4>>(TypeParamEnumBaseV4.home);
                    typeStorage.getValue().addAll(params);

                    adr.getParams().AddElement(typeStorage);
                }

                if (primary)
                {
                    vCardParamPref pref = new vCardParamPref();
                    pref.setValue(100);

                  adr.getParams().AddElement(pref);
                }
            }
            else
            {
                // Versions 3.0 and 2.1 get no separate PREF parameter here. Instead the primary
                // flag is appended to the TYPE list as pref, so a primary address with no mapped
                // type still gets a TYPE parameter that holds only pref.
                ArrayList<ISupportNoneStandardEnum<ADRTypeEnumV3V2>> params = TypeTovCardHelper.GetAdrParamsV3V2(type);

                if (labelSource == CustomLabelHelper.CustomLabelSource.LabelFromType && !StringUtilsNew.IsNullOrEmpty(customLabel))
                {
                    ISupportNoneStandardEnum<ADRTypeEnumV3V2> unknawon = NoneStaticEnumData.getUnknownType(ADRTypeEnumV3V2.home);
                    unknawon.getData().OverridevCardString(UnknownTypeHelper.prepareExperimentalLabelsForVCard(customLabel));

                    params.add(unknawon);
                }

                if (params.size() > 0 || primary)
                {
                    vCardParamType<ISupportNoneStandardEnum<ADRTypeEnumV3V2>> typeStorage = new vCardParamType<ISupportNoneStandardEnum<ADRTypeEnumV3V2>>(ADRTypeEnumV3V2.home);
                    typeStorage.getValue().addAll(params);

                    if (primary)
                    {
                        typeStorage.getValue().add(ADRTypeEnumV3V2.pref);
                    }

                    adr.getParams().AddElement(typeStorage);
                }
            }

            // With labels stored as element groups, the address is placed in a group when either
            // AddXABLabelToPreserveTheCustomLabel or HandleMultiStoreElementGroups handles it. It
            // goes into the plain list only when the latter returns false. Example: type
            // TYPE_CUSTOM with the label "Cabin" creates a group, so HandleMultiStoreElementGroups
            // starts from true and the address skips adrlist.
            if (labelSource == CustomLabelHelper.CustomLabelSource.LabelFromElementGroup)
            {
                if (type == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER)
                {
                    customLabel = XABLabelHelper.GetXABLabelTextForExport(XABLabelHelper.KnownXABLabelEventTypes.Other);
                }

                ElementGroup customLabelElementGroup = AddXABLabelToPreserveTheCustomLabel(type, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_CUSTOM, customLabel, adr, vcard);

                if (HandleMultiStoreElementGroups(vcard, syncAdapterData1, adr, customLabelElementGroup) == false)
                {
                    adrlist.AddElement(adr);
                }
            }
            else
            {
                // Rows whose label is not stored as a group always go into the plain list.
                adrlist.AddElement(adr);
            }
        }

        if (!adrlist.IsEmpty())
        {
            vcard.AddElement(adrlist);
        }

        adrCu.close();
    }

    /**
     * Reads the raw contact with the given id into a vCard of versionEnum and returns it together
     * with the id read from the row. When no row is found, the returned storage holds a null vCard
     * and RowIDConstant.RowIdNotDefined. Each data kind runs in its own try block, so a reader
     * that fails leaves only its own part out and the rest still contribute.
     */
    public vCardContactDeviceStorage readContact(long rawContactId, vCardVersionEnum versionEnum)
    {
        // The ContentResolver comes from the application context held by AppState and is passed on
        // to every reader.
        ContentResolver cr = AppState.getInstance().getRunningState().getApplicationContext().getContentResolver();

        String[] projIds = new String[]{
                ContactsContract.RawContacts._ID,
                ContactsContract.RawContacts.SYNC2,
                ContactsContract.RawContacts.SYNC3,
                ContactsContract.RawContacts.STARRED,
                ContactsContract.RawContacts.CUSTOM_RINGTONE
        };

        // The URI addresses a single raw contact row, so the query returns at most that one row.
        Uri uriOfContact = DeviceContactDBHelper.GetRawContactURIForRawContactID(rawContactId);
        MyLogger.Log(MessageType.Debug, "Loading contact:" + uriOfContact);

        Cursor cu = cr.query(uriOfContact, projIds, null, null, null);

        vCard vcard = null;
        // Stays RowIdNotDefined unless the raw contact row is found.
        long androidDeviceContactId = RowIDConstant.RowIdNotDefined;

        if (cu.moveToFirst())
        {
            // The id read from the row, not the argument, is passed to every reader below; a
            // mismatch between the two is only logged as a warning.
            androidDeviceContactId = cu.getLong(cu.getColumnIndex(ContactsContract.RawContacts._ID));
            String sync2 = cu.getString(cu.getColumnIndex(ContactsContract.RawContacts.SYNC2));
            String sync3 = cu.getString(cu.getColumnIndex(ContactsContract.RawContacts.SYNC3));
            int starred = cu.getInt(cu.getColumnIndex(ContactsContract.RawContacts.STARRED));
            String customRingtoneUri = cu.getString(cu.getColumnIndex(ContactsContract.RawContacts.CUSTOM_RINGTONE));

            if (androidDeviceContactId != rawContactId)
            {
                MyLogger.Log(MessageType.Warn, "Raw contact id not equal to read contact id!");
            }

            // The vCard is created only once the row exists, so every reader below receives a
            // non-null vCard.
            vcard = DBDeviceAccessLayer.GetvCardWithVersion(versionEnum);

            //Handle the values stored on the raw contact itself
            try
            {
                HandleStarredMainContactElements(vcard, starred);
            }
            catch(Exception e)
            {
                MyLogger.Log(e, "Error reading contact:Starred");
            }

            try
            {
                HandleRingtoneMainContactElement(vcard, customRingtoneUri);
            }
            catch(Exception e)
            {
                MyLogger.Log(e, "Error reading contact:Custom Ringtone");
            }

            try
            {
                HandleUnrecognizedOrUnhandledMainContactElements(vcard, sync2, sync3);
            }
            catch(Exception e)
            {
                // On failure only the raw SYNC2 and SYNC3 strings are logged, at debug level.
                MyLogger.Log(MessageType.Debug, "Sync2:" + sync2);
                MyLogger.Log(MessageType.Debug, "Sync3:" + sync3);
            }

            //Now read the single data kinds from the android db
            try
            {
                // The readers run in a fixed order. ReadFullName and ReadName always add their
                // lists, while the other readers add containers only when they found data.
                ReadMapCategories(versionEnum, cr, vcard, androidDeviceContactId);
            }
            catch(Exception exp)
            {
                MyLogger.Log(exp, "Error reading contact:MapCategories");
            }

            try
            {
                ReadFullName(versionEnum, cr, vcard, androidDeviceContactId);
            }
            catch(Exception exp)
            {
                MyLogger.Log(exp, "Error reading contact:Fullname");
            }

            try
            {
                ReadTelNumber(versionEnum, cr, vcard, androidDeviceContactId);
            }
            catch(Exception exp)
            {
                MyLogger.Log(exp, "Error reading contact: Telnumber");
            }

            try
            {
                ReadMail(versionEnum, cr, vcard, androidDeviceContactId);
            }
            catch(Exception exp)
            {
                MyLogger.Log(exp, "Error reading contact: Mail");
            }


            try
            {
                ReadAddress(versionEnum, cr, vcard, androidDeviceContactId);
            }
            catch(Exception exp)
            {
                MyLogger.Log(exp, "Error reading contact: Address");
            }

            try
            {
                ReadNickname(versionEnum, cr, vcard, androidDeviceContactId);
            }
            catch(Exception exp)
            {
                MyLogger.Log(exp, "Error reading contact: Nickname");
            }

            try
            {
                ReadName(versionEnum, cr, vcard, androidDeviceContactId);
            }
            catch(Exception exp)
            {
                MyLogger.Log(exp, "Error reading contact: name");
            }

            try
            {
                ReadOrganization(versionEnum, cr, vcard, androidDeviceContactId);
            }
            catch(Exception exp)
            {
                MyLogger.Log(exp, "Error reading contact: organizer");
            }

            try
            {
                ReadRole(versionEnum, cr, vcard, androidDeviceContactId);
            }
            catch(Exception exp)
            {
                MyLogger.Log(exp, "Error reading contact: role");
            }

            try
            {
                ReadTitle(versionEnum, cr, vcard, androidDeviceContactId);
            }
            catch(Exception exp)
            {
                MyLogger.Log(exp, "Error reading contact: title");
            }

            try
            {
                ReadNote(versionEnum, cr, vcard, androidDeviceContactId);
            }
            catch(Exception exp)
            {
                MyLogger.Log(exp, "Error reading contact: note");
            }

            try
            {
                ReadIMPP(versionEnum, cr, vcard, androidDeviceContactId);
            }
            catch(Exception exp)
            {
                MyLogger.Log(exp, "Error reading contact: impp");
            }

            try
            {
                ReadEvent(versionEnum, cr, vcard, androidDeviceContactId);
            }
            catch(Exception exp)
            {
                MyLogger.Log(exp, "Error reading contact: event");
            }

            try
            {
                ReadPhoto(versionEnum, cr, vcard, androidDeviceContactId);
            }
            catch (Exception exp)
            {
                MyLogger.Log(exp, "Error reading contact: Photo");
            }

            try
            {
                ReadRelation(versionEnum, cr, vcard, androidDeviceContactId);
            }
            catch(Exception exp)
            {
                MyLogger.Log(exp, "Error reading contact: relation");
            }

            try
            {
                ReadWebsite(versionEnum, cr, vcard, androidDeviceContactId);
            }
            catch(Exception exp)
            {
                MyLogger.Log(exp, "Error reading contact: website");
            }

            try
            {
                // ReadSIP runs after ReadIMPP; in 4.0 it hands over a list of the same IMPPList
                // type that ReadIMPP may already have added.
                ReadSIP(versionEnum, cr, vcard, androidDeviceContactId);
            }
            catch(Exception exp)
            {
                MyLogger.Log(exp, "Error reading contact: sip");
            }
        }
        else
        {
            // Without a row the readers are skipped and vcard stays null.
            MyLogger.Log(MessageType.Warn, "Tried to read raw contact but it could not be found!");
        }


        // Closed only after all readers have finished; each reader opens and closes its own
        // cursor.
        cu.close();

        // The ExportContact notification is published whether or not the contact was found, with a
        // null vCard in the latter case.
        AppOperationNotificationPublisher.PUBLISH().publishNotification(new SingleContactGroupNotify(SingleContactGroupNotify.ContactGroupOperationType.ExportContact, vcard));
        vCardContactDeviceStorage vcardDS = new vCardContactDeviceStorage();

        vcardDS.setVcard(vcard);
        vcardDS.setAndroidDeviceRawContactID(androidDeviceContactId);

        return vcardDS;
    }

    /**
     * Turns each Event row into a birthday, an anniversary, a death date, an experimental X entry
     * or an XAB date group. Which one depends on the event type, the vCard version, the custom
     * label and SYNC2. Dates are first parsed with the app database date format from the settings,
     * and a row whose date does not parse is skipped without a log entry.
     */
    private void ReadEvent(vCardVersionEnum versionEnum, ContentResolver cr, vCard vcard, long id)
    {
        String[] projEvents =  new String[]{
                ContactsContract.CommonDataKinds.Event.START_DATE,
                ContactsContract.CommonDataKinds.Event.TYPE,
                ContactsContract.CommonDataKinds.Event.IS_PRIMARY,
                ContactsContract.CommonDataKinds.Event.SYNC2,
                ContactsContract.CommonDataKinds.Event.LABEL };

        Cursor eventsCu = cr.query(ContactsContract.Data.CONTENT_URI, projEvents,  " raw_contact_id=? AND mimetype = ?",  new String[] {Long.toString(id), ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE }, null);

        vCardContainerArrayListGeneric anniversaryList = new vCardContainerArrayListGeneric<vCardAnniversary>(ElementType.AnniversaryList, vCardAnniversary.class);

        while (eventsCu.moveToNext())
        {
            String dateValue  = eventsCu.getString(eventsCu.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE));
            int dateType = eventsCu.getInt(eventsCu.getColumnIndex(ContactsContract.CommonDataKinds.Event.TYPE));

            boolean primary = eventsCu.getInt(eventsCu.getColumnIndex(ContactsContract.CommonDataKinds.Event.IS_PRIMARY)) == 1 ? true : false;

            String customLabel = eventsCu.getString(eventsCu.getColumnIndex(ContactsContract.CommonDataKinds.Event.LABEL));

            String syncAdapterData2 = eventsCu.getString(eventsCu.getColumnIndex(ContactsContract.CommonDataKinds.Event.SYNC2));
            // MultiStartsWithHelper extracts an identifier from SYNC2. When one is present it
            // becomes the key of an X entry further down, and it also rules out the death date
            // case.
            String multiStartTwoIdentifier = MultiStartsWithHelper.parseFromMultiPropertyStringStore(syncAdapterData2);
            // The custom LABEL column is matched against KnownAdditionalDates; that match is how a
            // death date is recognized.
            KnownAdditionalDates knownAdditonalDates = KnownAdditionalDates.fromDBTypeString(customLabel);

            vCardDateParser.vCardDate date = DateHelper.TryParseAppDBDateValueToDate(dateValue, AppState.getInstance().getSettings().GetDateToContactDateAppDBFormat());
            if (vCardDateParser.vCardDate.idValid(date))
            {
                String vCardDateFormatted = "";

                // 3.0 uses yyyyMinusmmMinusdd, while 4.0 and 2.1 use yyyymmdd. The fallback branch
                // below reformats to yyyyMinusmmMinusdd for every version.
                if (versionEnum == vCardVersionEnum.ThreeZero)
                {
                    vCardDateFormatted = DateHelper.TryConvertDateToString(date, DateToContactDateFormat.yyyyMinusmmMinusdd);
                }
                else
                {
                    vCardDateFormatted = DateHelper.TryConvertDateToString(date, DateToContactDateFormat.yyyymmdd);
                }

                // The checks run in order. A 4.0 anniversary is written as ANNIVERSARY, and a
                // birthday in any version as BDAY. A death date is written only when SYNC2 held no
                // identifier. Everything else, including 3.0 and 2.1 anniversaries, falls through
                // to the last branch.
                if (dateType == ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY &&
                        versionEnum == vCardVersionEnum.FourZero)  //Only available in V4, would be experimental in v3
                {
                    vCardAnniversary anniversary = new vCardAnniversary();
                    anniversary.setValue(vCardDateFormatted);

                    vcard.AddElement(anniversary);
                }
                else if (dateType == ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY)
                {
                    vCardBDay bday = new vCardBDay();

                    bday.setValue(vCardDateFormatted);

                    vcard.AddElement(bday);
                }
                else if (StringUtilsNew.IsNullOrEmpty(multiStartTwoIdentifier) && KnownAdditionalDates.DeathDate == knownAdditonalDates)
                {
                    vCardDeathDate dday = new vCardDeathDate();

                    dday.setValue(vCardDateFormatted);

                    vcard.AddElement(dday);
                }
                else
                {
                    // Non-standard dates always use the dashed format, even in 4.0.
                    vCardDateFormatted = DateHelper.TryConvertDateToString(date,DateToContactDateFormat.yyyyMinusmmMinusdd);

                    // A SYNC2 identifier takes precedence over the event type. Such a row becomes
                    // an X entry with that identifier as its key, whatever its type.
                    if (!StringUtilsNew.IsNullOrEmpty(multiStartTwoIdentifier))
                    {
                        vCardXperimental experimentalAnniversary = new vCardXperimental();

                        experimentalAnniversary.setKey(multiStartTwoIdentifier);
                        experimentalAnniversary.setValue(vCardDateFormatted);

                        vCardContainerArrayListGeneric<vCardXperimental> experimentalList = GetOrAddExperimentalEntrylist(vcard);

                        experimentalList.AddElement(experimentalAnniversary);
                    }
                    else if (dateType == ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY &&
                        AppState.getInstance().getSettings().UseAlternativeAnniversary())
                    {
                        vCardXperimental experimentalAnniversary = new vCardXperimental();

                        experimentalAnniversary.setKey("ANNIVERSARY");
                        experimentalAnniversary.setValue(vCardDateFormatted);

                        vCardContainerArrayListGeneric<vCardXperimental> experimentalList = GetOrAddExperimentalEntrylist(vcard);

                        experimentalList.AddElement(experimentalAnniversary);
                    }
                    else
                    {
                        // All remaining dates each become a new group holding an XAB date list and
                        // an XAB label. Anniversaries take the exported Anniversary label text,
                        // and other types take the row's custom label through
                        // ReturnStringOrNothing.
                        ElementGroupList elementGroupList = GetElementGroupList(vcard);

                        String groupName = ElementGroupHelper.getRandomGroupName();
                        ElementGroup elementGroup = new ElementGroup(groupName);
                        elementGroupList.AddElement(elementGroup);

                        vCardXABDate xdate = new vCardXABDate();

                        xdate.setValue(vCardDateFormatted);

                        vCardXABLabel xlabel = new vCardXABLabel();

                        if (dateType == ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY)
                        {
                            xlabel.setValue(XABLabelHelper.GetXABLabelTextForExport(XABLabelHelper.KnownXABLabelEventTypes.Anniversary));
                        }
                        else
                        {
                            xlabel.setValue(StringUtilsNew.ReturnStringOrNothing(customLabel));
                        }

                        // Only this branch carries the primary flag: 3.0 gets a TYPE=pref
                        // parameter, 4.0 a PREF of 100 and 2.1 nothing.
                        if( primary && versionEnum == vCardVersionEnum.ThreeZero)
                        {
                            vCardParamType<XABDateTypeEnumV3> typeStorage = new vCardParamType<XABDateTypeEnumV3>(XABDateTypeEnumV3.pref);
                            typeStorage.getValue().add(XABDateTypeEnumV3.pref);

                            xdate.getParams().AddElement(typeStorage);
                        }
                        else if (primary && versionEnum == vCardVersionEnum.FourZero)
                        {
                            vCardParamPref pref = new vCardParamPref();
                            pref.setValue(100);

                            xdate.getParams().AddElement(pref);
                        }

                        // The date goes in as a one-entry list, and the list is added to the group
                        // before the label.
                        vCardContainerArrayListGeneric  xADDateList =  new vCardContainerArrayListGeneric<vCardXABDate>(ElementType.XPerimentalABDateList, vCardXABDate.class);
                        xADDateList.AddElement(xdate);

                        elementGroup.AddElement(xADDateList);
                        elementGroup.AddElement(xlabel);

                        vcard.AddElement(elementGroupList);
                    }
                }
            }
        }

        if (!anniversaryList.IsEmpty())
        {
            vcard.AddElement(anniversaryList);
        }

        eventsCu.close();
    }

    /**
     * Builds the FN list from the StructuredName rows, one entry per row. Each entry uses
     * DISPLAY_NAME or, when that is empty, the phonetic given, middle and family parts joined by
     * spaces. With no rows a single empty vCardFN is added instead, so the FN list is never left
     * out.
     */
    private void ReadFullName(vCardVersionEnum versionEnum, ContentResolver cr, vCard vcard, long id)
    {
        String[] projfnName = new String[] {
                ContactsContract.Data.DISPLAY_NAME,                                                 // display_name
                ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME,               // data9
                ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME,                // data7
                ContactsContract.CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME,               // data8

                ContactsContract.Data.IS_PRIMARY};

        Cursor fnNameCu = cr.query(ContactsContract.Data.CONTENT_URI,  projfnName,  " raw_contact_id=? AND mimetype = ?",  new String[] {Long.toString(id), ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE }, null);

        vCardContainerArrayListGeneric fnamelist = new vCardContainerArrayListGeneric<vCardFN>(ElementType.FullNameList, vCardFN.class);

        while (fnNameCu.moveToNext())
        {
            String fullName =  fnNameCu.getString(fnNameCu.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
            String firstPhonetic  =  fnNameCu.getString(fnNameCu.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME));
            String middlePhonetic =  fnNameCu.getString(fnNameCu.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME));
            String lastPhonetic =  fnNameCu.getString(fnNameCu.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME));

            if (StringUtilsNew.IsNullOrEmpty(fullName))
            {
                // The fallback always contains two spaces, even when some phonetic parts are
                // missing.
                fullName = StringUtilsNew.ReturnStringOrNothing(firstPhonetic) + " " + StringUtilsNew.ReturnStringOrNothing(middlePhonetic) + " " + StringUtilsNew.ReturnStringOrNothing(lastPhonetic);
            }


            vCardFN fname = new vCardFN();
            fname.setFullname(fullName);

            boolean isPrimary = fnNameCu.getInt(fnNameCu.getColumnIndex(ContactsContract.Data.IS_PRIMARY)) == 1 ? true : false;

            // PREF is added only in 4.0; 3.0 and 2.1 full names carry no preference.
            if (versionEnum == vCardVersionEnum.FourZero && isPrimary)
            {
                vCardParamPref pref = new vCardParamPref();
                pref.setValue(100);

                fname.getParams().AddElement(pref);
            }

            fnamelist.AddElement(fname);
        }

        if (!fnamelist.IsEmpty())
        {
            vcard.AddElement(fnamelist);
        }
        else
        {
            // A contact without a StructuredName row still exports one empty FN entry.
            vCardFN fname = new vCardFN();
            fnamelist.AddElement(fname);

            vcard.AddElement(fnamelist);
        }

        fnNameCu.close();

    }

    /**
     * Looks up the TITLE of one contact group by its id and returns it, or null when the group row
     * is not found. It gets its own ContentResolver from AppState and opens a new cursor on every
     * call, so ReadMapCategories issues one extra query per membership row.
     */
    private String ReadGroupName(long groupId)
    {
        String groupName = null;

        Uri groupUri = DeviceContactDBHelper.GetGroupURIForGroupID(groupId);

        ContentResolver cr = AppState.getInstance().getRunningState().getApplicationContext().getContentResolver();

        String[] projIds = new String[]{  ContactsContract.Groups.TITLE  };

        Cursor cu = cr.query(groupUri,projIds, null, null, null);

        if(cu.moveToFirst())
        {
            int fnIndex = cu.getColumnIndex(ContactsContract.Groups.TITLE);
            groupName = cu.getString(fnIndex);
        }

        cu.close();

        return groupName;
    }

    /**
     * Maps each Im row to a vCardIMPP. DATA becomes the URI, and the protocol code in DATA5
     * together with the custom protocol text in DATA6 is turned into the URI type by
     * vCardImppProtocolHelper. TYPE, LABEL and IS_PRIMARY become parameters for 4.0 and 3.0 only.
     * A 2.1 vCard still gets the IM entries, but with no type or preference parameters.
     */
    private void ReadIMPP(vCardVersionEnum versionEnum, ContentResolver cr, vCard vcard, long id)
    {
        String[] projIMPP = new String[] {
                ContactsContract.Data.DATA5,                                                             // protocol
                ContactsContract.CommonDataKinds.Im.DATA,                                                // data1
                ContactsContract.Data.DATA6,                                                             // custom protocol
                ContactsContract.Data.DATA2,                                                             // type
                ContactsContract.Data.DATA3,                                                             // custom label
                ContactsContract.CommonDataKinds.Im.SYNC1,
                ContactsContract.CommonDataKinds.Im.SYNC2,
                ContactsContract.Data.IS_PRIMARY};

        Cursor imppCu = cr.query(ContactsContract.Data.CONTENT_URI, projIMPP,  " raw_contact_id=? AND mimetype = ?",  new String[] {Long.toString(id), ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE }, null);

        // Holds IM entries that are not placed in an element group.
        vCardContainerArrayListGeneric imppListe = new vCardContainerArrayListGeneric<vCardIMPP>(ElementType.IMPPList, vCardIMPP.class);
        while (imppCu.moveToNext())
        {
            vCardIMPP impp = new vCardIMPP();
            impp.setUri(imppCu.getString(imppCu.getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA)));

            int type = imppCu.getInt(imppCu.getColumnIndex(ContactsContract.Data.DATA2));
            boolean primary = imppCu.getInt(imppCu.getColumnIndex(ContactsContract.Data.IS_PRIMARY)) == 1 ? true : false;
            int protocol = imppCu.getInt(imppCu.getColumnIndex(ContactsContract.Data.DATA5));

            String customProtocol = imppCu.getString(imppCu.getColumnIndex(ContactsContract.Data.DATA6));
            String customLabel = imppCu.getString(imppCu.getColumnIndex(ContactsContract.Data.DATA3));

            String syncAdapterData1 = imppCu.getString(imppCu.getColumnIndex(ContactsContract.CommonDataKinds.Im.SYNC1));
            String syncAdapterData2 = imppCu.getString(imppCu.getColumnIndex(ContactsContract.CommonDataKinds.Im.SYNC2));
            CustomLabelHelper.CustomLabelSource labelSource = CustomLabelHelper.parseFromMultiPropertyStringStore(syncAdapterData2);

            impp.setUriType(vCardImppProtocolHelper.GetImppProtocol(protocol, customProtocol));

            // 4.0 writes the type list and the PREF of 100 as two separate parameters.
            if (versionEnum == vCardVersionEnum.FourZero)
            {
                ArrayList<ISupportNoneStandardEnum<TypeParamEnumBaseV4>> params = TypeTovCardHelper.GetImppParamsV4(type);

                if (labelSource == CustomLabelHelper.CustomLabelSource.LabelFromType && !StringUtilsNew.IsNullOrEmpty(customLabel))
                {
                    ISupportNoneStandardEnum<TypeParamEnumBaseV4> unknawon = NoneStaticEnumData.getUnknownType(TypeParamEnumBaseV4.home);
                    unknawon.getData().OverridevCardString(UnknownTypeHelper.prepareExperimentalLabelsForVCard(customLabel));

                    params.add(unknawon);
                }

                if (params.size() > 0)
                {
                    vCardParamType<ISupportNoneStandardEnum<TypeParamEnumBaseV4>> typeStorage = new vCardParamType<ISupportNoneStandardEnum<TypeParamEnumBaseV4>>(TypeParamEnumBaseV4.home);
                    typeStorage.getValue().addAll(params);

                    impp.getParams().AddElement(typeStorage);
                }

                if (primary)
                {
                    vCardParamPref pref = new vCardParamPref();
                    pref.setValue(100);

                    impp.getParams().AddElement(pref);
                }
            }
            else if (versionEnum == vCardVersionEnum.ThreeZero)
            {
                // 3.0 folds the primary flag into the TYPE list as pref, so a primary entry with
                // no mapped type still gets a TYPE parameter.
                ArrayList<ISupportNoneStandardEnum<IMPPTypeEnumV3>> params = TypeTovCardHelper.GetImppParamsV3(type);

                if (labelSource == CustomLabelHelper.CustomLabelSource.LabelFromType && !StringUtilsNew.IsNullOrEmpty(customLabel))
                {
                    ISupportNoneStandardEnum<IMPPTypeEnumV3> unknawon = NoneStaticEnumData.getUnknownType(IMPPTypeEnumV3.home);
                    unknawon.getData().OverridevCardString(UnknownTypeHelper.prepareExperimentalLabelsForVCard(customLabel));

                    params.add(unknawon);
                }

                if (params.size() > 0 || primary)
                {
                    vCardParamType<ISupportNoneStandardEnum<IMPPTypeEnumV3>> typeStorage = new vCardParamType<ISupportNoneStandardEnum<IMPPTypeEnumV3>>(IMPPTypeEnumV3.home);
                    typeStorage.getValue().addAll(params);

                    if (primary)
                    {
                        typeStorage.getValue().add(IMPPTypeEnumV3.pref);
                    }

                    impp.getParams().AddElement(typeStorage);
                }
            }

            // As in ReadAddress, labels stored as groups route the entry through
            // AddXABLabelToPreserveTheCustomLabel and HandleMultiStoreElementGroups, which keep it
            // out of imppListe when they report it as handled.
            if (labelSource == CustomLabelHelper.CustomLabelSource.LabelFromElementGroup)
            {
              if (type == 7)
             {
               customLabel = XABLabelHelper.GetXABLabelTextForExport(XABLabelHelper.KnownXABLabelEventTypes.Other);
             }

                ElementGroup customLabelElementGroup = AddXABLabelToPreserveTheCustomLabel(type, ContactsContract.CommonDataKinds.Im.TYPE_CUSTOM, customLabel, impp, vcard);

                if (HandleMultiStoreElementGroups(vcard, syncAdapterData1, impp, customLabelElementGroup) == false)
                {
                    imppListe.AddElement(impp);
                }
              }
            else
                {
                    imppListe.AddElement(impp);
                }
        }
        if (!imppListe.IsEmpty())
        {
            vcard.AddElement(imppListe);
        }

        imppCu.close();
    }

    /**
     * Maps each Email row to a vCardEMail with the address taken from DATA. Type, custom label,
     * primary and element group handling follow ReadAddress: TYPE plus PREF in 4.0, and TYPE with
     * pref appended in 3.0 and 2.1.
     */
    private void ReadMail(vCardVersionEnum versionEnum, ContentResolver cr, vCard vcard, long id)
    {
        String[] projEMail =  new String[]{ContactsContract.CommonDataKinds.Email.DATA, ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.SYNC1, ContactsContract.CommonDataKinds.Email.SYNC2, ContactsContract.CommonDataKinds.Email.LABEL, ContactsContract.Data.IS_PRIMARY };

        Cursor emailCu = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, projEMail,  " raw_contact_id=? AND mimetype = ?",  new String[] {Long.toString(id), ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE }, null);

        vCardContainerArrayListGeneric maillist = new vCardContainerArrayListGeneric<vCardEMail>(ElementType.EMailList, vCardEMail.class);

        while (emailCu.moveToNext())
        {
            vCardEMail mail = new vCardEMail();
            mail.setEmail(emailCu.getString(emailCu.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)));

            String customLabel = emailCu.getString(emailCu.getColumnIndex(ContactsContract.CommonDataKinds.Email.LABEL));
            int type = emailCu.getInt(emailCu.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));

            boolean primary = emailCu.getInt(emailCu.getColumnIndex(ContactsContract.Data.IS_PRIMARY)) == 1 ? true : false;
            String syncAdapterData1 = emailCu.getString(emailCu.getColumnIndex(ContactsContract.CommonDataKinds.Email.SYNC1));
            String syncAdapterData2 = emailCu.getString(emailCu.getColumnIndex(ContactsContract.CommonDataKinds.Email.SYNC2));
            CustomLabelHelper.CustomLabelSource labelSource = CustomLabelHelper.parseFromMultiPropertyStringStore(syncAdapterData2);

            if (versionEnum == vCardVersionEnum.FourZero)
            {
                ArrayList<ISupportNoneStandardEnum<TypeParamEnumBaseV4>> params = TypeTovCardHelper.GetMailParamsV4(type);


                // A custom label from the TYPE source is added only when it is non-empty;
                // otherwise only the mapped types remain.
                if (labelSource == CustomLabelHelper.CustomLabelSource.LabelFromType && !StringUtilsNew.IsNullOrEmpty(customLabel))
                {
                    ISupportNoneStandardEnum<TypeParamEnumBaseV4> unknawon = NoneStaticEnumData.getUnknownType(TypeParamEnumBaseV4.home);
                    unknawon.getData().OverridevCardString(UnknownTypeHelper.prepareExperimentalLabelsForVCard(customLabel));

                    params.add(unknawon);
                 }

                if (params.size() > 0)
                {
                    vCardParamType<ISupportNoneStandardEnum<TypeParamEnumBaseV4>> typeStorage = new vCardParamType<ISupportNoneStandardEnum<TypeParamEnumBaseV4>>(TypeParamEnumBaseV4.home);
                    typeStorage.getValue().addAll(params);

                    mail.getParams().AddElement(typeStorage);
                }

                if (primary)
                {
                    vCardParamPref pref = new vCardParamPref();
                    pref.setValue(100);

                    mail.getParams().AddElement(pref);
                }
            }
            else
            {
                ArrayList<ISupportNoneStandardEnum<MailTypeEnumV3V2>> params = TypeTovCardHelper.GetMailParamsV3V2(type);

                if (labelSource == CustomLabelHelper.CustomLabelSource.LabelFromType && !StringUtilsNew.IsNullOrEmpty(customLabel))
                {
                    ISupportNoneStandardEnum<MailTypeEnumV3V2> unknawon = NoneStaticEnumData.getUnknownType(MailTypeEnumV3V2.home);
                    unknawon.getData().OverridevCardString(UnknownTypeHelper.prepareExperimentalLabelsForVCard(customLabel));

                    params.add(unknawon);
                }

                // A primary mail without a mapped type still gets a TYPE parameter holding only
                // pref.
                if (params.size() > 0 || primary)
                {
                    vCardParamType<ISupportNoneStandardEnum<MailTypeEnumV3V2>> typeStorage = new vCardParamType<ISupportNoneStandardEnum<MailTypeEnumV3V2>>(MailTypeEnumV3V2.home);
                    typeStorage.getValue().addAll(params);

                    if (primary)
                    {
                        typeStorage.getValue().add(MailTypeEnumV3V2.pref);
                    }

                    mail.getParams().AddElement(typeStorage);
                }
            }

            // A mail whose label is stored as a group goes into maillist only when
            // HandleMultiStoreElementGroups returns false.
            if (labelSource == CustomLabelHelper.CustomLabelSource.LabelFromElementGroup)
            {
                if (type == ContactsContract.CommonDataKinds.Email.TYPE_OTHER)
                {
                    customLabel = XABLabelHelper.GetXABLabelTextForExport(XABLabelHelper.KnownXABLabelEventTypes.Other);
                }

                ElementGroup customLabelElementGroup = AddXABLabelToPreserveTheCustomLabel(type, ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM, customLabel, mail, vcard);

                if (HandleMultiStoreElementGroups(vcard, syncAdapterData1, mail, customLabelElementGroup) == false)
                {
                    maillist.AddElement(mail);
                }
            }
            else
            {
                maillist.AddElement(mail);
            }
        }

        if (!maillist.IsEmpty())
            vcard.AddElement(maillist);

        emailCu.close();
    }

    /**
     * Turns the contact's group memberships into one CATEGORIES element that lists each group's
     * title. The membership query runs for every version, but its rows are read only for 3.0 and
     * 2.1, so 4.0 vCards get no categories.
     */
    private void ReadMapCategories(vCardVersionEnum versionEnum, ContentResolver cr, vCard vcard, long id)
    {
        String[] projGroup =  new String[]{ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID};

        Cursor groupCu = cr.query(ContactsContract.Data.CONTENT_URI, projGroup,  " raw_contact_id=? AND mimetype = ?",  new String[] {Long.toString(id), ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE }, null);

        if (versionEnum== vCardVersionEnum.ThreeZero || versionEnum== vCardVersionEnum.TwoOne)  //Categories are only exported for 2.1 and 3.0
        {
            vCardContainerArrayListGeneric categoriesList = new vCardContainerArrayListGeneric<vCardCategories>(ElementType.CategoriesList, vCardCategories.class);
            // One vCardCategories collects all names, so a single CATEGORIES entry holds every
            // group. Groups whose title is null or empty are left out.
            vCardCategories categories = new vCardCategories();
            categoriesList.AddElement(categories);

            while (groupCu.moveToNext())
            {
                long groupId = groupCu.getLong(groupCu.getColumnIndex(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID));

                // Each membership row costs one more query, made through ReadGroupName.
                String groupName =ReadGroupName(groupId);

                if (!StringUtilsNew.IsNullOrEmpty(groupName))
                {
                   categories.addCategory(groupName);
                }
            }

            // Attached only when at least one name was collected, so a contact with no titled
            // groups gets no CATEGORIES.
            if (categories.hasCategories())
            {
                vcard.AddElement(categoriesList);
            }
        }

        groupCu.close();
    }

    /**
     * Builds the structured name from the StructuredName rows. Given, middle and family names come
     * from the regular columns and fall back to the phonetic columns when a regular one is empty.
     * Each non-empty phonetic part is also added to the vCard as its own phonetic element. Only
     * one N entry is kept: the list is shrunk to its first entry, or a single empty vCardName is
     * added when no row produced a usable name.
     */
    private void ReadName(vCardVersionEnum versionEnum, ContentResolver cr, vCard vcard, long id)
    {
        String[] projName = new String[] { ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,  // data5
                ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,     // data2
                ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,    // data3
                ContactsContract.CommonDataKinds.StructuredName.PREFIX,         // data4
                ContactsContract.CommonDataKinds.StructuredName.SUFFIX,         // data6
                ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME,   // data9
                ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME,     //data7
                ContactsContract.CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME,    // data8

                ContactsContract.Data.IS_PRIMARY };

        Cursor nameCu = cr.query(ContactsContract.Data.CONTENT_URI, projName,  " raw_contact_id=? AND mimetype = ?",  new String[] {Long.toString(id), ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE }, null);

        vCardContainerArrayListGeneric namelist = new vCardContainerArrayListGeneric<vCardName>(ElementType.NameList, vCardName.class);
        while (nameCu.moveToNext())
        {
            vCardName name = new vCardName();

            String additinalName  =  nameCu.getString(nameCu.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME));
            String firstName  =  nameCu.getString(nameCu.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
            String lastName =  nameCu.getString(nameCu.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
            String prefix =  nameCu.getString(nameCu.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.PREFIX));
            String suffic =  nameCu.getString(nameCu.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.SUFFIX));

            String firstPhonetic  =  nameCu.getString(nameCu.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME));
            String middlePhonetic =  nameCu.getString(nameCu.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME));
            String lastPhonetic =  nameCu.getString(nameCu.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME));

            // returnFristNoneEmptyOrNull prefers the regular value. For example, an empty
            // GIVEN_NAME with a non-empty PHONETIC_GIVEN_NAME yields the phonetic value as the
            // first name.
            name.setAdditionalNames(StringUtilsNew.returnFristNoneEmptyOrNull(additinalName, middlePhonetic));
            name.setFirstName(StringUtilsNew.returnFristNoneEmptyOrNull(firstName, firstPhonetic));
            name.setLastName(StringUtilsNew.returnFristNoneEmptyOrNull(lastName, lastPhonetic));
            name.setHonorificPrefixes(prefix);
            name.setHonorificSuffixes(suffic);

            boolean primary = nameCu.getInt(nameCu.getColumnIndex(ContactsContract.Data.IS_PRIMARY)) == 1 ? true : false;

            if (versionEnum == vCardVersionEnum.FourZero && primary)
            {
                vCardParamPref pref = new vCardParamPref();
                pref.setValue(100);

                name.getParams().AddElement(pref);
            }

            // A row that hasFirstLastOrMiddleName rejects is logged and left out of the N list.
            if (name.hasFirstLastOrMiddleName())
            {
                namelist.AddElement(name);
            }
            else
            {
                MyLogger.Log(MessageType.Info, "Contact export found empty name.");
            }

            // Phonetic elements are added straight to the vCard for every row. Several
            // StructuredName rows can therefore add several phonetic elements of the same kind,
            // while the N list keeps only one entry.
            if (!StringUtilsNew.IsNullOrEmpty(firstPhonetic))
            {
                vCardPhoneticNameFirst phoneticName = new vCardPhoneticNameFirst();
                phoneticName.setName(firstPhonetic);

                vcard.AddElement(phoneticName);
            }

            if (!StringUtilsNew.IsNullOrEmpty(middlePhonetic))
            {
                vCardPhoneticNameMiddle phoneticName = new vCardPhoneticNameMiddle();
                phoneticName.setName(middlePhonetic);

                vcard.AddElement(phoneticName);
            }

            if (!StringUtilsNew.IsNullOrEmpty(lastPhonetic))
            {
                vCardPhoneticNameLast phoneticName = new vCardPhoneticNameLast();
                phoneticName.setName(lastPhonetic);

                vcard.AddElement(phoneticName);
            }
        }
        if (!namelist.IsEmpty())
        {
            // A true result from tryShrinkToOneEntry is logged as the database having held more
            // than one name entry.
            if (namelist.tryShrinkToOneEntry())
            {
                MyLogger.Info("Somehow the android database contained more than one name entry, preserving only the first one");
            }

            vcard.AddElement(namelist);
        }
        else
        {
            // With no usable row the vCard still receives one empty N entry.
            vCardName name = new vCardName();
            namelist.AddElement(name);

            vcard.AddElement(namelist);
        }

        nameCu.close();
    }

    /**
     * Each non-empty nickname row becomes its own vCardNickName holding a single value, with PREF
     * 100 in 4.0 when the row is primary. Empty or null nicknames are logged and skipped.
     */
    private void ReadNickname(vCardVersionEnum versionEnum, ContentResolver cr, vCard vcard, long id)
    {
        String[] projNickname =  new String[]{
                ContactsContract.CommonDataKinds.Nickname.NAME,   //data1 with mimetype='nickname'          MIME-Type: ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE
                ContactsContract.Data.IS_PRIMARY };

        Cursor nickNameCu = cr.query(ContactsContract.Data.CONTENT_URI, projNickname,  " raw_contact_id=? AND mimetype = ?",  new String[] {Long.toString(id), ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE }, null);


        vCardContainerArrayListGeneric nicknamelist = new vCardContainerArrayListGeneric<vCardNickName>(ElementType.NickNameList, vCardNickName.class);
        while (nickNameCu.moveToNext())
        {
            String nickname = nickNameCu.getString(nickNameCu.getColumnIndex(ContactsContract.CommonDataKinds.Nickname.NAME));

            if (StringUtilsNew.IsNullOrEmpty(nickname))
            {
                MyLogger.Log(MessageType.Info, "Found empty or null nickname during contact export - is ignored.");
            }
            else
            {
                vCardNickName nickn = new vCardNickName();
                nickn.getNicknames().add(nickname);

                boolean isPrimary = nickNameCu.getInt(nickNameCu.getColumnIndex(ContactsContract.Data.IS_PRIMARY)) == 1 ? true : false;

                if (versionEnum == vCardVersionEnum.FourZero && isPrimary)
                {
                    vCardParamPref pref = new vCardParamPref();
                    pref.setValue(100);

                    nickn.getParams().AddElement(pref);
                }

                nicknamelist.AddElement(nickn);
            }
        }
        if (!nicknamelist.IsEmpty())
        {
            vcard.AddElement(nicknamelist);
        }

        nickNameCu.close();
    }

    /**
     * Copies each Note row into a vCardNote, using the line-break format that is read from the
     * settings once before the query. Each note is built before its text is checked, but only
     * notes with non-empty text reach the list.
     */
    private void ReadNote(vCardVersionEnum versionEnum, ContentResolver cr, vCard vcard, long id)
    {
        BreakFormat breakFormat = AppState.getInstance().getSettings().UseAlterantiveLineBreak();

        String[] projNote =  new String[]{ContactsContract.CommonDataKinds.Note.NOTE, ContactsContract.Data.IS_PRIMARY};	                                                                        // data1

        Cursor noteCu = cr.query(ContactsContract.Data.CONTENT_URI, projNote,  " raw_contact_id=? AND mimetype = ?",  new String[] {Long.toString(id), ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE }, null);

        vCardContainerArrayListGeneric noteListe = new vCardContainerArrayListGeneric<vCardNote>(ElementType.NoteList, vCardNote.class);
        while (noteCu.moveToNext())
        {
            String noteText = noteCu.getString(noteCu.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE));

            vCardNote note = new vCardNote();
            // The break format is set before the text, and every note in this call uses the same
            // format.
            note.setBreakFormatForText(breakFormat);
            note.setNote(noteText);

            boolean isPrimary = noteCu.getInt(noteCu.getColumnIndex(ContactsContract.Data.IS_PRIMARY)) == 1 ? true : false;

            if (versionEnum == vCardVersionEnum.FourZero && isPrimary)
            {
                vCardParamPref pref = new vCardParamPref();
                pref.setValue(100);

                note.getParams().AddElement(pref);
            }

            if (!StringUtilsNew.IsNullOrEmpty(noteText))
            {
                noteListe.AddElement(note);
            }
        }
        if (!noteListe.IsEmpty())
        {
            vcard.AddElement(noteListe);
        }

        noteCu.close();
    }

    /**
     * Builds one vCardOrg per Organization row with three details in a fixed order: company,
     * department and office location, each passed through ReturnStringOrNothing. Type and
     * preference parameters are added only in 4.0.
     */
    private void ReadOrganization(vCardVersionEnum versionEnum, ContentResolver cr, vCard vcard, long id)
    {
        String[] projOrg =  new String[]{
                ContactsContract.CommonDataKinds.Organization.COMPANY,  // data1 + MIME_Type CommonDataKinds.Organization
                ContactsContract.CommonDataKinds.Organization.DEPARTMENT,
                ContactsContract.CommonDataKinds.Organization.OFFICE_LOCATION,
                ContactsContract.Data.DATA2,
                ContactsContract.Data.IS_PRIMARY
        };

        Cursor orgCu = cr.query(ContactsContract.Data.CONTENT_URI, projOrg,  " raw_contact_id=? AND mimetype = ?",  new String[] {Long.toString(id), ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE }, null);

        vCardContainerArrayListGeneric orglist = new vCardContainerArrayListGeneric<vCardOrg>(ElementType.OrgList, vCardOrg.class);
        while (orgCu.moveToNext())
        {
            String company = orgCu.getString(orgCu.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
            String department = orgCu.getString(orgCu.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DEPARTMENT));
            String officeLocation = orgCu.getString(orgCu.getColumnIndex(ContactsContract.CommonDataKinds.Organization.OFFICE_LOCATION));

            int type = orgCu.getInt(orgCu.getColumnIndex(ContactsContract.Data.DATA2)); //ContactsContract.CommonDataKinds.Organization.TYPE
            boolean primary = orgCu.getInt(orgCu.getColumnIndex(ContactsContract.Data.IS_PRIMARY)) == 1 ? true : false;

            vCardOrg org = new vCardOrg();
            org.addOrgDetail(StringUtilsNew.ReturnStringOrNothing(company));
            org.addOrgDetail(StringUtilsNew.ReturnStringOrNothing(department));
            org.addOrgDetail(StringUtilsNew.ReturnStringOrNothing(officeLocation));

            if (versionEnum == vCardVersionEnum.FourZero)
            {
                ArrayList<TypeParamEnumBaseV4> params = TypeTovCardHelper.GetOrgParamsV4(type);

                if (params.size() > 0)
                {
                    vCardParamType<TypeParamEnumBaseV4> typeStorage = new vCardParamType<TypeParamEnumBaseV4>(TypeParamEnumBaseV4.home);
                    typeStorage.getValue().addAll(params);

                    org.getParams().AddElement(typeStorage);
                }

                if (primary)
                {
                    vCardParamPref pref = new vCardParamPref();
                    pref.setValue(100);

                    org.getParams().AddElement(pref);
                }
            }

            // Only null counts as missing here. A row is skipped when company and department are
            // both null, so an office location alone is not exported, while an empty string keeps
            // the row.
            if (company == null && department == null)
            {
                MyLogger.Log(MessageType.Info, "Export of contact found emtpy organizer.");
            }
            else
            {
                orglist.AddElement(org);
            }
        }

        if (!orglist.IsEmpty())
        {
            vcard.AddElement(orglist);
        }

        orgCu.close();
    }

    /**
     * Exports the contact photo as base64 PHOTO data. It chooses between the device photo and a
     * photo that an earlier import preserved in SYNC2 and SYNC3. The device photo is the larger of
     * the display photo and the thumbnail, converted to PNG or JPEG according to the settings. The
     * preserved photo is used as stored only when DATA_VERSION is 1, both sync columns are set, it
     * decodes, its format is known and it passes the size check. 4.0 writes a data URI with a
     * media type, while 3.0 and 2.1 use ENCODING and TYPE parameters.
     */
    private void ReadPhoto(vCardVersionEnum versionEnum, ContentResolver cr, vCard vcard, long id)
    {
        String[] projPhoto =  new String[]{
                ContactsContract.CommonDataKinds.Photo.PHOTO,   //data15 extracting only the small photoversion.
                ContactsContract.CommonDataKinds.Photo.SYNC2,
                ContactsContract.CommonDataKinds.Photo.SYNC3,
                ContactsContract.Data.DATA_VERSION,
                ContactsContract.Data.IS_PRIMARY };

        Cursor photoCu = cr.query(ContactsContract.Data.CONTENT_URI,projPhoto,  " raw_contact_id=? AND mimetype = ?",  new String[] {Long.toString(id), ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE }, null);

        boolean useLosslessCompression = AppState.getInstance().getSettings().UseLosslessPhotoCompression();
        vCardContainerArrayListGeneric photoListe = new vCardContainerArrayListGeneric<vCardPhoto>(ElementType.PHOTOList, vCardPhoto.class);
        while (photoCu.moveToNext())
        {
            byte[] photoBytes = null;
            byte[] thumbnailPhoto = photoCu.getBlob(photoCu.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));
            boolean usePhotoFromDevice = true;
            // The display photo is looked up by the raw contact id again for each photo row, not
            // read from the row itself.
            byte[] largePhoto = PhotoHelper.openDisplayPhotoMinAPI14(id);
            int photoDataVersion = photoCu.getInt(photoCu.getColumnIndex(ContactsContract.Data.DATA_VERSION));
            PhotoDataFormat format = PhotoDataFormat.Unknown;

            MyLogger.Debug(new StringBuilder().append("Photo export data, thumbnail size:").append(thumbnailPhoto == null ? "Was null" : thumbnailPhoto.length).append(" largePhotoSize:").append(largePhoto == null ? "Was null" : largePhoto.length).toString());

            PhotoDataFormat photoExportFormat = null;

            // PNG is used when lossless compression is enabled and JPEG otherwise; a preserved
            // photo later replaces this with its own format.
            if (useLosslessCompression)
            {
                photoExportFormat = PhotoDataFormat.PNG;
            }
            else
            {
                photoExportFormat = PhotoDataFormat.JPEG;
            }

            //Version 1 = original photo data offered
            String sync2PhotoBytesBase64 = photoCu.getString(photoCu.getColumnIndex(ContactsContract.CommonDataKinds.Photo.SYNC2));
            String sync3PhotoType = photoCu.getString(photoCu.getColumnIndex(ContactsContract.CommonDataKinds.Photo.SYNC3));
            boolean primary = photoCu.getInt(photoCu.getColumnIndex(ContactsContract.Data.IS_PRIMARY)) == 1 ? true : false;

            // photoBytes can be null here when neither a display photo nor a thumbnail exists.
            photoBytes = largerNonNull(largePhoto, thumbnailPhoto);

            // All three conditions must hold; a failure leaves the device photo chosen above in
            // place.
            if (photoDataVersion == 1 && !StringUtilsNew.IsNullOrEmpty(sync2PhotoBytesBase64) && !StringUtilsNew.IsNullOrEmpty(sync3PhotoType))
            {
                byte[] photoBytesPreserved =  Base64Helper.DecodeBase64(sync2PhotoBytesBase64);
                PhotoDataFormat originalPhotoFormat = PhotoDataFormat.Unknown.fromTextRepresentation(sync3PhotoType);

                boolean usePreservedPhoto = false;

                if (photoBytesPreserved!=null && originalPhotoFormat!= PhotoDataFormat.Unknown)
                {
                    // A missing thumbnail counts as length 0.
                    int thumbnailPhotoLength = NullHelper.coalesce(thumbnailPhoto, new byte[0]).length;
                    int photoBytesPreservedLength = photoBytesPreserved.length;

                    // Uses integer division. With a 9001-byte thumbnail the limit is 4500, so a
                    // 4500-byte preserved photo is rejected and a 4501-byte one is used. With no
                    // thumbnail, any non-empty preserved photo is used.
                    usePreservedPhoto = photoBytesPreservedLength > thumbnailPhotoLength / 2 ? true : false;   //Heuristic: only use the preserved photo if it is not much smaller than the thumbnail

                    if (!usePreservedPhoto)
                    {
                        MyLogger.Debug("We are not using the preserved photo. Thumbnail Size: "+thumbnailPhotoLength+" preserved Size: "+photoBytesPreservedLength);
                    }
                }

                if (usePreservedPhoto)
                {
                    usePhotoFromDevice = false;
                    photoBytes = photoBytesPreserved;
                    photoExportFormat = originalPhotoFormat;

                    MyLogger.Debug("Using preserved photo, size:"+photoBytesPreserved.length);
                }
            }

            if (usePhotoFromDevice)
            {
                // A device photo is kept as it is only when PreservePhotoFromContactDBIfPossible
                // is on and the bytes already match the chosen format. Otherwise it is re-encoded,
                // with JPEG using the configured compression quality.
                if (photoExportFormat == PhotoDataFormat.PNG)
                {
                    if (AppState.getInstance().getSettings().PreservePhotoFromContactDBIfPossible() == false || !PhotoHelper.isPng(photoBytes))
                    {
                        photoBytes = PhotoHelper.ConvertImageToPng(photoBytes);
                        MyLogger.Warn("Converting photo to PNG");
                    }
                }
                else if (photoExportFormat == PhotoDataFormat.JPEG)
                {
                    if (AppState.getInstance().getSettings().PreservePhotoFromContactDBIfPossible() == false || !PhotoHelper.isJpeg(photoBytes))
                    {
                        photoBytes = PhotoHelper.ConvertImageToJpeg(photoBytes, AppState.getInstance().getSettings().ContactPhotoCompressionQuality());
                        MyLogger.Warn("Converting photo to JPEG");
                    }
                }
            }

            // Rows that end without photo bytes produce no PHOTO entry.
            if (photoBytes != null)
            {
                vCardPhoto photo = new vCardPhoto();

                String photoBase64 = Base64Helper.EncodeBase64(photoBytes);

                MyLogger.Debug("Finally used photo, size:"+photoBytes.length);

                // In 4.0 the base64 data and the media type go into one value built by
                // DataMediaType. A preserved photo whose format is neither PNG nor JPEG gets no
                // media type set.
                if (versionEnum == vCardVersionEnum.FourZero)
                {
                    if (primary)
                    {
                        vCardParamPref pref = new vCardParamPref();
                        pref.setValue(100);

                        photo.getParams().AddElement(pref);
                    }

                    DataMediaType dateMediaType = new DataMediaType();

                    dateMediaType.setFoundData(true);
                    dateMediaType.setBase64(true);
                    dateMediaType.setData(photoBase64);
                    dateMediaType.setFoundDataMediatype(true);

                    if (photoExportFormat == PhotoDataFormat.PNG)
                    {
                        dateMediaType.setMediatype("image/png");
                    }
                    else if (photoExportFormat == PhotoDataFormat.JPEG)
                    {
                        dateMediaType.setMediatype("image/jpeg");
                    }

                    photo.setValue(dateMediaType.tovCardDataString());
                }
                else
                {
                    vCardParamEncoding encoding = new vCardParamEncoding();

                    // 3.0 marks the data with ENCODING b and 2.1 with ENCODING base64; in both the
                    // value is the raw base64 text.
                    if (versionEnum == vCardVersionEnum.ThreeZero)
                    {
                        encoding.setEncoding(EncodingTypeEnum.b);
                    }
                    else
                    {
                        encoding.setEncoding(EncodingTypeEnum.base64);
                    }

                    photo.getParams().AddElement(encoding);

                    vCardParamType<PhotoTypeEnum>  typeStorage = new vCardParamType<PhotoTypeEnum>(PhotoTypeEnum.JPEG);

                    // The TYPE parameter gets PNG or JPEG appended according to the export format.
                    if (photoExportFormat == PhotoDataFormat.PNG)
                    {
                        typeStorage.getValue().add(PhotoTypeEnum.PNG);
                    }
                    else if (photoExportFormat == PhotoDataFormat.JPEG)
                    {
                        typeStorage.getValue().add(PhotoTypeEnum.JPEG);
                    }

                    photo.getParams().AddElement(typeStorage);

                    photo.setValue(photoBase64); //as base64
                }

                photoListe.AddElement(photo);
            }
        }
        if (!photoListe.IsEmpty())
        {
            vcard.AddElement(photoListe);
        }

        photoCu.close();
    }

    /**
     * Maps each Relation row that has a non-null NAME. 4.0 produces standard vCardRelated entries
     * with type, custom label, PREF and element group handling like the other readers. 3.0
     * produces experimental related entries in a separate container, and passes the custom label
     * to GetRelationParamsV4 instead. 2.1 exports no relations.
     */
    private void ReadRelation(vCardVersionEnum versionEnum, ContentResolver cr, vCard vcard, long id)
    {
        String[] projRelated =  new String[]{
                ContactsContract.CommonDataKinds.Relation.TYPE,   //data2
                ContactsContract.CommonDataKinds.Relation.NAME,
                ContactsContract.CommonDataKinds.Relation.LABEL,
                ContactsContract.CommonDataKinds.Relation.SYNC1,
                ContactsContract.CommonDataKinds.Relation.SYNC2,
                ContactsContract.Data.IS_PRIMARY };

        Cursor relatedCu = cr.query(ContactsContract.Data.CONTENT_URI, projRelated,  " raw_contact_id=? AND mimetype = ?",  new String[] {Long.toString(id), ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE }, null);


        vCardContainerArrayListGeneric relatedList = new vCardContainerArrayListGeneric<vCardRelated>(ElementType.RelatedList, vCardRelated.class);
        vCardContainerArrayListGeneric relatedListExperimental = new vCardContainerArrayListGeneric<vCardRelatedExperimental>(ContactSyncExperimentalElementType.XMinusContactSyncMinusRelatedList, vCardRelatedExperimental.class);

        while (relatedCu.moveToNext())
        {
            String relationName = relatedCu.getString(relatedCu.getColumnIndex(ContactsContract.CommonDataKinds.Relation.NAME));

            boolean primary = relatedCu.getInt(relatedCu.getColumnIndex(ContactsContract.Data.IS_PRIMARY)) == 1 ? true : false;

            int type = relatedCu.getInt(relatedCu.getColumnIndex(ContactsContract.CommonDataKinds.Relation.TYPE));
            String customLabel = relatedCu.getString(relatedCu.getColumnIndex(ContactsContract.CommonDataKinds.Relation.LABEL));

            String syncAdapterData1 = relatedCu.getString(relatedCu.getColumnIndex(ContactsContract.CommonDataKinds.Relation.SYNC1));
            String syncAdapterData2 = relatedCu.getString(relatedCu.getColumnIndex(ContactsContract.CommonDataKinds.Relation.SYNC2));

            if (relationName != null)
            {
                if (versionEnum == vCardVersionEnum.FourZero)
                {
                    CustomLabelHelper.CustomLabelSource labelSource = CustomLabelHelper.parseFromMultiPropertyStringStore(syncAdapterData2);

                    vCardRelated related = new vCardRelated();
                    related.setValue(relationName);

                    // In 4.0 the custom label is not passed here; it is added below as an unknown
                    // type, and only when SYNC2 says LabelFromType.
                    ArrayList<ISupportNoneStandardEnum<RelatedTypeParamEnumV4>> params = TypeTovCardHelper.GetRelationParamsV4(type, null);

                    if (labelSource==CustomLabelHelper.CustomLabelSource.LabelFromType && !StringUtilsNew.IsNullOrEmpty(customLabel))
                    {
                        ISupportNoneStandardEnum<RelatedTypeParamEnumV4> unknawon = NoneStaticEnumData.getUnknownType(RelatedTypeParamEnumV4.acquaintance);
                        unknawon.getData().OverridevCardString(UnknownTypeHelper.prepareExperimentalLabelsForVCard(customLabel));

                        params.add(unknawon);
                    }

                    if (params.size() > 0)
                    {
                        vCardParamType<ISupportNoneStandardEnum<RelatedTypeParamEnumV4>> typeStorage = new vCardParamType<ISupportNoneStandardEnum<RelatedTypeParamEnumV4>>(RelatedTypeParamEnumV4.me);
                        typeStorage.getValue().addAll(params);

                        related.getParams().AddElement(typeStorage);
                    }

                    if (primary)
                    {
                        vCardParamPref pref = new vCardParamPref();
                        pref.setValue(100);

                        related.getParams().AddElement(pref);
                    }

                    if (labelSource == CustomLabelHelper.CustomLabelSource.LabelFromElementGroup)
                    {
                        // Unlike the other readers, this one makes no TYPE_OTHER replacement
                        // before building the label group.
                        ElementGroup customLabelElementGroup = AddXABLabelToPreserveTheCustomLabel(type, ContactsContract.CommonDataKinds.Relation.TYPE_CUSTOM, customLabel, related, vcard);

                        if (HandleMultiStoreElementGroups(vcard, syncAdapterData1, related, customLabelElementGroup) == false)
                        {
                            relatedList.AddElement(related);
                        }
                    }
                    else
                    {
                        relatedList.AddElement(related);
                    }
                }
                else if (versionEnum == vCardVersionEnum.ThreeZero)
                {
                    vCardRelatedExperimental relatedExperimental = new vCardRelatedExperimental();
                    relatedExperimental.setValue(relationName);

                    // 3.0 reads neither SYNC1 nor SYNC2 here: no element groups are built, and the
                    // custom label goes straight to GetRelationParamsV4.
                    ArrayList<ISupportNoneStandardEnum<RelatedTypeParamEnumV4>> params = TypeTovCardHelper.GetRelationParamsV4(type, customLabel);

                    if (params.size() > 0)
                    {
                        vCardParamType<ISupportNoneStandardEnum<RelatedTypeParamEnumV4>> typeStorage = new vCardParamType<ISupportNoneStandardEnum<RelatedTypeParamEnumV4>>(RelatedTypeParamEnumV4.me);
                        typeStorage.getValue().addAll(params);

                        relatedExperimental.getParams().AddElement(typeStorage);
                    }

                    if (primary)
                    {
                        vCardParamPref pref = new vCardParamPref();
                        pref.setValue(100);

                        relatedExperimental.getParams().AddElement(pref);
                    }

                    relatedListExperimental.AddElement(relatedExperimental);
                }
            }
        }

        // The standard and the experimental containers are each attached only when non-empty, and
        // within one call only the list for the requested version can receive entries.
        if (!relatedList.IsEmpty())
        {
            vcard.AddElement(relatedList);
        }

        if (!relatedListExperimental.IsEmpty())
        {
            vcard.AddElement(relatedListExperimental);
        }

        relatedCu.close();
    }

    /**
     * Reads the same Organization rows as ReadOrganization but exports only the job description,
     * as ROLE. Its 4.0 type parameters come from GetOrgParamsV4, and rows with an empty or null
     * description are logged and skipped. A single organization row can therefore yield both an
     * ORG and a ROLE entry.
     */
    private void ReadRole(vCardVersionEnum versionEnum, ContentResolver cr, vCard vcard, long id)
    {
        String[] projOrg =  new String[]{
                ContactsContract.CommonDataKinds.Organization.JOB_DESCRIPTION,
                ContactsContract.Data.DATA2,
                ContactsContract.Data.IS_PRIMARY};  // data2 = ContactsContract.CommonDataKinds.Organization.Type, data6 =JobDescription

        Cursor orgCu = cr.query(ContactsContract.Data.CONTENT_URI, projOrg,  " raw_contact_id=? AND mimetype = ?",  new String[] {Long.toString(id), ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE }, null);


        vCardContainerArrayListGeneric rolelist = new vCardContainerArrayListGeneric<vCardRole>(ElementType.RoleList, vCardRole.class);
        while (orgCu.moveToNext())
        {
            String jobdesc = orgCu.getString(orgCu.getColumnIndex(ContactsContract.CommonDataKinds.Organization.JOB_DESCRIPTION));

            int type = orgCu.getInt(orgCu.getColumnIndex(ContactsContract.Data.DATA2));
            boolean primary = orgCu.getInt(orgCu.getColumnIndex(ContactsContract.Data.IS_PRIMARY)) == 1 ? true : false;

            vCardRole role = new vCardRole();

            // The role is built and its parameters are set before the description check below
            // decides whether it is kept.
            role.setRole(StringUtilsNew.ReturnStringOrNothing(jobdesc));

            if (versionEnum == vCardVersionEnum.FourZero)
            {
                ArrayList<TypeParamEnumBaseV4> params = TypeTovCardHelper.GetOrgParamsV4(type);

                if (params.size() > 0)
                {
                    vCardParamType<TypeParamEnumBaseV4> typeStorage = new vCardParamType<TypeParamEnumBaseV4>(TypeParamEnumBaseV4.home);

                    typeStorage.getValue().addAll(params);

                    role.getParams().AddElement(typeStorage);
                }

                if (primary)
                {
                    vCardParamPref pref = new vCardParamPref();
                    pref.setValue(100);

                    role.getParams().AddElement(pref);
                }
            }

            if (!StringUtilsNew.IsNullOrEmpty(jobdesc))
            {
                rolelist.AddElement(role);
            }
            else
            {
                MyLogger.Log(MessageType.Info, "Export of contact found emtpy role.");
            }
        }

        if (!rolelist.IsEmpty())
        {
            vcard.AddElement(rolelist);
        }

        orgCu.close();
    }

    /**
     * Exports SIP addresses only when XSIPAndroidSupport reports device support; without it
     * nothing is queried. 4.0 writes each address as an IMPP entry with URI type sip, and other
     * versions write experimental SIP elements. Only the SIP address column is read from each row.
     */
    private void ReadSIP(vCardVersionEnum versionEnum, ContentResolver cr, vCard vcard, long id)
    {
        if (XSIPAndroidSupport.doesDeviceSupportSIP())
        {
            String[] projNumber = new String[]{ContactsContract.CommonDataKinds.SipAddress.SIP_ADDRESS, ContactsContract.CommonDataKinds.SipAddress.LABEL, ContactsContract.CommonDataKinds.SipAddress.SYNC1, ContactsContract.Data.IS_PRIMARY};

            Cursor sipCu = cr.query(ContactsContract.Data.CONTENT_URI, projNumber, " raw_contact_id=? AND mimetype = ?", new String[]{Long.toString(id), ContactsContract.CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE}, null);

            vCardContainerArrayListGeneric liste;
            if (versionEnum == vCardVersionEnum.FourZero)
            {
                liste = new vCardContainerArrayListGeneric<vCardIMPP>(ElementType.IMPPList, vCardIMPP.class);

                while (sipCu.moveToNext())
                {
                    String sipUri = sipCu.getString(sipCu.getColumnIndex(ContactsContract.CommonDataKinds.SipAddress.SIP_ADDRESS));

                    vCardIMPP xsip = new vCardIMPP();
                    xsip.setUri(sipUri);
                    xsip.setUriType("sip");

                    liste.AddElement(xsip);
                }
            }
            else
            {
                liste = new vCardContainerArrayListGeneric<vCardXSIP>(InternalExperimentalElementType.XMinusSIPList, vCardXSIP.class);
                while (sipCu.moveToNext())
                {
                    String sipUri = sipCu.getString(sipCu.getColumnIndex(ContactsContract.CommonDataKinds.SipAddress.SIP_ADDRESS));

                    vCardXSIP xsip = new vCardXSIP();
                    xsip.setValue(sipUri);

                    liste.AddElement(xsip);
                }
            }

            if (!liste.IsEmpty())
            {
                // The list is given to AddAndMergeContainer instead of AddElement; in 4.0 it has
                // the IMPPList type that ReadIMPP, which runs earlier, may already have added.
                vcard.AddAndMergeContainer(liste);
            }

            sipCu.close();
        }
    }

    /**
     * Maps each Phone row to a vCardTel. Type, custom label, primary and element group handling
     * follow ReadAddress, with 4.0 using TypeParamEnumTelV4 and 3.0 and 2.1 using
     * TypeParamEnumTelV3V2.
     */
    private void ReadTelNumber(vCardVersionEnum versionEnum, ContentResolver cr, vCard vcard, long id)
    {
        String[] projNumber = new String[]{
                ContactsContract.CommonDataKinds.Phone.DATA, ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.LABEL, ContactsContract.CommonDataKinds.Phone.SYNC1, ContactsContract.CommonDataKinds.Phone.SYNC2,
                ContactsContract.Data.IS_PRIMARY};

        Cursor telNumberCu = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projNumber, " raw_contact_id=? AND mimetype = ?", new String[]{Long.toString(id), ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE}, null);

        vCardContainerArrayListGeneric tellist = new vCardContainerArrayListGeneric<vCardTel>(ElementType.TelList, vCardTel.class);

        while (telNumberCu.moveToNext())
        {
            vCardTel tel = new vCardTel();

            String telNumberFromDB = telNumberCu.getString(telNumberCu.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA));

            // When the digits-only export setting is on, the number passes through
            // removeAllLettersAnd with ':' before it is stored.
            if (AppState.getInstance().getSettings().ExportPhoneNumbersDigitsOnly())
            {
                telNumberFromDB = StringUtilsNew.removeAllLettersAnd(telNumberFromDB, ':');
            }

            tel.setTelNumber(telNumberFromDB);

            String customLabel = telNumberCu.getString(telNumberCu.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));
            int type = telNumberCu.getInt(telNumberCu.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));

            boolean primary = telNumberCu.getInt(telNumberCu.getColumnIndex(ContactsContract.Data.IS_PRIMARY)) == 1 ? true : false;

            String syncAdapterData1 = telNumberCu.getString(telNumberCu.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SYNC1));
            CustomLabelHelper.CustomLabelSource labelSource = CustomLabelHelper.parseFromMultiPropertyStringStore(telNumberCu.getString(telNumberCu.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SYNC2)));

            if (versionEnum == vCardVersionEnum.FourZero)
            {
                ArrayList<ISupportNoneStandardEnum<TypeParamEnumTelV4>> params = TypeTovCardHelper.GetTelParamsV4(type);

                if (labelSource == CustomLabelHelper.CustomLabelSource.LabelFromType && !StringUtilsNew.IsNullOrEmpty(customLabel))
                {
                    // The unknown type here comes from a NoneStaticEnumData instance based on bbs,
                    // not from the static getUnknownType used by the other readers. The label text
                    // then overrides what it writes.
                    ISupportNoneStandardEnum<TypeParamEnumTelV4> unknawon = new NoneStaticEnumData<TypeParamEnumTelV4>(TypeParamEnumTelV4.bbs).getUnknownType();
                    unknawon.getData().OverridevCardString(UnknownTypeHelper.prepareExperimentalLabelsForVCard(customLabel));

                    params.add(unknawon);
                }

                if (params.size() > 0)
                {
                    vCardParamType<ISupportNoneStandardEnum<TypeParamEnumTelV4>> typeStorage = new vCardParamType<ISupportNoneStandardEnum<TypeParamEnumTelV4>>(TypeParamEnumTelV4.home);
                    typeStorage.getValue().addAll(params);

                    tel.getParams().AddElement(typeStorage);
                }

                if (primary)
                {
                    vCardParamPref pref = new vCardParamPref();
                    pref.setValue(100);

                    tel.getParams().AddElement(pref);
                }
            }
            else
            {
                ArrayList<ISupportNoneStandardEnum<TypeParamEnumTelV3V2>> params = TypeTovCardHelper.GetTelParamsV3V2(type);

                if (labelSource == CustomLabelHelper.CustomLabelSource.LabelFromType && !StringUtilsNew.IsNullOrEmpty(customLabel))
                {
                    ISupportNoneStandardEnum<TypeParamEnumTelV3V2> unknawon = new NoneStaticEnumData<TypeParamEnumTelV3V2>(TypeParamEnumTelV3V2.bbs).getUnknownType();
                    unknawon.getData().OverridevCardString(UnknownTypeHelper.prepareExperimentalLabelsForVCard(customLabel));

                    params.add(unknawon);
                }

                // As with addresses, a primary number in 3.0 or 2.1 gets a TYPE parameter even
                // without a mapped type.
                if (params.size() > 0 || primary)
                {
                    vCardParamType<ISupportNoneStandardEnum<TypeParamEnumTelV3V2>> typeStorage = new vCardParamType<ISupportNoneStandardEnum<TypeParamEnumTelV3V2>>(TypeParamEnumTelV3V2.home);
                    typeStorage.getValue().addAll(params);

                    if (primary)
                    {
                        typeStorage.getValue().add(TypeParamEnumTelV3V2.pref);
                    }

                    tel.getParams().AddElement(typeStorage);
                }
            }

            // A number whose label is stored as a group goes into tellist only when
            // HandleMultiStoreElementGroups returns false.
            if (labelSource == CustomLabelHelper.CustomLabelSource.LabelFromElementGroup)
            {
              if (type == ContactsContract.CommonDataKinds.Phone.TYPE_OTHER)
              {
                customLabel = XABLabelHelper.GetXABLabelTextForExport(XABLabelHelper.KnownXABLabelEventTypes.Other);
              }

                ElementGroup customLabelElementGroup = AddXABLabelToPreserveTheCustomLabel(type, ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM, customLabel, tel, vcard);

                if (HandleMultiStoreElementGroups(vcard, syncAdapterData1, tel, customLabelElementGroup) == false)
                {
                    tellist.AddElement(tel);
                }
            }
            else
            {
                tellist.AddElement(tel);
            }
        }

        if (!tellist.IsEmpty())
        {
            vcard.AddElement(tellist);
        }

        telNumberCu.close();
    }

    /**
     * Exports the TITLE of each Organization row that has non-empty title text. 4.0 adds TYPE from
     * GetOrgParamsV4 and a PREF of 100 for the primary row, while 3.0 and 2.1 titles carry no
     * parameters.
     */
    private void ReadTitle(vCardVersionEnum versionEnum, ContentResolver cr, vCard vcard, long id)
    {
        String[] projTitle =  new String[]{ContactsContract.CommonDataKinds.Organization.TITLE, ContactsContract.Data.DATA2, ContactsContract.Data.IS_PRIMARY};  // data2 = ContactsContract.CommonDataKinds.Organization.Type, data4 = Title

        Cursor titleCu = cr.query(ContactsContract.Data.CONTENT_URI, projTitle,  " raw_contact_id=? AND mimetype = ?",  new String[] {Long.toString(id), ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE }, null);


        vCardContainerArrayListGeneric titlelist = new vCardContainerArrayListGeneric<vCardTitle>(ElementType.TitleList, vCardTitle.class);

        while (titleCu.moveToNext())
        {
            String titleText = titleCu.getString(titleCu.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));
            int type = titleCu.getInt(titleCu.getColumnIndex(ContactsContract.Data.DATA2));

            if (!StringUtilsNew.IsNullOrEmpty(titleText))
            {
                vCardTitle title = new vCardTitle();
                title.setTitle(titleText);

                boolean isPrimary = titleCu.getInt(titleCu.getColumnIndex(ContactsContract.Data.IS_PRIMARY)) == 1 ? true : false;

                if (versionEnum == vCardVersionEnum.FourZero)
                {
                    ArrayList<TypeParamEnumBaseV4> params = TypeTovCardHelper.GetOrgParamsV4(type);

                    if (params.size() > 0)
                    {
                        vCardParamType<TypeParamEnumBaseV4> typeStorage = new vCardParamType<TypeParamEnumBaseV4>(TypeParamEnumBaseV4.home);
                        typeStorage.getValue().addAll(params);

                        title.getParams().AddElement(typeStorage);
                    }

                    if (isPrimary)
                    {
                        vCardParamPref pref = new vCardParamPref();
                        pref.setValue(100);

                        title.getParams().AddElement(pref);
                    }
                }

                titlelist.AddElement(title);
            }
        }

        if (!titlelist.IsEmpty())
        {
            vcard.AddElement(titlelist);
        }

        titleCu.close();
    }

    /**
     * Maps each Website row that has a non-null URL to a vCardURL. Type, custom label and PREF
     * parameters are added only in 4.0, but element group handling applies in every version. In
     * that case TYPE_OTHER and TYPE_HOMEPAGE rows get the exported Other and Homepage label texts.
     */
    private void ReadWebsite(vCardVersionEnum versionEnum, ContentResolver cr, vCard vcard, long id)
    {
        String[] projUrl = new String[]{
                ContactsContract.CommonDataKinds.Website.TYPE, ContactsContract.CommonDataKinds.Website.URL,
                ContactsContract.CommonDataKinds.Website.SYNC1, ContactsContract.CommonDataKinds.Website.SYNC2,
                ContactsContract.CommonDataKinds.Website.LABEL, ContactsContract.Data.IS_PRIMARY};

        Cursor urlCu = cr.query(ContactsContract.Data.CONTENT_URI, projUrl, " raw_contact_id=? AND mimetype = ?", new String[]{Long.toString(id), ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE}, null);

        vCardContainerArrayListGeneric urlListe = new vCardContainerArrayListGeneric<vCardURL>(ElementType.URLList, vCardURL.class);

        while (urlCu.moveToNext())
        {
            int type = urlCu.getInt(urlCu.getColumnIndex(ContactsContract.CommonDataKinds.Website.TYPE));
            String urlString = urlCu.getString(urlCu.getColumnIndex(ContactsContract.CommonDataKinds.Website.URL));

            boolean primary = urlCu.getInt(urlCu.getColumnIndex(ContactsContract.Data.IS_PRIMARY)) == 1 ? true : false;

            String syncAdapterData1 = urlCu.getString(urlCu.getColumnIndex(ContactsContract.CommonDataKinds.Website.SYNC1));
            String syncAdapterData2 = urlCu.getString(urlCu.getColumnIndex(ContactsContract.CommonDataKinds.Website.SYNC2));

            String customLabel = urlCu.getString(urlCu.getColumnIndex(ContactsContract.CommonDataKinds.Website.LABEL));

            CustomLabelHelper.CustomLabelSource labelSource = CustomLabelHelper.parseFromMultiPropertyStringStore(syncAdapterData2);

            // Rows with a null URL are skipped before any parameter or group is built.
            if (urlString != null)
            {
                vCardURL url = new vCardURL();
                url.setUrl(urlString);

                if (versionEnum == vCardVersionEnum.FourZero)
                {
                    ArrayList<ISupportNoneStandardEnum<TypeParamEnumBaseV4>> params = TypeTovCardHelper.GetURLParamsV4(type);

                    if (labelSource==CustomLabelHelper.CustomLabelSource.LabelFromType && !StringUtilsNew.IsNullOrEmpty(customLabel))
                    {
                        ISupportNoneStandardEnum<TypeParamEnumBaseV4> unknawon = NoneStaticEnumData.getUnknownType(TypeParamEnumBaseV4.home);
                        unknawon.getData().OverridevCardString(UnknownTypeHelper.prepareExperimentalLabelsForVCard(customLabel));

                        params.add(unknawon);
                    }

                    if (params.size() > 0)
                    {
                        vCardParamType<ISupportNoneStandardEnum<TypeParamEnumBaseV4>> typeStorage = new vCardParamType<ISupportNoneStandardEnum<TypeParamEnumBaseV4>>(TypeParamEnumBaseV4.work);
                        typeStorage.getValue().addAll(params);

                        url.getParams().AddElement(typeStorage);
                    }

                    if (primary)
                    {
                        vCardParamPref pref = new vCardParamPref();
                        pref.setValue(100);

                        url.getParams().AddElement(pref);
                    }
                }

                // For 3.0 and 2.1 this is the only place the row's type and label are carried
                // over.
                if (labelSource == CustomLabelHelper.CustomLabelSource.LabelFromElementGroup)
                {
                    if (type == ContactsContract.CommonDataKinds.Website.TYPE_OTHER)
                    {
                        customLabel = XABLabelHelper.GetXABLabelTextForExport(XABLabelHelper.KnownXABLabelEventTypes.Other);
                    }
                    else if (type == ContactsContract.CommonDataKinds.Website.TYPE_HOMEPAGE)
                    {
                        customLabel = XABLabelHelper.GetXABLabelTextForExport(XABLabelHelper.KnownXABLabelEventTypes.Homepage);
                    }

                    ElementGroup customLabelElementGroup = AddXABLabelToPreserveTheCustomLabel(type, ContactsContract.CommonDataKinds.Website.TYPE_CUSTOM, customLabel, url, vcard);

                    if (HandleMultiStoreElementGroups(vcard, syncAdapterData1, url, customLabelElementGroup) == false)
                    {
                        urlListe.AddElement(url);
                    }
                }
                else
                {
                    urlListe.AddElement(url);
                }
            }
        }

        if (!urlListe.IsEmpty())
        {
            vcard.AddElement(urlListe);
        }

        urlCu.close();
    }
}
