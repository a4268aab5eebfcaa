/*
 * Identifies an address book by account name and type, with an undefined state meaning no account
 * is chosen. The type string decides the kind of account (local, SIM, app-owned sync, or one of
 * several messenger apps), and from that whether contacts can be written to it and which display
 * item it gets. equals and hashCode use only name and type, so sets built during the account scan
 * hold each pair once.
 */
package com.taltarel.android.androidaccounts;

import com.valvolia.calendarcontactsyncui.spinner.AddressBookDisplay;
import com.valvolia.calendarcontactsyncui.spinner.AddressBookDisplay.KnownDisplayAddressBookTypes;
import com.valretor.StringUtilsNew;
import com.taltarel.android.devicedatabase.DBDeviceAccessLayer;

import java.io.Serializable;

public class BaseAccountIdentifier implements Serializable
{
	/**
	 * Fixed so serialized instances stay readable; changing it breaks deserializing stored ones.
	 */
	private static final long serialVersionUID = -2577396257333144271L;

	public static BaseAccountIdentifier getLocalOnlyAccount()
	{
		return PreferenceAccountHelper.getLocalOnlyAccount();
	}

	public static BaseAccountIdentifier getUndefined()
	{
		return new BaseAccountIdentifier();
	}

	/**
	 * A null reference counts as undefined, so callers need no separate null check.
	 */
	public static boolean isUndefined(BaseAccountIdentifier account)
	{
		return account == null || account.isUndefined;
	}

	// Members

	private String accountName;
	private String accountType;
	/**
	 * Set only by the no-arg constructor and left out of equals and hashCode, so an undefined
	 * identifier equals a defined one whose name and type are both null.
	 */
	private boolean isUndefined;

	/**
	 * Will initalize an account identifier to "NULL" values. This is used if we do not know which account to use.
	 */
	public BaseAccountIdentifier()
	{
		this.isUndefined = true;
		this.accountType = null;
		this.accountName = null;
	}

	public BaseAccountIdentifier(String accountName, String accountType)
	{
		this.isUndefined = false;
		this.accountName = accountName;
		this.accountType = accountType;
	}

	@Override
	public boolean equals(Object obj)
	{

		// Checking instanceof first makes a null argument return false.
		if (!(obj instanceof BaseAccountIdentifier))
		{
			return false;
		}

		if (obj == this)
		{
			return true;
		}

		BaseAccountIdentifier item = (BaseAccountIdentifier) obj;

		boolean undefinedEqual = accountName == null && item.accountName == null && accountType == null && item.accountType == null;
		// Since && binds tighter than ||, either all four fields are null or both type and name
		// must match under EqualsIgnoreNull.
		return undefinedEqual || StringUtilsNew.EqualsIgnoreNull(accountType, item.accountType) && StringUtilsNew.EqualsIgnoreNull(accountName, item.accountName);

	}

	public String getAccountName()
	{
		return accountName;
	}

	public String getAccountType()
	{
		return accountType;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Uses the same two fields as equals so equal objects hash equally; the result is 31 * (31
		// + hash(name)) + hash(type), with 0 for a null field.
		result = prime * result + ((accountName == null) ? 0 : accountName.hashCode());
		result = prime * result + ((accountType == null) ? 0 : accountType.hashCode());
		return result;
	}

	public boolean isAppOwnedAccount()
	{
		return StringUtilsNew.EqualsIgnoreNull(this.getAccountType(), AccountValues.SyncAccountType);
	}

	public boolean isLocalAccount()
	{
		return StringUtilsNew.Contains(AndroidAccountManagement.GetLocalContactAccountTypes(), getAccountType());
	}

	public boolean isSignalAccount()
	{
		return StringUtilsNew.Equals("org.thoughtcrime.securesms", getAccountType()); //$NON-NLS-1$
	}

	public boolean isSimAccount()
	{
		return StringUtilsNew.Contains(AndroidAccountManagement.GetSimContactAccountTypes(), getAccountType());
	}

	public boolean isTelegramAccount()
	{
		return StringUtilsNew.Equals("org.telegram.messenger", getAccountType()); //$NON-NLS-1$
	}

	public boolean isViberAccount()
	{
		return StringUtilsNew.Equals("com.viber.voip", getAccountType()); //$NON-NLS-1$
	}

	public boolean isWhatsAppAccount()
	{
		return StringUtilsNew.Equals("com.whatsapp", getAccountType()); //$NON-NLS-1$
	}

	public boolean isWritable()
	{
		// Order matters: a local type returns true before any other check. Any type not listed
		// below, including app-owned, Google or Viber, counts as writable.
		if (this.isLocalAccount())
		{
			return true;
		}

		if (this.isSignalAccount())
		{
			return false;
		}
		if (this.isWhatsAppAccount())
		{
			return false;
		}
		if (this.isTelegramAccount())
		{
			return false;
		}

		if (this.isSimAccount())
		{
			// this seems to be readonly on some mobile phones!
			return false;
		}

		return true;
	}

	public int relatedContactCount()
	{
		return DBDeviceAccessLayer.CountContactsFromAndroidDB(this);
	}

	public AddressBookDisplay toSpinnerDisplay()
	{
		KnownDisplayAddressBookTypes addressbookType = KnownDisplayAddressBookTypes.NormalAddressBook;
		// The first matching branch wins, so SIM is tested before local; a type matching none
		// stays NormalAddressBook.
		if (this.isSimAccount())
		{
			addressbookType = KnownDisplayAddressBookTypes.SimAddressbook;
		}
		else if (this.isLocalAccount())
		{
			addressbookType = KnownDisplayAddressBookTypes.LocalAddressbook;
		}
		else if (this.isSignalAccount())
		{
			addressbookType = KnownDisplayAddressBookTypes.SignalAddressBook;
		}
		else if (this.isWhatsAppAccount())
		{
			addressbookType = KnownDisplayAddressBookTypes.WhatsAppAddressBook;
		}
		else if (this.isTelegramAccount())
		{
			addressbookType = KnownDisplayAddressBookTypes.TelegramAddressBook;
		}
		// this also shows the sync account
		else if (this.isAppOwnedAccount())
		{
			addressbookType = KnownDisplayAddressBookTypes.AppOwnedAddressbook;
		}

		AddressBookDisplay addressbookSpinnerItem = new AddressBookDisplay(addressbookType, this.getAccountName(), this.getAccountType(), this.relatedContactCount());
		// The tag lets SpinnerHelper.getSelectedAddressbook get this identifier back from the
		// selected item.
		addressbookSpinnerItem.setTag(this);
		return addressbookSpinnerItem;
	}
}
