/*
 * Pairs one vCard with a growing list of group IDs that the caller fills through the returned
 * list.
 */
package com.taltarel.android.devicecontacthandling;

import com.calnetro.vCard;

import java.util.ArrayList;

public class GroupvCardMatch {

    private vCard vcard;
    /**
     * Created empty and never replaced, so callers add to the same list.
     */
    private  ArrayList<Long> groupMatches;

    public GroupvCardMatch(vCard vcard)
    {
        setVcard(vcard);
        setGroupMatches(new ArrayList<Long>());
    }

    public vCard getVcard() {
        return vcard;
    }

    private void setVcard(vCard vcard) {
        this.vcard = vcard;
    }

    public ArrayList<Long> getGroupMatches() {
        return groupMatches;
    }

    private void setGroupMatches(ArrayList<Long> groupMatches) {
        this.groupMatches = groupMatches;
    }

}
