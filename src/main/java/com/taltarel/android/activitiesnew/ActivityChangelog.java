/*
 * Supplies the in-app changelog: a hand-written list of release notes, one entry per build, plus
 * the build number where the history starts and the UI strategy to use. getChangeLog builds a new
 * list on every call by chaining addNew, addChanged and addFixed calls onto each ChangelogEntry.
 * The inherited base activity consumes these overrides.
 */
package com.taltarel.android.activitiesnew;

import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityChangelog;
import com.valvolia.activities.support.ChangelogEntry;
import com.valvolia.activities.support.IChangeHandler;
import com.taltarel.android.activitiesnew.support.ConSyncActivityStrategy;

import java.util.ArrayList;
import java.util.List;

public class ActivityChangelog extends BaseActivityChangelog{

	/**
	 * Returns the oldest build covered by the history. It must match the last entry appended in
	 * getChangeLog (build 184). If builds older than 184 are ever added, this value has to move
	 * down with them.
	 */
	@Override
	public int getFirstChangeLogBuildID() {
		return 184;
	}

	@Override
	public List<IChangeHandler> getChangeLog() {
		// The list is fresh on each call, so callers can change it without affecting later calls.
		// Entries are appended newest first, and that order must hold for new builds too.
		List<IChangeHandler> result = new ArrayList<>();
		// The newest entry passes the activity itself instead of a literal number, so
		// ChangelogEntry works out its build from this instance. The numbered entries below run in
		// descending order: 215, 212, 207, 205, 194, 193, 187, 186 and 184.
		result.add(ChangelogEntry.forBuild(this).addNew("Added option to skip prompting about Android's automatic permission reset feature.")
						.addNew("Added possibility to filter the list of known contact service providers.")
				.addNew("Added sync from device to source for file and cloud based synchronisation.")
				.addChanged("Updated guided configuration for GMX and Web.de to reflect their internal changes.")
				.addNew("Added MOCO to the known and guided contact data providers.")
				.addNew("Added support for SFTP servers (the app supports now FTP, FTPS, FTPES, and SFTP).")
				.addChanged("Improved handling of situations in which a known Android bug makes it necessary to restored configurations automatically.")
				.addNew("Added Salud Total to the known and guided contact data providers.")
				.addFixed("There will no longer be a delay between configuration changes and syncs triggered by the widget respecting those changes."));
		// From here on each entry fixes its build as an integer literal. When a new release moves
		// the current notes down, the entry for that release needs its own forBuild(number) so it
		// keeps its build.
		result.add(ChangelogEntry.forBuild(215)
				.addFixed("Added support for new notification permission on Android 13 and later.")
				.addNew("Added 1-grid to the known and guided contact data providers.")
		        .addFixed("Improved display of detailed sync statistics (you can enable this in the app settings)."));
		result.add(ChangelogEntry.forBuild(212)
				.addChanged("Removed the GET ACCOUNTS permission for modern Android versions that no longer require it.")
                .addNew("Location and name of online configuration backup can now be freely chosen.")
                .addChanged("Updated and improved detailed sync statistics display.")
				.addChanged("Updated Google libraries for Play Store integration."));
		result.add(ChangelogEntry.forBuild(207)
				.addChanged("Line breaks are now automatically removed from urls and paths to auto-correct typos.")
				.addFixed("Correctly handling contact names if only FN but not N is given."));
		result.add(ChangelogEntry.forBuild(205)
				.addFixed("Changed app manifest such that ContactSync address books are again picked up by the Google contact management app.")
				.addFixed("Correct unescaping of commas for the RELATION entries in VCARDs.")
				.addChanged("Changes group import to cache more values internally. Helps in cases where the contact database gets too slow for correct imports.")
				.addNew("Automatic handling of broken contact apps that add empty organizational details to contacts.")
				.addNew("Added an option to ignore name details that were artificially added by contact services.")
				.addNew("Widget now informs users about necessary energy settings changes for background syncs.")
				.addNew("New UI and handling of permission requests.")
				.addNew("Extended integration of Google's Storage Access Framework.")
				.addNew("Added some new known and tested services to then guided configuration, for example Telstra.")
				.addChanged("Necessary changes and behaviour adaptions for Android 11 and newer.")
				.addFixed("Improved handling of the back button for guided file, cloud and OAUTH sync configuration modes."));
		// The closing parenthesis sits on its own line here and in the last entry. The method
		// chain still ends before the result.add call closes.
		result.add(ChangelogEntry.forBuild(194)
				.addNew("Added the app icon to the widget.")
				.addFixed("If the table of recorded sync states overflows the oldest one will now be removed to create space for new entries.")
				.addNew("Configurations which lost their local address book can now be removed at once.")
				.addChanged("Improved navigation through FTP servers for the guided configuration.")
		);
		result.add(ChangelogEntry.forBuild(193)
				.addNew("Adaptations for new Android requirements, relevant for the option to (auto) sync only when your device is connected to a specific WIFI network is used. Getting information on which WIFI your device uses requires now the the \"fine location\" permission in Android.")
				.addChanged("Recorded sync states for each data source show now additional information.")
				.addFixed("Widgets load correctly on new Android versions.")
				.addNew("Handling servers correctly that unnecessarily html encode non ASCII chars.")
				.addChanged("Improved translations.")
				.addChanged("Added additional information on Yandex app specific password generation.")
				.addNew("Added support for IPv6 based connections with custom ports.")
				.addNew("Sync statistics are now also stored in the sync state archive.")
				.addNew("You can now configure the permitted sync timespan individuall for each configuration as well as globally for all configurations.")
				.addNew("Added support for vendor specific non standardized representations of instant messager contact details, such as X-JABBER."));
		result.add(ChangelogEntry.forBuild(187)
				.addFixed("Sometimes the app screen was back on app startup on Android versions older than Android 5.")
				.addNew("Extended the list of known services with, e.g., hostpoint."));
		result.add(ChangelogEntry.forBuild(186)
				.addNew("Added the first iteration of the dark mode.")
				.addNew("The copy from clipboard workaround for Google accounts is now also supported on old Android versions, e.g., Android 2.")
				.addChanged("Addresses can now be entered in a structured form if your contact app supports it."));
		// Oldest recorded build. Its number equals the value returned by getFirstChangeLogBuildID.
		result.add(ChangelogEntry.forBuild(184)
				.addChanged("Updated and adapted some descriptions to increase the awareness for some features, e.g, the the device can be copied to the clipboard if necessary.")
				.addNew("You can now look up a historic overview on the last 100 sync attempts, their states and any recognized issues.")
				.addNew("Integrated the changelog directly in the application.")
				.addFixed("Sometimes configuration exports were empty.")
				.addChanged("Error notifications forward to the novel historic sync overview instead of the configuration overview.")
				.addNew("Tested and added new services, such as, CarrierZone to the guided configuration setup.")
		);
		
		// Holds exactly nine entries, one for the current build and eight numbered ones.
		return result;
	}
	
	/**
	 * A new strategy object is created on every call. No instance is cached in this activity.
	 */
	@Override
	public IActivityStrategy getActivityStrategy()
	{
		return new ConSyncActivityStrategy();
	}
}
