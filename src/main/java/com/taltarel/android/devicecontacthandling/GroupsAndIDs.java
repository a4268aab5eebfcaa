/*
 * Holds a mapping from group name to device group ID; names are unique keys, so adding a name
 * again replaces its ID.
 */
package com.taltarel.android.devicecontacthandling;

import com.base.Optional;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class GroupsAndIDs {

    private final Map<String,Long> groupAndIDMapping = new HashMap<String,Long>();

    public static boolean hasValues(GroupsAndIDs maybeNullValue){
        // A null reference counts as having no values.
        return maybeNullValue != null && maybeNullValue.hasValues();
    }

    /**
     * Adds a group and ID to this object.
     */
    public void addGroup(final String name, final long id)
    {
        groupAndIDMapping.put(name, id);
    }

    public Optional<Long> containsGroup(String groupName){
        // Looks up the ID by exact name; a missing name yields Optional.of(null).
        return Optional.of(groupAndIDMapping.get(groupName));
    }

    public Collection<Long> getAllGroupIDs(){
        return groupAndIDMapping.values();
    }

    public boolean hasValues() {
        return !groupAndIDMapping.isEmpty();
    }

    public GroupsAndIDs mergeToNew(GroupsAndIDs obj) {
        GroupsAndIDs merged = new GroupsAndIDs();

        // Entries from obj are added last, so for the same name obj's ID wins; neither input is
        // changed.
        merged.groupAndIDMapping.putAll(groupAndIDMapping);
        if ( obj !=null ){
            merged.groupAndIDMapping.putAll(obj.groupAndIDMapping);
        }

        return merged;
    }
}
