/*
 * Gives list screens the same strategy-driven lifecycle as BaseActivityBase and keeps an
 * empty-list message attached. The message resource is stored in onCreate. onContentChanged, which
 * the framework calls after the content view is replaced, attaches it to the new list. Subclasses
 * pass their own message through the two-argument onCreate.
 */
package com.valvolia.activities.base;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.messageLog.MyLogger;
import com.valvolia.activities.support.ThemeHelper;
import com.valvolia.calendarcontactsyncui.R;

/** Base of the library's list screens (layouts hold @android:id/list); shows a text while the list is empty. */
public abstract class BaseActivityBaseList extends ListActivity {
	private int emptyListTextRes = R.string.GenericListEmpty;

	public abstract IActivityStrategy getActivityStrategy();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreate(savedInstanceState, R.string.GenericListEmpty);
	}

	public void onCreate(Bundle savedInstanceState, int emptyListTextRes) {
		ActivityBaseSupport.beforeCreate(this);
		super.onCreate(savedInstanceState);
		// Stored before the strategy's create hook runs, so any content change from then on shows
		// this message rather than the default one.
		this.emptyListTextRes = emptyListTextRes;
		ActivityBaseSupport.afterCreate(this, getActivityStrategy());
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		setEmptyText(emptyListTextRes);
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

	/** Uses the layout's @android:id/empty view if there is one, else adds a centred text next to the list. */
	public void setEmptyText(int resourceStringID) {
		try {
			ListView list = getListView();
			View empty = findViewById(android.R.id.empty);
			if (empty == null) {
				TextView text = new TextView(this);
				text.setGravity(Gravity.CENTER);
				text.setTextColor(ThemeHelper.getColor(this, R.attr.textViewNormal_text));
				((ViewGroup) list.getParent()).addView(text);
				empty = text;
			}
			// A non-text empty view from the layout is still used as the empty view, just without
			// the message.
			if (empty instanceof TextView)
				((TextView) empty).setText(resourceStringID);
			list.setEmptyView(empty);
		} catch (Exception e) {
			MyLogger.Log(e, "Error adding the empty list text.");
		}
	}

	protected void requestPermissions() {
		ActivityBaseSupport.requestPermissions(this, getActivityStrategy());
	}

	public void executeAndClose(Runnable runnable) {
		ActivityBaseSupport.executeAndClose(this, runnable);
	}

	public void OnSendLogToDevButtonClickHandler(View view) {
		getActivityStrategy().executOnSendLogToDev();
	}
}
