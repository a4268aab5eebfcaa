/*
 * Parses FTP, FTPS, FTPES and SFTP URLs into host, port and path. getCorrectURLDomain strips a
 * known scheme prefix and any path. extractPortAndDomainOrIP then splits off a port by counting
 * colons and brackets, which tells IPv4 hosts from bracketed IPv6 forms. The two
 * getCorrectFileAndFolderPath variants return the path part with or without its leading slash.
 * Parse failures are logged and recorded on the supplied GeneralTestResult rather than thrown.
 */
package com.talbenia.nonewebdav.helper;

import com.listutils.ListHelper;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valretor.StringUtilsNew;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.connectiontesting.SingleTestInformation;
import com.talbenia.connectiontesting.TestStep;

import java.util.List;

public class FTPHelper {

    /**
     * Immutable result pair; port is the caller's default unless the URL carried one.
     */
    public static class PortAndHost {
        public final String host;
        public final int port;

        public PortAndHost(String host, int port) {
            this.host = host;
            this.port = port;
        }
    }

    public static PortAndHost extractPortAndDomainOrIP(String baseUrl, int port, GeneralTestResult result) {
        MyLogger.Info("Extracting details from base url:" + baseUrl);
        MyLogger.Info("Default port assumed before extract:" + port);
        String host = getCorrectURLDomain(baseUrl);
        MyLogger.Info("After removing non domain/port related details:" + host);

        int portPlace = -1;

        try {
            int dp = StringUtilsNew.CountRegexOccurrence(host, ":");
            // The template strings are full bracketed IPv6 forms, and the host is compared against
            // their counts of "]:" and of colons. An unbracketed address with as many colons as
            // the with-port template is therefore also treated as carrying a port.
            if (StringUtilsNew.CountRegexOccurrence(host, "]:") == StringUtilsNew.CountRegexOccurrence("[x:x:x:x:x:x:x:x]:p", "]:") || dp == StringUtilsNew.CountRegexOccurrence("[x:x:x:x:x:x:x:x]:p", ":")) {
                MyLogger.Info("Detected ipv6 with a port");
                portPlace = host.lastIndexOf(":");
            } else if (StringUtilsNew.CountRegexOccurrence(host, "]") == StringUtilsNew.CountRegexOccurrence("[x:x:x:x:x:x:x:x]", "]") || dp == StringUtilsNew.CountRegexOccurrence("[x:x:x:x:x:x:x:x]", ":")) {
                MyLogger.Info("Detected ipv6 without a port");
            } else if (dp == 1) {
                MyLogger.Info("Detected ipv4 with a port");
                portPlace = host.indexOf(":");
            } else if (dp == 0) {
                MyLogger.Info("Detected ipv4 without a port");
            } else {
                MyLogger.Warn("The amount of colons in the url does not match to any known pattern!");
            }

            if (portPlace != -1) {
                // If the text after the colon is not a number, parseInt throws before host is
                // shortened, so the host keeps its colon part and port keeps the default.
                port = Integer.parseInt(host.substring(portPlace + 1));
                host = host.substring(0, portPlace);
            }
        } catch (final Exception e2) {
            result.addAndReplaceTestStep(new SingleTestInformation(TestStep.FindServer, "The url is not correct, failed to parse the custom port from the url."));
            MyLogger.Log(e2, "Error during handling of custom port!");
        }

        // Runs after port extraction so the "]:" marker is still present while the port is being
        // detected.
        if (StringUtilsNew.ContainsIgnoreCaseAndNull(host, "[") || StringUtilsNew.ContainsIgnoreCaseAndNull(host, "]")) {
            MyLogger.Log(MessageType.Info, "Assuming that we got an ipv6 with brackets, extracted the port already (if any was given). Removing them, original url:" + host);
            host = StringUtilsNew.removeAll(host, '[', ']');
            MyLogger.Info("Url after removing ipv6 brackets:" + host);
        }

        return new PortAndHost(host, port);
    }

    public static String getCorrectFileAndFolderPath(final String url) {
        return getCorrectFileAndFolderPath(url, false);
    }

    public static String getCorrectFileAndFolderPathFromRoot(final String url) {
        return getCorrectFileAndFolderPath(url, true);
    }

    private static String getCorrectFileAndFolderPath(String url, boolean fromRoot) {
        MyLogger.Log(MessageType.Debug, "FTP Url before file cut:" + url);
        String filesLocation = "/";

        List<String> urlStrings = ListHelper.of("FTP://", "FTPS://", "FTPES://", "SFTP://");

        for (String urlPart : urlStrings) {
            if (url.toUpperCase().startsWith(urlPart.toUpperCase())) {
                url = url.substring(urlPart.length());
                break;
            }
        }

        if (url.contains("/")) {
            filesLocation = url.substring(url.indexOf('/'));
            if (!fromRoot && filesLocation.startsWith("/") && filesLocation.length() > 1) {
                filesLocation = filesLocation.substring(1);
            }
        } else {
            MyLogger.Debug("Assuming that we should get the main folder as file path!");
        }

        MyLogger.Log(MessageType.Debug, "FTP Url after file cut:" + filesLocation);
        return filesLocation;
    }

    public static String getCorrectURLDomain(String url) {
        MyLogger.Log(MessageType.Debug, "FTP Url before domain cut:" + url);

        List<String> urlStrings = ListHelper.of("FTP://", "FTPS://", "FTPES://", "SFTP://");

        for (String urlPart : urlStrings) {
            if (url.toUpperCase().startsWith(urlPart.toUpperCase())) {
                // Lowercasing happens only when a scheme prefix matched. The prefix test ignores
                // case, and no prefix shadows another because each ends in "://".
                url = url.substring(urlPart.length()).toLowerCase();
                break;
            }
        }

        if (url.indexOf('/') >= 0) {
            url = url.substring(0, url.indexOf('/'));
        } else {
            MyLogger.Log(MessageType.Error, "FTP Url seems to be incorrect or not contain any path related details (folder/files), trying anyway!");
        }

        MyLogger.Log(MessageType.Debug, "FTP Url after domain cut:" + url);
        return url;

    }
}
