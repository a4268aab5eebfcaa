/*
 * Records the outcome of a Play licensing check and wakes every thread waiting on this object's
 * monitor. GoogleLicensing.CheckLicense blocks on it and reads getLicenseValid afterwards.
 */
package com.taltarel.licensing;

import com.android.vending.licensing.LicenseCheckerCallback;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;

public class GoogleLicenseCheckerCallback implements LicenseCheckerCallback {
	/**
	 * Stays false unless allow() runs, so a caller whose wait times out reads the result as
	 * unlicensed.
	 */
	private boolean licenseValid = false;

	public GoogleLicenseCheckerCallback() {
	}
	
	@Override
	public void allow() {
		setLicenseValid(true);
		// notifyAll needs this object's lock, hence the synchronized block.
		synchronized(this){
			this.notifyAll();
		}
	}

	@Override
	public void applicationError(ApplicationErrorCode errorCode) {
		MyLogger.Log(MessageType.Error, "Market license check error:" + errorCode.toString());
		setLicenseValid(false);
		synchronized(this){
			this.notifyAll();
		}
	}

	@Override
	public void dontAllow() {
		setLicenseValid(false);
		synchronized(this){
			this.notifyAll();
		}
	}

	private void setLicenseValid(boolean licenseValid) {
		this.licenseValid = licenseValid;
	}

	public boolean getLicenseValid() {
		return licenseValid;
	}

}
