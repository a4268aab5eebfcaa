/*
 * Produces MD5 digests as lowercase hexadecimal text, either from a String encoded as ISO-8859-1
 * or from raw bytes. When the input is null or an exception occurs, the problem is logged and an
 * empty string is returned.
 */
package com.valretor;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;

import java.security.MessageDigest;

public class HashCalculator
{
	public static String MD5( String toHash )
	{
		String md5 = "";
		try
		{
			if ( toHash != null )
			{
				MessageDigest md = MessageDigest.getInstance( "MD5" );
				// ISO-8859-1 maps each char to one byte, so toHash.length() equals the byte count
				// and the whole encoded text is hashed.
				md.update( toHash.getBytes( "iso-8859-1" ), 0, toHash.length() );
				md5 = convertToHex( md.digest() );
			}
			else
			{
				MyLogger.Log( MessageType.Error, "Text for hash calculation was null!" );
			}
		}
		catch ( Exception e )
		{
			MyLogger.Log( e, "Error calculating MD5 hash text." );
		}
		return md5;
	}

	public static String MD5( byte[] bytesToHash )
	{
		String md5 = "";
		try
		{
			if ( bytesToHash != null )
			{
				MessageDigest md = MessageDigest.getInstance( "MD5" );
				byte byteData[] = md.digest( bytesToHash );
				md5 = convertToHex( byteData );
			}
			else
			{
				MyLogger.Log( MessageType.Error, "bytes for hash calculation was null!" );
			}
		}
		catch ( Exception e )
		{
			MyLogger.Log( e, "Error calculating MD5 hash bytes." );
		}
		return md5;
	}

	public static String convertToHex( byte[] hashBytes )
	{
		StringBuffer sb = new StringBuffer();
		try
		{
			for ( int i = 0; i < hashBytes.length; i++ )
			{
				// Each byte yields two chars, high nibble first. For example, byte 0xAB gives 10 +
				// 87 = 'a' and then 11 + 87 = 'b', while nibbles 0 to 9 add 48 to give '0' to '9'.
				int highByte = hashBytes[ i ] >>> 4 & 0x0f;
				for ( int j = 0; j <= 1; j++ )
				{
					if ( ( highByte >= 0 ) && ( highByte <= 9 ) )
					{
						highByte = highByte + 0x30;// 0+48
						sb.append( (char)highByte );
					}
					else
					{// hexadecimal
						highByte += 0x57;// +87
						sb.append( (char)highByte );
					}
					highByte = hashBytes[ i ] & 0x0f;
				}
			}
		}
		catch ( Exception e )
		{
			MyLogger.Log( e, "Error calculating byto to hash." );
		}
		return sb.toString();
	}
}
