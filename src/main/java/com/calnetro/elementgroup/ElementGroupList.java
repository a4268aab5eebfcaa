/*
 * Collects the vCard groups, keeping one ElementGroup per group name. Each grouped line is routed
 * to a matching existing group, or to a new group created on first sight. The list reports a fixed
 * marker as its starts-with value instead of a real property name.
 */
package com.calnetro.elementgroup;

import com.messageLog.MyLogger;
import com.valretor.StringUtilsNew;
import com.calnetro.container.vCardContainerArrayListGeneric;
import com.calnetro.enums.ElementType;
import com.calnetro.interfaces.IvCardElement;
import com.calnetro.interfaces.IvCardParseElementCloneable;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class ElementGroupList extends vCardContainerArrayListGeneric<ElementGroup> {
    @Override
    public void Parse(vCardVersion version,String toParse, List<Byte> debugInformations) {
        try {
            // The group name taken from this split decides which child group receives the line.
            ContactParseElementGroup parts = ElementGroupParserHelper.TryGetParseForElementGroup(toParse);
            IvCardParseElementCloneable returnElement = null;

            // The first child whose starts-with values contain the group name wins. Later
            // duplicates are never reached.
            for (IvCardElement current : this.GetAllElements()) {
                if (current instanceof IvCardParseElementCloneable) {
                    IvCardParseElementCloneable vCardCurrent = (IvCardParseElementCloneable)current;
                    if (StringUtilsNew.ContainsIgnoreNullAndCase(vCardCurrent.GetStartsWith(), parts.getGroupName()))
                    {
                        returnElement = vCardCurrent;
                        break;
                    }
                }
            }
            if (returnElement == null) {
                // A new group is added to the list before it parses the line. If that parse fails,
                // the empty group stays in the list.
                returnElement = new ElementGroup(parts.getGroupName());
                this.AddElement(returnElement);
            }
            // The whole line is passed on, because ElementGroup.Parse splits off the group prefix
            // again itself.
            returnElement.Parse(version,toParse, null);
        }
        catch (Exception ex) {
            // Any exception is logged instead of thrown, and the line is then left unparsed. This
            // includes the one raised when a line has no group prefix and parts is null.
            MyLogger.Log(ex,"Error parsing in vcard group list container array. Value:" + toParse);
        }
    }

    @Override
    public String[] GetStartsWith() {
        return startsWithCache;
    }

    /**
     * A single fixed marker, taken from ElementGroupListDummyName.
     */
    private String[] startsWithCache = new String[]{ElementGroupListDummyName.ElementGroupListDummyStartsWith};

    @Override
    public boolean CompareStartsWith(String toCompare) {
        // The argument is upper-cased first, so it must be non-null.
        return StringUtilsNew.ContainsIgnoreNullAndCase(this.GetStartsWith(), toCompare.toUpperCase());
    }

    @Override
    public boolean CheckVersionSupported(vCardVersion version) {
        return VersionHelper.CheckVersionAllowOnlyAll(version);
    }


    @Override
    public ElementGroupList CloneWithoutData() {
        return new ElementGroupList();
    }

    public ElementGroupList()
    {
        // Declares that the list holds ElementGroup children.
        super(ElementType.ElementGroupList, ElementGroup.class);
    }

}
