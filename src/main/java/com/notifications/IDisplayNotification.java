/*
 * Callback that receives display text to show.
 */
package com.notifications;

public interface IDisplayNotification {
    void displayNotification(String text);
}
