/*
 * Runs a Play licensing check and turns its asynchronous callback into a blocking boolean.
 * CheckLicense starts a background HandlerThread and posts the LicenseChecker call there one
 * second later. It then waits on the callback object for up to a minute until allow, dontAllow or
 * applicationError wakes it. The callback sits in a static field and is replaced on every call.
 */
package com.taltarel.licensing;

import android.os.Handler;
import android.os.HandlerThread;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.ServerManagedPolicy;
import com.messageLog.MyLogger;
import com.taltarel.android.appstate.AppState;

public class GoogleLicensing {
	public static GoogleLicenseCheckerCallback licenseCheckerCallback;

	public GoogleLicensing() {
	}
	
	private final String PublicKeyForAndroidMarketLicensing = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAk1yJf8phFWe0sdLN2iQQM/1ZCY+eSggUkOb6OOj++wonqClR8h0O8/p/vOWDMxvJLXWj4xMSaH03bp+Hn0ON9S1wEj3HFwqrGcdJyTyxjkyszVVd7aTv+DL2DUrABMxbPp9H9zi/2tmy13F5+jOnOO+zMnLHKivNhLoSKHxMdr2Uc2VYxWRivVNsKGFSjQZLVdzITafThnPtLasiDXhlK5/d3UNyz9siCP22MgKsYTGbj830dp+/Mxe9cIsUOK8Fm6fmYV0JdLyNQePngRZeZZCaeFVTdOOUn7unfv2DB1fWrR5BDI2q8horaeQV/fwi9SRU79T6BRShE8VDA22XHQIDAQAB";
	private final byte[] SaltForAndroidMarketLicensing = new byte[] {
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};
	
	public boolean CheckLicense(){
		licenseCheckerCallback = new GoogleLicenseCheckerCallback();
		
		HandlerThread handlerThread = new HandlerThread("background thread");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        // The check runs one second later on the background looper while this thread goes on to
        // the wait below.
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                    	try {
                        	new LicenseChecker(
                                    AppState.getInstance().getRunningState().getApplicationContext(), new ServerManagedPolicy(
                                    		AppState.getInstance().getRunningState().getApplicationContext(),
                                            new AESObfuscator(SaltForAndroidMarketLicensing, "com.taltarel.android", LicenseHelper.CHECK.GetIdForManualLicensing())),
                                    PublicKeyForAndroidMarketLicensing // Your public licensing key.
                            ).checkAccess(licenseCheckerCallback);
	                    } catch (Exception e) {
	                    	// Exceptions are only logged and no notify happens, so the caller
	                    	// waits the full minute and gets false.
	                    	MyLogger.Log(e, "Error during google license checking");
	                    }
                    }
                }, 1000);
        
		try {
			synchronized(licenseCheckerCallback){
				// Waits at most 60,000 ms. A timeout or an interrupt falls through to reading the
				// flag, which is false unless allow() ran.
				licenseCheckerCallback.wait(60 * 1000);
			}
		} catch(InterruptedException iE){
			MyLogger.Log(iE, "Error waiting for license check callback.");
		}
		return licenseCheckerCallback.getLicenseValid();
	}
}
