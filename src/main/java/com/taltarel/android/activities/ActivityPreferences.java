/*
 * Builds the app's preference screens from R.xml.preferences, then adds entries computed at
 * runtime: the version title, the list of import target accounts, and click handlers. Sections
 * that need an Android permission (calendar, Wi-Fi, notifications, device id) do not fill
 * themselves on click. Instead they start ActivityPermissionGranting with one shared request code,
 * and onActivityResult reads the returned permission category to pick the fill method to run. The
 * calendar and Wi-Fi screens are cleared and rebuilt on each successful grant. Clicking the
 * version entry seven times re-adds a debug screen that is removed at startup, and leaving the
 * activity schedules a backup.
 */
package com.taltarel.android.activities;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.listutils.ArrayHelper;
import com.listutils.ListHelper;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.notifications.ENotificationChannels;
import com.valvolia.permissions.EPermissionCategory;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.valvolia.wifi.WifiSSIDNotification;
import com.valretor.StringUtilsNew;
import com.taltarel.android.activities.support.ActivityPreferenceBase;
import com.taltarel.android.activitiesnew.ActivityChangelog;
import com.taltarel.android.activitiesnew.ActivityPermissionGranting;
import com.taltarel.android.androidaccounts.AndroidAccountManagement;
import com.taltarel.android.androidaccounts.BaseAccountIdentifier;
import com.taltarel.android.androidaccounts.PreferenceAccountHelper;
import com.taltarel.android.androidnotifications.ConSyncAndroidNotificationHelper_Post26;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.backup.AppBackupAgent;
import com.taltarel.android.calendar.CalendarAccess;
import com.taltarel.android.calendar.base.AndroidCalendar;
import com.taltarel.android.displayuserinfos.DisplayHelper;
import com.taltarel.android.displayuserinfos.DisplayHints;
import com.taltarel.android.library.R;
import com.taltarel.android.networksupport.WifiHelper;
import com.taltarel.helper.AsyncTaskWithProcessBar;
import com.taltarel.licensing.LicenseHelper;
import com.taltarel.licensing.Licensing;

import java.util.ArrayList;
import java.util.List;

/*
 * this actvitiy handles the preferences graphics and data processing
 * 
 */
public class ActivityPreferences extends ActivityPreferenceBase {

	/**
	 * All four permission-granting launches share this code. The category extra in the result, not
	 * the code, tells them apart.
	 */
	private final int ACTIVITY_REQUEST_CODE_PERMISSION_GRANTING = 13247;
	/**
	 * Counts clicks on the version entry over the activity's lifetime. Nothing here resets it, so
	 * it keeps rising past 7.
	 */
	private int versionClickCount = 0;
	/**
	 * Holds the debug screen after it is removed from the tree, so it can be added back later.
	 * Once removed, findPreference no longer returns it.
	 */
	private Preference hiddenDebugPreferenceScreen; // the screen which contains
													// hidden debug options
	private PreferenceScreen calendarScreen; // the screen which allows dynamic
												// calendar creation
	private PreferenceScreen wifiSceen; // the screen which allows dynamic data
										// connection adding for autosync

	private void createDynamicPreferenceItems() {
		try {
			// The title has the form "Version: <version name> Build: <version code>", taken from
			// the app settings.
			String version = "Version: "
					+ AppState.getInstance().getSettings().GetAppVersion()
					+ " Build: "
					+ AppState.getInstance().getSettings().GetAppVersionCode();
			findPreference("appVersion").setTitle(version);

			// The title and the account list share this try block, so an error while building the
			// title skips filling the account list.
			fillLocalImportAccountList();
		} catch (Exception ex) {
			MyLogger.Log(ex, "Error filling dynamic preferences!");
		}
	}

