/*
 * Makes deep copies by writing an object graph into an in-memory byte buffer with Java
 * serialization and then reading it back as new objects.
 */
package com.baseclass;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class CloneHelper {
    private CloneHelper() {
    }

    /** Deep copy through Java serialization; the object graph must be Serializable. */
    @SuppressWarnings("unchecked")
    public static <T> T deepClone(T object) {
        if (object == null) return null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // Closing flushes the object stream's buffered data into bytes; reading toByteArray
            // before that could give an incomplete stream.
            out.close();
            return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (Exception ex) {
            // Any failure, such as a NotSerializableException or a missing class on reading, is
            // rethrown unchecked with the class name of the input.
            throw new IllegalStateException("Deep clone failed for " + object.getClass().getName(), ex);
        }
    }
}
