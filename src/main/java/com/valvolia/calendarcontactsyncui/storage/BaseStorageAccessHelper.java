/*
 * Reads and writes text documents through Android's Storage Access Framework, and records the
 * outcome of each operation in one shared test-result store plus a sticky error flag. The String
 * overloads parse their argument into a Uri and delegate to the Uri overloads. Those overloads
 * open a file descriptor through the ContentResolver of the context that the subclass supplies.
 * TestConnection clears the store, reads the document and optionally validates the lines with a
 * DownloadContentCompare, so callers can inspect success afterwards. getIntentForStorageAcess
 * builds the picker intent, and GainPersistanceAccess keeps the chosen document's grant across
 * restarts.
 */
package com.valvolia.calendarcontactsyncui.storage;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.messageLog.MyLogger;
import com.talbenia.connectiontesting.DownloadContentCompare;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.connectiontesting.IReadableTestResult;
import com.talbenia.connectiontesting.SingleTestInformation;
import com.talbenia.connectiontesting.TestStep;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseStorageAccessHelper implements IStorageAccess
{
    /**
     * Passed to getIntentForStorageAcess; either value currently yields an ACTION_OPEN_DOCUMENT
     * intent.
     */
    public enum StorageReadMode
    {
        OneTimeRead,
        MultipleRead
    }

    /**
     * Shared by every read, write and TestConnection call; each outcome is added under its
     * TestStep via addAndReplaceTestStep, and only TestConnection clears it.
     */
    protected GeneralTestResult testResultStore;

    /**
     * Set to true by any failed read or write (and by GainPersistanceAccess never); nothing in
     * this class sets it back to false.
     */
    protected boolean _haveErrorsOccured;

    public BaseStorageAccessHelper()
    {
        super();
        testResultStore = new GeneralTestResult();
        _haveErrorsOccured = false;
    }

    /* (non-Javadoc)
     * @see com.valvolia.calendarcontactsyncui.storage.IStorageAccess#canUseStoreageAccess()
     */
    @Override
    public boolean canUseStoreageAccess()
    {
        // KITKAT is API 19, the same level the @TargetApi(19) methods below rely on for
        // ACTION_OPEN_DOCUMENT and persistable URI grants, so callers should check this first.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /* (non-Javadoc)
     * @see com.valvolia.calendarcontactsyncui.storage.IStorageAccess#GainPersistanceAccess(android.net.Uri)
     */
    @TargetApi(19)
    @Override
    public void GainPersistanceAccess(Uri uri)
    {
        try
        {
            // Asks for both read and write to persist; if the picker grant lacked one of these the
            // resolver throws, which is only logged here and does not set the error flag.
            final int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
            getApplicationContext().getContentResolver().takePersistableUriPermission(uri, takeFlags);
        } catch (Exception e)
        {
            MyLogger.Log(e, "There was an error when asking for persistend access.");
        }
    }

    /* (non-Javadoc)
     * @see com.valvolia.calendarcontactsyncui.storage.IStorageAccess#getHaveErrorsOccured()
     */
    @Override
    public boolean getHaveErrorsOccured()
    {
        return _haveErrorsOccured;
    }

    /* (non-Javadoc)
     * @see com.valvolia.calendarcontactsyncui.storage.IStorageAccess#getIntentForStorageAcess(com.valvolia.calendarcontactsyncui.storage.BaseStorageAccessHelper.StorageReadMode)
     */
    @TargetApi(19)
    @Override
    public Intent getIntentForStorageAcess(StorageReadMode readMode)
    {
        final Intent intent;
        if (StorageReadMode.OneTimeRead == readMode)
        {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        } else
        {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        }

        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        String[] mimetypes = { "text/*" };
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);

        return intent;
    }

    @Override
    public IReadableTestResult getRawTestResultStore()
    {
        return testResultStore;
    }

    /* (non-Javadoc)
     * @see com.valvolia.calendarcontactsyncui.storage.IStorageAccess#ReadUri(java.lang.String)
     */
    @Override
    public List<String> ReadUri(String uri)
    {
        // Starts empty so a parse failure still returns a non-null, empty list.
        List<String> result = new ArrayList<String>();

        try
        {
            Uri uriOfResource = Uri.parse(uri);

            result = ReadUri(uriOfResource);
        } catch (Exception e)
        {
            MyLogger.Log(e, "There was when trying to parse the uri for Storage Access:" + uri);

            testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData, e));

            _haveErrorsOccured = true;
        }

        return result;
    }

    /* (non-Javadoc)
     * @see com.valvolia.calendarcontactsyncui.storage.IStorageAccess#ReadUri(android.net.Uri)
     */
    @Override
    public List<String> ReadUri(Uri uri)
    {
        List<String> result = new ArrayList<String>();

        try
        {
            // Opened read-only; the ParcelFileDescriptor must stay open until the reader is done,
            // which is why it is closed only after the reader.
            ParcelFileDescriptor pFileDescriptor = getApplicationContext().getContentResolver().openFileDescriptor(uri, "r");
            FileDescriptor fileDescriptor = pFileDescriptor.getFileDescriptor();

            BufferedReader breader = new BufferedReader(new FileReader(fileDescriptor));

            String line = null;

            // Each line without its terminator becomes one list entry; if reading fails part way,
            // the lines added before the failure remain in the returned list.
            while ((line = breader.readLine()) != null)
            {
                result.add(line);
            }

            breader.close();

            pFileDescriptor.close();
            // Success is recorded only after both closes, so a failure while closing is reported
            // as a failed step instead.
            testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData));
        } catch (Exception e)
        {
            MyLogger.Log(e, "There was an error when reading from storage access framework uri.");

            testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData, e));

            _haveErrorsOccured = true;
        }

        return result;
    }

    /* (non-Javadoc)
     * @see com.valvolia.calendarcontactsyncui.storage.IStorageAccess#TestConnection(java.lang.String, com.talbenia.connectiontesting.DownloadContentCompare)
     */
    @Override
    public GeneralTestResult TestConnection(String fullPath, DownloadContentCompare contendCompare)
    {
        // Clearing first makes the returned result describe only this run, not earlier reads or
        // writes.
        testResultStore.ClearOldSteps();

        Uri uriOfResource = null;
        try
        {
            uriOfResource = Uri.parse(fullPath);
        } catch (Exception e)
        {
            MyLogger.Log(e, "There was when trying to parse the uri for Storage Access:" + fullPath);
            testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData, e));

        }

        if (uriOfResource != null)
        {
            // ReadUri records its own DownlodInitalTestData step, success or failure, before the
            // content check below adds a ValidateDownloadedData step.
            List<String> result = ReadUri(uriOfResource);

            if (contendCompare != null && result != null)
            {
                testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.ValidateDownloadedData, contendCompare.checkIfContainsRequiredInfo(result)));
            }
        }

        return testResultStore;
    }

    /* (non-Javadoc)
     * @see com.valvolia.calendarcontactsyncui.storage.IStorageAccess#WriteToUri(java.lang.String, java.lang.String)
     */
    @Override
    public void WriteToUri(String uri, String dataToWrite)
    {
        try
        {
            Uri uriOfResource = Uri.parse(uri);

            WriteToUri(uriOfResource, dataToWrite);
        } catch (Exception e)
        {
            MyLogger.Log(e, "There was when trying to parse the uri for Storage Access:" + uri);

            testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.CreateData, e));

            _haveErrorsOccured = true;
        }

    }

    /* (non-Javadoc)
     * @see com.valvolia.calendarcontactsyncui.storage.IStorageAccess#WriteToUri(android.net.Uri, java.lang.String)
     */
    @Override
    public void WriteToUri(Uri uri, String dataToWrite)
    {
        try
        {
            // Mode "wt" opens for writing and truncates, so the new data replaces the whole
            // document instead of being appended.
            ParcelFileDescriptor pFileDescriptor = getApplicationContext().getContentResolver().openFileDescriptor(uri, "wt");
            FileOutputStream fileOutputStream = new FileOutputStream(pFileDescriptor.getFileDescriptor());

            // getBytes() encodes with the platform default charset.
            fileOutputStream.write(dataToWrite.getBytes());
            fileOutputStream.close();
            pFileDescriptor.close();

            testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.CreateData));
        } catch (Exception e)
        {
            MyLogger.Log(e, "There was an error when writing to the Storage Acess uri:" + uri);

            _haveErrorsOccured = true;

            testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.CreateData, e));

        }
    }

    /**
     * Supplies the context whose ContentResolver every read, write and permission call uses.
     */
    protected abstract Context getApplicationContext();
}
