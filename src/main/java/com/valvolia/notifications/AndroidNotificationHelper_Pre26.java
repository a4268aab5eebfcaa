/*
 * Shows text as a status-bar notification through the older builder API, with context, icon, app
 * name and the silence setting supplied by a subclass. The two short DisplayNotification overloads
 * fill in Normal importance and no click intent, so every call ends in the three-argument version.
 * That version drops empty or too-short text, picks an id, builds a big-text notification and
 * posts it. Importance decides both the id and whether sound, vibration and lights are used. The
 * High id counter is static, so every instance in the process shares it.
 */
package com.valvolia.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.messageLog.MyLogger;
import com.valvolia.autosync.BaseServiceHelper;
import com.valretor.StringUtilsNew;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class AndroidNotificationHelper_Pre26 {
	public enum NotificationImportance {
		Normal,
		High;

		/**
		 * Issues and Security map to High; every other type keeps Normal.
		 */
		public static NotificationImportance of(final ENotficatonTypes type) {
			NotificationImportance result = Normal;
			switch (type) {
			case Issues:
			case Security:
				result = NotificationImportance.High;
			default:
				// nothing to do already initialized
				break;
			}

			return result;
		}
	}

	private static final int defaultNotificationID = 1337;
	/**
	 * Counter for High ids, starting at the shared Normal id; addAndGet returns the incremented
	 * value, so the first High notification gets 1338 and the next 1339, never the Normal id 1337.
	 */
	private static AtomicInteger individualNotificationID = new AtomicInteger(defaultNotificationID);

	protected abstract Context getContext();
	
	protected abstract int getNotificationIcon();
	
	protected abstract String getAppName();
	
	/**
	 * When true, High notifications are posted silently too, the same way Normal ones are.
	 */
	protected abstract boolean useSilentNotifications();

	/**
	 * Notification display (without intent)
	 * @param text
	 */
	protected void DisplayNotification(final String text){
		DisplayNotification(text, NotificationImportance.Normal);
	}
	
	protected void DisplayNotification(final String text, final NotificationImportance importance){
		DisplayNotification(text, importance, null);
	}
	
	/**
	 * Notification display (with optional intent to call after notification is clicked)
	 * @param text
	 * @param importance
	 * @param contentIntent
	 */
	@SuppressWarnings("deprecation")
	public void DisplayNotification(final String text, final NotificationImportance importance, final Intent contentIntent) {
		final Context context = getContext();
		// Without a context nothing can be posted, so the call returns without logging anything.
		if( context == null )
			return;
		
		try {
			if( StringUtilsNew.IsNullOrEmpty(text, true) ){
				MyLogger.Info("Notification was empty");
			}else if( text != null && 5 > text.length() ) {
				MyLogger.Info("Notification was too short");
			}else{
				// Each High notification gets a new id, so several can be shown side by side.
				// Normal notifications share id 1337, so each one replaces the last.
				final int currentId = importance == NotificationImportance.High ? individualNotificationID.addAndGet(1) : defaultNotificationID;
				PendingIntent intent = null;
				if( contentIntent != null ){
					// The id doubles as the request code. High notifications keep separate pending
					// intents, while Normal ones share request code 1337, so with
					// FLAG_UPDATE_CURRENT the newest matching intent replaces the extras of the
					// earlier one.
					intent = PendingIntent.getActivity(context, currentId, contentIntent, BaseServiceHelper.getPendingIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT));
				}
	
				// Below API level 11, a placeholder intent with request code 0 is attached when no
				// content intent was given, so every notification on those versions carries one.
				if( null == intent && android.os.Build.VERSION.SDK_INT < 11 ){
					intent = PendingIntent.getActivity(context, 0, new Intent(), BaseServiceHelper.getPendingIntentFlag());
				}
	
		        
		        final NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
		        style.setBigContentTitle(getAppName());
		        style.bigText(text);
		        
		        final android.support.v7.app.NotificationCompat.Builder mBuilder = new android.support.v7.app.NotificationCompat.Builder(context);
	            // setOnlyAlertOnce means that re-posting under an id that is still shown, as
	            // Normal notifications do, updates it without alerting again.
	            mBuilder.setSmallIcon(getNotificationIcon())
	            		.setWhen(System.currentTimeMillis())
	            		.setOnlyAlertOnce(true)
	            		.setContentTitle(getAppName()) 
	        	            .setContentText(text)
	        	            .setStyle(style);
	            
	            // Normal importance, or the subclass's silent setting, clears vibration, lights,
	            // sound and defaults explicitly; only a High notification with silence off gets
	            // the system defaults.
	            if(importance == NotificationImportance.Normal || useSilentNotifications()){
	            	mBuilder.setVibrate(new long[]{0});
	            	mBuilder.setLights(Color.BLACK, 0, 1);
	            	mBuilder.setSound(null);
	            	mBuilder.setDefaults(0);
	            }else{
	            	mBuilder.setDefaults(Notification.DEFAULT_ALL);
	            }
	            
	            if( null != intent )
	            	mBuilder.setContentIntent(intent);
	            
	            final NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	 
	            // Normal notifications are dismissed when tapped.
	            if( importance != NotificationImportance.High ){
	            	mBuilder.setAutoCancel(true);
	            }
	            
	            // messageID allows you to update the notification later on.
	            mNotificationManager.notify(currentId, mBuilder.build());
			}
		} catch (Exception e) {
			// Any failure while building or posting is logged and swallowed, so callers never
			// receive an exception.
			MyLogger.Log(e, "Error displaying notification!");
		}
	}
}
