/*
 * Keeps the activity controllers of one test task in a stack, top first, and moves them through
 * the lifecycle as Android would when screens start and finish. launch puts the app's first screen
 * at the bottom. start and next push new screens and pause the one below, and await runs the main
 * looper, popping finished screens and resuming the one each uncovers. Every method reads the top
 * screen, so calls must follow launch.
 */
package com.taltarel.android.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.Callable;

/**
 * The app's task as Android runs it: starting a screen pauses the one below, a finished screen is destroyed and
 * the one below resumes (the app shows queued dialogs and tracks the displayed screen on resume), CLEAR_TASK
 * starts afresh. await() runs the UI thread, including what the app posts with a delay, until a condition holds.
 */
public final class BackStack {
	/**
	 * An ArrayDeque used as a stack: push and peek work on its head, which is the top screen.
	 */
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<ActivityController<? extends Activity>>();

	/** Launches the app; screens it puts on top at the start (the permission screen) are left out, first-start hints closed. */
	public Activity launch() throws Exception {
		stack.push(AppHost.launch());
		// The starts recorded by the first screen are drained without being run.
		while (shadowOf(top()).getNextStartedActivity() != null)
			;
		for (Dialog d : Screen.openDialogs())
			d.dismiss();
		return top();
	}

	public Activity top() {
		return stack.peek().get();
	}

	/** Starts the screen the intent names on top. */
	public Activity start(Intent intent) throws Exception {
		// CLEAR_TASK destroys every screen first, so the new one ends up alone.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0)
			while (!stack.isEmpty())
				stack.pop().pause().stop().destroy();
		else if (!stack.isEmpty())
			stack.peek().pause().stop();
		stack.push(AppHost.start(intent));
		return top();
	}

	/** Waits until the top screen starts the next one, checks it is of this class and starts it. */
	public Activity next(Class<? extends Activity> screen) throws Exception {
		return start(awaitNext(screen));
	}

	/** Waits until the top screen starts the next one and checks it is of this class; the intent is not run. */
	public Intent awaitNext(Class<? extends Activity> screen) throws Exception {
		final Intent[] next = { null };
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The array slot lets the anonymous callable hand the intent out.
				return (next[0] = shadowOf(top()).getNextStartedActivity()) != null;
			}
		});
		// Fails with both class names when a different screen was started.
		if (!screen.getName().equals(next[0].getComponent().getClassName()))
			throw new AssertionError("expected " + screen.getName() + ", started " + next[0].getComponent().getClassName());
		return next[0];
	}

	/** Runs the UI thread (and the clock) until the condition holds; finished screens leave the stack meanwhile. */
	public void await(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			// idleFor also moves the clock on by 20 ms, so messages posted with a delay become
			// due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			// The bottom screen is never popped, even while finishing, so top() always has a
			// screen.
			while (stack.size() > 1 && top().isFinishing()) {
				stack.pop().pause().stop().destroy();
				// The uncovered screen goes back through restart, start and resume.
				stack.peek().restart().start().resume();
			}
			if (condition.call())
				return;
		}
		throw new AssertionError("timed out on " + Screen.dump(top()));
	}
}
