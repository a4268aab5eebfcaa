/*
 * Gives the base storage class the running app's application context and a FileProvider authority
 * built from its package name; both are read from AppState on every call.
 */
package com.taltarel.localfilesystem;

import android.content.Context;

import com.taltarel.android.appstate.AppState;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseNovelStorageAccess;

/**
 * The app's storage on the application context; shares its files through the FileProvider
 * "&lt;package&gt;.fileprovider".
 */
public class NovelAppSpecificStorageAccess extends BaseNovelStorageAccess implements IAppInternalStorageManager {

    private static final String FILE_PROVIDER_SUFFIX = ".fileprovider";
    private static final String DEFAULT_PACKAGE = "com.taltarel.android.free";

    public static String getFileProviderAuthority() {
        Context context = AppState.getInstance().getRunningState().getApplicationContext();
        // With no context, falls back to DEFAULT_PACKAGE, giving
        // "com.taltarel.android.free.fileprovider".
        return (context == null ? DEFAULT_PACKAGE : context.getPackageName()) + FILE_PROVIDER_SUFFIX;
    }

    @Override
    protected Context getContext() {
        // No null fallback here, unlike getFileProviderAuthority.
        return AppState.getInstance().getRunningState().getApplicationContext();
    }

    @Override
    protected String fileProviderAuthority() {
        // Delegates to the static method, so code without an instance gets the same authority.
        return getFileProviderAuthority();
    }
}
