/*
 * Picks a storage implementation from the static type the caller assigns the result to, which it
 * reads off the empty varargs array the compiler creates for the call.
 */
package com.taltarel.localfilesystem;

import com.taltarel.android.appstate.AppState;

/**
 * Hands out the storage the caller asks for by the variable it assigns to: the legacy external
 * storage manager for IExternalStorageManager, else the Uri based app storage.
 */
public class StorageFactory {

    /**
     * Call without arguments: the compiler passes an empty array of the target type, which tells
     * which storage is wanted.
     */
    @SafeVarargs
    @SuppressWarnings("unchecked")
    public static <T> T getStorage(T... typeHint) {
        // A call with no arguments still passes a T[] array, so its component type is the caller's
        // target type. For example, an IExternalStorageManager target gives
        // ExternalStorageManager, while an Object target gives NovelAppSpecificStorageAccess.
        Class<?> wanted = typeHint.getClass().getComponentType();
        if (IExternalStorageManager.class.isAssignableFrom(wanted)) {
            return (T) new ExternalStorageManager(AppState.getInstance().getRunningState().getApplicationContext());
        }
        return (T) new NovelAppSpecificStorageAccess();
    }
}
