/*
 * Registers the app's notification channels from ENotificationChannels, opens one channel's system
 * settings page and posts notifications, all only on API 26 and later; below that, every call
 * returns without effect. Subclasses supply an activity and a context. Channel creation and
 * posting prefer the context, while the settings page prefers the activity. Notification ids come
 * from per-channel counters that are static and shared by all instances. Every failure inside the
 * Android calls is caught and logged rather than thrown.
 */
package com.valvolia.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.messageLog.MyLogger;
import com.valvolia.autosync.BaseServiceHelper;
import com.valretor.StringUtilsNew;

import java.util.concurrent.atomic.AtomicInteger;

/** Notifications through the channels of ENotificationChannels (Android 8 and later). */
public abstract class AndroidNotificationHelper_Post26 {
	/** Running number per channel; the id cycles through the channel's range (ordinal*10 .. +5). */
	private static final AtomicInteger[] channelCounters = new AtomicInteger[ENotificationChannels.values().length];

	static {
		// Runs once when the class loads, so every channel ordinal has a counter before
		// nextNotificationId indexes the array.
		for (int i = 0; i < channelCounters.length; i++)
			channelCounters[i] = new AtomicInteger();
	}

	protected abstract Context getActivity();

	protected abstract Context getContext();

	public static boolean isSupported() {
		return Build.VERSION.SDK_INT >= 26;
	}

	public static boolean areAnyNotificationChannelsExisting(Context context) {
		// Returns false below API 26 or without a context. Otherwise it returns true as soon as
		// the app has at least one channel registered, of any kind.
		if (!isSupported() || context == null)
			return false;
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		return manager != null && !manager.getNotificationChannels().isEmpty();
	}

	/**
	 * Prefers getContext and falls back to getActivity. The result is null only when both are
	 * null, which the callers treat as "do nothing".
	 */
	private Context anyContext() {
		Context context = getContext();
		return context != null ? context : getActivity();
	}

	public void CreateNotificationChannels() {
		Context context = anyContext();
		if (!isSupported() || context == null)
			return;
		// A single try covers the whole loop, so an exception on one channel also skips every
		// channel after it; the exception is only logged.
		try {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			for (ENotificationChannels channelType : ENotificationChannels.values()) {
				// The channel id, the name (resolved with this context), the importance, lights,
				// vibration and lock-screen visibility all come from the enum constant.
				NotificationChannel channel = new NotificationChannel(channelType.getChannelID(),
						channelType.getChannelName(context), channelType.getImportance());
				channel.enableLights(channelType.enableLights());
				channel.setLightColor(channelType.getLightColor());
				channel.enableVibration(channelType.enableVibration());
				channel.setLockscreenVisibility(channelType.getLockScreenVisibility());
				manager.createNotificationChannel(channel);
			}
		} catch (Exception e) {
			MyLogger.Log(e, "Error creating notification channels");
		}
	}

	/** Opens the system settings of one channel of this app. */
	public void openChannelManagementUI(ENotificationChannels channel) {
		Context activity = getActivity();
		// The activity is tried first here because starting an activity from an activity needs no
		// extra flag.
		Context context = activity != null ? activity : getContext();
		if (!isSupported() || context == null || channel == null)
			return;
		try {
			Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
					.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
					.putExtra(Settings.EXTRA_CHANNEL_ID, channel.getChannelID());
			// Starting an activity from a context that is not an activity requires
			// FLAG_ACTIVITY_NEW_TASK, so the flag is added only when no activity is available.
			if (activity == null)
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			MyLogger.Log(e, "Error opening the notification channel settings");
		}
	}

	private static int nextNotificationId(ENotificationChannels channel) {
		// Example: a channel with ordinal 2 whose counter reads 7 gets slot 7 % 6 = 1 and id 21.
		// Its ids stay within 20..25, so a seventh notification in that channel replaces the
		// first. After the counter overflows, the remainder is negative (-5..0), and Math.abs
		// keeps the slot within 0..5.
		int slot = Math.abs(channelCounters[channel.ordinal()].getAndIncrement() % 6);
		return channel.ordinal() * 10 + slot;
	}

	/** Shows text in the given channel; tapping it starts contentIntent (optional). Empty text shows nothing. */
	public void DisplayNotification(String title, String text, ENotificationChannels channel, Intent contentIntent) {
		Context context = anyContext();
		// Returns silently when the API level is below 26 or when the context or channel is
		// missing.
		if (!isSupported() || context == null || channel == null || StringUtilsNew.IsNullOrEmpty(text, true))
			return;
		try {
			// A missing title falls back to the app's label. An app without an icon uses the
			// system sync icon, because a notification needs a small icon.
			String shownTitle = StringUtilsNew.IsNullOrEmpty(title, true)
					? String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())) : title;
			int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
					: android.R.drawable.stat_notify_sync;
			// Every notification posted here alerts only once, is cancelled when tapped and
			// disappears after its channel's own timeout.
			Notification.Builder builder = new Notification.Builder(context, channel.getChannelID())
					.setSmallIcon(icon)
					.setContentTitle(shownTitle)
					.setContentText(text)
					.setStyle(new Notification.BigTextStyle().setBigContentTitle(shownTitle).bigText(text))
					.setWhen(System.currentTimeMillis())
					.setOnlyAlertOnce(true)
					.setAutoCancel(true)
					.setTimeoutAfter(channel.getNotificationTimeout());
			// The notification id is also the request code, so notifications shown side by side keep their own content intents.
			int id = nextNotificationId(channel);
			if (contentIntent != null) {
				// With FLAG_UPDATE_CURRENT, a later notification in the same id slot replaces the
				// extras of the earlier pending intent.
				builder.setContentIntent(PendingIntent.getActivity(context, id, contentIntent,
						BaseServiceHelper.getPendingIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT)));
			}
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Posting with an id that is already in use replaces that notification. A null manager
			// throws here, and the catch below logs it.
			manager.notify(id, builder.build());
		} catch (Exception e) {
			MyLogger.Log(e, "Error displaying notification!");
		}
	}
}
