/*
 * Subclasses supply a regex, and the downloaded lines are joined with newlines and searched for
 * it.
 */
package com.talbenia.connectiontesting;

import java.util.List;
import java.util.regex.Pattern;

/** Checks downloaded lines against the pattern of the data the caller expects. */
public abstract class DownloadContentCompare {
    public abstract String getExpectedDataRegexPattern();

    public boolean checkIfContainsRequiredInfo(List<String> lines) {
        if (lines == null) return false;
        StringBuilder all = new StringBuilder();
        for (String line : lines) all.append(line).append("\n");
        // DOTALL lets . cross the joined line breaks and find accepts a match anywhere, so
        // BEGIN:VCARD.*END:VCARD spans lines; the pattern is compiled on every call.
        return Pattern.compile(getExpectedDataRegexPattern(), Pattern.DOTALL).matcher(all).find();
    }
}
