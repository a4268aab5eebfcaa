package com.taltarel.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.valretor.StringUtilsNew;
import com.taltarel.android.activities.support.ClientCertificateHelper;
import com.taltarel.android.activities.support.FragmentActivityBase;
import com.taltarel.android.androidaccounts.AndroidAccountManagement;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.displayuserinfos.DisplayHints;
import com.taltarel.android.library.R;
import com.taltarel.android.network.CardDAVProviderApp;
import com.taltarel.android.network.guidedconfiguration.GuidedWebContactData;

/**
 * This abstract class provides helper functions to handle the modification of web contacts. Both CardDav and Simple Http modification are supported.
 *
 */
public abstract class WebContactModifieBase	extends FragmentActivityBase
{
    // Local Definition
    private final int _RequestResultCodeForGoogleOAuthAccessAcitivity = 1;
    /**
     * Must differ from the OAuth request code (1). onActivityResult dispatches on these values.
     */
    protected final int RequestCodeStorageAcessFramework = 9000; // Return code for Storage Access Framework

    /**
     * Card Dav Provider
     */
    protected CardDAVProviderApp							_cardDAVProvider								= CardDAVProviderApp.GenericCardDAV;

    /**
     * If the syncmode is changed this method will enable or disable fields for the selected syncmode
     *
     * @param syncmode
     */
    private void checkConnectionType( ESyncMode syncmode )
    {
	// CardDAV enables everything. FTP and HTTP disable the provider spinner and the optimized
	// option but keep its checked state. File and Cloud also clear the optimized option. Any other
	// mode disables and clears both checkboxes.
	Spinner spinner = (Spinner) findViewById( R.id.SCardDAVProviderType );
	CheckBox useoptimized = (CheckBox) findViewById( R.id.CBUseOptimizedCardDavOneWaySync );
	CheckBox useTwoWay = (CheckBox) findViewById( R.id.CBUseTwoWaySync );

	if ( syncmode == ESyncMode.CardDAV )
	{
	    spinner.setEnabled( true );
	    useoptimized.setEnabled( true );
	    useTwoWay.setEnabled( true );
	}
	else if ( syncmode == ESyncMode.FTP || syncmode == ESyncMode.HTTP )
	{
	    spinner.setEnabled( false );
	    useoptimized.setEnabled( false );
	    useTwoWay.setEnabled( true );
	}
	else if ( syncmode == ESyncMode.File || syncmode == ESyncMode.Cloud )
	{
	    spinner.setEnabled( false );
	    useoptimized.setEnabled( false );
	    useoptimized.setChecked( false );
	    useTwoWay.setEnabled( true );
	}
	else
	{
	    spinner.setEnabled( false );
	    useoptimized.setEnabled( false );
	    useoptimized.setChecked( false );
	    useTwoWay.setEnabled( false );
	    useTwoWay.setChecked( false );
	}
    }

    /**
     * A Sync Account with the webserver is mandatory. This function create the account only if it does not exists.
     *
     * @param entry
     *         Web contact entry holding the name of the sync Account
     * @return true ok, false not ok
     */
    public boolean CheckForAndroidAccount( final DBAppWebContactEntry entry )
    {
	boolean success = false;

	// Read the account name and create the account if possible.
	try
	{
	    final String syncAccountname = entry.getAndroidSyncAccountName();

	    // Only a newly created account returns true. An empty name or a name already in use is
	    // reported to the user and returns false.
	    if ( StringUtilsNew.IsNullOrEmpty( syncAccountname ) )
	    {
		// Account name is missing, inform the user
		final ApplicationUserInformationEvent hint = new ApplicationUserInformationEvent( this, true, getString( R.string.DialogWarningSyncAccountNameEmpty ) );
		AppState.getInstance().getAppEvents().fireUserInformation( hint );
	    }
	    else if ( AndroidAccountManagement.ExistsAccount( syncAccountname ) )
	    {
		final ApplicationUserInformationEvent hint = new ApplicationUserInformationEvent( this, true, getString( R.string.DialogWarningSyncAccountNameInUse ) );
		AppState.getInstance().getAppEvents().fireUserInformation( hint );
	    }
	    else
	    {
		AndroidAccountManagement.CreateSyncAccount( syncAccountname );

		success = true;
	    }
	}
	catch ( Exception ex )
	{
	    // Any exception during creation is logged and the method returns false.
	    MyLogger.Log( ex, "Error during android sync account creation!" );
	}

	// Logged on every path, including failures, with the final state.
	MyLogger.Log( MessageType.Debug, "Android contact sync account created ok state:" + success );

	return success;
    }

