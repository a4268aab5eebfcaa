/*
 * Builds a one-element trust manager array, then reaches into the first element by reflection to
 * call the public no-argument methods resetLastHash and getLastClientCertHash, which TrustManager
 * itself does not declare.
 */
package com.talbenia.helper;

import com.listutils.ArrayHelper;
import com.messageLog.MyLogger;

import java.lang.reflect.Method;

import javax.net.ssl.TrustManager;

public class TrustManagerHelper {
	public static TrustManager[] getTrustManager(){
		return new TrustManager[]{new ServerCertFingerprintx509TrustManager()};
	}
	
	/**
	 * Any lookup or invocation failure, including an element without that method, is logged and
	 * swallowed; the result is always null.
	 */
	public static String resetClientHash(TrustManager[] trustmanagers){
		try{
			TrustManager trustManager = ArrayHelper.ReturnFirstOrNothing(trustmanagers);
			if(trustManager!=null){
				Method method = trustManager.getClass().getMethod("resetLastHash");
				method.invoke(trustManager);
			}
		}catch(Exception e){
			MyLogger.Log(e, "Fault when resetting client cert hash.");
		}
		return null;
	}
	
	/**
	 * Gives the hash as a String, or null when the array yields no element or the reflective call
	 * fails.
	 */
	public static String tryGetLastClientHash(TrustManager[] trustmanagers){
		String rawResult = null;
		try{
			TrustManager trustManager = ArrayHelper.ReturnFirstOrNothing(trustmanagers);
			if(trustManager!=null){
				Method method = trustManager.getClass().getMethod("getLastClientCertHash");
				rawResult = (String)method.invoke(trustManager);
			}
		}catch(Exception e){
			MyLogger.Log(e, "Fault when reading client cert hash.");
		}
		return rawResult;
	}

}
