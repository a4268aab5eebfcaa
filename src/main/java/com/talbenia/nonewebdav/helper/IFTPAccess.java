/*
 * Declares file operations on an FTP-family server, addressed by urls that include the scheme,
 * host and path. Each method tagged with WebUserNotifications names the notification type a
 * notifying proxy announces when it is called. The error flag and fingerprint getters carry no tag
 * and announce nothing. Through ISyncStateProvider each implementation also exposes its recorded
 * test steps.
 */
package com.talbenia.nonewebdav.helper;

import com.talbenia.connectiontesting.DownloadContentCompare;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.nonewebdav.SimpleNetworkFile;
import com.talbenia.notifications.WebNotificationTypes.WebUserNotifications;

import java.util.ArrayList;
import java.util.List;

import static com.talbenia.notifications.WebNotificationTypes.*;

/** File access over FTP, FTPS, FTPES or SFTP; urls carry the scheme, the host and the path. */
public interface IFTPAccess extends ISyncStateProvider {
    @WebUserNotifications(type = DeletingFileOnServer)
    void DeleteFile(String url, String userName, String password);

    @WebUserNotifications(type = DisconnectingFromFTPServer)
    void Disconnect();

    @WebUserNotifications(type = DownloadingFileFromServer)
    ArrayList<String> DownloadFromUrl(String url, String userName, String password);

    @WebUserNotifications(type = QueryFilesAndFolders)
    List<SimpleNetworkFile> GetFilesAndFolders(String url, String userName, String password);

    boolean getHasErrorOccured();

    String getLastOperationServerCertFingerprint();

    @WebUserNotifications(type = RenamingFileOnServer)
    boolean RenameFile(String oldUrl, String newUrl, String userName, String password);

    @WebUserNotifications(type = TestingServerConfiguration)
    GeneralTestResult TestConnection(String url, String userName, String password, DownloadContentCompare contentTester);

    /**
     * Unlike the HTTP upload, this one has no create-only flag.
     */
    @WebUserNotifications(type = UploadingFileToServer)
    boolean UploadToUrl(String url, String userName, String password, String content);
}
