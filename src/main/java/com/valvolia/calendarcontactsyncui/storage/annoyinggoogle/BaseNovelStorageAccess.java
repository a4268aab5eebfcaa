/*
 * Reads and writes files either through plain File streams, for Uris without a scheme or with the
 * file scheme, or through the ContentResolver for all others. writeFileToAppStorage places files
 * in the app-specific folder, optionally packing the data into a single-entry zip, and returns a
 * Uri that can be shared. Every operation records a success or failure step in testResultStore.
 * TestConnection clears those steps, reads a Uri and optionally validates its content. Subclasses
 * supply the context and the FileProvider authority.
 */
package com.valvolia.calendarcontactsyncui.storage.annoyinggoogle;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.draritra.ErrorState;
import com.draritra.ResultBase;
import com.draritra.SingleValueResult;
import com.messageLog.MyLogger;
import com.talbenia.connectiontesting.DownloadContentCompare;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.connectiontesting.IReadableTestResult;
import com.talbenia.connectiontesting.SingleTestInformation;
import com.talbenia.connectiontesting.TestStep;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Storage for scoped-storage Android: reads and writes Uris through the ContentResolver (plain
 * files directly) and keeps own files in the app-specific folder, shared through a FileProvider.
 * Each operation records its outcome as a test step (see getRawTestResultStore).
 */
public abstract class BaseNovelStorageAccess implements INovelStorageAccess {

    /**
     * One store is shared by all operations and returned to callers as is, so later calls change a
     * result already handed out.
     */
    protected final GeneralTestResult testResultStore = new GeneralTestResult();

    /**
     * From Android 10 on, shared storage can only be reached through the Storage Access Framework.
     */
    public static boolean mustUseModernStorageManager() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * The Storage Access Framework (document pickers) exists from Android 4.4 on.
     */
    public static boolean canUseStorageManager() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    protected abstract Context getContext();

    protected abstract String fileProviderAuthority();

    public IReadableTestResult getRawTestResultStore() {
        return testResultStore;
    }

    /**
     * The folder for the app's own files (no permission needed).
     */
    private File getAppStorageFolder() {
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // files folder is used instead.
        File folder = getContext().getExternalFilesDir(null);
        if (folder == null) {
            folder = getContext().getFilesDir();
        }
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    private static File asLocalFile(Uri uri) {
        String scheme = uri.getScheme();
        // A Uri without a scheme counts as a plain path. Content Uris give null and go through the
        // ContentResolver.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return new File(uri.getPath());
        }
        return null;
    }

