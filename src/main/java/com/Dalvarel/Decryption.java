/*
 * Recovers licence bytes that were encrypted with the matching private key. It builds a public key
 * from the stored modulus and exponent and runs an RSA cipher with PKCS#1 v1.5 padding in decrypt
 * mode.
 */
package com.Dalvarel;

import com.messageLog.MyLogger;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/** RSA (PKCS#1 v1.5) decryption with a raw public key, as used to read licences. */
public class Decryption {
    private final BigInteger modulus;
    private final BigInteger exponent;

    public Decryption(BigInteger modulus, BigInteger exponent) {
        this.modulus = modulus;
        this.exponent = exponent;
    }

    /** null on failure (e.g. a licence not made with the matching private key) */
    public byte[] Decrypt(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // The key is rebuilt from modulus and exponent on every call; no key object is kept
            // between calls.
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(modulus, exponent)));
            return cipher.doFinal(data);
        } catch (Exception ex) {
            MyLogger.Log(ex, "RSA decryption failed");
            // Every failure, such as wrong padding, a bad key spec or empty input, is logged and
            // turned into null, so callers must check for null.
            return null;
        }
    }
}
