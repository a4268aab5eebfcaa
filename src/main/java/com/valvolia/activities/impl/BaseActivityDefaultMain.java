/*
 * Serves as the launcher screen and first decides whether to forward. onCreate applies the
 * reduced-feedback extra, enables the log stream and starts the auto sync service. On a fresh
 * start it then hands over to the complex-config list if that start screen is enabled and an
 * active configuration exists. Otherwise it builds the drawer, and the drawer, the options menu
 * and the buttons all route through handleNavigation and the click handlers. Subclasses supply the
 * target activity classes, the dialogs and the sync actions.
 */
package com.valvolia.activities.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.listutils.ListHelper;
import com.messageLog.MyLogger;
import com.valvolia.activities.base.BaseActivityBase;
import com.valvolia.autosync.IIdentifiableDataSource;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.typicaldialog.BaseMainScreenDialogs;
import com.valvolia.logging.BaseLoggerHelper;
import com.valvolia.rating.BaseRatingHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher screen (layout new_normal_main with a navigation drawer): manual import/export, sync all,
 * configuration of planned syncs, settings, manual, support. With the complex-config start screen enabled and
 * an active config it forwards to that list, unless that list sent the user here.
 */
public abstract class BaseActivityDefaultMain extends BaseActivityBase {
	/** Extra whose presence marks that the complex-config list main screen opened this screen; the value is the key. */
	public static final String ORIGIN_IS_COMPLEX_CONFIG_LIST_MAIN = "ORIGIN_IS_COMPLEX_CONFIG_LIST_MAIN";
	/** Boolean extra: switch the app to reduced feedback (fewer dialogs) before anything is shown. */
	public static final String EXTRA_ENABLE_REDUCED_FEEDBACK = "EXTRA_ENABLE_REDUCED_FEEDBACK";

	protected abstract void startAutoSyncService();

	protected abstract BaseLoggerHelper getLogHelper();

	protected abstract BaseMainScreenDialogs getMainScreenDialogs();

	protected abstract BaseRatingHelper getRatingHelper();

	public abstract boolean hasAnyActiveConfigurations();

	protected abstract List<IIdentifiableDataSource> getConfiguredOnlineSources();

	protected abstract Class<? extends BaseActivityComplexConfigListMain> classForComplexConfigStartScreenAcitivty();

	protected abstract Class<?> classForShowManualActivity();

	protected abstract Class<?> classForShowPreferences();

	protected abstract Class<?> classForPlannedSyncsConfigEntry();

	public abstract void OnManualExportButtonClickHandler(View handler);

	public abstract void OnManualImportButtonClickHandler(View handler);

	public abstract void OnCalendarManagementClickHandler(View handler);

	protected abstract void enableReducedFeedbackMode();

	protected abstract void registerForSytemEvents();

	protected abstract boolean shouldComplexConfigStartScreenBeUsed();

	protected abstract boolean shouldLogStreamBeUsed();

	public abstract void ExecuteAllPlannedSyncs();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// This is applied before the dialogs further down, so a start with this extra already gets
		// the reduced behaviour.
		if (intent != null && intent.getBooleanExtra(EXTRA_ENABLE_REDUCED_FEEDBACK, false))
			enableReducedFeedbackMode();

		if (shouldLogStreamBeUsed())
			getLogHelper().EnableWritingPermanentLogStream();
		// A failure to start the service is only logged, so the main screen still opens.
		try {
			startAutoSyncService();
		} catch (Exception e) {
			MyLogger.Log(e, "Could not queue the auto sync service from the main screen.");
		}

		// The complex-config list sets this extra when it opens this screen; without the check the
		// two screens would keep forwarding to each other.
		boolean fromComplexList = intent != null && intent.hasExtra(ORIGIN_IS_COMPLEX_CONFIG_LIST_MAIN);
		// Forwarding happens only on a fresh start. A first launch with the start screen enabled
		// and one active configuration forwards; the same screen recreated after rotation
		// (savedInstanceState not null) stays.
		if (savedInstanceState == null && !fromComplexList && shouldComplexConfigStartScreenBeUsed() && hasAnyActiveConfigurations()) {
			startActivity(new Intent(this, classForComplexConfigStartScreenAcitivty()));
			finish();
			return;
		}

