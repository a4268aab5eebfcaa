/*
 * Maps integer element-type codes to the TYPE parameter values written for vCard properties, with
 * one static method per property and version. Each method builds a new list and fills it from a
 * switch, so an unmatched code yields an empty list rather than null, and home and work are the
 * only values produced in this class. Phone and relation lookups are passed on to
 * vCardPhoneTypeHelper and vCardRelatedTypeHelper. The 1 = home, 2 = work codes used here for
 * addresses, mail and IMPP are the same ones vCardAdrTypeHelper and vCardImppTypeHelper return
 * when they read TYPE back.
 */
package com.calnetro;

import com.calnetro.interfaces.ISupportNoneStandardEnum;
import com.calnetro.typesupport.vCardRelatedTypeHelper;
import com.calnetro.vcardadr.ADRTypeEnumV3V2;
import com.calnetro.vcardemail.MailTypeEnumV3V2;
import com.calnetro.vcardimpp.IMPPTypeEnumV3;
import com.calnetro.vcardparam.TypeParamEnumBaseV4;
import com.calnetro.vcardrelated.RelatedTypeParamEnumV4;
import com.calnetro.vcardtel.TypeParamEnumTelV3V2;
import com.calnetro.vcardtel.TypeParamEnumTelV4;

import java.util.ArrayList;

public class TypeTovCardHelper
{
	
	/**
	 * Organisation maps only code 1, to work, and has no home mapping. The list holds plain
	 * TypeParamEnumBaseV4 values instead of ISupportNoneStandardEnum entries, so its type cannot
	 * hold non-standard values.
	 */
	public static ArrayList<TypeParamEnumBaseV4> GetOrgParamsV4(int vcElementType)
	{
		ArrayList<TypeParamEnumBaseV4> coll=new ArrayList<>();
		switch(vcElementType)
		{
			case 1:
				coll.add(TypeParamEnumBaseV4.work);
				break;
		}
		
		return coll;
	}

	
	/**
	 * URL codes differ from the other properties: 4 gives home and 5 gives work. For example, code
	 * 1 returns an empty list here, while the mail method returns home for it.
	 */
	public static ArrayList<ISupportNoneStandardEnum<TypeParamEnumBaseV4>> GetURLParamsV4(int vcElementType)
	{
		ArrayList<ISupportNoneStandardEnum<TypeParamEnumBaseV4>> coll=new ArrayList<>();
		switch(vcElementType)
		{
			case 4:					
				coll.add(TypeParamEnumBaseV4.home);
				break;
			case 5:
				coll.add(TypeParamEnumBaseV4.work);
				break;			
		}
		
		return coll;
	}

	/**
	 * Relations need the label as well as the code, so both are forwarded unchanged to
	 * vCardRelatedTypeHelper.
	 */
	public static ArrayList<ISupportNoneStandardEnum<RelatedTypeParamEnumV4>> GetRelationParamsV4(int type, String label)
	{
		return vCardRelatedTypeHelper.GetMappedAndroidTovCardRelationParamsV4(type,label);		
	}	


	public static ArrayList<ISupportNoneStandardEnum<TypeParamEnumBaseV4>> GetImppParamsV4(int vcElementType)
	{
		ArrayList<ISupportNoneStandardEnum<TypeParamEnumBaseV4>> coll=new ArrayList<>();
		switch(vcElementType)
		{
			case 1:					
				coll.add(TypeParamEnumBaseV4.home);
				break;
			case 2:
				coll.add(TypeParamEnumBaseV4.work);
				break;			
		}
		
		return coll;
	}

	
	public static ArrayList<ISupportNoneStandardEnum<IMPPTypeEnumV3>> GetImppParamsV3(int vcElementType)
	{
		ArrayList<ISupportNoneStandardEnum<IMPPTypeEnumV3>> coll=new ArrayList<>();
		switch(vcElementType)
		{
			case 1:					
				coll.add(IMPPTypeEnumV3.home);
				break;
			case 2:
				coll.add(IMPPTypeEnumV3.work);
				break;			
		}
		
		return coll;
	}

	public static ArrayList<ISupportNoneStandardEnum<TypeParamEnumBaseV4>> GetMailParamsV4(int vcElementType)
	{
		ArrayList<ISupportNoneStandardEnum<TypeParamEnumBaseV4>> coll=new ArrayList<>();
		switch(vcElementType)
		{
			case 1:					
				coll.add(TypeParamEnumBaseV4.home);
				break;
			case 2:
				coll.add(TypeParamEnumBaseV4.work);
				break;			
		}
		
		return coll;
	}
	
	/**
	 * Uses the same 1/2 mapping as the version 4 method, but with MailTypeEnumV3V2 constants,
	 * because V3V2 output uses its own enum.
	 */
	public static ArrayList<ISupportNoneStandardEnum<MailTypeEnumV3V2>> GetMailParamsV3V2(int vcElementType)
	{
		ArrayList<ISupportNoneStandardEnum<MailTypeEnumV3V2>> coll=new ArrayList<>();
		switch(vcElementType)
		{
			case 1:					
				coll.add(MailTypeEnumV3V2.home);
				break;
			case 2:
				coll.add(MailTypeEnumV3V2.work);
				break;		
				
		}
		
		return coll;
	}
	
	public static ArrayList<ISupportNoneStandardEnum<TypeParamEnumBaseV4>> GetAdrParamsV4(int vcElementType)
	{
		ArrayList<ISupportNoneStandardEnum<TypeParamEnumBaseV4>> coll=new ArrayList<>();
		switch(vcElementType)
		{
			case 1:					
				coll.add(TypeParamEnumBaseV4.home);
				break;
			case 2:
				coll.add(TypeParamEnumBaseV4.work);
				break;			
		}
		
		return coll;
	}
	
	public static ArrayList<ISupportNoneStandardEnum<ADRTypeEnumV3V2>> GetAdrParamsV3V2(int vcElementType)
	{
		ArrayList<ISupportNoneStandardEnum<ADRTypeEnumV3V2>> coll=new ArrayList<>();
		switch(vcElementType)
		{
			case 1:					
				coll.add(ADRTypeEnumV3V2.home);
				break;
			case 2:
				coll.add(ADRTypeEnumV3V2.work);				
				break;			
		}
		
		return coll;
	}
	
	
	/**
	 * Telephone codes have their own mapping, so both versions delegate to vCardPhoneTypeHelper.
	 */
	public static ArrayList<ISupportNoneStandardEnum<TypeParamEnumTelV4>> GetTelParamsV4(int vcElementType)
	{
		return vCardPhoneTypeHelper.GetTelParamsV4(vcElementType);	
	}
	
	public static ArrayList<ISupportNoneStandardEnum<TypeParamEnumTelV3V2>> GetTelParamsV3V2(int vcElementType)
	{	
		return vCardPhoneTypeHelper.GetTelParamsV3V2(vcElementType);
	}
}
