/*
 * Parses a WebDAV multistatus XML response into SimpleNetworkFile entries using regular
 * expressions instead of an XML parser, so any namespace prefix is accepted on the tags. For each
 * response it takes the href and keeps only the propstat blocks whose status contains "200". It
 * then reads the resource type, content length and last modified date from the first such block.
 * The class keeps no state between calls.
 */
package com.talbenia.webdavbase;

import com.messageLog.MyLogger;
import com.valretor.StringUtilsNew;
import com.talbenia.nonewebdav.SimpleNetworkFile;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebDAVXMLFilesAndFolderListParser {

    public String ExtractBaseUrlFromUrl(String url) {
        // Extract url part
        // We need to search the third "/"
        int index1 = StringUtilsNew.IndexOf(url, '/', 3);

        String baseUrl = url;
        if (index1 >= 0) { // cut it, otherwise leave as is.
            baseUrl = url.substring(0, index1);
        }

        return baseUrl;
    }


    public List<SimpleNetworkFile> ExtractFilesAndFolders(String parentUrl, String xml) {
        List<SimpleNetworkFile> results = new ArrayList<SimpleNetworkFile>();

        // Extract all response elements
        String tempResult = "<\\w*\\W?response(.*?)>(.*?)</\\w*\\W?response>";

        // group(2) is the element body; the lazy match stops at the first closing response tag, so
        // each response is taken as a flat block.
        Pattern r = Pattern.compile(tempResult, Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
        Matcher m = r.matcher(xml);

        ArrayList<String> responses = new ArrayList<String>();

        while (m.find()) {
            responses.add(m.group(2));
        }

        // Get file/folder name and Url
        Pattern p = Pattern.compile("<\\w*\\W?href>(.*?)</\\w*\\W?href>", Pattern.CASE_INSENSITIVE);

        for (String response : responses) {
            String url = "";
            m = p.matcher(response);
            String fileFolderName = "";
            // Hrefs that do not already start with parentUrl, compared without case, are joined
            // onto it with "/", while matching hrefs are kept as they are. A response without any
            // href is skipped entirely.
            if (m.find()) {
                url = (m.group(1));
                fileFolderName = url;

                if (!StringUtilsNew.StartWithIgnoreCase(fileFolderName, parentUrl)) {
                    url = StringUtilsNew.CombineFilePathParts(parentUrl, fileFolderName, "/");
                }
            } else {
                continue;
            }

            Pattern propStatPattern = Pattern.compile("<\\w*\\W?propstat>(.*?)</\\w*\\W?propstat>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
            Pattern statusPattern = Pattern.compile("<\\w*\\W?status>(.*?)</\\w*\\W?status>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

            m = propStatPattern.matcher(response);
            ArrayList<String> propStats = new ArrayList<String>();
            while (m.find()) {
                String currentResponse = m.group(0);

                propStats.add(currentResponse);
            }

            ArrayList<String> correctFileAndFolderStats = new ArrayList<String>();
            for (String propState : propStats) {
                m = statusPattern.matcher(propState);
                if (m.find()) {
                    // group(0) includes the tags, so this matches any "200" in the status text,
                    // such as "HTTP/1.1 200 OK". A 404 propstat for unsupported properties is
                    // dropped.
                    if (m.group(0).contains("200"))
                        correctFileAndFolderStats.add(propState);
                }
            }

            // Check if we have a  folder or not (only the first successful propstat is inspected)
            boolean isFolder = false;

            for (String correctStat : correctFileAndFolderStats) {
                // Only an element with a separate closing tag matches, so a self-closing empty
                // resourcetype leaves isFolder false and makes the entry a file. Any body
                // containing "collection" marks a folder.
                Pattern resourceTypePattern = Pattern.compile("<\\w*\\W?resourcetype(.*?)>(.*?)</\\w*\\W?resourcetype>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
                m = resourceTypePattern.matcher(correctStat);
                if (m.find()) {
                    String resourceType = m.group(2);
                    isFolder = StringUtilsNew.ContainsIgnoreCaseAndNull(resourceType, "collection");
                }
                break;
            }

            // Get the content length (only available for files)
            long contentLength = 0L;
            for (String correctStat : correctFileAndFolderStats) {
                Pattern lengthPattern = Pattern.compile("<\\w*\\W?getcontentlength(.*?)>(.*?)</\\w*\\W?getcontentlength>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
                m = lengthPattern.matcher(correctStat);
                if (m.find()) {
                    String length = m.group(2);

                    // A missing, empty or non-numeric length gives 0.
                    contentLength = tryParseGetContentLength(length);
                }
                break;
            }

            // Last modified date
            Date lastModified = null;
            for (String correctStat : correctFileAndFolderStats) {
                Pattern lastModifiedPattern = Pattern.compile("<\\w*\\W?getlastmodified(.*?)>(.*?)</\\w*\\W?getlastmodified>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
                m = lastModifiedPattern.matcher(correctStat);
                if (m.find()) {
                    String lastModifiedString = m.group(2);

                    try {
                        // The pattern is the HTTP date form with weekday, day, month name, year,
                        // time and zone, parsed with US day and month names; on failure
                        // lastModified stays null.
                        DateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
                        lastModified = format.parse(lastModifiedString);
                    } catch (Exception e) {
                        MyLogger.Log(e, "Error parsing Simple Date Format for getlastmodified: " + lastModifiedString);
                    }
                }
                break;
            }


            SimpleNetworkFile file = new SimpleNetworkFile(url, !isFolder, lastModified, contentLength);
            results.add(file);
        } //end for

        return results;
    }

    /**
     * Returns 0 for null or empty input, and logs and returns 0 when the text is not a valid long.
     */
    private long tryParseGetContentLength(String lengthString) {
        if (StringUtilsNew.IsNotNullOrEmpty(lengthString)) {
            try {
                return Long.parseLong(lengthString);
            } catch (Exception e) {
                MyLogger.Log(e, "Error parsing long (e.g., from get content length):" + lengthString);
            }
        }

        return 0L;
    }
}
