package com.taltarel.android.devicecontacthandling;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.net.Uri;
import android.os.Build;
import android.os.TransactionTooLargeException;
import android.provider.ContactsContract;

import com.base.Optional;
import com.listutils.ListHelper;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valretor.MultiStringStore;
import com.valretor.StringUtilsNew;
import com.taltarel.android.androidaccounts.AccountHelperForContactGroupOperations;
import com.taltarel.android.androidaccounts.BaseAccountIdentifier;
import com.taltarel.android.appdatabase.AppDBVCardEntryHelper;
import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppVCardEntry;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appdatabase.DBEntryContactType;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.devicedatabase.DataToPreserve;
import com.taltarel.android.devicedatabase.RowIDConstant;
import com.taltarel.android.notifications.appinternal.AppOperationNotificationPublisher;
import com.taltarel.android.notifications.appinternal.notify.SingleContactGroupNotify;
import com.taltarel.android.syncdatafields.AppleStyleXperimentalExentionsHelper;
import com.taltarel.android.syncdatafields.GroupV4Helper;
import com.taltarel.android.syncdatafields.HandledNoneStoreableValues;
import com.taltarel.helper.Base64Helper;
import com.taltarel.helper.RingtoneHelper;
import com.calnetro.additionaldates.KnownAdditionalDates;
import com.calnetro.container.IIterator;
import com.calnetro.container.vCardContainer;
import com.calnetro.container.vCardContainerArrayListGeneric;
import com.calnetro.elementgroup.ElementGroup;
import com.calnetro.elementgroup.ElementGroupList;
import com.calnetro.enums.ElementType;
import com.calnetro.experimental.ContactSyncExperimentalElementType;
import com.calnetro.experimental.ExperimentalCustomHelper;
import com.calnetro.experimental.InternalExperimentalElementType;
import com.calnetro.experimental.XABLabelHelper;
import com.calnetro.experimental.XSIP.XSIPAndroidSupport;
import com.calnetro.experimental.XSIP.vCardXSIP;
import com.calnetro.experimental.related.vCardRelatedExperimental;
import com.calnetro.experimental.ringtone.vCardRingtoneExperimental;
import com.calnetro.experimental.starred.vCardStarredExperimental;
import com.calnetro.helper.UIDHelper;
import com.calnetro.helper.UnknownTypeHelper;
import com.calnetro.helper.vCardDateParser;
import com.calnetro.helper.vCardGlobalTypeHelper;
import com.calnetro.helper.vCardPreferedHelper;
import com.calnetro.phoneticname.vCardPhoneticNameFirst;
import com.calnetro.phoneticname.vCardPhoneticNameLast;
import com.calnetro.phoneticname.vCardPhoneticNameMiddle;
import com.calnetro.typesupport.CustomParamParsingResult;
import com.calnetro.typesupport.vCardRelatedTypeHelper;
import com.calnetro.vCard;
import com.calnetro.vCardAdrTypeHelper;
import com.calnetro.vCardImppProtocolHelper;
import com.calnetro.vCardImppTypeHelper;
import com.calnetro.vCardMailTypeHelper;
import com.calnetro.vCardPhoneTypeHelper;
import com.calnetro.vCardVersionHelper;
import com.calnetro.vcardXABDate.vCardXABDate;
import com.calnetro.vcardadr.vCardAdr;
import com.calnetro.vcardanniversary.vCardAnniversary;
import com.calnetro.vcardbday.vCardBDay;
import com.calnetro.vcarddeathdate.vCardDeathDate;
import com.calnetro.vcardemail.vCardEMail;
import com.calnetro.vcardfn.vCardFN;
import com.calnetro.vcardimpp.vCardIMPP;
import com.calnetro.vcardname.vCardName;
import com.calnetro.vcardnickname.vCardNickName;
import com.calnetro.vcardnote.vCardNote;
import com.calnetro.vcardorg.vCardOrg;
import com.calnetro.vcardphoto.vCardPhoto;
import com.calnetro.vcardrelated.vCardRelated;
import com.calnetro.vcardrole.vCardRole;
import com.calnetro.vcardtel.vCardTel;
import com.calnetro.vcardtitle.vCardTitle;
import com.calnetro.vcardurl.vCardURL;
import com.calnetro.vcardversion.vCardVersion;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the core class of the app when it comes to modify the data on the device.
 * This class creates the contacts on the device.
 */
public class ContactManagement
{
	//region Fields

	//global declarations
	private int currentContactId = 0;
	/**
	 * Holds the full-size photo of the card being imported. It is only set on API 14 and higher.
	 * It is written after the batch succeeds because that write needs the device id of the new raw
	 * contact. Init resets it to null for every import.
	 */
	private byte[] largeCachedContactPhoto = null;
	
	//endregion Fields
	
	private void AddAppleStyleElementGroupXperimentalToBatch(ContentProviderOperation.Builder insBat, vCardContainer insertCard, String column)
	{
		String entry = AppleStyleXperimentalExentionsHelper.GetSyncDataForAppleStyleExperimentalExtensions(insertCard);
		if(entry != null)
		{
			this.AddElements(insBat,column,entry);
		}
	}

	//region private helper methods

	private void AddDeviceDbContactData(ContentProviderResult results [],DBAppVCardEntry vcard)
	{
		// results[0] is the result of the raw contact insert, because Import always adds that
		// operation first. Its URI carries the new raw contact id.
		try
		{
			//get the results back from the add for all updated contacts an app db part
			if(results != null && results[0] != null)
			{
				Uri newContactUri = results[0].uri;

				//now do some logging
				StringBuilder builder = new StringBuilder();
				builder.append("Imported Raw Contact with URI:");
				builder.append(newContactUri.toString());

				MyLogger.Log(MessageType.Debug,builder.toString());

				//now set the data for the db
				String lastSegment = newContactUri.getLastPathSegment();
				// The last path segment of the raw contact URI is the numeric id. For example,
				// ".../raw_contacts/42" gives 42. A segment that is not a number throws, and the
				// catch below handles it.
				int rawContactId = Integer.parseInt(lastSegment);
				vcard.setDeviceContactOrGroupID(rawContactId);
			}
			else
			{
				//message the pb
				MyLogger.Log(MessageType.Warn,"There seems to be a error during the import of a contact");
			}
		}
		catch (Exception e)
		{
			// On any failure the device id of the entry stays unchanged. The later large-photo
			// write then uses that unchanged id.
			MyLogger.Log(e,"Error execution AddDeviceDbContactData!");
		}
	}
	
	/*
	 * Add a generic data element, takes a string or integer
	 */
	private ContentProviderOperation.Builder AddElements(ContentProviderOperation.Builder builder, String key, Object param) 
	{
		// Returns the builder that every data-row helper writes into. With a null builder it
		// starts a new insert into the Data table. RAW_CONTACT_ID is taken as a back reference to
		// the result of batch operation number currentContactId. Init sets that to 0, which is the
		// raw contact insert that Import always adds first, so nothing may be added to the batch
		// ahead of that insert.
		ContentProviderOperation.Builder retValue = builder;
		// A null builder means a new data row. Its first key and value are usually MIMETYPE and
		// the row's CONTENT_ITEM_TYPE, which is why every row starts with this call.
		if(retValue == null)
		{
			//need to add an uri for the correct dealing with references
			retValue = ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, currentContactId)
					.withValue(key, param)
					.withYieldAllowed(true);
		}
		else
		{
			// withValue changes the builder in place and returns it. That is why callers that pass
			// an existing builder ignore the return value.
			retValue.withValue(key, param);
		}
		
