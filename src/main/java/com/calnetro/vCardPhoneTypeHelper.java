/*
 * Translates between integer phone-type codes and vCard TEL TYPE parameter values in both
 * directions, once for vCard 4.0 and once for 2.1/3.0. GetTelParamsV4 and GetTelParamsV3V2 expand
 * one code into the TYPE values to write, and use x-contactsync names where no standard value
 * fits. GetAllTypeAttributes goes the other way. It picks the version-specific reader, which turns
 * the first TYPE parameter of a tel into flags and direct codes, combines the flags into codes and
 * lets CheckGlobalParams map the x-contactsync names back to their codes. Both directions share
 * one numbering, so a change to a code must be made in every one of these methods.
 */
package com.calnetro;

import com.messageLog.MyLogger;
import com.valretor.StringUtilsNew;
import com.calnetro.enums.ElementType;
import com.calnetro.enums.EnumData;
import com.calnetro.enums.GlobalvCardEnum;
import com.calnetro.enums.NoneStaticEnumData;
import com.calnetro.interfaces.ISupportNoneStandardEnum;
import com.calnetro.vcardparam.vCardParamType;
import com.calnetro.vcardtel.TypeParamEnumTelV3V2;
import com.calnetro.vcardtel.TypeParamEnumTelV4;
import com.calnetro.vcardtel.vCardTel;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

import java.util.ArrayList;
import java.util.List;

public class vCardPhoneTypeHelper {

	public vCardPhoneTypeHelper() {
	}
	
	/**
	 * Any code with no case, such as 0, 12 or a negative number, returns an empty list. Codes 4,
	 * 5, 17 and 18 expand to two values whose combination the readers map back to the same code:
	 * for example, 4 gives fax and work, and a TYPE holding both reads back as 4.
	 */
	public static ArrayList<ISupportNoneStandardEnum<TypeParamEnumTelV4>> GetTelParamsV4(int column)
	{
		ArrayList<ISupportNoneStandardEnum<TypeParamEnumTelV4>> retType = new ArrayList<ISupportNoneStandardEnum<TypeParamEnumTelV4>>();
		
		// Experimental entries are taken from this base value and then given an x-contactsync
		// string by OverridevCardString. CheckGlobalParams matches the same strings, so renaming
		// one here stops it from being read back.
		NoneStaticEnumData<TypeParamEnumTelV4> expTemp =  new NoneStaticEnumData<TypeParamEnumTelV4>(TypeParamEnumTelV4.bbs);
		
		switch (column)
		{
			case 1:
				retType.add(TypeParamEnumTelV4.home);
				break;
			case 2:
				retType.add(TypeParamEnumTelV4.cell);
				break;
			case 3:
				retType.add(TypeParamEnumTelV4.work);
				break;
			case 4:
				retType.add(TypeParamEnumTelV4.fax);
				retType.add(TypeParamEnumTelV4.work);
				break;
			case 5:
				retType.add(TypeParamEnumTelV4.fax);
				retType.add(TypeParamEnumTelV4.home);
				break;
			case 6:
				retType.add(TypeParamEnumTelV4.pager);
				break;
			case 7:
				ISupportNoneStandardEnum<TypeParamEnumTelV4> expTyOther = expTemp.getExperimentalType();
				expTyOther.getData().OverridevCardString("x-contactsync-other");
				retType.add(expTyOther);
				break;
			case 8:
				ISupportNoneStandardEnum<TypeParamEnumTelV4> expTyHome = expTemp.getExperimentalType();
				expTyHome.getData().OverridevCardString("x-contactsync-callback");
				retType.add(expTyHome);
				break;
			case 9:
				retType.add(TypeParamEnumTelV4.car);
				break;
			case 10:
				ISupportNoneStandardEnum<TypeParamEnumTelV4> companyMain = expTemp.getExperimentalType();
				companyMain.getData().OverridevCardString("x-contactsync-companymain");
				retType.add(companyMain);
				
				break;
			case 11:
				retType.add(TypeParamEnumTelV4.isdn);
				break;
			// There is no case for 12, so it yields an empty list. Code 13 is plain fax, which the
			// readers return only when neither home nor work is set.
			case 13:
				retType.add(TypeParamEnumTelV4.fax);
				break;
			case 14:
				ISupportNoneStandardEnum<TypeParamEnumTelV4> expTyRadio = expTemp.getExperimentalType();
				expTyRadio.getData().OverridevCardString("x-contactsync-radio");
				retType.add(expTyRadio);
				break;
			case 15:
				ISupportNoneStandardEnum<TypeParamEnumTelV4> expTyTelex = expTemp.getExperimentalType();
				expTyTelex.getData().OverridevCardString("x-contactsync-telex");
				retType.add(expTyTelex);
				break;
			case 16:
				ISupportNoneStandardEnum<TypeParamEnumTelV4> expTyTTY = expTemp.getExperimentalType();
				expTyTTY.getData().OverridevCardString("x-contactsync-ttyttd");
				retType.add(expTyTTY);
				break;
			case 17:
				retType.add(TypeParamEnumTelV4.work);
				retType.add(TypeParamEnumTelV4.cell);
				break;
			case 18:
				retType.add(TypeParamEnumTelV4.work);
				retType.add(TypeParamEnumTelV4.pager);
				break;
			case 19:
				ISupportNoneStandardEnum<TypeParamEnumTelV4> expTyAssistant = expTemp.getExperimentalType();
				expTyAssistant.getData().OverridevCardString("x-contactsync-assistant");
				retType.add(expTyAssistant);
				break;
			case 20:
				ISupportNoneStandardEnum<TypeParamEnumTelV4> expTyMMS = expTemp.getExperimentalType();
				expTyMMS.getData().OverridevCardString("x-contactsync-mms");
				retType.add(expTyMMS);
				break;
		}
		
		
		return retType;
	}
	
