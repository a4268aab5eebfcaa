/*
 * Client-side CardDAV sync statistics that bind the base class to this app: the context comes from
 * the shared AppState, and the no-argument constructor leaves the address book name and user name
 * null.
 */
package com.taltarel.android.statistics;

import android.content.Context;

import com.valvolia.statistics.BaseStatisticsComplexDAVSyncClient;
import com.taltarel.android.appstate.AppState;

import java.io.Serializable;

public class StatisticsCardDAVSyncClient extends BaseStatisticsComplexDAVSyncClient implements Serializable
{
	public StatisticsCardDAVSyncClient()
	{
		super(null,null);
	}
    
    public StatisticsCardDAVSyncClient(String nameOfAddressBook, String username)
    {
        super(nameOfAddressBook,username);   
    }
	
    @Override
    protected Context getContext()
    {
    	return AppState.getInstance().getRunningState().getApplicationContext();
    }
}
