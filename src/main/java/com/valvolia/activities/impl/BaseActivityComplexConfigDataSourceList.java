/*
 * Drives a guided setup screen that reads guided configuration data from its start intent, loads
 * the data sources found on a server in the background, and lists them for selection. onCreate
 * starts the load task, and its onPostExecute installs the list adapter. continueWithConfiguration
 * later reads the adapter's selected items, compares them with the stored configurations and runs
 * the create task, either directly or from a dialog button when duplicates exist. Both tasks read
 * the same intent extra through getGuidedWebiCalData and report through the activity strategy.
 * After creation the screen closes and, once an OK dialog is acknowledged, the main activity
 * starts in a new task.
 */
package com.valvolia.activities.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.base.NullHelper;
import com.listutils.ArrayHelper;
import com.listutils.ListHelper;
import com.messageLog.MyLogger;
import com.valvolia.activities.base.BaseActivityBaseList;
import com.valvolia.activities.support.AGuidedConfigData;
import com.valvolia.activities.support.ComplexDataSourceLocationLookupResult;
import com.valvolia.activities.support.IDuplicateConfigCheck;
import com.valvolia.activities.support.IOnlineDataCollection;
import com.valvolia.async.BaseAsyncTaskWithProcessBar;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.base.SelectableListAdapter;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.valvolia.userinfo.IApplicationState;
import com.draritra.SingleValueResult;
import com.valretor.StringUtilsNew;
import com.talbenia.webdavbase.WebDavServerCollection;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivityComplexConfigDataSourceList<GD extends AGuidedConfigData<?>, OSD extends IOnlineDataCollection>
				extends BaseActivityBaseList {
	/**
	 * Intent extra key under which createIntent stores the guided data and getGuidedWebiCalData
	 * reads it back; both sides must use this same key.
	 */
	private static final String Guided_ComplexConfig_Data = "Guided_WebiCal_Data";

	/**
	 * Background task that takes the guided data as its single parameter, lets a subclass query
	 * the server through loadDataSourceLocationsFromServer, and fills the list with the sources
	 * found.
	 */
	public abstract class BaseLoadDataSourcesFromServer extends BaseAsyncTaskWithProcessBar<GD, Void, SingleValueResult<ComplexDataSourceLocationLookupResult>> {
		/**
		 * Holds the parameter of the last doInBackground run, and is set even when that parameter
		 * is null.
		 */
		private GD caldavServerBaseData;

		public BaseLoadDataSourcesFromServer(Context activityContext, IApplicationState myAppEvents) {
			super(activityContext, myAppEvents, R.string.WebiCalGuidedCalDAVLoadingCalendars);
		}

		@Override
		protected SingleValueResult<ComplexDataSourceLocationLookupResult> doInBackground(GD... params) {
			// Only the first parameter is used; with none, data is null and the task returns null,
			// which onPostExecute treats as nothing to show, so the existing adapter stays.
			GD data = ArrayHelper.ReturnFirstOrNothing(params);
			this.caldavServerBaseData = data;
			if (data == null) {
				return null;
			}

			return loadDataSourceLocationsFromServer(data);
		}

		protected abstract SingleValueResult<ComplexDataSourceLocationLookupResult> loadDataSourceLocationsFromServer(GD data);

		@Override
		protected void fireApplicationState(ApplicationStateEvent event) {
			getActivityStrategy().fireApplicationState(event);
		}

		@Override
		protected void onPostExecute(SingleValueResult<ComplexDataSourceLocationLookupResult> result) {
			super.onPostExecute(result);
			if (result == null) {
				return;
			}

			List<WebDavServerCollection> found = new ArrayList<WebDavServerCollection>();

			// The error dialog appears only when errors occurred and no data sources came back; a
			// result that has errors but still holds found sources is listed as normal.
			if (result == null || (result.haveErrorsOccured() && (!result.hasValue() || !result.getResult().foundDataSources()))) {
				getActivityStrategy().displayOKDialog(R.string.WebiCAlGuidedCalDAVCalendarListHelpHintError);
			} else {
				// A result without errors but with no found sources shows the no-calendar hint and
				// leaves the list empty.
				if (result.hasValue() && result.getResult().foundDataSources()) {
					found.addAll(result.getResult().getListOfComplexDataSources());
				} else {
					// no calendars found...
					getActivityStrategy().displayOKDialog(R.string.WebiCalGuidedCalDAVCalendarListHelpHintNoCalendar);
				}
			}

			// The adapter is set in every branch past the null check, so a failed or empty lookup
			// replaces the list with an empty one.
			setListAdapter(createAdapter(getActivityContext(), found));
		}

		protected abstract SelectableListAdapter createAdapter(Context context, List<WebDavServerCollection> found);
	}

	/**
	 * Background task that creates one stored configuration per parameter from the guided data;
	 * WADS is the type of one selected data source.
	 */
	public abstract class BaseCreateComplexConfigsInAppDB<WADS> extends BaseAsyncTaskWithProcessBar<WADS, Boolean, Boolean> {
		private GD baseData;

		public BaseCreateComplexConfigsInAppDB(Context activityContext) {
			super(activityContext, R.string.WorkingProcessDialogTitle, R.string.WebiCalGuidedCalDAVCreatingWebiCals);
			// The guided data is read from the intent once, when the task is built, and reused for
			// every parameter.
			baseData = getGuidedWebiCalData();
		}

		/**
		 * Skips with a warning when the guided data or the item is null, and logs rather than
		 * rethrows any exception, so one failing item does not stop the rest of the loop.
		 */
		private void createComplexConfig(WADS found) {
			try {
				if (baseData == null || found == null) {
					MyLogger.Warn("Could not configure Complex Config Data Sourcel als viable data was missing");
					return;
				}

				createComplexConfigInternal(baseData, found);
			} catch (Exception e) {
				MyLogger.Log(e, "Error creating the complex config data source from the guided config.");
			}
		}

		protected abstract void createComplexConfigInternal(GD baseData, WADS found);

		@Override
		protected Boolean doInBackground(WADS... params) {
			try {
				for (WADS selected : params) {
					createComplexConfig(selected);
				}
			} catch (Exception e) {
				MyLogger.Log(e, "Error during configuration of found calendars!");
			}

			// The result depends only on the parameters array via ArrayHelper.HasValues, not on
			// whether each creation succeeded; false skips the finished message below.
			return ArrayHelper.HasValues(params);
		}

		@Override
		protected void fireApplicationState(ApplicationStateEvent event) {
			getActivityStrategy().fireApplicationState(event);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				ApplicationUserInformationEvent event = new ApplicationUserInformationEvent(this, false, getString(R.string.WebiCalGuidedCarlDAVFinished));
				getActivityStrategy().fireApplicationState(event);
			}

			// Handed to executeAndClose; when run it shows the finished dialog, and the inner
			// runnable starts the main activity once that dialog is acknowledged.
			Runnable run = new Runnable() {
				@Override
				public void run() {
					// restart at the main activity in a fresh task
					Runnable move = new Runnable() {
						@Override
						public void run() {
							// create new start intent
							Context activityContext = getActivityContext();
							Intent intent = new Intent(activityContext, getMainActivityClass());
							// NEW_TASK with CLEAR_TOP, plus CLEAR_TASK on API level 11 and above
							// where that flag exists, starts the main activity at the root of a
							// fresh task so the guided screens are not left on the back stack.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							if (Build.VERSION.SDK_INT >= 11) {
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
							}
							activityContext.startActivity(intent);
						}
					};

					getActivityStrategy().displayOKDialog(R.string.GuidedConfigFinishedHint, move);
				}
			};
			executeAndClose(run);
		}
	}

	/**
	 * Builds the intent that starts a concrete subclass with the guided data stored under the
	 * shared extra key; onCreate of the started activity hands that extra to the load task.
	 */
	public static <GD extends AGuidedConfigData<?>, OSD extends IOnlineDataCollection, C extends BaseActivityComplexConfigDataSourceList<GD, OSD>> Intent createIntent(
					Context from,
					Class<C> activityClass,
					GD container) {
		Intent intent = new Intent(from, activityClass);
		intent.putExtra(Guided_ComplexConfig_Data, container);
		return intent;
	}

	protected abstract BaseLoadDataSourcesFromServer getLoadDataSourcesAsyncTask();

	protected abstract <T extends BaseActivityDefaultMain> Class<T> getMainActivityClass();

	/**
	 * Button handler that starts configuration of the selected items; with an empty list it only
	 * shows the no-calendar hint.
	 */
	@SuppressWarnings("unchecked")
	public void continueWithConfiguration(View v) {
		SelectableListAdapter adpater = (SelectableListAdapter) getListAdapter();
		if (adpater.getCount() == 0) {
			// there are no elements
			// helpful that tells the user whats going on
			getActivityStrategy().displayOKDialog(R.string.WebiCalGuidedCalDAVCalendarListHelpHintNoCalendar);
		} else {
			// Now we need to present a background task, that works off all elements the user
			// has selected in order to create the webical config elements
			final List<OSD> selectedCalendars = NullHelper.coalesce(adpater.getSelectedItems(), new ArrayList<OSD>());
			// A null selection becomes an empty list, so the filter and the length comparison
			// below never see null.
			final List<OSD> filteredCalendars = filterDuplicateConfigurations(selectedCalendars);

			final BaseCreateComplexConfigsInAppDB<OSD> configure = getCreateComplexConfigsInAppDBAsyncTask();

			Runnable executeForSelectedRunnable = new Runnable() {
				@Override
				public void run() {
					// The list is turned into an array of the element class the subclass supplies,
					// which execute needs for its OSD varargs.
					configure.execute(ArrayHelper.toArray(getClassOfComplexOnlineDataCollection(), selectedCalendars));
				}
			};
			Runnable executeForFilteredRunnable = new Runnable() {
				@Override
				public void run() {
					configure.execute(ArrayHelper.toArray(getClassOfComplexOnlineDataCollection(), filteredCalendars));
				}
			};

			// Equal lengths mean no selected item matched a stored configuration, so all are
			// created at once. Example: 3 selected with 1 duplicate gives 2 filtered, and the user
			// picks whether to create all 3 or only the 2 new ones.
			if (ListHelper.areEqualLength(selectedCalendars, filteredCalendars)) {
				executeForSelectedRunnable.run();
			} else {
				// present user with new select options that allows the user to choose.

				ApplicationUserInformationEvent dialogEvent = new ApplicationUserInformationEvent(this, true, getString(R.string.DuplicateConfigurationWarning));
				dialogEvent.addDialogButtons(
								DialogHelperNew.buttonGenerator(getString(R.string.DuplicateConfigWarningContinueButton), executeForSelectedRunnable),
								DialogHelperNew.buttonGenerator(getString(R.string.DuplicateConfigWarningIgnoreButton), executeForFilteredRunnable)
								);

				getActivityStrategy().fireApplicationState(dialogEvent);
			}
		}
	}

	protected abstract Class<OSD> getClassOfComplexOnlineDataCollection();

	protected abstract BaseCreateComplexConfigsInAppDB<OSD> getCreateComplexConfigsInAppDBAsyncTask();

	/**
	 * Keeps each selected item whose URL, together with the guided user name, does not match the
	 * URL and user of any stored configuration under StringUtilsNew.EqualsIgnoreCaseAndNull; null
	 * stored entries are skipped. Example: stored (url A, user bob), selected A and B, guided user
	 * bob leaves only B.
	 */
	private List<OSD> filterDuplicateConfigurations(List<OSD> selectedCalendars) {
		List<OSD> filtered = new ArrayList<OSD>();
		if (selectedCalendars == null) {
			return filtered;
		}

		GD baseData = getGuidedWebiCalData();
		List<IDuplicateConfigCheck> allStoredComplexConfigurations = getAllStoredComplexConfigurations();

		selected_loop: for (OSD selected : selectedCalendars) {
			String selectedUrl = selected.getURL();
			// The user name is the same for every item and comes from the intent data, which must
			// be present here or this call fails.
			String baseUser = baseData.getUsername();

			for (IDuplicateConfigCheck cfg : allStoredComplexConfigurations) {
				if (cfg == null) {
					continue;
				}

				String storedUrl = cfg.getURL();
				String storedUser = cfg.getUsername();

				if (StringUtilsNew.EqualsIgnoreCaseAndNull(storedUrl, selectedUrl)
								&&
								StringUtilsNew.EqualsIgnoreCaseAndNull(baseUser, storedUser)) {
					// equal, so we have a duplicate.
					continue selected_loop;
				}
			}

			// we went through all stored configurations and it did not match, so add it to the
			// filtered list.
			filtered.add(selected);
		}

		return filtered;
	}

	private GD getGuidedWebiCalData() {
		// Unchecked cast of the intent extra; it returns null when the activity was started
		// without that extra.
		return (GD) getIntent().getSerializableExtra(Guided_ComplexConfig_Data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.string.ListEmptyCalDAVCalendar);

		setContentView(R.layout.new_webical_guided_caldav_calendar_list);

		// load list of possible webicals from server
		getLoadDataSourcesAsyncTask().execute(getGuidedWebiCalData());
	}

	protected abstract List<IDuplicateConfigCheck> getAllStoredComplexConfigurations();

}
