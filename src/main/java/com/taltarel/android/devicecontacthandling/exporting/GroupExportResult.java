/*
 * Adds to a group's export result the device raw contact ids of members not yet in the app
 * database; ExportHelper looks each id up among contacts exported in the same run and appends that
 * contact's UID as a member of the group vCard.
 */
package com.taltarel.android.devicecontacthandling.exporting;

import com.listutils.ListHelper;
import com.taltarel.android.appdatabase.DBAppVCardEntry;
import com.taltarel.android.appdatabase.DBEntryContactType;
import com.calnetro.vCard;

import java.util.ArrayList;

public class GroupExportResult extends ExportResult
{
    /**
     * Starts empty, so the getter never returns null even when the constructor got null.
     */
    private ArrayList<GroupChildNotAtAppDb> groupMembersNotAtAppDB = new ArrayList<>();

    public GroupExportResult() {
        super();
    }

    public GroupExportResult(vCard exportedvCard,
                             DBEntryContactType typeOfvCard,
                             DBAppVCardEntry matchingDBEnry,
                             ArrayList<GroupChildNotAtAppDb> notYetExisingContactsInGroupDbIds)
    {
        super(exportedvCard, typeOfvCard, matchingDBEnry);
        if(ListHelper.HasValues(notYetExisingContactsInGroupDbIds))
        {
            // Copies the elements, so later changes to the caller's list do not reach this one.
            this.groupMembersNotAtAppDB.addAll(notYetExisingContactsInGroupDbIds);
        }
    }

    public ArrayList<GroupChildNotAtAppDb> getGroupMembersNotAtAppDB() {
        return groupMembersNotAtAppDB;
    }
}
