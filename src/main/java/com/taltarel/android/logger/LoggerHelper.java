/*
 * Supplies the app-specific parts the shared logging base relies on: mail sender, storage access,
 * context, settings-derived names, app events and the workaround helper. It also writes diagnostic
 * snapshots of the configuration. logAppSettingsAndPermissions first logs the manifest
 * permissions. It then builds one "Label:value" string per setting, reads each from AppState's
 * settings, and logs them all as a single debug entry. Finally it calls LogWebContactSettings,
 * which logs one entry per stored web contact configuration. Every lookup goes through the
 * AppState singleton at call time, so the output reflects the settings when the method runs, not
 * when the helper was created.
 */
package com.taltarel.android.logger;

import android.content.Context;

import com.listutils.ListHelper;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.calendarcontactsyncui.email.BaseEMail;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseNovelStorageAccess;
import com.valvolia.logging.BaseLoggerHelper;
import com.valvolia.logging.BaseWorkaroundAppHelper;
import com.valvolia.userinfo.AppEvents;
import com.valvolia.userinfo.IApplicationState;
import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.calendar.CalendarAccess;
import com.taltarel.android.displaystates.ApplicationState;
import com.taltarel.licensing.LicenseHelper;
import com.taltarel.localfilesystem.NovelAppSpecificStorageAccess;

import java.util.ArrayList;
import java.util.List;

public class LoggerHelper extends BaseLoggerHelper {

	/**
	 * This is not a singleton: every call builds a new LoggerHelper, so instances share nothing of
	 * their own. The uncaught-exception handler also constructs its own instance directly.
	 */
	public static LoggerHelper getInstance() {
		return new LoggerHelper();
	}


	@Override
	protected BaseEMail getMail() {
		// Each call returns a new EMail, and that EMail takes its context from the last active
		// activity rather than from the application context below.
		return new EMail();
	}

	@Override
	protected Context getApplicationContext() {
		// The application context comes from the running state, unlike EMail.getContext, which
		// uses the last active activity.
		return AppState.getInstance().getRunningState().getApplicationContext();
	}

	@Override
	protected BaseNovelStorageAccess getStorageManager() {
		// Each call returns a new storage accessor. EMail takes its file provider authority from
		// this same storage class.
		return new NovelAppSpecificStorageAccess();
	}

	@Override
	protected String getDevMailAddress() {
		// The developer address, app name and log file name are read from settings on every call
		// and are never cached here.
		return AppState.getInstance().getSettings().getAppDevMailAddress();
	}

	@Override
	protected String getAppName() {
		return AppState.getInstance().getSettings().getAppName();
	}

	@Override
	public String getBaseLogfileName() {
		return AppState.getInstance().getSettings().GetLogFileName();
	}

	@Override
	protected AppEvents getAppEvents() {
		return AppState.getInstance().getAppEvents();
	}

	@Override
	protected IApplicationState getLogSavingApplicationEvent(){
		// The StartSavingLog display state is reported as the application event tied to saving the
		// log.
		return ApplicationState.StartSavingLog;
	}

