/*
 * Handles an incoming URI for web contact auto-configuration. It shows its own layout and uses a
 * web contact presenter, with the same lifecycle as the app-settings handler. onResume posts a
 * task that hands the intent's data URI to the presenter 250 ms later.
 */
package com.taltarel.android.activities;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.messageLog.MyLogger;
import com.taltarel.android.activities.presenter.ActivityAutoConfigWebContactHandlingViewManager;
import com.taltarel.android.activities.support.ActivityBase;
import com.taltarel.android.library.R;

/*
 * This activity can be used to process URLs from other applications.
 * 
 */
public class ActivityAutoConfigWebcontactHandling extends ActivityBase
{
	/*
	 * Used to repost ourself.
	 */
	private Handler handler;
	/**
	 * Parses and applies the web contact URI; this class only decides when the presenter runs.
	 */
	private ActivityAutoConfigWebContactHandlingViewManager presenter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.urlautoconfigwebcontact);

		presenter = new ActivityAutoConfigWebContactHandlingViewManager(this);
		handler = new Handler();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		finish();
	}

	/*
	 * This will handle the incoming request
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		try
		{
			// getIntent() is evaluated inside run(), 250 ms after each resume, so every return to
			// the activity repeats the handling. The surrounding try only guards the postDelayed
			// call itself.
			handler.postDelayed(new Runnable()
			{
				public void run()
				{
					Uri dataUri = getIntent().getData();
					presenter.HandleIntentUri(dataUri);
				}
			}, 250);
		}
		catch (Exception e)
		{
			MyLogger.Log(e, "Error during on resume ActivityAutoConfigWebContactUrlHandling");
		}
	}
}
