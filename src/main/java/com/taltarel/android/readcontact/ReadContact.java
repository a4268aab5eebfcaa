/*
 * Builds a vCard object for one Android raw contact. It queries the contacts provider and turns
 * each kind of contact data into vCard elements for the requested vCard version. readContact loads
 * the raw contact row and creates an empty vCard through DBDeviceAccessLayer. It then calls one
 * Read method per data kind; each queries the Data rows for the raw contact ID, fills a typed
 * container and adds it to the shared vCard only if it holds something. Custom labels and sync
 * data in the SYNC columns decide whether an element goes into a plain list or into an
 * ElementGroup with an XAB label and unrecognized group data. The finished card is published as an
 * export notification, passed to a post-processing hook and returned together with the raw contact
 * ID that was found.
 */
package com.taltarel.android.readcontact;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.SipAddress;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;

import com.base.NullHelper;
import com.base.Optional;
import com.listutils.ListHelper;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valretor.MultiStringStore;
import com.valretor.StringUtilsNew;
import com.valretor.support.BreakFormat;
import com.taltarel.android.appdatabase.PhotoDataFormat;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.appstate.DateToContactDateFormat;
import com.taltarel.android.devicecontacthandling.CustomLabelHelper;
import com.taltarel.android.devicecontacthandling.CustomLabelHelper.CustomLabelSource;
import com.taltarel.android.devicecontacthandling.DateHelper;
import com.taltarel.android.devicecontacthandling.MultiStartsWithHelper;
import com.taltarel.android.devicecontacthandling.PhotoHelper;
import com.taltarel.android.devicedatabase.DBDeviceAccessLayer;
import com.taltarel.android.devicedatabase.DeviceContactDBHelper;
import com.taltarel.android.devicedatabase.RowIDConstant;
import com.taltarel.android.devicedatabase.vCardContactDeviceStorage;
import com.taltarel.android.notifications.appinternal.AppOperationNotificationPublisher;
import com.taltarel.android.notifications.appinternal.notify.SingleContactGroupNotify;
import com.taltarel.android.syncdatafields.ElementGroupParser;
import com.taltarel.android.syncdatafields.HandledNoneStoreableValues;
import com.taltarel.helper.Base64Helper;
import com.taltarel.helper.ElementGroupHelper;
import com.taltarel.helper.RingtoneHelper;
import com.calnetro.TypeTovCardHelper;
import com.calnetro.additionaldates.KnownAdditionalDates;
import com.calnetro.container.vCardContainerArrayListGeneric;
import com.calnetro.elementgroup.ElementGroup;
import com.calnetro.elementgroup.ElementGroupList;
import com.calnetro.enums.ElementType;
import com.calnetro.enums.EncodingTypeEnum;
import com.calnetro.enums.NoneStaticEnumData;
import com.calnetro.experimental.ContactSyncExperimentalElementType;
import com.calnetro.experimental.InternalExperimentalElementType;
import com.calnetro.experimental.XABLabelHelper;
import com.calnetro.experimental.XABLabelHelper.KnownXABLabelEventTypes;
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
 * Holds no fields, so each call works only on the vCard it is building. readContact is the only
 * public entry point, and contactPostProcessing is the only step a subclass can override.
 */
