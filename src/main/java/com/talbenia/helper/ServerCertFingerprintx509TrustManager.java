/*
 * Implements an X509TrustManager that never rejects a client or server chain. For each server
 * chain it only records the fingerprint computed from it. Callers can reset the stored value
 * before a connection and read it afterwards.
 */
package com.talbenia.helper;

import com.evnotec.CertificateHelper;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Accepts every server certificate (trust on first use is checked later against the stored
 * fingerprint) and remembers the MD5 fingerprint of the last chain seen.
 */
public class ServerCertFingerprintx509TrustManager implements X509TrustManager {
    /**
     * Volatile, so a value written during a handshake is visible to whichever thread reads it
     * afterwards.
     */
    private volatile String lastHash;

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
        // Overwritten on every server handshake, so the value reflects only the most recent chain.
        lastHash = CertificateHelper.tryGetFingerprint(chain);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }

    /**
     * Clearing before a request lets a null afterwards show that no fingerprint was recorded since
     * the reset.
     */
    public void resetLastHash() {
        lastHash = null;
    }

    public String getLastClientCertHash() {
        return lastHash;
    }
}
