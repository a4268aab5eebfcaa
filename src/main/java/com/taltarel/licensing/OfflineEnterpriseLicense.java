/*
 * Verifies offline license keys against a fixed public key held as a modulus and an exponent,
 * passing the cryptographic work to PubPrivKeyLicensing and EnterpriseOfflineLicensing.
 * Device-bound keys are checked against a device id. Enterprise keys carry a list of allowed
 * domains, and IsWebContactValidForEnterprise matches an account URL against them. For file and
 * cloud accounts the whole URL is searched; for other accounts only the text before the path is.
 */
package com.taltarel.licensing;

import com.Dalvarel.Enterprise.offline.EnterpriseOfflineLicensing;
import com.Dalvarel.PubPrivKeyLicensing;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valretor.StringUtilsNew;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;

import java.math.BigInteger;

public class OfflineEnterpriseLicense {
	 private final BigInteger publicKeyModuloForLicensing = new BigInteger("91546768513437760990483499176725483361011089767057299684231178804415557840921014161292586479649646544435422281424437521645065766128692967133946568360584378299265465228048541663853985099583410155284110045595713076324050381516282471999345871046285924718318724131648256832808091822464828322636201128449556860139");
	 private final BigInteger publicKeyExponentForLicensing = new BigInteger("65537");
	
	public OfflineEnterpriseLicense() {
	}
	
	public boolean CheckOfflineLicense(String licenseName, String imeiOfUser) {
		PubPrivKeyLicensing offlineLicensing = new PubPrivKeyLicensing();
		boolean correctLicense = offlineLicensing.CheckLicense(licenseName, imeiOfUser, publicKeyModuloForLicensing, publicKeyExponentForLicensing);
		MyLogger.Log(MessageType.Info, "License correct:"+correctLicense);
	
		return correctLicense;
	}

	public boolean IsEnterpriseOfflineLicense(String licenseName){
		// Null keys and keys of 10 characters or fewer are rejected before any decoding is
		// attempted.
		if(licenseName != null && licenseName.length() > 10){
			return (new EnterpriseOfflineLicensing()).IsEnterpriseOfflineLicense(licenseName, publicKeyModuloForLicensing, publicKeyExponentForLicensing);
		}
		return false;
	}

	public boolean IsWebContactValidForEnterprise(String licenseName, DBAppWebContactEntry webContact){
		boolean result = false;
		if(webContact != null){
			String webContactUrl = webContact.getURL();
			EnterpriseOfflineLicensing offlineLicensing = new EnterpriseOfflineLicensing();
			String[] allowedDomains = offlineLicensing.DecodeEnterpriseOfflineLicense(licenseName, publicKeyModuloForLicensing, publicKeyExponentForLicensing).GetAllowedDomains();
			for(String domain : allowedDomains){
				// File and cloud sources are matched against the full URL string.
				if(this.IsCloudOrFileSource(webContact)){
					if(StringUtilsNew.ContainsIgnoreCaseAndNull(webContactUrl, domain)){
						result = true;
						break;
					}
				} else {
					// Other sources match only in the text before the slash that IndexOf finds.
					// When no such slash exists, this domain cannot match.
					int positionOfSecondSlash = StringUtilsNew.IndexOf(webContactUrl, '/', 3);
					if(positionOfSecondSlash != -1){
						String urlWithoutPath = webContactUrl.substring(0, positionOfSecondSlash);
						if(StringUtilsNew.ContainsIgnoreCaseAndNull(urlWithoutPath, domain)){
							result = true;
							break;
						}						
					}
				}
			}
		}
		return result;
	}

	private boolean IsCloudOrFileSource(DBAppWebContactEntry webContact) {
		// Only the File and Cloud modes count here; every other connection type goes through the
		// host-only match.
		return webContact.getConnectionType() == ESyncMode.File || webContact.getConnectionType() == ESyncMode.Cloud;
	}
}
