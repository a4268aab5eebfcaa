package com.taltarel.android.appstate;

import com.valvolia.calendarcontactsyncui.spinner.DisplayEnum;
import com.taltarel.android.library.R;

/** How parsed vCards meet contacts already on the device. ReplaceIfUIDMatches is used by syncs only. */
public enum vCardImportOptionsEnum implements DisplayEnum
{
	SkipExisting(R.string.vCardImportStyleSkipExisting),
	ReplaceExisting(R.string.vCardImportStyleReplaceExisting),
	MergeWithExistingInformations(R.string.vCardImportStyleMergeWithExistingInformations),
	ImportAnyWay(R.string.vCardImportStyleImportAnyWay),
	RemoveBeforeImport(R.string.vCardImportStyleRemoveBeforeImport),
	ReplaceIfUIDMatches(R.string.vCardImportStyleReplaceIfUIDMatches);

	private final int displayStringRID;

	vCardImportOptionsEnum(int displayStringRID)
	{
		this.displayStringRID = displayStringRID;
	}

	@Override
	public int getDisplayStringRID()
	{
		return displayStringRID;
	}
}
