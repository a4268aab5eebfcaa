/*
 * Reads the TYPE parameter of an address element back into integer codes: home becomes 1, work
 * becomes 2, and 3 is the fallback. Version 4.0 reads TypeParamEnumBaseV4 values and every other
 * version reads ADRTypeEnumV3V2 values. Both paths go through each value's global enum, so the two
 * versions share one mapping in CheckGlobalParam.
 */
package com.calnetro;

import com.messageLog.MyLogger;
import com.calnetro.enums.ElementType;
import com.calnetro.enums.EnumData;
import com.calnetro.enums.GlobalvCardEnum;
import com.calnetro.vcardadr.ADRTypeEnumV3V2;
import com.calnetro.vcardadr.vCardAdr;
import com.calnetro.vcardparam.TypeParamEnumBaseV4;
import com.calnetro.vcardparam.vCardParamType;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

import java.util.ArrayList;
import java.util.List;

public class vCardAdrTypeHelper
{
	public static ArrayList<Integer> GetAllTypeAttributes(vCardVersion version, vCardAdr element)
	{
		ArrayList<Integer> value = new ArrayList<Integer>();
				
		try 
		{
			// Without a TYPE parameter the result stays empty, so the fallback 3 applies only when
			// TYPE exists but names neither home nor work. For example, TYPE=home,work gives
			// [1,2], while a TYPE holding only other values gives [3]. If anything throws, the
			// error is logged and the empty list is returned without the fallback.
			if(element.getParams().HasElement(ElementType.ParamTYPE))
			{
				if(version.getVersion() == vCardVersionEnum.FourZero)
				{
					value = GetAllTypeAttributesV4(element);						
				}							
				else
				{
						value = GetAllTypeAttributesV3V2(element);						
				}
					
				if(value.size()<1)
				{
					//no known type found, we fall back to the default type 3
					value.add(3);
				}
			}
		} catch(Exception e)
		{
			MyLogger.Log(e,"Error getting adr types for import.");
		}
		
		return value;
	}

	private static ArrayList<Integer> GetAllTypeAttributesV4(vCardAdr element)
	{
		ArrayList<Integer> value = new ArrayList<Integer>();
		
		if(element.getParams().HasElement(ElementType.ParamTYPE))
		{
			// Only the first TYPE parameter the iterator returns is read. Repeated values inside
			// it are kept, so home listed twice yields [1,1].
			vCardParamType paramType = (vCardParamType) element.getParams().GetIterator(ElementType.ParamTYPE).next(vCardParamType.class);
			
			for(TypeParamEnumBaseV4 param : (List<TypeParamEnumBaseV4>) paramType.getValue())
			{
				if(param.getData().getHasGlobalEnum())
				{
					CheckGlobalParam(value, param.getData());
				}
			}
		}
		
		return value;
	}

	private static ArrayList<Integer> GetAllTypeAttributesV3V2(vCardAdr element)
	{
		ArrayList<Integer> value = new ArrayList<Integer>();
		
		if(element.getParams().HasElement(ElementType.ParamTYPE))
		{
			vCardParamType paramType = (vCardParamType) element.getParams().GetIterator(ElementType.ParamTYPE).next(vCardParamType.class);
			
			for(ADRTypeEnumV3V2 param : (List<ADRTypeEnumV3V2>) paramType.getValue())
			{
				if(param.getData().getHasGlobalEnum())
				{
					CheckGlobalParam(value, param.getData());
				}
			}
		}
		
		return value;
	}

	private static void CheckGlobalParam(ArrayList<Integer> value, EnumData currentType)
	{
		if(currentType.getGlobalEnum() == GlobalvCardEnum.home)
		{
			value.add(1);
		}
		else if(currentType.getGlobalEnum() == GlobalvCardEnum.work)
		{
			//we add work
			value.add(2);
		}
	}
}