	/*
	 * This method fills the list of address book accounts that local file
	 * imports can target.
	 */
	private void fillLocalImportAccountList() {
		try {
			BaseAccountIdentifier[] availableContactAccounts = AndroidAccountManagement
					.ReadUsedAccountFromContactDatabase(false);

			// Remove all accounts that are not writable or that are local
			// accounts!
			List<BaseAccountIdentifier> localAccoutsToRemove = new ArrayList<BaseAccountIdentifier>();
			// Read-only accounts and local accounts are dropped. Only writable, non-local accounts
			// are offered as import targets.
			for (BaseAccountIdentifier curAccount : availableContactAccounts) {
				if (curAccount.isWritable() == false)
					localAccoutsToRemove.add(curAccount);
				else if (curAccount.isLocalAccount())
					localAccoutsToRemove.add(curAccount);
			}

			availableContactAccounts = ArrayHelper.removeIfPresent(
					availableContactAccounts,
					localAccoutsToRemove
							.toArray(new BaseAccountIdentifier[localAccoutsToRemove
									.size()]));

			boolean existAccountToImportContactTo = ArrayHelper.HasValues(availableContactAccounts);
			if (existAccountToImportContactTo == true) {
				// Slot 0 is reserved for the local-only address book. For 3 usable accounts, both
				// arrays hold 4 entries: index 0 is local, and indices 1 to 3 are the accounts.
				int elementAmount = availableContactAccounts.length + 1;
				CharSequence[] entries_array = new CharSequence[elementAmount];
				CharSequence[] entryValue_array = new CharSequence[availableContactAccounts.length + 1];

				entries_array[0] = DisplayHelper.HELPER
						.GetStringForId(R.string.GenericLocalAdressbook);
				entryValue_array[0] = PreferenceAccountHelper
						.localOnlyAccountPreferenceListID();

				// index runs from 1 to elementAmount and writes to index-1, so it covers every
				// slot from 0 to elementAmount-1. Slots still unset become empty strings before
				// the accounts are written.
				for (int index = 1; index <= elementAmount; index++) {
					if (entries_array[index - 1] == null)
						entries_array[index - 1] = "";

					if (entryValue_array[index - 1] == null)
						entryValue_array[index - 1] = "";
				}

				// The account at position counter goes to slot counter+1, after the local entry.
				// Its label is the name and type joined by a space, and its value is the id the
				// list preference stores.
				for (int counter = 0; counter < availableContactAccounts.length; counter++) {
					entries_array[counter + 1] =
							availableContactAccounts[counter].getAccountName()
									+ " "
									+ availableContactAccounts[counter]
											.getAccountType();
					entryValue_array[counter + 1] = PreferenceAccountHelper
							.ConvertAccountToPreferenceListId(availableContactAccounts[counter]);
				}

				// This second pass replaces any null returned by the id conversion with an empty
				// string, so the ListPreference gets no null labels or values.
				for (int index = 1; index <= elementAmount; index++) {
					if (entries_array[index - 1] == null)
						entries_array[index - 1] = "";

					if (entryValue_array[index - 1] == null)
						entryValue_array[index - 1] = "";
				}

				// Labels and values share indices, so choosing entries_array[i] stores
				// entryValue_array[i].
				ListPreference list = (ListPreference) findPreference("accountListForLocalImport");
				list.setEntryValues(entryValue_array);
				list.setEntries(entries_array);
			} else {
				// With no usable account, the list still gets the local-only entry as its single
				// choice.
				MyLogger.Log(MessageType.Warn,
						"Did not find any active account!");

				CharSequence[] entries_array = new CharSequence[1];
				CharSequence[] entryValue_array = new CharSequence[1];

				entries_array[0] = DisplayHelper.HELPER
						.GetStringForId(R.string.GenericLocalAdressbook);
				entryValue_array[0] = PreferenceAccountHelper
						.localOnlyAccountPreferenceListID();

				ListPreference list = (ListPreference) findPreference("accountListForLocalImport");
				list.setEntryValues(entryValue_array);
				list.setEntries(entries_array);
			}
		} catch (Exception ex) {
			MyLogger.Log(ex, "Error filling accounts list!");
		}
	}

