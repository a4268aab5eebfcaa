/*
 * A single process-wide holder, reached through getInstance. The parts other than settings and
 * display user infos exist from class load and never change.
 */
package com.taltarel.android.appstate;

import com.valvolia.userinfo.AppEvents;
import com.taltarel.android.displaystates.DisplayUserInfos;

/**
 * Process-wide state of the app: settings, running state (context, last activity), parsed data,
 * the event bus and the display of user infos. Settings are created on first use, after a context
 * has been set on the running state.
 */
public class AppState
{
	private static final AppState INSTANCE = new AppState();

	private final RunningState runningState = new RunningState();
	private final DataStorage dataStorage = new DataStorage();
	private final AppEvents appEvents = new AppEvents();
	/**
	 * Volatile for the double-checked creation in getSettings, so a thread that sees non-null also
	 * sees a fully built Settings.
	 */
	private volatile Settings settings;
	/**
	 * Set from outside; readers must handle null.
	 */
	private volatile DisplayUserInfos displayUserInfos;

	private AppState()
	{
	}

	public static AppState getInstance()
	{
		return INSTANCE;
	}

	public Settings getSettings()
	{
		if (settings == null)
		{
			// The second null check under the lock stops two threads that both saw null from
			// building two Settings.
			synchronized (this)
			{
				if (settings == null)
					settings = new Settings();
			}
		}
		return settings;
	}

	public RunningState getRunningState()
	{
		return runningState;
	}

	public DataStorage getDataStorage()
	{
		return dataStorage;
	}

	public AppEvents getAppEvents()
	{
		return appEvents;
	}

	/** Null until an activity resumed or the auto sync service prepared it. */
	public DisplayUserInfos getDisplayUserInfos()
	{
		return displayUserInfos;
	}

	public void setDisplayUserInfos(DisplayUserInfos displayUserInfos)
	{
		this.displayUserInfos = displayUserInfos;
	}
}
