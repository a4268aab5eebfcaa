/*
 * Command-line entry point that decrypts the embedded encrypted log text with the given modulus
 * and exponent through MidevoLog.DecryptLogmessage and prints the result to standard output.
 */
package com.midevo.messageLog;

import java.math.BigInteger;

public class mainConfLog {

    public static void main(String[] arg) {
        BigInteger modulus = new BigInteger("MODULUS_PLACEHOLDER");
        BigInteger exponent = new BigInteger("PRIVATE_EXPONENT_PLACEHOLDER");
        MidevoLog  myLog = new MidevoLog();
        String strEnc = "H3nt6aKD27ypEeeD05zYPAxEsBcthI4grhfeVx+Q2qSDoJVNWtzAcvJpuIhBDoHRhyJqLPFjWKcYEZM6qSIc/7LImWmhJK0aQvlBA3WHBeZj4fLYf66sYZqK8eMq4TweLZrCsJ8s413O9Aa7ahOc+VDfuXol567K5Wj7SzgCFVU=";
        System.out.println(myLog.DecryptLogmessage(strEnc, modulus, exponent));
    }
}
