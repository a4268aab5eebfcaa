/*
 * Adapts the generic detailed statistic entry to vCard objects: the full text is the vCard's own
 * string form, and the short summary is the name read through ParserDetailsAccessHelper.
 */
package com.taltarel.android.statistics;

import com.valvolia.statistics.BaseDetailedStatisticEntry;
import com.calnetro.helper.ParserDetailsAccessHelper;
import com.calnetro.vCard;

public class DetailedStatisticEntry extends BaseDetailedStatisticEntry<vCard>
{
	public DetailedStatisticEntry(vCard object, boolean isContactDeleted)
	{
		super(object, isContactDeleted);
	}

	@Override
	protected String extractCompleteTextualRepresentation(vCard object)
	{
		return object.toString();
	}

	@Override
	protected String extractDataDetailSummary(vCard object)
	{
		return ParserDetailsAccessHelper.getvCardName(object);
	}
}
