/*
 * Lists the notification types of the network library and gives each one an identifier from
 * NotificationTypeHelper. The nested WebUserNotifications annotation ties an interface method to
 * one of these types, so a notifying proxy can announce the call.
 */
package com.talbenia.notifications;

import com.notifications.INotificationType;
import com.notifications.NotificationTypeHelper;
import com.notifications.aop.UserNotification;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Progress notifications of the network library (HTTP, WebDAV/CardDAV, FTP, SFTP). */
public enum WebNotificationTypes implements INotificationType {
    QueryFilesAndFolders, DownloadingFileFromServer, UploadingFileToServer, DeletingFileOnServer, RenamingFileOnServer,
    QueryingHTTPOptions, QueryServerResources, QueryingServerMetadata, ConnectingToServer, QueryingAccessCredentials,
    CheckingFileExistenceOnServer, DownloadingElementList, DownloadingSpecificElement, UploadingNewSpecificElement,
    UpdatingSpecificElement, DeletingSpecificElement, DeterminingServerCertificateHash, ResettingFTPConnection,
    DownloadingWholeCollectionComplete, TestingServerConfiguration, TestingDownloadElement, TestingUpdatingElement,
    TestingDeletingElement, DisconnectingFromFTPServer, DownloadedSomeData, DownloadingElementListPart, LoginFailed;

    /**
     * Initialised once per constant when the enum loads, so each constant asks the helper for its
     * own identifier.
     */
    private final String identifier = NotificationTypeHelper.getNewNotificationTypeIdentifier();

    @Override
    public String getNotificationIdentifier() {
        return identifier;
    }

    /** Marks interface methods whose call is announced by the notification proxy. */
    @UserNotification
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface WebUserNotifications {
        /**
         * RUNTIME retention is what lets a proxy read this value through reflection when a method
         * is called.
         */
        WebNotificationTypes type();
    }
}
