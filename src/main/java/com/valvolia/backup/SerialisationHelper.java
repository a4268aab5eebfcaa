/*
 * Turns an object graph into a single-line Base64 string through Java serialisation and back,
 * returning null on any failure instead of throwing.
 */
package com.valvolia.backup;

import android.util.Base64;

import com.messageLog.MyLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Java serialisation to and from a Base64 string. */
public class SerialisationHelper {
	/** Returns null if the object cannot be serialised. */
	public static String objectToString(Object object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			// Closing flushes the object stream's buffer into the byte array; reading the bytes
			// before this could miss data.
			out.close();
			// NO_WRAP keeps the whole text on one line, so a reader that splits the file into
			// lines gets it back as one line.
			return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			MyLogger.Log(e, "Error serialising object to string");
			return null;
		}
	}

	/** Returns null for null/invalid input. */
	public static Object stringToObject(String data) {
		if (data == null)
			return null;
		try {
			// trim drops surrounding whitespace, such as a trailing line break, before decoding.
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data.trim(), Base64.DEFAULT)));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			MyLogger.Log(e, "Error deserialising object from string");
			return null;
		}
	}
}
