/*
 * Counterpart of Decryption. It encrypts data with an RSA private key built from a modulus and a
 * private exponent, so that only the matching public key can read it back.
 */
package com.Dalvarel;

import com.messageLog.MyLogger;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.spec.RSAPrivateKeySpec;

import javax.crypto.Cipher;

/** RSA (PKCS#1 v1.5) encryption with a raw private key, as used to issue licences. */
public class Encryption {
    private final BigInteger modulus;
    private final BigInteger exponent;

    public Encryption(BigInteger modulus, BigInteger exponent) {
        this.modulus = modulus;
        this.exponent = exponent;
    }

    /** null on failure */
    public byte[] Encrypt(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new RSAPrivateKeySpec(modulus, exponent)));
            // With PKCS#1 v1.5 padding the input can be at most the key size in bytes minus 11,
            // e.g. 245 bytes for a 2048-bit key; longer input makes doFinal throw, and the method
            // then returns null.
            return cipher.doFinal(data);
        } catch (Exception ex) {
            MyLogger.Log(ex, "RSA encryption failed");
            return null;
        }
    }
}
