/*
 * The ordinal order matters: GetFinalLogText keeps entries whose ordinal is at least that of the
 * requested level.
 */
package com.messageLog;

/** Log levels in ascending order; Confidential entries never reach the collected log in clear text. */
public enum MessageType {
    Debug, Info, Warn, Error, Confidential
}