	@Override
	public void logAppSettingsAndPermissions()
	{
		// One try block covers permissions, settings and web contacts. An exception from any
		// single getter skips every later step. Because the settings list is logged only after it
		// is fully built, a failure while building it logs only the error and none of the
		// settings.
		try {
			logManifestPermissions();

			// Entries use "Label:value" with no space between them. Values are joined by string
			// concatenation, so a null getter result shows as the text null.
			ArrayList<String> appSetting = new ArrayList<String>();
			appSetting.add("AppType:" + AppState.getInstance().getSettings().DetermineAppType());
			appSetting.add("Map catagories to group:" + AppState.getInstance().getSettings().GetMapCategoriesToGroups());
			appSetting.add("File import style:" + AppState.getInstance().getSettings().GetFileImportStyle());
			appSetting.add("Remove Contacts bevore import:" + AppState.getInstance().getSettings().GetRemoveContactBevoreImport());
			appSetting.add("DownloadPhotosFromTheWeb:" + AppState.getInstance().getSettings().GetDownloadPhotosFromTheWeb());
			appSetting.add("OrderLocalExportByName:" + AppState.getInstance().getSettings().GetOrderLocalExportByName());
			appSetting.add("ManualAppLicense:" + AppState.getInstance().getSettings().getManualAppLicense());
			appSetting.add("DateToContactDateFormat:" + AppState.getInstance().getSettings().GetDateToContactDateAppDBFormat());
			appSetting.add("ExportvCardVersion:" + AppState.getInstance().getSettings().GetExportvCardVersion());
			appSetting.add("DisplayStatistics:" + AppState.getInstance().getSettings().GetDisplayStatistics());
			appSetting.add("CheckForAppUpdates:" + AppState.getInstance().getSettings().GetCheckAppForUpdates());
			appSetting.add("SelectedCalendarIDForEventCreation:" + AppState.getInstance().getSettings().getSelectedCalendarIDForEventCreation());
			appSetting.add("AndroidJellyBeanWorkaround:" + AppState.getInstance().getSettings().getDisplayJellyBeanBugWorkaroundHint());
			appSetting.add("UseAutoSync:" + AppState.getInstance().getSettings().GetUserAutoSync());
			appSetting.add("StoreAutoSyncLog:" + AppState.getInstance().getSettings().GetStoreAutoSyncLog());
			appSetting.add("CompensateMissedAutoSyncs:" + AppState.getInstance().getSettings().CompensateMissedAutoSyncs());
			appSetting.add("ExportPhoneNumbersDigitsOnly:" + AppState.getInstance().getSettings().ExportPhoneNumbersDigitsOnly());
			appSetting.add("AllowTriggerExternalAutoSync:" + AppState.getInstance().getSettings().GetAllowTriggerExternalAutoSync());
			appSetting.add("UseAutoSyncOnlyOnWIFI:" + AppState.getInstance().getSettings().GetUseAutoSyncOnlyOnWIFI());
			appSetting.add("UseAndroidAggregation:" + AppState.getInstance().getSettings().GetUseAndroidAggregation());
			appSetting.add("DisplayNotifications:" + AppState.getInstance().getSettings().GetDisplayNotifications());
			appSetting.add("LocalExportIgnoreSIM:" + AppState.getInstance().getSettings().GetLocalExportIgnoreSIM());
			appSetting.add("LocalExportOnlyExportLocalData:" + AppState.getInstance().getSettings().GetLocalExportOnlyExportLocalData());
			appSetting.add("AutoSyncInterval:" + AppState.getInstance().getSettings().GetAutosyncIntervalMillisec());
			appSetting.add("AllowUserConfiguration:" + AppState.getInstance().getSettings().getAllowUserEditConfiguration());
			appSetting.add("CustomLocalImportAccountName:" + AppState.getInstance().getSettings().getConfiguredLocalImportAccountName());
			appSetting.add("CustomLocalImportAccountType:" + AppState.getInstance().getSettings().getConfiguredLocalImportAccountType());
			appSetting.add("ContactPhotoCompressionQuality:" + AppState.getInstance().getSettings().ContactPhotoCompressionQuality());
			appSetting.add("UseLosslessPhotoCompression:" + AppState.getInstance().getSettings().UseLosslessPhotoCompression());
			appSetting.add("CollectEnhancedSyncStatistics:" + AppState.getInstance().getSettings().CollectEnhancedSyncStatistics());
			appSetting.add("AutoSyncWarningCondenced:" + AppState.getInstance().getSettings().GetAutoSyncWarningCondenced());
			appSetting.add("DisplayAutoSyncWarningRepeat:" + AppState.getInstance().getSettings().GetDisplayAutoSyncWarningRepeat());
			appSetting.add("UseAlternativeAnniversary:" + AppState.getInstance().getSettings().UseAlternativeAnniversary());
			appSetting.add("UseAlternativeCustomLabel:" + AppState.getInstance().getSettings().UseAlternativeCustomLabel());
			appSetting.add("UseAutoImport:" + AppState.getInstance().getSettings().getUseAutoImport());
			appSetting.add("AppVersion:" + AppState.getInstance().getSettings().GetAppVersion());
			appSetting.add("AppVersionCode:" + AppState.getInstance().getSettings().GetAppVersionCode());
			// Unlike the entries around it, this value comes from the licensing check rather than
			// from settings.
			appSetting.add("DeviceId:" + LicenseHelper.CHECK.GetIdForManualLicensing());
			appSetting.add("CheckCertificateFingerprint:" + AppState.getInstance().getSettings().CheckCertificateFingerprint());
			appSetting.add("AlternativeLicenseServerFolder:" + AppState.getInstance().getSettings().getEnterpriseID());
			appSetting.add("AutoSyncOnlyDuringWorkingHoursWeekday:" + AppState.getInstance().getSettings().AutoSyncOnlyDuringWorkingHoursWeekday());
			appSetting.add("AutoSyncOnlyDuringWorkingHoursWeekEnd:" + AppState.getInstance().getSettings().AutoSyncOnlyDuringWorkingHoursWeekEnd());
			appSetting.add("AutoSyncOnlyDuringWorkingHoursStart:" + AppState.getInstance().getSettings().AutoSyncOnlyDuringWorkingHoursStart());
			appSetting.add("AutoSyncOnlyDuringWorkingHoursEnd:" + AppState.getInstance().getSettings().AutoSyncOnlyDuringWorkingHoursEnd());
			appSetting.add("WIFISSIDAutoSync:" + AppState.getInstance().getSettings().getUseAutoSyncOnlySpecificWIFI());
			appSetting.add("WIFISSIDAutoSyncEnabled:" + AppState.getInstance().getSettings().useAutoSyncOnlySpecificWIFIConfigured());
			appSetting.add("QuickStatistics:" + AppState.getInstance().getSettings().DisplayOnlyQuickStatisticsOverview());
			appSetting.add("AutoSyncNotifications:" + AppState.getInstance().getSettings().GetDisplayAutoSyncNotifications());
			appSetting.add("GetSilentNotifcations:" + AppState.getInstance().getSettings().GetSilentNotifcations());
			appSetting.add("UseAlterantiveLineBreak:" + AppState.getInstance().getSettings().UseAlterantiveLineBreak());
			appSetting.add("AskForDozeMode:" + AppState.getInstance().getSettings().getAskForDozeMode());
			appSetting.add("AskForPermissioAutoRevoke:" + AppState.getInstance().getSettings().getAskForAutoPermissionRevoke());
			appSetting.add("OperatingSystemCanTriggerAutoSyncs:" + AppState.getInstance().getSettings().OperatingSystemCanTriggerAutoSyncs());
			appSetting.add("PreservePhotoFromContactDBIfPossible:" + AppState.getInstance().getSettings().PreservePhotoFromContactDBIfPossible());
			// The selected calendar itself is logged under this label, and its ID follows on the
			// next entry. The same ID was already logged earlier as
			// SelectedCalendarIDForEventCreation.
			appSetting.add("CreateAppointmentsForEvents:" + CalendarAccess.GetSelectedCalendar());
			appSetting.add("CreateAppointmentsForEventsCalendarId:" + AppState.getInstance().getSettings().getSelectedCalendarIDForEventCreation());
			appSetting.add("shouldWarnForUnintendedManualSyncs:" + AppState.getInstance().getSettings().shouldWarnForUnintendedManualSyncs());
			appSetting.add("IgnoreFNFields:" + AppState.getInstance().getSettings().ignoreFNFields());

			// All settings go out as one debug entry, which always comes before any web contact
			// entries.
			MyLogger.Log(MessageType.Debug, "App settings", appSetting);
			// This runs only if every setting above was read without an exception.
			LogWebContactSettings();
		} catch (Exception ex) {
			// Exceptions are logged and not rethrown, so a failing getter does not reach the
			// caller.
			MyLogger.Log(ex, "Error logging app settings.");
		}
	}


