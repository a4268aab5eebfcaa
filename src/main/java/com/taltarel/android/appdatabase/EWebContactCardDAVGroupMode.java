/*
 * Lists the three ways CardDAV contact groups can be handled for a web contact. Each constant
 * carries two Android string resource IDs, a short display label and a longer description, which
 * the DisplayDetailedEnum getters return. DBAppWebContactEntry starts with Automatic and keeps its
 * current mode when given null.
 */
package com.taltarel.android.appdatabase;

import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.spinner.DisplayDetailedEnum;
import com.proguard.DoNotObfuscate;

public enum EWebContactCardDAVGroupMode implements DisplayDetailedEnum, DoNotObfuscate {
    Automatic(
            R.string.GroupHandlingAutomaticShort,
            R.string.GroupHandlingAutomaticLong
    ),
    GroupCategoryInContact(
            R.string.GroupHandlingCategoryShort,
            R.string.GroupHandlingCategoryLong
    ),
    GroupExternal(
            R.string.GroupHandlingExternalShort,
            R.string.GroupHandlingExternalLong
    );

    private final int RidDisplayString;
    private final int RidDescription;

    EWebContactCardDAVGroupMode(
        final int RidDisplayString,
        final int RidDescription
    ) {
        this.RidDisplayString = RidDisplayString;
        this.RidDescription = RidDescription;
    }

    @Override
    public int getDescriptionRID() {
        return RidDescription;
    }

    @Override
    public int getDisplayStringRID() {
        return RidDisplayString;
    }
}
