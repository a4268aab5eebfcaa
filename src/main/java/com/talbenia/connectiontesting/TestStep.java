/*
 * Enumerates the stages that a connection test or a logged operation records results for, from
 * finding the server to renaming a file.
 */
package com.talbenia.connectiontesting;

/** The steps a connection test (or a logged operation) reports on. */
public enum TestStep {
    GenericError, FindServer, LogIn, SupportsAllTheNecessaryOperations, FindPlaceToStoreData, DownlodInitalTestData,
    ValidateDownloadedData, CreateData, UpdateData, DeleteData, ReadingDataEntryList, RenamingFile
}
