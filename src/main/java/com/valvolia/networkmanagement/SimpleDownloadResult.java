/*
 * Holds one download's outcome: the lines, whether errors occurred, and the server fingerprint. A
 * null list is replaced by an empty one, so the lines are never null. The fingerprint is not set
 * by the constructor; the setter supplies it later, and it is read through
 * IReadFingerprintDetails.
 */
package com.valvolia.networkmanagement;

import com.valvolia.fingerprint.IReadFingerprintDetails;

import java.util.ArrayList;
import java.util.List;

/** Lines of a downloaded file, the error flag and the server fingerprint seen. */
public class SimpleDownloadResult implements IReadFingerprintDetails {
    private final List<String> lines;
    private final boolean haveErrorsOccured;
    private String mostRecentFingerprint;

    public SimpleDownloadResult(List<String> lines, boolean haveErrorsOccured) {
        this.lines = lines != null ? lines : new ArrayList<String>();
        this.haveErrorsOccured = haveErrorsOccured;
    }

    public boolean getHaveErrorsOccured() {
        return haveErrorsOccured;
    }

    /**
     * Returns the stored list itself, so changes made by the caller are seen by every other holder
     * of this result.
     */
    public List<String> getDownloadedLinesOfData() {
        return lines;
    }

    public void setMostRecentFingerprint(String fingerprint) {
        mostRecentFingerprint = fingerprint;
    }

    @Override
    public String mostRecentFingerprint() {
        return mostRecentFingerprint;
    }

    @Override
    public boolean wasAbleToIdentifyFingerprint() {
        // A fingerprint counts as identified only when it was set and is non-empty, so both an
        // unset value and an empty string give false.
        return mostRecentFingerprint != null && !mostRecentFingerprint.isEmpty();
    }
}
