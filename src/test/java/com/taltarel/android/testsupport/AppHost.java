package com.taltarel.android.testsupport;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.taltarel.hoststubs.CalendarProviderStandIn;
import com.taltarel.hoststubs.ContactsProviderStandIn;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the app under Robolectric the way the launcher does, with the host's stand-ins registered. */
public final class AppHost {
	private AppHost() {
	}

	/** The contacts and calendar providers the Robolectric host lacks (stubs/com/taltarel/hoststubs). */
	public static void registerStandIns() {
		Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsProviderStandIn.AUTHORITY);
		Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarProviderStandIn.AUTHORITY);
	}

	/** The manifest's MAIN/LAUNCHER activity, resolved through the PackageManager. */
	public static Intent launchIntent() {
		Application app = RuntimeEnvironment.getApplication();
		// Null when no activity declares MAIN/LAUNCHER; that case is turned into an error naming
		// the package.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (intent == null)
			throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest of " + app.getPackageName());
		return intent;
	}

	/** Registers the stand-ins, resolves the launcher and runs it through create/start/resume. */
	public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
		if (System.getProperty("applog") != null)
			ShadowLog.stream = System.out; // mvn ... -Dapplog prints the app's log (MyLogger) too
		// Done before the first activity is built, so the providers are in place when the app
		// first queries them.
		registerStandIns();
		Application app = RuntimeEnvironment.getApplication();
		// installed by hand (no store): the system knows the package but no installer
		shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), null, null);
		return start(launchIntent());
	}

	/** launch(), then the main screen as the user sees it: the screens started on top left, first-start dialogs closed. */
	public static Activity launchMain() throws ClassNotFoundException {
		Activity main = launch().get();
		// Drains every intent main recorded at startup without running any of them, so the screens
		// it put on top are left out and a later startNext sees only new starts.
		while (shadowOf(main).getNextStartedActivity() != null)
			;
		for (android.app.Dialog d : Screen.openDialogs())
			d.dismiss();
		return main;
	}

	/** Starts the screen that activity started last, waiting up to 10 s for the UI thread or a background task to start it. */
	public static Activity startNext(Activity from) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		Intent next;
		// Idles the main looper while polling, so a start made on the UI thread or posted back by
		// a background task gets recorded.
		while ((next = shadowOf(from).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		if (next == null)
			throw new AssertionError("no screen started from " + Screen.dump(from));
		return start(next).get();
	}

	/** Runs the activity an explicit intent names through create/start/resume, as Android does for startActivity. */
	public static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
		// The intent must name its component; an implicit intent has none and fails here.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup();
	}
}
