/*
 * uploadDataToFileSystem encodes the text as UTF-8 and writes it through
 * IAppInternalStorageManager. It writes either over the file the url names or, in archive mode, to
 * a new file in the app's storage named after the configuration. It returns the storage result's
 * error flag, so true means failure.
 */
package com.valvolia.network;

import android.net.Uri;

import com.messageLog.MyLogger;
import com.taltarel.localfilesystem.IAppInternalStorageManager;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.EWriteFileMode;

import java.nio.charset.Charset;

/** Writes exported data to a local or cloud (document) file. */
public class LocalFileClientToServerHelper {
    private final String archiveExtension;
    private final IAppInternalStorageManager storage;
    private final EStorageMimeType mimeType;

    public LocalFileClientToServerHelper(String archiveExtension, IAppInternalStorageManager storage, EStorageMimeType mimeType) {
        this.archiveExtension = archiveExtension;
        this.storage = storage;
        this.mimeType = mimeType;
    }

    /**
     * Overwrites the file at the url; in archive mode a new file "configName_archiveExtension" is
     * written to the app's storage instead. Returns true on errors.
     */
    public boolean uploadDataToFileSystem(String url, String configName, String data, boolean archive) {
        try {
            byte[] bytes = data.getBytes(Charset.forName("UTF-8"));
            if (archive)
                return storage.writeFileToAppStorage(bytes, configName + "_" + archiveExtension, mimeType, EWriteFileMode.Overwrite).haveErrorsOccured();
            return storage.writeFile(bytes, Uri.parse(url), EWriteFileMode.Overwrite).haveErrorsOccured();
        } catch (Exception e) {
            MyLogger.Log(e, "Error writing the file " + url);
            return true;
        }
    }
}
