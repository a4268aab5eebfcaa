/*
 * Turns a registered URL into a new configuration. onCreate closes the screen when the intent
 * carries no data; otherwise it shows the rewritten URL. The continue button opens the non-DAV
 * professional editor with that URL and a sync mode chosen from the scheme, then closes this
 * screen. getUrl and getSyncMode both read the intent data, so they depend on the null check in
 * onCreate.
 */
package com.valvolia.activities.impl;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvolia.activities.base.BaseActivityBase;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;

import java.util.Locale;

/**
 * Opened by a VIEW intent for a URL the app registered (typed, tapped or scanned; layout new_webcal_entry_point):
 * shows the URL and continues in the professional editor with it prefilled.
 */
public abstract class BaseActivityComplexConfigRegisteredURIEntryPoint extends BaseActivityBase {

	protected abstract Class<?> getNonDavProfessionalActivityClass();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without data there is no URL to show or pass on, so the screen closes before any layout
		// is set.
		if (getIntent().getData() == null) {
			finish();
			return;
		}
		setContentView(R.layout.new_webcal_entry_point);
		TextView url = (TextView) findViewById(R.id.HTWebicalUrl);
		if (url != null)
			url.setText(getUrl());
	}

	/** dav(s):// and webcal(s):// links become http(s); ftp variants stay as they are. */
	protected String getUrl() {
		String url = getIntent().getData().toString();
		return url.replaceFirst("(?i)^(carddav|caldav|webcal|dav)s://", "https://").replaceFirst("(?i)^(carddav|caldav|webcal|dav)://", "http://");
	}

	protected ESyncMode getSyncMode() {
		String scheme = getIntent().getData().getScheme();
		// A missing scheme becomes an empty string and so ends in HTTP.
		scheme = scheme == null ? "" : scheme.toLowerCase(Locale.US);
		if (scheme.startsWith("carddav"))
			return ESyncMode.CardDAV;
		if (scheme.startsWith("caldav"))
			return ESyncMode.CalDAV;
		// This is tested after the DAV prefixes and by substring, so "sftp" or "ftps" also yield
		// FTP, while "webcal" or "https" fall through to HTTP.
		if (scheme.contains("ftp"))
			return ESyncMode.FTP;
		if (scheme.equals("content") || scheme.equals("file"))
			return ESyncMode.File;
		return ESyncMode.HTTP;
	}

	public void OnContinueClickHandler(View view) {
		startActivity(BaseActivityComplexConfig.CreateIntentForNewConfiguration(this, getNonDavProfessionalActivityClass(), getSyncMode(), getUrl(), null, null, null));
		finish();
	}
}
