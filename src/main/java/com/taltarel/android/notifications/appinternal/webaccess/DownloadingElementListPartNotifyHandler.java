/*
 * Formats a DownloadingElementListPart notification as localized progress text, built from how
 * many URLs were tried so far and how many are to be downloaded in total.
 */
package com.taltarel.android.notifications.appinternal.webaccess;

import com.listutils.ArrayHelper;
import com.notifications.NotificationHandler;
import com.taltarel.android.displayuserinfos.DisplayHelper;
import com.taltarel.android.library.R;
import com.talbenia.notifications.DownloadingElementListPartNotify;
import com.talbenia.notifications.WebNotificationTypes;

public class DownloadingElementListPartNotifyHandler
        extends NotificationHandler<DownloadingElementListPartNotify, WebNotificationTypes> {

    @Override
    public String convertNotificationToDisplayText(DownloadingElementListPartNotify item,
                                                   WebNotificationTypes type) {
        String result = null;
        if (item != null) {
            int currentCount = item.getCountOfUrlsTriedToDownload();
            int totalCount = item.getTotalCountOfUrlsToDownload();

            // The format string receives the tried count first and the total second, e.g. 3 and 10
            // after three of ten URLs were tried. A null item yields null.
            result = String.format(
                    DisplayHelper.HELPER.GetStringForId(R.string.NotifyDownloadingElementListPart),
                    currentCount, totalCount);
        }
        return result;
    }

    @Override
    public WebNotificationTypes[] relevantNotificationType() {
        // Registers this handler for the DownloadingElementListPart type alone.
        return ArrayHelper.toArray(WebNotificationTypes.DownloadingElementListPart);
    }
}
