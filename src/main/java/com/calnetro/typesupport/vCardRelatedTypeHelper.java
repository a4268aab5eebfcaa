/*
 * Converts numeric relation type codes into TYPE parameters for related elements, and converts
 * them back. The export direction yields standard enum values for some codes and strings starting
 * with x-contactsync- for others. A custom label becomes an unknown-type value. The two public
 * import overloads check the card version and the presence of a TYPE parameter. They then share
 * one private mapper that turns each TYPE value back into a CustomParamParsingResult.
 */
package com.calnetro.typesupport;

import com.messageLog.MyLogger;
import com.valretor.StringUtilsNew;
import com.calnetro.enums.ElementType;
import com.calnetro.enums.NoneStaticEnumData;
import com.calnetro.experimental.ExperimentalCustomHelper;
import com.calnetro.experimental.related.vCardRelatedExperimental;
import com.calnetro.helper.UnknownTypeHelper;
import com.calnetro.interfaces.ISupportNoneStandardEnum;
import com.calnetro.vCardParseElementWithParams;
import com.calnetro.vcardparam.vCardParamType;
import com.calnetro.vcardrelated.RelatedTypeParamEnumV4;
import com.calnetro.vcardrelated.vCardRelated;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

import java.util.ArrayList;
import java.util.List;

public class vCardRelatedTypeHelper
{
	/**
	 * Codes 3, 4, 6, 9 and 14 map to standard enum values, codes 1, 2, 5, 7, 8, 10, 11, 12 and 13
	 * to experimental values, and 0 to an unknown-type value carrying the label. Any other code,
	 * or 0 with a null or empty label, gives an empty list, and at most one entry is ever
	 * returned.
	 */
	public static ArrayList<ISupportNoneStandardEnum<RelatedTypeParamEnumV4>> GetMappedAndroidTovCardRelationParamsV4(int type, String label)
	{
		ArrayList<ISupportNoneStandardEnum<RelatedTypeParamEnumV4>> params = new ArrayList<ISupportNoneStandardEnum<RelatedTypeParamEnumV4>>();
		
		// n itself is never added; it only supplies the non-standard value for code 0 and the
		// experimental codes.
		NoneStaticEnumData<RelatedTypeParamEnumV4> n = new NoneStaticEnumData<RelatedTypeParamEnumV4>(RelatedTypeParamEnumV4.acquaintance);
		
		switch(type)
		{
			case 0: //TYPE_CUSTOM:
				if (!StringUtilsNew.IsNullOrEmpty(label))
				{
					ISupportNoneStandardEnum<RelatedTypeParamEnumV4> d = n.getUnknownType();
					// For unknown entries, the import mapping reads the label back through
					// UnknownTypeHelper, not from this string.
					d.getData().OverridevCardString(label);
					params.add(d);
				}
				break; 
			case 1: //TYPE_ASSISTANT:
				{	
					ISupportNoneStandardEnum<RelatedTypeParamEnumV4> d = n.getExperimentalType();
					// Each experimental string here matches one tested in the import mapping
					// below, e.g. 2 becomes "x-contactsync-brother" and is read back as 2.
					d.getData().OverridevCardString("x-contactsync-assistant");
					params.add(d);
				}
				break; 
			case 2: //TYPE_BROTHER:
				{
					ISupportNoneStandardEnum<RelatedTypeParamEnumV4> d = n.getExperimentalType();
					d.getData().OverridevCardString("x-contactsync-brother");
					params.add(d);
				}
				break; 
			case 3: //TYPE_CHILD:
				params.add(RelatedTypeParamEnumV4.child);
				break; 
			case 4: //TYPE_DOMESTIC_PARTNER:
				// Code 4 is the only code that maps to sweetheart, so import turns sweetheart back
				// into 4.
				params.add(RelatedTypeParamEnumV4.sweetheart);
				break; 
			case 5: //TYPE_FATHER:
				{
					ISupportNoneStandardEnum<RelatedTypeParamEnumV4> d = n.getExperimentalType();
					d.getData().OverridevCardString("x-contactsync-father");
					params.add(d);
				}
				break; 
			case 6: //TYPE_FRIEND:
				params.add(RelatedTypeParamEnumV4.friend);
				break; 
			case 7: //TYPE_MANAGER:
				{
					ISupportNoneStandardEnum<RelatedTypeParamEnumV4> d = n.getExperimentalType();
					d.getData().OverridevCardString("x-contactsync-manager");
					params.add(d);
				}
				break; 
			case 8: //TYPE_MOTHER:
				{
					ISupportNoneStandardEnum<RelatedTypeParamEnumV4> d = n.getExperimentalType();
					d.getData().OverridevCardString("x-contactsync-mother");
					params.add(d);
				}
				break; 
			case 9: //TYPE_PARENT:
				params.add(RelatedTypeParamEnumV4.parent);
				break; 
			case 10: //TYPE_PARTNER:
				{
					ISupportNoneStandardEnum<RelatedTypeParamEnumV4> d = n.getExperimentalType();
					d.getData().OverridevCardString("x-contactsync-partner");
					params.add(d);
				}
				break; 
			case 11: //TYPE_REFERRED_BY:
				{
					ISupportNoneStandardEnum<RelatedTypeParamEnumV4> d = n.getExperimentalType();
					d.getData().OverridevCardString("x-contactsync-referredby");
					params.add(d);
				}
				break; 
			case 12: //TYPE_RELATIVE:
				{
					ISupportNoneStandardEnum<RelatedTypeParamEnumV4> d = n.getExperimentalType();
					d.getData().OverridevCardString("x-contactsync-relative");
					params.add(d);
				}
				break; 
			case 13: //TYPE_SISTER:
				{
					ISupportNoneStandardEnum<RelatedTypeParamEnumV4> d = n.getExperimentalType();
					d.getData().OverridevCardString("x-contactsync-sister");
					params.add(d);
				}
				break; 
			case 14: //TYPE_SPOUSE:
				params.add(RelatedTypeParamEnumV4.spouse);
				break; 	
		}
		return params;
	}

