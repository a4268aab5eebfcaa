/*
 * Notification of type DownloadingElementListPart that reports how many of the urls in a batched
 * download have been tried, out of the total.
 */
package com.talbenia.notifications;

import com.notifications.Notification;

/** Progress of a download of many elements in parts (e.g. CardDAV multiget batches). */
public class DownloadingElementListPartNotify extends Notification {
    /**
     * Both counts are stored as given and never checked, so tried may exceed total and total may
     * be zero.
     */
    private final int tried;
    private final int total;

    public DownloadingElementListPartNotify(int countOfUrlsTriedToDownload, int totalCountOfUrlsToDownload) {
        super(WebNotificationTypes.DownloadingElementListPart);
        this.tried = countOfUrlsTriedToDownload;
        this.total = totalCountOfUrlsToDownload;
    }

    public int getCountOfUrlsTriedToDownload() {
        return tried;
    }

    public int getTotalCountOfUrlsToDownload() {
        return total;
    }
}