    /**
     * Ask user if he wants to search google oauth.
     */
    private void InteratctServerWithOAUTHAuthenficiation()
    {
	final Activity activity = this;
	DisplayHints hints = new DisplayHints();

	// Display the "Want to start now" dialog.
	hints.DisplayYesNoDialog( R.string.DialogStartGoogleOAuthSearch, new Runnable()
	{

	    @Override
	    public void run()
	    {
		EditText url = (EditText) findViewById( R.id.TWebContactURL );
		EditText user = (EditText) findViewById( R.id.TWebContactUser );
		EditText password = (EditText) findViewById( R.id.TWebContactPassword );

		String guidedWebContactUrl = url.getText().toString();
		String guidedWebContactUsername = user.getText().toString();
		String guidedWebContactPasswordOrRefreshToken = password.getText().toString();
		
		// The provider comes from the field. When called from the spinner listener, that field has
		// just been set to Google.
		GuidedWebContactData guidedConfigData = new GuidedWebContactData( guidedWebContactUrl, guidedWebContactUsername, guidedWebContactPasswordOrRefreshToken, ClientCertificateHelper.getClientCertificateAlias(activity)  ,_cardDAVProvider);
		Intent i = ActivityGatherGoogleOAuthAccessGrant.GetStartActivityIntent( guidedConfigData );
		startActivityForResult( i, _RequestResultCodeForGoogleOAuthAccessAcitivity );
	    }
	} );
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
	super.onActivityResult( requestCode, resultCode, data );

	switch ( requestCode )
	{
	    case _RequestResultCodeForGoogleOAuthAccessAcitivity:
	    {
		if ( resultCode == Activity.RESULT_OK ) // Success Case
		{
		    EditText secret = (EditText) findViewById( R.id.TWebContactPassword );
		    // Only the password field takes the OAuth result, which holds the refresh token. URL
		    // and user are left as typed.
		    secret.setText( ActivityGatherGoogleOAuthAccessGrant.GetGuidedWebiCalData( data ).getPasswordOrRefreshToken() );
		}
	    }
	    break;
	    case RequestCodeStorageAcessFramework:
	    {
		// A cancelled picker or a result without an intent is ignored.
		if(resultCode == Activity.RESULT_OK && data != null)
		{
		    // Get the Uri of the selected file
		    Uri uri = data.getData();
		    Spinner spiner =  (Spinner) findViewById(R.id.SWebContactSourceType);
		    // Position 4 is Cloud in the source listener mapping, so this selection also adjusts
		    // the sync fields for Cloud.
		    spiner.setSelection(4);
		    // Update URL infrmation
		    EditText textWithSourceUrl = (EditText)findViewById(R.id.TWebContactURL);
		    textWithSourceUrl.setText(uri.toString());

		    // Tell the user to set up the rest
		    DisplayHints hint = new DisplayHints();
		    hint.DisplayOKDialog(R.string.FinishedGuidingConfigurationDialogText);
		}
	    }
	    break;
	}
    }

    /**
     * If a checkbox should be updated we do not allow the other
     *
     * @param view
     */
    public void OnOptimizedOneWayCaldavClickHandler( View view )
    {
	// This handler and the one below keep the two options mutually exclusive. Checking one clears
	// the other, and unchecking one leaves the other as it is.
	CheckBox optimizedCarddavOneWaySync = (CheckBox) findViewById( R.id.CBUseOptimizedCardDavOneWaySync );
	CheckBox twoWaySync = (CheckBox) findViewById( R.id.CBUseTwoWaySync );

	if ( optimizedCarddavOneWaySync.isChecked() )
	{
	    if ( twoWaySync.isChecked() )
	    {
		twoWaySync.setChecked( false );
	    }
	}
    }

    /**
     * If a checkbox should be updated we do not allow the other
     *
     * @param view
     */
    public void OnTwoWaySyncClickHandler( View view )
    {
	CheckBox optimizedCarddavOneWaySync = (CheckBox) findViewById( R.id.CBUseOptimizedCardDavOneWaySync );
	CheckBox twoWaySync = (CheckBox) findViewById( R.id.CBUseTwoWaySync );

	if ( twoWaySync.isChecked() )
	{
	    if ( optimizedCarddavOneWaySync.isChecked() )
	    {
		optimizedCarddavOneWaySync.setChecked( false );
	    }
	}
    }

