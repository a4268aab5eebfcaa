/*
 * Reads, writes, lists, replaces and zips files on the device's external storage, resolving most
 * relative paths against the storage root. Every read, write and replace records its outcome as a
 * test step in one shared GeneralTestResult. TestConnection clears that result and then fills it
 * from a single read plus an optional content check. Failures are caught rather than thrown: most
 * set the _haveErrorsOccured flag or are logged, and the caller gets an empty list, null or the
 * unchanged value. Subclasses supply a callback that the recursive directory listing invokes for
 * each subdirectory it descends into.
 */
package com.valvolia.calendarcontactsyncui.storage;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.messageLog.MyLogger;
import com.base.Optional;
import com.ixvelor.ByteUtils;
import com.listutils.ArrayHelper;
import com.valretor.StringUtilsNew;
import com.talbenia.connectiontesting.DownloadContentCompare;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.connectiontesting.IReadableTestResult;
import com.talbenia.connectiontesting.SingleTestInformation;
import com.talbenia.connectiontesting.TestStep;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class BaseExternalStorageManager implements IBaseExternalStorageManager {
    /**
     * Removes reserved characters from a filename (based on Windows system as reference)
     */
    public static String removeCharsWhichAreNotAllowedInFilename(String filename) {
        // Null or empty names are returned unchanged; otherwise each of the eight listed
        // characters becomes an underscore, so "a:b?.txt" becomes "a_b_.txt".
        if (!StringUtilsNew.IsNullOrEmpty(filename)) {
            String[] reservedChars =
                {
                    "|",
                    "\\",
                    "?",
                    "*",
                    "<",
                    "\"",
                    ":",
                    ">"
                };

            for (String eachNotAllowed : reservedChars) {
                filename = filename.replace(eachNotAllowed, "_");
            }
        }
        return filename;
    }

    protected Context context;

    /**
     * Error flag set by many catch blocks below and never reset in this class, so it reports
     * whether any failure happened since construction.
     */
    protected boolean _haveErrorsOccured = false;

    public BaseExternalStorageManager(Context context) {
        this.context = context;
    }

    /**
     * Does this file already exist? Yes-> return true else false. (Relative to "External Storage")
     */
    @Override
    public boolean exist(String path) {
        // The path is joined to the storage root before checking, so callers pass storage-relative
        // paths.
        path = StringUtilsNew.CombineFilePathParts(getExternalStorage().getAbsolutePath(), path, true);
        return (new File(path)).exists();
    }

    /**
     * Get all files from a section of the storage
     *
     * @param path
     * @param filetype
     * @return
     */
    @Override
    public ArrayList<String> getDirectoryFileNames(String path, final String[] filetype) {

        ArrayList<String> filelist = new ArrayList<String>();

        // Retrieve using complex files, but convert it to string
        List<FileComplex> complexFileList = getDirectoryFileNamesRecursively(path, filetype, 1);

        // Depth 1 lists the given directory plus one level of subdirectories; each entry is
        // reduced to its full path string.
        for (FileComplex eachComplexFile : complexFileList) {
            filelist.add(eachComplexFile.getCompletePathWithFilename().getPath());
        }

        return filelist;
    }

    /**
     * Get all files from a specific section of the storage as FileComplex.
     *
     * @param path
     * @param filetype
     * @return
     */
    @Override
    public List<FileComplex> getDirectoryFileNamesAsFileComplex(String path, final String[] filetype) {
        // Same depth of 1 as getDirectoryFileNames, but keeps the FileComplex objects.
        return getDirectoryFileNamesRecursively(path, filetype, 1);
    }

    @Override
    public List<FileComplex> getDirectoryFileNamesRecursively(String path, final String[] filetype, int maxDepth) {
        ArrayList<FileComplex> filelist = new ArrayList<FileComplex>();
        try {
            // Creating the directory first lets a missing path yield an empty listing rather than
            // a null array from listFiles.
            makeDirIfNotExist(path);

            // Retrieve the containers and files
            File dir = new File(getExternalStorage(), path);
            // Filled as a side effect of the filter below, which returns false for directories so
            // they never appear in matchingFiles.
            final Set<File> directoriesFound = new HashSet<File>();

            FilenameFilter fileNameFilter = new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    /*
                     * return true: the object shall be presented to the caller return false: the object shall be skipped
                     * and will be not shown
                     */
                    File currentFile = new File(dir, name);
                    if (currentFile.exists() && !currentFile.isHidden()) {
                        if (currentFile.isDirectory()) {
                            if (!directoriesFound.contains(currentFile)) {
                                directoriesFound.add(currentFile);
                            }

                        } else {
                            // Case-insensitive suffix match: with filetype {".ics"}, "Cal.ICS" is
                            // accepted; an empty filetype array accepts no files.
                            for (String eachFileExtension : filetype) {
                                if (StringUtilsNew.EndWithIgnoreCase(name, eachFileExtension)) {
                                    return true;
                                }
                            }
                        }
                    }

                    return false; // do not show any non files
                }
            };
            File[] matchingFiles = dir.listFiles(fileNameFilter);
            // We have a complete list of all containers and files

            // Save the files (with complex data to the result list)
            for (int i = 0; i < matchingFiles.length; i++) {
                File currentFile = matchingFiles[i];
                if (currentFile.isFile()) {
                    filelist.add(new FileComplex(currentFile));
                }
            }

            // Go level deeper - if possible
            if (maxDepth > 0 && !directoriesFound.isEmpty()) {
                // Each level passes maxDepth - 1, so maxDepth 0 stops after the current directory
                // and 1 adds one level of subdirectories.
                for (File eachF : directoriesFound) {
                    scanDirectoriesScannedADirectory(eachF);
                    // Stripping the storage root's absolute path turns the child back into a
                    // storage-relative path, which the recursive call resolves again.
                    filelist.addAll(getDirectoryFileNamesRecursively(
                            eachF.getAbsolutePath().replaceFirst(getExternalStorage().getAbsolutePath(), ""),
                            filetype, maxDepth - 1));
                }
            }
        } catch (Exception e) {
            // Any failure ends the scan; the files collected so far are still sorted and returned.
            _haveErrorsOccured = true;
        }

        // Make sure the complete list is sorted by date and secondly name
        Collections.sort(filelist, new FileComplex.ComplexFileDateAndNameSorter());

        return filelist;
    }

    @Override
    public File getExternalStorage() {
        return _externalStorage;
    }

    @Override
    public boolean getHaveErrorsOccured() {
        return _haveErrorsOccured;
    }

    /**
     * Returns the shared store itself, so the caller sees later steps added by other calls.
     */
    @Override
    public IReadableTestResult getRawTestResultStore() {
        return testResultStore;
    }

    /**
     * Creates the directory structure for the given path below the external storage.
     */
    private boolean makeDir(String path) {
        boolean madeDir = false;

        try {
            File make = new File(_externalStorage, path);
            // mkdirs also creates missing parents and returns false when nothing was created.
            madeDir = make.mkdirs();
        } catch (Exception e) {
            _haveErrorsOccured = true;
        }
        return madeDir;
    }

    /**
     * Makes the directory structure (if these folders do not exist)
     */
    private void makeDirIfNotExist(String path) {
        try {
            // exist and makeDir both resolve path under the storage root, so they refer to the
            // same location.
            if (!exist(path)) {
                makeDir(path);
            }
        } catch (Exception e) {
            _haveErrorsOccured = true;
        }
    }

    /**
     * Called once per subdirectory found, just before the recursive listing descends into it.
     */
    public abstract void scanDirectoriesScannedADirectory(File directoryScannedNow);

    /**
     * Read when the instance is constructed; all storage-relative paths in this class resolve
     * against this directory.
     */
    private File _externalStorage = Environment.getExternalStorageDirectory();

    @Override
    public String prepareFullPathForStorageManager(String proposedPath) {
        // The input comes back unchanged when it already starts with the storage root, ignoring
        // case. Otherwise both paths are split on the separator, and each storage part is compared
        // in turn with the first remaining part of the proposed path.
        String result = proposedPath;
        try {
            // minor optimisation to prevent every string guess if it starts with the same chars
            if (StringUtilsNew.StartWithIgnoreCase(proposedPath, getExternalStorage().getAbsolutePath())) {
                return result;
            }

            // Remove as many dir prefixes as required :-)
            String[] pathPartsPorposedPath = proposedPath.split(File.separator);
            String[] pathPartsStoragePath = getExternalStorage().getAbsolutePath().split(File.separator);

            for (int i = 0; i < pathPartsStoragePath.length; i++) {
                if (pathPartsPorposedPath.length > 0) {
                    String firstPart = pathPartsPorposedPath[0];
                    String secondPart = pathPartsStoragePath[i];
                    // A matching part is dropped from the front of the proposed path. A mismatch
                    // rebuilds result as a parent-relative prefix joined to the parts still left,
                    // and a later match does not undo that value.
                    if (StringUtilsNew.EndWithIgnoreCase(firstPart, secondPart)) {
                        pathPartsPorposedPath = ArrayHelper.copyOfRange(pathPartsPorposedPath, 1,
                            pathPartsPorposedPath.length);
                    } else {
                        // Add the previous dir so the part matches
                        result = File.separator + ".." + File.separator;
                        result = StringUtilsNew.CombineFilePathParts(result,
                            ArrayHelper.combineArray(pathPartsPorposedPath, File.separator));
                    }
                }

            }
            // If no part mismatched, result is still the original proposedPath.
            return result;
        } catch (Exception e) {
            MyLogger.Log(e, "Error preparing path for storage manager!");
            // On failure the last value assigned to result is returned, which may be the original
            // input.
            return result;
        }
    }

    @Override
    public ArrayList<String> readTextFile(String fullPath) {

        ArrayList<String> result = new ArrayList<String>();
        if (fullPath != null) {
            // URL-encoded spaces are decoded before the path is used; no other escapes are
            // handled.
            fullPath = fullPath.replace("%20", " ");
            try {
                // The string is first tried as given; if no file exists there, it is taken as
                // relative to the storage root.
                File file = new File(fullPath);
                if (!file.exists()) {
                    // Maybe it is only a partial file, which will be prepend with base storage path :-)
                    file = new File(getExternalStorage(), fullPath);
                }
                FileInputStream fileIS = new FileInputStream(file);
                CharsetDecoder decoder = Charset.forName("UTF-8").newDecoder();
                // Malformed UTF-8 bytes are dropped instead of raising an error, so a file in
                // another encoding still yields lines.
                decoder.onMalformedInput(CodingErrorAction.IGNORE);
                BufferedReader buf = new BufferedReader(new InputStreamReader(fileIS, decoder));
                String readString = "";
                while ((readString = buf.readLine()) != null) {
                    result.add(readString);
                }
                buf.close();
                // Records a successful read under DownlodInitalTestData; the catch block records
                // the exception under the same step.
                testResultStore.addAndReplaceTestStep(
                    new SingleTestInformation(TestStep.DownlodInitalTestData, true));
            } catch (Exception e) {
                testResultStore.addAndReplaceTestStep(
                    new SingleTestInformation(TestStep.DownlodInitalTestData, e));
                _haveErrorsOccured = true;
            }
        }
        // A null path returns an empty list without recording a test step.
        return result;
    }

    @Override
    public ArrayList<String> readTextFile(String path, String filename) {
        // Plain concatenation, so path must end with a separator, e.g. "cal/" + "a.ics".
        return readTextFile(path + filename);
    }

    @Override
    public ArrayList<String> readTextFile(Uri uri) {
        ArrayList<String> result = new ArrayList<String>();
        try {
            if (uri != null) {

                // Content URIs are opened through the ContentResolver, so the storage-root
                // fallback does not apply here.
                InputStream fileIS = context.getContentResolver().openInputStream(uri);
                CharsetDecoder decoder = Charset.forName("UTF-8").newDecoder();
                decoder.onMalformedInput(CodingErrorAction.IGNORE);
                BufferedReader buf = new BufferedReader(new InputStreamReader(fileIS, decoder));
                String readString = "";
                while ((readString = buf.readLine()) != null) {
                    result.add(readString);
                }
                buf.close();
                testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData));
            }
        } catch (Exception e) {
            testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData, e));
            _haveErrorsOccured = true;
        }
        // A null uri returns an empty list and records nothing.
        return result;
    }

    @Override
    public List<List<Byte>> readTextFileBinary(String fullPath) {
        List<List<Byte>> result = new ArrayList<List<Byte>>();
        if (fullPath != null) {
            fullPath = fullPath.replace("%20", " ");
            try {

                File file = new File(fullPath);
                if (!file.exists()) {
                    // Maybe it is only a partial file, which will be prepend with base storage path :-)
                    file = new File(getExternalStorage(), fullPath);
                }
                // The whole file is read into one array sized from its length, and ByteUtils then
                // splits it into lines of raw bytes.
                byte[] bFile = new byte[(int) file.length()];

                FileInputStream fileStream = new FileInputStream(file);
                // convert file into array of bytes
                fileStream.read(bFile);
                fileStream.close();

                result = ByteUtils.splitBytesIntoLines(ByteUtils.from(bFile));

                testResultStore.addAndReplaceTestStep(
                    new SingleTestInformation(TestStep.DownlodInitalTestData, true));
            } catch (Exception e) {
                testResultStore.addAndReplaceTestStep(
                    new SingleTestInformation(TestStep.DownlodInitalTestData, e));
                _haveErrorsOccured = true;
            }
        }
        return result;
    }

    @Override
    public List<List<Byte>> readTextFileBinary(Uri uri) {
        List<List<Byte>> result = new ArrayList<List<Byte>>();

        try {
            if (uri != null) {

                InputStream fileIS = context.getContentResolver().openInputStream(uri);
                List<Byte> collectedBytes = new ArrayList<Byte>();
                while (true) {
                    // Reads one byte at a time until end of stream (-1); each int is narrowed back
                    // to a signed byte.
                    int content = fileIS.read();
                    if (content == -1) {
                        break;
                    }
                    collectedBytes.add((byte) content);
                }
                result = ByteUtils.splitBytesIntoLines(collectedBytes);
                fileIS.close();
                testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData));
            }
        } catch (Exception e) {
            testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData, e));
            _haveErrorsOccured = true;
        }
        return result;
    }

    @Override
    public void replaceFile(String path, String filename, File replaceWithThis) {
        if (replaceWithThis != null) {
            try {

                String renameToPath = StringUtilsNew.CombineFilePathParts(getExternalStorage().getAbsolutePath(),
                    StringUtilsNew.CombineFilePathParts(path, filename), true);
                MyLogger.Info("Final path for rename:" + renameToPath);
                File originalFile = new File(renameToPath);
                if (originalFile.exists()) {
                    originalFile.delete();
                }
                // The old target is already deleted at this point. If the rename fails, the
                // IOException is caught below, logged and recorded as a failed UpdateData step.
                if (!replaceWithThis.renameTo(originalFile)) {
                    throw new IOException("Could not rename " + replaceWithThis + " to " + originalFile);
                }
                testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.UpdateData));
            } catch (Exception e) {
                testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.UpdateData, e));
                MyLogger.Log(e, "Error replacing files. Replace with this:" + replaceWithThis + " Path:" + path
                    + "Filename:" + filename);
            }
        }
    }

    /**
     * Shared by all read, write and replace calls; TestConnection returns this same object, so
     * later calls keep changing it.
     */
    protected GeneralTestResult testResultStore = new GeneralTestResult();

    /**
     * Test the connection (read errors are caught by readTextFile)
     */
    @Override
    public GeneralTestResult TestConnection(String fullPath, DownloadContentCompare contentCompare) {
        // Clearing first makes the returned result reflect only this read and the optional content
        // check.
        testResultStore.ClearOldSteps();
        ArrayList<String> result = readTextFile(fullPath);
        if (contentCompare != null && result != null) {
            // Validation runs on whatever lines were read, so a failed read gives the checker an
            // empty list.
            testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.ValidateDownloadedData,
                contentCompare.checkIfContainsRequiredInfo(result)));
        }
        return testResultStore;
    }

    /**
     * Write the string to the file. Filename is the filename that wanna give the file, path is the path starting after
     * the basepath.
     */
    @Override
    public Optional<File> WriteFile(String path, String filename, String line) {
        return WriteFile(path, filename, line, false);
    }

    @Override
    public Optional<File> WriteFile(String path, String originalFilename, String line,
                                    boolean compressFile) {
        File result;
        try {
            // Info
            MyLogger.Info(
                "Writing file to (string), Path:" + path + " Filename:" + originalFilename
                    + " Compress:" + compressFile);
            if (StringUtilsNew.IsNullOrEmpty(line)) {
                MyLogger.Info("Text to write was empty");
            } else {
                MyLogger.Info("Text to write was long (chars):" + line.length());
            }

            // Path for export
            makeDirIfNotExist(path);

            // Prepare file (without illegal chars)
            String filename = removeCharsWhichAreNotAllowedInFilename(originalFilename);
            // Only logs the change; the sanitized name is used either way.
            if (!StringUtilsNew.Equals(originalFilename, filename)) {
                MyLogger.Warn("File name changed because of not allowed chars. Before:" + originalFilename + " After:" + filename);
            }

            int fileNameCounter = 1;
            String finalPath;
            // Loops until a free name is found. If "log.txt" exists it tries "1_log.txt", then
            // "2_log.txt", each prefix built on the sanitized original name rather than on the
            // previous attempt.
            do {
                finalPath = StringUtilsNew.CombineFilePathParts(getExternalStorage().getAbsolutePath(),
                    StringUtilsNew.CombineFilePathParts(path, filename), true);
                MyLogger.Info("Final path:" + finalPath);
                result = new File(finalPath);
                if (result.exists()) {
                    filename = (fileNameCounter++) + "_"
                        + removeCharsWhichAreNotAllowedInFilename(originalFilename);
                    MyLogger.Info("Using a new filename to prevent overwrite:" + filename);
                }
            } while (result.exists());

            // The loop guarantees the path did not exist, so this write creates a new file.
            FileWriter fileWriter = new FileWriter(finalPath); // <- overwrite
            fileWriter.write(line);
            fileWriter.flush();
            fileWriter.close();
            if (compressFile) {
                File compressedFile = zipFile(result);
                // The plain file is deleted only when zipping succeeded; otherwise the
                // uncompressed file is returned.
                if (compressedFile != null) {
                    result.delete();
                    result = compressedFile;
                }
            }
            testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.CreateData));
        } catch (Exception e) {
            // Any failure, including one in zipping or in creating the directory, leaves result
            // null before it is wrapped.
            result = null;
            _haveErrorsOccured = true;
            testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.CreateData, e));
            MyLogger.Log(e, "Error during writing file (string).");
        }
        return Optional.of(result);
    }

    @Override
    public void WriteFileTryAppend(String path, String filename, String line) {
        WriteFileTryAppend(path, filename, line, false);
    }

    private void WriteFileTryAppend(String path, String filename, String line, boolean doNotLogErrors) {
        try {
            makeDirIfNotExist(path);
            String finalPath = StringUtilsNew.CombineFilePathParts(getExternalStorage().getAbsolutePath(),
                StringUtilsNew.CombineFilePathParts(path, filename), true);
            File tempFile = new File(finalPath);
            // An existing file is opened in append mode, so line is added after its current
            // content.
            if (!tempFile.exists()) {
                tempFile.createNewFile();
            }
            FileWriter fileWriter = new FileWriter(finalPath, true); // <- append
            fileWriter.write(line);
            fileWriter.flush();
            fileWriter.close();
            testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.UpdateData));
        } catch (Exception e) {
            _haveErrorsOccured = true;
            // Only logging is suppressed; the error flag and the failed UpdateData step are still
            // set.
            if (!doNotLogErrors) {
                MyLogger.Log(e,
                    "Error during writing file with append. Path:" + path + " filename:" + filename);
            }
            testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.UpdateData, e));
        }
    }

    @Override
    public void WriteFileTryAppendWithoutLogging(String path, String filename, String line) {
        WriteFileTryAppend(path, filename, line, true);
    }

    public File zipFile(File fileToZip) {
        File result = null;

        try {
            if (fileToZip != null && fileToZip.exists()) {
                MyLogger.Info("Start compressing file: " + fileToZip);
                if (fileToZip.isFile()) {

                    String zipFileExtension = ".zip";
                    int bufferSize = 2048;
                    // The archive sits beside the source with ".zip" appended (notes.txt becomes
                    // notes.txt.zip) and holds one entry named after the source file.
                    result = new File(fileToZip.getAbsolutePath() + zipFileExtension);
                    FileOutputStream dest = new FileOutputStream(result);
                    ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
                    byte data[] = new byte[bufferSize];

                    FileInputStream fileInput = new FileInputStream(fileToZip);
                    BufferedInputStream origin = new BufferedInputStream(fileInput, bufferSize);

                    String fileZipName = fileToZip.getName();

                    ZipEntry entry = new ZipEntry(fileZipName);

                    out.putNextEntry(entry);
                    int count;

                    // Copies in 2048-byte chunks; count is the number actually read, so the last
                    // partial chunk is written at its real length.
                    while ((count = origin.read(data, 0, bufferSize)) != -1) {
                        out.write(data, 0, count);
                    }

                    origin.close();
                    out.flush();
                    out.close();
                } else {
                    MyLogger.Warn("Compression only supports to compress files but a folder was given!");
                }
            } else {
                MyLogger.Warn("File to compress was null or does not exist!");
            }

        } catch (Exception e) {
            _haveErrorsOccured = true;
            result = null;
            MyLogger.Log(e, "Error zipping file");
        }
        // Null when the input is null, missing or a directory, or when zipping failed.
        return result;
    }
}
