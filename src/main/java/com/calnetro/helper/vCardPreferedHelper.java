/*
 * Picks the preferred element from a list of like vCard properties using the rule of the card's
 * version. The container overload reads the VERSION element and hands off to the version overload,
 * which sends 4.0 to a PREF-number search and any other version to a TYPE=pref search. Null comes
 * back when there is no version, no element qualifies, or an exception is logged.
 */
package com.calnetro.helper;

import com.messageLog.MyLogger;
import com.calnetro.container.vCardContainer;
import com.calnetro.container.vCardContainerArrayListGeneric;
import com.calnetro.enums.ElementType;
import com.calnetro.enums.GlobalvCardEnum;
import com.calnetro.interfaces.IToEnumParam;
import com.calnetro.vCardParseElementWithParams;
import com.calnetro.vcardparam.vCardParamPref;
import com.calnetro.vcardparam.vCardParamType;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

import java.util.ArrayList;

public class vCardPreferedHelper
{

	public static <T extends vCardParseElementWithParams> T GetTopMostPrefered(vCardContainer vcard, vCardContainerArrayListGeneric<T> elements,
			Class<T> clazz)
	{
		// Without VERSION no rule can be chosen, so null is returned.
		if (vcard.HasElement(ElementType.Version) == false)
			return null;

		vCardVersion version = (vCardVersion)vcard.GetIterator(ElementType.Version).next(vCardVersion.class);

		return GetTopMostPrefered(version, elements, clazz);
	}

	public static <T extends vCardParseElementWithParams> T GetTopMostPrefered(vCardVersion version, vCardContainerArrayListGeneric<T> elements,
			Class<T> clazz)
	{
		T result = null;
		try
		{
			if (version.getVersion() == vCardVersionEnum.FourZero)
			{
				result = GetTopMostPreferedVersion4(elements, clazz);
			}
			else
			{
				result = GetTopMostPreferedV3V2(elements, clazz);
			}
		}
		catch (Exception e)
		{
			MyLogger.Log(e, "Error getting prefered element!");
		}
		return result;

	}

	private static <T extends vCardParseElementWithParams> T GetTopMostPreferedVersion4(vCardContainerArrayListGeneric<T> elements, Class<T> clazz)
	{
		ArrayList<vCardParseElementWithParams> allElements = new ArrayList(elements.GetAllElements().length);
		for (int i = 0; i < elements.GetAllElements().length; i++)
			allElements.add((vCardParseElementWithParams)elements.GetAllElements()[i]);

		int prefValue = 0;

		vCardParseElementWithParams result = null;

		// the lowest PREF value is the most preferred one
		for (vCardParseElementWithParams currentElement : allElements)
		{
			// Elements without PREF are never chosen. The first PREF element is taken because
			// result is null, and later ones replace it only with a strictly lower value: PREF 3,
			// 1, 1 returns the second element, the earliest of the tied lowest.
			if (currentElement.getParams().HasElement(ElementType.ParamPREF))
			{
				vCardParamPref pref = (vCardParamPref)currentElement.getParams().GetIterator(ElementType.ParamPREF).next(vCardParamPref.class);
				if (pref.getValue() >= prefValue && result != null)
					continue;

				prefValue = pref.getValue();
				result = currentElement;
			}
		}

		return (T)result;

	}

	private static <T extends vCardParseElementWithParams> T GetTopMostPreferedV3V2(vCardContainerArrayListGeneric<T> elements, Class<T> clazz)
	{
		ArrayList<vCardParseElementWithParams> allElements = new ArrayList(elements.GetAllElements().length);
		for (int i = 0; i < elements.GetAllElements().length; i++)
			allElements.add((vCardParseElementWithParams)elements.GetAllElements()[i]);

		vCardParseElementWithParams result = null;
		for (vCardParseElementWithParams currentElement : allElements)
		{
			// Only each element's first TYPE parameter is checked; the break leaves just the inner
			// loop, so scanning continues and the last element tagged pref wins, e.g. if A and C
			// are both pref, C is returned.
			if (currentElement.getParams().HasElement(ElementType.ParamTYPE))
			{
				vCardParamType<?> typeObject = (vCardParamType<?>)currentElement.getParams().GetIterator(ElementType.ParamTYPE).next(vCardParamType.class);

				for (IToEnumParam value : typeObject.getValue())
				{
					if (value.getData().getHasGlobalEnum() && value.getData().getGlobalEnum() == GlobalvCardEnum.pref)
					{
						result = currentElement;
						break;
					}
				}

			}
		}
		return (T)result;

	}

}
