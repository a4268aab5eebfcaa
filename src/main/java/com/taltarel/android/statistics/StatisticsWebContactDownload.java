/*
 * Download statistics for a web contact source that bind the base class to this app: the context
 * comes from the shared AppState, and the no-argument constructor passes a null name and URL and a
 * capacity of zero.
 */
package com.taltarel.android.statistics;

import android.content.Context;

import com.valvolia.statistics.BaseStatisticsSimpleDownload;
import com.taltarel.android.appstate.AppState;

import java.io.Serializable;

public class StatisticsWebContactDownload extends BaseStatisticsSimpleDownload implements Serializable
{
	public StatisticsWebContactDownload()
	{
		super(null,null,0);
	}
    
    public StatisticsWebContactDownload(String nameOfWebiCal, String urlOfWebiCal, int capacityOfWebiCal)
    {
        super(nameOfWebiCal,urlOfWebiCal,capacityOfWebiCal);   
    }
	
    @Override
	protected Context getContext()
    {
    	return AppState.getInstance().getRunningState().getApplicationContext();
    }
}
