/*
 * Tells whether an element's TYPE parameter lists the global work or home value; both public
 * checks share one lookup that differs only in the enum compared.
 */
package com.calnetro.helper;

import com.calnetro.enums.ElementType;
import com.calnetro.enums.GlobalvCardEnum;
import com.calnetro.interfaces.IToEnumParam;
import com.calnetro.vCardParseElementWithParams;
import com.calnetro.vcardparam.vCardParamType;

public class vCardGlobalTypeHelper
{

	public static boolean hasGlobalTypeWorkParam(vCardParseElementWithParams element)
	{
		return checkForGlobalTypeParam(element, GlobalvCardEnum.work);
	}

	public static boolean hasGlobalTypeHomeParam(vCardParseElementWithParams element)
	{
		return checkForGlobalTypeParam(element, GlobalvCardEnum.home);
	}

	/**
	 * Only the first TYPE parameter from the iterator is examined; it returns true once any of its
	 * values has a global enum equal to param, and false when no TYPE parameter exists.
	 */
	private static boolean checkForGlobalTypeParam(vCardParseElementWithParams element, GlobalvCardEnum param)
	{
		if (element.getParams().HasElement(ElementType.ParamTYPE))
		{
			vCardParamType<?> typeObject = (vCardParamType<?>)element.getParams().GetIterator(ElementType.ParamTYPE).next(vCardParamType.class);

			for (IToEnumParam value : typeObject.getValue())
			{
				if (value.getData().getHasGlobalEnum() && value.getData().getGlobalEnum() == param)
					return true;
			}
		}
		return false;
	}

}
