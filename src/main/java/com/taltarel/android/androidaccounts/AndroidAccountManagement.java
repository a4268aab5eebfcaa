package com.taltarel.android.androidaccounts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Build;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valretor.StringUtilsNew;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.devicedatabase.DeviceContactDBHelper;
import com.taltarel.helper.WebContactHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AndroidAccountManagement
{
	/**
	 * Creates a new application owned sync account - check if already present!
	 */
	public static BaseAccountIdentifier CreateSyncAccount(String accountName)
	{
		MyLogger.Log(MessageType.Debug, "Creating new sync account!");
		accountName = prepareAccountName(accountName);

		if (!ExistsAccount(accountName))
		{
			AccountManager accountManager = AccountManager.get(AppState.getInstance().getRunningState()
					.getApplicationContext());

			accountManager
					.addAccount(AccountValues.SyncAccountType,
							null,
							null,
							WorkaroundHelper.createAccountOptionsBundle(accountName),
							null,
							null,
							null);

		}
		else
		{
			MyLogger.Log(MessageType.Error,
					"Tried to create a account which a account name which already exists!");
		}

		return new BaseAccountIdentifier(accountName, AccountValues.SyncAccountType);
	}

	/** Check if the account name we want is already found in a FULL blown account scan! */
	public static boolean ExistsAccount(BaseAccountIdentifier accountToUse)
	{
		if (accountToUse == null)
		{
			return false;
		}

		return SearchForAccount(accountToUse.getAccountName(), accountToUse.getAccountType()) != null;
	}

	/** Search in the full blown account database. */
	public static boolean ExistsAccount(DBAppWebContactEntry contactEntry)
	{
		if (contactEntry != null && contactEntry.HasSyncAccountDefined())
		{
			return ExistsAccount(contactEntry.getAndroidSyncAccountName());
		}
		else
		{
			return false;
		}

	}

	/**
	 * Check if there is an app owned account with the specified accountname.
	 */
	public static boolean ExistsAccount(String AccountName)
	{
		Account foundAccount = SearchForAccount(AccountName, AccountValues.SyncAccountType);
		return foundAccount != null;
	}

	/**
	 * Never returns null; on any failure the result is an empty array.
	 */
	public static Account[] GetAllAccounts()
	{
		Account[] result = new Account[0];

		try
		{
			AccountManager manager = AccountManager
					.get(AppState.getInstance().getRunningState().getApplicationContext());
			// Get all accounts!
			result = manager.getAccounts();
		}
		catch (Exception ex)
		{
			MyLogger.Log(ex, "Error reading all system accounts!");
		}
		return result;
	}

	/**
	 * Reads in the system accounts which are present in this android phone. This can either return the app
	 * owned account or all accounts
	 * 
	 * @param appOwnedOnly
	 *            TRUE: Return all app owned accounts FALSE: return all accounts found in the account manager.
	 */
	public static Account[] GetAllAccounts(boolean appOwnedOnly)
	{
		Account[] result = new Account[0];

		try
		{

			List<Account> allAccounts = new ArrayList<Account>();
			AccountManager manager = AccountManager.get(AppState.getInstance().getRunningState()
					.getApplicationContext());

			// Get all accounts!

			for (Account account : manager.getAccounts())
			{
				if (appOwnedOnly)
				{

					if (AccountValues.isAppOwnedAccount(account))
					{
						allAccounts.add(account);
					}

				}

				else
				{
					allAccounts.add(account);
				}

			}

			result = allAccounts.toArray(new Account[allAccounts.size()]);

		}
		catch (Exception e)
		{
			MyLogger.Log(e, "Error reading system accounts!");
		}
		return result;
	}

	/**
	 * When app owned accounts are excluded, undefined identifiers are still kept. The type is
	 * compared here ignoring case.
	 */
	public static List<BaseAccountIdentifier> GetAllUsedBaseAccounts(boolean includeSystemAccounts,
			boolean includeAppOwnedAccount)
	{
		BaseAccountIdentifier[] accounts = ReadUsedAccountFromContactDatabase(includeSystemAccounts);

		List<BaseAccountIdentifier> allAccounts = new ArrayList<BaseAccountIdentifier>();

		if (accounts != null)
		{
			for (BaseAccountIdentifier account : accounts)
			{
				if (includeAppOwnedAccount)
				{
					allAccounts.add(account);
				}
				else
				{
					// skip the app owned account if we are not accepting it
					if (BaseAccountIdentifier.isUndefined(account)
							|| !StringUtilsNew.EqualsIgnoreCaseAndNull(account.getAccountType(),
									AccountValues.SyncAccountType))
					{
						// no app owned account => add it
						allAccounts.add(account);
					}
				}

			}
		}

		return allAccounts;
	}

	/**
	 * Returns the GMail contact account types.
	 */
	public static String[] GetGmailContactTypes()
	{
		return new String[] { "com.google" };
	}

	/**
	 * null is listed so that raw contacts without an account type count as local.
	 */
	public static String[] GetLocalContactAccountTypes()
	{
		// The following account types all refer to "the phone" in the account manager!
		return new String[] {
				"vnd.sec.contact.phone", //$NON-NLS-1$
				"com.android.localphone", //$NON-NLS-1$
				null,
				"" };

	}

	/**
	 * Appends an increasing number until the name is used neither by an account nor by any web
	 * contact. Example: if "Smith" is taken, it tries "Smith2", then "Smith3".
	 */
	public static String GetNotUsedAccountName(String familyName)
	{

		String newPossibleAccountName = prepareAccountName(familyName);
		String AccountNameToUse = new String(newPossibleAccountName);
		int suffix = 2;
		while (ExistsAccount(newPossibleAccountName)
				|| WebContactHelper.HasAnyWebContactUsedThisAccount(newPossibleAccountName))
		{
			newPossibleAccountName = AccountNameToUse + suffix;
			suffix++;
		}

		return newPossibleAccountName;
	}

	public static String[] GetSimContactAccountTypes()
	{
		return new String[] { "vnd.sec.contact.sim", "com.android.contacts.sim", //$NON-NLS-1$ //$NON-NLS-2$
				"com.anddroid.contacts.sim" //$NON-NLS-1$
		};
	}

	/**
	 * Builds "f != 'a' AND f != 'b' AND <SIM clause> OR f IS NULL". In SQL, != against NULL is
	 * never true, so the IS NULL part is needed to match rows without an account. Because AND
	 * binds tighter than OR, those rows match regardless of the other conditions.
	 */
	public static String GetSQLWhereAccountToFindElementWithoutSyncAccount(String fieldToUse)
	{
		Account[] allAccounts = AndroidAccountManagement.GetAllAccounts();

		String whereclause = ""; //$NON-NLS-1$
		for (int i = 0; i < allAccounts.length; i++)
		{
			// Single quotes are doubled so the type stays one SQL string literal, for example
			// O'Neil becomes 'O''Neil'.
			String accountType = allAccounts[i].type != null ? allAccounts[i].type.replace("'", "''") : null; //$NON-NLS-1$ //$NON-NLS-2$
			whereclause += fieldToUse + " != '" + accountType + "'"; //$NON-NLS-1$ //$NON-NLS-2$
			if (i < allAccounts.length - 1)
			{
				whereclause += " AND "; //$NON-NLS-1$
			}
		}

		// now add that it is not a SIM card contact - we should also exclude them!
		if (whereclause.length() > 0)
		{
			whereclause += " AND "; //$NON-NLS-1$
		}
		whereclause += GetSQLWhereAccountToFindNONESimData(fieldToUse);

		whereclause += " OR " + fieldToUse + " IS NULL"; //$NON-NLS-1$ //$NON-NLS-2$
		return whereclause;
	}

	/**
	 * Returns the WHERE clause which excludes all SIM card contacts.
	 */
	public static String GetSQLWhereAccountToFindNONESimData(String fieldToUse)
	{
		String[] allSimaccounts = GetSimContactAccountTypes();
		String whereclause = ""; //$NON-NLS-1$
		for (int i = 0; i < allSimaccounts.length; i++)
		{
			whereclause += fieldToUse + " != '" + allSimaccounts[i] + "'"; //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
			if (i < allSimaccounts.length - 1)
			{
				whereclause += " AND "; //$NON-NLS-1$
			}
		}

		return whereclause;
	}

	/**
	 * Fixes the account name so it only contains allowed characters.
	 */
	public static String prepareAccountName(String accountName)
	{
		if (accountName != null)
		{
			accountName = accountName.replace("'", ""); //$NON-NLS-1$ //$NON-NLS-2$
			accountName = accountName.replace("\"", ""); //$NON-NLS-1$ //$NON-NLS-2$
			accountName = accountName.replace("\b", ""); //$NON-NLS-1$ //$NON-NLS-2$
			accountName = accountName.replace("\n", ""); //$NON-NLS-1$ //$NON-NLS-2$
			accountName = accountName.replace("\r", ""); //$NON-NLS-1$ //$NON-NLS-2$
			accountName = accountName.replace("\t", ""); //$NON-NLS-1$ //$NON-NLS-2$
			// The two-character sequence backslash-Z has to be removed before single backslashes.
			// Otherwise the backslash would go first and leave a stray Z behind.
			accountName = accountName.replace("\\Z", ""); //$NON-NLS-1$ //$NON-NLS-2$
			accountName = accountName.replace("\\", ""); //$NON-NLS-1$ //$NON-NLS-2$
			accountName = accountName.replace("%", ""); //$NON-NLS-1$//$NON-NLS-2$
			accountName = accountName.replace("_", ""); //$NON-NLS-1$//$NON-NLS-2$
			accountName = accountName.replace("/", ""); //$NON-NLS-1$//$NON-NLS-2$

		}
		else
		{
			accountName = "Addressbook"; //$NON-NLS-1$
		}
		return accountName;
	}

	/**
	 * Read all accountnames and types which are used by contact entries in DB.
	 * 
	 * @param includeSystemAccounts
	 *            Do we allow to add system accounts?! - all accounts known to the account manager.
	 */
	public static BaseAccountIdentifier[] ReadUsedAccountFromContactDatabase(boolean includeSystemAccounts)
	{
		ContentResolver cr = AppState.getInstance().getRunningState().getApplicationContext()
				.getContentResolver();

		Cursor cursor = cr.query(DeviceContactDBHelper.GetRawContactURI(),
				new String[] { "account_name", //$NON-NLS-1$
						"account_type" }, null, null, null); //$NON-NLS-1$

		Set<BaseAccountIdentifier> result = new HashSet<BaseAccountIdentifier>();

		if (cursor != null && cursor.moveToFirst())
		{
			int indexAccountName = cursor
					.getColumnIndex("account_name"); //$NON-NLS-1$
			int indexAccountType = cursor
					.getColumnIndex("account_type"); //$NON-NLS-1$

			do
			{
				// A row that fails to read is logged and skipped, so one bad row does not stop the
				// scan.
				try
				{
					String accountName = cursor.getString(indexAccountName);
					String accountType = cursor.getString(indexAccountType);
					BaseAccountIdentifier account = new BaseAccountIdentifier(accountName, accountType);
					if (!result.contains(account))
					{
						result.add(account);
					}
				}
				catch (Exception ex)
				{
					MyLogger.Log(ex, "Error reading account!");
				}
			}
			while (cursor.moveToNext());
		}

		// The cursor is closed before the account manager is queried, whether or not any rows were
		// read.
		if (cursor != null)
		{
			if (!cursor.isClosed())
			{
				cursor.close();
			}
		}

		if (includeSystemAccounts)
		{
			Account[] allAccounts = AndroidAccountManagement.GetAllAccounts();
			if (allAccounts != null)
			{
				for (Account account : allAccounts)
				{
					if (account != null)
					{
						BaseAccountIdentifier foundAccount = new BaseAccountIdentifier(account.name,
								account.type);
						if (!result.contains(foundAccount))
						{
							result.add(foundAccount);
						}

					}
				}
			}

		}

		MyLogger.Debug("Found Adressbooks count:" + result.size()); //$NON-NLS-1$

		return result.toArray(new BaseAccountIdentifier[result.size()]);
	}

	/**
	 * Removes the app owned account with the given name from the android phone.
	 */
	public static void RemoveAccount(String AccountName)
	{
		Account notRemovedAccount = SearchForAccount(AccountName, AccountValues.SyncAccountType);
		if (notRemovedAccount != null)
		{
			final AccountManager accountsManager = AccountManager.get(AppState.getInstance()
					.getRunningState().getApplicationContext());

			// The four-argument removeAccount exists from API 22. Older devices need the
			// three-argument overload.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1)
			{
				accountsManager.removeAccount(notRemovedAccount, null, null, null);
			}
			else
			{
				accountsManager.removeAccount(notRemovedAccount, null, null);
			}
		}
		else
		{
			MyLogger.Log(MessageType.Error, "Tried to remove a account which does not exist!");
		}
	}

	/**
	 * Searches the system accounts which are present in this android phone for the given account.
	 * 
	 * @param requiredAccountName
	 *            The accountname which we require.
	 * @param requiredType
	 *            The accounttype which we require.
	 */
	private static Account SearchForAccount(String requiredAccountName, String requiredType)
	{
		if (requiredAccountName == null)
		{
			return null;
		}

		String preparedAccountName = prepareAccountName(requiredAccountName);

		AccountManager manager = AccountManager.get(
				AppState.getInstance().getRunningState().getApplicationContext());
		// Get all accounts!
		for (Account account : manager.getAccountsByType(requiredType))
		{

			if (account.name != null
					&& (account.name.equals(requiredAccountName) || account.name.equals(preparedAccountName)))
			{
				// the returned type is checked as well, otherwise keep looking for a valid account
				if (account.type != null && account.type.equals(requiredType))
				{
					return account;
				}
			}
		}

		return null;
	}

}
