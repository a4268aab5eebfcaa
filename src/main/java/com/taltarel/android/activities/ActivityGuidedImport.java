package com.taltarel.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.messageLog.MyLogger;
import com.taltarel.android.activities.support.ActivityBase;
import com.taltarel.android.activities.support.AdressbookSpinnerData;
import com.taltarel.android.activitiesnew.support.SpinnerHelper;
import com.taltarel.android.androidaccounts.BaseAccountIdentifier;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.appstate.vCardImportOptionsEnum;
import com.taltarel.android.library.R;
import com.taltarel.android.useractions.UserActionTrigger;

import java.util.Arrays;
import java.util.List;

/** This activity leads the user to the import from file/shared data UI */
public class ActivityGuidedImport extends ActivityBase {

	private Handler handler;

	/** Configure the UI based on the currently remembered values for this configuration section. */
	private void ConfigureSettingsBasedOnGlobalConfiguration()
	{
		CheckBox CBremovePreviouslyImportedExportedContacts = findViewById(R.id.cbRemovePrevisoulyImportedContacts);
		
		// Only shows the stored setting; a change here is used for this import and not written
		// back.
		CBremovePreviouslyImportedExportedContacts.setChecked(AppState.getInstance().getSettings().GetRemoveContactBevoreImport());
	}
	
	/* (non-Javadoc)
	 * @see com.taltarel.android.activities.support.ActivityBase#onCreate(android.os.Bundle) */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		handler = new Handler();
		
		setContentView(R.layout.guidedimport);
		PopulcateAdressbookSpinner();
		ConfigureSettingsBasedOnGlobalConfiguration();
	}
	
	/** Populate the adressbook spinner with available options */
	private void PopulcateAdressbookSpinner()
	{
		Spinner adressbookAccounts = findViewById(R.id.SExistingAdressbooks);
		 //Find available accounts and create a list of values:
		List<BaseAccountIdentifier> accountsToUse = Arrays.asList(SpinnerHelper.getAvailableAccountsIncludingLocalOne());
		
		// One spinner entry per account; the local address book is always among them.
		AdressbookSpinnerData [] adaptersContacts = new AdressbookSpinnerData[accountsToUse.size()];
		int indexCurrentAccount = 0;
		for(BaseAccountIdentifier currentAccount : accountsToUse)
			adaptersContacts[indexCurrentAccount++]=currentAccount.isLocalAccount() ? AdressbookSpinnerData.generateInternalAdressbook() : new AdressbookSpinnerData(currentAccount);
		
		ArrayAdapter<AdressbookSpinnerData> adapter = new ArrayAdapter<AdressbookSpinnerData>(this, android.R.layout.simple_spinner_item, adaptersContacts);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				 
		adressbookAccounts.setAdapter(adapter);
	}

	/** Handler which triggers the final import */
	public void OnImportParsedDataClickHandler(View view)
	{
		try
		{
			final CheckBox CBremovePreviouslyImportedExportedContacts = findViewById(R.id.cbRemovePrevisoulyImportedContacts);
			Spinner adressbookAccounts = findViewById(R.id.SExistingAdressbooks);
			AdressbookSpinnerData selectedAdressbook =  (AdressbookSpinnerData) adressbookAccounts.getSelectedItem();
			
			// Without a selected address book nothing happens and the activity stays open.
			if (selectedAdressbook != null)
			{				
				// The import runs 500 ms later on this activity's handler, after finish has been
				// called. The checkbox state is read only when the runnable runs.
				handler.postDelayed(new Runnable(){@Override
					public void run() 
					{
						// Checked means RemoveBeforeImport, unchecked means ReplaceExisting.
						new UserActionTrigger().ImportParsedInformations(CBremovePreviouslyImportedExportedContacts.isChecked() ? vCardImportOptionsEnum.RemoveBeforeImport : vCardImportOptionsEnum.ReplaceExisting, 
								selectedAdressbook.getBaseAccountIdentifier(), false);
					}}, 500);
				
				finish();
			}			
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error during on start of import operation.");
		}		
	}		
	
	/** Lead to the display of the currently parsed contact data */
	public void OnShowParsedContactsClickHandler(View view)
	{
		startActivity(new Intent(this, ActivityDisplayParsedContacts.class));
	}
}
