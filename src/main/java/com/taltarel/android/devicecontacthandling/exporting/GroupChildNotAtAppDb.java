package com.taltarel.android.devicecontacthandling.exporting;

/**
 * Helper which allows to verify the linked contacts of a group
 */
public class GroupChildNotAtAppDb {
    /**
     * Raw contact ID of a group member, used to find the UID of that member's exported contact.
     */
    private long rawContactId;

    public GroupChildNotAtAppDb(long rawContactId) {
        this.rawContactId = rawContactId;
    }

    public long getRawContactId() {
        return rawContactId;
    }
}