	private void fillChooseWifiPreferenceScreen() {
		// Old entries are cleared first, because this runs again after every successful Wi-Fi
		// permission grant.
		this.wifiSceen.removeAll();

		DisplayHints hints = new DisplayHints();
		Preference initialHint = new Preference(this);
		initialHint.setSummary(DisplayHelper.HELPER
				.GetStringForId(R.string.PreferenceWifiSSIDConfigurationHint));
		wifiSceen.addPreference(initialHint);

		hints.DisplayAndroid8AndLaterCoarseLocationPermissionHint();

		List<String> currentlyConfigured = AppState.getInstance().getSettings()
				.getUseAutoSyncOnlySpecificWIFI();

		// This list stays empty when Wi-Fi is off. In that case only the SSIDs already configured
		// are listed.
		List<String> identifiedWifiSSID = new ArrayList<String>();
		if (WifiHelper.HELPER.getWifiEnabled()) {
			DisplayHints
					.DisplayToast(DisplayHelper.HELPER
							.GetStringForId(R.string.HintSearchingWifiNetworks));
			identifiedWifiSSID = WifiHelper.HELPER.getAllWifiSSIDVisible();
			if (!ListHelper.HasValues(identifiedWifiSSID))
				DisplayHints
						.DisplayToast(DisplayHelper.HELPER
								.GetStringForId(R.string.HintFailedToSearchWifiNetworks));
		} else
			DisplayHints
					.DisplayToast(DisplayHelper.HELPER
							.GetStringForId(R.string.HintWifiDisabledSearchWifiNetworks));

		// Inform the user about WIFI SSID issues if necessary
		WifiHelper.HELPER
				.notifyUserAboutWIFISSIDIssuesIfNecessary(WifiSSIDNotification.ConfigurationMode);

		// The lists are merged without duplicates, so a configured network that is out of range
		// still appears and can be unchecked.
		List<String> entriesToDisplay = ListHelper.CombineListsDistinct(
				currentlyConfigured, identifiedWifiSSID);

		for (String current : entriesToDisplay) {
			// This final copy is captured by the listener below, so each checkbox adds or removes
			// its own SSID.
			final String eachSsid = current;
			CheckBoxPreference currentPref = new CheckBoxPreference(this);
			currentPref.setTitle(current);
			currentPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

				@Override
				public boolean onPreferenceChange(Preference changedPreference, Object newValue) {
					// The auto-sync SSID list is updated through WifiHelper at the moment of the
					// change. Returning true lets the checkbox take the new state.
					if (newValue instanceof Boolean) {
						boolean valueToSet = ((Boolean) newValue).booleanValue();
						if (valueToSet == true)
							WifiHelper.HELPER
									.addConfiguredWifiSSIDForAutoSync(eachSsid);
						else
							WifiHelper.HELPER
									.removeConfiguredWifiSSIDForAutoSync(eachSsid);
					}

					return true;
				}
			});

