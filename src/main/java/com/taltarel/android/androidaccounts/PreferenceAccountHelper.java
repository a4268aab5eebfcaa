/*
 * Converts account identifiers to and from preference list IDs of the form name#type and supplies
 * the local-only account identifier.
 */
package com.taltarel.android.androidaccounts;

import com.valretor.StringUtilsNew;

@SuppressWarnings("nls")
public class PreferenceAccountHelper
{
	private static final String typeNameSeparator = "#";

	private static String localOnlyAccountType()
	{
		return "";
	}

	private static String localOnlyAccountName()
	{
		return "";
	}

	public static String localOnlyAccountPreferenceListID()
	{
		return localOnlyAccountName() + typeNameSeparator + localOnlyAccountType();
	}

	public static BaseAccountIdentifier getLocalOnlyAccount()
	{
		return new BaseAccountIdentifier(localOnlyAccountName(), localOnlyAccountType());
	}

	public static String ConvertAccountToPreferenceListId(BaseAccountIdentifier aftersyncselectedAddressbook)
	{
		if (!BaseAccountIdentifier.isUndefined(aftersyncselectedAddressbook))
		{
			String accountname = aftersyncselectedAddressbook.getAccountName();
			String accounttype = aftersyncselectedAddressbook.getAccountType();

			// For example, name "Work" and type "com.google" give "Work#com.google"; an undefined
			// or null account gives an empty ID.
			return accountname + typeNameSeparator + accounttype;

		}
		else
		{
			return "";
		}
	}

	public static String GetAccountNameFromPreferenceId(String accountNameAndType)
	{
		if (!StringUtilsNew.IsNullOrEmpty(accountNameAndType))
		{
			// split takes a regular expression, and "#" has no special meaning there. A name or
			// type that itself contains "#" yields more than two parts, and both getters then
			// return an empty string.
			String[] split = accountNameAndType.split(typeNameSeparator);

			if (split.length == 2)
			{
				return split[0];

			}
		}

		return "";
	}

	public static String GetAccountTypeFromPreferenceId(String accountNameAndType)
	{
		if (!StringUtilsNew.IsNullOrEmpty(accountNameAndType))
		{
			String[] split = accountNameAndType.split(typeNameSeparator);

			if (split.length == 2)
			{
				return split[1];
			}
		}

		return "";
	}
}
