package com.Dalvarel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.Dalvarel.Enterprise.offline.EnterpriseOfflineLicensing;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.KeyPair;

import org.junit.Test;

public class LicensingCryptoTest {
    // the app's public licence key (taltarel.licensing.OfflineEnterpriseLicense)
    private static final BigInteger APP_MODULUS = new BigInteger("91546768513437760990483499176725483361011089767057299684231178804415557840921014161292586479649646544435422281424437521645065766128692967133946568360584378299265465228048541663853985099583410155284110045595713076324050381516282471999345871046285924718318724131648256832808091822464828322636201128449556860139");
    private static final BigInteger APP_EXPONENT = BigInteger.valueOf(65537);

    @Test
    public void rawRsaKeysDecryptWhatTheirCounterpartEncrypted() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        RSAPrivateKey priv = (RSAPrivateKey) pair.getPrivate();
        RSAPublicKey pub = (RSAPublicKey) pair.getPublic();
        byte[] cipher = new Encryption(priv.getModulus(), priv.getPrivateExponent()).Encrypt("WORK;device".getBytes("UTF-8"));
        assertArrayEquals("WORK;device".getBytes("UTF-8"), new Decryption(pub.getModulus(), pub.getPublicExponent()).Decrypt(cipher));
        assertNull(new Decryption(APP_MODULUS, APP_EXPONENT).Decrypt(cipher));
    }

    @Test
    public void licencesNotSignedWithTheAppKeyAreRefused() {
        String garbage = Base64.encodeBytes(new byte[128]);
        assertFalse(new PubPrivKeyLicensing().CheckLicense(garbage, "device", APP_MODULUS, APP_EXPONENT));
        assertFalse(new EnterpriseOfflineLicensing().IsEnterpriseOfflineLicense(garbage, APP_MODULUS, APP_EXPONENT));
        assertEquals(0, new EnterpriseOfflineLicensing().DecodeEnterpriseOfflineLicense("not base64 !", APP_MODULUS, APP_EXPONENT).GetAllowedDomains().length);
    }

    @Test
    public void xorObfuscationIsItsOwnInverse() {
        String secret = "p\u00e4ss w\u00f6rd \ud83d\ude00";
        String hidden = SymmetricalEncryption.xorMessage(secret, "");
        assertFalse(hidden.equals(secret) || hidden.indexOf('\0') >= 0);
        assertEquals(secret, SymmetricalEncryption.xorMessage(hidden, ""));
        assertNull(SymmetricalEncryption.xorMessage(null, ""));
    }
}