	/**
	 * The method is static and uses no instance state, so it can be called without a LoggerHelper.
	 * It reads every web contact configuration from the app database and logs each one as its own
	 * debug entry.
	 */
	public static void LogWebContactSettings(){
		DBAppAccessLayer dBAppAccessLayer = new DBAppAccessLayer();
		List<DBAppWebContactEntry> webContacts = dBAppAccessLayer.GetAllDBAppWebContactEntrys();

		// When HasValues is false, a single info message replaces all per-contact entries.
		if(ListHelper.HasValues(webContacts)) {
			for(DBAppWebContactEntry webContact : webContacts) {
				// A new list per contact keeps each configuration in a separate log entry. For
				// example, three stored contacts produce three "WebContact Log" entries of
				// thirteen lines each.
				ArrayList<String> appSetting = new ArrayList<String>();
				appSetting.add("AddressBook:" + webContact.getAndroidSyncAccountName());
				appSetting.add("Name:" + webContact.getConfigName());
				appSetting.add("URL:" + webContact.getURL());
				appSetting.add("ConnectionType:" + webContact.getConnectionType());
				appSetting.add("Active:" + webContact.getActive());
				appSetting.add("CardDAV Provider:" + webContact.getCalDavOrCardDAVProvider());
				appSetting.add("DB_ID:" + webContact.getDatabaseId());
				appSetting.add("LastSyncOK:" + webContact.getLastSyncSucessFull());
				appSetting.add("LastSyncTime:" + webContact.getLastSyncTime());
				appSetting.add("SyncDirection:" + webContact.getSyncDirection());
				appSetting.add("CustomSyncInterval:" + webContact.getCustomSyncIntervall());
				appSetting.add("CustomWorkWeek:" + webContact.getWorkWeekConfig());
				appSetting.add("WebDAVProvider:" + webContact.getWebDavProvider());

				MyLogger.Log(MessageType.Debug, "WebContact Log", appSetting);
			}
		} else {
			MyLogger.Log(MessageType.Info, "No WebContacts defined to log.");
		}
	}

	@Override
	public BaseWorkaroundAppHelper getWorkaroundInstallationState(){
		// Each call returns a new WorkaroundAppHelper, which names the workaround package to
		// check.
		return new WorkaroundAppHelper();
	}
}
