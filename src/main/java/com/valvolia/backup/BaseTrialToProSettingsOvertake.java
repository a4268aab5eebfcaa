/*
 * Turns every SharedPreferences entry into a flat list of type-code, key and value triples and
 * packs that list with MultiStringStore; restore unpacks it and writes each triple back with the
 * matching typed put. The one-letter type codes are the contract between getSettingsBackupAsString
 * and restoreSettingsFromBackupString. On Android N and above, file export goes through the app's
 * files directory and a FileProvider URI; below that it goes through the subclass's storage
 * manager. Either way, the resulting URI is then reported as an application state event. Restore
 * can start from file URIs read as text, or directly from a packed string as the backup agent
 * does.
 */
package com.valvolia.backup;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.ixvelor.ByteUtils;
import com.listutils.ListHelper;
import com.messageLog.MyLogger;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseNovelStorageAccess;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.EWriteFileMode;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.IApplicationState;
import com.draritra.SingleValueResult;
import com.valretor.MultiStringStore;
import com.valretor.StringUtilsNew;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseTrialToProSettingsOvertake {
	/**
	 * The file name is this prefix plus the subclass's date text plus the MIME type's extension.
	 */
	private final String BaseSettingsBackupName = "SettingsTrialToPro.";
	private String getFilenameForWebiCalProToTrialBackup(){
		return BaseSettingsBackupName + GetDateForFileName() + getBackupSettingsMimeType().MAIN_FILE_EXTENSION;
	}
	
	public abstract SharedPreferences getAppPreferences();
	
	protected abstract Context getApplicationContext();
	
	protected abstract IApplicationState getBackupAppSettingsState();
	
	/**
	 * These type codes are written into the first slot of each triple and matched ignoring case on
	 * restore.
	 */
	private static final String booleanPrefKey = "b";
	private static final String stringPrefKey = "s";
	private static final String integerPrefKey = "i";
	private static final String longPrefKey = "l";
	private static final String floatPrefKey = "f";
	
	/**
	 * If the FileProvider path throws, storedUri stays null, and the state event is still fired
	 * with that null.
	 */
	public void backUpAppSettingsToFile(){
		String content = getSettingsBackupAsString();
		final String filenameExport = getFilenameForWebiCalProToTrialBackup();
		Uri storedUri = null;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			try{
				//android N needs fileprovider
				File newFile = new File(getApplicationContext().getFilesDir(), filenameExport);
		        // If the file already exists, createNewFile leaves it in place, and the stream
		        // below overwrites its contents.
		        newFile.createNewFile();
		        FileOutputStream outStream = new FileOutputStream(newFile);
		        try {
		            outStream.write(ByteUtils.fromToArray(content));
		        } finally {
		            outStream.close();
		        }
		        // A FileProvider URI under the subclass's authority is what lets a file in the
		        // private files directory be shared on Android N and above.
		        storedUri = FileProvider.getUriForFile(getApplicationContext(), fileProviderAuthority(), newFile);
			} catch (Exception e) {
				MyLogger.Log(e, "Failed to store settings with FileProvider");
			}
		}else{
			SingleValueResult<Uri> savedBackupUri = getStorageManager().writeFileToAppStorage(ByteUtils.fromToArray(content), 
					filenameExport, 
					getBackupSettingsMimeType(), EWriteFileMode.Overwrite);
			
			storedUri = savedBackupUri.getResult();
		}
		//Remember the file uri of the Backup, can be useful sometimes for restore
		fireApplicationState(new ApplicationStateEvent(getBackupAppSettingsState(), ApplicationStateType.PieceOfWork, "Exported Settings", storedUri));
	}
	
	protected abstract String fileProviderAuthority();
	
	protected abstract String GetDateForFileName();
	
	protected abstract EStorageMimeType getBackupSettingsMimeType();
	
	public String getSettingsBackupAsString(){
		List<String> settingsValueAsString = new ArrayList<String>();
		SharedPreferences prefs = getAppPreferences();
		
		try{
			Map<String,?> alleEinstellungen = prefs.getAll();
			
			// Example: a boolean "sync" set to true adds "b", "sync", "true". Any other value type
			// adds empty type and value strings, so every entry still adds three items.
			for (Map.Entry<String,?> entry : alleEinstellungen.entrySet()) {
			    String key = entry.getKey();
			    Object objectVal = entry.getValue();
			    String typeKey = "";
			    String settingValue = "";
			    
			    if (objectVal instanceof Boolean) {
			    	typeKey = booleanPrefKey;
			    	settingValue = Boolean.toString((Boolean)objectVal);
			    }
			    else if(objectVal instanceof String){
			     	typeKey = stringPrefKey;
			     	settingValue =(String)objectVal;
			    }
			    else if(objectVal instanceof Integer){
			    	typeKey = integerPrefKey;
			    	settingValue =Integer.toString((Integer)objectVal);
			    }
			    else if(objectVal instanceof Long){
			    	typeKey = longPrefKey;
			    	settingValue =Long.toString((Long)objectVal);
			    }
			    else if(objectVal instanceof Float){
			    	typeKey = floatPrefKey;
			    	settingValue =Float.toString((Float)objectVal);
			    }
			    
			    settingsValueAsString.add(typeKey);
			    settingsValueAsString.add(key);
			    settingsValueAsString.add(settingValue);
			}
		}catch(Exception e){
			// Triples added before the exception are kept and still packed into the returned
			// string.
			MyLogger.Log(e, "Error creating app settings export to string");
		}
		
		return MultiStringStore.CreateDataString(settingsValueAsString);
	}
	
	protected abstract BaseNovelStorageAccess getStorageManager();
	
	/**
	 * URIs are restored in list order, so a key present in several files ends up with the last
	 * file's value. Read errors are only logged, and any content that was read is still used.
	 */
	public void restoreSettingFromBackup(List<Uri> backpuUris){
		if(ListHelper.HasValues(backpuUris))
		{
			
			for(Uri currentBackup : backpuUris){
				SingleValueResult<List<String>> settingsFileContent = getStorageManager().readTextFile(currentBackup);
				
				if(settingsFileContent.haveErrorsOccured()){
					MyLogger.Warn("Errors occured when reading the exported settings file, got data:" + settingsFileContent.hasValue() + "; error text:" + settingsFileContent.getErrorText());
				}
				
				if(settingsFileContent.hasValue()){
					restoreSettingsFromBackupString(StringUtilsNew.CombineStrings(settingsFileContent.getResult(), "", true));
				}else{
					MyLogger.Warn("Reading settings from a handed over uri resulted in no usable data.");
				}
			}
		}
	}
	
	public void restoreSettingsFromBackupString(String settingsSafePrefFullString){
		List<String> settingsValueAsString = MultiStringStore.TryParseDataString(settingsSafePrefFullString);
		
		try{
			SharedPreferences prefs = getAppPreferences();
			
			//entries are stored as triples of type, key and value
			for(int currentIndex = 0; currentIndex < settingsValueAsString.size(); currentIndex = currentIndex +3){
				String keyType = settingsValueAsString.get(currentIndex);
				String key = settingsValueAsString.get(currentIndex+1);
				String keyValue = settingsValueAsString.get(currentIndex+2);
				
				//notify for the value
				publishRestoredSettingNotify(key, keyValue);
				
				SharedPreferences.Editor edit = prefs.edit();
				
				if(StringUtilsNew.EqualsIgnoreCaseAndNull(keyType, booleanPrefKey)){
					edit.putBoolean(key, Boolean.parseBoolean(keyValue));
				}else if(StringUtilsNew.EqualsIgnoreCaseAndNull(keyType, stringPrefKey)){
					edit.putString(key, keyValue);
				}else if(StringUtilsNew.EqualsIgnoreCaseAndNull(keyType, integerPrefKey)){
					// A value that cannot be parsed as int, long or float throws
					// NumberFormatException, which ends the loop through the catch; parseBoolean
					// does not throw and reads anything other than "true" as false.
					edit.putInt(key, Integer.parseInt(keyValue));
				}else if(StringUtilsNew.EqualsIgnoreCaseAndNull(keyType, longPrefKey)){
					edit.putLong(key, Long.parseLong(keyValue));
				}
				else if(StringUtilsNew.EqualsIgnoreCaseAndNull(keyType, floatPrefKey)){
					edit.putFloat(key, Float.parseFloat(keyValue));
				}
				
				//commit it to shared pref
				edit.commit();
			}
		}catch(Exception e){
			MyLogger.Log(e, "Error restoring app settings exported to string");
		}
	}
	
	/**
	 * Allows each app to process a value restored from a backup or an exported settings file.
	 * @param key the restored key/subject
	 * @param keyValue the value of a restored key
	 */
	protected abstract void publishRestoredSettingNotify(String key, String keyValue);
	
	protected abstract void fireApplicationState(ApplicationStateEvent event);
}
