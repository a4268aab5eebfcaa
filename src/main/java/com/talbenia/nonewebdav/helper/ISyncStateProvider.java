/*
 * Exposes a read-only view of the test steps that an object's recent operations recorded.
 */
package com.talbenia.nonewebdav.helper;

import com.talbenia.connectiontesting.IReadableTestResult;

/** Something whose last operations left test steps that the sync state history can store. */
public interface ISyncStateProvider {
    IReadableTestResult getRawTestResultStore();
}
