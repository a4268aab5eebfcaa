package com.valvolia.calendarcontactsyncui.storage;

import android.content.Intent;
import android.net.Uri;

import com.talbenia.connectiontesting.DownloadContentCompare;
import com.talbenia.connectiontesting.IReadableTestResult;
import com.talbenia.nonewebdav.helper.ISyncStateProvider;

import java.util.List;

/**
 * Document access through the system file picker. Reads and writes go through content uris chosen
 * by the user.
 */
public interface IStorageAccess extends ISyncStateProvider
{
    public abstract boolean canUseStoreageAccess();

    /**
     * Call with a uri returned by the picker so access survives restarts.
     */
    void GainPersistanceAccess(Uri uri);

    boolean getHaveErrorsOccured();

    Intent getIntentForStorageAcess(BaseStorageAccessHelper.StorageReadMode readMode);


    /**
     * Returns the reader result as a string list, each line is one entry in the list. Please note: the result will be empty if no uri was specified, please always use the test connection
     * to check for success.
     * @param uri
     * @return
     */
    List<String> ReadUri(String uri);

    List<String> ReadUri(Uri uri);

    /**
     * Writes the string to the specified uri.
     * @param uri
     * @param dataToWrite
     */
    void WriteToUri(String uri, String dataToWrite);

    void WriteToUri(Uri uri, String dataToWrite);

    /**
     * Returns a read-only view of the recorded steps.
     */
    IReadableTestResult TestConnection(String uri, DownloadContentCompare contendCompare);

}
