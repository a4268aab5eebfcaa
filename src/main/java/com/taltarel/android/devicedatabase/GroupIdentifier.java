package com.taltarel.android.devicedatabase;

import java.io.Serializable;

/** Id of a device group (groups._id); equal ids are equal identifiers. */
public class GroupIdentifier implements Serializable
{
	private static final long serialVersionUID = 1L;
	private final long groupId;

	public GroupIdentifier(long groupId)
	{
		this.groupId = groupId;
	}

	public long getGroupAndroidDBId()
	{
		return groupId;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof GroupIdentifier && ((GroupIdentifier) o).groupId == groupId;
	}

	@Override
	public int hashCode()
	{
		return (int) (groupId ^ (groupId >>> 32));
	}

	@Override
	public String toString()
	{
		return "Group:" + groupId;
	}
}
