/*
 * Builds, encrypts and checks license strings of the form "WORK;<id>". EncryptLicense encrypts the
 * license bytes with Encryption and Base64-encodes them. CheckLicense reverses this through
 * DecodeLicense, which strips whitespace, decodes Base64 and runs Decryption, and then compares
 * the text with a device id. The static block registers the Spongy Castle provider before any of
 * this runs. Failures are logged and become an empty string, null or false instead of exceptions.
 */
package com.Dalvarel;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;

import java.math.BigInteger;
import java.security.Security;
import java.text.ParseException;

import org.spongycastle.jce.provider.BouncyCastleProvider;

public class PubPrivKeyLicensing {

    static {
        // Runs once at class load and puts the provider at position 1, ahead of all others; if it
        // is already installed, the call changes nothing.
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }

    public String GenerateLicense(String customer){
        // The value given here becomes the second field, which the private CheckLicense compares
        // with the device id.
        return "WORK" + ";" + customer;
    }

    public String EncryptLicense(String license, BigInteger private_modulus, BigInteger private_exponent){
        Encryption enc = new com.Dalvarel.Encryption(private_modulus, private_exponent);
        String encryptedLicense = "";
        if (license != null){
            // getBytes() uses the platform default charset, as does new String in DecodeLicense,
            // so both ends must share one.
            byte[] bytesLicense = license.getBytes();
            byte[] bytesEncryptedLicense = enc.Encrypt(bytesLicense);
            if(bytesEncryptedLicense != null){
                encryptedLicense = Base64.encodeBytes(bytesEncryptedLicense);
            }
        }
        return encryptedLicense;

    }
    public boolean CheckLicense(String encryptedLicense, String deviceId, BigInteger modulus, BigInteger exponent){
        boolean result = false;
        MyLogger.Log(MessageType.Debug, "Encoded license:" + encryptedLicense);
        try {
            String decryptedLicense = DecodeLicense(encryptedLicense, modulus, exponent);
            // If decoding yields null, split in the private overload throws; the catch logs it and
            // false is returned.
            result = CheckLicense(decryptedLicense, deviceId);
        } catch (Exception e) {
            MyLogger.Log(e, "Error checking license!");
        }
        return result;
    }

    public static String DecodeLicense(String encryptedLicense, BigInteger modulus, BigInteger exponent){
        String result = null;
        try {
            Decryption dec = new Decryption(modulus, exponent);
            if (encryptedLicense != null){
                // Only the system line separator is stripped, for example "\n" on Linux, so other
                // break styles are left in the text.
                if(encryptedLicense.contains(System.getProperty("line.separator")) || encryptedLicense.contains(" ")){
                    MyLogger.Log(MessageType.Info, "Detected that the license contains breaks or spaces! Trying to remove them!");
                    encryptedLicense = encryptedLicense.replace(System.getProperty("line.separator"),"");
                    encryptedLicense = encryptedLicense.replace(" ", "");
                    MyLogger.Log(MessageType.Info, "New license after removal:" + encryptedLicense);
                }
                byte[] bytesDecryptedLicense = dec.Decrypt(Base64.decode(encryptedLicense));
                if(bytesDecryptedLicense != null){
                    result = new String(bytesDecryptedLicense);
                }
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error decoding license:" + encryptedLicense);
            result = null;
        }
        return result;
    }

    private boolean CheckLicense(String decryptedLicense, String deviceId) throws ParseException {
        MyLogger.Log(MessageType.Debug, "Decrypted license:" + decryptedLicense);
        MyLogger.Log(MessageType.Debug, "Device id to compare:" + deviceId);

        boolean result = false;
        // For "WORK;ABC" the split gives two fields, and the check passes only if deviceId is
        // "ABC"; text with more fields passes when it starts with "WORK;Enterprise;", whatever the
        // device id.
        String[] aTmp = decryptedLicense.split(";");
        if(aTmp.length == 2){
            String versionInLicense = aTmp[0];
            String deviceIdInLicense = aTmp[1];
            if(versionInLicense.equals("WORK") && deviceIdInLicense.equals(deviceId)){
                result = true;
            }
        }
        else if(decryptedLicense.startsWith("WORK;Enterprise;")){
            result = true;
        }
        return result;
    }
}
