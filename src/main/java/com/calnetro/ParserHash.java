/*
 * Returns a hash for a parsed vCard. It prefers the value the parser stored in its information
 * list as HashOfParsedStrings, and computes an MD5 of vcard.toString() only when no such value is
 * available.
 */
package com.calnetro;

import com.valretor.HashCalculator;
import com.calnetro.container.IIterator;
import com.calnetro.container.vCardContainerArrayListGeneric;
import com.calnetro.enums.ElementType;
import com.calnetro.parserinformations.ParserInformationType;
import com.calnetro.parserinformations.calneTroInformation;

public class ParserHash {

    private static String HashVCard(vCard vcard) {
        return HashCalculator.MD5(vcard.toString());
    }

    public static String GetParserHash(vCard vcard) {
        String md5Hashcode = null;
        if (vcard.HasElement(ElementType.ParserInformationList)) {
            IIterator it = ((vCardContainerArrayListGeneric)vcard.GetIterator(ElementType.ParserInformationList).next(vCardContainerArrayListGeneric.class)).GetIterator(ElementType.ParserInformation);
            while (it.hasNext()) {
                calneTroInformation info = (calneTroInformation) it.next(calneTroInformation.class);
                // The first HashOfParsedStrings entry wins, and later entries are not read.
                if (info.getType() == ParserInformationType.HashOfParsedStrings) {
                    md5Hashcode = info.getValue();
                    break;
                }
            }
        }

        // Also reached when the stored entry's value is null. The computed hash depends on the
        // vCard's toString output, so any change to that output changes the result.
        if (md5Hashcode == null) {
            md5Hashcode = HashVCard(vcard);
        }

        return md5Hashcode;
    }
}
