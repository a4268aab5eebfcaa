/*
 * Splits a line such as "item1.TEL;TYPE=cell:123" at the group dot into a group name, the
 * remaining text and the element name.
 */
package com.calnetro.elementgroup;

import com.valretor.StringUtilsNew;

public class ElementGroupParserHelper {
    private static final int maxGroupCheckLength = 50;

    public static ContactParseElementGroup TryGetParseForElementGroup(String toCheck) {
        if (toCheck != null) {
            // A result of -1 means no dot was found under the given limit and stop characters, so
            // the line is treated as ungrouped.
            int pos = StringUtilsNew.SeachForChar('.', maxGroupCheckLength, new char[]{';',':'}, toCheck);
            if (pos > -1) {
                String groupName = toCheck.substring(0, pos);
                int startPos = (pos + 1);
                // A line that ends at the dot has no data, so null is returned.
                if (toCheck.length() > startPos) {
                    String groupData = toCheck.substring(startPos);
                    // The split is on ';' or ':' unless escaped with a backslash.
                    // "TEL;TYPE=cell:123" gives "TEL".
                    String elementType = toCheck.substring(startPos).split("(?<!\\\\)[;:]")[0];
                    return new ContactParseElementGroup(groupName, groupData, elementType);
                }
            }
        }
        return null;
    }
}
