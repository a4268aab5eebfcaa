/*
 * Reads the CardDAV etag and object URL from a parsed vCard's experimental elements and wraps them
 * in a CardDavInfo. Either value stays null when its key is absent, and both stay null when the
 * vCard has no experimental list.
 */
package com.calnetro;

import com.calnetro.container.IIterator;
import com.calnetro.container.vCardContainerArrayListGeneric;
import com.calnetro.enums.ElementType;
import com.calnetro.vcardxperimental.vCardXperimental;

public class ExtractCardDavInfo {

    public static CardDavInfo Extract(vCard parsedCard) {
        String etag = null;
        String url = null;
        // Only the first experimental-list container is searched.
        if (parsedCard.HasElement(ElementType.XPerimentalList)) {
            IIterator iter = ((vCardContainerArrayListGeneric) parsedCard.GetIterator(ElementType.XPerimentalList).next(vCardContainerArrayListGeneric.class)).GetIterator(ElementType.XPerimental);
            while (iter.hasNext()) {
                vCardXperimental element = (vCardXperimental) iter.next(vCardXperimental.class);
                // Keys are compared case-sensitively.
                if (element.getKey().equals("X-ETAG-CALNETRO"))
                    etag = element.getValue();
                else if (element.getKey().equals("X-VCARDOBJECTURI-CALNETRO"))
                    url = element.getValue();

                // The loop stops once both values are found, so later duplicate keys are never
                // read.
                if (etag != null && url != null)
                    break;
            }
        }

        return new CardDavInfo(etag, url);
    }
}
