/*
 * Receiver that MyLogger hands every new entry to, so it can be written to lasting storage.
 */
package com.messageLog;

public interface IPermanentLogStream {
    void newLogEntryArrived(LogMessage logMessage);
}
