/*
 * Entry point for setting up a new contact configuration. It tells the base activity which storage
 * access to use, which activities to open for professional, guided, vendor-list and
 * configuration-list flows, and which sync modes apply. Contacts are fixed to CardDAV, and
 * Transfair is turned off.
 */
package com.taltarel.android.activitiesnew;

import com.listutils.ArrayHelper;
import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityComplexConfigEntryPoint;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseNovelStorageAccess;
import com.taltarel.android.activitiesnew.support.ConSyncActivityStrategy;
import com.taltarel.localfilesystem.NovelAppSpecificStorageAccess;

public class ActivityComplexConfigEntryPoint extends BaseActivityComplexConfigEntryPoint
{

	@Override
	protected BaseNovelStorageAccess getStorageAccess()
	{
		// Returns a new storage access object on each call, specific to this app.
		return new NovelAppSpecificStorageAccess();
	}

	@Override
	protected Class<ActivityWebContactProfessionalConfig> getNonDavProfessionalActivityClass()
	{
		return ActivityWebContactProfessionalConfig.class;
	}

	@Override
	protected Class<ActivityWebContactNonCardDAVGuidedEntry> getActivityClassForGuidedNonDavConfig()
	{
		return ActivityWebContactNonCardDAVGuidedEntry.class;
	}

	@Override
	protected Class<ActivityVendorList> getActivityClassForKnownVendors()
	{
		return ActivityVendorList.class;
	}

	@Override
	protected Class<ActivityComplexConfigsList> getActivityClassForConfigurationList()
	{
		return ActivityComplexConfigsList.class;
	}

	@Override
	protected ESyncMode getCalDAVOrCardDAV()
	{
		// This app syncs contacts, so the DAV variant is always CardDAV and never CalDAV.
		return ESyncMode.CardDAV;
	}

	
	@Override
	protected ESyncMode[] nonSupportedSyncModes()
	{
		// A one-element array: Transfair is the only mode excluded here.
		return ArrayHelper.toArray(ESyncMode.Transfair);
	}
	
	@Override
	public IActivityStrategy getActivityStrategy()
	{
		return new ConSyncActivityStrategy();
	}
}
