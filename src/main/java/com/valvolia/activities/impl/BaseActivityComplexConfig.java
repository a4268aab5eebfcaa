/*
 * Drives the editor screen for one sync configuration. onCreate either loads the configuration
 * handed over by CreateIntent or takes defaults from the extras of
 * CreateIntentForNewConfiguration. It then fills every field and spinner through bindTo and hides
 * the views the sync mode does not use. Saving reads the form back with bindFrom into a new C
 * built by finalizeBindingFrom, warns about a duplicate URL and user for new configurations, and
 * lets the subclass validate and store the result. The mode from getESyncMode steers the protocol
 * list, the sync directions and the visible views throughout.
 */
package com.valvolia.activities.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.base.NullHelper;
import com.base.Optional;
import com.draritra.DatabaseId;
import com.messageLog.MyLogger;
import com.valretor.StringUtilsNew;
import com.valvolia.activities.base.BaseActivityBase;
import com.valvolia.activities.datatypes.ConfigWorkWeek;
import com.valvolia.activities.datatypes.EAutoSyncInterval;
import com.valvolia.activities.datatypes.EComplexConfigActive;
import com.valvolia.activities.datatypes.ECustomWorkWeek;
import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.activities.datatypes.ESyncTimerangeFrom;
import com.valvolia.activities.datatypes.ESyncTimerangeTo;
import com.valvolia.activities.datatypes.EWebDavProvider;
import com.valvolia.activities.support.IComplexConfig;
import com.valvolia.activities.support.IDuplicateConfigCheck;
import com.valvolia.calendarcontactsyncui.ClientCertificateSelector;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.calendarcontactsyncui.spinner.BaseSpinnerHelper;
import com.valvolia.calendarcontactsyncui.spinner.DisplayDetailedEnum;
import com.valvolia.calendarcontactsyncui.spinner.DisplayEnum;
import com.valvolia.calendarcontactsyncui.spinner.EProtocolMode;
import com.valvolia.calendarcontactsyncui.spinner.SimpleDetailedEnumSpinnerAdapter;
import com.valvolia.calendarcontactsyncui.spinner.SimpleEnumSpinnerAdapter;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The full ("professional") editor of one sync configuration (layout
 * new_webical_non_caldav_guided_final_configuration), for a new configuration (mode, URL and credentials
 * handed over by the guided screens) or an existing one (CreateIntent). C config, A device data storage,
 * P CalDAV/CardDAV provider enum.
 */
public abstract class BaseActivityComplexConfig<C extends IComplexConfig<P, A>, A, P extends Enum<P> & DisplayEnum> extends BaseActivityBase {
	/**
	 * The presence of this extra switches onCreate from the new-configuration path to the edit
	 * path.
	 */
	private static final String EXTRA_CONFIG = "ComplexConfigToEdit";
	/**
	 * These package-visible keys are also read by BaseActivityComplexConfigFolderFileList, which
	 * receives the same extras and passes them on to this screen.
	 */
	static final String EXTRA_MODE = "ComplexConfigSyncMode";
	static final String EXTRA_URL = "ComplexConfigUrl";
	static final String EXTRA_USER = "ComplexConfigUser";
	static final String EXTRA_PASSWORD = "ComplexConfigPassword";
	static final String EXTRA_PROVIDER = "ComplexConfigProvider";

	/** Opens the editor for an existing configuration, or prefilled from a copy whose database id was reset. */
	public static <C extends IComplexConfig<?, ?> & Serializable> Intent CreateIntent(Context context, C config, Class<? extends BaseActivityComplexConfig<?, ?, ?>> activityClass) {
		// The configuration travels as a Serializable extra and is read back by
		// syncConfigDataStorageTarget with an unchecked cast.
		Intent intent = new Intent(context, activityClass);
		intent.putExtra(EXTRA_CONFIG, config);
		return intent;
	}

