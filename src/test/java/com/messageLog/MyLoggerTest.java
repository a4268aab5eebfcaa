package com.messageLog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MyLoggerTest {
    @Test
    public void collectsByLevelHidesConfidentialAndStreamsEntries() {
        final List<String> streamed = new ArrayList<>();
        MyLogger.RegisterPermanentLogStreamListener(new IPermanentLogStream() {
            @Override
            public void newLogEntryArrived(LogMessage logMessage) {
                streamed.add(logMessage.toString());
            }
        });
        MyLogger.Debug("debug-entry-1");
        MyLogger.Warn("warn-entry-1");
        MyLogger.Log(MessageType.Confidential, "password=secret-1");
        MyLogger.Log(MessageType.Info, "rows", Arrays.asList("row-a", "row-b"));
        MyLogger.Log(new IllegalStateException("boom-1"), "failed-1");
        MyLogger.RegisterPermanentLogStreamListener(null);

        String warnAndUp = MyLogger.GetFinalLogText(MessageType.Warn);
        assertTrue(warnAndUp.contains("warn-entry-1") && warnAndUp.contains("boom-1") && warnAndUp.contains("failed-1"));
        assertFalse(warnAndUp.contains("debug-entry-1") || warnAndUp.contains("row-a"));
        String all = MyLogger.GetFinalLogText(MessageType.Debug);
        assertTrue(all.contains("debug-entry-1") && all.contains("rows\r\nrow-a\r\nrow-b"));
        assertFalse(all.contains("secret-1") || streamed.toString().contains("secret-1"));
        assertTrue(streamed.size() == 5 && streamed.get(1).contains("Warn: warn-entry-1"));
    }
}