	/**
	 * Same mapping as GetTelParamsV4 but with the 2.1/3.0 enum.
	 */
	public static ArrayList<ISupportNoneStandardEnum<TypeParamEnumTelV3V2>> GetTelParamsV3V2(int column)
	{
		// As in the 4.0 variant, unknown codes such as 12 return an empty list, and the
		// experimental entries come from the bbs value of this enum.
		ArrayList<ISupportNoneStandardEnum<TypeParamEnumTelV3V2>> retType = new ArrayList<ISupportNoneStandardEnum<TypeParamEnumTelV3V2>>();
		
		NoneStaticEnumData<TypeParamEnumTelV3V2> expTemp =  new NoneStaticEnumData<TypeParamEnumTelV3V2>(TypeParamEnumTelV3V2.bbs);
		
		switch (column)
		{
			case 1:
				retType.add(TypeParamEnumTelV3V2.home);
				break;
			case 2:
				retType.add(TypeParamEnumTelV3V2.cell);
				break;
			case 3:
				retType.add(TypeParamEnumTelV3V2.work);
				break;
			case 4:
				retType.add(TypeParamEnumTelV3V2.fax);
				retType.add(TypeParamEnumTelV3V2.work);
				break;
			case 5:
				retType.add(TypeParamEnumTelV3V2.fax);
				retType.add(TypeParamEnumTelV3V2.home);
				break;
			case 6:
				retType.add(TypeParamEnumTelV3V2.pager);
				break;
			case 7:
				ISupportNoneStandardEnum<TypeParamEnumTelV3V2> expTyOther = expTemp.getExperimentalType();
				expTyOther.getData().OverridevCardString("x-contactsync-other");
				retType.add(expTyOther);
				break;
			case 8:
				ISupportNoneStandardEnum<TypeParamEnumTelV3V2> expTyHome = expTemp.getExperimentalType();
				expTyHome.getData().OverridevCardString("x-contactsync-callback");
				retType.add(expTyHome);
				break;
			case 9:
				retType.add(TypeParamEnumTelV3V2.car);
				break;
			case 10:
				ISupportNoneStandardEnum<TypeParamEnumTelV3V2> companyMain = expTemp.getExperimentalType();
				companyMain.getData().OverridevCardString("x-contactsync-companymain");
				retType.add(companyMain);
				
				break;
			case 11:
				retType.add(TypeParamEnumTelV3V2.isdn);
				break;
			case 13:
				retType.add(TypeParamEnumTelV3V2.fax);
				break;
			case 14:
				ISupportNoneStandardEnum<TypeParamEnumTelV3V2> expTyRadio = expTemp.getExperimentalType();
				expTyRadio.getData().OverridevCardString("x-contactsync-radio");
				retType.add(expTyRadio);
				break;
			case 15:
				ISupportNoneStandardEnum<TypeParamEnumTelV3V2> expTyTelex = expTemp.getExperimentalType();
				expTyTelex.getData().OverridevCardString("x-contactsync-telex");
				retType.add(expTyTelex);
				break;
			case 16:
				ISupportNoneStandardEnum<TypeParamEnumTelV3V2> expTyTTY = expTemp.getExperimentalType();
				expTyTTY.getData().OverridevCardString("x-contactsync-ttyttd");
				retType.add(expTyTTY);
				break;
			case 17:
				retType.add(TypeParamEnumTelV3V2.work);
				retType.add(TypeParamEnumTelV3V2.cell);
				break;
			case 18:
				retType.add(TypeParamEnumTelV3V2.work);
				retType.add(TypeParamEnumTelV3V2.pager);
				break;
			case 19:
				ISupportNoneStandardEnum<TypeParamEnumTelV3V2> expTyAssistant = expTemp.getExperimentalType();
				expTyAssistant.getData().OverridevCardString("x-contactsync-assistant");
				retType.add(expTyAssistant);
				break;
			case 20:
				ISupportNoneStandardEnum<TypeParamEnumTelV3V2> expTyMMS = expTemp.getExperimentalType();
				expTyMMS.getData().OverridevCardString("x-contactsync-mms");
				retType.add(expTyMMS);
				break;
		}
		
		
		return retType;
	}
	
