/*
 * Formats a ParsedElement parser notification as localized text that names the identifier of the
 * element just parsed.
 */
package com.taltarel.android.notifications.parser;

import com.listutils.ArrayHelper;
import com.notifications.NotificationHandler;
import com.valretor.StringUtilsNew;
import com.taltarel.android.displayuserinfos.DisplayHelper;
import com.taltarel.android.library.R;
import com.calnetro.notifications.ParsedElementNotify;
import com.calnetro.notifications.ParserNotificationTypes;

public class ParsedvCardNotifyHandler
        extends NotificationHandler<ParsedElementNotify, ParserNotificationTypes> {

    @Override
    public String convertNotificationToDisplayText(ParsedElementNotify item,
                                                   ParserNotificationTypes type) {
        String result = null;

        if (item != null) {
            String data = item.getIdentifier();

            // An item whose identifier is null or empty yields null, the same as a null item, so
            // such elements produce no text.
            if (StringUtilsNew.IsNullOrEmpty(data)) {
                return null;
            }

            result = String.format(
                    DisplayHelper.HELPER.GetStringForId(R.string.NotifyFinishedParsingvCardElement),
                    data);
        }

        // Reached with formatted text only when the item is non-null and has an identifier.
        return result;
    }

    @Override
    public ParserNotificationTypes[] relevantNotificationType() {
        // Registers this handler for the ParsedElement type alone.
        return ArrayHelper.toArray(ParserNotificationTypes.ParsedElement);
    }
}
