/*
 * Immutable log entry, stamped with its creation time in milliseconds.
 */
package com.messageLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** One collected log entry; toString() gives the formatted line written to log files. */
public class LogMessage {
    private final long time;
    private final MessageType type;
    private final String text;

    public LogMessage(MessageType type, String text) {
        this.time = System.currentTimeMillis();
        this.type = type;
        this.text = text;
    }

    public MessageType getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        // A new formatter is made on each call, and the time shows in the default time zone. The
        // line has the form "yyyy-MM-dd HH:mm:ss.SSS Level: text" followed by CRLF.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time)) + " " + type + ": " + text + "\r\n";
    }
}