	/**
	 * vCard 4.0 goes to the 4.0 reader and every other version goes to the 2.1/3.0 reader. A tel
	 * without any TYPE parameter gives an empty list and gets no fallback.
	 */
	public static ArrayList<Integer> GetAllTypeAttributes(vCardVersion ver, vCardTel tel)
	{
		ArrayList<Integer> retLi = new ArrayList<Integer>();
		
		try
		{
		
			if(tel.getParams().HasElement(ElementType.ParamTYPE))
			{
				if(ver.getVersion() == vCardVersionEnum.FourZero)
				{
					retLi = GetAllTypeAttributesV4(tel);
				}
				else
				{
					retLi = GetAllTypeAttributesV3V2(tel);
				}
				
				
				// This fallback is reached only when TYPE values were present but none of them
				// matched a checked value. A TYPE whose only value is car yields 9, so no fallback
				// is added in that case. Code 7 is the same code the x-contactsync-other name
				// reads back as.
				if (retLi.size() < 1)
				{
					// fall back to "other"
					retLi.add(7);
				}
			}
		}
		catch (Exception ex)
		{
			// Any exception, including a NullPointerException from a null ver or tel, is only
			// logged. The list returned is whatever retLi held at that point, which is still empty
			// if the reader threw before its result was assigned.
			MyLogger.Log(ex, "Error getting tel types for import.");
		}
		
		return retLi;
	}
	
