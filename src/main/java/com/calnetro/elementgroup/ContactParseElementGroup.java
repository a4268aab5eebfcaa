/*
 * Immutable result of splitting a grouped line at its dot: the group name, the text after the dot,
 * and the element name at the start of that text.
 */
package com.calnetro.elementgroup;

public class ContactParseElementGroup {
    /**
     * The fields are set only here, because the class has no setters.
     */
    public ContactParseElementGroup(String groupName, String groupData, String elementType) {
        this.groupName = groupName;
        this.groupData = groupData;
        this.elementType = elementType;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupData() {
        return groupData;
    }

    private String groupName;

    public String getElementType() {
        return elementType;
    }

    private String groupData;


    private String elementType;

}
