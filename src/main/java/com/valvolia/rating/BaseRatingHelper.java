/*
 * Decides when to ask the user to rate the app and acts on the answer, keeping its counters and
 * flags in a value store under one storage type. displayRatingDialogIfNecessary is the entry
 * point. Unless the app was already rated or the install source is Undefined, it counts a launch.
 * Once enough days and launches have passed, it fires a dialog event whose buttons open the store
 * page or a feedback mail. The first prompt uses the initial thresholds and every later one the
 * retry thresholds; the subclass supplies context, install source, names, mail client and event
 * delivery.
 */
package com.valvolia.rating;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.messageLog.MyLogger;
import com.valvolia.appsource.InstallSource;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.email.BaseEMail;
import com.valvolia.calendarcontactsyncui.storage.ValueStorageHelper;
import com.valvolia.userinfo.ApplicationUserInformationEvent;

import java.util.Calendar;
import java.util.Date;

public abstract class BaseRatingHelper {
	/**
	 * Names the storage area that holds every key this helper writes.
	 */
	private final String ValueStorageType = "RatingHelper";
	
	/** helper config */
	private final ValueStorageHelper storage;
	/**
	 * Defaults: the first prompt comes after 10 launches and 10 days, later prompts after 60
	 * launches and 200 days.
	 */
	private int minLaunchesUntilInitialPrompt = 10;
	private int minDaysUntilInitalPrompt = 10;
	private int minLaunchesUntilRetry = 60;
	private int minDaysUntilRetry = 200;
	
	/** const variables*/
	final String IS_ALREADY_RATED = "isAlreadyRated";
	
	public BaseRatingHelper(){
		// getActivityContext runs during construction, before a subclass's own fields are
		// assigned, so its result must not depend on them.
		this.storage = new ValueStorageHelper(getActivityContext(), this.ValueStorageType);
	}

	public BaseRatingHelper(final int minLaunchesUntilInitialPrompt, final int minDaysUntilInitalPrompt, final int minLaunchesUntilRetry, final int minDaysUntilRetry){
		// Storage is created first by the default constructor; the four thresholds then replace
		// the defaults.
		this();
		this.minLaunchesUntilInitialPrompt = minLaunchesUntilInitialPrompt;
		this.minDaysUntilInitalPrompt = minDaysUntilInitalPrompt;
		this.minLaunchesUntilRetry = minLaunchesUntilRetry;
		this.minDaysUntilRetry = minDaysUntilRetry;
	}
	
	protected abstract InstallSource getAppInstallationSource();
	
	protected abstract Context getActivityContext();
	
	protected abstract String getAppName();
	
	protected abstract String getDefMailAddress();
	