	/** Opens the editor for a new configuration, prefilled with what the guided screens collected (each may be null). */
	public static Intent CreateIntentForNewConfiguration(Context context, Class<?> activityClass, ESyncMode mode, String url, String user, String password, Serializable provider) {
		// Null values are stored as they are, and each reader falls back on its own: getESyncMode
		// to HTTP, defaultName to an empty name, writeField to an empty field.
		Intent intent = new Intent(context, activityClass);
		intent.putExtra(EXTRA_MODE, mode);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_USER, user);
		intent.putExtra(EXTRA_PASSWORD, password);
		intent.putExtra(EXTRA_PROVIDER, provider);
		return intent;
	}

	protected abstract void bindSpecificTo(C config);

	/** Ids of further views to hide for this configuration. */
	protected abstract List<Integer> customFillHideViewsInformationExtensions(ESyncMode currentTypeOfConfigToCreate);

	/**
	 * Builds a C from the form values; bindFrom then sets the work week on the returned object,
	 * because this method receives none.
	 */
	protected abstract C finalizeBindingFrom(String configName, String url, String userName, String password, String clientCertAlias,
			ESyncDirection syncDirection, EWebDavProvider webDavProvider, EAutoSyncInterval syncInterval, boolean enabled, P provider);

	/**
	 * Used only by hasDuplicate, where a null list means no duplicate.
	 */
	protected abstract List<C> getAllConfigurations();

	protected abstract Class<P> getCalDAVOrCardDAVProviderEnumClass();

	/** Last check (and preparation, e.g. creating the data storage) before storing; false stops the save. */
	protected abstract boolean preUpdateOrCreate(C config);

	/**
	 * Receives null for a new configuration, and also when the stored one has no assigned storage.
	 */
	protected abstract void spinnerTargetCalendarPrepare(A assignedStorage);

	protected abstract DatabaseId storeNewConfiguration(C config);

	protected abstract void updateExistingConfiguration(C config);

	public abstract void testConfiguration(View view);

	/** The configuration handed over with CreateIntent, or null. */
	@SuppressWarnings("unchecked")
	public C syncConfigDataStorageTarget() {
		// Read from the intent again on every call, so isUpdateConfiguration and getESyncMode see
		// the configuration as it was handed over, not what has been typed since.
		return (C) getIntent().getSerializableExtra(EXTRA_CONFIG);
	}

	/** An existing, stored configuration is edited (a handed-over copy without database id is a new one). */
	public boolean isUpdateConfiguration() {
		C config = syncConfigDataStorageTarget();
		// A handed-over copy whose database id is undefined counts as new, so it goes through the
		// duplicate check and is stored rather than updated.
		return config != null && DatabaseId.isDefined(config.getDatabaseId());
	}

	public boolean isNewConfiguration() {
		return !isUpdateConfiguration();
	}

	public ESyncMode getESyncMode() {
		C config = syncConfigDataStorageTarget();
		// The stored configuration's connection type wins over the extra. Anything that is not an
		// ESyncMode, including a missing extra, falls back to HTTP.
		Object mode = config != null ? config.getConnectionType() : getIntent().getSerializableExtra(EXTRA_MODE);
		return mode instanceof ESyncMode ? (ESyncMode) mode : ESyncMode.HTTP;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_webical_non_caldav_guided_final_configuration);
		C config = syncConfigDataStorageTarget();
		ESyncMode mode = getESyncMode();
		if (config != null) {
			// Every active state other than NotActive, null included, ticks the active check box.
			bindTo(config.getConfigName(), config.getURL(), config.getUsername(), config.getPassword(), config.getClientCeritifcateAlias(),
					config.getSyncDirection(), config.getWebDavProvider(), config.getCustomSyncIntervall(), config.getActive() != EComplexConfigActive.NotActive,
					config.getCalDavOrCardDAVProvider(), config.getWorkWeekConfig());
			Optional<A> storage = config.getAssignedDataStorage();
			// An absent Optional and a null Optional both pass null to the subclass.
			spinnerTargetCalendarPrepare(storage != null && storage.isPresent() ? storage.get() : null);
			bindSpecificTo(config);
		} else {
			Intent intent = getIntent();
			// The provider extra is taken only if it is an instance of this app's provider enum.
			// An unrelated Serializable or a missing extra yields null, so no provider selection
			// is set.
			P provider = getCalDAVOrCardDAVProviderEnumClass().isInstance(intent.getSerializableExtra(EXTRA_PROVIDER))
					? getCalDAVOrCardDAVProviderEnumClass().cast(intent.getSerializableExtra(EXTRA_PROVIDER)) : null;
			String url = intent.getStringExtra(EXTRA_URL);
			// Certificate, direction and WebDAV provider are null, so those spinners keep their
			// initial position; a new configuration starts enabled and with the default work week.
			bindTo(defaultName(url), url, intent.getStringExtra(EXTRA_USER), intent.getStringExtra(EXTRA_PASSWORD), null,
					null, null, EAutoSyncInterval.UseGlobalSetting, true, provider, ConfigWorkWeek.defaultConfig());
			spinnerTargetCalendarPrepare(null);
		}
		// Visibility depends only on the mode, so it runs once after all fields are bound.
		hideViewsNotUsedBy(mode);
	}

	/**
	 * Examples: a URL with a host returns the host; a content URI, or a path without a host,
	 * returns its last segment cut after the last ':' or '/', so the segment
	 * "primary:Docs/cal.ics" gives "cal.ics". A URL without any path segment becomes the name
	 * itself.
	 */
	private static String defaultName(String url) {
		if (StringUtilsNew.IsNullOrEmpty(url))
			return "";
		Uri uri = Uri.parse(url);
		if (!"content".equals(uri.getScheme()) && StringUtilsNew.IsNotNullOrEmpty(uri.getHost()))
			return uri.getHost();
		String segment = uri.getLastPathSegment();
		return segment == null ? url : segment.substring(Math.max(segment.lastIndexOf(':'), segment.lastIndexOf('/')) + 1);
	}

	/**
	 * The first entry is the default protocol. File and Cloud get an empty list, which hides the
	 * protocol spinner and skips the protocol step in both bindTo and bindFrom. Every other mode,
	 * CalDAV and CardDAV included, gets HTTPS and HTTP.
	 */
	private List<EProtocolMode> protocolsFor(ESyncMode mode) {
		switch (mode) {
			case FTP:
				return Arrays.asList(EProtocolMode.FTP, EProtocolMode.FTPS, EProtocolMode.FTPES, EProtocolMode.SFTP);
			case File:
			case Cloud:
				return new ArrayList<EProtocolMode>();
			default:
				return Arrays.asList(EProtocolMode.HTTPS, EProtocolMode.HTTP);
		}
	}

	private void bindTo(String name, String url, String user, String password, String certAlias, ESyncDirection direction, EWebDavProvider webDavProvider,
			EAutoSyncInterval interval, boolean enabled, P provider, ConfigWorkWeek workWeek) {
		ESyncMode mode = getESyncMode();
		List<EProtocolMode> protocols = protocolsFor(mode);
		Optional<EProtocolMode> urlProtocol = EProtocolMode.getModeForUrl(url);
		if (!protocols.isEmpty()) {
			// The URL's own protocol is selected if the mode offers it; otherwise the first
			// offered protocol is selected.
			EProtocolMode protocol = urlProtocol.isPresent() && protocols.contains(urlProtocol.get()) ? urlProtocol.get() : protocols.get(0);
			fillSpinner(R.id.protocolSpinner, protocols, protocol);
			// The prefix is removed from the shown URL because bindFrom puts the selected protocol
			// back in front of it.
			if (url != null)
				url = protocol.removeModeFromUrl(url);
		}
		writeField(R.id.etWebiCalName, name);
		writeField(R.id.etServerURL, url);
		writeField(R.id.etUserName, user);
		writeField(R.id.etPassword, password);
		ClientCertificateSelector cert = (ClientCertificateSelector) findViewById(R.id.ClientCertificate);
		if (cert != null && certAlias != null)
			cert.setCurrentCertificateAlias(certAlias);

		List<ESyncDirection> directions = Arrays.asList(ESyncDirection.directionsForType(mode));
		// A stored direction that is not valid for this mode is dropped, which leaves the spinner
		// on its initial position.
		fillSpinner(R.id.syncDirectionSpinner, directions, directions.contains(direction) ? direction : null);
		fillSpinner(R.id.webDavCustomizerSpinner, Arrays.asList(EWebDavProvider.values()), webDavProvider);
		fillSpinner(R.id.customSyncInterval, Arrays.asList(EAutoSyncInterval.values()), interval);
		fillSpinner(R.id.accessModeSpinnerCalDAV, Arrays.asList(getCalDAVOrCardDAVProviderEnumClass().getEnumConstants()), provider);

		// A configuration without work-week settings falls back to the default.
		ConfigWorkWeek week = NullHelper.coalesce(workWeek, ConfigWorkWeek.defaultConfig());
		fillSpinner(R.id.timeRangeSyncSpinner, Arrays.asList(ECustomWorkWeek.values()), week.getWorkWeek());
		fillSpinner(R.id.customSyncHoursFrom, Arrays.asList(ESyncTimerangeFrom.values()), week.getFrom());
		fillSpinner(R.id.customSyncHoursTill, Arrays.asList(ESyncTimerangeTo.values()), week.getTo());
		// Called once for the bound value; the listener below repeats it whenever the user picks
		// another work-week option, so the custom hours show only where
		// canConfigureConfigSpecificHours allows them.
		showCustomHoursIfPossible();
		if (findViewById(R.id.timeRangeSyncSpinner) != null) {
			BaseSpinnerHelper.monitorSpinnerForChange(this, R.id.timeRangeSyncSpinner, new Runnable() {
				@Override
				public void run() {
					showCustomHoursIfPossible();
				}
			});
		}

		CheckBox active = (CheckBox) findViewById(R.id.checkboxActiveWebiCal);
		if (active != null)
			active.setChecked(enabled);
	}

	private void showCustomHoursIfPossible() {
		// Falls back to the default work week when the spinner has no adapter or no selection.
		ECustomWorkWeek week = getSelection(R.id.timeRangeSyncSpinner, ECustomWorkWeek.getDefault());
		setVisibility(R.id.customSyncHours, week.canConfigureConfigSpecificHours());
	}

	private void hideViewsNotUsedBy(ESyncMode mode) {
		boolean dav = mode == ESyncMode.CardDAV || mode == ESyncMode.CalDAV;
		// Hidden exactly when protocolsFor offers nothing, the same test that made bindTo skip
		// filling the spinner.
		setVisibility(R.id.protocolSpinner, !protocolsFor(mode).isEmpty());
		setVisibility(R.id.llLoginCredentials, mode != ESyncMode.File && mode != ESyncMode.Cloud);
		setVisibility(R.id.ClientCertificate, mode != ESyncMode.File && mode != ESyncMode.FTP);
		setVisibility(R.id.llWebDAVFineTune, mode == ESyncMode.HTTP);
		setVisibility(R.id.accessModeSpinnerCalDAV, dav);
		// Subclass ids can only hide further views; they never show a view hidden above.
		List<Integer> more = customFillHideViewsInformationExtensions(mode);
		if (more != null) {
			for (Integer id : more)
				setVisibility(id, false);
		}
	}

	private void setVisibility(int id, boolean visible) {
		// A view missing from the layout is ignored, so subclasses may use layouts without some of
		// these ids.
		View view = findViewById(id);
		if (view != null)
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void writeField(int id, String text) {
		View view = findViewById(id);
		if (view instanceof EditText)
			((EditText) view).setText(text == null ? "" : text);
	}

	private String readField(int id) {
		View view = findViewById(id);
		// Values are trimmed, and a missing field reads as "", so callers test for emptiness
		// instead of null.
		return view instanceof EditText ? ((EditText) view).getText().toString().trim() : "";
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private <T extends DisplayEnum> void fillSpinner(int id, List<T> values, T selected) {
		Spinner spinner = (Spinner) findViewById(id);
		// With no values the spinner gets no adapter, and getSelection later returns its fallback
		// for it.
		if (spinner == null || values.isEmpty())
			return;
		// The first value decides the adapter type; every call here passes the constants of a
		// single enum.
		if (values.get(0) instanceof DisplayDetailedEnum)
			spinner.setAdapter(new SimpleDetailedEnumSpinnerAdapter(this, values, getActivityStrategy().getAppType()));
		else
			spinner.setAdapter(new SimpleEnumSpinnerAdapter(this, values, getActivityStrategy().getAppType()));
		// With null the spinner keeps the initial position its adapter gives it.
		if (selected != null)
			BaseSpinnerHelper.setSpinnerSelection(selected, this, id);
	}

	@SuppressWarnings("unchecked")
	private <T> T getSelection(int id, T fallback) {
		Spinner spinner = (Spinner) findViewById(id);
		Object item = spinner == null ? null : spinner.getSelectedItem();
		// The cast is unchecked, so a mismatch between T and the spinner's item type shows up only
		// where the caller uses the value.
		return item == null ? fallback : (T) item;
	}

	/** The configuration as currently entered; nothing is stored. */
	public C bindFrom() {
		// Line breaks pasted into the URL field are removed before the protocol is applied.
		String url = readField(R.id.etServerURL).replace("\n", "").replace("\r", "");
		EProtocolMode protocol = getSelection(R.id.protocolSpinner, null);
		if (protocol != null && url.length() > 0)
			url = protocol.attachModeToUrl(protocol.removeModeFromUrl(url));
		String name = readField(R.id.etWebiCalName);
		if (name.length() == 0)
			name = defaultName(url);
		ClientCertificateSelector cert = (ClientCertificateSelector) findViewById(R.id.ClientCertificate);
		// The alias is read only when the selector reports one available; otherwise it is null.
		String alias = cert != null && cert.isCeritifcateAliasAvailable() ? cert.getCurrentCertificateAlias() : null;
		CheckBox active = (CheckBox) findViewById(R.id.checkboxActiveWebiCal);
		P[] providers = getCalDAVOrCardDAVProviderEnumClass().getEnumConstants();

		// Each spinner has a fallback for when it has no selection: the mode's first allowed
		// direction, GenericWebDAV, the global interval, and the first provider constant (null if
		// the enum has none). A missing active check box counts as enabled.
		C config = finalizeBindingFrom(name, url, readField(R.id.etUserName), readField(R.id.etPassword), alias,
				getSelection(R.id.syncDirectionSpinner, ESyncDirection.directionsForType(getESyncMode())[0]),
				getSelection(R.id.webDavCustomizerSpinner, EWebDavProvider.GenericWebDAV),
				getSelection(R.id.customSyncInterval, EAutoSyncInterval.UseGlobalSetting),
				active == null || active.isChecked(),
				getSelection(R.id.accessModeSpinnerCalDAV, providers.length > 0 ? providers[0] : null));
		config.setWorkWeekConfig(new ConfigWorkWeek(getSelection(R.id.timeRangeSyncSpinner, ECustomWorkWeek.getDefault()),
				getSelection(R.id.customSyncHoursFrom, ESyncTimerangeFrom.getDefault()),
				getSelection(R.id.customSyncHoursTill, ESyncTimerangeTo.getDefault())));
		return config;
	}

	/** Save button: warns about a second configuration for the same URL and user, then stores. */
	public void OnSaveConfigurationClickHandler(View view) {
		// Final so that the save Runnable, which may run later from the dialog button, can capture
		// it.
		final C config;
		try {
			config = bindFrom();
		} catch (Exception e) {
			MyLogger.Log(e, "Could not read the configuration from the form.");
			return;
		}
		// the typed address, before bindFrom and getURL put a protocol in front of it
		if (readField(R.id.etServerURL).length() == 0 || StringUtilsNew.IsNullOrEmpty(config.getURL())) {
			// A help dialog is shown instead of saving, and the form is kept.
			getActivityStrategy().displayOKDialog(R.string.HelpTextWebiCalUrlOrPath);
			return;
		}
		Runnable save = new Runnable() {
			@Override
			public void run() {
				save(config);
			}
		};
		// Only new configurations are checked. On a duplicate, the continue button runs the same
		// save and the ignore button has no action attached; without a duplicate the save runs at
		// once.
		if (isNewConfiguration() && hasDuplicate(config)) {
			ApplicationUserInformationEvent event = new ApplicationUserInformationEvent(this, true, getString(R.string.DuplicateConfigurationWarning));
			event.addDialogButtons(DialogHelperNew.buttonGenerator(getString(R.string.DuplicateConfigWarningContinueButton), save),
					DialogHelperNew.buttonGenerator(getString(R.string.DuplicateConfigWarningIgnoreButton)));
			getActivityStrategy().fireApplicationState(event);
		} else {
			save.run();
		}
	}

	private boolean hasDuplicate(IDuplicateConfigCheck config) {
		List<C> all = getAllConfigurations();
		if (all == null)
			return false;
		for (C other : all) {
			// Both the URL and the user name must be equal under
			// StringUtilsNew.EqualsIgnoreCaseAndNull, so a URL that differs only in letter case
			// still counts; null list entries are skipped.
			if (other != null && StringUtilsNew.EqualsIgnoreCaseAndNull(other.getURL(), config.getURL())
					&& StringUtilsNew.EqualsIgnoreCaseAndNull(other.getUsername(), config.getUsername()))
				return true;
		}
		return false;
	}

	private void save(C config) {
		try {
			// A false result ends the save without a message and without closing the screen, so
			// the subclass must report its own reason.
			if (!preUpdateOrCreate(config))
				return;
			// Decided from the intent again, so this is the same new-or-update answer the
			// duplicate check used.
			if (isNewConfiguration()) {
				storeNewConfiguration(config);
				// A new configuration closes the screen through executeAndClose, with the
				// GuidedConfigFinishedHint dialog passed along; an update just finishes.
				executeAndClose(new Runnable() {
					@Override
					public void run() {
						getActivityStrategy().displayOKDialog(R.string.GuidedConfigFinishedHint);
					}
				});
			} else {
				updateExistingConfiguration(config);
				finish();
			}
		} catch (Exception e) {
			// A storage error is only logged, and the screen stays open.
			MyLogger.Log(e, "Error storing the complex configuration.");
		}
	}
}
