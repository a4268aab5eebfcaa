/*
 * Common type for the state enums, which supply name() automatically. This lets states from
 * different enums be compared and keyed by name.
 */
package com.valvolia.userinfo;

/**
 * A state the app reports on the event bus; implemented by enums, so states are matched by name().
 */
public interface IApplicationState {
    String name();
}
