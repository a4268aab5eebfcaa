package com.valvolia.autosync;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.NotificationCompat;

import com.baseclass.EqualsHelper;
import com.listutils.ListHelper;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.DataSourceListItem;
import com.valvolia.notifications.ENotificationChannels;
import com.valvolia.userinfo.AppEvents;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateListener;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.EGlobalApplicationState;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Service base that runs one autosync per start: it checks the start flags, network and wifi,
 * snapshots the configurations and starts the sync. On ShutDown it compares the snapshot with the
 * current state to raise failure notifications.
 */
public abstract class BaseServiceAutoSync<S extends IAutoSyncConfigSource> extends BaseService {
	/**
	 * Snapshot taken in StartSync and compared in ShutDown with the state after the sync. Until
	 * the first StartSync it is empty, so ShutDown reports nothing.
	 */
	private final List<S> configurationsBeforeTheSync = Collections.synchronizedList(new ArrayList<>());
	private final int FOREGROUND_SERVICE_ID = 12345;

	/**
	 * Returns true when wifi is not required. Forced runs still get false on a wifi problem but
	 * raise no notification.
	 */
	private boolean doesWifiConnectionPermitSync(Intent startIntent) {
		boolean result = true;

		if (getIfAutosyncOnlyOnWifi()) {
			// we want only to sync when connected to a wifi network
			if (!checkIfdoesNetworkConnectionUseWifi()) {
				result = false;

				MyLogger.Log(MessageType.Debug, "Autosync will not start because of not exisiting wifi connection.");

				if (!isAutoSyncRunForced(startIntent)) {
					publishAutoSyncNotification(R.string.NotificationAutoSyncNotExecutedNoWifi);
					notifyAboutAutoSyncWifiIssues();
				}
			}

			// Only reached when the plain wifi check passed, so at most one of the two wifi
			// notifications is raised.
			if (result && autoSyncOnlyOnSpecificWIFI() && !checkIfConnectedToCorrectWifi()) {
				result = false;

				MyLogger.Log(MessageType.Debug,
						"Autosync will not start because of not correctly configure wifi connection (SSID check).");

				if (!isAutoSyncRunForced(startIntent)) {
					publishAutoSyncNotification(R.string.NotificationAutoSyncNotExecutedWrongWifi);
					notifyAboutAutoSyncWifiIssues();
				}
			}
		} else {
			result = true;
		}

		return result;
	}

