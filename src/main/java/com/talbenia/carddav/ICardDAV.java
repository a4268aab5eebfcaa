/*
 * Declares the CardDAV operations, each annotated with the notification type the proxy publishes
 * before the call runs. In CardDAVBase, Connect gathers the capabilities and resource type that
 * discovery and testing rely on, so it comes first. Failures are reported through the error flags
 * and results instead of exceptions.
 */
package com.talbenia.carddav;

import com.draritra.SingleValueResult;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.nonewebdav.helper.ISyncStateProvider;
import com.talbenia.notifications.WebNotificationTypes.WebUserNotifications;
import com.talbenia.webdavbase.PutNewResult;
import com.talbenia.webdavbase.TestConnectionMode;
import com.talbenia.webdavbase.WebDAVObjectBase;
import com.talbenia.webdavbase.WebDavServerCollection;

import java.util.List;

import static com.talbenia.notifications.WebNotificationTypes.*;

/** CardDAV client (RFC 6352) for the address book at the settings url. */
public interface ICardDAV extends ISyncStateProvider {
    @WebUserNotifications(type = ConnectingToServer)
    void Connect();

    /** Sticky: true once any operation of this connection failed. */
    boolean get_haveErrorsOccured();

    boolean hasLastOperationErrorOccured();

    String getLastOperationServerCertFingerprint();

    CardDAVSettings GetSettings();

    /** The user's address books: principal, then address book home, then its collections. */
    @WebUserNotifications(type = QueryServerResources)
    List<WebDavServerCollection> GetUserAddressboook();

    /**
     * The mode sets how far the test goes: search only, download, or also creating, updating and
     * deleting a test vCard.
     */
    @WebUserNotifications(type = TestingServerConfiguration)
    GeneralTestResult TestCardDAVServer(TestConnectionMode mode);

    /** Url and ETag of every vCard of the address book. */
    @WebUserNotifications(type = DownloadingElementList)
    List<WebDAVObjectBase> GetAllContactObjectsBase();

    /** The lines of all vCards of the address book. */
    @WebUserNotifications(type = DownloadingWholeCollectionComplete)
    List<String> GetAllVCardObjects();

    /**
     * Downloads content in batches and reports partial success through the result's error state.
     */
    @WebUserNotifications(type = DownloadingSpecificElement)
    SingleValueResult<List<CardDAVObjectBase>> GetSpecificVCardObjectsComplexBasedOnUriRaw(List<String> uris);

    /** Url and ETag only. */
    @WebUserNotifications(type = DownloadingSpecificElement)
    List<CardDAVObjectBase> GetSpecificVCardObjectsSimpleBasedOnUriRaw(List<String> uris);

    /**
     * The collection's CTag, or its sync-token when there is no CTag; null when neither can be
     * read.
     */
    @WebUserNotifications(type = QueryingServerMetadata)
    String getAdressbookCollectionCTag();

    /**
     * The answer is cached after the first call.
     */
    @WebUserNotifications(type = QueryingServerMetadata)
    SupportedAddressData getSupportedAddressDataLevel();

    /**
     * Null when the PUT fails; otherwise the absolute location and the converted ETag, which is
     * null if the server sent none.
     */
    @WebUserNotifications(type = UploadingNewSpecificElement)
    PutNewResult PutNewVCardObject(String vcard, String fileName);

    /** Returns the new ETag (null when the server sent none); a null etag overwrites unconditionally. */
    @WebUserNotifications(type = UpdatingSpecificElement)
    String PutUpdateVCardObject(String vcard, String uri, String etagOrNull);

    @WebUserNotifications(type = DeletingSpecificElement)
    void DeleteVCardObject(String uri, String etag);
}
