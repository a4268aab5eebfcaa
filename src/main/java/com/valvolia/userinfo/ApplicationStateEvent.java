/*
 * An immutable value object describing one step of an application state: which state, whether it
 * starts, progresses or finishes, a display text and an optional payload object. Events travel
 * over AppEvents to listeners such as BaseDisplayUserInfos, which keys its progress dialogs by the
 * state's name().
 */
package com.valvolia.userinfo;

import java.io.Serializable;

/**
 * Start, progress or end of an application state, with a display text and an optional payload
 * (e.g. the Uri of a written backup).
 */
public class ApplicationStateEvent implements Serializable {
    private static final long serialVersionUID = -5276413069713862451L;

    private final IApplicationState _applicationState;
    private final ApplicationStateType _type;
    private final String _text;
    /**
     * Transient, so the payload is not serialized and is null after deserialization, while state,
     * type and text survive.
     */
    private final transient Object _payload;

    public ApplicationStateEvent(IApplicationState applicationState, ApplicationStateType type, String text) {
        this(applicationState, type, text, null);
    }

    public ApplicationStateEvent(IApplicationState applicationState, ApplicationStateType type, String text, Object payload) {
        _applicationState = applicationState;
        _type = type;
        _text = text;
        _payload = payload;
    }

    public IApplicationState get_applicationState() {
        return _applicationState;
    }

    public ApplicationStateType getType() {
        return _type;
    }

    public String get_text() {
        return _text;
    }

    public Object getPayload() {
        return _payload;
    }

    /**
     * Builds a new event from the same field references rather than calling super.clone, so the
     * class needs no Cloneable and the payload object is shared, not copied.
     */
    @Override
    public ApplicationStateEvent clone() {
        return new ApplicationStateEvent(_applicationState, _type, _text, _payload);
    }

    @Override
    public String toString() {
        // The payload is left out of the text, so log lines stay short whatever the payload holds.
        return "State:" + _applicationState + " Type:" + _type + " Text:" + _text;
    }
}