    @Override
    public SingleValueResult<Uri> writeFileToAppStorage(byte[] data, String name, EStorageMimeType mimeType, EWriteFileMode mode) {
        try {
            // The name gets the type's extension, e.g. "backup" with ZipFile becomes "backup.zip"
            // and "log.txt" becomes "log.txt.zip".
            File target = new File(getAppStorageFolder(), mimeType.withExtension(name));
            if (mimeType == EStorageMimeType.ZipFile) {
                writeZip(target, name, data);
            } else {
                // Only Append adds to an existing file; any other mode replaces its contents.
                writeToFile(target, data, mode == EWriteFileMode.Append);
            }
            testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.CreateData));
            // The success step is recorded before the Uri is built, which cannot fail here because
            // toShareableUri catches its own errors.
            return SingleValueResult.of(toShareableUri(target));
        } catch (Exception e) {
            MyLogger.Log(e, "Error writing file to app storage: " + name);
            // The failure is recorded as CreateData with its exception, so the test store shows
            // why the write failed.
            testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.CreateData, e));
            return SingleValueResult.of(ErrorState.Failed);
        }
    }

    /**
     * With scoped storage a FileProvider Uri; before, a file Uri (converted when shared).
     */
    protected Uri toShareableUri(File file) {
        if (mustUseModernStorageManager()) {
            try {
                // FileProvider throws IllegalArgumentException for a file outside the paths
                // configured for the authority, and the fallback then returns a file Uri.
                return FileProvider.getUriForFile(getContext(), fileProviderAuthority(), file);
            } catch (Exception e) {
                MyLogger.Log(e, "FileProvider could not share " + file + ", using a file uri.");
            }
        }
        return Uri.fromFile(file);
    }

    private static void writeToFile(File target, byte[] data, boolean append) throws Exception {
        OutputStream out = new FileOutputStream(target, append);
        try {
            // Null data writes an empty file, which still truncates the target unless appending.
            out.write(data == null ? new byte[0] : data);
        } finally {
            out.close();
        }
    }

    private static void writeZip(File target, String name, byte[] data) throws Exception {
        // The entry name is the name without a trailing ".zip" in any case, e.g. "backup.ZIP"
        // gives "backup".
        String entryName = name.toLowerCase().endsWith(EStorageMimeType.ZipFile.MAIN_FILE_EXTENSION)
                ? name.substring(0, name.length() - EStorageMimeType.ZipFile.MAIN_FILE_EXTENSION.length()) : name;
        // logs are named .txt; any other packed data is a contact export
        if (!entryName.toLowerCase().endsWith(EStorageMimeType.TextFile.MAIN_FILE_EXTENSION)) {
            // For example, "backup" becomes "backup.vcf", while "log.txt" keeps its name.
            entryName = EStorageMimeType.ContactFile.withExtension(entryName);
        }
        // The zip is always created fresh, whatever write mode the caller passed.
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(target, false));
        try {
            zip.putNextEntry(new ZipEntry(entryName));
            zip.write(data == null ? new byte[0] : data);
            zip.closeEntry();
        } finally {
            // Closing the zip finishes the archive and closes the file stream, even after a failed
            // write.
            zip.close();
        }
    }

    @Override
    public ResultBase writeFile(byte[] data, Uri uri, EWriteFileMode mode) {
        ResultBase result = new ResultBase();
        boolean append = mode == EWriteFileMode.Append;
        try {
            // File Uris and Uris without a scheme are written directly, creating missing parent
            // folders first.
            File local = asLocalFile(uri);
            if (local != null) {
                File parent = local.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                writeToFile(local, data, append);
            } else {
                // "wa" appends and "wt" truncates; these are the ContentResolver mode strings for
                // the two write modes.
                OutputStream out = getContext().getContentResolver().openOutputStream(uri, append ? "wa" : "wt");
                // openOutputStream may return null; turning that into an exception sends it down
                // the same failure path.
                if (out == null) {
                    throw new IllegalStateException("No output stream for " + uri);
                }
                try {
                    out.write(data == null ? new byte[0] : data);
                } finally {
                    out.close();
                }
            }
            testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.UpdateData));
        } catch (Exception e) {
            MyLogger.Log(e, "Error writing to uri: " + uri);
            testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.UpdateData, e));
            // On failure only the error flag is set on the result; the exception itself goes to
            // the log and the test store.
            result.setHaveErrorsOccured(true);
        }
        return result;
    }

    @Override
    public SingleValueResult<List<String>> readTextFile(Uri uri) {
        try {
            File local = asLocalFile(uri);
            // Makes the same choice as writeFile: a direct file stream for file Uris and the
            // ContentResolver for the rest.
            InputStream in = local != null ? new FileInputStream(local) : getContext().getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IllegalStateException("No input stream for " + uri);
            }
            List<String> lines = new ArrayList<String>();
            CharsetDecoder decoder = Charset.forName("UTF-8").newDecoder();
            // Malformed UTF-8 bytes are dropped instead of failing the read, so a partly broken
            // file still yields its readable lines.
            decoder.onMalformedInput(CodingErrorAction.IGNORE);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, decoder));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line endings. An empty file gives an empty list, which still
                    // counts as success.
                    lines.add(line);
                }
            } finally {
                reader.close();
            }
            testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData));
            return SingleValueResult.of(lines);
        } catch (Exception e) {
            MyLogger.Log(e, "Error reading uri: " + uri);
            testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData, e));
            return SingleValueResult.of(ErrorState.Failed);
        }
    }

    @Override
    public GeneralTestResult TestConnection(Uri uri, DownloadContentCompare contentCompare) {
        // Clears earlier steps first, so the returned store holds only this test's steps. These
        // are the read step plus, when a comparer is given and the read produced a value, the
        // validation step.
        testResultStore.ClearOldSteps();
        SingleValueResult<List<String>> content = readTextFile(uri);
        // A failed read skips validation, and the failure stays visible through the
        // DownlodInitalTestData step.
        if (contentCompare != null && content.hasValue()) {
            testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.ValidateDownloadedData,
                    contentCompare.checkIfContainsRequiredInfo(content.getResult())));
        }
        return testResultStore;
    }
}
