/*
 * Holds an error flag and a server certificate fingerprint for a sync step, readable through the
 * fingerprint interface. Both setters only move forward. The error flag can go from false to true
 * but never back, and a null fingerprint never replaces a stored one, so
 * wasAbleToIdentifyFingerprint stays true once a fingerprint is set.
 */
package com.taltarel.android.networksupport;

import com.valvolia.fingerprint.IReadFingerprintDetails;

public class BaseSyncResult implements IReadFingerprintDetails {

    private boolean haveErrorsOccured;
    private String serverCertificateFingerprint;

    public boolean getHaveErrorsOccured() {
        return haveErrorsOccured;
    }

    @Override
    public String mostRecentFingerprint() {
        return serverCertificateFingerprint;
    }

    public void setHaveErrorsOccured(boolean haveErrorsOccured) {
        if (!this.haveErrorsOccured)
            if (haveErrorsOccured)
                this.haveErrorsOccured = haveErrorsOccured;
    }

    public void setServerCertificateFingerprint(String serverCertificateFingerprint) {
        if (serverCertificateFingerprint != null)
            this.serverCertificateFingerprint = serverCertificateFingerprint;
    }

    @Override
    public boolean wasAbleToIdentifyFingerprint() {
        return serverCertificateFingerprint != null;
    }
}
