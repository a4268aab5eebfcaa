package com.taltarel.helper;

import java.util.UUID;

/** Names for vCard element groups (the "item1." prefix); letters and digits only. */
public class ElementGroupHelper
{
	public static String getRandomGroupName()
	{
		return "item" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
	}
}