	/**
	 * Each current configuration is matched to the first previous one with the same database id;
	 * unmatched ones are never reported. Either list being empty means there is nothing to
	 * compare.
	 */
	private void informUserIfNewProblemWasDetectedDuringSyncs(List<S> previousConfigurations,
			List<S> currentConfigurations) {
		try {
			// lets inform the user if there was a failed sync since the sync before and
			// there was not the same for the autosync before
			if (!ListHelper.HasValues(previousConfigurations) || !ListHelper.HasValues(currentConfigurations)) {
				return;
			}

			// we want to make sure that:
			// 1. new problems are always reported
			// 2. previously reported errors are reported after an interval using
			// NotifyUsersAboutSyncIssuesCONDENCED

			// 1. calculate only new failed intervalls since last autosync (eg. if there was
			// an error)
			List<S> failedSinceLastSync = new ArrayList<>();

			for (S current : currentConfigurations) {
				for (S previous : previousConfigurations) {
					if (!EqualsHelper.doEquals(previous.getDatabaseId(), current.getDatabaseId())) {
						continue;
					}

					// An unknown current state counts as success, while the previous one must be
					// an explicit Yes, so only a Yes to No change counts as a new failure.
					boolean isCurrentSuccessFull = current.wasLastSyncSucessfull() != DataSourceListItem.LastSyncSucessFull.No;
					boolean wasPreviousSuccesFul = previous.wasLastSyncSucessfull() == DataSourceListItem.LastSyncSucessFull.Yes;

					// condition one
					boolean addItem = false;

					if (wasPreviousSuccesFul && !isCurrentSuccessFull) {
						addItem = true;
					}

					// condition two
					if (!addItem && !isCurrentSuccessFull && repeateAutoSyncWarnings()) {
						// lets not spam the users with repeated warnings all the time thus we warn
						// not on every time but every x-time only -> but we will warn for that

						long currentError = current.amountOfFailedSyncSinceLastSuccess();

						// how often should we warn about individual failures
						long THREE_DAYS = 1000 * 60 * 60 * 24 * 3;
						// Three days are 259,200,000 ms. With a one hour interval (3,600,000 ms)
						// this is 72, so a lasting failure is reported again at the 72nd, 144th,
						// ... failed sync.
						long syncsThatCanFailInRepeatedWarningPeriod = THREE_DAYS / current.getSyncIntervallMillisec();

						// A zero result (interval longer than three days) or no counted failures
						// only logs and reports nothing.
						if (currentError <= 0 || syncsThatCanFailInRepeatedWarningPeriod <= 0) {
							MyLogger.Error("syncsThatCanFailInRepeatedWarningPeriod was zero!");
						} else if (currentError % syncsThatCanFailInRepeatedWarningPeriod == 0) {
							// we want to group errors togther and show them as repeated error every
							// interval
							addItem = true;
						}
					}
					// add item if there is a posisble error to report.
					if (addItem) {
						failedSinceLastSync.add(current);
					}

					// exit;
					break;
				}
			}

			// 2. get all currently failed items
			// done before

			// report about the errors
			if (ListHelper.HasValues(failedSinceLastSync)) {
				// A single failure, or condensed display switched off, gives one notification per
				// configuration.
				if (failedSinceLastSync.size() > 1 && displayCondencedAutoSyncWarnings()) {
					// two or more errors
					// used condensed handling

					int amountOfErrors = failedSinceLastSync.size();

					StringBuilder currentWebicalsFailingBuilder = new StringBuilder();

					for (S config : failedSinceLastSync) {

						// Invalid configurations are left out of the names but are still counted
						// in amountOfErrors.
						if (!config.isValid()) {
							continue;
						}

						currentWebicalsFailingBuilder.append(" ");
						currentWebicalsFailingBuilder.append(StringUtilsNew.returnFristNoneEmptyOrNull(config.getConfigName(),
								config.getURL()));
						currentWebicalsFailingBuilder.append(",");
					}

					// remove last ,
					if (currentWebicalsFailingBuilder.length() > 0) {
						// Drops the trailing comma: " a, b," becomes " a, b"; the leading space
						// stays.
						currentWebicalsFailingBuilder.deleteCharAt(currentWebicalsFailingBuilder.length() - 1);
					}

					String names = currentWebicalsFailingBuilder.toString();
					notifyUsersAboutSyncIssuesCONDENCED(amountOfErrors, names);
				} else {
					// single error - so show individual notification!!!
					for (S config : failedSinceLastSync) {
						if (!config.isValid()) {
							continue;
						}

						notifyAboutIndividualConfigurationError(config);
					}
				}
			}
		} catch (Exception exc) {
			MyLogger.Log(exc, "Error during informing users about new errors at AutoSync.");
		}
	}

	/**
	 * Like the other flag readers below, returns false for a null intent or a missing extra.
	 */
	private boolean isForegroundAutoSyncRun(Intent startIntent) {
		boolean result = false;

		if (startIntent != null && startIntent.hasExtra("ForegroundAutoSync")) {
			result = startIntent.getBooleanExtra("ForegroundAutoSync", false);
		}

		return result;
	}

	private boolean isAutoSyncRunForced(Intent startIntent) {
		boolean result = false;

		if (startIntent != null && startIntent.hasExtra("ForceAutoSyncStart")) {
			result = startIntent.getBooleanExtra("ForceAutoSyncStart", false);
		}

		return result;
	}

	private boolean isAutoSyncRunForcedByOperatingSystem(Intent startIntent) {
		boolean result = false;

		if (startIntent != null && startIntent.hasExtra("AutoSyncWasStartedByOperatingSystem")) {
			result = startIntent.getBooleanExtra("AutoSyncWasStartedByOperatingSystem", false);
		}

		return result;
	}

	private boolean isAutoSyncRunForcedByWidget(Intent startIntent) {
		boolean result = false;

		if (startIntent != null && startIntent.hasExtra("AutoSyncWasStartedByWidget")) {
			result = startIntent.getBooleanExtra("AutoSyncWasStartedByWidget", false);
		}

		return result;
	}