public class ReadContact implements IReadContact
{
	/**
	 * Picks which image bytes to export. When both arrays exist, the strictly longer one wins, so
	 * equal lengths such as 4096 and 4096 return array2. When at least one array is null, the
	 * result of NullHelper.coalesce on the pair is returned unchanged.
	 */
	private static byte[] largerNonNull(byte[] array1,byte[] array2)
	{
		byte[] firstNoNullArray=NullHelper.coalesce(array1,array2);
		
		if(array1!=null && array2!=null)
		{
			firstNoNullArray=array1.length>array2.length?array1:array2;
		}
		
		return firstNoNullArray;
	}
	/**
	 * Puts the element and a new vCardXABLabel into a freshly named ElementGroup, so that a label
	 * with no vCard type keyword survives export. Nothing is created, and null is returned, unless
	 * type equals specificType and customLabel is non-empty. The returned group is passed to
	 * HandleMultiStoreElementGroups. A non-null group makes that call report success, so the
	 * caller does not also put the element into its plain list.
	 */
	private ElementGroup AddXABLabelToPreserveTheCustomLabel(int type,int specificType,String customLabel,IvCardElement element,vCard vcard)
	{
		ElementGroup group=null;
		
		if(type!=specificType || StringUtilsNew.IsNullOrEmpty(customLabel)){return group;}
		
		ElementGroupList list=GetElementGroupList(vcard);
		
		// Each preserved label gets its own randomly named group; the label and its element are
		// linked only by sharing that group.
		String groupName=ElementGroupHelper.getRandomGroupName();
		
		group=new ElementGroup(groupName);
		list.AddElement(group);
		
		vCardXABLabel xablabel=new vCardXABLabel();
		xablabel.setValue(StringUtilsNew.ReturnStringOrNothing(customLabel));
		
		group.AddElement(xablabel);
		group.AddElement(element);
		
		vcard.AddElement(list);
		
		
		
		return group;
	}
	/**
	 * Returns the card's ElementGroupList, creating and attaching an empty one on first use so
	 * that later calls in the same export find it and add their groups to it.
	 */
	private ElementGroupList GetElementGroupList(vCard vcard)
	{
		ElementGroupList list;
		
		if(vcard.HasElement(ElementType.ElementGroupList))
		{
			list=vcard.GetIterator(ElementType.ElementGroupList).next(ElementGroupList.class);
		}
		else
		{
			list=new ElementGroupList();
			vcard.AddElement(list);
		}
		
		return list;
	}
	/**
	 * Unlike GetElementGroupList, this looks for an existing experimental list by asking the
	 * iterator for its next element and treating null as absent. When none is found, a new list is
	 * attached, so experimental date entries from several event rows share one list.
	 */
	private vCardContainerArrayListGeneric<vCardXperimental> GetOrAddExperimentalEntrylist(vCard vcard)
	{
		vCardContainerArrayListGeneric<vCardXperimental> list=vcard.GetIterator(ElementType.XPerimentalList).next(vCardContainerArrayListGeneric.class);
		
		if(list==null)
		{
			list=new vCardContainerArrayListGeneric<vCardXperimental>(ElementType.XPerimentalList,vCardXperimental.class);
			vcard.AddElement(list);
		}
		
		return list;
	}
	/**
	 * Attaches the group data from a row's SYNC1 column to the element's group. MultiStringStore
	 * splits the string into entries, and each entry that yields a group name contributes its data
	 * part as a vCardUnrecognized value. Returns true if a targetGroup was supplied or at least
	 * one data value was parsed; callers add the element to their plain list only on false. Any
	 * exception is logged along with the raw string, and the result reached so far is returned.
	 */
	private boolean HandleMultiStoreElementGroups(vCard vcard,String multiStorageString,final IvCardElement targetElement,ElementGroup targetGroup)
	{
		boolean successfullParsedSomething=false;
		
		// A non-null targetGroup means AddXABLabelToPreserveTheCustomLabel already put the element
		// in a group, so the method reports success even if nothing below parses.
		successfullParsedSomething=targetGroup!=null;
		
		try 
		{
			if(multiStorageString!=null)
			{
				List<String> listOfStringsToParse=MultiStringStore.ParseDataString(multiStorageString);
				
				ElementGroupList elementGroupList=GetElementGroupList(vcard);
				
				if(ListHelper.HasValues(listOfStringsToParse))
				{
					// Collects the parsed group data from every entry. It is attached either to
					// the group created inside the loop or, after the loop, to the supplied
					// targetGroup.
					vCardContainerArrayListGeneric<vCardUnrecognized> unrecognizedList=new vCardContainerArrayListGeneric<vCardUnrecognized>(ElementType.UnrecognizedList, vCardUnrecognized.class);
					
					// A group holds containers, so the element is wrapped in a one-item container
					// of its own element type and class. The unchecked cast is needed because
					// getClass returns a wildcard class type.
					@SuppressWarnings("unchecked")
					vCardContainerArrayListGeneric<IvCardElement> targetElementList=new  vCardContainerArrayListGeneric<IvCardElement>(targetElement.GetIElementType(), (Class<IvCardElement>) targetElement.getClass());
					
					targetElementList.AddElement(targetElement);
					
					// Only the first entry that has a group name creates a group; later named
					// entries only add their data. Example: entries for groups A and B leave the
					// element in a group named A that holds the data of both.
					boolean foundAtleastOneSyncGroupElementToPutElementsInto=false;
					
					for(String currentString : listOfStringsToParse)
					{
						String currentElementgroupName=ElementGroupParser.ParseSyncDataGetGroupName(currentString);
						
						if(currentElementgroupName!=null)
						{
							// When a targetGroup was supplied, no group is created here, and the
							// entries only add their data to unrecognizedList.
							if(foundAtleastOneSyncGroupElementToPutElementsInto==false && targetGroup==null)
							{
								foundAtleastOneSyncGroupElementToPutElementsInto=true;
								
								targetGroup=new ElementGroup(currentElementgroupName);
								
								targetGroup.AddElement(targetElementList);
								targetGroup.AddElement(unrecognizedList);
								
								elementGroupList.AddElement(targetGroup);
							}
							
							// Holds the data part returned by ParseSyncDataGetGroupData, not a
							// name. It is stored verbatim as the value of an unrecognized element.
							String groupName=ElementGroupParser.ParseSyncDataGetGroupData(currentString);
							
							if(groupName!=null)
							{
								vCardUnrecognized element=new vCardUnrecognized();
								
								element.setValue(groupName);
								
								unrecognizedList.AddElement(element);
								successfullParsedSomething=true;
							}
						}
					}
					
					// Reached when a targetGroup was supplied: the collected data is attached to
					// that group here, and only when the list is non-empty, so the group never
					// gets an empty container. A group created inside the loop already received
					// the list there.
					if(foundAtleastOneSyncGroupElementToPutElementsInto==false && targetGroup!=null && unrecognizedList.IsEmpty()!=true)
					{
						targetGroup.AddElement(unrecognizedList);
					}
				}
			}
		}
		catch(Exception e)
		{
			// A parse failure does not stop the export. The raw SYNC1 string is also logged at
			// debug level to show what input failed.
			MyLogger.Log(e, "Error during exporting of XAB Label element groups!");
			MyLogger.Log(MessageType.Debug,"SyncAdapterData1:"+multiStorageString);
		}
		
		return successfullParsedSomething;
	}
	/**
	 * Turns the stored ringtone URI string into a name through RingtoneHelper. A ringtone
	 * experimental element is added only when that name is non-empty, so contacts without a custom
	 * ringtone get none.
	 */
	private void HandleRingtoneMainContactElement(vCard vcard,String ringtonePath)
	{
		ringtonePath=RingtoneHelper.getRingtoneName(ringtonePath);
		
		if(StringUtilsNew.IsNullOrEmpty(ringtonePath)!=true)
		{
			vCardRingtoneExperimental ringtoneExperimental=new vCardRingtoneExperimental();
			ringtoneExperimental.setValue(ringtonePath);
			
			vcard.AddElement(ringtoneExperimental);
		}
	}
	/**
	 * Adds a starred element for every contact that was found. Its value is true only when the
	 * STARRED column is exactly 1, and false for 0 or any other value.
	 */
	private void HandleStarredMainContactElements(vCard vcard,int starred)
	{
		vCardStarredExperimental isStarred=new vCardStarredExperimental();
		
		isStarred.setValue(starred==1?true:false);
		
		vcard.AddElement(isStarred);
	}
	/**
	 * Converts the raw contact's SYNC2 and SYNC3 strings into vCardUnrecognized elements through
	 * HandledNoneStoreableValues and merges both into one unrecognized list. The list is attached
	 * only if at least one value came out of either column.
	 */
	private void HandleUnrecognizedOrUnhandledMainContactElements(vCard vcard,String sync2,String sync3)
	{
		vCardContainerArrayListGeneric<vCardUnrecognized> container=new vCardContainerArrayListGeneric<vCardUnrecognized>(ElementType.UnrecognizedList, vCardUnrecognized.class);
		HandledNoneStoreableValues storeableValues=new HandledNoneStoreableValues();
		
		container.AddAllElements(storeableValues.ConvertToUnrecognizedValuesList(sync2).GetAllElements());
		container.AddAllElements(storeableValues.ConvertToUnrecognizedValuesList(sync3).GetAllElements());
		
		if(container.IsEmpty()!=true)
		{
			vcard.AddElement(container);
		}
	}
	/**
	 * Exports every StructuredPostal row of the raw contact as an ADR element, mapping
	 * NEIGHBORHOOD to the extended address part. The TYPE column becomes TYPE values for the
	 * target version. A non-empty LABEL is added as an unknown type when SYNC2 marks the label as
	 * type-based, and primary rows are marked as preferred. Rows whose SYNC2 marks the label as
	 * group-based may end up in an element group instead of the plain ADR list.
	 */
	private void ReadAddress(vCardVersionEnum versionToUse,ContentResolver cr,vCard result,long rawContactID) 
	{
		String[] projection =
		{
			StructuredPostal.POSTCODE,
	        StructuredPostal.COUNTRY,
	        StructuredPostal.CITY,
	        StructuredPostal.NEIGHBORHOOD,
	        StructuredPostal.POBOX,
	        StructuredPostal.REGION,
	        StructuredPostal.STREET,
	        StructuredPostal.TYPE,
	        Data.SYNC1,
	        Data.SYNC2,
	        StructuredPostal.LABEL,
	        StructuredPostal.IS_PRIMARY
		};
		        
		
		// Filtering on both RAW_CONTACT_ID and MIMETYPE limits the rows to postal addresses of
		// this one raw contact; the ID is bound as a string argument.
		String whereclause=StructuredPostal.RAW_CONTACT_ID+"=? AND "+Data.MIMETYPE+" = ?";
		String[] whereclauseElements=new String[]{Long.toString(rawContactID),StructuredPostal.CONTENT_ITEM_TYPE};
		
		Cursor addressCursor = cr.query(StructuredPostal.CONTENT_URI, projection, whereclause, whereclauseElements, null);
		 
		vCardContainerArrayListGeneric<vCardAdr> arrayList=new vCardContainerArrayListGeneric<vCardAdr>(ElementType.ADRList, vCardAdr.class);
        while (addressCursor.moveToNext()) 
        {
        	vCardAdr element=new vCardAdr();
        	
        	String code=addressCursor.getString(addressCursor.getColumnIndex(StructuredPostal.POSTCODE));
        	element.setCode(code);
        	
        	String country=addressCursor.getString(addressCursor.getColumnIndex(StructuredPostal.COUNTRY));
        	element.setCountry(country);
        	
        	String ext=addressCursor.getString(addressCursor.getColumnIndex(StructuredPostal.NEIGHBORHOOD));
        	element.setExt(ext);
        	
        	String city=addressCursor.getString(addressCursor.getColumnIndex(StructuredPostal.CITY));
        	element.setLocality(city);
        	
        	String pobox=addressCursor.getString(addressCursor.getColumnIndex(StructuredPostal.POBOX));
        	element.setPobox(pobox);
        	
        	String region=addressCursor.getString(addressCursor.getColumnIndex(StructuredPostal.REGION));
        	element.setRegion(region);
        	
        	String street=addressCursor.getString(addressCursor.getColumnIndex(StructuredPostal.STREET));
        	element.setStreet(street);
        	
        	String note=addressCursor.getString(addressCursor.getColumnIndex(StructuredPostal.LABEL));
        	int type=addressCursor.getInt(addressCursor.getColumnIndex(StructuredPostal.TYPE));
        	
        	boolean is_primary=addressCursor.getInt(addressCursor.getColumnIndex(StructuredPostal.IS_PRIMARY))==1;
        	
        	// SYNC1 holds the stored group data and SYNC2 the marker that says where the custom
        	// label belongs. Both are read for every row, although SYNC1 is used only on the
        	// element-group path.
        	String groupSyncData1=addressCursor.getString(addressCursor.getColumnIndex(Data.SYNC1));
        	CustomLabelSource labelHelper=CustomLabelHelper.parseFromMultiPropertyStringStore(addressCursor.getString(addressCursor.getColumnIndex(Data.SYNC2)));
        	
        	// In vCard 4.0 a primary row gets a separate PREF parameter of 100 next to TYPE. Every
        	// other version instead adds the pref value inside the TYPE parameter.
        	if(versionToUse==vCardVersionEnum.FourZero)
        	{
        		ArrayList<ISupportNoneStandardEnum<TypeParamEnumBaseV4>> params=TypeTovCardHelper.GetAdrParamsV4(type);
        		
        		// A custom label is exported as an extra TYPE value only when CustomLabelHelper
        		// reports LabelFromType. The label text goes through
        		// prepareExperimentalLabelsForVCard and is carried by an unknown-type placeholder
        		// built from the home enum value.
        		if(labelHelper==CustomLabelSource.LabelFromType && StringUtilsNew.IsNullOrEmpty(note)!=true)
        		{
            		ISupportNoneStandardEnum<TypeParamEnumBaseV4> unknown=NoneStaticEnumData.getUnknownType(TypeParamEnumBaseV4.home);
            		
            		unknown.getData().OverridevCardString(UnknownTypeHelper.prepareExperimentalLabelsForVCard(note));
            		
            		params.add(unknown);
        		}
        		
        		// The TYPE parameter is attached only when at least one value exists, so in 4.0 a
        		// row with no known type and no label gets no TYPE parameter.
        		if(params.size()>0)
        		{
        			vCardParamType param=new vCardParamType<TypeParamEnumBaseV4>(TypeParamEnumBaseV4.home);
        			
        			param.getValue().addAll(params);
        			
        			element.getParams().AddElement(param);            		
        		}
        		
        		if(is_primary)
        		{
        			vCardParamPref preference=new vCardParamPref();
        			preference.setValue(100);
        			element.getParams().AddElement(preference);
        		}
        	}
        	else
        	{
        		ArrayList<ISupportNoneStandardEnum<ADRTypeEnumV3V2>> params=TypeTovCardHelper.GetAdrParamsV3V2(type);
        		
        		if(labelHelper==CustomLabelSource.LabelFromType && StringUtilsNew.IsNullOrEmpty(note)!=true)
        		{
            		ISupportNoneStandardEnum<ADRTypeEnumV3V2> unknown=NoneStaticEnumData.getUnknownType(ADRTypeEnumV3V2.home); 
        			unknown.getData().OverridevCardString(UnknownTypeHelper.prepareExperimentalLabelsForVCard(note));
            		params.add(unknown);
        		}
        		
        		// Unlike 4.0, the older versions build a TYPE parameter even when params is empty
        		// if the row is primary, because pref has to go inside TYPE. A primary row with no
        		// type therefore exports only the pref value.
        		if(params.size()>0 || is_primary)
        		{
        			vCardParamType param=new vCardParamType<ADRTypeEnumV3V2>(ADRTypeEnumV3V2.home);
        			param.getValue().addAll(params);
        			
        			if(is_primary)
        			{
        				param.getValue().add(ADRTypeEnumV3V2.pref);
        			}
        			
        			element.getParams().AddElement(param);       			
        		}
        	}        	
        	
        	// On the element-group path, AddXABLabelToPreserveTheCustomLabel builds a group only
        	// for TYPE_CUSTOM rows that have a label. HandleMultiStoreElementGroups then adds the
        	// SYNC1 group data and reports whether a group now holds the element. The address
        	// falls back to the plain list only when neither call produced a group.
        	if(labelHelper==CustomLabelSource.LabelFromElementGroup)
        	{
        		ElementGroup addedXABGroup=AddXABLabelToPreserveTheCustomLabel(type, StructuredPostal.TYPE_CUSTOM, StructuredPostal.TYPE_OTHER==type?XABLabelHelper.GetXABLabelTextForExport(KnownXABLabelEventTypes.Other):note, element, result);
        		
        		
        		if(HandleMultiStoreElementGroups(result, groupSyncData1, element,addedXABGroup)!=true)
        		{
        			arrayList.AddElement(element);
        		}
        	}
        	else
        	{
        		arrayList.AddElement(element);
        	}
        }
        
        // The ADR list is attached only when it is non-empty, so contacts without addresses get no
        // empty container.
        if(arrayList.IsEmpty()!=true)
        {
        	result.AddElement(arrayList);
        }
        
        // Any exception thrown above reaches the try block around this call in readContact, which
        // logs it and continues with the next data kind.
        addressCursor.close();
	}
	/**
	 * Exports Event rows as birthday, anniversary, death date, experimental or XAB date elements.
	 * Each START_DATE is parsed with the app's configured database date format, and rows that do
	 * not give a valid date are skipped. The native branches format the date as yyyy-mm-dd for 3.0
	 * and as yyyymmdd otherwise; the fallback paths always use yyyy-mm-dd. The branches are tried
	 * in a fixed order, so a row that matches several of them produces only the first.
	 */
	private void ReadEvent(vCardVersionEnum version,ContentResolver cr,vCard result,long rawContactID)
	{
		String[] projection=new String[]
        	    			{
							Event.START_DATE,
							Event.TYPE,
							Event.IS_PRIMARY,
							Event.SYNC2,
							Event.LABEL
							};
		
		String whereclause=Event.RAW_CONTACT_ID+"=? AND "+Data.MIMETYPE+" = ?";
		String whereclauseElements[]=new String[]{Long.toString(rawContactID),Event.CONTENT_ITEM_TYPE};
		
		Cursor emailCursor = cr.query(Data.CONTENT_URI, projection, whereclause, whereclauseElements, null);
		
		vCardContainerArrayListGeneric<vCardAnniversary> arrayList=new vCardContainerArrayListGeneric<vCardAnniversary>(ElementType.AnniversaryList, vCardAnniversary.class);
		
        while (emailCursor.moveToNext()) 
        {        	
        	String dateValue=emailCursor.getString(emailCursor.getColumnIndex(Event.START_DATE));
        	int eventType   =emailCursor.getInt(emailCursor.getColumnIndex(Event.TYPE));
        	
        	boolean is_primary=emailCursor.getInt(emailCursor.getColumnIndex(Event.IS_PRIMARY))==1;
        	String customLabel=emailCursor.getString(emailCursor.getColumnIndex(Event.LABEL));

        	// SYNC2 is parsed here with MultiStartsWithHelper, not CustomLabelHelper, and gives a
        	// label string. A non-empty value turns the date into an experimental entry under that
        	// key, ahead of the death-date, alternative-anniversary and XAB handling.
        	String customLabelFromElementGroupStore=MultiStartsWithHelper.parseFromMultiPropertyStringStore(emailCursor.getString(emailCursor.getColumnIndex(Event.SYNC2)));
        	        
        	// KnownAdditionalDates maps the free-text LABEL column to a known date kind; only
        	// DeathDate is checked below.
        	KnownAdditionalDates addtionalDate=KnownAdditionalDates.fromDBTypeString(customLabel);
        	
        	vCardDateParser.vCardDate date=DateHelper.TryParseAppDBDateValueToDate(dateValue, AppState.getInstance().getSettings().GetDateToContactDateAppDBFormat());
        	
        	// A date that is invalid or cannot be parsed produces no element of any kind for this
        	// row.
        	if(vCardDateParser.vCardDate.idValid(date)==true)
        	{
	        	// Example: a valid date is written as yyyy-mm-dd in a 3.0 card and as yyyymmdd in
	        	// 4.0 and 2.1 cards.
	        	if(version==vCardVersionEnum.ThreeZero)
	        	{
	        		dateValue=DateHelper.TryConvertDateToString(date, DateToContactDateFormat.yyyyMinusmmMinusdd);
	        	}
	        	else
	        	{
	        		dateValue=DateHelper.TryConvertDateToString(date, DateToContactDateFormat.yyyymmdd);
	        	}
	        	        	
	        	// Type 1 is Event.TYPE_ANNIVERSARY and type 3 is Event.TYPE_BIRTHDAY in the
	        	// Android contacts API. Only 4.0 gets a native anniversary here; 3.0 and 2.1
	        	// anniversaries fall through to the fallback handling below.
	        	if(eventType==1 && version==vCardVersionEnum.FourZero)
	        	{
	        		vCardAnniversary anniversary=new vCardAnniversary();
	        		anniversary.setValue(dateValue);
	        		result.AddElement(anniversary);
	        	}
	        	else if(eventType==3)
	        	{
					// Birthdays are exported as the native BDAY element in every version.
					vCardBDay bdate=new vCardBDay();
					bdate.setValue(dateValue);
					
					result.AddElement(bdate);
	        	}
	        	else if(StringUtilsNew.IsNullOrEmpty(customLabelFromElementGroupStore) && KnownAdditionalDates.DeathDate==addtionalDate)
	        	{
					// A death date is exported natively only when no group label was stored; with
					// a stored label it goes to the experimental entry instead.
					vCardDeathDate deathdate=new vCardDeathDate();
					deathdate.setValue(dateValue);
					
					result.AddElement(deathdate);
	        	}
	        	else
	        	{
	        		// The fallback paths always use dashes, so a 4.0 export writes yyyy-mm-dd here
	        		// even though the native branches above write yyyymmdd.
	        		String alternativeDateValue=DateHelper.TryConvertDateToString(date, DateToContactDateFormat.yyyyMinusmmMinusdd);
	        		
	        		if(StringUtilsNew.IsNullOrEmpty(customLabelFromElementGroupStore)!=true)
		        	{
		        		vCardXperimental experimentalDate=new vCardXperimental();
		        		
		        		experimentalDate.setKey(customLabelFromElementGroupStore);
		        		experimentalDate.setValue(alternativeDateValue);
		        		
		        		vCardContainerArrayListGeneric<vCardXperimental> entryList=GetOrAddExperimentalEntrylist(result);
		        		
		        		entryList.AddElement(experimentalDate);
		        	}
	        		else if(eventType==1 && AppState.getInstance().getSettings().UseAlternativeAnniversary())
	        		{
	        			// With no stored label, 3.0 and 2.1 anniversaries become an X entry keyed
	        			// ANNIVERSARY when the UseAlternativeAnniversary setting is on. Otherwise
	        			// they go to the XAB date group below with the anniversary label.
	        			vCardXperimental experimentalDate=new vCardXperimental();
		        		
		        		experimentalDate.setKey("ANNIVERSARY");
		        		experimentalDate.setValue(alternativeDateValue);
		        		
		        		vCardContainerArrayListGeneric<vCardXperimental> entryList=GetOrAddExperimentalEntrylist(result);
		        		
		        		entryList.AddElement(experimentalDate);
	        		}
	        		else
	        		{
		        		// Each remaining date gets its own randomly named group that pairs an XAB
		        		// date container with an XAB label, so each label stays with its own date
		        		// when several dates are exported.
		        		ElementGroupList list=GetElementGroupList(result);
		        		
		        		String groupName=ElementGroupHelper.getRandomGroupName();
		        		ElementGroup group=new ElementGroup(groupName);
		        		list.AddElement(group);
		        		
		        		vCardXABDate xab=new vCardXABDate();
		        		xab.setValue(alternativeDateValue);
		        		
		        		vCardXABLabel label=new vCardXABLabel();
		        		
		        		// Anniversaries get the label text XABLabelHelper provides for the known
		        		// anniversary type. Other dates keep their LABEL column text, or whatever
		        		// ReturnStringOrNothing returns for null.
		        		if(eventType==1)
		        		{
		        			label.setValue(XABLabelHelper.GetXABLabelTextForExport(KnownXABLabelEventTypes.Anniversary));
		        		}
		        		else
		        		{
		        			label.setValue(StringUtilsNew.ReturnStringOrNothing(customLabel));
		        		}
		        		
		        		// A primary date gets a pref TYPE value in 3.0 and a PREF parameter of 100
		        		// in 4.0; 2.1 output gets no preference marker on this path.
		        		if(is_primary==true && version==vCardVersionEnum.ThreeZero)
		        		{
		        			vCardParamType type=new vCardParamType<XABDateTypeEnumV3>(XABDateTypeEnumV3.pref);
		        			type.getValue().add(XABDateTypeEnumV3.pref);
		        			
		        			xab.getParams().AddElement(type);
		        		}
		        		else if(is_primary==true && version==vCardVersionEnum.FourZero)
		        		{
		        			vCardParamPref pref=new vCardParamPref();
		        			pref.setValue(100);
		        			
		        			xab.getParams().AddElement(pref);
		        		}
		        		
		        		vCardContainerArrayListGeneric<vCardXABDate> cont=new vCardContainerArrayListGeneric<vCardXABDate>(ElementType.XPerimentalABDateList, vCardXABDate.class);
		        		cont.AddElement(xab);
		        		group.AddElement(cont);
		        		
		        		group.AddElement(label);
		        		
		        		result.AddElement(list);
	        		}
	        	}
        	}
        }
        
        if(arrayList.IsEmpty()!=true)
        {
        	result.AddElement(arrayList);
        }
		
        emailCursor.close();
	}
	/**
	 * Builds the FN property from StructuredName rows. display_name is requested by its literal
	 * column name and used when non-empty. Otherwise the phonetic given, middle and family names
	 * are joined with single spaces, so Ann, Marie and Lee give "Ann Marie Lee". In 4.0 a primary
	 * row gets PREF 100.
	 */
	private void ReadFullName(vCardVersionEnum versionToUse,ContentResolver cr,vCard fullcontent,long rawContactID)
	{
		String[] projection = 
		{
	            "display_name",
	            StructuredName.PHONETIC_GIVEN_NAME,
	            StructuredName.PHONETIC_FAMILY_NAME,
	            StructuredName.PHONETIC_MIDDLE_NAME,
	            StructuredName.IS_PRIMARY
        };
        
		String whereclause=StructuredName.RAW_CONTACT_ID +"=? AND "+Data.MIMETYPE+" = ?";
		String[] whereclauseElements=new String[]{ Long.toString(rawContactID), StructuredName.CONTENT_ITEM_TYPE};
		
		Cursor nameCursor=cr.query(Data.CONTENT_URI, projection, whereclause, whereclauseElements, null);
  
		vCardContainerArrayListGeneric<vCardFN> arrayList=new vCardContainerArrayListGeneric<vCardFN>(ElementType.FullNameList, vCardFN.class);
		
        while (nameCursor.moveToNext()) 
        {
        	vCardFN fn=new vCardFN();
        	
        	String fullname = nameCursor.getString(nameCursor.getColumnIndex("display_name"));
        	String firstname= nameCursor.getString(nameCursor.getColumnIndex(StructuredName.PHONETIC_GIVEN_NAME));
        	String lastname = nameCursor.getString(nameCursor.getColumnIndex(StructuredName.PHONETIC_FAMILY_NAME));
        	String middlename=nameCursor.getString(nameCursor.getColumnIndex(StructuredName.PHONETIC_MIDDLE_NAME));
        	
        	boolean is_primary=nameCursor.getInt(nameCursor.getColumnIndex(StructuredName.IS_PRIMARY))==1;
        	
    		// The fallback uses only the phonetic parts, not the given or family name columns, and
    		// always inserts both separating spaces, whichever parts are missing.
    		if(StringUtilsNew.IsNullOrEmpty(fullname)==true)
    		{
        		fullname = StringUtilsNew.ReturnStringOrNothing(firstname)+" "+StringUtilsNew.ReturnStringOrNothing(middlename)+" "+StringUtilsNew.ReturnStringOrNothing(lastname);      		
    		}
    		
    		fn.setFullname(fullname);
    		
        	if(versionToUse==vCardVersionEnum.FourZero && is_primary==true)
        	{
    			vCardParamPref pref=new vCardParamPref();
    			pref.setValue(100);
    			fn.getParams().AddElement(pref);
        	}
        	
        	arrayList.AddElement(fn);
        }
        
        if(arrayList.IsEmpty()!=true)
        {
        	fullcontent.AddElement(arrayList);
        }
        else
        {
			// When the raw contact has no name row, an empty vCardFN is still added, so the card
			// gets an FN list whenever this method finishes normally. FN is a required property in
			// 3.0 and 4.0 vCards.
			arrayList.AddElement(new vCardFN());
			fullcontent.AddElement(arrayList);
        }
        
		nameCursor.close(); 	
	}
	/**
	 * Looks up a group's title by its row ID, using the application context's resolver rather than
	 * the one passed to the Read methods. Returns null when no group row exists for that ID.
	 */
	private String ReadGroupName(long groupID)
	{
		Uri uri=DeviceContactDBHelper.GetGroupURIForGroupID(groupID);
		Cursor cursor=AppState.getInstance().getRunningState().getApplicationContext().getContentResolver().query(uri, new String[]{Groups.TITLE}, null, null, null);
		
		String groupName=null;
		
        if(cursor.moveToFirst()==true)
        {
        	groupName=cursor.getString(cursor.getColumnIndex(Groups.TITLE));
        }
        
        cursor.close();
        
		return groupName;
	}
	/**
	 * Exports Im rows as IMPP elements. DATA becomes the URI, and vCardImppProtocolHelper turns
	 * PROTOCOL and CUSTOM_PROTOCOL into the URI type. TYPE values and the preference marker follow
	 * the same rules as the other kinds for 4.0 and 3.0. Rows whose SYNC2 marks the label as
	 * group-based take the XAB group path with 0 as the triggering type.
	 */
	private void ReadIMPP(vCardVersionEnum version,ContentResolver cr,vCard fullcontent,long rawContactID)
	{
		String[] projection = new String[] {
				Im.PROTOCOL,
				Im.DATA,
				Im.CUSTOM_PROTOCOL,
				Im.TYPE,
				Im.LABEL,
				Im.SYNC1,
				Im.SYNC2,
				Im.SYNC3,
				Im.IS_PRIMARY,
		};
		
		        String whereclause=Im.RAW_CONTACT_ID+"=? AND "+Data.MIMETYPE+" = ?";
		        String[] whereclauseElements=new String[]{Long.toString(rawContactID),Im.CONTENT_ITEM_TYPE};
		        
				Cursor imppCursor = cr.query(Data.CONTENT_URI, projection, whereclause, whereclauseElements, null);         	
		         
				vCardContainerArrayListGeneric<vCardIMPP> arrayList=new vCardContainerArrayListGeneric<vCardIMPP>(ElementType.IMPPList, vCardIMPP.class);
				
		         while (imppCursor.moveToNext()) 
		         {
		        		       
		        	 vCardIMPP impp=new vCardIMPP();
		        	 
		        	 String data=imppCursor.getString(imppCursor.getColumnIndex(Im.DATA));
		        	 impp.setUri(data);
		        	 
		        	 int type=imppCursor.getInt(imppCursor.getColumnIndex(Im.TYPE));
		        	 
		        	 boolean is_primary=imppCursor.getInt(imppCursor.getColumnIndex(Im.IS_PRIMARY))==1;
		        	
		        	 int protocol=imppCursor.getInt(imppCursor.getColumnIndex(Im.PROTOCOL));
		        	 String customProtocol=imppCursor.getString(imppCursor.getColumnIndex(Im.CUSTOM_PROTOCOL));
		        	 
		        	 String customLabel=imppCursor.getString(imppCursor.getColumnIndex(Im.LABEL));
		        	 String groupSyncData1=imppCursor.getString(imppCursor.getColumnIndex(Im.SYNC1));
		        	 
		        	 CustomLabelSource labelSource=CustomLabelHelper.parseFromMultiPropertyStringStore(imppCursor.getString(imppCursor.getColumnIndex(Im.SYNC2)));
		        	 
		        	 String storedExperimentalTypeSyncData=imppCursor.getString(imppCursor.getColumnIndex(Im.SYNC3));
		        	 
		        	 // Only whether SYNC3 parses to a non-empty list matters; its contents are not
		        	 // used. The experimental type depends only on the protocol, and is set to
		        	 // null when the protocol has none.
		        	 if(MultiStringStore.TryParseDataString(storedExperimentalTypeSyncData).isEmpty()==false)
		        	 {
		        		impp.setKnownExperimentalType(Optional.getOrElse(vCardImppProtocolHelper.getKnownExperimentalTypeForProtocol(protocol), null));
		        	 }	        	 
		        	 
		        	 impp.setUriType(vCardImppProtocolHelper.GetImppProtocol(protocol, customProtocol));
		        	
		        	 if(version==vCardVersionEnum.FourZero)
		        	 {
		        		ArrayList<ISupportNoneStandardEnum<TypeParamEnumBaseV4>> params=TypeTovCardHelper.GetImppParamsV4(type);
		        		
		        		if(labelSource==CustomLabelSource.LabelFromType && StringUtilsNew.IsNullOrEmpty(customLabel)!=true)
		        		{
		            		ISupportNoneStandardEnum<TypeParamEnumBaseV4> unknown=NoneStaticEnumData.getUnknownType(TypeParamEnumBaseV4.home);
		            		
		            		unknown.getData().OverridevCardString(UnknownTypeHelper.prepareExperimentalLabelsForVCard(customLabel));
		            		
		            		params.add(unknown);
		        		}
		        		
		        		if(params.size()>0)
		        		{
		        			vCardParamType param=new vCardParamType<TypeParamEnumBaseV4>(TypeParamEnumBaseV4.home);
		        			
		        			param.getValue().addAll(params);
		        			
		        			impp.getParams().AddElement(param);            		
		        		}
		        		
		        		if(is_primary)
		        		{
		        			vCardParamPref preference=new vCardParamPref();
		        			preference.setValue(100);
		        			impp.getParams().AddElement(preference);
		        		}		        		
		        	 }
		        	 else if(version==vCardVersionEnum.ThreeZero)
		        	 {
		        		// Only 3.0 reaches this branch. 2.1 matches neither branch, so its IMPP
		        		// elements carry no TYPE or preference parameter.
		        		ArrayList<ISupportNoneStandardEnum<IMPPTypeEnumV3>> params=TypeTovCardHelper.GetImppParamsV3(type);
		        		
		        		if(labelSource==CustomLabelSource.LabelFromType && StringUtilsNew.IsNullOrEmpty(customLabel)!=true)
		        		{
		            		ISupportNoneStandardEnum<IMPPTypeEnumV3> unknown=NoneStaticEnumData.getUnknownType(IMPPTypeEnumV3.home);
		            		
		            		unknown.getData().OverridevCardString(UnknownTypeHelper.prepareExperimentalLabelsForVCard(customLabel));
		            		
		            		params.add(unknown);
		        		}

		        		if(params.size()>0 || is_primary)
		        		{
		        			vCardParamType param=new vCardParamType<IMPPTypeEnumV3>(IMPPTypeEnumV3.home);
		        			
		        			param.getValue().addAll(params);
		        			
		        			if(is_primary)
		        			{
		        				param.getValue().add(IMPPTypeEnumV3.pref);
		        			}		        			
		        			
		        			impp.getParams().AddElement(param);            		
		        		}
		        	 }
		        	 
		        	 if(labelSource==CustomLabelSource.LabelFromElementGroup)
		        	 {
		        		 String parsedLabelWhichMightBeNull=StringUtilsNew.ReturnStringOrNothing(customLabel);
		        		 
		        		 if(type==7)
		        		 {
		        			 parsedLabelWhichMightBeNull=XABLabelHelper.GetXABLabelTextForExport(KnownXABLabelEventTypes.Other);
		        		 } 
		        		 
		        		 // A label group is created only for type 0, the custom type value of
		        		 // Android's typed data columns, and only with a non-empty label. Without
		        		 // one, HandleMultiStoreElementGroups can still create a group from the
		        		 // SYNC1 data.
		        		 ElementGroup group=AddXABLabelToPreserveTheCustomLabel(type, 0, parsedLabelWhichMightBeNull, impp, fullcontent);	        		        		 
			         	
		        		 if(HandleMultiStoreElementGroups(fullcontent, groupSyncData1, impp,group)!=true)
		        		 {		        		
		        			 arrayList.AddElement(impp);
		        		 }
		        	 }
		        	 else
		        	 {
		        		 arrayList.AddElement(impp);
		        	 }
		         }
		         
		         if(arrayList.IsEmpty()!=true)
		         {
		        	 fullcontent.AddElement(arrayList);
		         }
		         
		         imppCursor.close(); 	
	}
	/**
	 * Exports Email rows as EMAIL elements. DATA is the address, and TYPE becomes version-specific
	 * TYPE values through TypeTovCardHelper. A LABEL is added as an unknown TYPE value when SYNC2
	 * reports LabelFromType. A primary row gets PREF 100 in 4.0 or a pref TYPE value in other
	 * versions. When SYNC2 reports LabelFromElementGroup, the element may end up in an element
	 * group instead of the plain list.
	 */
	private void ReadMail(vCardVersionEnum version,ContentResolver cr,vCard fullcontent,long rawContactID)
	{
		String[] projection = new String[] {
		        Email.DATA, 
		        Email.TYPE,
		        Email.SYNC1,
		        Email.SYNC2,
		        Email.LABEL,
		        Email.IS_PRIMARY
		};
		
        String whereclause=Email.RAW_CONTACT_ID+"=? AND "+Data.MIMETYPE+" = ?";
        String[] whereclauseElements=new String[]{Long.toString(rawContactID),Email.CONTENT_ITEM_TYPE};
        
		Cursor emailCursor = cr.query(Email.CONTENT_URI, projection, whereclause, whereclauseElements, null);         	
         
		vCardContainerArrayListGeneric<vCardEMail> arrayList=new vCardContainerArrayListGeneric<vCardEMail>(ElementType.EMailList, vCardEMail.class);
		
		while (emailCursor.moveToNext()) 
		{        	
			vCardEMail element=new vCardEMail();
        	
        	String value=emailCursor.getString(emailCursor.getColumnIndex(Email.DATA));
        	element.setEmail(value);
        	
        	String customLabel=emailCursor.getString(emailCursor.getColumnIndex(Email.LABEL));
        	int type   =emailCursor.getInt(emailCursor.getColumnIndex(Email.TYPE));
        	
        	boolean is_primary=emailCursor.getInt(emailCursor.getColumnIndex(Email.IS_PRIMARY))==1;
        	
        	String groupSyncData1=emailCursor.getString(emailCursor.getColumnIndex(Email.SYNC1));
        	CustomLabelSource labelSource=CustomLabelHelper.parseFromMultiPropertyStringStore(emailCursor.getString(emailCursor.getColumnIndex(Email.SYNC2)));
        	
        	if(version==vCardVersionEnum.FourZero)
        	{
        		ArrayList<ISupportNoneStandardEnum<TypeParamEnumBaseV4>> params=TypeTovCardHelper.GetMailParamsV4(type);
        		
        		if(labelSource==CustomLabelSource.LabelFromType && StringUtilsNew.IsNullOrEmpty(customLabel)!=true)
        		{
            		ISupportNoneStandardEnum<TypeParamEnumBaseV4> unknown=NoneStaticEnumData.getUnknownType(TypeParamEnumBaseV4.home); 
            		
            		unknown.getData().OverridevCardString(UnknownTypeHelper.prepareExperimentalLabelsForVCard(customLabel));
            		
            		params.add(unknown);
        		}
        		
        		if(params.size()>0)
        		{
        			vCardParamType param=new vCardParamType<TypeParamEnumBaseV4>(TypeParamEnumBaseV4.home);
        			
        			param.getValue().addAll(params);
        			
        			element.getParams().AddElement(param);            		
        		}
        		
        		if(is_primary)
        		{
        			vCardParamPref preference=new vCardParamPref();
        			preference.setValue(100);
        			element.getParams().AddElement(preference);
        		}        		
        	}
        	else
        	{
        		// vCard 3.0 and 2.1 share MailTypeEnumV3V2, so both versions take this branch.
        		ArrayList<ISupportNoneStandardEnum<MailTypeEnumV3V2>> params=TypeTovCardHelper.GetMailParamsV3V2(type);
        		
        		if(labelSource==CustomLabelSource.LabelFromType && StringUtilsNew.IsNullOrEmpty(customLabel)!=true)
        		{
            		ISupportNoneStandardEnum<MailTypeEnumV3V2> unknown=NoneStaticEnumData.getUnknownType(MailTypeEnumV3V2.home); 
            		
            		unknown.getData().OverridevCardString(UnknownTypeHelper.prepareExperimentalLabelsForVCard(customLabel));
            		
            		params.add(unknown);
        		}
        		
        		if(params.size()>0 || is_primary)
        		{
        			vCardParamType param=new vCardParamType<MailTypeEnumV3V2>(MailTypeEnumV3V2.home);
        			param.getValue().addAll(params);
        			
        			if(is_primary)
        			{
        				param.getValue().add(MailTypeEnumV3V2.pref);
        			}
        			
        			element.getParams().AddElement(param);            		
        		}
        	}
        	        	
        	if(labelSource==CustomLabelSource.LabelFromElementGroup)
        	{
        		String emailLabel=StringUtilsNew.ReturnStringOrNothing(customLabel);
        		
        		if(type==Email.TYPE_OTHER)
        		{
        			emailLabel=XABLabelHelper.GetXABLabelTextForExport(KnownXABLabelEventTypes.Other);
        		}
        		
        		// Type 0, the Android custom type value, is the type that triggers the XAB label
        		// group for email. The element goes to the plain list only if neither this call
        		// nor HandleMultiStoreElementGroups placed it in a group.
        		ElementGroup addedXABGroup=AddXABLabelToPreserveTheCustomLabel(type, 0, emailLabel, element,fullcontent);
        		
        		if(HandleMultiStoreElementGroups(fullcontent, groupSyncData1, element, addedXABGroup)!=true)
        		{
        			arrayList.AddElement(element);
        		}
        	}
        	else
        	{
        		arrayList.AddElement(element);
        	}
		}
		
		if(arrayList.IsEmpty()!=true)
		{
			fullcontent.AddElement(arrayList);
		}

        emailCursor.close();
	}
	/**
	 * Collects the titles of every group the raw contact belongs to into a single CATEGORIES
	 * element, skipping group IDs whose title is missing or empty. Example: memberships in groups
	 * titled Family and Work give one element with two categories. Output is produced only for 3.0
	 * and 2.1; for 4.0 the membership query runs but nothing is added.
	 */
	private void ReadMapCategories(vCardVersionEnum versionToUse,ContentResolver cr,vCard fullcontent,long rawContactID)
	{
		String[] projection = 
		{
				GroupMembership.GROUP_ROW_ID
		};
        
		String whereclause=GroupMembership.RAW_CONTACT_ID +"=? AND "+Data.MIMETYPE+" = ?";
		String[] whereclauseElements=new String[]{ Long.toString(rawContactID), GroupMembership.CONTENT_ITEM_TYPE};
		
		Cursor categoriesCursor=cr.query(Data.CONTENT_URI, projection, whereclause, whereclauseElements, null);
        
		if(versionToUse==vCardVersionEnum.ThreeZero || versionToUse==vCardVersionEnum.TwoOne)
        {
			vCardContainerArrayListGeneric<vCardCategories> arrayList=new vCardContainerArrayListGeneric<vCardCategories>(ElementType.CategoriesList, vCardCategories.class);
			
			vCardCategories categories=new vCardCategories();
			
	        while (categoriesCursor.moveToNext()) 
	        {
	        	// Each membership row triggers one more provider query to turn the group row ID
	        	// into its title.
	        	String groupName=this.ReadGroupName(categoriesCursor.getLong(categoriesCursor.getColumnIndex(GroupMembership.GROUP_ROW_ID)));

	        	if(StringUtilsNew.IsNullOrEmpty(groupName)!=true)
	        	{
	        		categories.addCategory(groupName);
	        	}
	        }
	        
	        // The container is attached only when at least one title was found, so a contact in no
	        // named group gets no CATEGORIES element.
	        if(categories.hasCategories()==true)
	        {
				arrayList.AddElement(categories);
		        
		        fullcontent.AddElement(arrayList);
	        }
        }
		
        categoriesCursor.close();
	}
	/**
	 * Builds the structured N property from StructuredName rows. Given, middle and family names
	 * fall back to their phonetic forms when empty, and prefix and suffix are copied as they are.
	 * Each non-empty phonetic part is also added to the card as its own phonetic name element. If
	 * several rows give names, the list is shrunk to one entry; if none do, an empty vCardName is
	 * added.
	 */
	private void ReadName(vCardVersionEnum version,ContentResolver cr,vCard fullcontent,long rawContactID)
	{
		String[] projection = 
		{
				StructuredName.PREFIX,
				StructuredName.GIVEN_NAME,
				StructuredName.FAMILY_NAME,
				StructuredName.MIDDLE_NAME,
				StructuredName.SUFFIX,
				StructuredName.PHONETIC_GIVEN_NAME,
				StructuredName.PHONETIC_FAMILY_NAME,
				StructuredName.PHONETIC_MIDDLE_NAME,
				StructuredName.IS_PRIMARY
		};
		
		String whereclause=StructuredName.RAW_CONTACT_ID +"=? AND "+Data.MIMETYPE+" = ?";
		String[] whereclauseElements=new String[]{ Long.toString(rawContactID), StructuredName.CONTENT_ITEM_TYPE};
		
		Cursor nameCursor=cr.query(Data.CONTENT_URI, projection, whereclause, whereclauseElements, null);
        
		vCardContainerArrayListGeneric<vCardName> arrayList=new vCardContainerArrayListGeneric<vCardName>(ElementType.NameList, vCardName.class);
		
		while (nameCursor.moveToNext()) 
		{       	
	        	vCardName element=new vCardName();
	        	
	        	String middleName=nameCursor.getString(nameCursor.getColumnIndex(StructuredName.MIDDLE_NAME));
	        	String firstname=nameCursor.getString(nameCursor.getColumnIndex(StructuredName.GIVEN_NAME));
	        	String lastname =nameCursor.getString(nameCursor.getColumnIndex(StructuredName.FAMILY_NAME));
	        	String prefix=nameCursor.getString(nameCursor.getColumnIndex(StructuredName.PREFIX));
	        	String suffix=nameCursor.getString(nameCursor.getColumnIndex(StructuredName.SUFFIX));
	        	
	        	String phoneticGivenName=nameCursor.getString(nameCursor.getColumnIndex(StructuredName.PHONETIC_GIVEN_NAME));
	        	String phoneticMiddleName=nameCursor.getString(nameCursor.getColumnIndex(StructuredName.PHONETIC_MIDDLE_NAME));
	        	String phoneticFamiNNameName=nameCursor.getString(nameCursor.getColumnIndex(StructuredName.PHONETIC_FAMILY_NAME));
	        	
	        	// Each part comes from returnFristNoneEmptyOrNull, with the real column value
	        	// passed first and the phonetic value second.
	        	element.setAdditionalNames(StringUtilsNew.returnFristNoneEmptyOrNull(middleName, phoneticMiddleName));
	        	element.setFirstName(StringUtilsNew.returnFristNoneEmptyOrNull(firstname,phoneticGivenName));
	        	element.setLastName(StringUtilsNew.returnFristNoneEmptyOrNull(lastname, phoneticFamiNNameName));
	        	
	        	element.setHonorificPrefixes(prefix);
	        	element.setHonorificSuffixes(suffix);
	        	
	        	boolean is_primary=nameCursor.getInt(nameCursor.getColumnIndex(StructuredName.IS_PRIMARY))==1;
	        	
	        	if(version==vCardVersionEnum.FourZero && is_primary==true)
	        	{
	    			vCardParamPref pref=new vCardParamPref();
	    			pref.setValue(100);
	    			element.getParams().AddElement(pref);
	        	}

	        	// Rows with no first, last or middle name are logged and left out of the N list,
	        	// but their phonetic elements below are still added to the card.
	        	if(element.hasFirstLastOrMiddleName())
	        	{
	        		arrayList.AddElement(element);
	        	}
	        	else 
	        	{
					MyLogger.Log(MessageType.Info,"Contact export found empty name.");
				}

				if(StringUtilsNew.IsNullOrEmpty(phoneticGivenName)!=true)
				{
					vCardPhoneticNameFirst namePhoneticFirstName=new vCardPhoneticNameFirst();
					namePhoneticFirstName.setName(phoneticGivenName);
					fullcontent.AddElement(namePhoneticFirstName);
				}
				
				if(StringUtilsNew.IsNullOrEmpty(phoneticMiddleName)!=true)
				{
					vCardPhoneticNameMiddle middle=new vCardPhoneticNameMiddle();
					middle.setName(phoneticMiddleName);
					fullcontent.AddElement(middle);
				}
				
				if(StringUtilsNew.IsNullOrEmpty(phoneticFamiNNameName)!=true)
				{
					vCardPhoneticNameLast lastPhoneticName=new vCardPhoneticNameLast();
					lastPhoneticName.setName(phoneticFamiNNameName);
					fullcontent.AddElement(lastPhoneticName);
				}
		}
         
        if(arrayList.IsEmpty()!=true)
        {
        	// tryShrinkToOneEntry returning true means extra entries were dropped; the log records
        	// that only the first name was kept.
        	if(arrayList.tryShrinkToOneEntry())
        	{
        		MyLogger.Info("Somehow the android database contained more than one name entry, preserving only the first one");
        	}
        	
        	fullcontent.AddElement(arrayList);
        }
        else
        {
			// An empty N element is added when no usable row exists, so an N list is present after
			// normal completion; N is a required property in 3.0 vCards.
			arrayList.AddElement(new vCardName());
			fullcontent.AddElement(arrayList);
        }
        
		nameCursor.close();	
	}
	/**
	 * Exports each Nickname row as its own NICKNAME element holding a single value. In 4.0 a
	 * primary row gets PREF 100.
	 */
	private void ReadNickname(vCardVersionEnum versionToUse,ContentResolver cr,vCard fullcontent, long rawContactID)
	{
		String[] projection = 
		{
				Nickname.NAME,
				Nickname.IS_PRIMARY
		};
		
        String whereclause=Nickname.RAW_CONTACT_ID+"=? AND "+Data.MIMETYPE+" = ?";
        String[] whereclauseElements=new String[]{Long.toString(rawContactID),Nickname.CONTENT_ITEM_TYPE};
        
		Cursor nicknameCursor = cr.query(Data.CONTENT_URI, projection, whereclause, whereclauseElements, null);         	
         
		vCardContainerArrayListGeneric<vCardNickName> arrayList=new vCardContainerArrayListGeneric<vCardNickName>(ElementType.NickNameList, vCardNickName.class);
		
         while (nicknameCursor.moveToNext()) 
         {       
        		String value=nicknameCursor.getString(nicknameCursor.getColumnIndex(Nickname.NAME));
        		
        		// Null or empty nicknames are logged and skipped, so IS_PRIMARY is read only for
        		// rows that produce an element.
        		if(StringUtilsNew.IsNullOrEmpty(value))
        		{
					MyLogger.Log(MessageType.Info,"Found empty or null nickname during contact export - is ignored.");
        		}
        		else
        		{
	        		vCardNickName element=new vCardNickName();
	        		
	        		element.getNicknames().add(value);
	        		
		        	boolean is_primary=nicknameCursor.getInt(nicknameCursor.getColumnIndex(Nickname.IS_PRIMARY))==1;
		        	
		        	if(versionToUse==vCardVersionEnum.FourZero && is_primary==true)
		        	{
		    			vCardParamPref pref=new vCardParamPref();
		    			pref.setValue(100);
		    			element.getParams().AddElement(pref);
		        	}
		        	
		        	arrayList.AddElement(element);
        		}
         }
         
         if(arrayList.IsEmpty()!=true)
         {
        	 fullcontent.AddElement(arrayList);
         }
         
		nicknameCursor.close();  	
	}
	/**
	 * Exports Note rows as NOTE elements. The line-break format is read from settings once per
	 * call and applied to every note. In 4.0 a primary row gets PREF 100.
	 */
	private void ReadNote(vCardVersionEnum versionToUse,ContentResolver cr,vCard fullcontent, long rawContactID) 
	{
		BreakFormat breakFormat=AppState.getInstance().getSettings().UseAlterantiveLineBreak();
		
		String[] projection = 
		{
			Note.NOTE,
			Data.IS_PRIMARY
		};
		
        String whereclause= Note.RAW_CONTACT_ID+"=? AND "+Data.MIMETYPE+" = ?";
        String[] whereclauseElements=new String[]{Long.toString(rawContactID),Note.CONTENT_ITEM_TYPE};
        
		Cursor noteCursor = cr.query(Data.CONTENT_URI, projection, whereclause, whereclauseElements, null);         	

		vCardContainerArrayListGeneric<vCardNote> arrayList=new vCardContainerArrayListGeneric<vCardNote>(ElementType.NoteList, vCardNote.class);
		
         while (noteCursor.moveToNext()) 
         {       
        	 String data=noteCursor.getString(noteCursor.getColumnIndex(Note.NOTE));
        	 
        	 vCardNote note=new vCardNote();
        	 
        	 note.setBreakFormatForText(breakFormat);
        	 note.setNote(data);
        	 
        	 
        	 boolean is_primary=noteCursor.getInt(noteCursor.getColumnIndex(Data.IS_PRIMARY))==1;
        	 
        	 if(versionToUse==vCardVersionEnum.FourZero && is_primary==true)
        	 {
    			 vCardParamPref pref=new vCardParamPref();
    			 pref.setValue(100);
    			 note.getParams().AddElement(pref);
        	 }
        	        	
        	 // An element is built for empty notes too, but only notes with non-empty text are
        	 // added to the list.
        	 if(StringUtilsNew.IsNullOrEmpty(data)!=true)
        	 {
        		 arrayList.AddElement(note);
        	 }
         }
         
         if(arrayList.IsEmpty()!=true)
         {
        	 fullcontent.AddElement(arrayList);
         }
         
		noteCursor.close();
	}
	/**
	 * Exports Organization rows as ORG elements with three components in a fixed order: company,
	 * department, office location. Each null part becomes whatever ReturnStringOrNothing returns,
	 * so positions never shift. Rows where all three parts are empty are ignored. In 4.0 the TYPE
	 * values come from GetOrgParamsV4 and a primary row gets PREF 100; older versions get no
	 * parameters.
	 */
	private void ReadOrganization(vCardVersionEnum version,ContentResolver cr,vCard fullcontent, long rawContactID)
	{
		String[] projection = 
		{
			Organization.COMPANY,
			Organization.DEPARTMENT,
			Organization.OFFICE_LOCATION,
			Organization.TYPE,
			Organization.IS_PRIMARY
		};
		
        String whereclause= Organization.RAW_CONTACT_ID+"=? AND "+Data.MIMETYPE+" = ?";
        String[] whereclauseElements=new String[]{Long.toString(rawContactID),Organization.CONTENT_ITEM_TYPE};
        
		Cursor organizationCursor = cr.query(Data.CONTENT_URI, projection, whereclause, whereclauseElements, null);         	

		vCardContainerArrayListGeneric<vCardOrg> arrayList=new vCardContainerArrayListGeneric<vCardOrg>(ElementType.OrgList, vCardOrg.class);
		
		while (organizationCursor.moveToNext()) 
        {
			String company= organizationCursor.getString(organizationCursor.getColumnIndex(Organization.COMPANY));
			String department = organizationCursor.getString(organizationCursor.getColumnIndex(Organization.DEPARTMENT));
			String office = organizationCursor.getString(organizationCursor.getColumnIndex(Organization.OFFICE_LOCATION));
			
			int type=organizationCursor.getInt(organizationCursor.getColumnIndex(Organization.TYPE));
			
			boolean is_primary=organizationCursor.getInt(organizationCursor.getColumnIndex(Organization.IS_PRIMARY))==1;
			
			// IsAllNullOrEmpty returning false means at least one of the three parts has text.
			if(StringUtilsNew.IsAllNullOrEmpty(company,department,office)==false)
			{
				vCardOrg orgelement=new vCardOrg();
				
				orgelement.addOrgDetail(StringUtilsNew.ReturnStringOrNothing(company));
				orgelement.addOrgDetail(StringUtilsNew.ReturnStringOrNothing(department));
				orgelement.addOrgDetail(StringUtilsNew.ReturnStringOrNothing(office));
				
		        if(version==vCardVersionEnum.FourZero)
		        {
		        	ArrayList<TypeParamEnumBaseV4> paramList=TypeTovCardHelper.GetOrgParamsV4(type);
		        	
		        	if(paramList.size()>0)
		        	{
		        		vCardParamType element=new vCardParamType<TypeParamEnumBaseV4>(TypeParamEnumBaseV4.home);
		        		element.getValue().addAll(paramList);
		        		
		        		orgelement.getParams().AddElement(element);
		        	}
		        	
		            if(is_primary==true)
		            {
		            	vCardParamPref pref=new vCardParamPref();
		                pref.setValue(100);	                
		                orgelement.getParams().AddElement(pref);
		            }
		        }
		        // This test checks only for null, not for empty text. A row with both company and
		        // department null is logged and dropped even if it has an office location, while
		        // an empty company string still lets the row through.
		        if((company!=null || department!=null))
				{
		        	arrayList.AddElement(orgelement);
				}
				else
				{
					MyLogger.Log(MessageType.Info,"Export of contact found emtpy organizer.");
				}
			}
        }
		
        if(arrayList.IsEmpty()!=true)
        {
        	fullcontent.AddElement(arrayList);
        }

		organizationCursor.close();
	} 	 
	/**
	 * Exports each Photo row as a PHOTO element, choosing between the provider images and a photo
	 * stored in SYNC2 as Base64 with its format in SYNC3. The chosen bytes are converted to the
	 * target format when needed and Base64-encoded. 4.0 writes a data string with a media type;
	 * other versions write the Base64 text with ENCODING and TYPE parameters.
	 */
	private void ReadPhoto(vCardVersionEnum versionToUse,ContentResolver cr,vCard fullcontent,long rawContactID)
	{
		String[] projection = 
		{
			Photo.PHOTO,
			Photo.SYNC2, 
			Photo.SYNC3,
			Photo.DATA_VERSION,
			Photo.IS_PRIMARY
		};
		
        String whereclause= Photo.RAW_CONTACT_ID+"=? AND "+Data.MIMETYPE+" = ?";
        String[] whereclauseElements=new String[]{Long.toString(rawContactID),Photo.CONTENT_ITEM_TYPE};
        
		Cursor photoCursor = cr.query(Data.CONTENT_URI, projection, whereclause, whereclauseElements, null);         	

		// The lossless setting is read once per call and fixes the default target format for every
		// row.
		boolean losslessCompression=AppState.getInstance().getSettings().UseLosslessPhotoCompression();		
		
		vCardContainerArrayListGeneric<vCardPhoto> arrayList=new vCardContainerArrayListGeneric<vCardPhoto>(ElementType.PHOTOList, vCardPhoto.class);
		
         while (photoCursor.moveToNext()) 
         {       
        	 	byte[] thumbnailImage=photoCursor.getBlob(photoCursor.getColumnIndex(Photo.PHOTO));
        	 	
        	 	byte[] largeImage=null;
        	 	
        	 	// The display photo is fetched by raw contact ID, not per row, so every Photo row
        	 	// of the contact gets the same large image.
        	 	largeImage=PhotoHelper.openDisplayPhotoMinAPI14(rawContactID);
        	 		
        	 	int versionFromDB=photoCursor.getInt(photoCursor.getColumnIndex(Photo.DATA_VERSION));
        	 	
        	 	PhotoDataFormat dataFormat=PhotoDataFormat.Unknown;
        	 	
        	 	MyLogger.Debug("Photo export data, thumbnail size:"+(thumbnailImage==null?"Was null":thumbnailImage.length)+" largePhotoSize:"+(largeImage==null?"Was null":largeImage.length));
        	 		
        	 	// PNG is the target when the lossless setting is on and JPEG when it is off. An
        	 	// accepted stored photo below replaces this with its own stored format.
        	 	if(losslessCompression)
        	 	{
        	 		dataFormat=PhotoDataFormat.PNG;
        	 	}
        	 	else
        	 	{
        	 		dataFormat=PhotoDataFormat.JPEG;
        	 	}
        	 		
	        		String photoStringValueData=photoCursor.getString(photoCursor.getColumnIndex(Photo.SYNC2));        	 		
	        		String photoStringValueDataFormat=photoCursor.getString(photoCursor.getColumnIndex(Photo.SYNC3));        	 		
	        		boolean is_primary=photoCursor.getInt(photoCursor.getColumnIndex(Photo.IS_PRIMARY))==1;
	        		        	 		
	        		// Starts as the larger of the display photo and the thumbnail; it is replaced
	        		// when the stored photo is accepted below.
	        		byte[] largeOrThumbnailImage=largerNonNull(largeImage, thumbnailImage);
	        		
	        		boolean preferLargeOrThumnailPhoto=true;
	        		
        	 		// The stored photo is considered only when DATA_VERSION is 1 and both SYNC2
        	 		// and SYNC3 are non-empty.
        	 		if(versionFromDB==1 && StringUtilsNew.IsNullOrEmpty(photoStringValueData)!=true && StringUtilsNew.IsNullOrEmpty(photoStringValueDataFormat)!=true)
        	 		{
        	 			byte[] decodedImage=Base64Helper.DecodeBase64(photoStringValueData);        	 			
        	 			PhotoDataFormat formatFromDB= PhotoDataFormat.Unknown.fromTextRepresentation(photoStringValueDataFormat);
	        			
        	 			boolean acceptPreservedPhotodata=false;
	        			
	        			// A failed Base64 decode or an Unknown stored format leaves the stored
	        			// photo unused, and the provider images are used instead.
	        			if(decodedImage!=null && formatFromDB!=PhotoDataFormat.Unknown)
	        			{
	        				// A null thumbnail counts as zero bytes, so in that case any non-empty
	        				// stored image is accepted.
	        				int largeThumbnailBytes=NullHelper.coalesce(thumbnailImage,new byte[]{}).length;
	        				int preservedImageBytes=decodedImage.length;
	        				
	        				// Uses integer division. Example: a 9001-byte thumbnail gives a
	        				// threshold of 4500, so a stored image of 4500 bytes is rejected and
	        				// one of 4501 is accepted.
	        				acceptPreservedPhotodata=preservedImageBytes>(largeThumbnailBytes/2);
	        				
	        				if(acceptPreservedPhotodata!=true)
	        				{
	        					MyLogger.Debug("We are not using the preserved photo. Thumbnail Size: "+largeThumbnailBytes+" preserved Size: "+preservedImageBytes);
	        				}	        				
	        			}
	        			
	        			if(acceptPreservedPhotodata)
	        			{
	        				MyLogger.Debug("Using preserved photo, size:"+ decodedImage.length);
	        				preferLargeOrThumnailPhoto=false;
	        				largeOrThumbnailImage=decodedImage;
	        				dataFormat=formatFromDB;
                		}
                	} 
	        		
	        		// Format conversion applies only to the provider images; an accepted stored
	        		// photo is exported exactly as it was stored.
	        		if(preferLargeOrThumnailPhoto)
	        		{
	        			
            	 		if(dataFormat==PhotoDataFormat.PNG)
                    	{
            	 			// Conversion is skipped only when PreservePhotoFromContactDBIfPossible
            	 			// is on and the bytes are already PNG; with the setting off, every
            	 			// image is re-encoded.
            	 			if(!AppState.getInstance().getSettings().PreservePhotoFromContactDBIfPossible() || PhotoHelper.isPng(largeOrThumbnailImage)!=true)
                    		{
	                    		largeOrThumbnailImage=PhotoHelper.ConvertImageToPng(largeOrThumbnailImage);
	                    		MyLogger.Warn("Converting photo to PNG");
                    		}
                    			
                    	}
                    	else if(dataFormat==PhotoDataFormat.JPEG)
                    	{
	            	 		if(!AppState.getInstance().getSettings().PreservePhotoFromContactDBIfPossible() || PhotoHelper.isJpeg(largeOrThumbnailImage)!=true)
	                    	{
	                    		// JPEG re-encoding uses the compression quality set in settings.
	                    		largeOrThumbnailImage=PhotoHelper.ConvertImageToJpeg(largeOrThumbnailImage,AppState.getInstance().getSettings().ContactPhotoCompressionQuality());
	                    		MyLogger.Warn("Converting photo to JPEG");
	            	 		}
                    	}
	        		}
            		
        	 		// A row that has no image from any source produces no element.
        	 		if(largeOrThumbnailImage!=null)
        	 		{
        	 			vCardPhoto element =new vCardPhoto();
            		
        	 			String photoValue=Base64Helper.EncodeBase64(largeOrThumbnailImage);
        	 			MyLogger.Debug("Finally used photo, size:"+largeOrThumbnailImage.length);
        	 			
        	 			// 4.0 puts the image inside the value as a data string built by
        	 			// DataMediaType, with the media type taken from the chosen format. 3.0 and
        	 			// 2.1 keep the plain Base64 text as the value and describe it through
        	 			// parameters.
        	 			if(versionToUse==vCardVersionEnum.FourZero)
                    	{
        	 				if(is_primary)
                    		{
	                    		vCardParamPref pref=new vCardParamPref();
	                    		pref.setValue(100);
	                            element.getParams().AddElement(pref);
                    		}
                            
            	 			DataMediaType dataMediaType=new DataMediaType();

	            	 		dataMediaType.setFoundData(true);
	            	 		dataMediaType.setBase64(true);
	            	 		dataMediaType.setData(photoValue);
	            	 		dataMediaType.setFoundDataMediatype(true);
	            	 				
	            	 		if(dataFormat==PhotoDataFormat.PNG)
	                    	{
	            	 			dataMediaType.setMediatype("image/png");
	                    	}
	                    	else if(dataFormat==PhotoDataFormat.JPEG)
	                    	{
	                    		dataMediaType.setMediatype("image/jpeg");
	            	 		}
	            	 		
	            	 		element.setValue(dataMediaType.tovCardDataString());
                    	}
            	 		else
            	 		{
	            	 		vCardParamEncoding encode=new vCardParamEncoding();
	                        
	                        // 3.0 output names the encoding b; every other version except 4.0 gets
	                        // base64.
	                        if(versionToUse==vCardVersionEnum.ThreeZero)
	                        {
	                        	encode.setEncoding(EncodingTypeEnum.b);
	                        }
	                        else
	                        {
	                        	encode.setEncoding(EncodingTypeEnum.base64);
	                        }
	            	 		
	                        element.getParams().AddElement(encode);
	                        
	                        vCardParamType type=new vCardParamType<PhotoTypeEnum>(PhotoTypeEnum.JPEG);
	                        
	                        // The TYPE parameter receives PNG or JPEG to match the format the
	                        // bytes were encoded in.
	                        if(dataFormat==PhotoDataFormat.PNG)
	                    	{
	                        	type.getValue().add(PhotoTypeEnum.PNG);
	                    	}
	                    	else if(dataFormat==PhotoDataFormat.JPEG)
	                    	{
	                    		type.getValue().add(PhotoTypeEnum.JPEG);
	                    	}
	                        
	                        element.getParams().AddElement(type);
	                         
	                        element.setValue(photoValue);
	            	 	}
		        					                        
	                    arrayList.AddElement(element);
        	 		}
        	 }
         
         if(arrayList.IsEmpty()!=true)
         {
        	 fullcontent.AddElement(arrayList);
         }
         
        photoCursor.close();        
	}
	/**
	 * Exports Relation rows that have a non-null NAME. In 4.0 they become RELATED elements
	 * following the shared label rules, including the element-group path with 0 as the triggering
	 * type. In 3.0 they become experimental related elements in a separate list without group
	 * handling. 2.1 exports no relations.
	 */
	private void ReadRelation(vCardVersionEnum versionToUse,ContentResolver cr,vCard fullcontent,long rawContactID) 
	{
		String[] projection = 
		{
			Relation.TYPE,
			Relation.NAME,
			Relation.LABEL,
			Relation.SYNC1,
			Relation.SYNC2,
			Data.IS_PRIMARY
	
		};
		
        String whereclause= Relation.RAW_CONTACT_ID+"=? AND "+Data.MIMETYPE+" = ?";
        String[] whereclauseElements=new String[]{Long.toString(rawContactID),Relation.CONTENT_ITEM_TYPE};
        
		Cursor relationCursor = cr.query(Data.CONTENT_URI, projection, whereclause, whereclauseElements, null);         	
		 
		vCardContainerArrayListGeneric<vCardRelated> list=new vCardContainerArrayListGeneric<vCardRelated>(ElementType.RelatedList, vCardRelated.class);
		// The experimental list has its own element type from ContactSyncExperimentalElementType,
		// separate from the standard RelatedList, and each list is attached to the card on its
		// own.
		vCardContainerArrayListGeneric<vCardRelatedExperimental> experimentalList=new vCardContainerArrayListGeneric<vCardRelatedExperimental>(ContactSyncExperimentalElementType.XMinusContactSyncMinusRelatedList, vCardRelatedExperimental.class);
		 
        while (relationCursor.moveToNext()) 
        {	
        	String relationname = relationCursor.getString(relationCursor.getColumnIndex(Relation.NAME));        	 

        	boolean is_primary=relationCursor.getInt(relationCursor.getColumnIndex(Data.IS_PRIMARY))==1;
        	
        	int type=relationCursor.getInt(relationCursor.getColumnIndex(Relation.TYPE));
        	String customLabel=relationCursor.getString(relationCursor.getColumnIndex(Relation.LABEL));
        	        	
        	String groupSyncData1=relationCursor.getString(relationCursor.getColumnIndex(Relation.SYNC1));
        	String groupSyncData2=relationCursor.getString(relationCursor.getColumnIndex(Relation.SYNC2));
        	
        	// Rows without a NAME are dropped before any version handling, whatever their type or
        	// label.
        	if(relationname != null)
        	{
        		if(versionToUse==vCardVersionEnum.FourZero)
        		{
        			// SYNC2 is parsed only on the 4.0 path; the 3.0 path passes the label to
        			// GetRelationParamsV4 directly.
        			CustomLabelSource labelSource=CustomLabelHelper.parseFromMultiPropertyStringStore(groupSyncData2);

        			vCardRelated element=new vCardRelated();
        			element.setValue(relationname);
        			
        			ArrayList<ISupportNoneStandardEnum<RelatedTypeParamEnumV4>> params=TypeTovCardHelper.GetRelationParamsV4(type,null);
        			
	        		if(labelSource==CustomLabelSource.LabelFromType && StringUtilsNew.IsNullOrEmpty(customLabel)!=true)
	        		{
	            		ISupportNoneStandardEnum<RelatedTypeParamEnumV4> unknown=NoneStaticEnumData.getUnknownType(RelatedTypeParamEnumV4.acquaintance); 
	            		
	            		unknown.getData().OverridevCardString(UnknownTypeHelper.prepareExperimentalLabelsForVCard(customLabel));
	            		
	            		params.add(unknown);
	        		}
	        		
	        		if(params.size()>0)
	        		{
	        			vCardParamType param=new vCardParamType<RelatedTypeParamEnumV4>(RelatedTypeParamEnumV4.me);
	        			
	        			param.getValue().addAll(params);
	        			
	        			element.getParams().AddElement(param);            		
	        		}
	        		
	        		if(is_primary)
	        		{
	        			vCardParamPref preference=new vCardParamPref();
	        			preference.setValue(100);
	        			element.getParams().AddElement(preference);
	        		}

	        		if(labelSource==CustomLabelSource.LabelFromElementGroup)
		        	{
	        			ElementGroup addedXABGroup=AddXABLabelToPreserveTheCustomLabel(type, 0, customLabel, element, fullcontent);
	        			
	        			if(HandleMultiStoreElementGroups(fullcontent,groupSyncData1,element,addedXABGroup)!=true)
	        			{
	        				list.AddElement(element);
	        			}
		        	}
	        		else
	        		{
	        			list.AddElement(element);
	        		}
        		}
        		else if(versionToUse==vCardVersionEnum.ThreeZero)
        		{
        			vCardRelatedExperimental element=new vCardRelatedExperimental();
        			element.setValue(relationname);
        			
        			// In 3.0 the LABEL goes straight into GetRelationParamsV4 instead of being
        			// added as an unknown type, and a primary row gets PREF 100 as a separate
        			// parameter.
        			ArrayList<ISupportNoneStandardEnum<RelatedTypeParamEnumV4>> params=TypeTovCardHelper.GetRelationParamsV4(type,customLabel);
        			
	        		if(params.size()>0)
	        		{
	        			vCardParamType param=new vCardParamType<RelatedTypeParamEnumV4>(RelatedTypeParamEnumV4.me);
	        			
	        			param.getValue().addAll(params);
	        			
	        			element.getParams().AddElement(param);            		
	        		}
	        		
	        		if(is_primary)
	        		{
	        			vCardParamPref preference=new vCardParamPref();
	        			preference.setValue(100);
	        			element.getParams().AddElement(preference);
	        		}
	        		
	        		experimentalList.AddElement(element);   
        		}  		
        	}
        } 
        
        if(list.IsEmpty()!=true)
        {
        	fullcontent.AddElement(list);
        }
        
        if(experimentalList.IsEmpty()!=true)
        {
        	fullcontent.AddElement(experimentalList);
        }
        
        relationCursor.close();	
	}
	/**
	 * Exports the JOB_DESCRIPTION of each Organization row as a ROLE element. In 4.0 the TYPE
	 * values come from GetOrgParamsV4, the same mapping ORG and TITLE use, and a primary row gets
	 * PREF 100.
	 */
	private void ReadRole(vCardVersionEnum versionToUse,ContentResolver cr,vCard fullcontent,long rawContactID) 
	{
		String[] projection = 
		{
			Organization.JOB_DESCRIPTION,
			Organization.TYPE,
			Organization.IS_PRIMARY
		};
		
        String whereclause= Organization.RAW_CONTACT_ID+"=? AND "+Data.MIMETYPE+" = ?";
        String[] whereclauseElements=new String[]{Long.toString(rawContactID),Organization.CONTENT_ITEM_TYPE};
        
		Cursor roleCursor = cr.query(Data.CONTENT_URI, projection, whereclause, whereclauseElements, null);         	

		vCardContainerArrayListGeneric<vCardRole> arrayList=new vCardContainerArrayListGeneric<vCardRole>(ElementType.RoleList, vCardRole.class);

         while (roleCursor.moveToNext()) 
         {       
        	 String value=roleCursor.getString(roleCursor.getColumnIndex(Organization.JOB_DESCRIPTION));
        	 int type=roleCursor.getInt(roleCursor.getColumnIndex(Organization.TYPE));
        	 boolean is_primary=roleCursor.getInt(roleCursor.getColumnIndex(Organization.IS_PRIMARY))==1;
        	 
        	 vCardRole role=new vCardRole();
        	 role.setRole(StringUtilsNew.ReturnStringOrNothing(value));
        	 
        	 if(versionToUse==vCardVersionEnum.FourZero)
	         {
        		 	ArrayList<TypeParamEnumBaseV4> paramList=TypeTovCardHelper.GetOrgParamsV4(type);
	
        		 	if(paramList.size()>0)
        		 	{
        		 		vCardParamType element=new vCardParamType<TypeParamEnumBaseV4>(TypeParamEnumBaseV4.home);
        		 		element.getValue().addAll(paramList);
        		 		
        		 		role.getParams().AddElement(element);
        		 	}
        		 	
		            if(is_primary==true)
		            {
		            	vCardParamPref pref=new vCardParamPref();
		                pref.setValue(100);	                
		                role.getParams().AddElement(pref);
		            }
	         }
        	 
        	 // Empty descriptions are logged and skipped, although their role element and
        	 // parameters were already built.
        	 if(StringUtilsNew.IsNullOrEmpty(value)!=true)
        	 {
        		 arrayList.AddElement(role);
        	 }
        	 else
        	 {
					MyLogger.Log(MessageType.Info,"Export of contact found emtpy role.");
        	 }
         }
         
         if(arrayList.IsEmpty()!=true)
         {
        	 fullcontent.AddElement(arrayList);
         }

		roleCursor.close();
	} 
	/**
	 * Exports SipAddress rows. 4.0 writes each address as an IMPP element with URI type sip; other
	 * versions write a vCardXSIP experimental element in an X-SIP list.
	 */
	private void ReadSIP(vCardVersionEnum versionToUse,ContentResolver cr,vCard fullcontent,long rawContactID)
	{
		// Returns before any query when XSIPAndroidSupport reports no SIP support, so no SIP
		// entries are produced.
		if(XSIPAndroidSupport.doesDeviceSupportSIP()==false)
		{
			return;
		}
		
		String[] projection = 
		{
				SipAddress.SIP_ADDRESS,
				SipAddress.LABEL,
				SipAddress.SYNC1,
				SipAddress.IS_PRIMARY
		};

		String whereclause=SipAddress.RAW_CONTACT_ID+"=? AND "+Data.MIMETYPE+" = ?";
        String[] whereclauseElements=new String[]{Long.toString(rawContactID),SipAddress.CONTENT_ITEM_TYPE};
        
		Cursor sipCursor = cr.query(Data.CONTENT_URI, projection, whereclause, whereclauseElements, null);         

		// Declared with a wildcard so either container type can be assigned; each loop casts it
		// back to its concrete type to add elements.
		vCardContainerArrayListGeneric<?> arrayList;
		 
		if(versionToUse==vCardVersionEnum.FourZero)
		{
			arrayList=new vCardContainerArrayListGeneric<vCardIMPP>(ElementType.IMPPList, vCardIMPP.class);
			
			 while (sipCursor.moveToNext()) 
	         {       
	        	 String data=sipCursor.getString(sipCursor.getColumnIndex(SipAddress.SIP_ADDRESS));
	        	 
	        	 vCardIMPP element=new vCardIMPP();
	        	 element.setUri(data);
	        	 element.setUriType("sip");
	        	 
	        	 ((vCardContainerArrayListGeneric<vCardIMPP>)arrayList).AddElement(element);
	         }
		}
		else
		{
			arrayList=new vCardContainerArrayListGeneric<vCardXSIP>(InternalExperimentalElementType.XMinusSIPList, vCardXSIP.class);
			
			 while (sipCursor.moveToNext()) 
	         {       
	        	 String data=sipCursor.getString(sipCursor.getColumnIndex(SipAddress.SIP_ADDRESS));
	        	 
	        	 vCardXSIP element=new vCardXSIP();
	        	 element.setValue(data);
	        	 
	        	 ((vCardContainerArrayListGeneric<vCardXSIP>)arrayList).AddElement(element);
         }
		}
		 
		 if(arrayList.IsEmpty()!=true)
		 {
			 // ReadIMPP runs before this in readContact and may already have added an IMPPList.
			 // This call uses AddAndMergeContainer instead of the AddElement used everywhere else.
			 fullcontent.AddAndMergeContainer(arrayList);
		 }
		 
		sipCursor.close();
	}
	
