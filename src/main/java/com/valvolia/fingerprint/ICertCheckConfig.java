/*
 * Read and written by BaseCertificateFingerprintHelper; a null or empty stored value counts as
 * first use.
 */
package com.valvolia.fingerprint;

/** A configuration that stores the fingerprint of its server's certificate or host key. */
public interface ICertCheckConfig {
    String getServerCertificateFingerprint();

    /** null is ignored. */
    void setServerCertificateFingerprint(String fingerprint);
}
