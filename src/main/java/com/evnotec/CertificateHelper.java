/*
 * Produces one hex MD5 fingerprint over a whole array of X509 certificates or JSch host keys,
 * feeding every non-null entry into a single digest in array order. A null or empty array, or any
 * exception, gives an empty string.
 */
package com.evnotec;

import com.jcraft.jsch.HostKey;
import com.messageLog.MyLogger;
import com.valretor.HashCalculator;

import java.security.MessageDigest;
import java.security.cert.X509Certificate;

public class CertificateHelper {

    public static String tryGetFingerprint(X509Certificate[] x509Certificates) {
        String result = "";
        try {
            if (x509Certificates != null) {
                if (x509Certificates.length > 0) {
                    final MessageDigest mDigest = MessageDigest.getInstance("MD5");
                    for (X509Certificate cert : x509Certificates) {
                        if (cert != null) {
                            // The encodings are chained into one digest, so reordering the array
                            // changes the fingerprint; if every entry is null, the hash of empty
                            // input is returned.
                            mDigest.update(cert.getEncoded());
                        }
                    }
                    result = HashCalculator.convertToHex(mDigest.digest());
                }
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error creating cert finderprint from x509cert array");
        }

        return result;
    }

    public static String tryGetFingerprint(HostKey[] Hostkeys) {
        String result = "";
        if (Hostkeys != null) {
            try {
                if (Hostkeys.length > 0) {
                    final MessageDigest mDigest = MessageDigest.getInstance("MD5");
                    for (HostKey key : Hostkeys) {
                        if (key != null) {
                            // Hashes the characters of the string from getKey, encoded with the
                            // platform default charset.
                            mDigest.update(key.getKey().getBytes());
                        }
                    }
                    result = HashCalculator.convertToHex(mDigest.digest());
                }
            } catch (Exception e) {
                MyLogger.Log(e, "Error creating cert finderprint from hostkey array");
            }
        }

        return result;
    }
}
