/*
 * Edits one web contact configuration passed in the intent. onCreate fills the spinners, reads the
 * entry from the intent extra, warns when its Android sync account is missing and copies its
 * fields into the form with BindTo. BindFrom does the reverse and writes the form back into the
 * same entry object. The save handler then stores that entry through DBAppAccessLayer and closes
 * the activity, while the test handler checks the connection with the unsaved values. Spinner
 * positions map to enum values by fixed index tables, which BindFrom and BindTo must keep matching
 * each other and the order of the spinner items.
 */
package com.taltarel.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.activities.datatypes.EAutoSyncInterval;
import com.valvolia.activities.datatypes.EComplexConfigActive;
import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.taltarel.android.activities.support.ClientCertificateHelper;
import com.taltarel.android.activities.support.TestConnectionDisplayHelper;
import com.taltarel.android.androidaccounts.AndroidAccountManagement;
import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.displayuserinfos.DisplayHints;
import com.taltarel.android.library.R;
import com.taltarel.android.network.CardDAVProviderApp;

/**
 * Allows to configure a single WebContact
 */
public class ActivityEditWebContact extends WebContactModifieBase
{
	/**
	 * Key shared by newInstanceForWebContactEdit, which writes the extra, and
	 * getIntentExtraWebContactToEdit, which reads it.
	 */
	private static final String IntentExtraWebContactEdit = "IntentExtraWebContactEdit";
	/**
	 * The entry being edited, taken from the intent extra. BindFrom changes it in memory, and only
	 * the save handler writes it to the database.
	 */
	DBAppWebContactEntry webContact;