	private boolean isNetworkAvailable(Intent startIntent) {
		// Starts as true, so a failing connectivity query is treated as a network being present.
		boolean result = true;

		try {
			final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			result = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();

			// Forced runs skip the notification; the caller decides whether they go on.
			if (!result && !isAutoSyncRunForced(startIntent)) {
				MyLogger.Log(MessageType.Debug,
						"Autosync will not start because the device does not have a network connection.");
				publishAutoSyncNotification(R.string.NotificationAutoSyncNotExecutedNoNetwork);
			}
		} catch (Exception exc) {
			MyLogger.Log(exc, "Issues checking network connection");
		}

		return result;
	}

	protected boolean isStartedAutomaticallyByApp(Intent intent) {
		boolean result = false;

		try {
			if (intent != null && intent.hasExtra("IsStartedAutomaticByApp")) {
				result = intent.getBooleanExtra("IsStartedAutomaticByApp", false);
			} else {
				MyLogger.Log(MessageType.Warn, "No extra data found for started automatic boolean");
			}
		} catch (Exception exc) {
			MyLogger.Log(exc, "Problem handling intent extras");

			// After shutting down on a bad intent the method still returns false.
			this.ShutDown(intent);
		}

		return result;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		MyLogger.Log(MessageType.Debug, "Autosync service has been started!");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		MyLogger.Log(MessageType.Debug, "Autosync service has been destroyed!");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// StartUp runs synchronously here and may already have called ShutDown, and so stopSelf,
		// before the start mode is returned.
		int result = super.onStartCommand(intent, flags, startId);

		this.StartUp(intent);

		return result;
	}

	protected void publishAutoSyncNotification(int ressourceId) {
		String text = this.getString(ressourceId);
		publishAutoSyncNotification(text);
	}

	private void RegisterEvents(final Intent intent) {
		// Registered under the class name; only Finish events are handled. Finishing
		// HandleAllConfigs triggers the import, finishing ImportAllData ends the service.
		this.getAppEvents().addStateListener(this.getClass().getName(), new ApplicationStateListener() {
			// other imports (e.g. the main screen's on the same event) also finish ImportAllData: shut down once per run
			private final AtomicBoolean shutDown = new AtomicBoolean();

			@Override
			public void applicationStateEventOccurred(ApplicationStateEvent event) {
				if (event == null || event.get_applicationState() == null
						|| !EqualsHelper.equals(event.getType(), ApplicationStateType.Finish)) {
					return;
				}

				MyLogger.Log(MessageType.Debug, "Autosync handled event:" + event.get_applicationState());

				if (EGlobalApplicationState.isEquals(EGlobalApplicationState.ImportAllData, event.get_applicationState())) {
					if (shutDown.getAndSet(true))
						return;
					publishAutoSyncNotification(R.string.NotificationAutoSyncFinished);
					ShutDown(intent);
				} else if (EGlobalApplicationState.isEquals(EGlobalApplicationState.HandleAllConfigs, event.get_applicationState())) {
					AutoSyncImportParsedConfigurations();
				}
			}
		});
	}