	/**
	 * Every call counts as one launch. The dialog is shown when the last display (before any, the
	 * first launch) is older than dayOffset days and the count has reached launchCount. Showing it
	 * records the date and resets the count to 0.
	 */
	private void checkIfRatingDialogShouldBeDisplayed(final int dayOffset, final int launchCount){
		try {
			// Increment launch counter
			if (!storage.hasKey("firstLaunch")) storage.setDate("firstLaunch", new Date()); // the first prompt counts its days from the first launch
			Date lastRatingDialogDisplay = storage.hasKey("lastRatingDialogDisplay") ? storage.getDate("lastRatingDialogDisplay") : storage.getDate("firstLaunch");
			Long nrLaunchesTotal = storage.getLong("launchCount");
			final Calendar date = Calendar.getInstance();
			// before is now minus dayOffset days; for example, with dayOffset 10, a first launch
			// at noon on the 1st passes the test from just after noon on the 11th.
			date.add(Calendar.DAY_OF_YEAR, (-1)*dayOffset);
			final Date before = date.getTime();
			
			// The launch is stored before the checks, so launches keep counting while the day test
			// fails; a launch count reached early simply waits for the days to pass.
			storage.setLong("launchCount", ++nrLaunchesTotal);
	
			// Check if the criteria has been met to display a feedback dialog
			if( lastRatingDialogDisplay == null || before.after(lastRatingDialogDisplay) ){
				if (nrLaunchesTotal >= launchCount) {
					// Show the dialog
					storage.setDate("lastRatingDialogDisplay", new Date());
					storage.setLong("launchCount", 0L);
					storage.setBool("hasUserBeenAsked", true);
					
					final String description = getActivityContext().getString(R.string.RatingDialogText);
					final String title = getActivityContext().getString(R.string.RatingDialogTextTitle);
					final String playstoreActionDescription = getActivityContext().getString(R.string.RatingDialogTextToPlayStore);
					final String specLinkActionDescription = getActivityContext().getString(R.string.RatingDialogTextToDevMail);
					final String cancelText = getActivityContext().getString(R.string.RatingDialogTextToCancel);
					
					final ApplicationUserInformationEvent event = new ApplicationUserInformationEvent(this, true, description);
					
					final Runnable playStoreRunnable = new Runnable() {
						@Override
						public void run() {
							storage.setBool(IS_ALREADY_RATED, true);
							goToRatingStore();
						}
					};

					final Runnable linkDevRunnable = new Runnable() {
						@Override
						public void run() {
							storage.setBool(IS_ALREADY_RATED, true);
							sendMessageToDeveloper();
						}
					};

					// The cancel button has no action, so IS_ALREADY_RATED stays false and the
					// user is asked again once the retry thresholds are met.
					event.addDialogButtons(DialogHelperNew.buttonGenerator(playstoreActionDescription, playStoreRunnable),
											DialogHelperNew.buttonGenerator(specLinkActionDescription, linkDevRunnable),
											DialogHelperNew.buttonGenerator(cancelText));
					
					// fire event
					fireApplicationState(event);
				}
			}
		} catch (Exception e) {
			MyLogger.Log(e, "Error displaying dialog for rating!");
		}
	}
	
	public void displayRatingDialogIfNecessary(){
		try {
			// An Undefined install source suppresses the prompt entirely, and launches are not
			// counted then either.
			if( ! storage.getBool(IS_ALREADY_RATED) && getAppInstallationSource() != InstallSource.Undefined ){
				if( storage.getBool("hasUserBeenAsked") ){
					checkIfRatingDialogShouldBeDisplayed(this.minDaysUntilRetry, this.minLaunchesUntilRetry);
				}else{
					checkIfRatingDialogShouldBeDisplayed(this.minDaysUntilInitalPrompt, this.minLaunchesUntilInitialPrompt);
				}
			}
		} catch (Exception e) {
			MyLogger.Log(e, "Error displaying dialog for rating!");
		}
	}
	
	/**
	 * Opens the app page of the app store!
	 */
	private void goToRatingStore() {
		try {
			final String marketPrefix;
			// Amazon and Google get their store URI schemes; any other source leaves the prefix
			// null, and nothing is opened.
			switch( getAppInstallationSource() ){
			case Amazon:
				marketPrefix = "amzn://apps/android?p=";
				break;
			case Google:
				marketPrefix = "market://details?id=";
				break;
			default:
				marketPrefix = null;
				break;
			}

			final String appPackageName = getActivityContext().getPackageName();
			
			if( marketPrefix != null ){
				final Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse( marketPrefix + appPackageName));
				// FLAG_ACTIVITY_NEW_TASK allows starting the activity from a context that is not
				// itself an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivityContext().startActivity(intent);
			}
		} catch (Exception e) {
			MyLogger.Log(e, "Error going to rating store!");
		}
	}
	
	/**
	 * Sends a feedback mail to the developer.
	 */
	private void sendMessageToDeveloper() {
		try {
			final String mailTo = getDefMailAddress();
			// Subject and body are prefilled; the mail client receives the body, the subject and
			// the recipient in that order.
			final String mailSubject = "App Feedback - " + getAppName();
			final String mailMessage = "Please enter your feedback below:\n\n";
			
			getMailClient().sendMail(mailMessage, mailSubject, mailTo);
		} catch (Exception e) {
			MyLogger.Log(e, "Error sending feedback mail to developer!");
		}
	}
	
	/**
	 * Receives the finished dialog event; how and where it is shown is left to the subclass.
	 */
	protected abstract void fireApplicationState(final ApplicationUserInformationEvent event);
	
	protected abstract BaseEMail getMailClient();

	
}
