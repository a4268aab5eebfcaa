/*
 * Formats a StartingParsing parser notification as localized text that gives the number of lines
 * about to be parsed.
 */
package com.taltarel.android.notifications.parser;

import com.listutils.ArrayHelper;
import com.notifications.NotificationHandler;
import com.taltarel.android.displayuserinfos.DisplayHelper;
import com.taltarel.android.library.R;
import com.calnetro.notifications.ParserNotificationTypes;
import com.calnetro.notifications.StartingParsingNotify;

public class StartingParsingNotifyHandler
        extends NotificationHandler<StartingParsingNotify, ParserNotificationTypes> {

    @Override
    public String convertNotificationToDisplayText(StartingParsingNotify item,
                                                   ParserNotificationTypes type) {
        String result = null;

        if (item != null) {
            int countOfLines = item.getCountOfLinesToParse();
            // The line count is the only format argument, e.g. 120 when 120 lines are queued. A
            // null item skips formatting and yields null.
            result = String.format(
                    DisplayHelper.HELPER.GetStringForId(R.string.NotifyStartedParsingvCardData),
                    countOfLines);
        }

        return result;
    }

    @Override
    public ParserNotificationTypes[] relevantNotificationType() {
        // Registers this handler for the StartingParsing type alone.
        return ArrayHelper.toArray(ParserNotificationTypes.StartingParsing);
    }
}
