/*
 * Base for the sync services: each start refreshes the app state and takes a partial wake lock.
 * The lock stays until ReleaseWakeLock, onDestroy or the one-hour timeout ends it.
 */
package com.valvolia.autosync;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.messageLog.MyLogger;

/** Service base: app state and logger set up on create, a partial wake lock held from start until ReleaseWakeLock. */
public abstract class BaseService extends Service {
	/** Upper bound for a run, so a lost ShutDown cannot keep the device awake. */
	private static final long MAX_WAKE_LOCK_MS = 60L * 60 * 1000;
	/**
	 * Created once and reused for every start of this service instance.
	 */
	private PowerManager.WakeLock wakeLock;

	public abstract void initDataParserLoggerAndUncoughtExceptionHandler();

	public abstract void updateAppState();

	protected abstract void ShutDown(Intent startIntent);

	@Override
	public void onCreate() {
		super.onCreate();
		updateAppState();
		initDataParserLoggerAndUncoughtExceptionHandler();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		updateAppState();
		AcquireWakeLock();
		// Not sticky: a service killed by the system is not recreated on its own.
		return START_NOT_STICKY;
	}

	protected synchronized void AcquireWakeLock() {
		try {
			if (wakeLock == null) {
				PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
				wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
				// Not reference counted, so several starts need only one release; each acquire
				// just renews the timeout of 60 * 60 * 1000 = 3,600,000 ms.
				wakeLock.setReferenceCounted(false);
			}
			wakeLock.acquire(MAX_WAKE_LOCK_MS);
		} catch (Exception e) {
			MyLogger.Log(e, "Error acquiring service wake lock");
		}
	}

	protected synchronized void ReleaseWakeLock() {
		try {
			// The isHeld check also covers a lock whose timeout has already run out.
			if (wakeLock != null && wakeLock.isHeld())
				wakeLock.release();
		} catch (Exception e) {
			MyLogger.Log(e, "Error releasing service wake lock");
		}
	}

	@Override
	public void onDestroy() {
		ReleaseWakeLock();
		super.onDestroy();
	}
}