	/**
	 * Exports Phone rows as TEL elements, using the same label and preference rules as the other
	 * kinds. The placeholder for a custom label is built from the bbs enum value. The
	 * element-group path uses Phone.TYPE_CUSTOM as the triggering type.
	 */
	private void ReadTelNumber(vCardVersionEnum versionToUse,ContentResolver cr,vCard fullcontent, long rawContactID)
	{
		String[] projection = new String[] {
		        Phone.NUMBER, 
		        Phone.TYPE,
		        Phone.LABEL,
		        Phone.SYNC1,
		        Phone.SYNC2,
		        Phone.IS_PRIMARY
		};

		String whereclause=Phone.RAW_CONTACT_ID+"=? AND "+Data.MIMETYPE+" = ?";
        String[] whereclauseElements=new String[]{Long.toString(rawContactID),Phone.CONTENT_ITEM_TYPE};
        
		Cursor telCursor = cr.query(Phone.CONTENT_URI, projection, whereclause, whereclauseElements, null);     

		vCardContainerArrayListGeneric<vCardTel> arrayList=new vCardContainerArrayListGeneric<vCardTel>(ElementType.TelList, vCardTel.class);
		 
        while (telCursor.moveToNext()) 
        {        	 	
        	vCardTel element=new vCardTel();
        	
        	String number=telCursor.getString(telCursor.getColumnIndex(Phone.NUMBER));
        	
        	// The ExportPhoneNumbersDigitsOnly setting is checked for each row. When it is on, the
        	// number goes through removeAllLettersAnd with ':' before being stored.
        	if(AppState.getInstance().getSettings().ExportPhoneNumbersDigitsOnly())
        	{
        		number=StringUtilsNew.removeAllLettersAnd(number, ':');
        	}
        	
        	element.setTelNumber(number);
        	
        	String customLabel=telCursor.getString(telCursor.getColumnIndex(Phone.LABEL));
        	
        	int type=telCursor.getInt(telCursor.getColumnIndex(Phone.TYPE));
        	
        	boolean is_primary=telCursor.getInt(telCursor.getColumnIndex(Phone.IS_PRIMARY))==1;
        	
        	String groupSyncData1=telCursor.getString(telCursor.getColumnIndex(Phone.SYNC1));
        	CustomLabelSource labelSource=CustomLabelHelper.parseFromMultiPropertyStringStore(telCursor.getString(telCursor.getColumnIndex(Phone.SYNC2)));
        	
        	if(versionToUse==vCardVersionEnum.FourZero)
        	{
        		ArrayList<ISupportNoneStandardEnum<TypeParamEnumTelV4>> params=TypeTovCardHelper.GetTelParamsV4(type);
        		
        		if(labelSource==CustomLabelSource.LabelFromType && StringUtilsNew.IsNullOrEmpty(customLabel)!=true)
        		{
        			// Here the unknown type comes from a NoneStaticEnumData instance rather than
        			// the static getUnknownType used by the other kinds; the label text still
        			// overrides its vCard string.
        			ISupportNoneStandardEnum<TypeParamEnumTelV4> unknown=new NoneStaticEnumData<TypeParamEnumTelV4>(TypeParamEnumTelV4.bbs).getUnknownType();
            		
            		unknown.getData().OverridevCardString(UnknownTypeHelper.prepareExperimentalLabelsForVCard(customLabel));
            		
            		params.add(unknown);
        		}
        		
        		if(params.size()>0)
        		{
        			vCardParamType param=new vCardParamType<TypeParamEnumTelV4>(TypeParamEnumTelV4.home);
        			
        			param.getValue().addAll(params);
        			
        			element.getParams().AddElement(param);            		
        		}
        		
        		if(is_primary)
        		{
        			vCardParamPref preference=new vCardParamPref();
        			preference.setValue(100);
        			element.getParams().AddElement(preference);
        		}
        	}
        	else
        	{
        		ArrayList<ISupportNoneStandardEnum<TypeParamEnumTelV3V2>> params=TypeTovCardHelper.GetTelParamsV3V2(type);

        		if(labelSource==CustomLabelSource.LabelFromType && StringUtilsNew.IsNullOrEmpty(customLabel)!=true)
        		{
        			ISupportNoneStandardEnum<TypeParamEnumTelV3V2> unknown=new NoneStaticEnumData<TypeParamEnumTelV3V2>(TypeParamEnumTelV3V2.bbs).getUnknownType();
            		
            		unknown.getData().OverridevCardString(UnknownTypeHelper.prepareExperimentalLabelsForVCard(customLabel));
            		
            		params.add(unknown);
        		}
        		
        		// As with addresses, a primary row in 3.0 or 2.1 gets a TYPE parameter even when
        		// it has no other type values, so it can carry pref.
        		if(params.size()>0 || is_primary)
        		{
        			vCardParamType param=new vCardParamType<TypeParamEnumTelV3V2>(TypeParamEnumTelV3V2.home);
        			
        			param.getValue().addAll(params);
        			
        			if(is_primary)
        			{
        				param.getValue().add(TypeParamEnumTelV3V2.pref);
        			}
        			
        			element.getParams().AddElement(param);            		
        		}
        	}
        	          
    		if(labelSource==CustomLabelSource.LabelFromElementGroup)
    		{
    			if(type==Phone.TYPE_OTHER)
    			{
    				customLabel=XABLabelHelper.GetXABLabelTextForExport(KnownXABLabelEventTypes.Other);
    			}
    			
    			ElementGroup addedXABGroup=AddXABLabelToPreserveTheCustomLabel(type, Phone.TYPE_CUSTOM, customLabel, element, fullcontent);
    			
    			if(HandleMultiStoreElementGroups(fullcontent, groupSyncData1, element, addedXABGroup)!=true)
    			{
    				arrayList.AddElement(element);
    			}
    		}
    		else
    		{
    			arrayList.AddElement(element);
    		}
        } 
        
        
        if(arrayList.IsEmpty()!=true)
        {
        	fullcontent.AddElement(arrayList);
        }
        
        telCursor.close();	
	}
	/**
	 * Exports the non-empty TITLE values of Organization rows as TITLE elements. In 4.0 they get
	 * TYPE values from GetOrgParamsV4 and PREF 100 for primary rows.
	 */
	private void ReadTitle(vCardVersionEnum versionToUse,ContentResolver cr,vCard fullcontent, long rawContactID) 
	{
		String[] projection = 
		{
			Organization.TITLE,
			Organization.TYPE,
			Organization.IS_PRIMARY
		};
		
        String whereclause= Organization.RAW_CONTACT_ID+"=? AND "+Data.MIMETYPE+" = ?";
        String[] whereclauseElements=new String[]{Long.toString(rawContactID),Organization.CONTENT_ITEM_TYPE};
        
		Cursor titleCursor = cr.query(Data.CONTENT_URI, projection, whereclause, whereclauseElements, null);         	

		vCardContainerArrayListGeneric<vCardTitle> arrayList=new vCardContainerArrayListGeneric<vCardTitle>(ElementType.TitleList, vCardTitle.class);
		
		while (titleCursor.moveToNext()) 
        {     
			 String value=titleCursor.getString(titleCursor.getColumnIndex(Organization.TITLE));
			 int type=titleCursor.getInt(titleCursor.getColumnIndex(Organization.TYPE));
			 
			 // Null or empty titles produce no element and, unlike ORG and ROLE, no log entry.
			 if(StringUtilsNew.IsNullOrEmpty(value)!=true)
	         {
				vCardTitle element=new vCardTitle();
				
				element.setTitle(value);
				
				boolean is_primary=titleCursor.getInt(titleCursor.getColumnIndex(Organization.IS_PRIMARY))==1;
				 
		        if(versionToUse==vCardVersionEnum.FourZero)
		        {
		        	ArrayList<TypeParamEnumBaseV4> paramList=TypeTovCardHelper.GetOrgParamsV4(type);

		        	if(paramList.size()>0)
		        	{
		        		vCardParamType paramelement=new vCardParamType<TypeParamEnumBaseV4>(TypeParamEnumBaseV4.home);
		        		paramelement.getValue().addAll(paramList);
		        		
		        		element.getParams().AddElement(paramelement);
		        	}
		        	
		            if(is_primary==true)
		            {
		            	vCardParamPref pref=new vCardParamPref();
		                pref.setValue(100);	                
		                element.getParams().AddElement(pref);
		            }
		        }
		        
				arrayList.AddElement(element);
	         }
        }
		
        if(arrayList.IsEmpty()!=true)
        {
        	fullcontent.AddElement(arrayList);
        }

		titleCursor.close();        	
	}
	/**
	 * Exports Website rows that have a non-null URL as URL elements. TYPE values and the unknown
	 * type for a custom label are written only for 4.0, so 3.0 and 2.1 URLs carry no parameters.
	 * Labels marked LabelFromElementGroup take the XAB group path with 0 as the triggering type.
	 */
	private void ReadWebsite(vCardVersionEnum versionToUse,ContentResolver cr,vCard fullcontent,long rawContactID)
	{
		String[] projection = new String[] {
		        Website.TYPE,
		        Website.URL,
		        Website.SYNC1,
		        Website.SYNC2,
		        Website.LABEL,
		        Website.IS_PRIMARY
		};
		
        String whereclause=Website.RAW_CONTACT_ID+"=? AND "+Data.MIMETYPE+" = ?";
        String[] whereclauseElements=new String[]{Long.toString(rawContactID),Website.CONTENT_ITEM_TYPE};
        
		Cursor websiteCursor = cr.query(Data.CONTENT_URI, projection, whereclause, whereclauseElements, null);         	
         
		vCardContainerArrayListGeneric<vCardURL> arrayList=new vCardContainerArrayListGeneric<vCardURL>(ElementType.URLList, vCardURL.class);
		
		while (websiteCursor.moveToNext()) 
		{	   	
        	int type = websiteCursor.getInt(websiteCursor.getColumnIndex(Website.TYPE));
        	String data=websiteCursor.getString(websiteCursor.getColumnIndex(Website.URL));
        	
        	boolean is_primary=websiteCursor.getInt(websiteCursor.getColumnIndex(Website.IS_PRIMARY))==1;
        	
        	String groupSyncData1=websiteCursor.getString(websiteCursor.getColumnIndex(Website.SYNC1));
        	String groupSyncData2=websiteCursor.getString(websiteCursor.getColumnIndex(Website.SYNC2));
        	String customLabel=websiteCursor.getString(websiteCursor.getColumnIndex(Website.LABEL));
        	
        	CustomLabelSource labelSource=CustomLabelHelper.parseFromMultiPropertyStringStore(groupSyncData2);
        	
        	if(data != null)
        	{
        		vCardURL element=new vCardURL();
        		
        		element.setUrl(data);
        		        		
        		if(versionToUse==vCardVersionEnum.FourZero)
        		{
        			ArrayList<ISupportNoneStandardEnum<TypeParamEnumBaseV4>> params=TypeTovCardHelper.GetURLParamsV4(type);
        			
	        		if(labelSource==CustomLabelSource.LabelFromType && StringUtilsNew.IsNullOrEmpty(customLabel)!=true)
	        		{
	            		ISupportNoneStandardEnum<TypeParamEnumBaseV4> unknown=NoneStaticEnumData.getUnknownType(TypeParamEnumBaseV4.home);
	            		
	            		unknown.getData().OverridevCardString(UnknownTypeHelper.prepareExperimentalLabelsForVCard(customLabel));
	            		
	            		params.add(unknown);
	        		}
	        		
	        		if(params.size()>0)
	        		{
	        			vCardParamType param=new vCardParamType<TypeParamEnumBaseV4>(TypeParamEnumBaseV4.work);
	        			
	        			param.getValue().addAll(params);
	        			
	        			element.getParams().AddElement(param);            		
	        		}
	        		
	        		if(is_primary)
	        		{
	        			vCardParamPref preference=new vCardParamPref();
	        			preference.setValue(100);
	        			element.getParams().AddElement(preference);
	        		}
        		}        		
        		
        		if(labelSource==CustomLabelSource.LabelFromElementGroup)
    			{
        			String parsedLabel=StringUtilsNew.ReturnStringOrNothing(customLabel);
        			
        			if(type==Website.TYPE_OTHER)
        			{
        				parsedLabel=XABLabelHelper.GetXABLabelTextForExport(KnownXABLabelEventTypes.Other);
        			}
        			else if(type==Website.TYPE_HOMEPAGE)
        			{
        				parsedLabel=XABLabelHelper.GetXABLabelTextForExport(KnownXABLabelEventTypes.Homepage);
        			}
        			
        			ElementGroup addedXABGroup=AddXABLabelToPreserveTheCustomLabel(type, 0, parsedLabel, element,fullcontent);
        			
        			if(HandleMultiStoreElementGroups(fullcontent,groupSyncData1,element,addedXABGroup)!=true)
        			{
        				arrayList.AddElement(element);
        			}
    			}
        		else
        		{
        			arrayList.AddElement(element);	
        		}
        	}
		}
         
        if(arrayList.IsEmpty()!=true)
        {
        	fullcontent.AddElement(arrayList);
        }
         
        websiteCursor.close();        	
	}
	