	private boolean shouldWeTryOutAutoSync(Intent startIntent) {
		boolean done = false;
		// normalAutoSync and externalAutoSync exclude each other because they test the same flag
		// in opposite ways.
		boolean normalAutoSync = this.isStartedAutomaticallyByApp(startIntent) && this.shouldExecutedAutoSyncsBasedOnApp();
		boolean externalAutoSync = !this.isStartedAutomaticallyByApp(startIntent)
				&& this.permitExternalAppsToTriggerAutoSyncs();
		boolean forcedAutoSync = this.isAutoSyncRunForced(startIntent);

		boolean forcedByOperatingSystem = this.isAutoSyncRunForcedByOperatingSystem(startIntent);
		boolean forcedByWidget = this.isAutoSyncRunForcedByWidget(startIntent);
		boolean isForground = this.isForegroundAutoSyncRun(startIntent);

		MyLogger.Debug("normalAutoSync:" + normalAutoSync + ", externalAutoSync:" + externalAutoSync + ", forcedAutoSync:"
				+ forcedAutoSync + ", forcedByOperatingSystem:" + forcedByOperatingSystem + ", forcedByWidget:" + forcedByWidget
				+ ", foregroundService:" + isForground);

		// check the people have switched off the os forced autosyncs
		if (forcedAutoSync && forcedByOperatingSystem && !this.canOperatingSystemTriggerAutomaticSyncs()) {
			// we deem this not to be an autosync - because if the users disabled forced autoyncs
			// we want that to be true.
			forcedAutoSync = false;
			// With the forced flag cleared, an OS start goes on only if another condition holds;
			// forcedByOperatingSystem alone never permits a run.
			MyLogger.Info("Autosync was forced by the OS but OS forced autosyncs were disabled");
		}

		// Only the first matching reason picks the start notification, in this priority order.
		if (normalAutoSync) {
			publishAutoSyncNotification(R.string.NotificationAutoSyncStartNormal);
		} else if (externalAutoSync) {
			publishAutoSyncNotification(R.string.NotificationAutoSyncStartManual);
		} else if (forcedAutoSync) {
			publishAutoSyncNotification(R.string.NotificationAutoSyncStartExternal);
		} else if (forcedByWidget) {
			publishAutoSyncNotification(R.string.NotificationAutoSyncStartWidget);
		}

		if (normalAutoSync || externalAutoSync || forcedAutoSync || forcedByWidget) {
			done = true;
		}

		if (!done) {
			publishAutoSyncNotification(R.string.NotificationAutoSyncAutoSyncDeemedNotNecessary);
		}

		return done;
	}

	@Override
	protected void ShutDown(Intent startIntent) {
		try {
			// An exception in any step skips the later steps, but the finally block still runs.
			MyLogger.Log(MessageType.Debug, "Stopping sync service!");

			// only display these messages once all the sync has been done.
			// if we repeated them multiple times - this would not be nice)

			// check if new problems occured and if new notify the user with the errors
			informUserIfNewProblemWasDetectedDuringSyncs(configurationsBeforeTheSync, getAllConfigurations());

			// log to file if activated
			trySaveAutoSyncLog();

			// display any messages if they should exist.
			tryClearDisplayQueue();

			// queue the service for a new autosync if required
			tryQueueAutoSyncService();

			// update widget
			notifyWidget();
		} catch (Exception exc) {
			MyLogger.Log(exc, "Error during shutdown.");
		} finally {
			// Runs even when reporting fails, so the wake lock is always released and the service
			// stopped.
			ReleaseWakeLock();
			this.stopSelf();
		}
	}

	private void StartSync(List<S> configs, Intent startIntent) {
		// The snapshot is replaced on every start, so ShutDown compares against this run only.
		this.configurationsBeforeTheSync.clear();
		this.configurationsBeforeTheSync.addAll(configs);

		// With no configurations it shuts down at once; otherwise ShutDown is left to the
		// ImportAllData finish event handled in RegisterEvents.
		if (ListHelper.HasValues(configs)) {
			publishAutoSyncNotification(this.getApplicationContext().getString(R.string.NotificationAutoSyncWebiCals,
					configs.size()));
			this.AutoSyncWebiCalsCals(startIntent);
		} else {
			MyLogger.Info("No webicals to sync found!");
			this.publishAutoSyncNotification(R.string.NotificationAutoSyncNotWebiCals);
			this.ShutDown(startIntent);
		}
	}

	/**
	 * The widget and Tasker variants differ only in title and text; from Android O the channel
	 * must exist before the builder uses it.
	 */
	private Notification buildForegroundNotificationForWidget() {
		Notification notification;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			this.createNotificationChannels();

			ENotificationChannels channelEnum = ENotificationChannels.getChannelForForgroundAutoSyncServiceNotificaton();

			Notification.Builder builder = new Notification.Builder(this, channelEnum.getChannelID());

			builder.setOngoing(true)
					.setContentTitle(getString(R.string.AutoSyncForegroundNoticationWidgetTitle))
					.setContentText(getString(R.string.AutoSyncForegroundNoticationFromWidgetText))
					.setSmallIcon(android.R.drawable.stat_notify_sync)
					.setTicker(getString(R.string.AutoSyncForegroundNoticationTicker));

			notification = builder.build();
		} else {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

			builder.setOngoing(true)
					.setContentTitle(getString(R.string.AutoSyncForegroundNoticationWidgetTitle))
					.setContentText(getString(R.string.AutoSyncForegroundNoticationFromWidgetText))
					.setSmallIcon(android.R.drawable.stat_notify_sync)
					.setTicker(getString(R.string.AutoSyncForegroundNoticationTicker));

			notification = builder.build();
		}

