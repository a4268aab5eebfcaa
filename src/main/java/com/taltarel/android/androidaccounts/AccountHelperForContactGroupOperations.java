package com.taltarel.android.androidaccounts;

import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;

public class AccountHelperForContactGroupOperations
{

	/**
	 * A web contact entry always means an app owned sync account. Without an entry, the configured
	 * local import account is used.
	 */
	private static String GetAccountNameForImportOrUpdate(DBAppWebContactEntry newEntryForImport)
	{
		if (newEntryForImport != null)
		{
			return newEntryForImport.getAndroidSyncAccountName();
		}
		else
		{
			return AppState.getInstance().getSettings().getConfiguredLocalImportAccountName();
		}
	}

	/**
	 * Same rule as for the name: with an entry the type is always the app's sync account type,
	 * otherwise the configured local import account type.
	 */
	private static String GetAccountTypeForImportOrUpdate(DBAppWebContactEntry newEntryForImport)
	{
		if (newEntryForImport != null)
		{
			return AccountValues.SyncAccountType;
		}
		else
		{
			return AppState.getInstance().getSettings().getConfiguredLocalImportAccountType();
		}

	}

	/**
	 * Gets the account name to create a new entry with (on import) - to retrieve existing accounts
	 * use entry and account object.
	 */
	public static String GetAccountNameForImportOrUpdate(BaseAccountIdentifier asigned,
			DBAppWebContactEntry newEntryForImport)
	{
		// Precedence is entry first, then the assigned account if it is defined, then the
		// configured local import account as the fallback.
		String accountname = AppState.getInstance().getSettings().getConfiguredLocalImportAccountName();

		if (newEntryForImport != null)
		{
			accountname = GetAccountNameForImportOrUpdate(newEntryForImport);
		}
		else if (!BaseAccountIdentifier.isUndefined(asigned))
		{
			accountname = asigned.getAccountName();
		}

		return accountname;
	}

	/**
	 * Gets the name of the account type we need to create a contact for!
	 * - to retrieve existing accounts use entry and account object.
	 */
	public static String GetAccountTypeForImportOrUpdate(BaseAccountIdentifier asigned,
			DBAppWebContactEntry newEntryForImport)
	{
		// Same precedence as GetAccountNameForImportOrUpdate, so the name and type always come
		// from the same source.
		String accounttype = AppState.getInstance().getSettings().getConfiguredLocalImportAccountType();

		if (newEntryForImport != null)
		{
			accounttype = GetAccountTypeForImportOrUpdate(newEntryForImport);
		}
		else if (!BaseAccountIdentifier.isUndefined(asigned))
		{
			accounttype = asigned.getAccountType();
		}

		return accounttype;
	}

	/**
	 * Gives an undefined identifier when entry is null or has no sync account. Callers can check
	 * the result with BaseAccountIdentifier.isUndefined.
	 */
	public static BaseAccountIdentifier getBaseAccount(DBAppWebContactEntry entry)
	{
		if (entry != null && entry.HasSyncAccountDefined())
		{
			return new BaseAccountIdentifier(
					GetAccountNameForImportOrUpdate(entry),
					GetAccountTypeForImportOrUpdate(entry));
		}
		else
		{
			return BaseAccountIdentifier.getUndefined();
		}
	}

}
