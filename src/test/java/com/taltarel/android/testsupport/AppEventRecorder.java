/*
 * Listens on the app's state event bus and keeps each event as a "State:Type" string, so that a
 * test can wait for a run to finish. Worker threads write the list while the test thread reads it,
 * so every access takes the object's lock, and await reads through the copying events().
 */
package com.taltarel.android.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taltarel.android.appstate.AppState;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateListener;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.IApplicationState;

import java.util.ArrayList;
import java.util.List;

/** Records the app's state events ("State:Type") from the bus, and waits for one while the UI thread keeps running. */
public final class AppEventRecorder implements ApplicationStateListener {
	private final List<String> events = new ArrayList<String>();

	public AppEventRecorder() {
		// Registers at construction, so only events fired after new are seen.
		AppState.getInstance().getAppEvents().addStateListener(AppEventRecorder.class.getName(), this);
	}

	@Override
	public synchronized void applicationStateEventOccurred(ApplicationStateEvent event) {
		events.add(event.get_applicationState().name() + ":" + event.getType());
	}

	/**
	 * Returns a copy, so callers can iterate it while workers keep adding.
	 */
	public synchronized List<String> events() {
		return new ArrayList<String>(events);
	}

	public synchronized void clear() {
		events.clear();
	}

	/** Idles the main looper until state:type was fired (worker threads fire it) or the timeout passed. */
	public boolean await(IApplicationState state, ApplicationStateType type, long timeoutMs) throws InterruptedException {
		String wanted = state.name() + ":" + type;
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (events().contains(wanted)) {
				// Idles once more so that UI work queued together with the event runs before the
				// caller checks results.
				shadowOf(Looper.getMainLooper()).idle();
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}
}
