/*
 * Starts radicale with TLS and a fresh self-signed certificate, computes that certificate's MD5
 * fingerprint from the PEM file, and checks that the CardDAV client connecting over https reports
 * the same value. It then drives the fingerprint helper with an in-memory config: the first
 * fingerprint is stored without a warning, repeating it changes nothing, and a different one
 * returns true and raises exactly one notification. The server lives in try-with-resources only
 * for the connection part; the helper checks need no server.
 */
package com.talbenia.webdavbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talbenia.carddav.CardDAVBase;
import com.talbenia.carddav.CardDAVProvider;
import com.talbenia.carddav.CardDAVSettings;
import com.talbenia.testsupport.LoopbackServer;
import com.valvolia.fingerprint.BaseCertificateFingerprintHelper;
import com.valvolia.fingerprint.ICertCheckConfig;
import com.valvolia.networkmanagement.SimpleDownloadResult;
import com.valvolia.notifications.ENotficatonTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

/**
 * CardDAV over TLS (radicale with a self-signed certificate): the connection is accepted and the
 * certificate's MD5 fingerprint is reported; the fingerprint helper keeps the first one and warns on a change.
 * Robolectric, because the TLS socket factory of cz.msebera's HttpClient reads android.os.Build.
 */
@RunWith(RobolectricTestRunner.class)
public class TlsFingerprintTest {
    @Test
    public void reportsTheServerCertificateFingerprintAndWarnsWhenItChanges() throws Exception {
        File dir = LoopbackServer.openDir("radicale-tls");
        int port = LoopbackServer.freePort();
        LoopbackServer.selfSignedCertificate(dir);
        LoopbackServer.write(new File(dir, "users"), "alice:secret\n");
        LoopbackServer.write(new File(dir, "collections/collection-root/alice/book/.Radicale.props"), "{\"tag\": \"VADDRESSBOOK\"}");
        // ssl = True with the certificate and key paths makes radicale serve the self-signed pair;
        // everything else matches the plain setup.
        LoopbackServer.write(new File(dir, "config"), "[server]\nhosts = 127.0.0.1:" + port + "\nssl = True\ncertificate = " + dir + "/cert.pem\nkey = " + dir
                + "/key.pem\n[auth]\ntype = htpasswd\nhtpasswd_filename = " + dir + "/users\nhtpasswd_encryption = plain\n[storage]\nfilesystem_folder = "
                + dir + "/collections\n[rights]\ntype = owner_only\n");
        String expected;
        try (FileInputStream pem = new FileInputStream(new File(dir, "cert.pem"))) {
            // The digest is taken over the DER bytes of the certificate, not the PEM text; %032x
            // keeps leading zeros.
            byte[] der = CertificateFactory.getInstance("X.509").generateCertificate(pem).getEncoded();
            expected = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(der)));
        }
        try (LoopbackServer radicale = LoopbackServer.start(dir, port, "radicale", "--config", dir + "/config")) {
            CardDAVBase dav = new CardDAVBase(new CardDAVSettings("https://127.0.0.1:" + port + "/alice/book/", "alice", "secret", CardDAVProvider.General), null);
            dav.Connect();
            // No error means the client accepted the self-signed certificate.
            assertFalse(dav.get_haveErrorsOccured());
            // The client's value is lowercased because expected uses lowercase hex.
            assertEquals(expected, dav.getLastOperationServerCertFingerprint().toLowerCase());
        }

        final List<String> notified = new ArrayList<String>();
        BaseCertificateFingerprintHelper helper = new BaseCertificateFingerprintHelper() {
            // Forces the check on, so checkFingerprint does not skip it.
            protected boolean shouldCheckCertFingerprints() {
                return true;
            }

            protected Context getAppContext() {
                return RuntimeEnvironment.getApplication();
            }

            // Collects messages instead of showing them, so the test can count warnings.
            protected void displayNotification(String title, String message, ENotficatonTypes type) {
                notified.add(message);
            }
        };
        // A one-element array lets the anonymous class change the stored value, since captured
        // locals must be effectively final.
        final String[] stored = {null};
        ICertCheckConfig config = new ICertCheckConfig() {
            public String getServerCertificateFingerprint() {
                return stored[0];
            }

            public void setServerCertificateFingerprint(String fingerprint) {
                // A null argument is ignored, so a stored fingerprint is never cleared.
                if (fingerprint != null) stored[0] = fingerprint;
            }
        };
        SimpleDownloadResult first = new SimpleDownloadResult(null, false);
        first.setMostRecentFingerprint(expected);
        // With nothing stored yet, the first fingerprint is kept and no warning is reported.
        assertFalse(helper.checkFingerprint(config, "book", first));
        // The same fingerprint a second time must not warn either.
        assertFalse(helper.checkFingerprint(config, "book", first));
        assertEquals(expected, stored[0]);
        SimpleDownloadResult changed = new SimpleDownloadResult(null, false);
        changed.setMostRecentFingerprint("00112233445566778899aabbccddeeff");
        // A different fingerprint returns true, and exactly one notification has been raised
        // across all three calls.
        assertTrue(helper.checkFingerprint(config, "book", changed));
        assertEquals(1, notified.size());
    }
}
