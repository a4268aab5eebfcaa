/*
 * Server-side CardDAV sync statistics that bind the base class to this app: the context comes from
 * the shared AppState, and the no-argument constructor leaves the address book name and user name
 * null.
 */
package com.taltarel.android.statistics;

import android.content.Context;

import com.valvolia.statistics.BaseStatisticsComplexDAVSyncServer;
import com.taltarel.android.appstate.AppState;

import java.io.Serializable;

public class StatisticsCardDAVSyncServer extends BaseStatisticsComplexDAVSyncServer implements Serializable
{
	public StatisticsCardDAVSyncServer()
	{
		super(null,null);
	}
    
    public StatisticsCardDAVSyncServer(String nameOfAddressBook, String username)
    {
        super(nameOfAddressBook,username);   
    }
	
    @Override
    protected Context getContext()
    {
    	return AppState.getInstance().getRunningState().getApplicationContext();
    }
}