	    return retValue;
	}
	
	/*
	 * Add group assignments to the list of of write operations
	 */
	private void AddGroups(ArrayList<ContentProviderOperation> insBat, List<Long>groupIds, vCard vcard, BaseAccountIdentifier account, DBAppWebContactEntry webEntry)
	{
		// Group memberships come from two places: the ids passed in by the caller, and the groups
		// whose member lists hold this card's UID.
		List<GroupV4Helper.GroupIDAndAssignedContactUIDs> assignmentsWeHave = GroupV4Helper.getGroupsThatTheContactWithTheUIDMustBeAssignedTo(account, webEntry, UIDHelper.GetUID(vcard));

		if(ListHelper.HasValues(assignmentsWeHave))
		{
			// A list passed in by the caller gets these ids appended to it. Only the deduplicated
			// copy is used below.
			if(groupIds == null)
			{
				//init the list
				groupIds = new ArrayList<Long>();
			}

			//add these assignments
			for (GroupV4Helper.GroupIDAndAssignedContactUIDs assignment : assignmentsWeHave)
			{
				//add the id to the group assignment list
				groupIds.add(assignment.getGroupID());
			}

			//now make the whole list a bit cleaner, write it back!
			groupIds = ListHelper.distinct(groupIds);
		}

		//write all the group assignments
		if(ListHelper.HasValues(groupIds))
		{
			for(Long groupId : groupIds)
			{
				// Ids equal to RowIdNotDefined are skipped, so no membership row points at an
				// undefined group.
				if(groupId != RowIDConstant.RowIdNotDefined)
				{
					//generate a new data import item now
					ContentProviderOperation.Builder newBatchItem 
						= this.AddElements(null,ContactsContract.CommonDataKinds.GroupMembership.MIMETYPE, ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
					
					this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID, groupId);
					
					//finish the item
					this.FinishElements(insBat, newBatchItem);
				}
			}
		}
	}
	
	/*
	 * Check for Address element
	 */
	private boolean CheckForAdr(ArrayList<ContentProviderOperation> insBat, vCardContainer vcard)
	{
		//set some default return value
		boolean retValue = false;
		
		if(vcard.HasElement(ElementType.ADRList))
		{
			//get the container
			vCardContainerArrayListGeneric container = (vCardContainerArrayListGeneric)vcard.GetIterator(ElementType.ADRList).next(vCardContainerArrayListGeneric.class);

			//determine the version of the card
			vCardVersion version = vCardVersionHelper.GetVersion(vcard);

			//get the main most prefered value
			vCardAdr topMostPrefered = vCardPreferedHelper.GetTopMostPrefered(version, container, vCardAdr.class);

			//try to get the custom label as well
			String label = XABLabelHelper.GetXABCustomLabelFromElementGroup(vcard);
			// knownType is taken from the element-group label only. When that label is empty, a
			// label taken from the element's type is never checked against the known types.
			XABLabelHelper.KnownXABLabelEventTypes labelFromElementGroup = XABLabelHelper.CheckForKnownXABLabelEventType(label);

			// Every address in this list gets the same element-group label and the same
			// apple-style data. SYNC1 named through Phone is the same data_sync1 column of
			// the Data table for every kind, so postal rows are not affected by that choice.
			IIterator iter = container.GetIterator(ElementType.ADR);
			while(iter.hasNext())
			{
				// The preferred address is matched by object identity with the element the helper
				// returned, not by equal content.
				vCardAdr address = (vCardAdr)iter.next(vCardAdr.class);

				//generate a new data import item now
				ContentProviderOperation.Builder newBatchItem = this.CheckForAdr(version, insBat, address, topMostPrefered==address, label,labelFromElementGroup);

				//add the apple style element groups
				this.AddAppleStyleElementGroupXperimentalToBatch(newBatchItem,vcard, ContactsContract.CommonDataKinds.Phone.SYNC1);
				
				//finish the item
				this.FinishElements(insBat, newBatchItem);
			}
			
			//mark the successfully
			retValue = true;
		}
		
		return retValue;
	}
	
	/*
	 * Create a batch entry for a vCardAdr
	 */
	private ContentProviderOperation.Builder CheckForAdr(vCardVersion version, ArrayList<ContentProviderOperation>insBat, vCardAdr insertCard, boolean isPrimary, String label, XABLabelHelper.KnownXABLabelEventTypes knownType)
	{
		//get the custom labeble object
		String customLabel = label;
		// A label from the element group wins. The label from the element's own type is only used
		// when the group label is null or empty. Which source won is saved in DATA_SYNC2 further
		// down.
		CustomLabelHelper.CustomLabelSource customLabelSource = CustomLabelHelper.CustomLabelSource.LabelFromElementGroup;

		//if we do not use a xabel
		if(StringUtilsNew.IsNullOrEmpty(label))
		{
			customLabelSource = CustomLabelHelper.CustomLabelSource.LabelFromType;
			customLabel = StringUtilsNew.ReplaceEscapedCharsForDisplay(UnknownTypeHelper.getCustomLabel(insertCard));
		}

		//get the data out
		String city = insertCard.getLocality();
		String extended = insertCard.getExt();
		String poBox = insertCard.getPobox();
		String zipCode = insertCard.getCode();
		String state = insertCard.getRegion();
		String street = insertCard.getStreet();
		String country = insertCard.getCountry();
		
		//generate a new data import item now
		ContentProviderOperation.Builder newBatchItem 
			= this.AddElements(null,ContactsContract.CommonDataKinds.StructuredPostal.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.StructuredPostal.CITY, city);
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD, extended);
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.StructuredPostal.POBOX, poBox);
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, zipCode);
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.StructuredPostal.REGION, state);
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.StructuredPostal.STREET, street);
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, country);

		//look if we have a custom label
		if(StringUtilsNew.IsNullOrEmpty(customLabel))
		{
			//this seems to be a normal address, better scenario
			ArrayList<Integer> addressType = vCardAdrTypeHelper.GetAllTypeAttributes(version, insertCard);
			// Without a custom label, the first type the helper returns decides the row type. With
			// no type at all, the row falls back to TYPE_OTHER.
			if(addressType.size()>0)
			{
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.StructuredPostal.TYPE, addressType.get(0));
			}
			else
			{
				//other address
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER);
			}
		}
		else
		{
			//is it a known type?
			if(knownType != null && knownType == XABLabelHelper.KnownXABLabelEventTypes.Other)
			{
				//map to Other
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER);
			}
			else
			{
				//write an alternative type
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.BaseTypes.TYPE_CUSTOM);

				//add label
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.StructuredPostal.LABEL, customLabel);
			}

			//add data_sync2
			String base64Data = MultiStringStore.CreateDataString(ListHelper.intoStringList(CustomLabelHelper.prepareCustomLabelTypeForSyncTwo(customLabelSource)));
			// Only rows with a custom label record the label source in DATA_SYNC2. This includes
			// rows mapped to Other, which carry no LABEL value.
			this.AddElements(newBatchItem,ContactsContract.CommonDataKinds.StructuredPostal.SYNC2,base64Data);
		}
		
		//apply primary flag if needed
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.StructuredPostal.IS_PRIMARY, isPrimary? 1 : 0);
		// IS_PRIMARY and IS_SUPER_PRIMARY are always set together. The preferred value is the
		// default both within this raw contact and for the aggregate contact.
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.StructuredPostal.IS_SUPER_PRIMARY, isPrimary? 1 : 0);
		
		return newBatchItem;
	}
	
	/*
	 * Check for anniversary in global data, with more collected custom data from elementgroups
	 */
	private ContentProviderOperation.Builder CheckForAnniversary(ArrayList<ContentProviderOperation> insBat, vCardAnniversary anniversary)
	{
		// Returns null when the anniversary is missing or its date cannot be converted. The caller
		// then adds nothing.
		ContentProviderOperation.Builder resultBuilder = null;
		if(anniversary!=null)
		{
			vCardDateParser.vCardDate anniment = anniversary.tryGetAsVCardDate();
			if(anniment!=null)
			{
				// Same rule as the other dates: a null result from the conversion means the
				// anniversary is dropped without a log entry.
				String tconverted = DateHelper.TryConvertDateToString(anniment, AppState.getInstance().getSettings().GetDateToContactDateAppDBFormat());
				if(tconverted!=null)
				{		
					//generate a new data import item now
					resultBuilder 
						= this.AddElements(null,ContactsContract.CommonDataKinds.Event.MIMETYPE, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);

					this.AddElements(resultBuilder, ContactsContract.CommonDataKinds.Event.START_DATE, tconverted);
					this.AddElements(resultBuilder, ContactsContract.CommonDataKinds.Event.TYPE, ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY);

					//if available store the extended starts with tags
					if(anniversary.hasIdentifiedStartsWith())
					{
						// The identified starts-with tags of the anniversary are kept in
						// DATA_SYNC2 so they are not lost in the device row.
						String base64Data = MultiStringStore.CreateDataString(ListHelper.intoStringList(MultiStartsWithHelper.prepareMultiIdentifierStartsWith(anniversary.getIdentifiedStartsWith())));
						this.AddElements(resultBuilder,ContactsContract.CommonDataKinds.Event.SYNC2, base64Data);
					}
				}
			}
		}
		
		return resultBuilder;
	}
	
	private void CheckForAnniversary(ArrayList<ContentProviderOperation> insBat, vCardContainer vcard, DBAppVCardEntry dbEntry)
	{
		if(vcard.HasElement(ElementType.AnniversaryList))
		{
			vCardContainerArrayListGeneric container = (vCardContainerArrayListGeneric)vcard.GetIterator(ElementType.AnniversaryList).next(vCardContainerArrayListGeneric.class);
			IIterator anniversaryIter = container.GetIterator(ElementType.Anniversary);
			while(anniversaryIter.hasNext())
			{
				//generate a new data import item now
				vCardAnniversary anniversary = (vCardAnniversary)anniversaryIter.next(vCardAnniversary.class);
				
				ContentProviderOperation.Builder newBatchItem = this.CheckForAnniversary(insBat, anniversary);
				
				//finish the item
				this.FinishElements(insBat, newBatchItem);
			}
		}
	}
	
	/*
	 * Check for bday in global data
	 */
	private void CheckForBDay(ArrayList<ContentProviderOperation> insBat, vCardContainer vcard, DBAppVCardEntry dbEntry)
	{
		//handle all BDAY entrys
		if(vcard.HasElement(ElementType.BDAY))
		{
			// Only the first BDAY element is read. Further birthdays on the card are not imported.
			vCardBDay bdaycontainer = (vCardBDay)vcard.GetIterator(ElementType.BDAY).next(vCardBDay.class);
			if(bdaycontainer!=null)
			{		
				vCardDateParser.vCardDate vbday= bdaycontainer.tryGetAsVCardDate();
				if(vbday!=null)
				{
					String tconverted = DateHelper.TryConvertDateToString(vbday, AppState.getInstance().getSettings().GetDateToContactDateAppDBFormat());
					
					if(tconverted!=null)
					{
						//generate a new data import item now
						ContentProviderOperation.Builder newBatchItem 
							= this.AddElements(null,ContactsContract.CommonDataKinds.Event.MIMETYPE, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
							
						this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Event.START_DATE, tconverted);
						this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Event.TYPE, ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY);
						
						//finish the item
						this.FinishElements(insBat, newBatchItem);
					}
				}
			}
		}
	}

	private void CheckForDeathDate(ArrayList<ContentProviderOperation> insBat, vCardContainer vcard, DBAppVCardEntry dbEntry)
	{
		if(vcard.HasElement(ElementType.DeathDateList))
		{
			vCardContainerArrayListGeneric container = (vCardContainerArrayListGeneric)vcard.GetIterator(ElementType.DeathDateList).next(vCardContainerArrayListGeneric.class);
			IIterator deathDateIter = container.GetIterator(ElementType.DeathDate);
			while(deathDateIter.hasNext())
			{
				//generate a new data import item now
				vCardDeathDate deathDate = (vCardDeathDate)deathDateIter.next(vCardDeathDate.class);

				ContentProviderOperation.Builder newBatchItem = this.CheckForDeathDate(insBat, deathDate);

				//finish the item
				this.FinishElements(insBat, newBatchItem);
			}
		}
	}

	private ContentProviderOperation.Builder CheckForDeathDate(ArrayList<ContentProviderOperation> insBat, vCardDeathDate deathDate)
	{
		// Returns null when the death date is missing or cannot be converted, so no row is
		// written.
		ContentProviderOperation.Builder resultBuilder = null;
		if(deathDate!=null)
		{
			vCardDateParser.vCardDate devent = deathDate.tryGetAsVCardDate();
			if(devent!=null)
			{
				String tconverted = DateHelper.TryConvertDateToString(devent, AppState.getInstance().getSettings().GetDateToContactDateAppDBFormat());
				if(tconverted!=null)
				{
					//generate a new data import item now
					resultBuilder
							= this.AddElements(null,ContactsContract.CommonDataKinds.Event.MIMETYPE, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);

					// A death date has no built-in event type. It is stored as TYPE_CUSTOM with
					// the fixed death date label.
					this.AddElements(resultBuilder, ContactsContract.CommonDataKinds.Event.START_DATE, tconverted);
					//Define a custom type
					this.AddElements(resultBuilder, ContactsContract.CommonDataKinds.Event.TYPE, ContactsContract.CommonDataKinds.Event.TYPE_CUSTOM);
					//set the death date label as label
					this.AddElements(resultBuilder, ContactsContract.CommonDataKinds.Event.LABEL, KnownAdditionalDates.DeathDate.getDBDateTypeString());

					//if available store the extended starts with tags
					if(deathDate.hasIdentifiedStartsWith())
					{
						String base64Data = MultiStringStore.CreateDataString(ListHelper.intoStringList(MultiStartsWithHelper.prepareMultiIdentifierStartsWith(deathDate.getIdentifiedStartsWith())));
						this.AddElements(resultBuilder,ContactsContract.CommonDataKinds.Event.SYNC2, base64Data);
					}
				}
			}
		}

		return resultBuilder;
	}

	/*
	 * Import of formatted names from address-book
	 */
	private boolean CheckForFNames(ArrayList<ContentProviderOperation> insBat, vCardContainer insertCard)
	{
		//set some default return value
		boolean retValue = false;
		
		// FN is only used when the card has no N list, so a structured name always wins. The user
		// setting can also turn FN import off. The method returns true only when FN rows were
		// actually produced.
		if(insertCard.HasElement(ElementType.FullNameList) && !insertCard.HasElement(ElementType.NameList))
		{
			//process all formated names in their order
			//if some TYPE param is set also ensure we detect that one as primary
			
			//does the user want to ignore fn fields?
			if(AppState.getInstance().getSettings().ignoreFNFields() == false)
			{
				//get the type of this card
				vCardContainerArrayListGeneric container = (vCardContainerArrayListGeneric)insertCard.GetIterator(ElementType.FullNameList).next(vCardContainerArrayListGeneric.class);
				IIterator fullnameIter = container.GetIterator(ElementType.FullName);

				//get the main most prefered
				vCardFN prefered = vCardPreferedHelper.GetTopMostPrefered(insertCard, container, vCardFN.class);

				while(fullnameIter.hasNext())
				{
					vCardFN fullname = (vCardFN)fullnameIter.next(vCardFN.class);

					//check if this is the prefered card
					boolean isPrefered = fullname == prefered;

					//handle this formated name seperatly
					this.CheckForFNames(insBat,fullname,isPrefered);
				}

				//mark the successfully
				retValue = true;
			}
		}
		
		return retValue;
	}
	
	/*
	 * Get the full name out and store it
	 */
	private void CheckForFNames(ArrayList<ContentProviderOperation> insBat, vCardFN formatedName, boolean isPrimary) 
	{
		//verticalize the value
		String fieldX = formatedName.getFullname();
		
		// An empty FN creates no StructuredName row at all, not an empty one.
		if(StringUtilsNew.IsNullOrEmpty(fieldX))
		{
			//we exit here
			return;
		}
		
		//generate a new data import item now
		ContentProviderOperation.Builder newBatchItem 
			= this.AddElements(null,ContactsContract.CommonDataKinds.StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		
		//apply data
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, StringUtilsNew.ReturnStringOrNothing(fieldX));
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.StructuredName.IS_PRIMARY, isPrimary? 1 : 0);
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.StructuredName.IS_SUPER_PRIMARY, isPrimary? 1 : 0);
		
		//finish the item
		this.FinishElements(insBat, newBatchItem);
	}
	
	/*
	 * Check for grouped category element in this card
	 */
	private void CheckForGroupedElements(ArrayList<ContentProviderOperation> insBat, vCardContainer vcard, DBAppVCardEntry dbEntry, DBAppWebContactEntry webEntry, ContactPhotoWorkaroundMode photoMode)
	{
		//handle a list of element groups
		if(vcard.HasElement(ElementType.ElementGroupList))
		{
			// Each element group is imported through FillBatch, so a group with further groups is
			// processed recursively. Groups are skipped entirely when the card has no version.
			vCardVersion version = vCardVersionHelper.GetVersion(vcard);

			if(version!=null)
			{
				//get all the element groups	
				ElementGroupList cont = (ElementGroupList)vcard.GetIterator(ElementType.ElementGroupList).next(ElementGroupList.class);
				IIterator iter = cont.GetIterator(ElementType.ElementGroup);
				
				while(iter.hasNext())
				{
					// The card version is added to each group so the version-dependent type and
					// preference helpers work inside the group. The group object itself is changed
					// by this.
					ElementGroup grouped = (ElementGroup)iter.next(ElementGroup.class);
					//write back the version
					grouped.AddElement(version);
					
					//process the grouped element
					this.FillBatch(grouped, insBat, dbEntry, webEntry, photoMode);
				}
			}
		}
	}
	
	/*
	 * Check for IMPP element
	 */
	private boolean CheckForIMPP(ArrayList<ContentProviderOperation> insBat, vCardContainer vcard)
	{
		//set some default return value
		boolean retValue = false;
		
		if(vcard.HasElement(ElementType.IMPPList))
		{
			//get the container
			vCardContainerArrayListGeneric container = (vCardContainerArrayListGeneric)vcard.GetIterator(ElementType.IMPPList).next(vCardContainerArrayListGeneric.class);

			//determine the version of the card
			vCardVersion version = vCardVersionHelper.GetVersion(vcard);

			//get the main most prefered value
			vCardIMPP topMostPrefered = vCardPreferedHelper.GetTopMostPrefered(version, container, vCardIMPP.class);

			//try to get the custom label as well
			String label = XABLabelHelper.GetXABCustomLabelFromElementGroup(vcard);
			XABLabelHelper.KnownXABLabelEventTypes labelFromElementGroup = XABLabelHelper.CheckForKnownXABLabelEventType(label);

			IIterator iter = container.GetIterator(ElementType.IMPP);
			while(iter.hasNext())
			{
				vCardIMPP instantMessenger = (vCardIMPP)iter.next(vCardIMPP.class);

				// Exactly one of the two branches below fills this builder, so the apple-style
				// data is always added to a real row.
				ContentProviderOperation.Builder newBatchItem = null;

				/*
				 * Maybe there is some support for SIP hidden behind the IMPP type, so handle that
				 * if we have SIP support
				 */
				boolean SIPSupport = false;
				// A SIP URI in IMPP becomes a SipAddress row only when the device supports SIP and
				// the value converts to vCardXSIP. Otherwise it stays a normal Im row.
				if(instantMessenger.isSipUri() == true)
				{
					if(XSIPAndroidSupport.doesDeviceSupportSIP() == true)
					{
						Optional<vCardXSIP> xsipVal = vCardXSIP.of(instantMessenger);
						if(xsipVal.isPresent())
						{
							//write the SIP value back
							newBatchItem = this.CheckForXSIP(insBat,xsipVal.get(), topMostPrefered==instantMessenger);
							SIPSupport = true;
						}
					}
				}
				
				// The Im row is built whenever the SIP path did not produce a row, including on
				// devices without SIP support.
				if(SIPSupport == false)
				{
					//generate a new data import item now
					newBatchItem = this.CheckForIMPP(version, insBat, instantMessenger, topMostPrefered==instantMessenger, label,labelFromElementGroup);
				}

				//add the apple style element groups
				this.AddAppleStyleElementGroupXperimentalToBatch(newBatchItem,vcard, ContactsContract.CommonDataKinds.Phone.SYNC1);
				
				//finish the item
				this.FinishElements(insBat, newBatchItem);
			}
			
			//mark the successfully
			retValue = true;
		}
		
		return retValue;
	}
	
	/*
	 * Create a batch entry for a vCardIMPP
	 */
	private ContentProviderOperation.Builder CheckForIMPP(vCardVersion version, ArrayList<ContentProviderOperation>insBat, vCardIMPP insertCard, boolean isPrimary, String label, XABLabelHelper.KnownXABLabelEventTypes knownType)
	{
		//either parsed via standard or X-ABLABEL
		String customLabel = label;
		CustomLabelHelper.CustomLabelSource customLabelSource = CustomLabelHelper.CustomLabelSource.LabelFromElementGroup;

		//if we do not use a xabel
		if(StringUtilsNew.IsNullOrEmpty(customLabel))
		{
			customLabelSource = CustomLabelHelper.CustomLabelSource.LabelFromType;
			customLabel = StringUtilsNew.ReplaceEscapedCharsForDisplay(UnknownTypeHelper.getCustomLabel(insertCard));
		}

		//get the impp string
		String impp = StringUtilsNew.ReturnStringOrNothing(insertCard.getUri());
		
		//generate a new data import item now
		ContentProviderOperation.Builder newBatchItem 
			= this.AddElements(null,ContactsContract.CommonDataKinds.Im.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE);
		
		// The protocol always gets its type. CUSTOM_PROTOCOL is only added when the helper reports
		// a custom protocol name.
		CustomParamParsingResult imppType = vCardImppProtocolHelper.GetImppProtocol(insertCard);
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Im.PROTOCOL, imppType.getType());
		if(imppType.isCustomType()==true)
		{
			this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL, imppType.getCustomType());
		}
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Im.DATA1, impp);
		if(StringUtilsNew.IsNullOrEmpty(customLabel))
		{
			ArrayList<Integer> imType = vCardImppTypeHelper.GetAllTypeAttributes(version, insertCard);
			if(imType.size()>0)
			{
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Im.TYPE, imType.get(0));
			}
			else
			{
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Im.TYPE, ContactsContract.CommonDataKinds.Im.TYPE_OTHER);
			}

			//add the experimental starts with values if any
			if(insertCard.usesKnownExperimentalType() == true)
			{
				// The experimental starts-with tags are only kept when there is no custom label.
				// The Email.SYNC3 constant names the same data_sync3 column of the Data table
				// as it does for every other kind.
				String base64Data = MultiStringStore.CreateDataString(ListHelper.intoStringList(MultiStartsWithHelper.prepareMultiIdentifierStartsWith(insertCard.getIdentifiedStartsWith())));
				this.AddElements(newBatchItem,ContactsContract.CommonDataKinds.Email.SYNC3, base64Data);
			}
		}
		else
		{
			//is it a known type?
			if(knownType != null && knownType == XABLabelHelper.KnownXABLabelEventTypes.Other)
			{
				//map to Other
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Im.TYPE, ContactsContract.CommonDataKinds.Im.TYPE_OTHER);
			}
			else
			{
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Im.TYPE, ContactsContract.CommonDataKinds.BaseTypes.TYPE_CUSTOM);
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Im.LABEL, customLabel);
			}

			//add data_sync2
			String base64Data = MultiStringStore.CreateDataString(ListHelper.intoStringList(CustomLabelHelper.prepareCustomLabelTypeForSyncTwo(customLabelSource)));
			this.AddElements(newBatchItem,ContactsContract.CommonDataKinds.Im.SYNC2,base64Data);
		}
		
		//apply primary flag if needed
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Im.IS_PRIMARY, isPrimary? 1 : 0);
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Im.IS_SUPER_PRIMARY, isPrimary? 1 : 0);
		
		return newBatchItem;
	}
	
	/*
	 * Check for Email element with more collected custom data from elementgroups
	 */
	private boolean CheckForMail(ArrayList<ContentProviderOperation> insBat, vCardContainer vcard)
	{
		//set some default return value
		boolean retValue = false;
		
		if(vcard.HasElement(ElementType.EMailList))
		{
			//get the container
			vCardContainerArrayListGeneric container = (vCardContainerArrayListGeneric)vcard.GetIterator(ElementType.EMailList).next(vCardContainerArrayListGeneric.class);

			//determine the version of the card
			vCardVersion version = vCardVersionHelper.GetVersion(vcard);

			//get the main most prefered value
			vCardEMail topMostPrefered = vCardPreferedHelper.GetTopMostPrefered(version, container, vCardEMail.class);

			//try to get the custom label as well
			String label = XABLabelHelper.GetXABCustomLabelFromElementGroup(vcard);
			XABLabelHelper.KnownXABLabelEventTypes labelFromElementGroup = XABLabelHelper.CheckForKnownXABLabelEventType(label);

			//check all these containers
			IIterator iter = container.GetIterator(ElementType.EMail);
			// Every email shares the element-group label and the apple-style data. Only the
			// preferred one is marked primary.
			while(iter.hasNext())
			{
				vCardEMail eMail = (vCardEMail)iter.next(vCardEMail.class);
				
				//generate a new data import item now
				ContentProviderOperation.Builder newBatchItem = this.CheckForMail(version, insBat, eMail, topMostPrefered==eMail, label,labelFromElementGroup);

				//add the apple style element groups
				this.AddAppleStyleElementGroupXperimentalToBatch(newBatchItem,vcard, ContactsContract.CommonDataKinds.Phone.SYNC1);
				
				//finish the item
				this.FinishElements(insBat, newBatchItem);
			}
			
			//mark the successfully
			retValue = true;
		}
		
		return retValue;
	}

	private ContentProviderOperation.Builder CheckForMail(vCardVersion version, ArrayList<ContentProviderOperation>insBat, vCardEMail insertCard, boolean isPrimary, String label, XABLabelHelper.KnownXABLabelEventTypes knownType)
	{
		//get the custom labeble object
		String customLabel = label;
		CustomLabelHelper.CustomLabelSource customLabelSource = CustomLabelHelper.CustomLabelSource.LabelFromElementGroup;

		//if we do not use a xabel
		if(StringUtilsNew.IsNullOrEmpty(customLabel))
		{
			customLabelSource = CustomLabelHelper.CustomLabelSource.LabelFromType;
			customLabel = StringUtilsNew.ReplaceEscapedCharsForDisplay(UnknownTypeHelper.getCustomLabel(insertCard));
		}
		
		//get the email string
		String email = StringUtilsNew.ReturnStringOrNothing(insertCard.getEmail());

		// The display name and DATA1 both get the same email string.
		String data1 = StringUtilsNew.ReturnStringOrNothing(insertCard.getEmail());
		
		//generate a new data import item now
		ContentProviderOperation.Builder newBatchItem 
			= this.AddElements(null,ContactsContract.CommonDataKinds.Email.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
		
		//apply data
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Email.DISPLAY_NAME, email);
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Email.DATA1, data1);

		if(StringUtilsNew.IsNullOrEmpty(customLabel))
		{
			ArrayList<Integer> emailType = vCardMailTypeHelper.GetAllTypeAttributes(version, insertCard);
			if(emailType.size()>0)
			{
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Email.TYPE, emailType.get(0));
			}
			else
			{
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_OTHER);
			}
		}
		else
		{
			//is it a known type?
			if(knownType != null && knownType == XABLabelHelper.KnownXABLabelEventTypes.Other)
			{
				//map to Other
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_OTHER);
			}
			else
			{
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.BaseTypes.TYPE_CUSTOM);
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Email.LABEL, customLabel);
			}

			//add data_sync2
			String base64Data = MultiStringStore.CreateDataString(ListHelper.intoStringList(CustomLabelHelper.prepareCustomLabelTypeForSyncTwo(customLabelSource)));
			this.AddElements(newBatchItem,ContactsContract.CommonDataKinds.Email.SYNC2,base64Data);
		}
		
		//apply primary flag if needed
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Email.IS_PRIMARY, isPrimary? 1 : 0);
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Email.IS_SUPER_PRIMARY, isPrimary? 1 : 0);
		
		return newBatchItem;
	}

	/*
	 * Check for Name element
	 */
	private boolean CheckForNames(ArrayList<ContentProviderOperation> insBat, vCardContainer insertCard)
	{
		//device it this is a asian langauge phonetic name
		vCardPhoneticNameFirst firstName = insertCard.HasElement(ElementType.PhoneticNameFirst) ? (vCardPhoneticNameFirst)insertCard.GetIterator(ElementType.PhoneticNameFirst).next(vCardPhoneticNameFirst.class) : null;
		vCardPhoneticNameMiddle middleName = insertCard.HasElement(ElementType.PhoneticNameMiddle) ? (vCardPhoneticNameMiddle)insertCard.GetIterator(ElementType.PhoneticNameMiddle).next(vCardPhoneticNameMiddle.class) : null;
		vCardPhoneticNameLast lastName = insertCard.HasElement(ElementType.PhoneticNameLast) ? (vCardPhoneticNameLast)insertCard.GetIterator(ElementType.PhoneticNameLast).next(vCardPhoneticNameLast.class) : null;

		//set some default return value
		boolean retValue = false;
		
		// The phonetic first, middle and last names are read once from the card. The same values
		// are then copied into every N row.
		if(insertCard.HasElement(ElementType.NameList))
		{
			//process all names in their order
			//if some TYPE param is set also ensure we detect that one as primary

			//get the type of this card
			vCardContainerArrayListGeneric container = (vCardContainerArrayListGeneric)insertCard.GetIterator(ElementType.NameList).next(vCardContainerArrayListGeneric.class);

			//get the main most prefered
			vCardName prefered = vCardPreferedHelper.GetTopMostPrefered(insertCard, container, vCardName.class);

			//process all these
			IIterator nameIter = container.GetIterator(ElementType.Name);

			while(nameIter.hasNext())
			{
				vCardName eMail = (vCardName)nameIter.next(vCardName.class);

				//check if this is the prefered card
				boolean isPrefered = eMail == prefered;

				//add the name
				this.CheckForNames(insBat,eMail,firstName,middleName,lastName,isPrefered);
			}

			//mark the successfully
			retValue = true;
		}
		
		return retValue;
	}

	/*
	 * Add data to database row
	 */
	private void CheckForNames(ArrayList<ContentProviderOperation> insBat, vCardName names,vCardPhoneticNameFirst firstPhoneticName,vCardPhoneticNameMiddle middlePhoneticName,vCardPhoneticNameLast lastPhoneticName, boolean isPrimary)
	{
		//get the name
		String firstName = names.getFirstName();
		String lastName = names.getLastName();
		String middleName = names.getAdditionalNames();
		String namePrefix = names.getHonorificPrefixes();
		String nameSuffix = names.getHonorificSuffixes();
		
		//phonetics
		String phoneticGivenName = firstPhoneticName != null ? StringUtilsNew.ReturnStringOrNothing(firstPhoneticName.getName()) : "";
		String phoneticMiddleName = middlePhoneticName != null ? StringUtilsNew.ReturnStringOrNothing(middlePhoneticName.getName()) : "";
		String phoneticFamilyName = lastPhoneticName != null ? StringUtilsNew.ReturnStringOrNothing(lastPhoneticName.getName()) : "";
		
		//generate a new data import item now
		ContentProviderOperation.Builder newBatchItem 
			= this.AddElements(null,ContactsContract.CommonDataKinds.StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, StringUtilsNew.ReturnStringOrNothing(firstName));
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, StringUtilsNew.ReturnStringOrNothing(lastName));
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME, StringUtilsNew.ReturnStringOrNothing(middleName));
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.StructuredName.PREFIX, StringUtilsNew.ReturnStringOrNothing(namePrefix));
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.StructuredName.SUFFIX, StringUtilsNew.ReturnStringOrNothing(nameSuffix));
		
		//apply phonetic data
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME, phoneticGivenName);
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME, phoneticMiddleName);
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME, phoneticFamilyName);
		
		//apply primary flag if needed
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.StructuredName.IS_PRIMARY, isPrimary? 1 : 0);
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.StructuredName.IS_SUPER_PRIMARY, isPrimary? 1 : 0);
		
		//finish the item
		this.FinishElements(insBat, newBatchItem);
	}

	/*
	 * Check for nick names
	 */
	private void CheckForNickNames(ArrayList<ContentProviderOperation> insBat, vCardContainer vcard)
	{
		//handle all Nickname entrys
		if(vcard.HasElement(ElementType.NickNameList))
		{
			vCardContainerArrayListGeneric container = (vCardContainerArrayListGeneric)vcard.GetIterator(ElementType.NickNameList).next(vCardContainerArrayListGeneric.class);
			IIterator nickNameIter = container.GetIterator(ElementType.NickName);
			while(nickNameIter.hasNext())
			{
				//generate a new data import item now
				vCardNickName nick = (vCardNickName)nickNameIter.next(vCardNickName.class);
				
				this.CheckForNickNames(insBat, nick);
			}
		}
	}
	
	/*
	 * Check for nickname data in a vcard card
	 */
	private void CheckForNickNames(ArrayList<ContentProviderOperation> insBat, vCardNickName names)
	{
		//not using priority with NickNames
		boolean isPrimary = false;
		
		//we can have multiple names for each
		for(String nick : names.getNicknames())
		{
			//generate a new data import item now
			ContentProviderOperation.Builder newBatchItem 
				= this.AddElements(null,ContactsContract.CommonDataKinds.Nickname.MIMETYPE, ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE);
			
			//apply data
			this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Nickname.NAME, nick);
			//apply primary flag, is always zero
			this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Nickname.IS_PRIMARY, isPrimary? 1 : 0);
			
			//finish the item
			this.FinishElements(insBat, newBatchItem);
		}
	}
	
	/*
	 * Check for note element
	 */
	private boolean CheckForNote(ArrayList<ContentProviderOperation> insBat, vCardContainer vcard)
	{
		//set some default return value
		boolean retValue = false;
		
		// Each NOTE becomes its own row. Only the preferred one is marked primary.
		if(vcard.HasElement(ElementType.NoteList))
		{
			//get the type of this card
			vCardContainerArrayListGeneric container = (vCardContainerArrayListGeneric)vcard.GetIterator(ElementType.NoteList).next(vCardContainerArrayListGeneric.class);

			//get the main most prefered
			vCardNote prefered = vCardPreferedHelper.GetTopMostPrefered(vcard, container, vCardNote.class);

			//check all these containers
			IIterator iter = container.GetIterator(ElementType.Note);
			while(iter.hasNext())
			{
			
				vCardNote note = (vCardNote)iter.next(vCardNote.class);

				//do we have this as a prefered element
				boolean isPrimary = prefered == note ? true : false;

				//check the prefered
				this.CheckForNote(insBat,note,isPrimary);
			}
			
			//mark the successfully
			retValue = true;
		}
		
		return retValue;
	}
	
	/*
	 * Create note data
	 */
	private void CheckForNote(ArrayList<ContentProviderOperation> insBat, vCardNote insertCard, boolean isPrimary)
	{
		//get the note
		String noteString = insertCard.getNote();
		
		//generate a new data import item now
		ContentProviderOperation.Builder newBatchItem 
			= this.AddElements(null,ContactsContract.CommonDataKinds.Note.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);
		
		//apply note
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Note.NOTE, noteString);
		
		//apply primary flag if needed
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Note.IS_PRIMARY, isPrimary? 1 : 0);
		// A note row is written even when the note text is null or empty.
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Note.IS_SUPER_PRIMARY, isPrimary? 1 : 0);
		
		//finish the item
		this.FinishElements(insBat, newBatchItem);
	}
	
	/*
	 * Check for org element
	 */
	private void CheckForOrg(ArrayList<ContentProviderOperation> insBat, vCardContainer vcard)
	{
		//handle all org entrys
		if(vcard.HasElement(ElementType.OrgList))
		{
			//get the type of this card
			vCardContainerArrayListGeneric container = (vCardContainerArrayListGeneric)vcard.GetIterator(ElementType.OrgList).next(vCardContainerArrayListGeneric.class);

			//get the main most prefered
			vCardOrg prefered = vCardPreferedHelper.GetTopMostPrefered(vcard, container, vCardOrg.class);

			//check all these containers
			IIterator iter = container.GetIterator(ElementType.Org);
			// Each ORG becomes its own row. This path is only reached from the split case in
			// HandleOrgTitleRoleValues.
			while(iter.hasNext())
			{
			
				vCardOrg org = (vCardOrg)iter.next(vCardOrg.class);

				//do we have this as a prefered element
				boolean isPrimary = prefered == org ? true : false;

				//check the prefered
				this.CheckForOrg(insBat,org,isPrimary);
			}
		}
	}
	
	/*
	 * Add the organization to the batch
	 */
	private void CheckForOrg(ArrayList<ContentProviderOperation> insBat, vCardOrg insertCard, boolean isPrimary)
	{
		//get the org
		String company = insertCard.getUnmodifiableOrgNames().size()>=1 ? insertCard.getUnmodifiableOrgNames().get(0) : "";
		// The ORG components map by position: the first is the company, the second the department,
		// the third the office location. Missing ones become empty strings.
		String department = insertCard.getUnmodifiableOrgNames().size()>=2 ? insertCard.getUnmodifiableOrgNames().get(1) : "";
		String officeLocation = insertCard.getUnmodifiableOrgNames().size()>=3 ? insertCard.getUnmodifiableOrgNames().get(2) : "";
		
		//determine the type now
		//if may's have the worktype
		int type = vCardGlobalTypeHelper.hasGlobalTypeWorkParam(insertCard) ? ContactsContract.CommonDataKinds.Organization.TYPE_WORK : ContactsContract.CommonDataKinds.Organization.TYPE_OTHER;
		
		//generate a new data import item now
		ContentProviderOperation.Builder newBatchItem 
			= this.AddElements(null,ContactsContract.CommonDataKinds.Organization.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
		
		//apply vars
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Organization.COMPANY, company);
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Organization.DEPARTMENT, department);
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Organization.OFFICE_LOCATION, officeLocation);
		
		//type
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Organization.TYPE, type);
		
		//apply primary flag if needed
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Organization.IS_PRIMARY, isPrimary? 1 : 0);
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Organization.IS_SUPER_PRIMARY, isPrimary? 1 : 0);
		
		//finish the item
		this.FinishElements(insBat, newBatchItem);
	}
	
	/*
	 * Check for Photo element in the whole data set
	 */
	private void CheckForPhoto(ArrayList<ContentProviderOperation> insBat, vCardContainer vcard, DBAppWebContactEntry dbContactEntry, DBAppVCardEntry dbEntry, ContactPhotoWorkaroundMode photoMode)
	{
		// Photos are only looked at when a PHOTO list exists. The version is needed to choose the
		// preferred photo.
		if(vcard.HasElement(ElementType.PHOTOList))
		{
			//get the type of this card
			vCardContainerArrayListGeneric container = (vCardContainerArrayListGeneric)vcard.GetIterator(ElementType.PHOTOList).next(vCardContainerArrayListGeneric.class);

			//determine the used version
			vCardVersion version = vCardVersionHelper.GetVersion(vcard);

			//get the main most prefered
			vCardPhoto prefered = vCardPreferedHelper.GetTopMostPrefered(version, container, vCardPhoto.class);

			//check all these containers
			IIterator iter = container.GetIterator(ElementType.PHOTO);
			//limit the import to one photo value
			if(iter.hasNext())
			{
				// Only the first PHOTO element is imported, whether or not it is the preferred
				// one. The row is marked primary only when this first element is also the
				// preferred one.
				vCardPhoto nextPhoto = (vCardPhoto)iter.next(vCardPhoto.class);

				//do we have this as a prefered element
				boolean isPrimary = prefered == nextPhoto ? true : false;

				//check the prefered
				this.CheckForPhoto(version, insBat,nextPhoto,dbContactEntry,dbEntry,isPrimary, photoMode);
			}
		}
	}

	/*
	 * Add the photo to the batch
	 */
	private void CheckForPhoto(vCardVersion version, ArrayList<ContentProviderOperation> insBat, vCardPhoto insertCard,DBAppWebContactEntry dbContactEntry,DBAppVCardEntry vcardDbEntry, boolean isPrimary, ContactPhotoWorkaroundMode photoMode)
	{
		// Two sizes are kept. The thumbnail goes into the PHOTO column of the data row, and the
		// full image is cached for a separate write after the batch.
		byte[] photoData = null;
		byte[] thumbnailPhotoData = null;
		
		// Any exception while reading, resizing or encoding the photo is logged and swallowed. The
		// contact is then still imported, just without a photo row.
		try
		{
			//get the photo data
			PhotoDataExtraction photoHandling = PhotoHelper.GetPhotoAsBytes(insertCard,AppState.getInstance().getSettings().GetDownloadPhotosFromTheWeb(), dbContactEntry);
			// The photo helper is given the setting for downloading photos from the web. If it
			// reports no valid data, no photo row is written and only a warning is logged.
			if(photoHandling != null && photoHandling.isValidPhotoData() == true)
			{
				//set them
				photoData = photoHandling.getPhotoDataForImport();

				// The large display photo is cached only from API 14 (ICE_CREAM_SANDWICH). This
				// matches the writeLargeDisplayPhotoMinApi14 call after the import. On older
				// versions only the thumbnail row is stored.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				{
					//keep the large image to write it after the import
					this.largeCachedContactPhoto = photoData;

					if(this.largeCachedContactPhoto != null)
					{
						//log debug info
						MyLogger.Log(MessageType.Debug, "Photo Size large bytes:" + largeCachedContactPhoto.length);
					}
				}

				//create thumbnail
				thumbnailPhotoData = PhotoHelper.resizePhotoToAndroidThumbnail(photoData);

				if(thumbnailPhotoData != null)
				{
					//log debug info
					MyLogger.Log(MessageType.Debug, "Photo Size thumbnail bytes:" + thumbnailPhotoData.length);
				}
				
				//generate a new data import item now
				ContentProviderOperation.Builder newBatchItem 
					= this.AddElements(null,ContactsContract.CommonDataKinds.Photo.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
				
				//apply data
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Photo.PHOTO, thumbnailPhotoData);

				if(photoHandling.getOriginalPhotoData() != null)
				{
					//log debug info
					MyLogger.Log(MessageType.Debug, "Photo Size original bytes:" + photoHandling.getOriginalPhotoData().length);
				}

				//check if we can use the workaround to store the data
				if(photoMode == ContactPhotoWorkaroundMode.UseSyncWorkaround)
				{
					// In the default mode, the original photo bytes are stored base64 encoded in
					// DATA_SYNC2 and their format in DATA_SYNC3, next to the thumbnail. On a retry
					// after a too-large error these two values are left out, so the batch gets
					// smaller.
					this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Photo.SYNC2, Base64Helper.EncodeBase64(photoHandling.getOriginalPhotoData()));
					this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Photo.SYNC3, photoHandling.getPhotoDataFormatOriginalPhoto().toTextRepresentation());
				}
				else
				{
					MyLogger.Info("Photo mode did not use the sync workaround to prevent photo quality degeneration because the data would be too large for the device");
				}

				//apply primary flag if needed
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Photo.IS_PRIMARY, isPrimary? 1 : 0);
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Photo.IS_SUPER_PRIMARY, isPrimary? 1 : 0);

				//finish the item
				this.FinishElements(insBat, newBatchItem);
			}
			else
			{
				MyLogger.Log(MessageType.Warn,"Photo bytes was null during import!");
			}
		}
		catch (Exception e) 
		{
			//error during import, when trying to read the data
			MyLogger.Log(e,"Error during storing of contact photo!");
		}
	}
	
	/*
	 * Check for related elements in the vcard
	 */
	private void CheckForRelated(ArrayList<ContentProviderOperation> insBat, vCardContainer vcard)
	{
		if(vcard.HasElement(ElementType.RelatedList))
		{
			vCardContainerArrayListGeneric container = (vCardContainerArrayListGeneric)vcard.GetIterator(ElementType.RelatedList).next(vCardContainerArrayListGeneric.class);
			//determine the version of the card
			vCardVersion version = vCardVersionHelper.GetVersion(vcard);

			//get the main most prefered value
			vCardRelated topMostPrefered = vCardPreferedHelper.GetTopMostPrefered(version, container, vCardRelated.class);

			//try to get the custom label as well
			String label = XABLabelHelper.GetXABCustomLabelFromElementGroup(vcard);
			XABLabelHelper.KnownXABLabelEventTypes labelFromElementGroup = XABLabelHelper.CheckForKnownXABLabelEventType(label);

			IIterator iter = container.GetIterator(ElementType.Related);
			while(iter.hasNext())
			{
				vCardRelated related = (vCardRelated)iter.next(vCardRelated.class);

				//generate a new data import item now
				ContentProviderOperation.Builder newBatchItem = this.CheckForRelated(version, insBat, related, topMostPrefered==related, label,labelFromElementGroup);

				//add the apple style element groups
				this.AddAppleStyleElementGroupXperimentalToBatch(newBatchItem, vcard, ContactsContract.CommonDataKinds.Relation.SYNC1);
				
				//finish the item
				this.FinishElements(insBat, newBatchItem);
			}
		}
	}
	
	/*
	 * Check for Relation as dafault behavior
	 */
	private ContentProviderOperation.Builder CheckForRelated(vCardVersion version, ArrayList<ContentProviderOperation> insBat, vCardRelated related, boolean isPrimary, String label, XABLabelHelper.KnownXABLabelEventTypes knownType)
	{
		//get the custom labeble object
		String customLabel = label;
		CustomLabelHelper.CustomLabelSource customLabelSource = CustomLabelHelper.CustomLabelSource.LabelFromElementGroup;

		//if we do not use a xabel
		if(StringUtilsNew.IsNullOrEmpty(customLabel))
		{
			customLabelSource = CustomLabelHelper.CustomLabelSource.LabelFromType;
			// Relation labels are parsed with the experimental custom type helper instead of the
			// escape replacement used for the other kinds.
			customLabel = ExperimentalCustomHelper.parseCustomType(UnknownTypeHelper.getCustomLabel(related));
		}

		//get the related value
		String relatedValue = related.getValue();
		
		//generate a new data import item now
		ContentProviderOperation.Builder newBatchItem 
			= this.AddElements(null,ContactsContract.CommonDataKinds.Relation.MIMETYPE, ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE);
							
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Relation.NAME, relatedValue);

		//get all relations again
		ArrayList<CustomParamParsingResult> relationTypes = vCardRelatedTypeHelper.GetAllRelationTypeAttributesForImport(version, related);
		// A type from the RELATED element is only used when there is no custom label. With neither
		// a label nor a type, the relation falls back to TYPE_REFERRED_BY.
		if(StringUtilsNew.IsNullOrEmpty(customLabel) && relationTypes.size()>0)
		{
			CustomParamParsingResult typeData = relationTypes.get(0);
			this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Relation.TYPE, typeData.getType());
			if(typeData.isCustomType() == true)
			{
				// A custom relation type carries its name in LABEL next to the type the helper
				// returned.
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Relation.LABEL, typeData.getCustomType());
			}
		}
		else
		{
			//we have a custom label
			if(!StringUtilsNew.IsNullOrEmpty(customLabel))
			{
				//write an alternative type
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Relation.TYPE, ContactsContract.CommonDataKinds.Relation.TYPE_CUSTOM);

				//add label
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Relation.LABEL, customLabel);

				//add data_sync2
				String base64Data = MultiStringStore.CreateDataString(ListHelper.intoStringList(CustomLabelHelper.prepareCustomLabelTypeForSyncTwo(customLabelSource)));
				this.AddElements(newBatchItem,ContactsContract.CommonDataKinds.Relation.SYNC2,base64Data);
			}
			else
			{
				//no type information available, use a fixed default relation type
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Relation.TYPE, ContactsContract.CommonDataKinds.Relation.TYPE_REFERRED_BY);
			}
		}
		
		//apply primary flag if needed
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Relation.IS_PRIMARY, isPrimary? 1 : 0);
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Relation.IS_SUPER_PRIMARY, isPrimary? 1 : 0);
		
		return newBatchItem;
	}

	/*
	 * Check for related elements in the vcard
	 */
	private void CheckForRelatedExperimental(ArrayList<ContentProviderOperation> insBat, vCardContainer vcard)
	{
		// Experimental relations are read from their own list. They are imported in addition to
		// the standard RELATED elements.
		if(vcard.HasElement(ContactSyncExperimentalElementType.XMinusContactSyncMinusRelatedList))
		{
			vCardContainerArrayListGeneric container = (vCardContainerArrayListGeneric)vcard.GetIterator(ContactSyncExperimentalElementType.XMinusContactSyncMinusRelatedList).next(vCardContainerArrayListGeneric.class);
			//determine the version of the card
			vCardVersion version = vCardVersionHelper.GetVersion(vcard);

			//get the main most prefered value
			vCardRelatedExperimental topMostPrefered = vCardPreferedHelper.GetTopMostPrefered(version, container, vCardRelatedExperimental.class);

			IIterator iter = container.GetIterator(ContactSyncExperimentalElementType.XMinusContactSyncMinusRelated);
			while(iter.hasNext())
			{
				vCardRelatedExperimental related = (vCardRelatedExperimental)iter.next(vCardRelatedExperimental.class);

				//generate a new data import item now
				this.CheckForRelatedExperimental(version, insBat, related, topMostPrefered==related);
			}
		}
	}

	/*
	 * Check for Relation experimental behavior
	 */
	private void CheckForRelatedExperimental(vCardVersion version, ArrayList<ContentProviderOperation> insBat, vCardRelatedExperimental related, boolean isPrimary)
	{
		//get the related value
		String relatedValue = related.getValue();

		//generate a new data import item now
		ContentProviderOperation.Builder newBatchItem
				= this.AddElements(null,ContactsContract.CommonDataKinds.Relation.MIMETYPE, ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE);

		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Relation.NAME, relatedValue);

		//get all relations again
		ArrayList<CustomParamParsingResult> relationTypes = vCardRelatedTypeHelper.GetAllRelationTypeAttributesForImport(version, related);
		// Experimental relations take no element-group label and get no apple-style data. Their
		// type comes only from the element's own attributes.
		if(relationTypes.size()>0)
		{
			CustomParamParsingResult typeData = relationTypes.get(0);
			this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Relation.TYPE,
					typeData.getType());

			if(typeData.isCustomType()==true)
			{
				//write an alternative type
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Relation.LABEL, typeData.getCustomType());
			}
		}
		else
		{
			//no type information available, use a fixed default relation type
			this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Relation.TYPE, ContactsContract.CommonDataKinds.Relation.TYPE_REFERRED_BY);
		}

		//apply primary flag if needed
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Relation.IS_PRIMARY, isPrimary? 1 : 0);
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Relation.IS_SUPER_PRIMARY, isPrimary? 1 : 0);

		//finish the item
		this.FinishElements(insBat, newBatchItem);
	}
	
	/*
	 * Check for role element
	 */
	private void CheckForRole(ArrayList<ContentProviderOperation> insBat, vCardContainer vcard)
	{
		//handle all role entrys
		if(vcard.HasElement(ElementType.RoleList))
		{
			//get the type of this card
			vCardContainerArrayListGeneric container = (vCardContainerArrayListGeneric)vcard.GetIterator(ElementType.RoleList).next(vCardContainerArrayListGeneric.class);

			//get the main most prefered
			vCardRole prefered = vCardPreferedHelper.GetTopMostPrefered(vcard, container, vCardRole.class);

			//check all these containers
			IIterator iter = container.GetIterator(ElementType.Role);
			// Each ROLE becomes its own row in the split case.
			while(iter.hasNext())
			{
				vCardRole role = (vCardRole)iter.next(vCardRole.class);

				//do we have this as a prefered element
				boolean isPrimary = prefered == role ? true : false;

				//check the prefered
				this.CheckForRole(insBat,role,isPrimary);
			}
		}
	}
	
	/*
	 * Add the role to the batch
	 */
	private void CheckForRole(ArrayList<ContentProviderOperation> insBat, vCardRole insertCard, boolean isPrimary)
	{
		//get the role
		String role = !StringUtilsNew.IsNullOrEmpty(insertCard.getRole()) ? insertCard.getRole() : "";
		
		//determine the type now
		int type = vCardGlobalTypeHelper.hasGlobalTypeWorkParam(insertCard) ? ContactsContract.CommonDataKinds.Organization.TYPE_WORK : ContactsContract.CommonDataKinds.Organization.TYPE_OTHER;
		
		//generate a new data import item now
		ContentProviderOperation.Builder newBatchItem 
			= this.AddElements(null,ContactsContract.CommonDataKinds.Organization.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
		
		// A role becomes its own Organization row that only fills JOB_DESCRIPTION and TYPE.
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Organization.JOB_DESCRIPTION, role);
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Organization.TYPE, type);
		
		//apply primary flag if needed
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Organization.IS_PRIMARY, isPrimary? 1 : 0);
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Organization.IS_SUPER_PRIMARY, isPrimary? 1 : 0);
		
		//finish the item
		this.FinishElements(insBat, newBatchItem);
	}
	
	/*
	 * Check for telephone element
	 */
	private boolean CheckForTel(ArrayList<ContentProviderOperation> insBat, vCardContainer vcard)
	{
		//set some default return value
		boolean retValue = false;
		
		if(vcard.HasElement(ElementType.TelList))
		{
			//get the container
			vCardContainerArrayListGeneric container = (vCardContainerArrayListGeneric)vcard.GetIterator(ElementType.TelList).next(vCardContainerArrayListGeneric.class);

			//determine the version of the card
			vCardVersion version = vCardVersionHelper.GetVersion(vcard);

			//get the main most prefered value
			vCardTel topMostPrefered = vCardPreferedHelper.GetTopMostPrefered(version, container, vCardTel.class);

			//try to get the custom label as well
			String label = XABLabelHelper.GetXABCustomLabelFromElementGroup(vcard);
			XABLabelHelper.KnownXABLabelEventTypes labelFromElementGroup = XABLabelHelper.CheckForKnownXABLabelEventType(label);

			IIterator iter = container.GetIterator(ElementType.Tel);
			// Every number shares the element-group label and the apple-style data of this
			// container. The preferred number is matched by identity.
			while(iter.hasNext())
			{
				vCardTel tel = (vCardTel)iter.next(vCardTel.class);
				
				//generate a new data import item now
				ContentProviderOperation.Builder newBatchItem = this.CheckForTel(version, insBat, tel, topMostPrefered==tel, label,labelFromElementGroup);

				//add the apple style element groups
				this.AddAppleStyleElementGroupXperimentalToBatch(newBatchItem,vcard, ContactsContract.CommonDataKinds.Phone.SYNC1);
				
				//finish the item
				this.FinishElements(insBat, newBatchItem);
			}
			
			//mark the successfully
			retValue = true;
		}
		
		return retValue;
	}
	
	/*
	 * Create a batch entry for a vCardTel
	 */
	private ContentProviderOperation.Builder CheckForTel(vCardVersion version, ArrayList<ContentProviderOperation>insBat, vCardTel insertCard, boolean isPrimary, String label, XABLabelHelper.KnownXABLabelEventTypes knownType)
	{
		//get the custom labeble object
		String customLabel = label;
		CustomLabelHelper.CustomLabelSource customLabelSource = CustomLabelHelper.CustomLabelSource.LabelFromElementGroup;

		//if we do not use a xabel
		if(StringUtilsNew.IsNullOrEmpty(customLabel))
		{
			customLabelSource = CustomLabelHelper.CustomLabelSource.LabelFromType;
			customLabel = StringUtilsNew.ReplaceEscapedCharsForDisplay(UnknownTypeHelper.getCustomLabel(insertCard));
		}

		//write the telephone
		String phone = StringUtilsNew.ReturnStringOrNothing(insertCard.getTelNumber());

		// The extension is appended with no separator. For example, number "+4930123" and
		// extension "45" give "+493012345".
		if(insertCard.getExtension() != null)
		{
			//we have a extension, so append it to the number
			phone += insertCard.getExtension();
		}
				
		//generate a new data import item now
		ContentProviderOperation.Builder newBatchItem 
			= this.AddElements(null,ContactsContract.CommonDataKinds.Phone.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
			
		if(StringUtilsNew.IsNullOrEmpty(customLabel))
		{
			ArrayList<Integer> addressType = vCardPhoneTypeHelper.GetAllTypeAttributes(version, insertCard);
			//this seems to be a normal number, better scenario
			if(ListHelper.HasValues(addressType)==true)
			{
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Phone.TYPE, addressType.get(0));
			}
			else
			{
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_OTHER);
			}
		}
		else
		{
			//is it a known type?
			if(knownType != null && knownType == XABLabelHelper.KnownXABLabelEventTypes.Other)
			{
				//map to Other
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_OTHER);
			}
			else
			{
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.BaseTypes.TYPE_CUSTOM);
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Phone.LABEL, customLabel);
			}

			//add data_sync2
			String base64Data = MultiStringStore.CreateDataString(ListHelper.intoStringList(CustomLabelHelper.prepareCustomLabelTypeForSyncTwo(customLabelSource)));
			this.AddElements(newBatchItem,ContactsContract.CommonDataKinds.Phone.SYNC2,base64Data);
		}
		// NUMBER is written after the type fields. Every branch above must leave the builder
		// usable for this call.
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
		
		//apply primary flag if needed
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Phone.IS_PRIMARY, isPrimary? 1 : 0);
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Phone.IS_SUPER_PRIMARY, isPrimary? 1 : 0);
		
		return newBatchItem;
	}
	
	/*
	 * Check for title as element
	 */
	private void CheckForTitle(ArrayList<ContentProviderOperation> insBat, vCardContainer vcard)
	{
		//handle all title entrys
		if(vcard.HasElement(ElementType.TitleList))
		{
			//get the type of this card
			vCardContainerArrayListGeneric container = (vCardContainerArrayListGeneric)vcard.GetIterator(ElementType.TitleList).next(vCardContainerArrayListGeneric.class);

			//get the main most prefered
			vCardTitle prefered = vCardPreferedHelper.GetTopMostPrefered(vcard, container, vCardTitle.class);

			//check all these containers
			IIterator iter = container.GetIterator(ElementType.Title);
			// Each TITLE becomes its own row in the split case.
			while(iter.hasNext())
			{
				vCardTitle title = (vCardTitle)iter.next(vCardTitle.class);

				//do we have this as a prefered element
				boolean isPrimary = prefered == title ? true : false;

				//check the prefered
				this.CheckForTitle(insBat,title,isPrimary);
			}
		}
	}
	
	/*
	 * Add the title to the batch
	 */
	private void CheckForTitle(ArrayList<ContentProviderOperation> insBat, vCardTitle insertCard, boolean isPrimary)
	{
		//get the title
		String title = insertCard.getTitle();
		
		//determine the type now
		int type = vCardGlobalTypeHelper.hasGlobalTypeWorkParam(insertCard) ? ContactsContract.CommonDataKinds.Organization.TYPE_WORK : ContactsContract.CommonDataKinds.Organization.TYPE_OTHER;
		
		//generate a new data import item now
		ContentProviderOperation.Builder newBatchItem 
			= this.AddElements(null,ContactsContract.CommonDataKinds.Organization.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
		
		// A title becomes its own Organization row that only fills TITLE and TYPE.
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Organization.TITLE, title);
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Organization.TYPE, type);
		
		//apply primary flag if needed
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Organization.IS_PRIMARY, isPrimary? 1 : 0);
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Organization.IS_SUPER_PRIMARY, isPrimary? 1 : 0);
		
		//finish the item
		this.FinishElements(insBat, newBatchItem);
	}
	
	/*
	 * Check for URL element with more collected custom data from elementgroups
	 */
	private void CheckForURL(ArrayList<ContentProviderOperation> insBat, vCardContainer vcard)
	{
		if(vcard.HasElement(ElementType.URLList))
		{
			//get the container
			vCardContainerArrayListGeneric container = (vCardContainerArrayListGeneric)vcard.GetIterator(ElementType.URLList).next(vCardContainerArrayListGeneric.class);

			//get the main most prefered value
			vCardURL topMostPrefered = vCardPreferedHelper.GetTopMostPrefered(vcard, container, vCardURL.class);

			//try to get the custom label as well
			String label = XABLabelHelper.GetXABCustomLabelFromElementGroup(vcard);
			XABLabelHelper.KnownXABLabelEventTypes labelFromElementGroup = XABLabelHelper.CheckForKnownXABLabelEventType(label);

			//check all these containers
			IIterator iter = container.GetIterator(ElementType.URL);
			// Every URL shares the element-group label and the apple-style data of this container.
			while(iter.hasNext())
			{
				vCardURL url = (vCardURL)iter.next(vCardURL.class);

				//generate a new data import item now
				ContentProviderOperation.Builder newBatchItem = this.CheckForURL(insBat, url, topMostPrefered==url, label, labelFromElementGroup);

				//add the apple style element groups
				this.AddAppleStyleElementGroupXperimentalToBatch(newBatchItem,vcard, ContactsContract.CommonDataKinds.Phone.SYNC1);
				
				//finish the item
				this.FinishElements(insBat, newBatchItem);
			}
		}
	}
	
	private ContentProviderOperation.Builder CheckForURL(ArrayList<ContentProviderOperation>insBat,vCardURL insertCard, boolean isPrimary, String label, XABLabelHelper.KnownXABLabelEventTypes knownType)
	{
		//get the custom labeble object
		String customLabel = label;
		CustomLabelHelper.CustomLabelSource customLabelSource = CustomLabelHelper.CustomLabelSource.LabelFromElementGroup;

		//if we do not use a xabel
		if(StringUtilsNew.IsNullOrEmpty(customLabel))
		{
			customLabelSource = CustomLabelHelper.CustomLabelSource.LabelFromType;
			customLabel = StringUtilsNew.ReplaceEscapedCharsForDisplay(UnknownTypeHelper.getCustomLabel(insertCard));
		}

		//get the URL
		String urlText = insertCard.getUrl();
		
		//generate a new data import item now
		ContentProviderOperation.Builder newBatchItem 
			= this.AddElements(null,ContactsContract.CommonDataKinds.Website.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
		
		if(StringUtilsNew.IsNullOrEmpty(customLabel))
		{
			int type = ContactsContract.CommonDataKinds.Website.TYPE_OTHER;
			// A WORK parameter wins over HOME. A URL with neither is stored as TYPE_OTHER.
			if(vCardGlobalTypeHelper.hasGlobalTypeWorkParam(insertCard))
			{
				type = ContactsContract.CommonDataKinds.Website.TYPE_WORK;
			}
			else if(vCardGlobalTypeHelper.hasGlobalTypeHomeParam(insertCard))
			{
				type = ContactsContract.CommonDataKinds.Website.TYPE_HOME;
			}

			//write type
			this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Website.TYPE, type);
		}
		else
		{
			//is it a known type?
			if(knownType != null)
			{
				// Only the known labels Other and Homepage map to built-in website types. Any
				// other known label is still stored as a custom label.
				if(knownType == XABLabelHelper.KnownXABLabelEventTypes.Other)
				{
					this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Website.TYPE, ContactsContract.CommonDataKinds.Website.TYPE_OTHER);
				}
				else if(knownType == XABLabelHelper.KnownXABLabelEventTypes.Homepage)
				{
					this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Website.TYPE, ContactsContract.CommonDataKinds.Website.TYPE_HOMEPAGE);
				}
				else
				{
					//write an alternative type, must be first added
					this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Website.TYPE, ContactsContract.CommonDataKinds.BaseTypes.TYPE_CUSTOM);
					this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Website.LABEL, customLabel);
				}
			}
			else
			{
				//write an alternative type, must be first added
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Website.TYPE, ContactsContract.CommonDataKinds.BaseTypes.TYPE_CUSTOM);
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Website.LABEL, customLabel);
			}

			//add data_sync2
			String base64Data = MultiStringStore.CreateDataString(ListHelper.intoStringList(CustomLabelHelper.prepareCustomLabelTypeForSyncTwo(customLabelSource)));
			this.AddElements(newBatchItem,ContactsContract.CommonDataKinds.Website.SYNC2,base64Data);
		}
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Website.URL, urlText);
		
		//apply primary flag if needed
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Website.IS_PRIMARY, isPrimary? 1 : 0);
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Website.IS_SUPER_PRIMARY, isPrimary? 1 : 0);
		
		return newBatchItem;
	}
	
	/*
	 * Check for X-ABDATE data, determine the custom label with more collected custom data from elementgroups
	 */
	private void CheckForXABDate(ArrayList<ContentProviderOperation> insBat, vCardContainer vcard, DBAppVCardEntry dbEntry)
	{
		if(vcard.HasElement(ElementType.XPerimentalABDateList))
		{
			//get the container
			vCardContainerArrayListGeneric container = (vCardContainerArrayListGeneric)vcard.GetIterator(ElementType.XPerimentalABDateList).next(vCardContainerArrayListGeneric.class);

			//determine the version of the card
			vCardVersion version = vCardVersionHelper.GetVersion(vcard);

			//get the main most prefered value
			vCardXABDate topMostPrefered = vCardPreferedHelper.GetTopMostPrefered(version, container, vCardXABDate.class);

			//check all these containers
			IIterator iter = container.GetIterator(ElementType.XPerimentalABDate);
			// Every X-ABDATE reads its label from the same container, so one label applies to all
			// dates of this card or group.
			while(iter.hasNext())
			{
				//handle the values
				vCardXABDate anniversaryOrBirthday = (vCardXABDate)iter.next(vCardXABDate.class);
				
				//generate a new data import item now
				ContentProviderOperation.Builder newBatchItem = this.CheckForXABDate(version, insBat, vcard, anniversaryOrBirthday, topMostPrefered==anniversaryOrBirthday, dbEntry);
				
				//finish the item
				this.FinishElements(insBat, newBatchItem);
			}
		}
	}
	
	/*
	 * Create a batch entry for a X-ABDATE date
	 */
	private ContentProviderOperation.Builder CheckForXABDate(vCardVersion version, ArrayList<ContentProviderOperation> insBat, vCardContainer vcardEntryWithGroups, vCardXABDate container, boolean isPrimary, DBAppVCardEntry dbEntry)
	{
		// Returns null when the date is missing or cannot be converted. Primary flags are only set
		// on rows that are actually created.
		ContentProviderOperation.Builder insTheDate = null;
		if(container!=null)
		{
			vCardDateParser.vCardDate evt = container.tryGetAsVCardDate();
			if(evt!=null)
			{
				// A date that cannot be converted to the app's contact date format produces no
				// row. The null builder is then skipped by FinishElements.
				String tconverted = DateHelper.TryConvertDateToString(evt, AppState.getInstance().getSettings().GetDateToContactDateAppDBFormat());
				if(tconverted!=null)
				{					
					//generate a new data import item now
					insTheDate = this.AddElements(null,ContactsContract.CommonDataKinds.Event.MIMETYPE, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
					this.AddElements(insTheDate, ContactsContract.CommonDataKinds.Event.START_DATE, tconverted);
					
					String customLabel = XABLabelHelper.GetXABCustomLabelFromElementGroup(vcardEntryWithGroups);
					XABLabelHelper.KnownXABLabelEventTypes knownType = XABLabelHelper.CheckForKnownXABLabelEventType(customLabel);
					// For a known label, only Anniversary writes a TYPE. The other known labels
					// leave the TYPE column unset on this event row.
					if(knownType != null)
					{
						if(knownType == XABLabelHelper.KnownXABLabelEventTypes.Anniversary)
						{
							this.AddElements(insTheDate, ContactsContract.CommonDataKinds.Event.TYPE, ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY);
						}
						//other known types get no type written here
					}
					else
					{
						if(!StringUtilsNew.IsNullOrEmpty(customLabel))
						{
							// Any known type part is removed from the label where possible, so
							// only the remaining text is shown as the custom label.
							String custLabelTrimmed = StringUtilsNew.ReturnStringOrNothing(XABLabelHelper.RemoveKnownTypeLabelIfPossible(customLabel));
							
							//write an alternative type, must be first added
							this.AddElements(insTheDate, ContactsContract.CommonDataKinds.Event.TYPE, ContactsContract.CommonDataKinds.Event.TYPE_CUSTOM);
							this.AddElements(insTheDate, ContactsContract.CommonDataKinds.Event.LABEL, custLabelTrimmed);
						}
						else
						{
							//the type is simple other
							this.AddElements(insTheDate, ContactsContract.CommonDataKinds.Event.TYPE, ContactsContract.CommonDataKinds.Event.TYPE_OTHER);
						}
					}
					
					//apply primary flag if needed
					this.AddElements(insTheDate, ContactsContract.CommonDataKinds.Event.IS_PRIMARY, isPrimary? 1 : 0);
					this.AddElements(insTheDate, ContactsContract.CommonDataKinds.Event.IS_SUPER_PRIMARY, isPrimary? 1 : 0);
				}
			}
		}
		
		return insTheDate;
	}

	/*
	 * Check for XSIP
	 */
	private void CheckForXSIP(ArrayList<ContentProviderOperation>insBat,vCardContainer vcard)
	{
		// X-SIP elements get the same apple-style data as the IMPP and phone rows of the same
		// card.
		if(vcard.HasElement(InternalExperimentalElementType.XMinusSIPList))
		{
			//get the container
			vCardContainerArrayListGeneric container = (vCardContainerArrayListGeneric)vcard.GetIterator(InternalExperimentalElementType.XMinusSIPList).next(vCardContainerArrayListGeneric.class);

			//get the main most prefered value
			vCardXSIP topMostPrefered = vCardPreferedHelper.GetTopMostPrefered(vcard, container, vCardXSIP.class);

			//check all these containers
			IIterator iter = container.GetIterator(InternalExperimentalElementType.XMinusSIP);
			while(iter.hasNext())
			{
				vCardXSIP sipEntry = (vCardXSIP)iter.next(vCardXSIP.class);

				//generate a new data import item now
				ContentProviderOperation.Builder newBatchItem = this.CheckForXSIP(insBat, sipEntry, topMostPrefered==sipEntry);

				//add the apple style element groups
				this.AddAppleStyleElementGroupXperimentalToBatch(newBatchItem,vcard, ContactsContract.CommonDataKinds.Phone.SYNC1);

				//finish the item
				this.FinishElements(insBat, newBatchItem);
			}
		}
	}

	/*
	 * Check for a SIP entry
	 */
	private ContentProviderOperation.Builder CheckForXSIP(ArrayList<ContentProviderOperation>insBat,vCardXSIP insertCard, boolean isPrimary)
	{
		//we only have the build in types for this entry!
		int type = ContactsContract.CommonDataKinds.SipAddress.TYPE_OTHER;

		//if may's have the worktype
		if(vCardGlobalTypeHelper.hasGlobalTypeWorkParam(insertCard))
		{
			// SIP rows only support the built-in types. A WORK parameter wins over HOME, and
			// anything else is TYPE_OTHER.
			type = ContactsContract.CommonDataKinds.SipAddress.TYPE_WORK;
		}
		else if(vCardGlobalTypeHelper.hasGlobalTypeHomeParam(insertCard))
		{
			type = ContactsContract.CommonDataKinds.SipAddress.TYPE_HOME;
		}

		//get the sip string
		String xSipString = StringUtilsNew.ReturnStringOrNothing(insertCard.getValue());

		//generate a new data import item now
		ContentProviderOperation.Builder newBatchItem
				= this.AddElements(null,ContactsContract.CommonDataKinds.SipAddress.MIMETYPE, ContactsContract.CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE);

		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.SipAddress.SIP_ADDRESS, xSipString);
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.SipAddress.TYPE, type);

		//apply primary flag if needed
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.SipAddress.IS_PRIMARY, isPrimary? 1 : 0);
		this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.SipAddress.IS_SUPER_PRIMARY, isPrimary? 1 : 0);

		return newBatchItem;
	}

	/*
	 * Delete all data rows of the given mime type of the current raw contact
	 */
	private void DeleteIfWeAreInUpdateMode(List<ContentProviderOperation> ops,String mimeTypeToDelete)
	{
		// Does nothing while currentContactId is 0, which is the value Init sets. With another
		// value it removes all rows of one MIME type for that raw contact id.
		if(currentContactId!=0 && !StringUtilsNew.IsNullOrEmpty(mimeTypeToDelete))
		{
			String[] param = {Integer.toString(currentContactId),mimeTypeToDelete};
			this.FinishElements(ops, 
					ContentProviderOperation
						.newDelete(ContactsContract.Data.CONTENT_URI)
						.withSelection(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID + " =? AND " + ContactsContract.Data.MIMETYPE + " =?", param)
							);	
		}
	}
	
	private boolean DetemineIfContactIsStarred(vCardContainer vcard)
	{
		//set to false as default
		boolean retValue = false;
		
		// Only the first starred element is read. A card without one is imported as not starred.
		if(vcard.HasElement(ContactSyncExperimentalElementType.XMinusContactSyncStarred))
		{
			//got the star element
			vCardStarredExperimental star = (vCardStarredExperimental)vcard.GetIterator(ContactSyncExperimentalElementType.XMinusContactSyncStarred).next(vCardStarredExperimental.class);
			
			//get the value
			retValue = star.getValue();
		}
		
		return retValue;
	}
	
	/*
	 * Get the custom ringtone
	 */
	private Uri DetermineContactCustomRingtoneUri(vCardContainer vcard)
	{
		//setup default value
		Uri retValue = null;
		
		if(vcard.HasElement(ContactSyncExperimentalElementType.XMinusContactSyncRingtone))
		{
			vCardRingtoneExperimental ring = (vCardRingtoneExperimental)vcard.GetIterator(ContactSyncExperimentalElementType.XMinusContactSyncRingtone).next(vCardRingtoneExperimental.class);
			
			// The ringtone value is resolved to a URI. A null result leaves the raw contact
			// without a custom ringtone.
			retValue = RingtoneHelper.getRingtoneUri(ring.getValue(), RingtoneHelper.RingtoneType.Ringtone);
		}
		
		return retValue;
	}

	/**
	 * Returns a default result when applyBatch throws. Only a TransactionTooLargeException on API
	 * 15 and higher marks that result as too large.
	 */
	private ContactImportResult ExecuteBatch(ArrayList<ContentProviderOperation> insBat)
	{
		//create a default result to return
		ContactImportResult retValue = new ContactImportResult();
		
		// All rows of the contact go to the contacts provider in one applyBatch call. Each data
		// row was built with withYieldAllowed, so the provider may yield between operations.
		try
		{
			//perform the whole batch in one run
			ContentProviderResult [] execResult = AppState.getInstance().getRunningState().getApplicationContext().getContentResolver().applyBatch(ContactsContract.AUTHORITY, insBat);
			//now handle the retValue
			retValue = new ContactImportResult(execResult);
		}
		catch (Exception e) 
		{
			//create a string builder
			StringBuilder builder = new StringBuilder();
			// On failure, every operation is written to the log as text. This includes the
			// contact's field values and any photo data in the batch.
			if(ListHelper.HasValues(insBat) == true)
			{
				//append all values
				for (ContentProviderOperation element : insBat)
				{
					//append the string for the element
					builder.append(element.toString());
					//append a new line
					builder.append(System.getProperty("line.separator"));
				}
			}
			
			//print the write access exception with the string builder!
			MyLogger.Log(e,"Error execution contact batch! Content:" + builder.toString());

			// TransactionTooLargeException only exists from API 15 (ICE_CREAM_SANDWICH_MR1), so it
			// is only checked on those versions. On older devices the too-large flag is never set,
			// and no retry happens.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			{
				if(e instanceof TransactionTooLargeException)
				{
					//mark the result so the import can be retried without the photo workaround
					MyLogger.Error("The contact data seems to be too large, most likely this is because of the stored photo data, so activate a workaround to ignore those data");
					// Import checks this flag and repeats the whole import once without the photo
					// data in DATA_SYNC2. That column holds the base64 original photo, which is
					// the largest value in the batch.
					retValue.setDidTheImportFailBecauseTooLargeError(true);
				}
			}
		}
		
		//return
		return retValue;
	}

	/*
	 * Take the vcard data and build this into a batch
	 */
	private void FillBatch(vCardContainer vcard,ArrayList<ContentProviderOperation> insBat, DBAppVCardEntry dbEntry, DBAppWebContactEntry dbContactEntry, ContactPhotoWorkaroundMode photoMode)
	{
		//take care about formated names
		this.CheckForFNames(insBat, vcard);
		//names, first and last parts
		this.CheckForNames(insBat, vcard);
		//handle tel numbers
		this.CheckForTel(insBat, vcard);
		//email
		this.CheckForMail(insBat, vcard);
		//check for organisations, titles and roles
		this.HandleOrgTitleRoleValues(insBat, vcard);
		//address
		this.CheckForAdr(insBat, vcard);
		//notes
		this.CheckForNote(insBat, vcard);
		//IMPP
		this.CheckForIMPP(insBat, vcard);
		//URL
		this.CheckForURL(insBat, vcard);
		//nick name
		this.CheckForNickNames(insBat, vcard);
		//photo
		this.CheckForPhoto(insBat, vcard,dbContactEntry, dbEntry, photoMode);
		//BDay
		this.CheckForBDay(insBat, vcard,dbEntry);
		//XAB elements
		this.CheckForXABDate(insBat, vcard,dbEntry);
		//XDEATHDATE elements
		this.CheckForDeathDate(insBat, vcard,dbEntry);
		//Anniversary
		this.CheckForAnniversary(insBat, vcard, dbEntry);
		//Relation
		this.CheckForRelated(insBat, vcard);
		//Experimental Relation
		this.CheckForRelatedExperimental(insBat, vcard);
		//XSIP
		this.CheckForXSIP(insBat, vcard);
		//group element
		this.CheckForGroupedElements(insBat, vcard,dbEntry,dbContactEntry,photoMode);
	}

	/**
	 * A null builder means there was nothing to write, such as a date that did not parse, so no
	 * operation is added. The build happens here, so all values must be set before this call.
	 */
	private void FinishElements(List<ContentProviderOperation> list, ContentProviderOperation.Builder builder)
	{
		//do real work
		if(builder!=null)
		{
			//add the value
			list.add(builder.build());
		}
	}

	/*
	 * Handle org title and role values, also mixed up fields
	 */
	private boolean HandleOrgTitleRoleValues(ArrayList<ContentProviderOperation> insBat, vCardContainer vcard)
	{
		// Returns true whenever any ORG, TITLE or ROLE list exists, whether merged or split.
		// FillBatch does not use this value.
		boolean retValue = false;
		// The combiner collects the single ORG, ROLE and TITLE values, so they can be written as
		// one row.
		AndroidOrgCombination combiner = new AndroidOrgCombination();

		//did we find any org, title or role list
		boolean hasAnyElement = false;

		//a list is combinable when it is missing or holds exactly one element
		boolean orgReady = true;
		// A missing list counts as ready, so only a list with more than one element, or an empty
		// list, prevents the merge.
		boolean titleReady = true;
		boolean roleReady = true;

		//do we contain some elements
		if(vcard.HasElement(ElementType.OrgList) == true)
		{
			hasAnyElement = true;

			//get orgs
			vCardContainerArrayListGeneric arrlist = (vCardContainerArrayListGeneric)vcard.GetIterator(ElementType.OrgList).next(vCardContainerArrayListGeneric.class);
			//is there only one element
			orgReady = arrlist.Size()==1;
			// Only with a single ORG are its first three components copied: company, department
			// and office location. Missing components leave the combiner's own defaults in place.
			if(orgReady)
			{
				//get the element here
				vCardOrg org = (vCardOrg) arrlist.GetAllElements()[0];

				//get the details here
				if(org.getUnmodifiableOrgNames().size()>=1)
				{
					//we have a company, so extract it
					combiner.setCompany(StringUtilsNew.ReturnStringOrNothing(org.getUnmodifiableOrgNames().get(0)));
				}

				if(org.getUnmodifiableOrgNames().size()>=2)
				{
					//we have a department, so extract it
					combiner.setDepartment(StringUtilsNew.ReturnStringOrNothing(org.getUnmodifiableOrgNames().get(1)));
				}

				if(org.getUnmodifiableOrgNames().size()>=3)
				{
					//we have a office location, so extract it
					combiner.setOfficeLocation(StringUtilsNew.ReturnStringOrNothing(org.getUnmodifiableOrgNames().get(2)));
				}

				//check the type now
				if(vCardGlobalTypeHelper.hasGlobalTypeWorkParam(org))
				{
					//if may's have the worktype
					combiner.setType(ContactsContract.CommonDataKinds.Organization.TYPE_WORK);
				}

				//determine if this is prefered
				vCardOrg prefered = vCardPreferedHelper.GetTopMostPrefered(vcard, arrlist, vCardOrg.class);
				// The merged row becomes primary as soon as any single ORG, ROLE or TITLE has a
				// preferred element. A work TYPE on any one of them sets TYPE_WORK for the whole
				// row.
				if(prefered!=null)
				{
					//set this to prefered
					combiner.setPrimary(true);
				}
			}
		}

		//now for roles
		if(vcard.HasElement(ElementType.RoleList) == true)
		{
			hasAnyElement = true;

			//get roles
			vCardContainerArrayListGeneric arrlist = (vCardContainerArrayListGeneric)vcard.GetIterator(ElementType.RoleList).next(vCardContainerArrayListGeneric.class);
			//is there only one element
			roleReady = arrlist.Size()==1;
			// The single role fills the job description. A work type on it makes the merged row
			// TYPE_WORK.
			if(roleReady)
			{
				//get the element here
				vCardRole role = (vCardRole) arrlist.GetAllElements()[0];

				//get the details here
				combiner.setJobdesc(StringUtilsNew.ReturnStringOrNothing(role.getRole()));

				//check the type now
				if(vCardGlobalTypeHelper.hasGlobalTypeWorkParam(role))
				{
					//if may's have the worktype
					combiner.setType(ContactsContract.CommonDataKinds.Organization.TYPE_WORK);
				}

				//determine if this is prefered
				vCardRole prefered = vCardPreferedHelper.GetTopMostPrefered(vcard, arrlist, vCardRole.class);
				if(prefered!=null)
				{
					//set this to prefered
					combiner.setPrimary(true);
				}
			}
		}

		//and finally the titles
		if(vcard.HasElement(ElementType.TitleList) == true)
		{
			hasAnyElement = true;

			//get titles
			vCardContainerArrayListGeneric arrlist = (vCardContainerArrayListGeneric)vcard.GetIterator(ElementType.TitleList).next(vCardContainerArrayListGeneric.class);
			//is there only one element
			titleReady = arrlist.Size()==1;
			// The single title fills TITLE. A work type or preferred flag on it affects the whole
			// merged row.
			if(titleReady)
			{
				//get the element here
				vCardTitle title = (vCardTitle) arrlist.GetAllElements()[0];

				//get the details here
				combiner.setTitle(StringUtilsNew.ReturnStringOrNothing(title.getTitle()));

				//check the type now
				if(vCardGlobalTypeHelper.hasGlobalTypeWorkParam(title))
				{
					//if may's have the worktype
					combiner.setType(ContactsContract.CommonDataKinds.Organization.TYPE_WORK);
				}

				//determine if this is prefered
				vCardTitle prefered = vCardPreferedHelper.GetTopMostPrefered(vcard, arrlist, vCardTitle.class);
				if(prefered!=null)
				{
					//set this to prefered
					combiner.setPrimary(true);
				}
			}
		}

		//do we have some values?
		if(hasAnyElement == true)
		{
			//mark that we can ignore these values more or less
			retValue = true;

			// The three kinds are merged into one Organization row only when each list is either
			// missing or holds exactly one element. For example, one ORG with "Acme;Sales" and one
			// TITLE "Lead" give a single row with company Acme, department Sales and title Lead. A
			// second TITLE makes every list be written as separate rows instead.
			if(orgReady && titleReady && roleReady)
			{
				//generate a new data import item now
				ContentProviderOperation.Builder newBatchItem
								= this.AddElements(null,ContactsContract.CommonDataKinds.Organization.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);

				//apply vars
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Organization.TITLE, combiner.getTitle());
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Organization.DEPARTMENT, combiner.getDepartment());
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Organization.COMPANY, combiner.getCompany());
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Organization.OFFICE_LOCATION, combiner.getOfficeLocation());
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Organization.JOB_DESCRIPTION, combiner.getJobdesc());

				//type and primary flag
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Organization.TYPE, combiner.getType());
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Organization.IS_PRIMARY, combiner.isPrimary()? 1 : 0);
				this.AddElements(newBatchItem, ContactsContract.CommonDataKinds.Organization.IS_SUPER_PRIMARY, combiner.isPrimary()? 1 : 0);

				//write the data back
				this.FinishElements(insBat, newBatchItem);
			}
			else
			{
				//do the mixed handling here of all the changes!
				this.CheckForOrg(insBat, vcard);
				// In split mode, org, title and role each create their own Organization rows, with
				// their own type and primary flag.
				this.CheckForTitle(insBat, vcard);
				this.CheckForRole(insBat, vcard);
			}
		}

		return retValue;
	}

	//endregion private helper methods

	//region public helper methods
	
	public void Import(vCard vcardData, DataToPreserve dataToPreserve, List<Long> addToGroups, DBAppWebContactEntry dbContactEntry, DBAppVCardEntry dbEntry, BaseAccountIdentifier accountD)
	{
		//execute the default import
		this.Import(vcardData, dataToPreserve, addToGroups, dbContactEntry, dbEntry, accountD, ContactPhotoWorkaroundMode.UseSyncWorkaround);
	}

	//are we allowed to use the photo workaround
	private enum ContactPhotoWorkaroundMode
	{
		//use the workaround (default mode always)
		UseSyncWorkaround,
		//don't use the workaround, this will be only triggered
		//for retries!
		DontUserSyncWorkaroundOnce
	}

	/*
	 * Insert values from vcard as a new contact on the device
	 * @param vcardData is the parsed vcard data that we want to import
	 * @param dataToPreserve is a set of data that should be preserved during the import
	 * @param addToGroups is a list of group id's that the contact would need to be assigned to, can be null
	 * @param dbContactEntry is the contact from the webservice the data belongs to, can be null
	 * @param dbEntry is the database vcard entry that gets updated with the import result, can be null
	 */
	private void Import(vCard vcardData, DataToPreserve dataToPreserve, List<Long> addToGroups, DBAppWebContactEntry dbContactEntry, DBAppVCardEntry dbEntry, BaseAccountIdentifier accountD, ContactPhotoWorkaroundMode photoWorkaroundMode)
	{
		//clear content
		this.Init(dbEntry);
		
		// Signal the activity feed that we start a operation
		AppOperationNotificationPublisher.PUBLISH().publishNotification(
				new SingleContactGroupNotify(SingleContactGroupNotify.ContactGroupOperationType.ImportContact, vcardData));
		
		//avoid crash by null
		if(dbEntry == null)
		{
			// A placeholder entry with id -1 lets the rest of the import call its setters without
			// null checks. The caller never sees this object.
			dbEntry = new DBAppVCardEntry(-1L);
		}

		//create baczch items
		ArrayList<ContentProviderOperation> insBat = new ArrayList<ContentProviderOperation>();
		//get the account type of the contact def flow
		String accountType = AccountHelperForContactGroupOperations.GetAccountTypeForImportOrUpdate(accountD,dbContactEntry);

		//get the account name
		String accountName = AccountHelperForContactGroupOperations.GetAccountNameForImportOrUpdate(accountD,dbContactEntry);

		//raw contact uri for the account, accessed as sync adapter
		Uri q = ContactsContract.RawContacts.CONTENT_URI.buildUpon().appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_NAME, accountName).appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_TYPE, accountType).appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
		// Reads the user setting for Android's own contact aggregation. When it is off, the new
		// raw contact is not joined with other raw contacts.
		int useAutomaticConstants = AppState.getInstance().getSettings().GetUseAndroidAggregation() ? ContactsContract.RawContacts.AGGREGATION_MODE_DEFAULT : ContactsContract.RawContacts.AGGREGATION_MODE_DISABLED;
		
		//import with the correspondending account as stated in the dbContactEntry object
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newInsert(q)
				.withValue(ContactsContract.RawContacts.AGGREGATION_MODE, useAutomaticConstants)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, accountType)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, accountName);

		//fill the device db utilities
		HandledNoneStoreableValues noneStore = new HandledNoneStoreableValues();
		// Values the parser did not recognise, and experimental ones it did not handle, are kept
		// in the raw contact's SYNC2 and SYNC3 columns instead of being dropped.
		String unhandledValues = noneStore.GetStoreForUnrecognizedForContact(vcardData);
		String unhandledExperimentalValues = noneStore.GetStoreForUnhandeldXPerimentalValuesForContact(vcardData);

		//write them back
		builder.withValue(ContactsContract.RawContacts.SYNC2, unhandledValues);
		// SYNC3 holds only the unhandled experimental values, kept apart from the unrecognised
		// ones in SYNC2.
		builder.withValue(ContactsContract.RawContacts.SYNC3, unhandledExperimentalValues);
		
		//add starred value
		builder.withValue(ContactsContract.RawContacts.STARRED, this.DetemineIfContactIsStarred(vcardData) ? 1 : 0);
		
		//ringtone support
		Uri rt = this.DetermineContactCustomRingtoneUri(vcardData);
		// CUSTOM_RINGTONE is only set when a ringtone URI was found. Otherwise the column is left
		// to the provider default.
		if(rt!=null)
		{
			// The ringtone is stored as the URI's string form.
			builder.withValue(ContactsContract.RawContacts.CUSTOM_RINGTONE, rt.toString());
		}
		
		//add data
		this.addDataToPreserve(dataToPreserve, builder);
		
		//done with adding start, now add it to the batch
		insBat.add(builder.build());
		
		//now process all other data
		this.FillBatch(vcardData,insBat, dbEntry, dbContactEntry, photoWorkaroundMode);
		
		//and finally add to a could of groups
		this.AddGroups(insBat, addToGroups, vcardData, accountD, dbContactEntry);
		
		//write all this to device
		ContactImportResult result = this.ExecuteBatch(insBat);

		//did the import work
		if(result != null && result.didImportWork() == true)
		{
			//default case
			//update the calendar dates of this custom label
			ContactDateEventCreation.RefreshCalendarContactDates(vcardData, dbEntry);

			//the import did work, finish the data
			//ensure that the sync and uid data are filled!
			AppDBVCardEntryHelper.FillCardDavAndWebContactData(vcardData,dbContactEntry,dbEntry);

			//get the imported creation data
			this.AddDeviceDbContactData(result.getImportResult(),dbEntry);

			//fill the vcard data
			AppDBVCardEntryHelper.FillvCardData(vcardData, dbEntry);

			//write the large contact photo
			PhotoHelper.writeLargeDisplayPhotoMinApi14(dbEntry.getDeviceContactOrGroupID(), this.largeCachedContactPhoto);

			//set the type of this new copy (ensure it's as contact
			dbEntry.setContactType(DBEntryContactType.Contact);

			//set the vcard version
			dbEntry.setvCardVersion(vCardVersionHelper.Convert(vCardVersionHelper.GetVersion(vcardData).getVersion()));

			//mark the dirty flag to get cleared
			SyncFlagHandling.clearDirtyFlag(dbEntry);

			//save this to the database
			DBAppAccessLayer dblayer = new DBAppAccessLayer();

			//first lets update the entry
			dblayer.UpdateOrInsertvCardAppDB(dbEntry);
		}
		else
		{
			//no it did not work
			MyLogger.Error("Something went wrong during the import!");

			// This retries at most once. The retry runs in DontUserSyncWorkaroundOnce mode, and a
			// second too-large failure in that mode only logs. The retry calls Init again,
			// publishes a second start notification and rebuilds the whole batch from the same
			// vcardData.
			if(result != null && result.didTheImportFailBecauseTooLargeError())
			{
				//check the workaround mode
				if(photoWorkaroundMode == ContactPhotoWorkaroundMode.UseSyncWorkaround)
				{
					//we used the workaround
					MyLogger.Info("Retrying with disabled workaround!");

					//disable the usage of the workaround and retry
					this.Import(vcardData, dataToPreserve, addToGroups, dbContactEntry, dbEntry, accountD, ContactPhotoWorkaroundMode.DontUserSyncWorkaroundOnce);
				}
				else
				{
					//the retry without workaround failed as well
					MyLogger.Error("Giving up even with disabled workaround the error did persist");
				}
			}
		}
	}

	/**
	 * Fill global clearing values
	 * */
	private void Init(DBAppVCardEntry vcard)
	{
		//init values
		currentContactId = 0;
		// The cached photo must be cleared for each call, including the retry. Otherwise a photo
		// from an earlier card, or from the failed attempt, could be written to the new contact.
		this.largeCachedContactPhoto = null;
	}

	/**
	 * Called after the raw contact values are set and before the builder is built, so anything
	 * added here ends up in the raw contact insert.
	 */
	private void addDataToPreserve(DataToPreserve dataToPreserve, ContentProviderOperation.Builder builder)
	{
		//add available data to preserve here
	}

	//endregion public helper methods
}