	/**
	 * Only the first TYPE parameter is read. car and isdn add their codes at once, in input order,
	 * and x-name values are resolved by CheckGlobalParams. fax, cell, pager, home and work only
	 * set flags, which are combined after the loop; values matching none of these are ignored.
	 */
	private static ArrayList<Integer> GetAllTypeAttributesV4(vCardTel tel )
	{
		ArrayList<Integer> retVal = new ArrayList<Integer>();
		
		if(tel.getParams().HasElement(ElementType.ParamTYPE))
		{
			// Unchecked cast: the TYPE parameter of a 4.0 tel is assumed to hold
			// TypeParamEnumTelV4 values.
			@SuppressWarnings("unchecked")
			vCardParamType<TypeParamEnumTelV4> typePara = tel.getParams().GetIterator(ElementType.ParamTYPE).next(vCardParamType.class);
			
			boolean isFax = false;
			boolean isCell = false;
			boolean isPager = false;
			boolean isHome = false;
			boolean isWork = false;
			
			// TYPE=car,car adds 9 twice, while a repeated home only sets isHome again and adds
			// nothing.
			for(ISupportNoneStandardEnum<TypeParamEnumTelV4> intVal : typePara.getValue())
			{
				if (intVal.equalsEnum(TypeParamEnumTelV4.fax))
				{
					isFax = true;
				}
				else if (intVal.equalsEnum(TypeParamEnumTelV4.cell))
				{
					isCell = true;
				}
				else if (intVal.equalsEnum(TypeParamEnumTelV4.pager))
				{
					isPager = true;
				}
				else if (intVal.equalsEnum(TypeParamEnumTelV4.car))
				{
					retVal.add(9);
				}
				else if (intVal.equalsEnum(TypeParamEnumTelV4.isdn))
				{
					retVal.add(11);
				}
				else if (intVal.equalsEnum(TypeParamEnumTelV4.home))
				{
					isHome = true;
				}
				else if (intVal.equalsEnum(TypeParamEnumTelV4.work))
				{
					isWork = true;
				}
				else if(intVal.getData().getHasGlobalEnum())
				{
					CheckGlobalParams(retVal, intVal.getData());
				}

			}
			
			
			
			// Work combinations come first. TYPE=work,cell,fax gives 17 then 4 and suppresses
			// plain work (3), while work with no cell, pager or fax gives 3.
			boolean workAdded = false;
			boolean homeAdded = false;
			
			if (isWork)
			{
				if (isCell)
				{
					retVal.add(17);
					workAdded = true;
				}
				if (isPager)
				{
					retVal.add(18);
					workAdded = true;
				}
				if (isFax)
				{
					retVal.add(4);
					workAdded = true;
				}
				if (!workAdded)
				{
					retVal.add(3);
				}
			}
			
			// Only fax counts as a home combination. Cell with home adds 2 without setting
			// homeAdded, so TYPE=home,cell gives 2 and then 1. Pager with home is dropped
			// entirely, because the pager check below needs both home and work unset.
			if (isHome)
			{
				if (isFax)
				{
					retVal.add(5);
					homeAdded = true;
				}
				if (isCell)
				{
					retVal.add(2);
					
				}
				if (!homeAdded)
				{
					retVal.add(1);
				}
			}
			
			// The plain fax (13), pager (6) and cell (2) codes apply only when neither home nor
			// work is set; for example, TYPE=cell,pager gives 6 then 2.
			if (isFax && !isHome && !isWork)
			{
				retVal.add(13);
			}
			if (isPager && !isHome && !isWork)
			{
				retVal.add(6);
			}
			
			if(isCell && !isHome && !isWork)
			{
				retVal.add(2);
			}
		}
		
		
		return retVal;
	}
	
