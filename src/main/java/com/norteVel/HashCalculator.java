package com.norteVel;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashCalculator {

	private static String convertToHex(byte[] data) {

		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < data.length; i++) 
		{ 
			// Writes two lowercase hex digits per byte, high half first, e.g. 0x3F gives "3f".
			int halfOfByte = (data[i] >>> 4) & 0x0F;
			int two_halfs = 0;
			do 
			{
				if ((0 <= halfOfByte) && (halfOfByte <= 9))
					buf.append((char) ('0' + halfOfByte));
				else
					buf.append((char) ('a' + (halfOfByte - 10)));
				halfOfByte = data[i] & 0x0F;
			} while(two_halfs++ < 1);
		} 
		return buf.toString();
	}

	public static String MD5(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException  { 
         MessageDigest md;
         md = MessageDigest.getInstance("MD5");
        // ISO-8859-1 encodes each character as at most one byte; the whole encoded array is hashed. The digest
        // gives 32 hex characters.
        md.update(text.getBytes("iso-8859-1"));
        byte[] md5hash = md.digest();
        return convertToHex(md5hash);
	}
}
