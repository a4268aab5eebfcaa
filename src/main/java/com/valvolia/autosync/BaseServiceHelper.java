/*
 * Builds intents that start the service class given to the constructor, and delivers them either
 * at once through a PendingIntent or later through alarms. The three intent builders differ only
 * in the boolean extras they set, which the started service reads under the key constants declared
 * here. Immediate starts wrap an intent in a PendingIntent with its own request code and send it,
 * logging any failure. Queued starts first cancel the earlier alarms, then set one exact alarm
 * fifteen minutes ahead plus a repeating two-hour fallback. The public start methods are
 * synchronized on the helper instance.
 */
package com.valvolia.autosync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.messageLog.MyLogger;

public abstract class BaseServiceHelper {
	
	/**
	 * the interval for one background service run
	 */
	public final static long autoSyncServiceInterval = 1000 * 60 * 15; //alle 15 Minuten
	
	//keys for the intent extras
	public static final String ForceAutoSyncStart = "ForceAutoSyncStart";
	public static final String IsStartedAutomaticByAppKey = "IsStartedAutomaticByApp";
	public static final String AutoSyncWasStartedByWidget = "AutoSyncWasStartedByWidget";
	public static final String AutoSyncWasStartedByOperatingSystem = "AutoSyncWasStartedByOperatingSystem";
	public static final String ForegroundAutoSync = "ForegroundAutoSync";
	
	
	/**
	 * Fixed at construction; every intent built here targets this component.
	 */
	public final Class<?> realServiceAutoSyncClass;
	public BaseServiceHelper(Class<?> realServiceAutoSyncClass){
		this.realServiceAutoSyncClass = realServiceAutoSyncClass;
	}
	
    /**
     * ORs FLAG_MUTABLE on API 31 and above, where a PendingIntent has to declare its mutability,
     * with each flag passed in. With no arguments below API 31 the result is 0; for example,
     * FLAG_UPDATE_CURRENT on API 33 gives FLAG_MUTABLE | FLAG_UPDATE_CURRENT.
     */
    public static int getPendingIntentFlag(int... additionalFlags){
        int flag = 0;
        
        if (Build.VERSION.SDK_INT >= 31){
        	flag |= PendingIntent.FLAG_MUTABLE;
        }
        
        //iterate over the parameters
        for (int currentFlag : additionalFlags) { flag |= currentFlag; }

        
        return flag;
    }
    
	public synchronized void forceAutoSyncServiceStart(Context context, ForceAutoSyncMode autoSyncMode){
		
		// Request code 2 keeps this PendingIntent apart from the queued ones (0 and 1) and the
		// widget one (3). FLAG_UPDATE_CURRENT replaces the extras of an existing match, so the
		// mode passed now is the one sent.
		PendingIntent  pservice = PendingIntent.getService(context, 2, getAutoSyncServiceIntentForce(context, autoSyncMode), getPendingIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        try {
			pservice.send();
		} catch (Exception e) {
			MyLogger.Log(e, "error sending forced pending intent for autosync service start");
		}
	}
	
	public synchronized void foregroundWidgetAutoSyncServiceStart(Context context){
		
        // Request code 3 is used without an update flag, so an existing match keeps its extras;
        // the widget intent's extras are constant, so the result is the same.
        PendingIntent  pservice = PendingIntent.getService(context, 3, 
                		getWidgetForegroundAutoSyncServiceIntentQueue(context), getPendingIntentFlag());
        try {
			pservice.send();
		} catch (Exception e) {
			MyLogger.Log(e, "error sending forced pending intent for foreground autosync service start");
		}
	}
	
	/**
	 * Marks the start as forced and not queued by the app. The widget and operating-system extras
	 * are each true only for their own mode, so any other mode sets both to false.
	 */
	public Intent getAutoSyncServiceIntentForce(Context context, ForceAutoSyncMode autoSyncMode){
		Intent newService = new Intent(context, realServiceAutoSyncClass);
		newService.putExtra(ForceAutoSyncStart, true);
		newService.putExtra(IsStartedAutomaticByAppKey, false);
		newService.putExtra(AutoSyncWasStartedByWidget, autoSyncMode == ForceAutoSyncMode.ForcedWidget);
		
		newService.putExtra(AutoSyncWasStartedByOperatingSystem, autoSyncMode == ForceAutoSyncMode.ForcedFromOperatingSystem);
		
		return newService;
	}
	
	public Intent getAutoSyncServiceIntentQueue(Context context){
		Intent newService = new Intent(context, realServiceAutoSyncClass);
		newService.putExtra(IsStartedAutomaticByAppKey, true);
		newService.putExtra(ForceAutoSyncStart, false);
		return newService;
	}
	
	/**
	 * This is the only builder that sets both IsStartedAutomaticByAppKey and ForceAutoSyncStart to
	 * true, and it also adds the foreground and widget flags.
	 */
	public Intent getWidgetForegroundAutoSyncServiceIntentQueue(Context context){
		Intent newService = new Intent(context, realServiceAutoSyncClass);
		newService.putExtra(IsStartedAutomaticByAppKey, true);
		newService.putExtra(ForceAutoSyncStart, true);
		newService.putExtra(ForegroundAutoSync, true);
		newService.putExtra(AutoSyncWasStartedByWidget, true);
		return newService;
	}
	
   public synchronized void QueueAutoSyncService(Context context){
       
        // Both alarms carry the same queue intent but use request codes 0 and 1, so the system
        // keeps them as separate PendingIntents that can be cancelled one at a time.
        AlarmManagerCompat alarmMgr = new AlarmManagerCompat(context);
        PendingIntent  pservice          = PendingIntent.getService(context, 0, 
        		getAutoSyncServiceIntentQueue(context), getPendingIntentFlag());
        PendingIntent  pserviceFallBackkk = PendingIntent.getService(context, 1, 
        		getAutoSyncServiceIntentQueue(context), getPendingIntentFlag());
        // Example: when called at time T, the exact alarm fires at T + 900000 ms, and the fallback
        // first fires at T + 2 h 15 min and then every two hours.
        long current = System.currentTimeMillis();
        long fire = current+autoSyncServiceInterval;
        try {
			//stop alarm for sync
			alarmMgr.cancel(pserviceFallBackkk);
			// Cancelling first makes repeated calls reschedule rather than stack alarms. Because
			// the new alarms are set in finally, they are set even if cancelling throws.
			alarmMgr.cancel(pservice);
		} catch (Exception e) {
			MyLogger.Log(e, "error canceling old fallback autosync service!");
		}finally{
	        alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, 
	            fire, pservice);
	        
	        //repeating fallback alarm in addition to the exact one
		    alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, current+AlarmManager.INTERVAL_HOUR*2+AlarmManager.INTERVAL_FIFTEEN_MINUTES, 
		    		AlarmManager.INTERVAL_HOUR*2, pserviceFallBackkk);
	          
		}
    }
}
