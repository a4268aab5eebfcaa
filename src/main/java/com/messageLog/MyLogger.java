/*
 * A static logger shared by the whole process. Each call masks Confidential text, builds a
 * LogMessage, appends it to a bounded in-memory queue and reads the registered stream under the
 * queue's lock. It then prints outside the lock and forwards the entry to the stream.
 * GetFinalLogText later renders the queue filtered by level, and
 * RegisterPermanentLogStreamListener swaps the single stream under the same lock.
 */
package com.messageLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Process-wide logger: writes each entry to android.util.Log (or System.out where Android's log is
 * unavailable, e.g. on a plain JVM), keeps the latest entries in memory for the saved log file and
 * hands each entry to the registered permanent log stream.
 */
public final class MyLogger {
    private static final String TAG = "calnetro";
    /**
     * Once more than this many entries are held, the oldest ones are dropped.
     */
    private static final int MAX_ENTRIES = 5000;
    private static final LinkedList<LogMessage> entries = new LinkedList<>();
    private static IPermanentLogStream permanentLogStream;
    /**
     * Cleared after the first failing android.util.Log call, and from then on all output goes to
     * System.out.
     */
    private static boolean androidLogUsable = true;

    private MyLogger() {
    }

    public static void Log(MessageType type, String message) {
        // A null type is logged as Debug.
        if (type == null) type = MessageType.Debug;
        if (type == MessageType.Confidential) {
            // confidential text (credentials) stays out of every log
            message = "<confidential entry hidden>";
        }
        LogMessage entry = new LogMessage(type, message);
        IPermanentLogStream stream;
        synchronized (entries) {
            entries.add(entry);
            // Adding one entry and dropping the head keeps the queue at no more than MAX_ENTRIES.
            if (entries.size() > MAX_ENTRIES) entries.removeFirst();
            // The stream is read inside the lock but called outside it, so a slow stream does not
            // hold up other threads that are logging.
            stream = permanentLogStream;
        }
        print(type, message);
        if (stream != null) {
            try {
                stream.newLogEntryArrived(entry);
            } catch (Exception ex) {
                // The failure goes only to print and not to Log, so it is never handed back to the
                // failing stream.
                print(MessageType.Error, "Permanent log stream failed: " + ex);
            }
        }
    }

    public static void Log(MessageType type, String title, List<String> rows) {
        StringBuilder sb = new StringBuilder(String.valueOf(title));
        if (rows != null) {
            // Rows follow the title, each after a CRLF; a null title prints as "null".
            for (String row : rows) sb.append("\r\n").append(row);
        }
        Log(type, sb.toString());
    }

    public static void Log(Throwable error, String message) {
        StringWriter sw = new StringWriter();
        if (error != null) error.printStackTrace(new PrintWriter(sw));
        // The stack trace follows the message after a CRLF, and the entry is always logged at
        // Error level. With a null error only the message is logged.
        Log(MessageType.Error, message + (error != null ? "\r\n" + sw : ""));
    }

    public static void Debug(String message) {
        Log(MessageType.Debug, message);
    }

    public static void Info(String message) {
        Log(MessageType.Info, message);
    }

    public static void Warn(String message) {
        Log(MessageType.Warn, message);
    }

    public static void Error(String message) {
        Log(MessageType.Error, message);
    }

    /** All collected entries of at least the given level, oldest first. */
    public static String GetFinalLogText(MessageType minLevel) {
        List<LogMessage> copy;
        synchronized (entries) {
            // Copying under the lock lets the formatting below run without blocking threads that
            // are logging.
            copy = new ArrayList<>(entries);
        }
        StringBuilder sb = new StringBuilder();
        for (LogMessage entry : copy) {
            // A null level keeps every entry; Warn keeps Warn, Error and Confidential entries.
            if (minLevel == null || entry.getType().ordinal() >= minLevel.ordinal()) sb.append(entry.toString());
        }
        return sb.toString();
    }

    public static void RegisterPermanentLogStreamListener(IPermanentLogStream stream) {
        synchronized (entries) {
            permanentLogStream = stream;
        }
    }

    private static void print(MessageType type, String message) {
        if (androidLogUsable) {
            try {
                // Confidential and Debug both map to Android's DEBUG priority.
                int priority = type == MessageType.Error ? android.util.Log.ERROR : type == MessageType.Warn ? android.util.Log.WARN
                        : type == MessageType.Info ? android.util.Log.INFO : android.util.Log.DEBUG;
                android.util.Log.println(priority, TAG, String.valueOf(message));
                return;
            } catch (Throwable notOnAndroid) {
                // Catching Throwable also covers a missing-class error, as on a plain JVM; Android
                // output then stays off for the rest of the process.
                androidLogUsable = false;
            }
        }
        // Fallback format is "Level: message".
        System.out.println(type + ": " + message);
    }
}
