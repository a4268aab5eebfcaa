package com.taltarel.helper;

import java.util.HashSet;
import java.util.Locale;

/** A set of strings that ignores case. */
public class CaseInsensitiveHashSet extends HashSet<String>
{
	private static final long serialVersionUID = 1L;

	private static String key(Object value)
	{
		return value == null ? null : value.toString().toUpperCase(Locale.ROOT);
	}

	@Override
	public boolean add(String value)
	{
		return super.add(key(value));
	}

	@Override
	public boolean contains(Object value)
	{
		return super.contains(key(value));
	}

	@Override
	public boolean remove(Object value)
	{
		return super.remove(key(value));
	}
}
