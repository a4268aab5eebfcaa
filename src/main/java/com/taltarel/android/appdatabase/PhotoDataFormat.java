/*
 * The text form is the constant name; parsing trims and ignores case, so " png " gives PNG and
 * "gif" gives Unknown.
 */
package com.taltarel.android.appdatabase;

/** Format of the original photo kept next to a contact photo (data_sync3 of the Photo row). */
public enum PhotoDataFormat
{
	Unknown, JPEG, PNG;

	public String toTextRepresentation()
	{
		return name();
	}

	/** Unknown for null or unrecognised text. */
	public PhotoDataFormat fromTextRepresentation(String text)
	{
		for (PhotoDataFormat format : values())
		{
			if (format.name().equalsIgnoreCase(text == null ? "" : text.trim()))
				return format;
		}
		return Unknown;
	}
}