		setContentView(R.layout.new_normal_main);
		initDrawer();
		registerForSytemEvents();

		// The start dialogs, the rating prompt and the permission request run once per fresh
		// start, not on each recreation.
		if (savedInstanceState == null) {
			getMainScreenDialogs().displayMainScreenDialogs();
			getRatingHelper().displayRatingDialogIfNecessary();
			requestPermissions();
		}
	}

	/** Fills the drawer list (id drawer, if it is a ListView) with the items of menu drawer_view. */
	private void initDrawer() {
		View drawer = findViewById(R.id.drawer);
		if (!(drawer instanceof ListView))
			return;
		// A PopupMenu serves only to obtain an empty Menu to inflate drawer_view into; it is never
		// shown.
		final Menu menu = new PopupMenu(this, drawer).getMenu();
		getMenuInflater().inflate(R.menu.drawer_view, menu);
		List<CharSequence> titles = new ArrayList<CharSequence>();
		// Titles keep the menu's order, so a list position equals the menu index that the click
		// listener below looks up.
		for (int i = 0; i < menu.size(); i++)
			titles.add(menu.getItem(i).getTitle());
		ListView list = (ListView) drawer;
		list.setAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The drawer is closed before navigating; without a DrawerLayout this step is
				// skipped.
				View layout = findViewById(R.id.drawer_layout);
				if (layout instanceof DrawerLayout)
					((DrawerLayout) layout).closeDrawers();
				handleNavigation(menu.getItem(position).getItemId());
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.drawer_view, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Ids that handleNavigation does not know fall back to the default menu handling.
		return handleNavigation(item.getItemId()) || super.onOptionsItemSelected(item);
	}

	/** nav_first_fragment: settings, nav_second_fragment: manual, nav_third_fragment: request support (send log). */
	protected boolean handleNavigation(int itemId) {
		// Returns true only for the three known ids, and each handler receives null as its view.
		if (itemId == R.id.nav_first_fragment) {
			OnShowPreferencesClickHandler(null);
		} else if (itemId == R.id.nav_second_fragment) {
			OnShowManualClickHandler(null);
		} else if (itemId == R.id.nav_third_fragment) {
			OnSendLogToDevButtonClickHandler(null);
		} else {
			return false;
		}
		return true;
	}

	/** Sync-all button; without any configured source it explains that first a source must be configured. */
	public void OnSyncAllButtonClickHandler(View view) {
		// Without a configured source there is nothing to sync, so the dialog replaces the sync.
		if (!ListHelper.HasValues(getConfiguredOnlineSources())) {
			getActivityStrategy().displayOKDialog(R.string.DialogWarningNoWebiCalAvailable);
			return;
		}
		ExecuteAllPlannedSyncs();
	}

	/** Planned syncs: without configured sources straight to adding one, else to the list of configurations. */
	public void OnConfigurePlannedSyncsClickHandler(View view) {
		// With sources present this goes to the configuration list, the same as
		// OnShowComplexConfigListClickHandler; otherwise it goes straight to adding one.
		if (ListHelper.HasValues(getConfiguredOnlineSources()))
			OnShowComplexConfigListClickHandler(view);
		else
			startActivity(new Intent(this, classForPlannedSyncsConfigEntry()));
	}

	public void OnAddPlannedSyncClickHandler(View view) {
		startActivity(new Intent(this, classForPlannedSyncsConfigEntry()));
	}

	public void OnShowComplexConfigListClickHandler(View view) {
		startActivity(new Intent(this, classForComplexConfigStartScreenAcitivty()));
	}

	public void OnShowPreferencesClickHandler(View view) {
		startActivity(new Intent(this, classForShowPreferences()));
	}

	public void OnShowManualClickHandler(View view) {
		startActivity(new Intent(this, classForShowManualActivity()));
	}
}
