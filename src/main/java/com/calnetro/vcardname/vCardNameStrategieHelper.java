package com.calnetro.vcardname;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valretor.StringUtilsNew;

/**
 * vCardNameStrategieHelper.java - Contains the default handling for the different vCard versions.
 */
public class vCardNameStrategieHelper {

    /**
     * ParseNamePart - Parse the value part for the Name.
     *
     * @param parseElement - vCardName, the element filed by parsing the value.
     * @param valueToParse - String, the part which contain the name.
     */
    public static void ParseNamePart(final vCardName parseElement, final String valueToParse) {
        // A null element is ignored. A null or empty value leaves every field as it was, so
        // earlier values survive.
        if (parseElement != null) { //all parts as null string allowed
            if (!StringUtilsNew.IsNullOrEmpty(valueToParse)) {
                // HTML quotes are replaced before splitting. The split is on ';' only when no
                // backslash comes before it, so "Doe;John\;Jr" gives "Doe" and "John\;Jr". Java's
                // split drops trailing empty strings, so "Doe;;;;" gives one field, and only the
                // last name is set.
                String[] fields = StringUtilsNew.ReplaceHTMLQuotes(valueToParse).split("((?<!\\\\);)");
                for (int i = 0; i < fields.length; i++) {
                    // Fields missing from the input leave their setter uncalled, so those values
                    // are kept and not cleared.
                    switch (i) { //set the part to the matching name field
                        case 0:
                            parseElement.setLastName(StringUtilsNew.PrepareTextForDisplay(fields[0]));
                            break;
                        case 1:
                            parseElement.setFirstName(StringUtilsNew.PrepareTextForDisplay(fields[1]));
                            break;
                        case 2:
                            parseElement.setAdditionalNames(StringUtilsNew.PrepareTextForDisplay(fields[2]));
                            break;
                        case 3:
                            parseElement.setHonorificPrefixes(StringUtilsNew.PrepareTextForDisplay(fields[3]));
                            break;
                        case 4:
                            parseElement.setHonorificSuffixes(StringUtilsNew.PrepareTextForDisplay(fields[4]));
                            break;
                        default:
                            // The whole value is logged once for each field beyond the fifth.
                            // Extra fields are dropped.
                            MyLogger.Log(MessageType.Warn, "Name part seems to have too much fields:" + valueToParse);
                            break;
                    }
                }
            }
        }
    }
}
// vim: set tabstop=4 softtabstop=0 expandtab shiftwidth=4 smarttab :