    /**
     * CardDAV Spinner Provider spinner initialization
     */
    protected void prepareCardDAVProviderSpinner()
    {
	Spinner spinner = (Spinner) findViewById( R.id.SCardDAVProviderType );

	// Create an ArrayAdapter using the string array and a default spinner layout
	ArrayAdapter< CharSequence > adapter = ArrayAdapter.createFromResource( this, R.array.webContactCardDAVProvider, android.R.layout.simple_spinner_item );
	// Specify the layout to use when the list of choices appears
	adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
	// Apply the adapter to the spinner
	spinner.setAdapter( adapter );

	spinner.setOnItemSelectedListener( new OnCardDAVProviderSpinnerItemSelectedListener() );
    }

    protected void prepareCustomSyncIntervalSpinner()
    {
	Spinner spinner = (Spinner) findViewById( R.id.SCustomSyncInterval );

	// Create an ArrayAdapter using the string array and a default spinner layout
	ArrayAdapter< CharSequence > adapter = ArrayAdapter.createFromResource( this, R.array.syncIntervalCustomWebContact, android.R.layout.simple_spinner_item );
	// Specify the layout to use when the list of choices appears
	adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
	// Apply the adapter to the spinner
	spinner.setAdapter( adapter );
	}

    /**
     * Source Spinner initialization
     */
    protected void prepareSourceSelectSpinner()
    {
	Spinner spinner = (Spinner) findViewById( R.id.SWebContactSourceType );


	ArrayAdapter< CharSequence > adapter = ArrayAdapter.createFromResource( this, R.array.webContactSourceWithSAF, android.R.layout.simple_spinner_item );

	// The source list without storage access framework entries is used
	adapter = ArrayAdapter.createFromResource( this, R.array.webContactSourceWihtoutSAF, android.R.layout.simple_spinner_item );

	adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );

	spinner.setAdapter( adapter );

	spinner.setOnItemSelectedListener( new OnSourceSpinnerItemSelectedListener() );
    }

    /**
     * Listener for data source changes. Enables or disables fields according to the selected sync mode.
     */
    public class OnSourceSpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener
    {
	@Override
	public void onItemSelected( AdapterView< ? > parent, View view, int position, long id )
	{
	    // Configure items according to sync mode.
	    ESyncMode syncmode = ESyncMode.HTTP;

	    // Positions must follow the order of the source array set on the spinner. Unknown
	    // positions fall back to HTTP.
	    if ( position == 0 )
	    {
		syncmode = ESyncMode.HTTP;
	    }
	    else if ( position == 1 )
	    {
		syncmode = ESyncMode.CardDAV;
	    }
	    else if ( position == 2 )
	    {
		syncmode = ESyncMode.FTP;
	    }
	    else if ( position == 3 )
	    {
		syncmode = ESyncMode.File;
	    }
	    else if ( position == 4 )
	    {
		syncmode = ESyncMode.Cloud;
	    }

	    checkConnectionType( syncmode );
	}

	@Override
	public void onNothingSelected( AdapterView< ? > parent )
	{
	    // With no selection, the fields are configured as for HTTP.
	    ESyncMode syncmode = ESyncMode.HTTP;
	    checkConnectionType( syncmode );
	}
    }

    /**
     * Change card dav listener. Display additional data is necessary
     */
    private class OnCardDAVProviderSpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener
    {
	@Override
	public void onItemSelected( AdapterView< ? > parent, View view, int position, long id )
	{
	    // Position 1 also offers the Google OAuth flow. Position 2 is Tine, and every other
	    // position means generic CardDAV.
	    if ( position == 1 )
	    {
		// CardDAV Configuration Creation according to a ceratin cards cav provider
		_cardDAVProvider = CardDAVProviderApp.Google;

		InteratctServerWithOAUTHAuthenficiation();
	    }
	    else if ( position == 2 )
	    {
		_cardDAVProvider = CardDAVProviderApp.Tine;
	    }
	    else
	    {
		// Generic caldav account with usernam and password
		_cardDAVProvider = CardDAVProviderApp.GenericCardDAV;
	    }
	}

	@Override
	public void onNothingSelected( AdapterView< ? > parent )
	{
	    _cardDAVProvider = CardDAVProviderApp.GenericCardDAV;
	}
    }
}
