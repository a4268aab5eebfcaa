/*
 * Declares read, write and connection-test operations on files addressed by Uri, plus writing into
 * the app's own folder. Each operation returns a result object rather than a bare value.
 */
package com.valvolia.calendarcontactsyncui.storage.annoyinggoogle;

import android.net.Uri;

import com.draritra.ResultBase;
import com.draritra.SingleValueResult;
import com.talbenia.connectiontesting.DownloadContentCompare;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;

import java.util.List;

/**
 * File access through Uris (content:// from the Storage Access Framework or FileProvider,
 * file://, or a plain path) plus an app-specific storage folder.
 */
public interface INovelStorageAccess {

    /**
     * Writes into the app's own storage folder; the name gets the type's extension (ZipFile: the
     * data is packed into a zip). Returns a Uri that can be shared.
     */
    SingleValueResult<Uri> writeFileToAppStorage(byte[] data, String name, EStorageMimeType mimeType, EWriteFileMode mode);

    /**
     * Writes data to the file the uri names; mode selects replacing its content or appending to
     * it.
     */
    ResultBase writeFile(byte[] data, Uri uri, EWriteFileMode mode);

    /**
     * Reads the file behind the uri as text and returns it as a list of strings inside a result.
     */
    SingleValueResult<List<String>> readTextFile(Uri uri);

    /**
     * Tests access to the uri; contentCompare is handed to the test together with it.
     */
    GeneralTestResult TestConnection(Uri uri, DownloadContentCompare contentCompare);
}
