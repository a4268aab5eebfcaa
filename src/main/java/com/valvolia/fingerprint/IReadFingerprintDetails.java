/*
 * checkFingerprint reads mostRecentFingerprint only when wasAbleToIdentifyFingerprint is true.
 */
package com.valvolia.fingerprint;

/** The server fingerprint an operation saw. */
public interface IReadFingerprintDetails {
    String mostRecentFingerprint();

    boolean wasAbleToIdentifyFingerprint();
}
