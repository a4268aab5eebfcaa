/*
 * Formats a FinishedParsing parser notification as localized text that reports how many elements
 * were parsed.
 */
package com.taltarel.android.notifications.parser;

import com.listutils.ArrayHelper;
import com.notifications.NotificationHandler;
import com.taltarel.android.displayuserinfos.DisplayHelper;
import com.taltarel.android.library.R;
import com.calnetro.notifications.FinishedParsingNotify;
import com.calnetro.notifications.ParserNotificationTypes;

public class FinishedParsingNotifyHandler
        extends NotificationHandler<FinishedParsingNotify, ParserNotificationTypes> {

    @Override
    public String convertNotificationToDisplayText(FinishedParsingNotify item,
                                                   ParserNotificationTypes type) {
        String result = null;

        if (item != null) {
            // typeOfState holds the count of parsed elements and is the only value passed to the
            // format string, e.g. 42 after 42 elements.
            int typeOfState = item.getCountOfElementParsed();

            result = String.format(
                    DisplayHelper.HELPER.GetStringForId(R.string.NotifyFinishedParsingvCardData),
                    typeOfState);
        }

        // A null item yields null.
        return result;
    }

    @Override
    public ParserNotificationTypes[] relevantNotificationType() {
        // Registers this handler for the FinishedParsing type alone.
        return ArrayHelper.toArray(ParserNotificationTypes.FinishedParsing);
    }
}