	/**
	 * Reads one raw contact into a vCard of the requested version. It first queries the raw
	 * contact row for ID, SYNC2, SYNC3, STARRED and CUSTOM_RINGTONE. Each data kind is then read
	 * in its own try block, so a failure in one is logged and the rest still run. ReadIMPP runs
	 * before ReadSIP, which merges its 4.0 output into the IMPP list.
	 */
	@Override
	public vCardContactDeviceStorage readContact(long rawContactID,vCardVersionEnum versionToUse) 
	{
		ContentResolver cr=AppState.getInstance().getRunningState().getApplicationContext().getContentResolver();
		vCard vcard=null;
		// Stays RowIdNotDefined unless the raw contact row is found, and is returned in the result
		// either way.
		long androidDeviceRawContactID=RowIDConstant.RowIdNotDefined;
		
		String[] projection = 
		{
			RawContacts._ID,
			RawContacts.SYNC2,
			RawContacts.SYNC3,
			RawContacts.STARRED,
			RawContacts.CUSTOM_RINGTONE
		};
		
        Uri rawContactURI=DeviceContactDBHelper.GetRawContactURIForRawContactID(rawContactID);
        
        MyLogger.Log(MessageType.Debug, "Loading contact:"+rawContactURI);
		Cursor mainCursor = cr.query(rawContactURI, projection, null, null,null) ;

         if (mainCursor.moveToFirst()) 
         {
        	 androidDeviceRawContactID=mainCursor.getLong(mainCursor.getColumnIndex(RawContacts._ID));
        	 
        	 String sync2=mainCursor.getString(mainCursor.getColumnIndex(RawContacts.SYNC2));
        	 String sync3=mainCursor.getString(mainCursor.getColumnIndex(RawContacts.SYNC3));
        	 
        	 int starredint=mainCursor.getInt(mainCursor.getColumnIndex(RawContacts.STARRED));
        	 
        	 String ringtoneURIAsString=mainCursor.getString(mainCursor.getColumnIndex(RawContacts.CUSTOM_RINGTONE));
        	 
        	 // The ID read back from the row is used for all the data queries below. A mismatch
        	 // with the requested ID is only logged, not treated as an error.
        	 if(androidDeviceRawContactID!=rawContactID)
        	 {
        		 MyLogger.Log(MessageType.Warn,"Raw contact id not equal to read contact id!");
        	 }
        	 
        	 // GetvCardWithVersion supplies the empty card that every Read method below adds to.
        	 vcard=DBDeviceAccessLayer.GetvCardWithVersion(versionToUse);
        	 
        	 try
        	 {
        		HandleStarredMainContactElements(vcard,starredint);
        	 }
        	 catch(Exception e)
        	 {
					MyLogger.Log(e,"Error reading contact:Starred");
				}
        	 
        	 try 
        	 {
        		HandleRingtoneMainContactElement(vcard,ringtoneURIAsString); 
        	 }
        	 catch(Exception e)
        	 {
					MyLogger.Log(e,"Error reading contact:Custom Ringtone");
        	 }
        	 
        	 try
        	 {
        		HandleUnrecognizedOrUnhandledMainContactElements(vcard,sync2,sync3); 
        	 }
        	 catch(Exception e)
        	 {
					// This handler logs only the raw SYNC2 and SYNC3 values at debug level, not
					// the exception itself.
					MyLogger.Log(MessageType.Debug,"Sync2:"+sync2);
					MyLogger.Log(MessageType.Debug,"Sync3:"+sync3);
        	 }
        	 
         	 
        	 try
        	 {
        		ReadMapCategories(versionToUse,cr, vcard, androidDeviceRawContactID);
        	 }
        	 catch(Exception e)
        	 {
					MyLogger.Log(e,"Error reading contact:MapCategories");
        	 }
        	 
        	 try
        	 {
        		ReadFullName(versionToUse, cr, vcard, androidDeviceRawContactID); 
        	 }
        	 catch(Exception e)
        	 {
					MyLogger.Log(e,"Error reading contact:Fullname");
        	 }
        	 
        	 try
        	 {
        		ReadTelNumber(versionToUse, cr, vcard, androidDeviceRawContactID); 
        	 }
        	 catch(Exception e)
        	 {
					MyLogger.Log(e,"Error reading contact: Telnumber");
        	 }
        	 
        	 try
        	 {
        		ReadMail(versionToUse, cr, vcard, androidDeviceRawContactID); 
        	 }
        	 catch(Exception e)
        	 {
					MyLogger.Log(e,"Error reading contact: Mail");
        	 }
        	 
        	 try
        	 {
        		ReadAddress(versionToUse, cr, vcard, androidDeviceRawContactID); 
        	 }
        	 catch(Exception e)
        	 {
					MyLogger.Log(e,"Error reading contact: Address");
        	 }
        	 
        	 try
        	 {
        		ReadNickname(versionToUse,cr,vcard,androidDeviceRawContactID); 
        	 }
        	 catch(Exception e)
        	 {
					MyLogger.Log(e,"Error reading contact: Nickname");
        	 }
        	 
        	 try
        	 {
        		 ReadName(versionToUse,cr,vcard,androidDeviceRawContactID); 
        	 }
        	 catch(Exception e)
        	 {
					MyLogger.Log(e,"Error reading contact: name");
        	 }
        	 
        	 try
        	 {
        		 ReadOrganization(versionToUse,cr,vcard,androidDeviceRawContactID);
        	 }
        	 catch(Exception e)
        	 {
					MyLogger.Log(e,"Error reading contact: organizer");
        	 }
        	 
        	 try
        	 {
        		 ReadRole(versionToUse, cr, vcard, androidDeviceRawContactID); 
        	 }
        	 catch(Exception e)
        	 {
					MyLogger.Log(e,"Error reading contact: role");
        	 }
        	 
        	 try
        	 {
        		 ReadTitle(versionToUse, cr, vcard, androidDeviceRawContactID); 
        	 }
        	 catch(Exception e)
        	 {
					MyLogger.Log(e,"Error reading contact: title");
        	 }
        	 
        	 try
        	 {
        		 ReadNote(versionToUse, cr, vcard, androidDeviceRawContactID);
        	 }
        	 catch(Exception e)
        	 {
					MyLogger.Log(e,"Error reading contact: note");
        	 }
        	 
        	 try
        	 {
        		 ReadIMPP(versionToUse, cr, vcard, androidDeviceRawContactID);
        	 }
        	 catch(Exception e)
        	 {
					MyLogger.Log(e,"Error reading contact: impp");
        	 }
        	 
        	 try
        	 {
        		 ReadEvent(versionToUse, cr, vcard, androidDeviceRawContactID);
        	 }
        	 catch(Exception e)
        	 {
					MyLogger.Log(e,"Error reading contact: event");
        	 }
        	 
        	 try
        	 {
        		 ReadPhoto(versionToUse, cr, vcard, androidDeviceRawContactID);
        	 }
        	 catch(Exception e)
        	 {
					MyLogger.Log(e,"Error reading contact: Photo");
        	 }
        	 
        	 try
        	 {
        		 ReadRelation(versionToUse, cr, vcard, androidDeviceRawContactID);
        	 }
        	 catch(Exception e)
        	 {
					MyLogger.Log(e,"Error reading contact: relation");
        	 }
        	 
        	 try
        	 {
        		 ReadWebsite(versionToUse, cr, vcard, androidDeviceRawContactID);
        	 }
        	 catch(Exception e)
        	 {
					MyLogger.Log(e,"Error reading contact: website");
        	 }
        	 
        	 try
        	 {
        		 ReadSIP(versionToUse, cr, vcard, androidDeviceRawContactID);
        	 }
        	 catch(Exception e)
        	 {
					MyLogger.Log(e,"Error reading contact: sip");
        	 }
         }
         else
         {
				// When no raw contact row exists, vcard stays null, yet the notification,
				// post-processing and return below still run.
				MyLogger.Log(MessageType.Warn,"Tried to read raw contact but it could not be found!");
         }
         
        mainCursor.close();
        
		// The notification is published even when the contact was not found, in which case it
		// carries a null vCard.
		AppOperationNotificationPublisher.PUBLISH().publishNotification(new SingleContactGroupNotify(SingleContactGroupNotify.ContactGroupOperationType.ExportContact, vcard));
		
		// Runs after every data kind has been read and before the result is built; the card passed
		// in can be null.
		this.contactPostProcessing(vcard);
		
        // The result pairs the card with the device raw contact ID; for a missing contact these
        // are null and RowIdNotDefined.
        vCardContactDeviceStorage result=new vCardContactDeviceStorage();
        
        result.setVcard(vcard);
        result.setAndroidDeviceRawContactID(androidDeviceRawContactID);
        
		return result;
	}
	
	/**
	 * Does nothing by default. readContact calls it once per contact after all data kinds are
	 * read, passing null when the raw contact was not found.
	 */
	protected void contactPostProcessing(vCard contact)
	{
	}

}
