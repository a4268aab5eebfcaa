/*
 * Base of the display items; the untyped tag stays null until setTag is called.
 */
package com.valvolia.calendarcontactsyncui.helper;

/**
 * Display item that carries the object it stands for.
 */
public class Tag {
    private Object tag;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
