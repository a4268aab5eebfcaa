/*
 * Reads and sets contact UIDs. Reads return the raw value, or the URN's namespace-specific string
 * when the value parsed as a URN that has one. AddOrGenerateUID adds a UID element to a card and
 * makes a random one when none is given.
 */
package com.calnetro.helper;

import com.valretor.StringUtilsNew;
import com.calnetro.container.IIterator;
import com.calnetro.enums.ElementType;
import com.calnetro.vCard;
import com.calnetro.vcardmember.vCardMember;
import com.calnetro.vcarduid.vCardUID;

import java.util.UUID;

public class UIDHelper {
    /**
     * A null UID element gives null. A parsed URN with a namespace-specific string replaces the
     * raw value with that string.
     */
    public static String GetUID(vCardUID uid)
    {
        String value = null;

        if (uid != null)
        {
            value = uid.getValue();

            if (uid.getParsedURN() != null && uid.getParsedURN().foundNSS())
            {
                value = uid.getParsedURN().getNamespaceSpecificString();
            }
        }

        return value;
    }

    /**
     * Only the first UID element of the card is read; a null card or one without a UID gives null.
     */
    public static String GetUID(vCard vCard)
    {
        String rv = null;
        if (vCard != null
            && vCard.HasElement(ElementType.UID))
        {
            IIterator it = vCard.GetIterator(ElementType.UID);
            vCardUID uid = it.next(vCardUID.class);
            rv = GetUID(uid);
        }
        return rv;
    }

    /**
     * Members follow the same rule as UIDs: the namespace-specific string when found, else the raw
     * value.
     */
    public static String GetUID(vCardMember vCardMember)
    {
        String value = null;

        if (vCardMember != null)
        {
            value = vCardMember.getValue();

            if (vCardMember.getParsedURN() != null && vCardMember.getParsedURN().foundNSS())
            {
                value = vCardMember.getParsedURN().getNamespaceSpecificString();
            }
        }

        return value;
    }

    /**
     * Returns true only when a UID had to be generated. A null card gives false and adds nothing.
     * The card is not checked for an existing UID element before the new one is added.
     */
    public static boolean AddOrGenerateUID(String uid, vCard vCard)
    {
        boolean rv = false;

        if (vCard != null)
        {
            // add the given uid, or a generated one if it is null or empty
            if (StringUtilsNew.IsNullOrEmpty(uid))
            {
                uid = generateNewUid();
                rv = true;
            }
            vCardUID cuid = new vCardUID();
            cuid.setValue(uid);
            vCard.AddElement(cuid);
        }

        return rv;
    }

    public static String generateNewUid()
    {
        // A random UUID, 36 characters in its text form, gets the 7-character suffix "ConSync",
        // for 43 characters in all.
        String uid = UUID.randomUUID().toString() + "ConSync";
        return uid;
    }
}
