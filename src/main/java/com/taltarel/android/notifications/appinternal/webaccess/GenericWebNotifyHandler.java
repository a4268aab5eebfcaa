/*
 * Produces display text for web notification types that carry no extra data, by looking each type
 * up in a static table of string resource ids. The same table decides which types the handler is
 * registered for, so one put both registers a type and gives it its text.
 */
package com.taltarel.android.notifications.appinternal.webaccess;

import static com.talbenia.notifications.WebNotificationTypes.*;

import com.notifications.Notification;
import com.notifications.NotificationHandler;
import com.taltarel.android.displayuserinfos.DisplayHelper;
import com.taltarel.android.library.R;
import com.talbenia.notifications.WebNotificationTypes;

import java.util.HashMap;
import java.util.Map;

public class GenericWebNotifyHandler
        extends NotificationHandler<Notification, WebNotificationTypes> {

    /**
     * Maps each handled type to its localized string resource, and the key names and resource
     * names need not match: DownloadingWholeCollectionComplete uses the DownloadingWholeCollection
     * string. The map is built once per class load and is shared by all instances.
     */
    private static Map<WebNotificationTypes, Integer> stringify = new HashMap<WebNotificationTypes, Integer>() {{
        put(QueryFilesAndFolders, R.string.QueryFilesAndFolders);
        put(DownloadingFileFromServer, R.string.DownloadingFileFromServer);
        put(UploadingFileToServer, R.string.UploadingFileToServer);
        put(DeletingFileOnServer, R.string.DeletingFileOnServer);
        put(RenamingFileOnServer, R.string.RenamingFileOnServer);
        put(QueryingHTTPOptions, R.string.QueryingHTTPOptions);
        put(QueryServerResources, R.string.QueryServerResources);
        put(QueryingServerMetadata, R.string.QueryingServerMetadata);
        put(ConnectingToServer, R.string.ConnectingToServer);
        put(QueryingAccessCredentials, R.string.QueryingAccessCredentials);
        put(CheckingFileExistenceOnServer, R.string.CheckingFileExistenceOnServer);
        put(DownloadingElementList, R.string.DownloadingElementList);
        put(DownloadingSpecificElement, R.string.DownloadingSpecificElement);
        put(UploadingNewSpecificElement, R.string.UploadingNewSpecificElement);
        put(UpdatingSpecificElement, R.string.UpdatingSpecificElement);
        put(DeterminingServerCertificateHash, R.string.DeterminingServerCertificateHash);
        put(ResettingFTPConnection, R.string.ResettingFTPConnection);
        put(DownloadingWholeCollectionComplete, R.string.DownloadingWholeCollection);
        put(TestingServerConfiguration, R.string.TestingServerConfiguration);
        put(TestingDownloadElement, R.string.TestingDownloadElement);
        put(TestingUpdatingElement, R.string.TestingUpdatingElement);
        put(TestingDeletingElement, R.string.TestingDeletingElement);
        put(DisconnectingFromFTPServer, R.string.DisconnectingFromFTPServer);
        put(DeletingSpecificElement, R.string.DeletingSpecificElement);
    }};

    @Override
    public String convertNotificationToDisplayText(Notification item,
                                                   WebNotificationTypes type) {
        String result = null;

        // The text depends only on type. The item is checked for null but is otherwise unread, and
        // a null item or a null type returns null.
        if (item != null && type != null) {

            final int id = stringify.get(type);

            result = String.format(
                    DisplayHelper.HELPER.GetStringForId(id)
            );
        }

        return result;

    }

    @Override
    public WebNotificationTypes[] relevantNotificationType() {
        // Returns the map's keys in HashMap iteration order, which is unspecified. The zero-length
        // array argument lets toArray size the result.
        return stringify.keySet().toArray(new WebNotificationTypes[0]);
    }
}
