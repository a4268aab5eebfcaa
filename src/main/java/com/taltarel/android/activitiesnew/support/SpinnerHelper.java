/*
 * Builds and fills Android spinners for choosing an address book (an Android account), a vCard
 * file import style and a vCard export version. Account lists come from the contact database scan
 * plus system accounts, with a local-only account put first when none of the found accounts is
 * local. Each account becomes an AddressBookDisplay whose tag holds its identifier, which
 * getSelectedAddressbook later reads back. Initial selections come from the AppState settings, and
 * only the export version spinner writes its choice back, on each selection. Except for the export
 * spinner, which returns when the view is missing, each method uses the view found by spinnerID
 * directly, so that ID must name a Spinner in the activity's layout.
 */
package com.taltarel.android.activitiesnew.support;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.base.NullHelper;
import com.listutils.ArrayHelper;
import com.valvolia.apps.EKnownApps;
import com.valvolia.calendarcontactsyncui.spinner.AddressBookDisplay;
import com.valvolia.calendarcontactsyncui.spinner.AddressBookSpinnerAdapter;
import com.valvolia.calendarcontactsyncui.spinner.BaseSpinnerHelper;
import com.valvolia.calendarcontactsyncui.spinner.SimpleDetailedEnumSpinnerAdapter;
import com.valvolia.calendarcontactsyncui.spinner.SimpleEnumSpinnerAdapter;
import com.taltarel.android.androidaccounts.AndroidAccountManagement;
import com.taltarel.android.androidaccounts.BaseAccountIdentifier;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.appstate.vCardImportOptionsEnum;
import com.taltarel.android.devicecontacthandling.exporting.ExportContactVersion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("nls")
public class SpinnerHelper extends BaseSpinnerHelper
{
	/**
	 * Reads the accounts with system accounts included and prepends getLocalOnlyAccount only if
	 * none of them is a local account type. For example, a scan finding a Google and a SIM account
	 * yields [local-only, Google, SIM].
	 */
	public static BaseAccountIdentifier[] getAvailableAccountsIncludingLocalOne()
	{
		BaseAccountIdentifier[] identifiers = AndroidAccountManagement.ReadUsedAccountFromContactDatabase(true);

		boolean foundLocalAccount = false;
		for (BaseAccountIdentifier baseAccountIdentifier : identifiers)
		{
			if (baseAccountIdentifier.isLocalAccount())
			{
				foundLocalAccount = true;
				break;
			}
		}

		if (!foundLocalAccount)
		{
			// no local account was found, therefore we add the local account manually.
			BaseAccountIdentifier localAccount = BaseAccountIdentifier.getLocalOnlyAccount();
			// Putting the local account first makes it the first spinner entry.
			identifiers = ArrayHelper.concatenateArrays(ArrayHelper.toArray(localAccount), identifiers);
		}
		return identifiers;
	}

	/**
	 * The cast of the tag only holds for spinners filled by initalizeAddressbookSpinner, whose
	 * items carry their BaseAccountIdentifier as tag; with no selection the result is null.
	 */
	public static BaseAccountIdentifier getSelectedAddressbook(Activity activity, int spinnerID)
	{
		AddressBookDisplay addressBookSpinnerItem = (AddressBookDisplay) getEnumSpinnerSelection(activity, spinnerID);

		if (addressBookSpinnerItem == null)
		{
			return null;
		}

		return (BaseAccountIdentifier) addressBookSpinnerItem.getTag();
	}

	/**
	 * Item positions match array indices, so the index found in the loop can go straight to
	 * setSelection. The loop keeps overwriting the index, so the last match wins: with [A, local1,
	 * local2] and a local selected account, index 2 is chosen, because any two local accounts
	 * count as a match.
	 */
	private static Spinner initalizeAddressbookSpinner(Activity activity, int spinnerID,
			BaseAccountIdentifier selectedBaseAccount, BaseAccountIdentifier[] accountsToDisplay)
	{
		List<AddressBookDisplay> addressbooks = new ArrayList<AddressBookDisplay>();
		int selectedAdressbookIndex = -1;

		for (int i = 0; i < accountsToDisplay.length; i++)
		{
			BaseAccountIdentifier baseAccountIdentifier = accountsToDisplay[i];
			// Each display item runs a contact count for its account, so building the list queries
			// the device database once per account.
			AddressBookDisplay spinnerItem = baseAccountIdentifier.toSpinnerDisplay();
			addressbooks.add(spinnerItem);

			// try to manually find which one we should select
			if (baseAccountIdentifier != null
					&& selectedBaseAccount != null
					&& (baseAccountIdentifier.equals(selectedBaseAccount) || (baseAccountIdentifier
							.isLocalAccount() && selectedBaseAccount.isLocalAccount())))
			{
				selectedAdressbookIndex = i;
			}
		}

		AddressBookSpinnerAdapter addressbooksAdapter = new AddressBookSpinnerAdapter(activity, addressbooks);
		Spinner spinnerAddressbooks = (Spinner) activity.findViewById(spinnerID);
		spinnerAddressbooks.setAdapter(addressbooksAdapter);
		// With no match the spinner keeps the adapter's default position.
		if (selectedAdressbookIndex != -1)
		{
			spinnerAddressbooks.setSelection(selectedAdressbookIndex, true);
		}
		return spinnerAddressbooks;
	}