			// Surrounding quotes are stripped before the match. A scan result reported as "Home"
			// in quotes is checked if Home is configured.
			boolean shouldBeSelected = currentlyConfigured
					.contains(StringUtilsNew.RemoveSurroundingQuotes(eachSsid));
			currentPref.setChecked(shouldBeSelected);
			currentPref.setDefaultValue(shouldBeSelected);
			wifiSceen.addPreference(currentPref);
		}
	}

	/**
	 * Clicking only starts the Wi-Fi permission request. The screen's contents are built in
	 * fillChooseWifiPreferenceScreen after a granted result comes back.
	 */
	private void initChooseWifiPreference() {
		final Activity preferences = this;

		// get the wifi section
		wifiSceen = (PreferenceScreen) findPreference("specificWifiNetworksOnly");
		wifiSceen
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						// Start the permission grant activity
						Activity sourceActivity = preferences;
						sourceActivity
								.startActivityForResult(
										ActivityPermissionGranting
												.CreateIntent(
														sourceActivity,
														EPermissionCategory.Wifi),
										ACTIVITY_REQUEST_CODE_PERMISSION_GRANTING);

						return true;
					}
				});
	}

	/**
	 * Clicking asks for the Notifications permission category. configureNotificationChannels runs
	 * only after a granted result.
	 */
	private void initConfigureNotificationsPreference() {
		final Activity preferences = this;

		PreferenceScreen notifcationPreferenceScreen = (PreferenceScreen) findPreference("notificationPreferenceScreen");
		notifcationPreferenceScreen
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						// Start the permission grant activity
						Activity sourceActivity = preferences;
						sourceActivity
								.startActivityForResult(
										ActivityPermissionGranting
												.CreateIntent(
														sourceActivity,
														EPermissionCategory.Notifications),
										ACTIVITY_REQUEST_CODE_PERMISSION_GRANTING);

						return true;
					}
				});
	}

	private void configureNotificationChannels() {
		PreferenceScreen notifcationPreferenceScreen = (PreferenceScreen) findPreference("notificationPreferenceScreen");
		// Returns quietly if either screen is missing from the loaded XML.
		if (notifcationPreferenceScreen == null)
			return;

		PreferenceScreen specific_prefs = (PreferenceScreen) findPreference("notificationChannelPreferenceScreen");
		if (specific_prefs == null)
			return;

		if (!ConSyncAndroidNotificationHelper_Post26.isSupported()) {
			// Hide this feature, as we are not able to configure the
			// notification channel
			notifcationPreferenceScreen.removePreference(specific_prefs);
			return;
		}

		// On API 26 and later, these per-type notification toggles are removed, and only the
		// channel entries below stay in the screen.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String[] keys_to_remove = ArrayHelper
					.<String> toArray(
							"SilentNotifcations",
							"DisplayNormalSyncOperationsAdNotifications",
							"DisplayAutoSyncSyncOperationsAdNotifications",
							"DisplayIssueSyncOperationsAdNotifications",
							"DisplaySecuritySyncOperationsAdNotifications");

			for (String key : keys_to_remove) {
				Preference notifications = findPreference(key);
				if (notifications != null)
					notifcationPreferenceScreen.removePreference(notifications);
			}
		}

		// add channels to fill the preference values
		final ConSyncAndroidNotificationHelper_Post26 note = new ConSyncAndroidNotificationHelper_Post26();
		// The channels are created before any click handler below can open their settings, so the
		// system page has a channel to show.
		note.CreateNotificationChannels();

		// IMPORTANT: Use the specific preferences of the specific preference
		// screen object!!

		Preference preference = specific_prefs
				.findPreference("notificationChannelPreference_SECURITY");
		// Each of the four channel entries opens the system UI for one ENotificationChannels
		// value. Returning false leaves the click unconsumed for the preference's own handling.
		preference
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference clickedPreference) {
						note.openChannelManagementUI(ENotificationChannels.Security);

						return false;
					}
				});

		preference = specific_prefs
				.findPreference("notificationChannelPreference_ISSUE");
		preference
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference clickedPreference) {
						note.openChannelManagementUI(ENotificationChannels.Issues);

						return false;
					}
				});

		preference = specific_prefs
				.findPreference("notificationChannelPreference_AUTOSYNC");
		preference
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference clickedPreference) {
						note.openChannelManagementUI(ENotificationChannels.Autosync);

						return false;
					}
				});

		preference = specific_prefs
				.findPreference("notificationChannelPreference_SYNCOPERATIONS");
		preference
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference clickedPreference) {
						note.openChannelManagementUI(ENotificationChannels.InternalOperations);

						return false;
					}
				});
	}

	private void fillDeviceCalendarSelectionHandling() {
		// This runs from onActivityResult after the calendar permission is granted, so the
		// calendars can be read here.
		ArrayList<AndroidCalendar> allCalendars = CalendarAccess
				.ReadAvailableCalendars(false);
		calendarScreen.removeAll(); // refilled after each grant, as the Wi-Fi screen
		// Every checkbox is collected so that a change can clear all the others, which makes the
		// list behave as a single choice.
		final List<CheckBoxPreference> allCheckBoxes = new ArrayList<CheckBoxPreference>();

		for (AndroidCalendar eachCal : allCalendars) {
			final AndroidCalendar eachCalendar = eachCal;
			CheckBoxPreference currentPref = new CheckBoxPreference(this);
			allCheckBoxes.add(currentPref);
			currentPref.setTitle(eachCalendar.getName());
			currentPref
					.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

						@Override
						public boolean onPreferenceChange(Preference changedPreference,
								Object newValue) {
							if (newValue instanceof Boolean) {
								boolean valueToSet = ((Boolean) newValue)
										.booleanValue();

								// remove the previous checked ones!
								for (CheckBoxPreference eachPref : allCheckBoxes)
									eachPref.setChecked(false);

								// All boxes were just cleared, so returning true lets only the
								// changed box take its new value. Unchecking stores -1 instead of
								// a calendar id.
								if (valueToSet == true)
									AppState.getInstance()
											.getSettings()
											.setSelectedCalendarIDForEventCreation(
													eachCalendar.getId());
								else
									AppState.getInstance()
											.getSettings()
											.setSelectedCalendarIDForEventCreation(
													-1);
							}

							return true;
						}
					});

			// A box starts checked only when its calendar id equals the stored id.
			long idForCreation = AppState.getInstance().getSettings()
					.getSelectedCalendarIDForEventCreation();
			boolean shouldBeSelected = false;
			if (eachCalendar.getId() == idForCreation)
				shouldBeSelected = true;

			currentPref.setChecked(shouldBeSelected);
			currentPref.setDefaultValue(shouldBeSelected);
			calendarScreen.addPreference(currentPref);
		}
	}

	/**
	 * Clicking only asks for the Calendar permission category. The screen is filled by
	 * fillDeviceCalendarSelectionHandling after a granted result.
	 */
	private void initDeviceCalendarSelectionHandling() {
		final Activity preferences = this;

		// get the calendar section
		calendarScreen = (PreferenceScreen) findPreference("createAppointmentsForEventsPrefScreen");
		// Start the android permission asking activity!
		// add calendar adding event!
		calendarScreen
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						// Start the permission grant activity
						Activity sourceActivity = preferences;
						sourceActivity
								.startActivityForResult(
										ActivityPermissionGranting
												.CreateIntent(
														sourceActivity,
														EPermissionCategory.Calendar),
										ACTIVITY_REQUEST_CODE_PERMISSION_GRANTING);

						return true;
					}
				});
	}

	private void fillDeviceIDInformation() {
		// The id is read outside the try block below, so an error here is not caught by that
		// block's logging.
		String deviceIdAsString = LicenseHelper.CHECK.GetIdForManualLicensing();

		try {
			String msgData = DisplayHelper.HELPER
					.GetStringForId(
							R.string.PreferencesInformationsDeviceIDDialogText,
							deviceIdAsString);
			DisplayHints hints = new DisplayHints();

			// The dialog and the clipboard copy both use the same id string.
			hints.DisplayOKDialog(msgData);

			// Add the text to the clipboard
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				ClipboardManager clipboard = (ClipboardManager) AppState
						.getInstance()
						.getRunningState()
						.getApplicationContext()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// The id is used as both the label and the text of the clip.
				android.content.ClipData clip = android.content.ClipData
						.newPlainText(deviceIdAsString, deviceIdAsString);
				clipboard.setPrimaryClip(clip);
			} else {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getApplicationContext()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(deviceIdAsString);
			}

			// Display a hint that the content was added to the clipboard
			String hintMsg = AppState.getInstance().getRunningState()
					.getApplicationContext()
					.getString(R.string.CopiedDeviceIdToClipboard);
			DisplayHints.DisplayToast(hintMsg);
		} catch (Exception ex) {
			MyLogger.Log(ex, "error  copy device id");
		}
	}

	/**
	 * As with the other sections, clicking only requests the License category. The dialog and the
	 * copy happen in fillDeviceIDInformation after a granted result.
	 */
	private void initDeviceIDHandling() {
		final Activity preferences = this;

		// add hining what to do!
		Preference deviceIdDisplay = findPreference("displayDeviceID");
		deviceIdDisplay
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						// Start the permission grant activity
						Activity sourceActivity = preferences;
						sourceActivity
								.startActivityForResult(
										ActivityPermissionGranting
												.CreateIntent(
														sourceActivity,
														EPermissionCategory.License),
										ACTIVITY_REQUEST_CODE_PERMISSION_GRANTING);

						return true;
					}
				});
	}

	/**
	 * Removes the debug screen at startup, but the field keeps a reference so UnHideDebugScreen
	 * can add it back.
	 */
	private void InitHiddenDebugScreen() {
		hiddenDebugPreferenceScreen = (Preference) findPreference("HiddenOptionsPreferenceScreen");
		// Remove the default available debug options!
		getPreferenceScreen().removePreference(hiddenDebugPreferenceScreen);

		// Register a click handler!
		Preference versionInfo = (Preference) findPreference("appVersion");
		versionInfo
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						// Every click opens the changelog. From the 7th click on, the debug screen
						// is also requested; clicks 1 to 6 only show the changelog.
						ActivityPreferences.this.versionClickCount++;
						if (versionClickCount >= 7)
							UnHideDebugScreen();
						Intent intent = new Intent(getBaseContext(),
								ActivityChangelog.class);
						ActivityPreferences.this.startActivity(intent);
						return false;
					}
				});
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			if (requestCode == ACTIVITY_REQUEST_CODE_PERMISSION_GRANTING) {
				// The code must be RESULT_OK and the extra must be true. If the extra is absent,
				// unboxing it throws, and the catch below logs the exception.
				if (resultCode == Activity.RESULT_OK
						&& (Boolean) data
								.getSerializableExtra("Extra_AreRelevantPermissionsGranted"))
				{
					// Permissions granted! Do what ever is necessary!
					final EPermissionCategory permissionCategory = (EPermissionCategory) data
							.getSerializableExtra("Extra_PreemtivePermissionCheck");
					// The category returned by the granting activity selects which section to
					// fill. That filling runs in onPostExecute, on the main thread.
					new AsyncTask<Void, Void, Void>() {

						// Nothing is done off the main thread. The task only delays the switch
						// until onPostExecute.
						@Override
						protected Void doInBackground(Void... params) {
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							// Each case matches the category that one of the init methods passed
							// when it started the granting activity.
							switch (permissionCategory) {
							case Calendar:
								fillDeviceCalendarSelectionHandling();
								break;
							case Notifications:
								configureNotificationChannels();
								break;
							case Wifi:
								fillChooseWifiPreferenceScreen();
								break;
							case License:
								fillDeviceIDInformation();
								break;
							default:
								break;
							}
						}

					}.execute();

				} else {
					// user does not grant it!
					ApplicationUserInformationEvent hintInformation = new ApplicationUserInformationEvent(
							this,
							true,
							DisplayHelper.HELPER
									.GetStringForId(R.string.PermissionJustificationDeclineHint));
					// A refused or cancelled request fills nothing. It sends a user hint through
					// the app events instead.
					AppState.getInstance().getAppEvents()
							.fireUserInformation(hintInformation);
				}
			}
		} catch (Exception ex) {
			MyLogger.Log(ex,
					"Error recorgnized with activity result parsing at the preferences.");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			// Steps:
			// 1.) Load all settings from preferences file (manual defined via
			// preference resource xxx.xml file)
			// 2.) Fill dynamic accessible accounts
			// 3.) Execute click handling for specific items
			super.onCreate(savedInstanceState);
			// The XML must be loaded first, because every init method below looks up preferences
			// by key in it.
			addPreferencesFromResource(R.xml.preferences);

			// As soon as the user clicks on the item, then ask for his
			// permission!
			initDeviceCalendarSelectionHandling();
			// The calendar click handler is registered before the dynamic items, because that
			// section is looked up and wired independently of the version and account entries.
			createDynamicPreferenceItems();
			initDeviceIDHandling();
			initConfigureNotificationsPreference();
			RegisterClickHandler();
			// Runs after the version title is set. From here, every new start of the activity
			// hides the debug screen until the version entry has been clicked seven times.
			InitHiddenDebugScreen();
			initChooseWifiPreference();

			MyLogger.Log(MessageType.Debug,
					"Started display preferences icals activity!");
		} catch (Exception ex) {
			MyLogger.Log(ex, "Error executin on create at preferences!");
		}
	}

	@Override
	public void onDestroy() {
		// Schedule a backup of the changes made in the preferences.
		AppBackupAgent.getInstance().sheduleChangesForBackup();

		super.onDestroy();
	}

	private void RegisterClickHandler() {
		Preference licensinInfo = (Preference) findPreference("LicenseStatusInfo");
		licensinInfo
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						// The license status text is built by an async task that shows a progress
						// bar, then displayed in a dialog.
						InitAndPrepareLicenseOverview initializator = new InitAndPrepareLicenseOverview(
								preference.getContext());
						initializator.execute();

						return false;
					}
				});

		Preference widiPreference = (Preference) findPreference("ConfigureWidiSSIDFeatures");
		// This entry may be missing from the XML, so it is null-checked, unlike the license entry
		// above.
		if (widiPreference != null) {
			widiPreference
					.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
						@Override
						public boolean onPreferenceClick(
								Preference preference) {
							// Only the SSID of the network currently connected is added. A null or
							// empty SSID shows a not-found toast instead.
							String ssidName = WifiHelper.HELPER
									.getSSIDOfCurrentlyConnectedWIFI();
							if (!StringUtilsNew.IsNullOrEmpty(ssidName)) {
								WifiHelper.HELPER
										.addConfiguredWifiSSIDForAutoSync(ssidName);
								DisplayHints
										.DisplayToast(String
												.format(DisplayHelper.HELPER
														.GetStringForId(R.string.SpecifiWifiNetworkSetTo),
														ssidName));
							} else {
								DisplayHints.DisplayToast(
										R.string.WifiNetworkNotFound,
										new String[0]);
							}

							return false;
						}
					});
		}
	}

	/**
	 * The findPreference check keeps the screen from being added twice: after the 7th click it is
	 * already present, and later clicks add nothing.
	 */
	private void UnHideDebugScreen() {
		// Activate the debug screen!

		if (findPreference("HiddenOptionsPreferenceScreen") == null)
			getPreferenceScreen().addPreference(hiddenDebugPreferenceScreen);
	}

	/**
	 * This async task generates the license status text while showing a
	 * progress bar and displays it in a dialog afterwards.
	 */
	public class InitAndPrepareLicenseOverview extends
			AsyncTaskWithProcessBar<Void, Void, String> {

		/**
		 * Passes the in-progress header and text string ids to the progress-bar base class.
		 */
		public InitAndPrepareLicenseOverview(Context context) {
			super(context, R.string.LicenseStateInProgressHeader,
					R.string.LicenseStateInProgressText);
		}

		@Override
		protected String doInBackground(Void... params) {
			// Builds a new Licensing object on each run and returns the status text it generates.
			return (new Licensing()).generateLicenseStatusText();
		}

		@Override
		protected void onPostExecute(String result) {
			// The base class's onPostExecute runs before the status text is shown in an OK dialog.
			super.onPostExecute(result);
			(new DisplayHints()).DisplayOKDialog(result);
		}
	}
}
