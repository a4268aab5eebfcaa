/*
 * Notification of type DownloadedSomeData that carries how much of a running download has been
 * read so far.
 */
package com.talbenia.notifications;

import com.notifications.Notification;

/** Amount of data (characters read so far) of a running file download. */
public class DownloadedDataNotify extends Notification {
    private final long downloadedAmount;

    public DownloadedDataNotify(long downloadedAmount) {
        super(WebNotificationTypes.DownloadedSomeData);
        this.downloadedAmount = downloadedAmount;
    }

    /**
     * Returns the count passed at construction; the notification never updates it.
     */
    public long getDowloadedAmount() {
        return downloadedAmount;
    }
}