	/**
	 * Mapping happens only for version 4.0 cards. When TYPE is present but nothing maps, which
	 * includes every other version, a single code 11 is returned. Without a TYPE parameter the
	 * list is empty. Exceptions are logged, and the list built so far is returned, which may be
	 * empty.
	 */
	public static ArrayList<CustomParamParsingResult> GetAllRelationTypeAttributesForImport(vCardVersion vCardVersion, vCardRelated rel)
	{
		ArrayList<CustomParamParsingResult> types = new ArrayList<CustomParamParsingResult>();
		try
		{
			if(rel.getParams().HasElement(ElementType.ParamTYPE))
			{
				if (vCardVersion.getVersion() == vCardVersionEnum.FourZero)
					types.addAll(GetAllRelationTypeAttributesForImportV4AndV3ContactSyncExperimental(rel));
				if(types.size() < 1)
				{
					//fallback
					types.add(new CustomParamParsingResult( 11));
				}
			}
		}catch(Exception e)
		{
			MyLogger.Log(e, "Error getting relation types for import related classic.");
		}
		return types;
	}
	
	/**
	 * Same flow for experimental related elements, except that mapping happens only for version
	 * 3.0 cards. For example, a 4.0 card with TYPE yields just [11].
	 */
	public static ArrayList<CustomParamParsingResult> GetAllRelationTypeAttributesForImport(vCardVersion vCardVersion,vCardRelatedExperimental relContact_syncV3)
	{
		ArrayList<CustomParamParsingResult> types = new ArrayList<CustomParamParsingResult>();
		try
		{
			if(relContact_syncV3.getParams().HasElement(ElementType.ParamTYPE))
			{
				if (vCardVersion.getVersion() == vCardVersionEnum.ThreeZero)
					types.addAll(GetAllRelationTypeAttributesForImportV4AndV3ContactSyncExperimental(relContact_syncV3));
				if(types.size() < 1)
				{
					//fallback
					types.add(new CustomParamParsingResult( 11));
				}
			}
		}catch(Exception e)
		{
			MyLogger.Log(e, "Error getting relation types for import related contactsync experimental.");
		}
		return types;
	}

