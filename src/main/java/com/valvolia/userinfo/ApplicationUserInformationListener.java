/*
 * Callback interface through which AppEvents delivers user information events.
 */
package com.valvolia.userinfo;

public interface ApplicationUserInformationListener {
    void ApplicationUserInformationListenerEventOccurred(ApplicationUserInformationEvent event);
}
