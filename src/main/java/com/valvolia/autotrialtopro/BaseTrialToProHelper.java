/*
 * Decides whether settings can be carried over from a separately installed trial package into this
 * full release, and starts that trial's export activity. Subclasses supply the trial package name,
 * the context, the version code text and the licensing. The methods here check installation
 * through the package manager, compare the trial's installed version code with this app's, and
 * reach the trial through the action formed from its package name plus ".EXPORTSETTINGS". A stored
 * boolean under "Auto_TrialToProHelper" records whether a transfer was tried:
 * haveWeAlradyTriedTrialToPro reads it and weHaveTriedTrialToPro sets it.
 */
package com.valvolia.autotrialtopro;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.base.Optional;
import com.messageLog.MyLogger;
import com.valvolia.apps.AppVersion;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.storage.ValueStorageHelper;
import com.valvolia.license.BaseTestVersionLicensing;
import com.valvolia.license.EAppType;

public abstract class BaseTrialToProHelper {
	
	/**
	 * Result of isAutoTrialToProPossible, from best case to worst.
	 */
	public enum AutoTrialProState{FullySupported, PossiblyAppUpdateNecessary, NotSupported}
	
	private static final String shouldTryTransferKey = "shouldIgnoreIt";
	
	private static final String AutoTrialToProStorageMainKey = "Auto_TrialToProHelper";
	
	protected abstract String getTrial_Package_Name();
	
	protected abstract Context getApplicationContext();
	
	public abstract String getAppVersionCodeFromSettings();
	/**
	 * Parses the version code text supplied by the subclass. Text that cannot be parsed is logged
	 * and yields 0.
	 */
	public int getAppVersionCode(){
		int ret = 0;
		try{
			ret = Integer.valueOf(getAppVersionCodeFromSettings());
		}catch (Exception e) {
			MyLogger.Log(e, "Error getting app version as int");
		}
		return ret;
	}
	
	/**
	 * A version code of 0 from AppVersion is treated as "trial not found", and the value wrapped
	 * becomes null instead of 0.
	 */
	public Optional<Integer> getTrialBuildNumer(){
    	Integer ret = AppVersion.getVersionCode(getApplicationContext(), getTrial_Package_Name());
    	Integer localSubject = ret;
    	if(ret == 0){
			MyLogger.Debug("Issue checking trial build nummer version installed (is expected!).");
	    	localSubject = null;
    	}
		return Optional.of(localSubject);
	}
	
	public boolean haveWeAlradyTriedTrialToPro(){
		return new ValueStorageHelper(getApplicationContext(), AutoTrialToProStorageMainKey).getBool(shouldTryTransferKey);
	}
	
	protected abstract boolean areAnyComplexConfigurationsAvailable();
	
	public abstract BaseTestVersionLicensing getTestVersionLicensing();
	
	/**
	 * Only a full release with no complex configurations and an installed trial gets past
	 * NotSupported. From there it becomes FullySupported when both version codes match, and
	 * PossiblyAppUpdateNecessary otherwise; for example, this app at 120 with the trial at 118
	 * gives PossiblyAppUpdateNecessary.
	 */
	public AutoTrialProState isAutoTrialToProPossible(){
		AutoTrialProState possible = AutoTrialProState.NotSupported;
		
		if(!areAnyComplexConfigurationsAvailable()){
			if(getTestVersionLicensing().DetermineAppType() == EAppType.FullRelease && isTheTrialVersionInstalled()){
				possible = AutoTrialProState.PossiblyAppUpdateNecessary;
				if(isTrialAndProBuildVersionEqual())
				{
					possible = AutoTrialProState.FullySupported;
				}
			}
		}
		
		return possible;
	}
	
	/**
	 * Any exception from getPackageInfo, such as the package not being found, is taken to mean the
	 * trial is not installed.
	 */
	public boolean isTheTrialVersionInstalled(){
		boolean ret = true;
		try{
			getApplicationContext().getPackageManager().
				getPackageInfo(getTrial_Package_Name(), PackageManager.GET_ACTIVITIES);
		}catch(Exception e){
			MyLogger.Log(e, "Issue checking trial version installed (is expected!).");
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Repeats the full-release and installation checks itself, so it gives a sound answer when
	 * called on its own.
	 */
	public boolean isTrialAndProBuildVersionEqual(){
		boolean isSame = false;
		
		if(getTestVersionLicensing().DetermineAppType() == EAppType.FullRelease){
			int localBuildVersion = getAppVersionCode();
			
			if(isTheTrialVersionInstalled()){
				//retrieve the build number
				Optional<Integer> trialVersion = getTrialBuildNumer();
				if(Optional.isPresent(trialVersion) && localBuildVersion == trialVersion.get()){
					isSame = true;
				}
			}
		}
		return isSame;
	}
	
	/**
	 * True when some activity answers the trial's export action. tryStartTrialExportFromProVersion
	 * starts that same action.
	 */
	public boolean providesTheTrialTheNecessaryIntent(){
		String settingsExportIntent = getTrial_Package_Name()+".EXPORTSETTINGS";
		
		PackageManager manager = getApplicationContext().getPackageManager();
		Intent i = new Intent(settingsExportIntent);
		
		return i.resolveActivity(manager) != null;
	}
	
	/**
	 * Returns an empty string unless this is a full release and the trial's version is known. For
	 * example, local 120 and trial 118 picks SettingsOvertakeTrialOld, and the format string gets
	 * the trial number first, then the local one, then that text.
	 */
	public String tryGenBuildNumberInfoUserDisplayString(){
		String ret = "";
		if(getTestVersionLicensing().DetermineAppType() == EAppType.FullRelease){
			Optional<Integer> trialVersion = getTrialBuildNumer();
			int localBuildVersion = getAppVersionCode();
			//if we can get the trail pro version, lets printsome info about it
			if(trialVersion.isPresent()){
				int trialBuildVersion = trialVersion.get();
				//check if one of the versions overtook the other (if not they are the equal)
				String overtaker = localBuildVersion > trialBuildVersion ? getApplicationContext().getString(R.string.SettingsOvertakeTrialOld) : // pro version is newer
					trialBuildVersion > localBuildVersion ? getApplicationContext().getString(R.string.SettingsOvertakeFullOld) //pro version is older
							:  getApplicationContext().getString(R.string.SettingsOvertakeTrialAndFullEqual); //same version
				
				ret = String.format(getApplicationContext().getString(R.string.SettingsOvertakeBuildDifferencesInfo),
	    				trialBuildVersion, localBuildVersion, overtaker);
			}
		}
		return ret;
	}
	
	public void tryStartTrialExportFromProVersion(){
		try{
	    	Intent startApp = new Intent(getTrial_Package_Name() + ".EXPORTSETTINGS");
	    	// NEW_TASK is needed to start an activity from the application context rather than
	    	// from an activity. Failures such as no matching activity are logged by the catch
	    	// below.
	    	startApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
	    			| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
	    	getApplicationContext().startActivity(startApp);
		}
		catch(Exception e)
		{
			MyLogger.Log(e, "Error starting trial to pro free version activity");
		}
	}
	
	/**
	 * Nothing in this class resets the flag once it is set.
	 */
	public void weHaveTriedTrialToPro(){
		//We have tried settings overtake, so set this flag
		new ValueStorageHelper(getApplicationContext(), AutoTrialToProStorageMainKey).setBool(shouldTryTransferKey, true);
	}
}
