/*
 * Recognises, strips and produces labels wrapped in the "_$!<" … ">!$_" markers, accepting both
 * the plain and the HTML-escaped form while always writing the escaped one. Checking a label calls
 * isProbablyAKnownXABLabel before matching keywords, and RemoveKnownTypeLabelIfPossible peels the
 * markers off to leave the inner text. GetXABCustomLabelFromElementGroup reads the label from a
 * group's label list.
 */
package com.calnetro.experimental;

import com.valretor.StringUtilsNew;
import com.calnetro.container.IIterator;
import com.calnetro.container.vCardContainer;
import com.calnetro.container.vCardContainerArrayListGeneric;
import com.calnetro.elementgroup.ElementGroup;
import com.calnetro.enums.ElementType;
import com.calnetro.vcardXABLabel.vCardXABLabel;

public class XABLabelHelper
{
    /**
     * Plain markers. The Encoded pair below is the same text with < and > written as &lt; and
     * &gt;.
     */
    @SuppressWarnings({"SpellCheckingInspection", "CheckStyle"})
    public static final String XAbLabelKnownStartDecoded = "_$!<";
    @SuppressWarnings({"SpellCheckingInspection", "CheckStyle"})
    public static final String XAbLabelKnownEndDecoded = ">!$_";
    @SuppressWarnings({"SpellCheckingInspection", "CheckStyle"})
    public static final String XAbLabelKnownStartEncoded = "_$!&lt;";
    @SuppressWarnings({"SpellCheckingInspection", "CheckStyle"})
    public static final String XAbLabelKnownEndEncoded = "&gt;!$_";

    /**
     * Always emits the encoded form, so Anniversary gives "_$!&lt;Anniversary&gt;!$_". A null or
     * unlisted type yields just the two markers with nothing between.
     */
    public static String GetXABLabelTextForExport(KnownXABLabelEventTypes type)
    {
        String toAdd;
        if(type == KnownXABLabelEventTypes.Anniversary)
        {
            toAdd = XAbLabelKnownStartEncoded + "Anniversary";
        }
        else if(type == KnownXABLabelEventTypes.Other)
        {
            toAdd = XAbLabelKnownStartEncoded + "Other";
        }
        else if(type == KnownXABLabelEventTypes.Homepage)
        {
            toAdd = XAbLabelKnownStartEncoded + "Homepage";
        }
        else
        {
            toAdd = XAbLabelKnownStartEncoded;
        }

        toAdd += XAbLabelKnownEndEncoded;

        return toAdd;
    }

    /**
     * Returns null unless both markers of one form are present. Keywords are then matched
     * case-insensitively anywhere in the whole string, in the order Anniversary, Other, Homepage,
     * so the first hit wins. For example, "_$!<Homepage or Other>!$_" gives Other, and
     * "_$!<Work>!$_" gives null.
     */
    public static KnownXABLabelEventTypes CheckForKnownXABLabelEventType(String isDate)
    {
        if(isProbablyAKnownXABLabel(isDate))
        {
            if(StringUtilsNew.ContainsIgnoreCaseAndNull(isDate,"Anniversary"))
            {
                return KnownXABLabelEventTypes.Anniversary;
            }
            else if(StringUtilsNew.ContainsIgnoreCaseAndNull(isDate,"Other"))
            {
                return KnownXABLabelEventTypes.Other;
            }
            else if(StringUtilsNew.ContainsIgnoreCaseAndNull(isDate,"Homepage"))
            {
                return KnownXABLabelEventTypes.Homepage;
            }
        }
        return null;
    }

    /**
     * Every test reads the original label while the cuts apply to tmpLabel. The two start markers
     * differ at their fourth character, so at most one start strip happens; each end is likewise
     * handled once. "_$!&lt;Home&gt;!$_" gives "Home", and a label with only a start marker loses
     * just that marker.
     */
    public static String RemoveKnownTypeLabelIfPossible(String label)
    {
        String tmpLabel = label;
        if(!StringUtilsNew.IsNullOrEmpty(tmpLabel))
        {
            if(label.startsWith(XAbLabelKnownStartEncoded))
            {
                // 7 is the length of "_$!&lt;" and of "&gt;!$_"; the plain markers below are 4
                // long.
                tmpLabel = tmpLabel.substring(7);
            }

            if(label.endsWith(XAbLabelKnownEndEncoded))
            {
                tmpLabel = tmpLabel.substring(0, tmpLabel.length() - 7);
            }

            if(label.startsWith(XAbLabelKnownStartDecoded))
            {
                tmpLabel = tmpLabel.substring(4);
            }

            if(label.endsWith(XAbLabelKnownEndDecoded))
            {
                tmpLabel = tmpLabel.substring(0, tmpLabel.length() - 4);
            }
        }
        return tmpLabel;
    }

    /**
     * True only when the start and end markers of the same form are both present. A mix such as
     * "_$!&lt;x>!$_" is not recognised.
     */
    public static boolean isProbablyAKnownXABLabel(String label)
    {
        if(!StringUtilsNew.IsNullOrEmpty(label))
        {
            if(label.startsWith(XAbLabelKnownStartEncoded) && label.endsWith(XAbLabelKnownEndEncoded))
            {
                return true;
            }

            if(label.startsWith(XAbLabelKnownStartDecoded) && label.endsWith(XAbLabelKnownEndDecoded))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the first list found under XPerimentalABLabelList is read, and its labels are walked in
     * order until one has a non-empty value. A container that is not an ElementGroup, or a group
     * without that list, gives null.
     */
    public static String GetXABCustomLabelFromElementGroup(vCardContainer container)
    {
        // if no label is non-empty, the last one read is returned
        String label = null;
        if(container instanceof ElementGroup)
        {
            ElementGroup group = (ElementGroup)container;
            if(group.HasElement(ElementType.XPerimentalABLabelList))
            {
                vCardContainerArrayListGeneric first = group.GetIterator(ElementType.XPerimentalABLabelList).next(vCardContainerArrayListGeneric.class);
                for(IIterator labels = first.GetIterator(ElementType.XPerimentalABLabel); labels.hasNext();)
                {
                    label = ((vCardXABLabel) labels.next(vCardXABLabel.class)).getValue();
                    if(!StringUtilsNew.IsNullOrEmpty(label))
                    {
                        return label;
                    }
                }
            }
        }
        return label;
    }

    /**
     * Values returned by CheckForKnownXABLabelEventType and accepted by GetXABLabelTextForExport.
     */
    public enum KnownXABLabelEventTypes
    {
        Anniversary,
        Homepage,
        Other
    }
}
