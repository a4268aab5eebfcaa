/*
 * Reads the TYPE parameter of an IMPP element into integer codes: 1 for home and 2 for work, with
 * 3 as the fallback. Version 4.0 compares against TypeParamEnumBaseV4 constants and 3.0 against
 * IMPPTypeEnumV3 constants directly, instead of going through global enum data as the address
 * helper does.
 */
package com.calnetro;

import com.messageLog.MyLogger;
import com.calnetro.enums.ElementType;
import com.calnetro.vcardimpp.IMPPTypeEnumV3;
import com.calnetro.vcardimpp.vCardIMPP;
import com.calnetro.vcardparam.TypeParamEnumBaseV4;
import com.calnetro.vcardparam.vCardParamType;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

import java.util.ArrayList;
import java.util.List;

public class vCardImppTypeHelper
{
    public static ArrayList<Integer> GetAllTypeAttributes(vCardVersion version, vCardIMPP element)
    {
        ArrayList<Integer> value = new ArrayList<>();

        try
        {
            if(element.getParams().HasElement(ElementType.ParamTYPE))
            {
                if(version.getVersion() == vCardVersionEnum.FourZero)
                {
                    value = GetAllTypeAttributesV4(element);
                }
                else if(version.getVersion() == vCardVersionEnum.ThreeZero)
                {
                    value = GetAllTypeAttributesV3(element);
                }

                if(value.size()<1)
                {
                    //no known type found, we fall back to the default type 3
                    value.add(3);
                }
            }
        } catch(Exception e)
        {
            MyLogger.Log(e,"Error getting email types for import.");
        }

        return value;
    }

    private static ArrayList<Integer> GetAllTypeAttributesV4(vCardIMPP element)
    {
        ArrayList<Integer> value = new ArrayList<>();

        if(element.getParams().HasElement(ElementType.ParamTYPE))
        {
            vCardParamType paramType = (vCardParamType) element.getParams().GetIterator(ElementType.ParamTYPE).next(vCardParamType.class);

            // The two checks are separate ifs, and each value can equal only one constant. A value
            // listed twice is added twice, so home,home,work gives [1,1,2].
            for(TypeParamEnumBaseV4 param : (List<TypeParamEnumBaseV4>) paramType.getValue())
            {
                if(param == TypeParamEnumBaseV4.home)
                {
                    value.add(1);
                }

                if(param == TypeParamEnumBaseV4.work)
                {
                    value.add(2);
                }
            }
        }

        return value;
    }

    private static ArrayList<Integer> GetAllTypeAttributesV3(vCardIMPP element)
    {
        ArrayList<Integer> value = new ArrayList<>();

        if(element.getParams().HasElement(ElementType.ParamTYPE))
        {
            // Only the first TYPE parameter returned by the iterator is examined.
            vCardParamType paramType = (vCardParamType) element.getParams().GetIterator(ElementType.ParamTYPE).next(vCardParamType.class);

            for(IMPPTypeEnumV3 param : (List<IMPPTypeEnumV3>) paramType.getValue())
            {
                if(param == IMPPTypeEnumV3.home)
                {
                    value.add(1);
                }

                if(param == IMPPTypeEnumV3.work)
                {
                    value.add(2);
                }
            }
        }

        return value;
    }
}
