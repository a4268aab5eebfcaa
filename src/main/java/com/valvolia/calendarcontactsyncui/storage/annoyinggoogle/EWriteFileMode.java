/*
 * Whether a write replaces a file's content or adds to its end.
 */
package com.valvolia.calendarcontactsyncui.storage.annoyinggoogle;

public enum EWriteFileMode {
    Overwrite, Append
}
