/*
 * Converts custom (unknown-type) labels between vCard form and display form. getCustomLabel finds
 * the first TYPE parameter value marked as an unknown global enum and cleans its text for display.
 * The two prepare methods convert in opposite directions between underscores and spaces.
 */
package com.calnetro.helper;

import com.valretor.StringUtilsNew;
import com.calnetro.container.IIterator;
import com.calnetro.enums.ElementType;
import com.calnetro.enums.GlobalvCardEnum;
import com.calnetro.interfaces.IToEnumParam;
import com.calnetro.vCardParseElementWithParams;
import com.calnetro.vcardparam.vCardParamType;

public class UnknownTypeHelper
{
    /**
     * Returns null when there is no TYPE parameter or when no value of the first one is an unknown
     * type. Only the first match is returned.
     */
    public static String getCustomLabel(vCardParseElementWithParams element)
    {
        if (element.getParams().HasElement(ElementType.ParamTYPE))
        {
            IIterator it = element.getParams().GetIterator(ElementType.ParamTYPE);
            vCardParamType<?> type = it.next(vCardParamType.class);
            for (IToEnumParam enumElement : type.getValue())
            {
                if (enumElement.getData().getHasGlobalEnum()
                        && enumElement.getData().getGlobalEnum() == GlobalvCardEnum.UnknownType)
                {
                    // The raw text goes through HTML-quote replacement, display preparation, then
                    // the label rules below, in that order.
                    String value = enumElement.getData().getvCardString();
                    value = StringUtilsNew.ReplaceHTMLQuotes(value);
                    value = StringUtilsNew.PrepareTextForDisplay(value);
                    value = prepareExperimentalLabelsForDisplay(value);
                    return value;
                }
            }
        }
        return null;
    }

    /**
     * Underscores become spaces, then a leading X-, in any case, is removed; "X-MY_LABEL" gives
     * "MY LABEL". Null passes through unchanged.
     */
    public static String prepareExperimentalLabelsForDisplay(String strUnknownLabel)
    {
        if (strUnknownLabel == null)
        {
            return strUnknownLabel;
        }

        strUnknownLabel = strUnknownLabel.replace('_',' ');

        if (StringUtilsNew.StartWithIgnoreCase(strUnknownLabel, "X-"))
        {
            return strUnknownLabel.substring(2);
        }
        else
        {
            return strUnknownLabel;
        }
    }

    /**
     * Only turns spaces into underscores and adds no X- prefix, so "MY LABEL" gives "MY_LABEL".
     * Null passes through.
     */
    public static String prepareExperimentalLabelsForVCard(String strUnknownLabel)
    {
        if (strUnknownLabel == null)
        {
            return strUnknownLabel;
        }

        strUnknownLabel = strUnknownLabel.replace(' ', '_');

        return strUnknownLabel;
    }
}
