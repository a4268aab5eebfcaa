/*
 * Callback interface through which AppEvents delivers application state events.
 */
package com.valvolia.userinfo;

public interface ApplicationStateListener {
    void applicationStateEventOccurred(ApplicationStateEvent event);
}
