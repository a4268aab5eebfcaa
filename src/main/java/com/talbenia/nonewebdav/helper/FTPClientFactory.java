/*
 * Picks an SFTP or an FTP-family implementation of IFTPAccess from the URL and wraps it in a
 * notification proxy that exposes only the IFTPAccess interface and publishes WebUserNotifications
 * through WebNotificationPublisher.
 */
package com.talbenia.nonewebdav.helper;

import com.messageLog.MyLogger;
import com.notifications.aop.ProxyNotifyFactory;
import com.talbenia.nonewebdav.FTPAccess;
import com.talbenia.nonewebdav.SFTPAccess;
import com.talbenia.notifications.WebNotificationPublisher;
import com.talbenia.notifications.WebNotificationTypes;

public class FTPClientFactory {

    public static IFTPAccess GetFTPClient(String baseUrl) {
        IFTPAccess ftpAccess = null;
        try {
            if (SFTPAccess.isApplicable(baseUrl)) {
                MyLogger.Info("Detected and creating SFTP access mode");
                ftpAccess = new SFTPAccess();
            } else {
                MyLogger.Info("Detected and creating FTP (including FTPS and FTPES) access mode");
                ftpAccess = new FTPAccess();
            }

            // If proxy creation throws, the unwrapped instance is returned; if a constructor
            // throws, the result is null, so callers see either case.
            ftpAccess = (IFTPAccess) ProxyNotifyFactory.newInstance(ftpAccess, new Class[]{IFTPAccess.class}, new Class[]{WebNotificationTypes.WebUserNotifications.class}, WebNotificationPublisher.PUBLISH);
        } catch (final Exception e2) {
            MyLogger.Log(e2, "Error generating ftp client with proxy.");
        }
        return ftpAccess;
    }
}
