/*
 * Wraps the app's default SharedPreferences in typed getters and setters for sync, import/export,
 * notification, license and display options, and also serves fixed constants and timestamped file
 * names. The constructor takes the preference store and the version name and code from the
 * application context of AppState's running state, so that state must exist before a Settings is
 * built. Getters read the store on every call with a hard-coded default, and setters write one key
 * each through edit, put and commit. Some options are kept as strings and parsed on read, enums
 * are mapped to numeric strings, and several date keys use 0 to mean "never set".
 */
package com.taltarel.android.appstate;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.listutils.ListHelper;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.activities.support.ThemeHelper;
import com.valvolia.apps.AppVersion;
import com.valvolia.license.EAppType;
import com.valretor.MultiStringStore;
import com.valretor.StringUtilsNew;
import com.valretor.support.BreakFormat;
import com.taltarel.android.androidaccounts.BaseAccountIdentifier;
import com.taltarel.android.androidaccounts.PreferenceAccountHelper;
import com.taltarel.android.devicecontacthandling.exporting.ExportContactVersion;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Settings
{
	/**
	 * Sentinel for "no calendar chosen"; it is the default when reading the calendar key and the
	 * value that shouldManageContactAppointments compares against.
	 */
	public static final long NoCalendarSelectedId = -1;
	/**
	 * Default for the first-use, last-use and license-refresh keys, so 0 means "never stored"; a
	 * real timestamp of 0 could not be told apart from unset.
	 */
	public static final long NoDateMillisec = 0;

	final private String AppName = "ContactSync";
	/**
	 * One hour in milliseconds (60 * 60 * 1000 = 3,600,000), returned unchanged by
	 * getLicenceCacheExpireMillisec.
	 */
	final private long licenceCacheExpireMillisec = 60 * 60 * 1000;
	/**
	 * GetSupportedFileTypes returns this array itself, so a caller that changes an element changes
	 * it for every later caller.
	 */
	final private String[] _supportedFileTypes = new String[] { "vcf", "vcard" };
	final private String appDevMailAddress = "developer@mail.example";
	final private String _baseUrl = "http://devserver.example/";
	final private String _baseUrlExtensionManualLicense = "MANUAL_LICENSE_PATH_PLACEHOLDER/";
	final private String exportToLocalFileBaseFilename = "ContactSyncBackup";

	private SharedPreferences _appPreferences = null;
	/**
	 * Fallback version name, kept when the package lookup in the constructor throws
	 * NameNotFoundException.
	 */
	private String _version = "9.9";
	/**
	 * Fallback version code, replaced by the decimal string of the integer code once
	 * SetAppVersionCode runs.
	 */
	private String _versionCode = "000";

	public Settings()
	{
		// Reads the default shared preferences of the application context, so any other code using
		// the default store sees the same keys.
		_appPreferences = PreferenceManager.getDefaultSharedPreferences(AppState.getInstance().getRunningState().getApplicationContext());

		try
		{
			// Only NameNotFoundException is caught here, and in that case _version keeps its
			// fallback value.
			this.SetAppVersion(AppState.getInstance().getRunningState().getApplicationContext().getPackageManager().getPackageInfo(AppState.getInstance().getRunningState().getApplicationContext().getPackageName(), 0).versionName);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			MyLogger.Log(e, "Can't find application version in manifest file!");
		}

		// Runs even when the version-name lookup failed, so the code can be set while the name
		// stays at its fallback.
		this.SetAppVersionCode(AppVersion.getVersionCode(AppState.getInstance().getRunningState().getApplicationContext()));
	}

	public int AutoSyncOnlyDuringWorkingHoursEnd()
	{
		// The hour is stored as a string; a non-numeric value makes parseInt throw
		// NumberFormatException to the caller, since nothing here catches it.
		return Integer.parseInt(_appPreferences.getString("PreferencesOnlyOnWeekDayHoursEnd", "18"));
	}

	public int AutoSyncOnlyDuringWorkingHoursStart()
	{
		// Same string storage as the end hour, with a default of "6".
		return Integer.parseInt(_appPreferences.getString("PreferencesOnlyOnWeekDayHoursStart", "6"));
	}

	public boolean AutoSyncOnlyDuringWorkingHoursWeekday()
	{
		return _appPreferences.getBoolean("AutoSyncOnlyOnWeekDay", false);
	}

	public boolean AutoSyncOnlyDuringWorkingHoursWeekEnd()
	{
		return _appPreferences.getBoolean("AutoSyncAlsoOnWeekends", false);
	}

	public boolean CheckCertificateFingerprint()
	{
		return _appPreferences.getBoolean("CheckCertificateFingerprint", true);
	}

	public boolean CollectEnhancedSyncStatistics()
	{
		return _appPreferences.getBoolean("CollectEnhancedSyncStatistics", false);
	}

	public boolean CompensateMissedAutoSyncs()
	{
		return _appPreferences.getBoolean("CompensateMissedAutoSyncs", false);
	}

	public int ContactPhotoCompressionQuality()
	{
		// 100 is used only when parsing fails; a missing key parses the default "95".
		int returnValue = 100;

		try
		{
			// Any parse error is caught and logged, so a bad stored value yields 100 instead of an
			// exception.
			returnValue = Integer.parseInt(_appPreferences.getString("contactPhotoCompressionQuality", "95"));
		}
		catch (Exception e)
		{
			MyLogger.Log(e, "Error parsing the compression quality preference");
		}

		// Clamps the result to 10..100: a stored "5" gives 10, "150" gives 100 and "80" passes
		// through.
		if (returnValue < 10)
			returnValue = 10;
		else if (returnValue > 100)
			returnValue = 100;

		return returnValue;

	}

	/**
	 * Maps the installed package name to an app type with a case-insensitive comparison; an
	 * unknown name or any exception is logged and the result stays FullRelease.
	 */
	public EAppType DetermineAppType()
	{
		EAppType result = EAppType.FullRelease;

		try
		{
			String appPackageName = "";
			Context appContext = AppState.getInstance().getRunningState().getApplicationContext();
			appPackageName = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).packageName;

			if (StringUtilsNew.EqualsIgnoreCaseAndNull(appPackageName, "com.taltarel.android"))
			{
				result = EAppType.FullRelease;
			}
			else if (StringUtilsNew.EqualsIgnoreCaseAndNull(appPackageName, "com.taltarel.android.free"))
			{
				result = EAppType.TestRelease;
			}
			else
			{
				MyLogger.Log(MessageType.Warn, "Could not determine app type. Checked:" + appPackageName);
			}
		}
		catch (Exception e)
		{
			MyLogger.Log(e, "Error during determining app type!");
		}

		return result;
	}

	public boolean DisplayAssignContactsHint()
	{
		return _appPreferences.getBoolean("DisplayAssignContactsHint", true);
	}

	public boolean DisplayAutoSyncSyncOperationsAdNotifications()
	{
		return _appPreferences.getBoolean("DisplayAutoSyncSyncOperationsAdNotifications", false);
	}

	public boolean DisplayFirstStartupHint()
	{
		return _appPreferences.getBoolean("DisplayFirstStartHint", true);
	}

	public boolean DisplayIssueSyncOperationsAdNotifications()
	{
		return _appPreferences.getBoolean("DisplayIssueSyncOperationsAdNotifications", false);
	}

	public boolean DisplayNormalSyncOperationsAdNotifications()
	{
		return _appPreferences.getBoolean("DisplayNormalSyncOperationsAdNotifications", false);
	}

	public boolean DisplayOnlyQuickStatisticsOverview()
	{
		return _appPreferences.getBoolean("DisplayOnlyQuickSyncStatistics", false);
	}

	public boolean DisplaySecuritySyncOperationsAdNotifications()
	{
		return _appPreferences.getBoolean("DisplaySecuritySyncOperationsAdNotifications", false);
	}

	public boolean DisplayServerConfigurationsOverviewHint()
	{
		return _appPreferences.getBoolean("DisplayServerConfigurationsOverviewHint", true);
	}

	public boolean ExportPhoneNumbersDigitsOnly()
	{
		return _appPreferences.getBoolean("PhoneNumbersDigitsOnly", false);
	}

	public boolean GetAllowTriggerExternalAutoSync()
	{
		return _appPreferences.getBoolean("AllowTriggerExternalAutoSync", false);
	}

	/**
	 * This method returns true if the user is allowed to edit the synchronization configuration, otherwise false.
	 */
	public boolean getAllowUserEditConfiguration()
	{
		return _appPreferences.getBoolean("AllowUserEditConfiguration", true);
	}

	/**
	 * Sets if the user is allowed to edit the synchronization configuration.
	 */
	public void setAllowUserEditConfiguration(boolean value)
	{
		// Preference writes in this class use this edit, put, commit sequence; commit writes
		// synchronously and its success flag is ignored.
		SharedPreferences.Editor editor = _appPreferences.edit();
		editor.putBoolean("AllowUserEditConfiguration", value);
		editor.commit();
	}

	public String getAppDevMailAddress()
	{
		return appDevMailAddress;
	}

	public String getAppName()
	{
		return AppName;
	}

	public String GetAppVersion()
	{
		return _version;
	}

	public String GetAppVersionCode()
	{
		return _versionCode;
	}

	public String GetArchiveModeFileNameExtension()
	{
		// Builds "Archive." + timestamp + ".vcf", where the timestamp comes from
		// GetDateForFileName.
		String result = "Archive.";

		result += GetDateForFileName() + ".vcf";

		return result;
	}

	public String GetAutoConfigLogFileName()
	{
		String result = "AutoConfigLog.";

		result += GetDateForFileName() + ".txt";

		return result;
	}

	public long GetAutosyncIntervalMillisec()
	{
		// Stored as a string holding milliseconds; the default "3600000" is one hour, and a
		// non-numeric value throws NumberFormatException to the caller.
		return Long.parseLong(_appPreferences.getString("PreferencesOptionsAutoSyncInterval", "3600000"));
	}

	public String GetAutoSyncLogFileName()
	{
		String result = "AutoSyncLog.";

		result += this.GetDateForFileName() + ".txt";

		return result;
	}

	public boolean GetAutoSyncWarningCondenced()
	{
		return _appPreferences.getBoolean("AutoSyncWarningCondenced", false);
	}

	public String getBaseDevServerUrl()
	{
		return _baseUrl;
	}

	public String getBaseUrlExtensionManualLicense()
	{
		return _baseUrlExtensionManualLicense;
	}

	public boolean GetCheckAppForUpdates()
	{
		return _appPreferences.getBoolean("CheckAppForUpdates", false);
	}

	public BaseAccountIdentifier getConfiguredLocalImportAccount()
	{
		// Name and type are both decoded from the single stored preference id, so they always
		// describe the same chosen account.
		return new BaseAccountIdentifier(getConfiguredLocalImportAccountName(), getConfiguredLocalImportAccountType());
	}

	public String getConfiguredLocalImportAccountName()
	{
		// An unset key passes an empty string to the helper, which decides what name that yields.
		return PreferenceAccountHelper.GetAccountNameFromPreferenceId(_appPreferences.getString("accountListForLocalImport", ""));
	}

	public String getConfiguredLocalImportAccountType()
	{
		return PreferenceAccountHelper.GetAccountTypeFromPreferenceId(_appPreferences.getString("accountListForLocalImport", ""));
	}

	public String GetDateForFileName()
	{
		// Builds a new formatter on every call with the default time zone; two calls in the same
		// millisecond return the same text, so names built from it can collide.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS");
		return formatter.format(new Date());
	}

	/**
	 * Return the selected Date to Contact Date App DB format
	 */
	public DateToContactDateFormat GetDateToContactDateAppDBFormat()
	{
		DateToContactDateFormat result = DateToContactDateFormat.yyyymmdd;
		// Stored values 0, 1 and 2 select a format; the default "1" selects the dashed form, an
		// unknown number keeps yyyymmdd, and non-numeric text throws NumberFormatException.
		int selectedValue = Integer.parseInt(_appPreferences.getString("importDateDeviceDBFormats", "1"));

		switch (selectedValue)
		{
			case 0:
				result = DateToContactDateFormat.yyyymmdd;
				break;
			case 1:
				result = DateToContactDateFormat.yyyyMinusmmMinusdd;
				break;
			case 2:
				result = DateToContactDateFormat.timestamp;
				break;
			default:
				break;
		}

		return result;
	}

	public boolean GetDisplayAutoSyncNotifications()
	{
		return _appPreferences.getBoolean("AutoSyncNotifications", false);
	}

	public boolean GetDisplayAutoSyncWarningRepeat()
	{
		return _appPreferences.getBoolean("AutoSyncWarningRepeat", false);
	}

	/**
	 * This method returns true if the export hint should be shown, otherwise false.
	 */
	public boolean getDisplayExportHint()
	{
		return _appPreferences.getBoolean("DisplayExportHint", true);
	}

	/**
	 * Sets if the export hint should be shown.
	 */
	public void setDisplayExportHint(boolean value)
	{
		SharedPreferences.Editor editor = _appPreferences.edit();
		editor.putBoolean("DisplayExportHint", value);
		editor.commit();
	}

	/**
	 * This method returns true if the jelly bean bug hint should be shown, otherwise false.
	 */
	public boolean getDisplayJellyBeanBugWorkaroundHint()
	{
		return _appPreferences.getBoolean("DisplayAndroidJellyBeanGoogleBugHint", true);
	}

	/**
	 * Sets if the jelly bean bug hint should be shown.
	 */
	public void setDisplayJellyBeanBugWorkaroundHint(boolean value)
	{
		SharedPreferences.Editor editor = _appPreferences.edit();
		editor.putBoolean("DisplayAndroidJellyBeanGoogleBugHint", value);
		editor.commit();
	}

	public boolean GetDisplayNotifications()
	{
		return _appPreferences.getBoolean("DisplayNotifications", true);
	}

	public boolean GetDisplayStatistics()
	{
		return _appPreferences.getBoolean("DisplayWebContactStatistics", true);
	}

	/**
	 * This method returns true if the using test release hint should be shown, otherwise false.
	 */
	public boolean getDisplayUsingTestReleaseHint()
	{
		return _appPreferences.getBoolean("DisplayUsingTestReleaseHint", true);
	}

	/**
	 * Sets if the using test release hint should be shown.
	 */
	public void setDisplayUsingTestReleaseHint(boolean value)
	{
		SharedPreferences.Editor editor = _appPreferences.edit();
		editor.putBoolean("DisplayUsingTestReleaseHint", value);
		editor.commit();
	}

	/**
	 * This method returns true if the help hint for creating synchronization servers should be shown, otherwise false.
	 */
	public boolean getDisplayWebContactCreateHelpHint()
	{
		return _appPreferences.getBoolean("DisplayWebContactCreateHelpHint", true);
	}

	/**
	 * Sets if the help hint for creating synchronization servers should be shown.
	 */
	public void setDisplayWebContactCreateHelpHint(boolean value)
	{
		SharedPreferences.Editor editor = _appPreferences.edit();
		editor.putBoolean("DisplayWebContactCreateHelpHint", value);
		editor.commit();
	}

	/**
	 * This method returns true if the user should be asked if the doze mode may be disabled, otherwise false.
	 */
	public boolean getAskForDozeMode()
	{
		return _appPreferences.getBoolean("AskForDozeMode", true);
	}

	/**
	 * Sets if the user should be asked if the doze mode may be disabled.
	 */
	public void setAskForDozeMode(boolean value)
	{
		SharedPreferences.Editor editor = _appPreferences.edit();
		editor.putBoolean("AskForDozeMode", value);
		editor.commit();
	}

	/**
	 * This method returns true if the user should be asked for granting permission for preventing auto permission revoking, otherwise false.
	 */
	public boolean getAskForAutoPermissionRevoke()
	{
		return _appPreferences.getBoolean("AskForAutoPermissionRevoke", true);
	}

	/**
	 * Sets if the user should be asked for granting permission for preventing auto permission revoking.
	 */
	public void setAskForAutoPermissionRevoke(boolean value)
	{
		SharedPreferences.Editor editor = _appPreferences.edit();
		editor.putBoolean("AskForAutoPermissionRevoke", value);
		editor.commit();
	}

	/**
	 * This method returns true if the user should be asked for granting permission for manufacturer optimizations, otherwise false.
	 */
	public boolean getAskForManufacturerOptimizations()
	{
		return _appPreferences.getBoolean("AskForManufacturerOptimizations", true);
	}

	/**
	 * Sets if the user should be asked for granting permission for manufacturer optimizations.
	 */
	public void setAskForManufacturerOptimizations(boolean value)
	{
		SharedPreferences.Editor editor = _appPreferences.edit();
		editor.putBoolean("AskForManufacturerOptimizations", value);
		editor.commit();
	}

	public boolean GetDownloadPhotosFromTheWeb()
	{
		return _appPreferences.getBoolean("DownloadPhotosFromTheWeb", true);
	}

	public String getEnterpriseID()
	{
		// Returns null when no enterprise id has been stored.
		return _appPreferences.getString("EnterpriseID", null);
	}

	public void setEnterpriseID(String enterpriseGUID)
	{
		SharedPreferences.Editor editor = _appPreferences.edit();
		editor.putString("EnterpriseID", enterpriseGUID);
		editor.commit();
	}

	public String getEnterpriseOnlineLicenseQueryLicense()
	{
		// Returns null when no license string has been stored.
		return _appPreferences.getString("EnterpriseOnlineQueryLicense", null);
	}

	public void setEnterpriseOnlineLicenseQueryLicense(String license)
	{
		SharedPreferences.Editor editor = _appPreferences.edit();
		editor.putString("EnterpriseOnlineQueryLicense", license);
		editor.commit();
	}

	public String getExportToLocalFileBaseFilename()
	{
		return exportToLocalFileBaseFilename ;
	}

	public ExportContactVersion GetExportvCardVersion()
	{
		// Passes null when the key is unset; how that is handled is up to
		// ExportContactVersion.fromConfigValue.
		return ExportContactVersion.fromConfigValue(_appPreferences.getString("exportToLocalvCardVersion", null));
	}

	public vCardImportOptionsEnum GetFileImportStyle()
	{
		vCardImportOptionsEnum result = vCardImportOptionsEnum.ReplaceExisting;
		// The default "0" maps to SkipExisting, and an unknown number keeps ReplaceExisting; the
		// numbers must match those written by setFileImportStyle.
		int selectedValue = Integer.parseInt(_appPreferences.getString("importStyle", "0"));

		switch (selectedValue)
		{
			case 0:
				result = vCardImportOptionsEnum.SkipExisting;
				break;
			case 1:
				result = vCardImportOptionsEnum.ReplaceExisting;
				break;
			case 2:
				result = vCardImportOptionsEnum.MergeWithExistingInformations;
				break;
			case 3:
				result = vCardImportOptionsEnum.ImportAnyWay;
				break;
			case 4:
				result = vCardImportOptionsEnum.RemoveBeforeImport;
				break;
			default:
				break;
		}

		return result;
	}

	public long getFirstUseDate()
	{
		return _appPreferences.getLong("FirstUseDate", Settings.NoDateMillisec);
	}

	public void setFirstUseDate(Date newFirstUseDate)
	{
		// Write-once: the date is stored only while the key still holds 0, so later calls leave
		// the first stored date untouched.
		if (this.getFirstUseDate() == Settings.NoDateMillisec)
		{
			SharedPreferences.Editor editor = _appPreferences.edit();
			// newFirstUseDate must be non-null here, because getTime is called on it.
			editor.putLong("FirstUseDate", newFirstUseDate.getTime());
			editor.commit();
		}
	}

	public Date getLastLicenseRefreshDate()
	{
		// An unset key yields a Date at the epoch (0 ms), so any age measured from it comes out
		// very large.
		return new Date(_appPreferences.getLong("LastLicenseRefreshDateMillisec", Settings.NoDateMillisec));
	}

	public long getLastUseDate()
	{
		return _appPreferences.getLong("LastUseDate", Settings.NoDateMillisec);
	}

	public void setLastUseDate(Date newLastUseDate)
	{
		// Keeps the stored last-use date from moving backwards; the check is skipped when nothing
		// has been stored yet.
		long currentLastUseMillisec = this.getLastUseDate();

		// Check that the new last use date is not before the current last use date.
		if (currentLastUseMillisec != Settings.NoDateMillisec)
		{
			Date currentLastUse = new Date(currentLastUseMillisec);

			// after is strict, so an equal date is stored again, while an older date is logged as
			// a warning and dropped.
			if (currentLastUse.after(newLastUseDate))
			{
				MyLogger.Log(MessageType.Warn, "The has been detected a inconsistent state of the last use dates! Current last use:" + currentLastUse.toString() + " New Last use Date" + newLastUseDate.toString());
				return;
			}
		}

		SharedPreferences.Editor editor = _appPreferences.edit();
		editor.putLong("LastUseDate", newLastUseDate.getTime());
		editor.commit();
	}

	public boolean GetLocalExportIgnoreSIM()
	{
		return _appPreferences.getBoolean("IgnoreSimData", false);
	}

	public boolean GetLocalExportOnlyExportLocalData()
	{
		return _appPreferences.getBoolean("ExportOnlyLocalData", false);
	}

	public String GetLogFileName()
	{
		String result = "Log.";

		result += this.GetDateForFileName() + ".txt";

		return result;
	}

	public String GetLogFileNameUncoughtException()
	{
		String result = "LogUncougthException.";

		result += this.GetDateForFileName() + ".txt";

		return result;
	}

	public String GetLogStreamName()
	{
		String result = "LogStream.";

		result += this.GetDateForFileName() + ".txt";

		return result;
	}

	/**
	 * This method returns the used manual license.
	 */
	public String getManualAppLicense()
	{
		// Trimmed on read rather than on write, and the default is an empty string, so the result
		// is never null.
		return _appPreferences.getString("manualAppLicense", "").trim();
	}

	/**
	 * This method set the manual license and should be done carefully.
	 */
	public void setManualAppLicense(String newValue)
	{
		if (newValue == null)
		{
			// Null is stored as an empty string, which the getter returns the same way as an unset
			// key.
			newValue = "";
		}

		SharedPreferences.Editor editor = _appPreferences.edit();
		editor.putString("manualAppLicense", newValue);
		editor.commit();
	}

	public boolean GetMapCategoriesToGroups()
	{
		return _appPreferences.getBoolean("MapCategoriesToGroups", true);
	}

	public boolean GetOrderLocalExportByName()
	{
		return _appPreferences.getBoolean("OderLocalExportByName", false);
	}

	public SharedPreferences getPreferences()
	{
		// Exposes the raw store; writes made through it bypass this class's rules, such as
		// interval snapping and the last-use ordering check.
		return _appPreferences;
	}

	public boolean GetRemoveContactBevoreImport()
	{
		return _appPreferences.getBoolean("RemoveContactBevoreImport", false);
	}

	/**
	 * Try to read the calendar id which should be used for event creation,
	 * or -1 if nothing has been selected.
	 */
	public long getSelectedCalendarIDForEventCreation()
	{
		long result = NoCalendarSelectedId;

		try
		{
			// getLong throws ClassCastException when the key holds another type, for example a
			// string; the catch logs it and -1 is returned.
			result = _appPreferences.getLong("calendarListForAppointmentCreation", NoCalendarSelectedId);
		}
		catch (Exception e)
		{
			MyLogger.Log(e, "Error reading calendar for event creation");
		}

		return result;
	}

	/**
	 * Sets the calendar id which should be used for event creation.
	 */
	public void setSelectedCalendarIDForEventCreation(long newValue)
	{
		SharedPreferences.Editor editor = _appPreferences.edit();
		editor.putLong("calendarListForAppointmentCreation", newValue);
		editor.commit();
	}

	public boolean shouldManageContactAppointments()
	{
		// True only when a calendar id other than -1 is stored; a read error also counts as none
		// selected.
		return this.getSelectedCalendarIDForEventCreation() != NoCalendarSelectedId;
	}

	public boolean GetSilentNotifcations()
	{
		return _appPreferences.getBoolean("SilentNotifcations", false);
	}

	public boolean getSpeedyFileImport()
	{
		return _appPreferences.getBoolean("SpeedyFileImport", false);
	}

	/**
	 * Sets if the speedy file import should be used.
	 */
	public void setSpeedyFileImport(boolean value)
	{
		SharedPreferences.Editor editor = _appPreferences.edit();
		editor.putBoolean("SpeedyFileImport", value);
		editor.commit();
	}

	public boolean GetStoreAutoSyncLog()
	{
		return _appPreferences.getBoolean("StoreAutoSyncLog", false);
	}

	public String[] GetSupportedFileTypes()
	{
		return _supportedFileTypes;
	}

	public ThemeHelper.AppTheme getThemeToUse()
	{
		ThemeHelper.AppTheme result = ThemeHelper.AppTheme.Light;

		// Only two themes are possible: Dark when the flag is set, otherwise Light.
		if (_appPreferences.getBoolean("UseDarkMode", false))
			result = ThemeHelper.AppTheme.Dark;

		return result;
	}

	public boolean GetUseAndroidAggregation()
	{
		return _appPreferences.getBoolean("AndroidAggregation", true);
	}

	public boolean getUseAutoImport()
	{
		return _appPreferences.getBoolean("UseAutoImport", false);
	}

	/**
	 * Sets if auto import should be used.
	 */
	public void setUseAutoImport(boolean value)
	{
		SharedPreferences.Editor editor = _appPreferences.edit();
		editor.putBoolean("UseAutoImport", value);
		editor.commit();
	}

	public boolean GetUseAutoSyncOnlyOnWIFI()
	{
		return _appPreferences.getBoolean("UseAutoSyncOnlyOnWIFI", false);
	}

	public List<String> getUseAutoSyncOnlySpecificWIFI()
	{
		// An unset key passes null to the parser, which decides the result for that case.
		return MultiStringStore.TryParseDataString(_appPreferences.getString("UseAutoSyncOnlySpecificWIFI", null));
	}

	public void setUseAutoSyncOnlySpecificWIFI(List<String> values)
	{
		// Serialized with MultiStringStore so that getUseAutoSyncOnlySpecificWIFI can parse it
		// back with the same class.
		String serializedValue = MultiStringStore.CreateDataString(values);

		SharedPreferences.Editor editor = _appPreferences.edit();
		editor.putString("UseAutoSyncOnlySpecificWIFI", serializedValue);
		editor.commit();
	}

	public boolean GetUserAutoSync()
	{
		return _appPreferences.getBoolean("UserAutoSync", false);
	}

	public boolean ignoreFNFields()
	{
		return _appPreferences.getBoolean("ignoreFNFields", false);
	}

	public boolean OperatingSystemCanTriggerAutoSyncs()
	{
		return _appPreferences.getBoolean("OperatingSystemCanTriggerAutoSyncs", false);
	}

	public boolean PreservePhotoFromContactDBIfPossible()
	{
		return _appPreferences.getBoolean("PreservePhotoFromContactDBIfPossible", true);
	}

	private void SetAppVersion(String version)
	{
		_version = version;
	}

	private void SetAppVersionCode(int versionCode)
	{
		// Stores the integer version code as its decimal string, for example 42 becomes "42".
		_versionCode = Integer.toString(versionCode);
	}

	/**
	 * Stores the given interval; values between two supported steps are rounded down,
	 * values below 15 minutes become 15 minutes and values above 5 days become 5 days.
	 */
	public void setAutosyncIntervalMillisec(String autoSyncInterval)
	{
		long selectedMillisec = 0;

		try
		{
			selectedMillisec = Long.parseLong(autoSyncInterval);
		}
		catch (Exception e)
		{
			MyLogger.Log(e, "Error parsing millisec value! Tries to parse for setting update (autosync):" + autoSyncInterval);
			// An unparseable input is stored as one hour instead of being rejected.
			selectedMillisec = 3600000; // One Hour Fallback;
		}

		long effectiveValueMillisec = selectedMillisec;

		// Anything under 15 minutes, including 0 and negative values, becomes 15 minutes.
		if (selectedMillisec < 15 * 60 * 1000)
		{
			effectiveValueMillisec = 15 * 60 * 1000;
		}
		// Change to 15 minutes
		else if (selectedMillisec > (15 * 60 * 1000) && selectedMillisec < (30 * 60 * 1000))
		{
			effectiveValueMillisec = 15 * 60 * 1000;
		}
		// Change to 30 minutes
		else if (selectedMillisec > (30 * 60 * 1000) && selectedMillisec < (60 * 60 * 1000))
		{
			effectiveValueMillisec = 30 * 60 * 1000;
		}
		// Change to 1 hour
		else if (selectedMillisec > (60 * 60 * 1000) && selectedMillisec < (3 * 60 * 60 * 1000))
		{
			effectiveValueMillisec = 60 * 60 * 1000;
		}
		// Change to 3 hour
		else if (selectedMillisec > (3 * 60 * 60 * 1000) && selectedMillisec < (6 * 60 * 60 * 1000))
		{
			effectiveValueMillisec = 3 * 60 * 60 * 1000;
		}
		// Change to 6 hour
		else if (selectedMillisec > (6 * 60 * 60 * 1000) && selectedMillisec < (12 * 60 * 60 * 1000))
		{
			effectiveValueMillisec = 6 * 60 * 60 * 1000;
		}
		// Change to 12 hour
		else if (selectedMillisec > (12 * 60 * 60 * 1000) && selectedMillisec < (24 * 60 * 60 * 1000))
		{
			effectiveValueMillisec = 12 * 60 * 60 * 1000;
		}
		// Change to 24 hour
		else if (selectedMillisec > (24 * 60 * 60 * 1000) && selectedMillisec < (3 * 24 * 60 * 60 * 1000))
		{
			effectiveValueMillisec = 24 * 60 * 60 * 1000;
		}
		// Change to 3 Days
		else if (selectedMillisec > (3 * 24 * 60 * 60 * 1000) && selectedMillisec < (5 * 24 * 60 * 60 * 1000))
		{
			effectiveValueMillisec = 3 * 24 * 60 * 60 * 1000;
		}
		// Truncate to 5 days
		else if (selectedMillisec > (5 * 24 * 60 * 60 * 1000))
		{
			effectiveValueMillisec = 5 * 24 * 60 * 60 * 1000;
		}

		SharedPreferences.Editor editor = _appPreferences.edit();
		// Written as a string, which is the form GetAutosyncIntervalMillisec parses.
		editor.putString("PreferencesOptionsAutoSyncInterval", Long.toString(effectiveValueMillisec));
		editor.commit();
	}

	public void setCheckAppForUpdates(boolean value)
	{
		SharedPreferences.Editor editor = _appPreferences.edit();
		editor.putBoolean("CheckAppForUpdates", value);
		editor.commit();
	}

	/**
	 * Sets if compensate missed auto syncs is enabled.
	 */
	public void setCompensateMissedAutoSyncs(boolean value)
	{
		SharedPreferences.Editor editor = _appPreferences.edit();
		editor.putBoolean("CompensateMissedAutoSyncs", value);
		editor.commit();
	}

	public void SetDisplayAssignContactsHint(boolean value)
	{
		SharedPreferences.Editor editor = _appPreferences.edit();
		editor.putBoolean("DisplayAssignContactsHint", value);
		editor.commit();
	}

	public void SetDisplayFirstStartupHint(boolean value)
	{
		SharedPreferences.Editor editor = _appPreferences.edit();
		editor.putBoolean("DisplayFirstStartHint", value);
		editor.commit();
	}

	public void SetDisplayNotifications(boolean value)
	{
		SharedPreferences.Editor editor = _appPreferences.edit();
		editor.putBoolean("DisplayNotifications", value);
		editor.commit();
	}

	public void setDisplayStatistics(boolean value)
	{
		SharedPreferences.Editor editor = _appPreferences.edit();
		editor.putBoolean("DisplayWebContactStatistics", value);
		editor.commit();
	}

	/**
	 * Sets the vCard version used for local export.
	 */
	public void setExportvCardVersion(ExportContactVersion versionToSet)
	{
		// A null version is ignored and the stored version stays as it was.
		if (versionToSet == null)
			return;

		SharedPreferences.Editor editor = _appPreferences.edit();
		editor.putString("exportToLocalvCardVersion", versionToSet.getAppConfigRepresentation());
		editor.commit();
	}

	public void setFileImportStyle(vCardImportOptionsEnum mergeOption)
	{
		SharedPreferences.Editor editor = _appPreferences.edit();

		// A null mergeOption makes the enum switch throw NullPointerException before anything is
		// committed.
		switch (mergeOption)
		{
			case ImportAnyWay:
				// These numbers are the inverse of the mapping in GetFileImportStyle, so a write
				// followed by a read returns the same option.
				editor.putString("importStyle", "3");
				break;
			case MergeWithExistingInformations:
				editor.putString("importStyle", "2");
				break;
			case RemoveBeforeImport:
				editor.putString("importStyle", "4");
				break;
			case ReplaceExisting:
				editor.putString("importStyle", "1");
				break;
			case SkipExisting:
				editor.putString("importStyle", "0");
				break;
			// An unmatched option puts nothing, so the commit below writes no change.
			default:
				break;
		}

		editor.commit();
	}

	public void setMapCategoriesToGroups(boolean value)
	{
		SharedPreferences.Editor editor = _appPreferences.edit();
		editor.putBoolean("MapCategoriesToGroups", value);
		editor.commit();
	}

	public void setRemoveContactBevoreImport(boolean value)
	{
		SharedPreferences.Editor editor = _appPreferences.edit();
		editor.putBoolean("RemoveContactBevoreImport", value);
		editor.commit();
	}

	public void SetServerConfigurationsOverviewHint(boolean value)
	{
		SharedPreferences.Editor editor = _appPreferences.edit();
		editor.putBoolean("DisplayServerConfigurationsOverviewHint", value);
		editor.commit();
	}

	public void setShowOnlyReducedFeedback(boolean value)
	{
		SharedPreferences.Editor editor = _appPreferences.edit();
		editor.putBoolean("reducedFeedback", value);
		// Shares the key read by ShowOnlyReducedFeedback, whose default is true.
		editor.commit();
	}

	public void SetUserAutoSync(boolean value)
	{
		SharedPreferences.Editor editor = _appPreferences.edit();
		editor.putBoolean("UserAutoSync", value);
		editor.commit();
	}

	/**
	 * Sets if unintended sync warnings should be shown.
	 */
	public void setWarnForUnintendedManualSyncs(boolean newValue)
	{
		SharedPreferences.Editor editor = _appPreferences.edit();
		editor.putBoolean("WarnUnintendedManualSyncs", newValue);
		editor.commit();
	}

	/**
	 * This method return if unintended sync warnings should be shown.
	 */
	public boolean shouldWarnForUnintendedManualSyncs()
	{
		// Defaults to true, so the warning is shown until it is turned off explicitly.
		return _appPreferences.getBoolean("WarnUnintendedManualSyncs", true);
	}

	public boolean ShowOnlyReducedFeedback()
	{
		// Defaults to true when setShowOnlyReducedFeedback has never been called.
		return _appPreferences.getBoolean("reducedFeedback", true);
	}

	public boolean ShowWebicalOverviewMain()
	{
		return _appPreferences.getBoolean("WebicalOverviewMain", false);
	}

	/**
	 * Updates the last refresh date time in millisec.
	 */
	public void updateLastLicenseRefreshDate(Date lastLicenseRefreshDate)
	{
		// A null date is ignored and the stored refresh time stays as it was.
		if (lastLicenseRefreshDate != null)
		{
			SharedPreferences.Editor editor = _appPreferences.edit();
			editor.putLong("LastLicenseRefreshDateMillisec", lastLicenseRefreshDate.getTime());
			editor.commit();
		}
	}

	public BreakFormat UseAlterantiveLineBreak()
	{
		// When the flag is set, the lower-case n break format is used; otherwise, including when
		// the key is unset, the upper-case form is used.
		if (_appPreferences.getBoolean("UseAlterantiveLineBreak", false))
		{
			return BreakFormat.UseLowerCaseN;
		}
		else
		{
			return BreakFormat.UseUpperCaseN;
		}
	}

	public boolean UseAlternativeAnniversary()
	{
		return _appPreferences.getBoolean("UseAlternativeAnniversary", false);
	}

	public boolean UseAlternativeCustomLabel()
	{
		return _appPreferences.getBoolean("UseAlternativeCustomLabel", false);
	}

	/**
	 * Check if specific WIFIs have been configured
	 */
	public boolean useAutoSyncOnlySpecificWIFIConfigured()
	{
		// True when the parsed list of network names has values, as judged by
		// ListHelper.HasValues.
		return ListHelper.HasValues(getUseAutoSyncOnlySpecificWIFI());
	}

	public boolean UseLogStream()
	{
		return _appPreferences.getBoolean("LogStream", false);
	}

	public boolean UseLosslessPhotoCompression()
	{
		return _appPreferences.getBoolean("UseLosslessPhotoCompression", false);
	}

	public long getLicenceCacheExpireMillisec()
	{
		// A fixed hour, not a stored preference, so it cannot be changed at runtime.
		return licenceCacheExpireMillisec;
	}
}
