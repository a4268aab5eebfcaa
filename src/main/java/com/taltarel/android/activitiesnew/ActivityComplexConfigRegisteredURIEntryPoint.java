package com.taltarel.android.activitiesnew;

import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityComplexConfigRegisteredURIEntryPoint;
import com.taltarel.android.activitiesnew.support.ConSyncActivityStrategy;

/**
 * Configure service when the user provides (or scanes) a url for setting up the a data source.
 */
public class ActivityComplexConfigRegisteredURIEntryPoint extends BaseActivityComplexConfigRegisteredURIEntryPoint
{
	
	@Override
	public IActivityStrategy getActivityStrategy()
	{
		return new ConSyncActivityStrategy();
	}
	
	/**
	 * Non-DAV services entered through a URL continue in the same professional editor used by the
	 * regular entry point.
	 */
	@Override
	protected Class<ActivityWebContactProfessionalConfig> getNonDavProfessionalActivityClass()
	{
		return ActivityWebContactProfessionalConfig.class;
	} 
	
}
