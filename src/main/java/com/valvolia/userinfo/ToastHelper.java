/*
 * Shows toasts from string resources and keeps each shown toast in a list so they can be cancelled
 * together. showToast first drops entries older than five seconds, then builds and shows the new
 * toast. showToastImmediately cancels every stored toast before showing its own. The public
 * methods are synchronized on the helper, which guards the shared list.
 */
package com.valvolia.userinfo;

import android.content.Context;
import android.widget.Toast;

import com.messageLog.MyLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ToastHelper {

    public enum ToastDuration {
        Short,
        Long,
        Automatic
    }

    /**
     * Compared with >, so under Automatic a 21-character message is long and a 20-character one is
     * short.
     */
    private final int MIN_TEXT_LENGTH_FOR_LONG_TOAST = 20;

    private List<ToastStorage> toastStorage = new ArrayList<ToastStorage>();

    private class ToastStorage {
        private final Toast toast;
        private final long createdAt;

        public ToastStorage(Toast toast) {
            this.toast = toast;
            createdAt = new Date().getTime();
        }

        public Toast getToast() {
            return toast;
        }

        public boolean isTooOld() {
            // The limit is five seconds in milliseconds; old entries are later dropped from the
            // list without being cancelled.
            return (new Date().getTime() - createdAt) > 5 * 1000;
        }

        /**
         * Cancel failures are swallowed so cancelAllToasts keeps going through the list.
         */
        public void tryCancleToast() {
            try {
                toast.cancel();
            } catch (Exception ex) {
            }
        }
    }

    private Toast generateToast(Context appContext, int toastId, ToastDuration duration) {
        String toastMessage = appContext.getString(toastId);

        boolean isLong;
        switch (duration) {
            case Long:
                isLong = true;
                break;
            case Short:
                isLong = false;
                break;
            case Automatic:
                isLong = toastMessage.length() > MIN_TEXT_LENGTH_FOR_LONG_TOAST;
                break;
            default:
                isLong = false;
                break;
        }

        Toast toast = Toast.makeText(appContext, toastMessage, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        return toast;
    }

    public synchronized void showToast(Context appContext, int toastId, ToastDuration duration) {
        try {
            cleanUpToastStorage();
            Toast toast = generateToast(appContext, toastId, duration);
            toast.show();

            // Stored only after show succeeds; a failure while building or showing is logged and
            // nothing is stored.
            toastStorage.add(new ToastStorage(toast));
        } catch (Exception ex) {
            MyLogger.Log(ex, "failed to show toast");
        }

    }

    public synchronized void showToastImmediately(Context appContext, int toastStringResourceId, ToastDuration duration) {
        try {
            cancelAllToasts();
            // showToast is also synchronized, and Java monitors are re-entrant, so this nested
            // call does not block.
            showToast(appContext, toastStringResourceId, duration);
        } catch (Exception ex) {
            MyLogger.Log(ex, "failed to show immediatetly");
        }
    }

    public synchronized void cancelAllToasts() {
        Iterator<ToastStorage> it = toastStorage.iterator();

        while (it.hasNext()) {
            ToastStorage toastStorage = (ToastStorage) it.next();
            toastStorage.tryCancleToast();
            // Removal goes through the iterator to avoid a ConcurrentModificationException.
            it.remove();
        }
    }

    /**
     * Not synchronized itself; it is called only from the synchronized showToast.
     */
    private void cleanUpToastStorage() {
        Iterator<ToastStorage> it = toastStorage.iterator();

        while (it.hasNext()) {
            ToastStorage toastStorage = it.next();
            if (toastStorage.isTooOld()) {
                it.remove();
            }
        }
    }
}