	/**
	 * The entry is stored as a Serializable extra. The application context needs
	 * FLAG_ACTIVITY_NEW_TASK to start an activity.
	 */
	public static Intent newInstanceForWebContactEdit(DBAppWebContactEntry configToClone)
	{
		Intent i = new Intent(AppState.getInstance().getRunningState().getApplicationContext(), ActivityEditWebContact.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		i.putExtra(IntentExtraWebContactEdit, configToClone);
		
		return i;
	}

	private void BindFrom()
	{
		EditText urlView = (EditText) findViewById(R.id.TWebContactURL);
		EditText usernameView = (EditText) findViewById(R.id.TWebContactUser); 
		EditText passwordView = (EditText) findViewById(R.id.TWebContactPassword);
		EditText nameView = (EditText) findViewById(R.id.TWebContactName);
		Spinner typeSpinnerView = (Spinner) findViewById(R.id.SWebContactSourceType);
		Spinner providerView = (Spinner) findViewById(R.id.SCardDAVProviderType);
		Spinner customIntervalView = (Spinner) findViewById(R.id.SCustomSyncInterval);
		CheckBox boolOptimizedCardDavtwoWayView = (CheckBox) findViewById(R.id.CBUseOptimizedCardDavOneWaySync);
		CheckBox boolOneWayView = (CheckBox) findViewById(R.id.CBUseTwoWaySync);
		CheckBox enabledView = (CheckBox) findViewById(R.id.CBWebContactEnabled);
		
		String url = urlView.getText().toString();
		String username = usernameView.getText().toString();
		String password = passwordView.getText().toString();
		String name = nameView.getText().toString();
		// The positions are read against the index tables in the switches below.
		int selectedSourcePosition = typeSpinnerView.getSelectedItemPosition();
		int selectedCardDAVProviderPosition = providerView.getSelectedItemPosition();
		int selectedCustomInterval = customIntervalView.getSelectedItemPosition();
		// The certificate alias comes from ClientCertificateHelper, not from a view of this form.
		String clientCeritificateAlias = ClientCertificateHelper.getClientCertificateAlias(this);
		
		boolean optimizedCardDavOneWaySync = boolOptimizedCardDavtwoWayView.isChecked();
		boolean doTwoWaySync = boolOneWayView.isChecked();
		boolean enabled = enabledView.isChecked();
		
		webContact.setURL(url);
		webContact.setName(name);
		webContact.setPassword(password);
		webContact.setUsername(username);
		webContact.setClientCeritificateAlias(clientCeritificateAlias);
		
		// These defaults remain when a provider or source position falls outside its table.
		CardDAVProviderApp cardProvider = CardDAVProviderApp.GenericCardDAV;
		ESyncMode connectionType = ESyncMode.HTTP;
		EAutoSyncInterval customSyncInterval = EAutoSyncInterval.UseGlobalSetting;
		
		switch(selectedCustomInterval)
		{
			// default shares the code of case 0, so an unknown interval position falls back to the
			// global setting without the warning the other two switches log.
			default:
			case 0:
				customSyncInterval = EAutoSyncInterval.UseGlobalSetting;
				break;
			case 1:
				customSyncInterval = EAutoSyncInterval.Use15Minutes;
				break;
			case 2:
				customSyncInterval = EAutoSyncInterval.Use30Minutes;
				break;
			// Example: position 3 gives Use1Hour, and BindTo maps Use1Hour back to position 3.
			case 3:
				customSyncInterval = EAutoSyncInterval.Use1Hour;
				break;
			case 4:
				customSyncInterval = EAutoSyncInterval.Use3Hours;
				break;
			case 5:
				customSyncInterval = EAutoSyncInterval.Use6Hours;
				break;
			case 6:
				customSyncInterval = EAutoSyncInterval.Use12Hours;
				break;
			case 7:
				customSyncInterval = EAutoSyncInterval.Use1Day;
				break;
			case 8:
				customSyncInterval = EAutoSyncInterval.Use3Days;
				break;
			case 9:
				customSyncInterval = EAutoSyncInterval.Use5Days;
				break;
		}
		
		switch(selectedCardDAVProviderPosition)
		{
			case 0: 	{cardProvider = CardDAVProviderApp.GenericCardDAV; break;}
			case 1:		{cardProvider = CardDAVProviderApp.Google; break;}
			case 2:		{cardProvider = CardDAVProviderApp.Tine; break;}
			default:
			{
				MyLogger.Log(MessageType.Warn, "Used default path at switch. Provider Pos.");
				break;
			}
		}

		switch(selectedSourcePosition)
		{
			case 0: 	{connectionType = ESyncMode.HTTP; break;}
			// Example: source position 1 gives CardDAV, and BindTo selects position 1 again for
			// CardDAV.
			case 1: 	{connectionType = ESyncMode.CardDAV; break;}
			case 2: 	{connectionType = ESyncMode.FTP; break;}
			case 3: 	{connectionType = ESyncMode.File; break;}
			case 4: 	{connectionType = ESyncMode.Cloud; break;}
			default:
			{
				MyLogger.Log(MessageType.Warn, "Used default path at switch. Source Pos.");
				break;
			}
		}

		webContact.setCardDAVProvider(cardProvider);
		webContact.setConnectionType(connectionType);
		webContact.setCustomSyncIntervall(customSyncInterval);
		// The enabled box maps to Active when checked and NotActive otherwise.
		webContact.setActive(enabled ? EComplexConfigActive.Active : EComplexConfigActive.NotActive);
		// The two boxes only speak of the optimized one-way and the two-way direction; with both
		// cleared, those become the plain one-way direction and any other direction is kept.
		if (optimizedCardDavOneWaySync)
		{
			// Tested first, so this direction wins when both boxes are checked.
			webContact.setSyncDirection(ESyncDirection.OneWayServerToClientOptimized);
		}
		else if (doTwoWaySync)
		{
			webContact.setSyncDirection(ESyncDirection.TwoWay);
		}
		else if (webContact.getSyncDirection() == ESyncDirection.OneWayServerToClientOptimized || webContact.getSyncDirection() == ESyncDirection.TwoWay)
		{
			// Example: a stored TwoWay direction with both boxes cleared becomes
			// OneWayServerToClient.
			webContact.setSyncDirection(ESyncDirection.OneWayServerToClient);
		}
		// The ctag and the failed-sync count are reset on every BindFrom call. The test handler
		// also calls BindFrom, so a connection test alone already clears them on the in-memory
		// entry.
		webContact.resetCtag();
		webContact.resetFailedSyncCountSinceLastSuccess();
	}

	private void BindTo()
	{
		EditText urlView = (EditText) findViewById(R.id.TWebContactURL);
		EditText usernameView = (EditText) findViewById(R.id.TWebContactUser);
		EditText passwordView = (EditText) findViewById(R.id.TWebContactPassword);
		EditText nameView = (EditText) findViewById(R.id.TWebContactName);
		Spinner typeSpinnerView = (Spinner) findViewById(R.id.SWebContactSourceType);
		Spinner providerView = (Spinner) findViewById(R.id.SCardDAVProviderType);
		Spinner customIntervalView = (Spinner) findViewById(R.id.SCustomSyncInterval);
		CheckBox enabledView = (CheckBox) findViewById(R.id.CBWebContactEnabled);
		CheckBox boolOptimizedCardDavtwoWayView = (CheckBox) findViewById(R.id.CBUseOptimizedCardDavOneWaySync);
		CheckBox boolTwoWayView = (CheckBox) findViewById(R.id.CBUseTwoWaySync);

		urlView.setText(webContact.getURL());
		usernameView.setText(webContact.getUsername());
		passwordView.setText(webContact.getPassword());
		nameView.setText(webContact.getConfigName());
		ClientCertificateHelper.setClientCertificateAlias(this, webContact.getClientCeritifcateAlias());
		enabledView.setChecked(webContact.getActive() == EComplexConfigActive.Active);
		// A direction other than the optimized one-way or two-way direction leaves both boxes
		// cleared, and BindFrom then keeps that direction unchanged.
		boolOptimizedCardDavtwoWayView.setChecked(webContact.getSyncDirection() == ESyncDirection.OneWayServerToClientOptimized);
		boolTwoWayView.setChecked(webContact.getSyncDirection() == ESyncDirection.TwoWay);
		// Each interval selects the position that BindFrom's table maps back to the same value.
		switch(webContact.getCustomSyncIntervall())
		{
			case UseGlobalSetting:
				customIntervalView.setSelection(0);
				break;
			case Use15Minutes:
				customIntervalView.setSelection(1);
				break;
			case Use30Minutes:
				customIntervalView.setSelection(2);
				break;
			case Use1Hour:
				customIntervalView.setSelection(3);
				break;
			case Use3Hours:
				customIntervalView.setSelection(4);
				break;
			case Use6Hours:
				customIntervalView.setSelection(5);
				break;
			case Use12Hours:
				customIntervalView.setSelection(6);
				break;
			case Use1Day:
				customIntervalView.setSelection(7);
				break;
			case Use3Days:
				customIntervalView.setSelection(8);
				break;
			case Use5Days:
				customIntervalView.setSelection(9);
				break;
			default:
				break;
		}

		
		// Providers and connection types outside the tables leave their spinner as it is and log a
		// warning.
		switch (webContact.getCalDavOrCardDAVProvider())
		{
			case GenericCardDAV: 
				providerView.setSelection(0); 
				break;
			case Google: 
				providerView.setSelection(1); 
				break;
			case Tine: 
				providerView.setSelection(2); 
				break;
			default:
			{
				MyLogger.Log(MessageType.Warn, "Used default path at switch. Provider Pos Edit.");
				break;
			}
		}
		
		switch (webContact.getConnectionType())
		{
			case HTTP: 
				typeSpinnerView.setSelection(0); 
				break;
			case CardDAV: 
				typeSpinnerView.setSelection(1); 
				break;
			case FTP: 
				typeSpinnerView.setSelection(2); 
				break;
			case File: 
				typeSpinnerView.setSelection(3); 
				break;
			case Cloud: 
				typeSpinnerView.setSelection(4); 
				break;
			default:
			{
				MyLogger.Log(MessageType.Warn, "Used default path at switch. Source Pos Edit.");
				break;
			}
		}
	}

	/**
	 * Show warning if adressbook is not available.
	 */
	private void diplayAddressbookWarningIfNecessary() {
		// Display warning if necessary..
		if (webContact != null)
		if (!AndroidAccountManagement.ExistsAccount(webContact.getAndroidSyncAccountName()))
		{
			// Reached only when an entry is present and its Android sync account name is not an
			// existing account.
			DisplayHints hint = new DisplayHints();
			hint.DisplayOKDialog(R.string.WebContactEditSelectAddressbookNotAvailable); 
		}
	}

	private DBAppWebContactEntry getIntentExtraWebContactToEdit() {
		if (getIntent().hasExtra(IntentExtraWebContactEdit))
		{
			DBAppWebContactEntry config = (DBAppWebContactEntry) getIntent().getSerializableExtra(IntentExtraWebContactEdit);
			return config;
		}
		// Returns null when the intent carries no extra under the key.
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below, because the spinners and the
		// bindings all read views from it.
		setContentView(R.layout.editwebcontacts);

		// Prepare ui elements
		prepareSourceSelectSpinner();
		prepareCardDAVProviderSpinner();
		// The spinners are filled before BindTo, so its setSelection calls have items to select.
		// webContact is loaded next because both the warning check and BindTo read it.
		prepareCustomSyncIntervalSpinner();
		
		// Load selected data
		webContact = getIntentExtraWebContactToEdit();
		
		// Display warning if necessary..
		diplayAddressbookWarningIfNecessary();
		
		// Load data to show
		BindTo();
	}

	public void OnSaveButtonClickHandler(View view)
	{
		// Copies the form into webContact first, so UpdateOrInsert stores the edited values.
		BindFrom();
		
		DBAppAccessLayer layer = new DBAppAccessLayer();
		// The same entry object read from the intent is handed back to the database layer.
		layer.UpdateOrInsert(webContact);

		// Now finish
		finish();
	}
	
	
	public void OnTestConnectionButtonClickHandler(View view)
	{
		try
		{
			// The helper is created before BindFrom, so any exception from binding is caught here
			// too.
			TestConnectionDisplayHelper helper = new TestConnectionDisplayHelper();
			
			// Get user entered data
			BindFrom();
			// The test uses the form's current values. These are already written into webContact,
			// although nothing is saved here.
			helper.execute(webContact);
		}
		catch (Exception e)
		{
			// Errors are only logged, and the activity stays open with the form unchanged.
			MyLogger.Log(e, "Error during connection test!");
		}
	}	

}
