package com.taltarel.android.devicedatabase;

import java.io.Serializable;

/** Id of a device contact; the value is always a raw_contacts._id. */
public class ContactIdentifier implements Serializable
{
	private static final long serialVersionUID = 1L;
	private final long rawContactId;

	public ContactIdentifier(long rawContactId)
	{
		this.rawContactId = rawContactId;
	}

	public long getContactAndroidDBId()
	{
		return rawContactId;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof ContactIdentifier && ((ContactIdentifier) o).rawContactId == rawContactId;
	}

	@Override
	public int hashCode()
	{
		return (int) (rawContactId ^ (rawContactId >>> 32));
	}

	@Override
	public String toString()
	{
		return "RawContact:" + rawContactId;
	}
}
