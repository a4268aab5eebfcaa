/*
 * Declares the HTTP file operations used through HTTPClientFactory's notifying proxy. Each tagged
 * method names the notification type announced when it is called, while the error flag and
 * fingerprint getters announce nothing.
 */
package com.talbenia.nonewebdav.helper;

import com.talbenia.notifications.WebNotificationTypes.WebUserNotifications;

import java.util.List;

import static com.talbenia.notifications.WebNotificationTypes.*;

/** Plain HTTP(S) file access with Basic or Digest authentication. */
public interface IHTTPAccess extends ISyncStateProvider {
    @WebUserNotifications(type = DownloadingFileFromServer)
    List<String> DownloadTextFromUrl(String url, String userName, String password);

    @WebUserNotifications(type = DownloadingFileFromServer)
    byte[] DownloadBinaryFromUrl(String url, String userName, String password);

    /** PUT of the content; with failIfExists the upload only creates (If-None-Match: *). */
    @WebUserNotifications(type = UploadingFileToServer)
    boolean UploadToUrl(String url, String userName, String password, String content, boolean failIfExists);

    @WebUserNotifications(type = CheckingFileExistenceOnServer)
    boolean DoesFileExist(String url, String userName, String password);

    /**
     * A sticky error flag; in HTTPAccess it is reset only by TestConnection.
     */
    boolean get_haveErrorsOccured();

    String getLastOperationServerCertFingerprint();
}
