/*
 * uploadDataToServer gets an IFTPAccess for the url from FTPClientFactory and uploads the data. It
 * then records the access's test result for getRawTestResultStore and disconnects. An instance
 * keeps only the result of its latest upload.
 */
package com.valvolia.network;

import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.connectiontesting.IReadableTestResult;
import com.talbenia.nonewebdav.helper.FTPClientFactory;
import com.talbenia.nonewebdav.helper.IFTPAccess;
import com.talbenia.nonewebdav.helper.ISyncStateProvider;

/** Uploads a file over FTP, FTPS, FTPES or SFTP (chosen by the url's scheme). */
public class FTPServerClientToServerHelper implements ISyncStateProvider {
    private final String archiveExtension;
    /**
     * Starts as an empty result, so getRawTestResultStore returns an object even before the first
     * upload.
     */
    private IReadableTestResult lastResult = new GeneralTestResult();

    public FTPServerClientToServerHelper(String archiveExtension) {
        this.archiveExtension = archiveExtension;
    }

    /** In archive mode the data goes to "url_archiveExtension" instead of the url. Returns true on errors. */
    public boolean uploadDataToServer(String url, String user, String password, String data, boolean archive) {
        IFTPAccess access = FTPClientFactory.GetFTPClient(url);
        // When the factory returns no client for the url, that counts as an error and lastResult
        // keeps its previous value.
        if (access == null) return true;
        boolean uploaded = access.UploadToUrl(archive ? url + "_" + archiveExtension : url, user, password, data);
        // An upload that returned true still counts as failed if the access recorded an error on
        // the way.
        boolean errors = !uploaded || access.getHasErrorOccured();
        lastResult = access.getRawTestResultStore();
        access.Disconnect();
        return errors;
    }

    @Override
    public IReadableTestResult getRawTestResultStore() {
        return lastResult;
    }
}
