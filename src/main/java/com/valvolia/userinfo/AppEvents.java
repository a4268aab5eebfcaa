/*
 * A small synchronous event bus with two independent channels: application state events and user
 * information events. Each channel keeps its listeners in insertion order under a caller-chosen
 * key. Registration and the copying of the listener list happen under the object's lock. Delivery
 * happens on the calling thread without the lock, so a listener may register or unregister others
 * while an event is being fired. A listener that throws is logged and skipped, and the remaining
 * listeners still receive the event.
 */
package com.valvolia.userinfo;

import com.messageLog.MyLogger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's event bus. Listeners are registered under a key (usually a class name); registering
 * again under the same key replaces the earlier listener. Events are delivered synchronously on
 * the firing thread.
 */
public class AppEvents {
    /**
     * Insertion-ordered maps, so listeners are called in the order in which their keys were last
     * registered.
     */
    private final Map<String, ApplicationStateListener> stateListeners = new LinkedHashMap<String, ApplicationStateListener>();
    private final Map<String, ApplicationUserInformationListener> userInformationListeners = new LinkedHashMap<String, ApplicationUserInformationListener>();

    /**
     * Removing before putting moves a re-registered key to the end of the delivery order, because
     * a plain put on an existing key keeps its old position. Passing a null listener just
     * unregisters the key.
     */
    public synchronized void addStateListener(String key, ApplicationStateListener listener) {
        stateListeners.remove(key);
        if (listener != null) {
            stateListeners.put(key, listener);
        }
    }

    public synchronized void addUserInformationListener(String key, ApplicationUserInformationListener listener) {
        userInformationListeners.remove(key);
        if (listener != null) {
            userInformationListeners.put(key, listener);
        }
    }

    public void fireApplicationState(ApplicationStateEvent event) {
        if (event == null) {
            return;
        }
        List<ApplicationStateListener> listeners;
        // The values are copied under the lock and the lock is released before callbacks run. A
        // listener that calls addStateListener during delivery therefore neither deadlocks nor
        // causes a ConcurrentModificationException; the change applies from the next event on.
        synchronized (this) {
            listeners = new ArrayList<ApplicationStateListener>(stateListeners.values());
        }
        for (ApplicationStateListener listener : listeners) {
            // Each call is isolated, so an exception in one listener does not stop delivery to the
            // ones after it.
            try {
                listener.applicationStateEventOccurred(event);
            } catch (Exception e) {
                MyLogger.Log(e, "Error in application state listener for event " + event);
            }
        }
    }

    public void fireUserInformation(ApplicationUserInformationEvent event) {
        if (event == null) {
            return;
        }
        List<ApplicationUserInformationListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<ApplicationUserInformationListener>(userInformationListeners.values());
        }
        for (ApplicationUserInformationListener listener : listeners) {
            try {
                listener.ApplicationUserInformationListenerEventOccurred(event);
            } catch (Exception e) {
                MyLogger.Log(e, "Error in user information listener");
            }
        }
    }
}
