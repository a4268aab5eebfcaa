/*
 * Declares operations on external storage files: writing with optional overwrite or append,
 * replacing a file from a source file, reading text by name, Uri or charset, reading raw bytes,
 * and listing folder contents filtered by extensions. Each file operation carries a
 * BaseAppNotificationAnnotation that tags it with the kind of local-file activity it performs.
 * TestConnection reports a GeneralTestResult, and the interface extends ISyncStateProvider so
 * implementations also expose sync state.
 */
package com.valvolia.calendarcontactsyncui.storage;

import android.net.Uri;

import com.base.Optional;
import com.valvolia.notifications.BaseAppNotificationTypes;
import com.talbenia.connectiontesting.DownloadContentCompare;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.nonewebdav.helper.ISyncStateProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public interface IBaseExternalStorageManager extends ISyncStateProvider
{
    /**
     * Lets callers ask after a batch of calls whether any of them failed, since the void methods
     * report no errors themselves.
     */
    boolean getHaveErrorsOccured();

    /**
     * Opens a complex uri (like from a file dialog and removes all unneeded parts:
     * @param fullPath
     * @return
     */
    String prepareFullPathForStorageManager(String fullPath);

    File getExternalStorage();

    boolean exist(String filename);

    /**
     * Returns the written File, or an empty Optional when nothing was written.
     */
    @BaseAppNotificationTypes.BaseAppNotificationAnnotation(type = BaseAppNotificationTypes.WritingLocalfile)
    Optional<File> WriteFile(String folder, String filename, String content);

    /**
     * Same as the overload above but with an explicit overwriteIfExists choice; the three-argument
     * form leaves that choice to the implementation.
     */
    @BaseAppNotificationTypes.BaseAppNotificationAnnotation(type = BaseAppNotificationTypes.WritingLocalfile)
    Optional<File> WriteFile(String folder, String filename, String content, boolean overwriteIfExists);

    @BaseAppNotificationTypes.BaseAppNotificationAnnotation(type = BaseAppNotificationTypes.WritingLocalfile)
    void WriteFileTryAppend(String folder, String filename, String content);

    @BaseAppNotificationTypes.BaseAppNotificationAnnotation(type = BaseAppNotificationTypes.WritingLocalfile)
    void WriteFileTryAppendWithoutLogging(String folder, String filename, String content);

    /**
     * Takes a source File in addition to the target name and content.
     */
    @BaseAppNotificationTypes.BaseAppNotificationAnnotation(type = BaseAppNotificationTypes.ReplacingLocalFile)
    void replaceFile(String filename, String content, File srcFile);

    @BaseAppNotificationTypes.BaseAppNotificationAnnotation(type = BaseAppNotificationTypes.ReadingLocalFile)
    ArrayList<String> readTextFile(String filename);

    @BaseAppNotificationTypes.BaseAppNotificationAnnotation(type = BaseAppNotificationTypes.ReadingLocalFile)
    ArrayList<String> readTextFile(Uri uri);

    /**
     * Lets the caller name the charset used to decode the lines instead of relying on a default.
     */
    @BaseAppNotificationTypes.BaseAppNotificationAnnotation(type = BaseAppNotificationTypes.ReadingLocalFile)
    ArrayList<String> readTextFile(String filename, String charset);

    /**
     * Returns the content as lists of bytes rather than String lines, so decoding is left to the
     * caller.
     */
    @BaseAppNotificationTypes.BaseAppNotificationAnnotation(type = BaseAppNotificationTypes.ReadingLocalFile)
    List<List<Byte>> readTextFileBinary(String filename);

    @BaseAppNotificationTypes.BaseAppNotificationAnnotation(type = BaseAppNotificationTypes.ReadingLocalFile)
    List<List<Byte>> readTextFileBinary(Uri uri);

    @BaseAppNotificationTypes.BaseAppNotificationAnnotation(type = BaseAppNotificationTypes.QueryFilesAndFoldersLocalStorage)
    List<String> getDirectoryFileNames(String folder, String[] fileExtension);

    /**
     * Takes the same arguments as getDirectoryFileNames but returns FileComplex entries instead of
     * plain names.
     */
    @BaseAppNotificationTypes.BaseAppNotificationAnnotation(type = BaseAppNotificationTypes.QueryFilesAndFoldersLocalStorage)
    List<FileComplex> getDirectoryFileNamesAsFileComplex(String folder, String[] fileExtension);

    /**
     * Adds an int max_depth to the FileComplex listing and takes several extensions in one array.
     */
    @BaseAppNotificationTypes.BaseAppNotificationAnnotation(type = BaseAppNotificationTypes.QueryFilesAndFoldersLocalStorage)
    List<FileComplex> getDirectoryFileNamesRecursively(String folder, String[] fileExtensions, int max_depth);

    /**
     * Annotated as a local file sync test; the contendCompare argument checks the read content.
     */
    @BaseAppNotificationTypes.BaseAppNotificationAnnotation(type = BaseAppNotificationTypes.TestLocalFileSync)
    GeneralTestResult TestConnection(String filename, DownloadContentCompare contendCompare);
}
