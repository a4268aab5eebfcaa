/*
 * Ties the app's IActivityStrategy into an Activity's lifecycle. The theme is set before
 * super.onCreate, and the strategy's create, resume and pause hooks run after the framework's own
 * step. Subclasses supply the strategy, and it is fetched again on every call rather than stored.
 */
package com.valvolia.activities.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/** Base of the library's non-list screens: theme, no title, app strategy on create/resume/pause. */
public abstract class BaseActivityBase extends Activity {

	public abstract IActivityStrategy getActivityStrategy();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityBaseSupport.beforeCreate(this);
		super.onCreate(savedInstanceState);
		ActivityBaseSupport.afterCreate(this, getActivityStrategy());
	}

	@Override
	protected void onResume() {
		super.onResume();
		getActivityStrategy().executeOnResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		getActivityStrategy().executeOnPause(this);
	}

	/** Starts the app's permission screen; it closes itself at once if every relevant permission is granted. */
	protected void requestPermissions() {
		ActivityBaseSupport.requestPermissions(this, getActivityStrategy());
	}

	public void executeAndClose(Runnable runnable) {
		ActivityBaseSupport.executeAndClose(this, runnable);
	}

	/**
	 * Public and taking a View, so a layout's onClick attribute can bind to it.
	 */
	public void OnSendLogToDevButtonClickHandler(View view) {
		getActivityStrategy().executOnSendLogToDev();
	}
}