		return notification;
	}

	private Notification buildForegroundNotificationForTaskerAndSimilarApps() {
		Notification notification;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			this.createNotificationChannels();
			ENotificationChannels channelEnum = ENotificationChannels.getChannelForForgroundAutoSyncServiceNotificaton();

			Notification.Builder builder = new Notification.Builder(this, channelEnum.getChannelID());

			builder.setOngoing(true)
					.setContentTitle(getString(R.string.AutoSyncForegroundNoticationTitle))
					.setContentText(getString(R.string.AutoSyncForegroundNoticationText))
					.setSmallIcon(android.R.drawable.stat_notify_sync)
					.setTicker(getString(R.string.AutoSyncForegroundNoticationTicker));

			notification = builder.build();
		} else {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

			builder.setOngoing(true)
					.setContentTitle(getString(R.string.AutoSyncForegroundNoticationTitle))
					.setContentText(getString(R.string.AutoSyncForegroundNoticationText))
					.setSmallIcon(android.R.drawable.stat_notify_sync)
					.setTicker(getString(R.string.AutoSyncForegroundNoticationTicker));

			notification = builder.build();
		}

		return notification;
	}

	private void StartUp(Intent startIntent) {
		try {
			MyLogger.Log(MessageType.Debug, "Automatic sync startup operations.");

			// write debug values
			Bundle startupParameters = startIntent.getExtras();

			// Extras are only logged, with null values shown as "NULL".
			if (startupParameters != null)
				for (String key : startupParameters.keySet()) {
					Object mapValue = startupParameters.get(key) != null ? startupParameters.get(key) : "NULL";
					MyLogger.Debug("AutoSync Intent; " + key + " : " + mapValue);
				}

			// try to activate foregound service as fast as possible
			try {
				// 0 means no type. On API 29+ a nonzero declared type starts the foreground mode
				// even without the ForegroundAutoSync extra.
				int foregroundServiceType = 0;

				if (Build.VERSION.SDK_INT >= 29) {
					foregroundServiceType = this.getForegroundServiceType();
					MyLogger.Log(MessageType.Debug, "Forground Service Type for autosync service was: " + foregroundServiceType);
				}

				if (this.isForegroundAutoSyncRun(startIntent) || foregroundServiceType != 0) {
					MyLogger.Log(MessageType.Debug,
							"AutoSync Service was asked to start in foreground mode. Is this is possible for this Android version: "
									+ (Build.VERSION.SDK_INT >= 26));

					if (Build.VERSION.SDK_INT >= 34) {
						// From API 34 a fixed nonzero type replaces the queried one.
						foregroundServiceType = 1;
					}

					// Below Android O no foreground start happens, even when requested.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						Notification notification;

						if (this.isAutoSyncRunForcedByWidget(startIntent)) {
							notification = this.buildForegroundNotificationForWidget();
						} else {
							notification = this.buildForegroundNotificationForTaskerAndSimilarApps();
						}

						if (Build.VERSION.SDK_INT >= 29) {
							// 12345 is the same value as FOREGROUND_SERVICE_ID.
							this.startForeground(12345, notification, foregroundServiceType);
						} else {
							this.startForeground(12345, notification);
						}
					}
				} else {
					MyLogger.Log(MessageType.Debug, "No foreground autosync start flag found.");
				}
			} catch (Exception exc) {
				// A failed foreground start is only logged; the sync still goes on.
				MyLogger.Log(exc,
						"Error with forground start handing from forced autosync start (tasker or similar).");
			}

			// step -1 prepare display if necessary
			this.tryPrepareDisplayUserInfos();

			// step 0 log autosync start - and prepare queue for an event if something has
			// been executed.
			this.RegisterEvents(startIntent);

			// step 1 can we execute the autosync ?
			MyLogger.Log(MessageType.Debug, "Started Automatic:" + this.isStartedAutomaticallyByApp(startIntent));

			// step 2 get webicals if any are available
			List<S> configs = this.getAllConfigurationsToSync(startIntent);

			if (ListHelper.HasValues(configs)) {
				this.publishAutoSyncNotification(R.string.NotificationAutoSyncCheckIfNecessary);

				// step 3 - we have webicals - lets see if we really want to execute them
				if (this.shouldWeTryOutAutoSync(startIntent)) {

					// step 4 - check for new network - because of network changes this could have
					// changed
					// step 4A - handle optional network check

					boolean executeAutoSync = true;
					// checkForWifi only matters when a network exists; without one the wifi checks
					// and their notifications are skipped.
					boolean checkForWifi = true;

					boolean networkExists = this.isNetworkAvailable(startIntent);

					if (networkExists) {
						// network is accessbile from now on we only check for wifi related stuff if
						// required
						checkForWifi = true;
					} else {
						// no network -> only a forced autosync may continue
						executeAutoSync = false;
						checkForWifi = false;
					}

					// step 4B - check wifi
					if (checkForWifi) {
						// we want the wifi check
						if (!this.doesWifiConnectionPermitSync(startIntent)) {
							executeAutoSync = false;
						}
					}

					// A forced run proceeds past both the network and wifi checks, unless it was
					// forced by the OS while OS forced autosyncs are disabled.
					boolean forcedRun = this.isAutoSyncRunForced(startIntent)
							&& !(this.isAutoSyncRunForcedByOperatingSystem(startIntent) && !this.canOperatingSystemTriggerAutomaticSyncs());
					if (!executeAutoSync && !forcedRun) {
						MyLogger.Log(MessageType.Debug, "Automatic Sync is not allowed because of the configuration. -> shut down");
						this.ShutDown(startIntent);
					} else {
						// all good come on and execute the autosync

						// step 5 execute complex app updates if necessary
						this.executeComplexAppUpdatesIfNecessary();

						// lets do an autosync
						this.StartSync(configs, startIntent);
					}
				} else {
					// no autosyncs setup in the app OR app not started automatically
					MyLogger.Log(MessageType.Debug, "No Configurations found for syncs-> shut down");
					this.ShutDown(startIntent);
				}
			} else {
				MyLogger.Log(MessageType.Debug, "Automatic Sync is not allowed by configuration -> shut down");
				this.ShutDown(startIntent);
			}
		} catch (Exception exc) {
			MyLogger.Log(exc, "Error druing autosync service startup.");
			// Any startup failure ends in ShutDown, so the wake lock is released.
			this.ShutDown(startIntent);
		}
	}

	protected abstract void AutoSyncImportParsedConfigurations();

	protected abstract void AutoSyncWebiCalsCals(Intent startIntent);

	protected abstract boolean autoSyncOnlyOnSpecificWIFI();

	protected abstract boolean canOperatingSystemTriggerAutomaticSyncs();

	protected abstract boolean checkIfConnectedToCorrectWifi();

	protected abstract boolean checkIfdoesNetworkConnectionUseWifi();

	protected abstract void createNotificationChannels();

	protected abstract boolean displayCondencedAutoSyncWarnings();

	protected abstract void executeComplexAppUpdatesIfNecessary();

	protected abstract List<S> getAllConfigurations();

	protected abstract List<S> getAllConfigurationsToSync(Intent startIntent);

	protected abstract AppEvents getAppEvents();

	protected abstract boolean getIfAutosyncOnlyOnWifi();

	protected abstract void notifyAboutAutoSyncWifiIssues();

	protected abstract void notifyAboutIndividualConfigurationError(S config);

	protected abstract void notifyUsersAboutSyncIssuesCONDENCED(int amountOfErrors, String currentWebicalsFailing);

	protected abstract void notifyWidget();

	protected abstract boolean permitExternalAppsToTriggerAutoSyncs();

	protected abstract void publishAutoSyncNotification(String text);

	protected abstract boolean repeateAutoSyncWarnings();

	protected abstract boolean shouldExecutedAutoSyncsBasedOnApp();

	protected abstract void tryClearDisplayQueue();

	protected abstract void tryPrepareDisplayUserInfos();

	protected abstract void tryQueueAutoSyncService();

	protected abstract void trySaveAutoSyncLog();
}
