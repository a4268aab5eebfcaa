/*
 * Android service whose binder comes from one sync adapter shared by the whole process, created
 * lazily in onCreate.
 */
package com.taltarel.android.androidaccounts.dummyandroidsyncadapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class SyncAdapterServiceDummy extends Service 
{
	 private static SyncAdapterDummy mSyncAdapter = null;
	    private static final Object sSyncAdapterLock = new Object();
	    @Override
	    public IBinder onBind(Intent intent) 
	    {
	    	Log.i("contactsync","Sync Service binded.");
	        // Depends on onCreate having set the adapter, which Android does before it binds.
	        return mSyncAdapter.getSyncAdapterBinder();   
	    }
	    @Override
	    public void onCreate() 
	    {
	    	Log.i("contactsync","Sync Service created.");
	        // The lock keeps two service instances from each creating an adapter; later onCreate
	        // calls reuse the existing one.
	        synchronized (sSyncAdapterLock) {
	            if (mSyncAdapter == null) {
	                mSyncAdapter = new SyncAdapterDummy(getApplicationContext(), true);
	            }	            
	        }
	    }
}
