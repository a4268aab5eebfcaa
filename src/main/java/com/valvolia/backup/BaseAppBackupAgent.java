/*
 * Backs up and restores two entities through Android's key/value backup: the data-source
 * configuration string from getOnlineSourceBackup and the app settings string from
 * getTrialToProSettingsOvertake. Each entity is stored under a key passed to the constructor. Each
 * string is framed with DataOutputStream.writeUTF into a byte buffer and read back with readUTF,
 * so both sides must keep that framing. sheduleChangesForBackup asks BackupManager for a backup
 * pass, except in a test release.
 */
package com.valvolia.backup;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.BackupManager;
import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.messageLog.MyLogger;
import com.valvolia.license.BaseTestVersionLicensing;
import com.valretor.StringUtilsNew;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;

public abstract class BaseAppBackupAgent  extends BackupAgentHelper {
	
	/**
	 * Entity key for the data-source configuration. The constructor fills it from its second
	 * argument, and APP_SETTINGS_GOOGLE from its first.
	 */
	private String DATA_SOURCE_CONFIG_BACKUP_GOOGLE;
	private String APP_SETTINGS_GOOGLE;

	public BaseAppBackupAgent(String AppSettingBackupGoogle, String WebiCalBackupGoogle){
		super();
		DATA_SOURCE_CONFIG_BACKUP_GOOGLE = WebiCalBackupGoogle;
		APP_SETTINGS_GOOGLE = AppSettingBackupGoogle;
	}
    
    protected abstract BaseBackupOnlineDataSources getOnlineSourceBackup();
    
    protected abstract BaseTrialToProSettingsOvertake getTrialToProSettingsOvertake();
    
    @Override
    public abstract Context getApplicationContext();
	
	public abstract BaseTestVersionLicensing getTestVersionLicensing();
	
	   
    /**
     * oldState and newState are neither read nor written, so every run writes both entities in
     * full. Each entity has its own try block, so a failure in one still lets the other be
     * written.
     */
    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data,
                ParcelFileDescriptor newState) throws IOException {
        
        
        try{
        	ByteArrayOutputStream bufStream = new ByteArrayOutputStream();
            DataOutputStream outWriter = new DataOutputStream(bufStream);
            // writeUTF adds a two-byte length prefix and throws when the encoded string exceeds
            // 65535 bytes. That exception lands in the catch, and this entity is then left out of
            // the backup.
            outWriter.writeUTF(getOnlineSourceBackup().getWebiCalsBackupAsString(false));
            byte[] buffer = bufStream.toByteArray();
            // The length includes the prefix; for example, "abc" becomes 5 bytes.
            int len = buffer.length;
            data.writeEntityHeader(DATA_SOURCE_CONFIG_BACKUP_GOOGLE, len);
            data.writeEntityData(buffer, len);
        }catch (Exception e)
        {
        	MyLogger.Log(e, "Error when google backuping webicals");
        }
        
        //also backup our application settings!
        
        try{
        	ByteArrayOutputStream bufStream = new ByteArrayOutputStream();
            DataOutputStream outWriter = new DataOutputStream(bufStream);
            outWriter.writeUTF(getTrialToProSettingsOvertake().getSettingsBackupAsString());
            byte[] buffer2 = bufStream.toByteArray();
            int len = buffer2.length;
            data.writeEntityHeader(APP_SETTINGS_GOOGLE, len);
            data.writeEntityData(buffer2, len);
        }catch (Exception e)
        {
        	MyLogger.Log(e, "Error when google backuping app settings");
        }
    }

    /**
     * Restore the data source config and the app settings.
     */
    @Override
    public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException {

        try{
        while (data.readNextHeader()) {
        	String key = data.getKey();
                int dataSize = data.getDataSize();

                // The whole entity is read before dispatching on the key, which leaves the input
                // positioned for the next readNextHeader.
                byte[] dataBuf = new byte[dataSize];
                data.readEntityData(dataBuf, 0, dataSize);
                ByteArrayInputStream baStream = new ByteArrayInputStream(dataBuf);
                DataInputStream inReader = new DataInputStream(baStream);

                if  (DATA_SOURCE_CONFIG_BACKUP_GOOGLE.equals(key)) {
                	
                	String jsonWebiCalConfig = inReader.readUTF();
                	//empty data can not be parsed, so only restore if there is something
                	if(!StringUtilsNew.IsNullOrEmpty(jsonWebiCalConfig)){
                		getOnlineSourceBackup().RestoreWebiCalsFromBackup(jsonWebiCalConfig);
                	}
                }
                else if(APP_SETTINGS_GOOGLE.equals(key)){
                	String restoredAppSettings = inReader.readUTF();
                	getTrialToProSettingsOvertake().restoreSettingsFromBackupString(restoredAppSettings);
                }
                else{
                	// Keys this agent does not know are skipped so the loop can continue.
                	data.skipEntityData();
                }
        }
        }
        catch (Exception e){
        	// One exception ends the whole loop, so entities after the failing one are not
        	// restored.
        	MyLogger.Log(e, "Error when restoring google backup");
        }
    }

    /**
     * Prints the data to a private app file opened with the given mode; a FileNotFoundException is
     * rethrown unchecked.
     */
    void writeFile(String filename, String data, int mode) {
        try {
            PrintStream out = new PrintStream(openFileOutput(filename, mode));
            out.print(data);
            out.close();
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * This should be triggered whenever we try to write an app config change,
     *  otherwise google will not be called because we did not trigger it.
     */
    public void sheduleChangesForBackup(){
    	try{
    		// Test releases never ask for a backup.
    		if(!getTestVersionLicensing().CheckIsThisTestRelease()){
    			BackupManager bkpManager = new BackupManager(this.getApplicationContext());
    			bkpManager.dataChanged();
    		}
    	}catch (Exception e) {
			MyLogger.Log(e, "Issue triggering Google backup");
		}
    }
}
