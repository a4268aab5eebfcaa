/*
 * Lists changelog entry categories, each tied to a string resource for its headline, which
 * getHeadline resolves through a Context.
 */
package com.valvolia.activities.support;

import android.content.Context;

import com.valvolia.calendarcontactsyncui.R;

public enum ChangeType {
    New(R.string.ChangesNewHeadline),
    Changed(R.string.ChangesChangedHeadline),
    Fixed(R.string.ChangesFixedHeadline),
    Security(R.string.ChangesSecurityHeadline);

    private int RHeadlineID;

    ChangeType(int RHeadlineID) {
        this.RHeadlineID = RHeadlineID;
    }

    public String getHeadline(final Context context) {
        // A null context gives an empty headline instead of a failure.
        if (context == null) {
            return "";
        }
        return context.getString(this.RHeadlineID);
    }
}
