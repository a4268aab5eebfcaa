/*
 * Builds an Android Bundle that carries an account name under a fixed options key.
 */
package com.taltarel.android.androidaccounts;

import android.os.Bundle;

public class WorkaroundHelper
{
	public final static String optionsKeyAccountName = "optionsKeyAccountName";

	public static Bundle createAccountOptionsBundle(String accountName){
		Bundle options= new Bundle();
		options.putString(optionsKeyAccountName,accountName);
		return options;
	}
}
