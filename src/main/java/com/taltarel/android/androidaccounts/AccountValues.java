package com.taltarel.android.androidaccounts;

import android.accounts.Account;

import com.valretor.StringUtilsNew;

public class AccountValues
{
	/**
	 * The account type of the app owned sync accounts.
	 */
	public static final String SyncAccountType = "com.taltarel.android.contactsyncaccount"; //$NON-NLS-1$

	/** Check if the given account is a app owned account. */
	public static boolean isAppOwnedAccount(Account accountToTest)
	{
		// A null account is never app owned.
		if (accountToTest != null)
		{
			return StringUtilsNew.EqualsIgnoreNull(accountToTest.type, SyncAccountType);
		}

		return false;
	}

}
