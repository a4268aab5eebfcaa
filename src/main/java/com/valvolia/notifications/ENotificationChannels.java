/*
 * Defines the notification channels as enum constants. Each constant carries the settings a
 * channel needs (name resource, id string, importance, lights, vibration, light color, lock-screen
 * visibility) plus a notification timeout and a counter range. The static of method maps a
 * notification type to its channel, and the getters expose the stored values.
 */
package com.valvolia.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;

import com.base.Counter;
import com.valvolia.calendarcontactsyncui.R;

import java.util.concurrent.TimeUnit;

public enum ENotificationChannels {
	/** Something is broken / something went wrong / error condition */
	Issues(R.string.NoptificationChannelIssues, "NotificationChannelID_ProblemDetected", NotificationManager.IMPORTANCE_LOW, TimeUnit.HOURS.toMillis(6)),
	
	/**
	 * These two use the three-argument constructor, so their timeout is the 30-minute default.
	 */
	InternalOperations(R.string.NoptificationChannelNormal, "NotificationChannelID_InternalOperation", NotificationManager.IMPORTANCE_NONE),
	Autosync(R.string.NoptificationChannelAutoSync, "NotificationChannelID_SyncStatus", NotificationManager.IMPORTANCE_NONE),
	
	/** Something security related happened -> max importance */
	Security(R.string.NoptificationChannelSecurity, "NotificationChannelID_Security", NotificationManager.IMPORTANCE_MAX, TimeUnit.DAYS.toMillis(1))
	;
	
	
	/**
	 * Width of each constant's counter range; the ranges start at ordinal times 10, so this value
	 * must stay below 10 to keep the ranges apart.
	 */
	private static final int CHANNEL_NOTIFICATION_COUNTER_MAX = 5;

	/**
	 * Lights, vibration, light color and lock-screen visibility keep these defaults unless one of
	 * the longer constructors sets them.
	 */
	private boolean enableLights = false;
	private boolean enableVibration = false;

	/** timeout for notifications of this channel */
	private final long notificationTimeoutMs;
	private final Counter notificationCounter;
	private final int importance;
	/** channel name resource id */
	private final int channelNameRID;
	/** notification channel id */
	private final String channelID;
	/** light color of the notification */
	private int lightColor = Color.BLACK;
	private int lockScreenVisibility = Notification.VISIBILITY_PRIVATE;
	
	ENotificationChannels(final int channelNameRID, final String channelID, final int importance){
		this.notificationTimeoutMs = TimeUnit.MINUTES.toMillis(30);
		this.channelID = channelID;
		this.channelNameRID = channelNameRID;
		this.importance = importance;
		// Counter bounds are ordinal*10 and ordinal*10+5: Issues gets 0 and 5, InternalOperations
		// 10 and 15, Autosync 20 and 25, Security 30 and 35. Reordering the constants therefore
		// shifts these bounds.
		this.notificationCounter = Counter.of((this.ordinal()*10), (this.ordinal()*10)+CHANNEL_NOTIFICATION_COUNTER_MAX);
	}
	
	/**
	 * Used by Issues (6 hours) and Security (1 day) to set a timeout other than the 30-minute
	 * default.
	 */
	ENotificationChannels(final int channelNameRID, final String channelID, final int importance, final long timeout){
		this.channelID = channelID;
		this.channelNameRID = channelNameRID;
		this.importance = importance;
		this.notificationTimeoutMs = timeout;
		this.notificationCounter = Counter.of((this.ordinal()*10), (this.ordinal()*10)+CHANNEL_NOTIFICATION_COUNTER_MAX);
	}
	
	/**
	 * Chains to the four-argument constructor, then replaces the default private lock-screen
	 * visibility.
	 */
	ENotificationChannels(final int channelNameRID, final String channelID, final int importance, final long timeout, final int lockScreenVisibility){
		this(channelNameRID, channelID, importance, timeout);
		this.lockScreenVisibility  = lockScreenVisibility;
	}

	/**
	 * Chains through the five-argument constructor, then turns on lights and vibration as given
	 * and sets the light color.
	 */
	ENotificationChannels(final int channelNameRID, final String channelID, final int importance, final long timeout, final int lockScreenVisibility, final boolean enableLights, final int lightColor, final boolean enableVibration){
		this(channelNameRID, channelID, importance, timeout, lockScreenVisibility);
		this.lightColor = lightColor;
		this.enableLights = enableLights;
		this.enableVibration = enableVibration;
	}
	
	
	public static ENotificationChannels getChannelForForgroundAutoSyncServiceNotificaton() {
		return ENotificationChannels.Autosync;
	}
	
	/**
	 * Maps a notification type to the channel used for it.
	 * @param notificationType the used notificationTyp
	 * @return the returned channel
	 */
	public static ENotificationChannels of(final ENotficatonTypes notificationType) {
		// Autosync, Issues and Security map to the channels of the same name; every other type
		// falls back to InternalOperations.
		ENotificationChannels result = InternalOperations;
		switch (notificationType) {
		case Autosync:
			result = Autosync;
			break;
		case Issues:
			result = Issues;
			break;
		case Security:
			result = Security;
			break;
		default:
			// nothing to do already intialized as default
			break;
		}

		return result;
	}
	
	public boolean enableLights() {
		return enableLights;
	}

	public boolean enableVibration() {
		return enableVibration;
	}

	public String getChannelID() {
		return this.channelID;
	}

	public String getChannelName(final Context context) {
		// Without a context the name resource cannot be resolved, so an empty name is returned.
		if( context == null )
			return "";
		return context.getString(channelNameRID);
	}

	public int getImportance() {
		return importance;
	}

	public int getLightColor() {
		return lightColor;
	}

	public int getLockScreenVisibility() {
		return lockScreenVisibility;
	}

	public Counter getNotificationCounter(){
		return this.notificationCounter;
	}
	
	public long getNotificationTimeout() {
		return this.notificationTimeoutMs;
	}
}