	/**
	 * Initializes the adressbook spinner for web contact configuration; unlike the import spinner the read
	 * only adressbooks are shown as well.
	 */
	public static Spinner initalizeAddressbookSpinnerForWebContactConfig(Activity activity, int spinnerID,
			BaseAccountIdentifier selectedBaseAccount)
	{
		return initalizeAddressbookSpinner(activity, spinnerID, selectedBaseAccount,
				getAvailableAccountsIncludingLocalOne());
	}

	public static Spinner initalizeImportAddressbookSpinner(Activity activity, int spinnerID)
	{
		// The preselected entry is the import account saved in settings.
		BaseAccountIdentifier selectedAccount = AppState.getInstance().getSettings()
				.getConfiguredLocalImportAccount();
		BaseAccountIdentifier[] availableAccounts = SpinnerHelper
				.getAvailableAccountsIncludingLocalOne();

		// now modify the array: we want to remove all accounts to which we cannot import.
		// this is only the case for readonly accounts.
		List<BaseAccountIdentifier> accountsToImportToBeRemoved = new ArrayList<BaseAccountIdentifier>();
		// Removes every account for which isWritable is false, which covers the Signal, WhatsApp,
		// Telegram and SIM types; local accounts are always kept.
		for (BaseAccountIdentifier baseAccountIdentifier : availableAccounts)
		{
			if (!baseAccountIdentifier.isWritable())
			{
				accountsToImportToBeRemoved.add(baseAccountIdentifier);
			}
		}

		availableAccounts = ArrayHelper.removeIfPresent(availableAccounts,
				accountsToImportToBeRemoved.toArray(new BaseAccountIdentifier[accountsToImportToBeRemoved
						.size()]));

		return initalizeAddressbookSpinner(activity, spinnerID, selectedAccount, availableAccounts);
	}

	public static void initializevCardFileImportStyleSpinner(Activity activity, int spinnerID)
	{
		// ReplaceIfUIDMatches is dropped from the offered options, so it can never be picked here.
		List<vCardImportOptionsEnum> vcaradImportEnums = Arrays.asList(ArrayHelper.removeIfPresent(
				vCardImportOptionsEnum.values(), vCardImportOptionsEnum.ReplaceIfUIDMatches));
		SimpleEnumSpinnerAdapter mysimpleenumadapter = new SimpleEnumSpinnerAdapter<vCardImportOptionsEnum>(
				activity, vcaradImportEnums, EKnownApps.ContactSync);
		Spinner mySpinner = (Spinner) activity.findViewById(spinnerID);
		mySpinner.setAdapter(mysimpleenumadapter);
		// fall back to the default import style if nothing is saved
		vCardImportOptionsEnum savedValue = AppState.getInstance().getSettings().GetFileImportStyle();
		// A null saved style falls back to ReplaceExisting, so the spinner always gets an explicit
		// selection.
		savedValue = NullHelper.coalesce(savedValue, vCardImportOptionsEnum.ReplaceExisting);
		mysimpleenumadapter.setSelection(mySpinner, savedValue);
	}

	public static void initializevCardVersionExportSpinner(final Activity context, final int spinnerID)
	{
		SimpleDetailedEnumSpinnerAdapter simpleenumadapter = new SimpleDetailedEnumSpinnerAdapter<ExportContactVersion>(
				context, Arrays.asList(ExportContactVersion.values()), EKnownApps.ContactSync);
		Spinner mySpinner = (Spinner) context.findViewById(spinnerID);
		// Returns before the adapter and listener are attached when the layout has no such view.
		if (mySpinner == null)
		{
			return;
		}

		mySpinner.setAdapter(simpleenumadapter);

		simpleenumadapter.setSelection(mySpinner, AppState.getInstance().getSettings()
				.GetExportvCardVersion());

		// Each selection reads the chosen enum back through getEnumSpinnerSelection, not through
		// position, and saves it to settings at once.
		mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				ExportContactVersion exportContactVersion = (ExportContactVersion) getEnumSpinnerSelection(
						context, spinnerID);

				AppState.getInstance().getSettings().setExportvCardVersion(exportContactVersion);
			}

			// Clearing the selection leaves the saved export version unchanged.
			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
	}

}
