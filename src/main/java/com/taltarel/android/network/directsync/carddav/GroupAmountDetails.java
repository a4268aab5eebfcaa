/*
 * Holds four client-side group counts (total, new, updated, deleted), fixed at construction
 * because the setters are private. An error flag starts false and can only be switched on through
 * errorsHaveOccured, so a value can report counts together with a failure.
 */
package com.taltarel.android.network.directsync.carddav;

public class GroupAmountDetails {

    private boolean haveErrorsOccured;
    
    /**
     * These zero initialisers are always overwritten by the constructor.
     */
    private long groupsOnClient = 0;
    private long newGroupsOnClient = 0;
    private long updatedGroupsOnClient = 0;
    private long deletedGroupsOnClient = 0;

    public GroupAmountDetails(long groupsOnClient, long newGroupsOnClient, long updatedGroupsOnClient, long deletedGroupsOnClient) {
        this.setGroupsOnClient(groupsOnClient);
        this.setNewGroupsOnClient(newGroupsOnClient);
        this.setUpdatedGroupsOnClient(updatedGroupsOnClient);
        this.setDeletedGroupsOnClient(deletedGroupsOnClient);
    }
    
    /**
     * One-way latch: no method clears the flag again.
     */
    public void errorsHaveOccured() {
        haveErrorsOccured = true;
    }

    public long getDeletedGroupsOnClient() {
        return deletedGroupsOnClient;
    }

    public long getGroupsOnClient() {
        return groupsOnClient;
    }

    public long getNewGroupsOnClient() {
        return newGroupsOnClient;
    }

    public long getUpdatedGroupsOnClient() {
        return updatedGroupsOnClient;
    }

    public boolean haveErrorsOccured() {
        return haveErrorsOccured;
    }

    private void setDeletedGroupsOnClient(long deletedGroupsOnClient) {
        this.deletedGroupsOnClient = deletedGroupsOnClient;
    }

    private void setGroupsOnClient(long groupsOnClient) {
        this.groupsOnClient = groupsOnClient;
    }

    private void setNewGroupsOnClient(long newGroupsOnClient) {
        this.newGroupsOnClient = newGroupsOnClient;
    }

    private void setUpdatedGroupsOnClient(long updatedGroupsOnClient) {
        this.updatedGroupsOnClient = updatedGroupsOnClient;
    }
}