	/**
	 * Mirrors the 4.0 reader, including its flag combination rules, for TypeParamEnumTelV3V2
	 * values; only the order of the equality checks differs. A change to either reader's rules has
	 * to be made in both.
	 */
	private static ArrayList<Integer> GetAllTypeAttributesV3V2(vCardTel tel )
	{
		ArrayList<Integer> retVal = new ArrayList<Integer>();
		
		if(tel.getParams().HasElement(ElementType.ParamTYPE))
		{
			@SuppressWarnings("unchecked")
			vCardParamType<TypeParamEnumTelV3V2> typePara = tel.getParams().GetIterator(ElementType.ParamTYPE).next(vCardParamType.class);
			
			boolean isFax = false;
			boolean isCell = false;
			boolean isPager = false;
			boolean isHome = false;
			boolean isWork = false;
			
			for(ISupportNoneStandardEnum<TypeParamEnumTelV3V2> intVal : typePara.getValue())
			{
				if (intVal.equalsEnum(TypeParamEnumTelV3V2.car))
				{
					retVal.add(9);
				}
				else if (intVal.equalsEnum(TypeParamEnumTelV3V2.cell))
				{
					isCell = true;
				}
				else if (intVal.equalsEnum(TypeParamEnumTelV3V2.fax))
				{
					isFax = true;
				}
				else if (intVal.equalsEnum(TypeParamEnumTelV3V2.home))
				{
					isHome = true;
				}
				else if (intVal.equalsEnum(TypeParamEnumTelV3V2.isdn))
				{
					retVal.add(11);
				}
				else if (intVal.equalsEnum(TypeParamEnumTelV3V2.pager))
				{
					isPager = true;
				}
				else if (intVal.equalsEnum(TypeParamEnumTelV3V2.work))
				{
					isWork = true;
				}
				else if(intVal.getData().getHasGlobalEnum())
				{
					CheckGlobalParams(retVal, intVal.getData());
				}
	
			}
			
			
			
			boolean workAdded = false;
			boolean homeAdded = false;
			
			if (isWork)
			{
				if (isCell)
				{
					retVal.add(17);
					workAdded = true;
				}
				if (isPager)
				{
					retVal.add(18);
					workAdded = true;
				}
				if (isFax)
				{
					retVal.add(4);
					workAdded = true;
				}
				if (!workAdded)
				{
					retVal.add(3);
				}
			}
			
			if (isHome)
			{
				if (isFax)
				{
					retVal.add(5);
					homeAdded = true;
				}
				if (isCell)
				{
					retVal.add(2);
					
				}
				if (!homeAdded)
				{
					retVal.add(1);
				}
			}
			
			// As in the 4.0 reader, TYPE=fax alone gives 13, and fax with home gives 5 instead.
			if (isFax && !isHome && !isWork)
			{
				retVal.add(13);
			}
			if (isPager && !isHome && !isWork)
			{
				retVal.add(6);
			}
			
			if(isCell && !isHome && !isWork)
			{
				retVal.add(2);
			}
		}
		
		
		return retVal;
	}
	
	/**
	 * Only values whose global enum is xMinusName are checked. Their vCard string is compared
	 * case-insensitively with the names written by the GetTelParams methods, and the matching code
	 * is added, so X-CONTACTSYNC-RADIO gives 14. Any other name adds nothing.
	 */
	private static void CheckGlobalParams(ArrayList<Integer> retList, EnumData typeParamEnum)
	{
		if (typeParamEnum.getGlobalEnum() == GlobalvCardEnum.xMinusName)
		{
			
			if (StringUtilsNew.EqualsIgnoreCaseAndNull(typeParamEnum.getvCardString(), "x-contactsync-assistant"))
			{
				retList.add(19);
			}
			else if (StringUtilsNew.EqualsIgnoreCaseAndNull(typeParamEnum.getvCardString(), "x-contactsync-callback"))
			{
				retList.add(8);
				
			}
			else if (StringUtilsNew.EqualsIgnoreCaseAndNull(typeParamEnum.getvCardString(), "x-contactsync-companymain"))
			{
				retList.add(10);
				
			}
			else if (StringUtilsNew.EqualsIgnoreCaseAndNull(typeParamEnum.getvCardString(), "x-contactsync-mms"))
			{
				retList.add(20);
				
			}
			else if (StringUtilsNew.EqualsIgnoreCaseAndNull(typeParamEnum.getvCardString(), "x-contactsync-other"))
			{
				retList.add(7);
			}
			else if (StringUtilsNew.EqualsIgnoreCaseAndNull(typeParamEnum.getvCardString(), "x-contactsync-radio"))
			{
				retList.add(14);
				
			}
			else if (StringUtilsNew.EqualsIgnoreCaseAndNull(typeParamEnum.getvCardString(), "x-contactsync-telex"))
			{
				retList.add(15);
				
			}
			else if (StringUtilsNew.EqualsIgnoreCaseAndNull(typeParamEnum.getvCardString(), "x-contactsync-ttyttd"))
			{
				retList.add(16);
				
			}
		}
		
	}

}
