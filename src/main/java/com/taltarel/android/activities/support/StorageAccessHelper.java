/*
 * Reads the whole content behind a storage access framework URI and returns it split into lines of
 * bytes, using the single shared HELPER instance. The file is opened through the content resolver
 * of the application context held by AppState. Each successful or failed read is recorded as the
 * DownlodInitalTestData step in the inherited testResultStore. On any exception the error is
 * logged, recorded and flagged in _haveErrorsOccured, and the caller gets an empty list rather
 * than an exception.
 */
package com.taltarel.android.activities.support;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.messageLog.MyLogger;
import com.ixvelor.ByteUtils;
import com.valvolia.calendarcontactsyncui.storage.BaseStorageAccessHelper;
import com.taltarel.android.appstate.AppState;
import com.talbenia.connectiontesting.SingleTestInformation;
import com.talbenia.connectiontesting.TestStep;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class StorageAccessHelper extends BaseStorageAccessHelper {
	
	public static StorageAccessHelper HELPER = new StorageAccessHelper();

	@Override
	protected Context getApplicationContext() {
		return AppState.getInstance().getRunningState().getApplicationContext();
	}
	
	/**
	 * A null uri returns the empty list and records no test step at all.
	 */
	public List<List<Byte>> ReadUriByte(Uri uri) {

		List<List<Byte>> result = new ArrayList<List<Byte>>();
		
		try {
			if (uri != null) {
			    ParcelFileDescriptor pfd = getApplicationContext().getContentResolver().openFileDescriptor(uri, "r");
			    FileDescriptor fd = pfd.getFileDescriptor();

			    FileInputStream inputFileStream = new FileInputStream(fd);
			    
			    List<Byte> collectedBytes = new ArrayList<Byte>();
			    
			    int c;
			    
			    // read() yields 0 to 255 per byte and -1 only at end of stream; the byte cast maps
			    // values above 127 to negatives, e.g. 200 becomes -56.
			    while ((c = inputFileStream.read()) != -1) {
			    	collectedBytes.add((byte)c);			 
			    }
			    
			    inputFileStream.close();

			    pfd.close();
			    
			    result = ByteUtils.splitBytesIntoLines(collectedBytes);
			    
			    // Success is recorded only after reading and splitting both completed, so a
			    // failure in either lands in the catch instead.
			    testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData, true));
			}
		}
		catch (Exception ex) {
			MyLogger.Log(ex, "There was an error when reading from storage access framework uri (BYTE mode).");
			testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData, ex));
			_haveErrorsOccured = true;
		}
		
		return result;
	}
}