	//NOTE: INCLUDED UNKNOWNTYPESUPPORT!
	private static ArrayList<CustomParamParsingResult> GetAllRelationTypeAttributesForImportV4AndV3ContactSyncExperimental(
			vCardParseElementWithParams relContact_sync)
	{
		ArrayList<CustomParamParsingResult> types = new ArrayList<CustomParamParsingResult>();
		if(relContact_sync.getParams().HasElement(ElementType.ParamTYPE))
		{
			// Only the first TYPE parameter from the iterator is read. Each of its values adds at
			// most one result, in value order, and duplicates are kept.
			vCardParamType paramType = relContact_sync.getParams().GetIterator(ElementType.ParamTYPE).next(vCardParamType.class);
			
			// This cast is unchecked, so a value of another type raises an exception that the
			// public callers catch and log.
			List<ISupportNoneStandardEnum> vTypes = (List<ISupportNoneStandardEnum>) paramType.getValue();
			for(ISupportNoneStandardEnum vType : vTypes)
			{
				// Standard values other than these five add nothing.
				if(vType.equalsEnum(RelatedTypeParamEnumV4.child)){
					types.add(new CustomParamParsingResult( 3));
				}else if(vType.equalsEnum(RelatedTypeParamEnumV4.friend)){
					types.add(new CustomParamParsingResult( 6));
				}
				else if(vType.equalsEnum(RelatedTypeParamEnumV4.parent)){
					types.add(new CustomParamParsingResult( 9));
				}
				else if(vType.equalsEnum(RelatedTypeParamEnumV4.spouse)){
					types.add(new CustomParamParsingResult( 14));
				}
				else if(vType.equalsEnum(RelatedTypeParamEnumV4.sweetheart)){
					types.add(new CustomParamParsingResult( 4));
				}else if(vType.equalsEnum(RelatedTypeParamEnumV4.xMinusName))
				{
					//also look for contact syncs
					if(StringUtilsNew.EqualsIgnoreCaseAndNull(vType.getData().getvCardString(), "x-contactsync-assistant")){
						types.add(new CustomParamParsingResult( 1));
					}else if(StringUtilsNew.EqualsIgnoreCaseAndNull(vType.getData().getvCardString(), "x-contactsync-brother")){
						types.add(new CustomParamParsingResult( 2));
					}else if(StringUtilsNew.EqualsIgnoreCaseAndNull(vType.getData().getvCardString(), "x-contactsync-father")){
						types.add(new CustomParamParsingResult( 5));
					}else if(StringUtilsNew.EqualsIgnoreCaseAndNull(vType.getData().getvCardString(), "x-contactsync-manager")){
						types.add(new CustomParamParsingResult( 7));
					}else if(StringUtilsNew.EqualsIgnoreCaseAndNull(vType.getData().getvCardString(), "x-contactsync-mother")){
						types.add(new CustomParamParsingResult( 8));
					}else if(StringUtilsNew.EqualsIgnoreCaseAndNull(vType.getData().getvCardString(), "x-contactsync-partner")){
						types.add(new CustomParamParsingResult( 10));
					}else if(StringUtilsNew.EqualsIgnoreCaseAndNull(vType.getData().getvCardString(), "x-contactsync-referredby")){
						types.add(new CustomParamParsingResult( 11));
					}else if(StringUtilsNew.EqualsIgnoreCaseAndNull(vType.getData().getvCardString(), "x-contactsync-relative")){
						types.add(new CustomParamParsingResult( 12));
					}else if(StringUtilsNew.EqualsIgnoreCaseAndNull(vType.getData().getvCardString(), "x-contactsync-sister")){
						types.add(new CustomParamParsingResult( 13));
					}else if(ExperimentalCustomHelper.isMyOwnCustomType(vType.getData().getvCardString()))
					{
						//Custom fall back
						String customType = ExperimentalCustomHelper.parseCustomType(vType.getData().getvCardString());
						// Code 0 carries the label that ExperimentalCustomHelper extracts from the
						// string.
						types.add(new CustomParamParsingResult( 0, customType));
					}
				}else if(vType.equalsEnum(RelatedTypeParamEnumV4.Unknown))
				{
					// The label comes from the whole element through UnknownTypeHelper, not from
					// vType. A null or empty label adds nothing.
					String customType = UnknownTypeHelper.getCustomLabel(relContact_sync);
					if(!StringUtilsNew.IsNullOrEmpty(customType))
					{
						types.add(new CustomParamParsingResult( 0, customType));
					}
				}
			}
		}
		return types;
	}
}
