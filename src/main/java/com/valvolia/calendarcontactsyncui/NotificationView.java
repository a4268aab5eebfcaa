/*
 * A RelativeLayout subclass that can be inflated from layout XML and receive notification text
 * through IDisplayNotification.
 */
package com.valvolia.calendarcontactsyncui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.notifications.IDisplayNotification;

public class NotificationView extends RelativeLayout implements IDisplayNotification {

    public NotificationView(Context context) {
        super(context);
        // A view built in code has no attribute set, so null goes to the shared initialiser.
        this.initialise(context, null);
    }

    public NotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initialise(context, attrs);
    }

    /**
     * The three-argument super constructor needs API 11, and this annotation tells lint the
     * overload is intended.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public NotificationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initialise(context, attrs);
    }

    private void initialise(Context context, AttributeSet attrs) {
    }

    @Override
    public void displayNotification(String text) {
    }
}
