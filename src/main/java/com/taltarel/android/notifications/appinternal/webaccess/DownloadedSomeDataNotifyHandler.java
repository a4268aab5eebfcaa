/*
 * Turns a DownloadedSomeData web notification into display text that shows the downloaded amount
 * in a localized format string. Updates that arrive before the handler's floodPrevention instance
 * allows another one are dropped.
 */
package com.taltarel.android.notifications.appinternal.webaccess;

import com.listutils.ArrayHelper;
import com.notifications.NotificationHandler;
import com.valvolia.userinfo.FloodPrevention;
import com.taltarel.android.displayuserinfos.DisplayHelper;
import com.taltarel.android.library.R;
import com.talbenia.notifications.DownloadedDataNotify;
import com.talbenia.notifications.WebNotificationTypes;

public class DownloadedSomeDataNotifyHandler
        extends NotificationHandler<DownloadedDataNotify, WebNotificationTypes> {

    // Throttles progress updates so they don't flood the display thread.
    private FloodPrevention floodPrevention = new FloodPrevention(500);

    @Override
    public String convertNotificationToDisplayText(DownloadedDataNotify item,
                                                   WebNotificationTypes type) {
        String result = null;

        // A null item and a call that floodPrevention rejects both return null, so only throttled
        // updates produce text. isItTime is asked only for non-null items.
        if (item != null && floodPrevention.isItTime()) {

            long data = item.getDowloadedAmount();

            result = String.format(
                    DisplayHelper.HELPER.GetStringForId(R.string.DownloadedProgressFtpOrHttp), data);
        }

        return result;
    }


    @Override
    public WebNotificationTypes[] relevantNotificationType() {
        // Registers this handler for the DownloadedSomeData type alone.
        return ArrayHelper.toArray(WebNotificationTypes.DownloadedSomeData);
    }
}
