/*
 * Guides the user through setting up a CardDAV web contact: on creation it offers a list of known
 * server vendors, then fills the URL field either directly or through a vendor helper activity
 * whose result comes back in onActivityResult. The provider spinner maps positions 0, 1 and 2 to
 * generic, Google and Tine, and choosing position 1 offers a Google OAuth flow whose result opens
 * the address book list. BindFrom gathers URL, user, password, client certificate alias and
 * provider from the fields. The test button passes that data to a background connection test, and
 * a successful test offers a Yes button that opens the address book list.
 */
package com.taltarel.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.valvolia.activities.support.TestResultDisplayHelper;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.taltarel.android.activities.support.ActivityBase;
import com.taltarel.android.activities.support.CardDAVConfigSupport;
import com.taltarel.android.activities.support.ClientCertificateHelper;
import com.taltarel.android.activities.support.KnownServerOrServiceVendor_CardDAV;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.displayuserinfos.DisplayHelper;
import com.taltarel.android.displayuserinfos.DisplayHints;
import com.taltarel.android.library.R;
import com.taltarel.android.network.CardDAVProviderApp;
import com.taltarel.android.network.directsync.carddav.CardDavInformationRetrieval;
import com.taltarel.android.network.guidedconfiguration.GuidedWebContactData;
import com.taltarel.helper.AsyncTaskWithProcessBar;
import com.talbenia.connectiontesting.GeneralTestResult;

import java.util.List;

/**
 * Class to provide guided configuration of a carddav server. User is asked for username, password and url and can pick from a list of known server vendors.
 *
 */
public class ActivityWebContactCardDAVGuided extends ActivityBase
{
    // Local Definitions
    private final int	RequestResultCodeForGoogleOAuthAccessAcitivity	= 1;
    /**
     * The two request codes let onActivityResult tell the OAuth result (1) from the vendor helper
     * result (2), so they must stay distinct.
     */
    private final int	RequestResultCodeForVendorHelperActivity		= 2;

    /**
     * Let user decide if he wants to use the list of known vendors.
     */
    private void AksUserIfHeWantsToUseTheKnownVendorList()
    {
	// Builds a two-item chooser: item 0 accepts help and opens the vendor list, and any other item
	// only shows a toast.
	AlertDialog.Builder builder = new AlertDialog.Builder( this );
	builder.setTitle( getResources().getString( R.string.CardDAVGauidedConfigKnownVendorAskHelp ) );

	// Kept because inside the listeners below 'this' is the anonymous listener, not the activity.
	final Context currentContext = this;

	// Create Items for selection
	CharSequence[] items = { getResources().getString( R.string.CardDAVGauidedConfigKnownVendorAskHelpYes ), getResources().getString( R.string.CardDAVGauidedConfigKnownVendorAskHelpNo ) };

	builder.setItems( items, new DialogInterface.OnClickListener()
	{
	    public void onClick( DialogInterface dialog, int item )
	    {
		if ( item == 0 )
		{
		    // List of Vendor is selected.
		    final List< KnownServerOrServiceVendor_CardDAV > vendorlist = new CardDAVConfigSupport().GetKnownCalDAVServers();
		    // One extra slot is needed because index 0 holds the 'unknown vendor' entry and vendor
		    // k sits at index k+1; with 3 vendors the array has 4 entries.
		    final CharSequence[] items = new CharSequence[ vendorlist.size() + 1 ];
		    items[ 0 ] = getResources().getString( R.string.CardDAVGauidedConfigKnownVendorUnknown );
		    for ( int i = 1; i < vendorlist.size() + 1; i++ )
		    {
			items[ i ] = vendorlist.get( i - 1 ).getVendorName();
		    }

		    // Display the List for Selection
		    AlertDialog.Builder vendorListBuilder = new AlertDialog.Builder( currentContext );
		    vendorListBuilder.setTitle( getResources().getString( R.string.CardDAVGauidedConfigKnownVendorListHeader ) );
		    vendorListBuilder.setItems( items, new DialogInterface.OnClickListener()
		    {
			public void onClick( DialogInterface dialog, int item )
			{
			    // Choosing the 'unknown' entry only shows a hint and leaves the fields unchanged.
			    if ( item == 0 )
			    {
				new DisplayHints().DisplayOKDialog( R.string.CardDAVGauidedConfigKnownVendorUnknownHint );
			    }
			    else
			    {
				// Undoes the offset of the leading entry, so dialog item 2 maps to
				// vendorlist.get(1).
				final KnownServerOrServiceVendor_CardDAV dav = vendorlist.get( item - 1 );

				// With no known types the base URL alone is enough; otherwise the helper activity
				// collects further values, and its result comes back under request code 2.
				if ( dav.getKnownTypes().isEmpty() )
				{
				    // Only a BaseUrl is necessary . So jus copy the URL in the Url Text field and display the Configuration hint.
				    EditText urlText = (EditText) findViewById( R.id.TWebContactURL );
				    urlText.setText( dav.getBaseUrl() );
				    DisplayHints hint = new DisplayHints();
				    hint.DisplayOKDialog( R.string.CardDAVGuidedConfigKnownVendorFinihsedHint );
				    // Two OK dialogs are requested in this order: the generic finished hint, then
				    // the vendor's own hint text.
				    hint.DisplayOKDialog( dav.getHintText() );
				}
				else
				{
				    // Special configuration is necessary so start a specialized activity for gathering more information
				    Intent i = ActivityGuidedCardDAVVendorConfig.CreateInstance( dav );
				    startActivityForResult( i, RequestResultCodeForVendorHelperActivity );
				}
			    }
			}
		    } );
		    AlertDialog listOfServers = vendorListBuilder.create();
		    listOfServers.show();
		}
		else
		{
		    new DisplayHints();
		    // Declining only shows a toast, and the user fills the fields by hand.
		    DisplayHints.DisplayToast( currentContext.getResources().getString( R.string.CardDAVGauidedConfigKnownVendorAskHelpNoHint ) );
		}
	    }
	} );
	AlertDialog alert = builder.create();
	alert.show();
    }

    /**
     * Create a data structure containing the information gathered in the ui.
     *
     * @return the gathered data
     */
    private GuidedWebContactData BindFrom()
    {
	// The fields are read at call time, so the data reflects whatever is typed when a test or the
	// OAuth start happens.
	EditText user = (EditText) findViewById( R.id.TWebContactUser );
	EditText password = (EditText) findViewById( R.id.TWebContactPassword );
	EditText url = (EditText) findViewById( R.id.TWebContactURL );
	Spinner spinner = (Spinner) findViewById( R.id.SCardDAVProviderType );

	// Determine the Provider
	CardDAVProviderApp provider = CardDAVProviderApp.GenericCardDAV;
	// Position 1 gives Google and 2 gives Tine; 0 and any other position keep GenericCardDAV.
	switch ( spinner.getSelectedItemPosition() )
	{
	    case 1:
		provider = CardDAVProviderApp.Google;
		break;
	    case 2:
		provider = CardDAVProviderApp.Tine;
		break;
	    default:
		break;

	}

	// The client certificate alias is looked up again on each call.
	GuidedWebContactData data = new GuidedWebContactData( url.getText().toString(), user.getText().toString(), password.getText().toString(), ClientCertificateHelper.getClientCertificateAlias( this ), provider );

	return data;
    }

    /**
     * Ask user if he wants to search google oauth.
     */
    private void InteratctServerWithOAUTHAuthenficiation()
    {
	DisplayHints hints = new DisplayHints();

	// Display the "Want to start now" dialog.
	hints.DisplayYesNoDialog( R.string.DialogStartGoogleOAuthSearch, new Runnable()
	{

	    @Override
	    public void run()
	    {
		// Runs when the user answers yes; BindFrom is called at that moment, and the OAuth
		// activity's answer arrives in onActivityResult under request code 1.
		Intent i = ActivityGatherGoogleOAuthAccessGrant.GetStartActivityIntent( BindFrom() );
		startActivityForResult( i, RequestResultCodeForGoogleOAuthAccessAcitivity );
	    }
	} );
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
	super.onActivityResult( requestCode, resultCode, data );

	switch ( requestCode )
	{
	    case RequestResultCodeForGoogleOAuthAccessAcitivity:
	    {
		// Only RESULT_OK moves on; any other result code does nothing.
		if ( resultCode == Activity.RESULT_OK )
		{
		    // The data returned by the OAuth activity, not the current fields, is passed to the
		    // address book list.
		    Intent startIntent = ActivityWebContactCardDAVAddressbookList.GetStartActivityIntent( ActivityGatherGoogleOAuthAccessGrant.GetGuidedWebiCalData( data ) );
		    this.startActivity( startIntent );
		}
	    }
	    break;
	    case RequestResultCodeForVendorHelperActivity:
	    {
		if ( resultCode == Activity.RESULT_OK )
		{
		    // The helper activity must put its result under the extra key 'carddavVendorUrl' as an
		    // ActivityGuidedCardDAVVendorConfig.ActivityResult, or this cast fails.
		    ActivityGuidedCardDAVVendorConfig.ActivityResult result = (ActivityGuidedCardDAVVendorConfig.ActivityResult) data.getSerializableExtra( "carddavVendorUrl" );
		    EditText text = (EditText) findViewById( R.id.TWebContactURL );
		    text.setText( result.CompletedBaseUrl );

		    // Determine the Provider
		    Spinner spinner = (Spinner) findViewById( R.id.SCardDAVProviderType );
		    // The spinner listener reacts only to position 1, so setting positions 0 and 2 here
		    // changes the provider without starting the OAuth dialog; for Google the selection is
		    // left as it is.
		    switch ( result.CardDAVProviderForServer )
		    {
			case Google:
			    break;
			case GenericCardDAV:
			    spinner.setSelection( 0 );
			    break;
			case Tine:
			    spinner.setSelection( 2 );
			    break;
			default:
			    break;

		    }

		    // Let user move on other configuration tasks.
		    DisplayHints hint = new DisplayHints();

		    // Google gets its own hint in place of the generic finished hint, and the server's
		    // configuration hint follows in both cases.
		    if ( result.CardDAVProviderForServer == CardDAVProviderApp.Google )
		    {
			hint.DisplayOKDialog( R.string.KnownCardDAVGuidedGoogleHint );
		    }
		    else
		    {
			hint.DisplayOKDialog( R.string.CardDAVGuidedConfigKnownVendorFinihsedHint );
		    }

		    hint.DisplayOKDialog( result.diplayConfigurationHint );
		}
	    }
	    break;
	}
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
	super.onCreate( savedInstanceState );
	// The layout must be set before prepareCardDAVProviderSpinner looks up the spinner in it.
	setContentView( R.layout.createwebcontactguided );
	AksUserIfHeWantsToUseTheKnownVendorList();
	prepareCardDAVProviderSpinner();
    }

    /**
     * Start the test process
     *
     * @param view
     */
    public void OnTestConnectionClickHandler( View view )
    {
	// The fields are bound when the button is clicked, and the task receives them as its single
	// parameter.
	new TestCalDAVServerConnection().execute( this.BindFrom() );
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

	// Only position 1 (Google) reacts here, by asking whether to start the OAuth search; the other
	// positions are read later by BindFrom.
	spinner.setOnItemSelectedListener( new Spinner.OnItemSelectedListener()
	{

	    @Override
	    public void onItemSelected( AdapterView< ? > parent, View view, int position, long id )
	    {
		if ( position == 1 )
		{
		    InteratctServerWithOAUTHAuthenficiation();
		}
	    }

	    @Override
	    public void onNothingSelected( AdapterView< ? > parent )
	    {
	    }
	} );       // End Spinner.OnItemSelectedListener
    }

    /**
     * Test for a carddav url
     */
    protected class TestCalDAVServerConnection extends AsyncTaskWithProcessBar< GuidedWebContactData, Void, GeneralTestResult >
    {
	/**
	 * Kept from doInBackground so the Yes button built in onPostExecute can pass the tested data
	 * on.
	 */
	private GuidedWebContactData carddavServerUnderTest;

	public TestCalDAVServerConnection()
	{
	    // The progress bar is tied to the activity that AppState reports as last active, not to
	    // the enclosing activity reference.
	    super( AppState.getInstance().getRunningState().getLastActiveActivity(), R.string.WorkingProcessDialogTitle, R.string.WebContactGuidedCarddavTestingConnection );

	}

	@Override
	protected GeneralTestResult doInBackground( GuidedWebContactData... params )
	{
	    // Only the first parameter is tested, and any further ones are ignored.
	    carddavServerUnderTest = params[ 0 ];

	    // The test runs in TestAdressbookSearch mode with URL, user, password or refresh token,
	    // certificate alias and provider.
	    return CardDavInformationRetrieval.TestCardDAVConnection( carddavServerUnderTest.getUrl(), carddavServerUnderTest.getUsername(), carddavServerUnderTest.getPasswordOrRefreshToken(), carddavServerUnderTest.getClientCertificateAlias(), carddavServerUnderTest.getProvider(),
		    CardDavInformationRetrieval.CardDAVTestModus.TestAdressbookSearch );
	}

	@Override
	protected void onPostExecute( GeneralTestResult result )
	{
	    super.onPostExecute( result );
	    String postText = TestResultDisplayHelper.ConvertToDisplayString( AppState.getInstance().getRunningState().getApplicationContext(), result );
	    ApplicationUserInformationEvent evt = new ApplicationUserInformationEvent( this, true, postText );
	    // A No button is always added, created without an action.
	    evt.addDialogButtons( DialogHelperNew.buttonGenerator( DisplayHelper.HELPER.GetStringForId( R.string.WebContactGuidedCarddavTestResultNo ) ) );

	    // The Yes button is added only when no test step failed, so a failed test offers No alone.
	    if ( !result.hasAnyTestStepFailed() )
	    {
		// Lets add a yes button

		Runnable buttonOk = new Runnable()
		{

		    @Override
		    public void run()
		    {
			Handler handler = new Handler();
			// The address book list starts 500 ms after the button is pressed, posted to a Handler
			// created on the thread that runs the button action.
			handler.postDelayed( new Runnable()
			{

			    @Override
			    public void run()
			    {
				Intent i = ActivityWebContactCardDAVAddressbookList.GetStartActivityIntent( carddavServerUnderTest );
				ActivityWebContactCardDAVGuided.this.startActivity( i );
			    }
			}, 500 );
		    }
		};

		evt.addDialogButtons( DialogHelperNew.buttonGenerator( DisplayHelper.HELPER.GetStringForId( R.string.WebContactGuidedCarddavTestResultYes ), buttonOk ) );

	    }
	    // The result dialog is not shown directly; it is handed to the app events as a user
	    // information event.
	    AppState.getInstance().getAppEvents().fireUserInformation( evt );
	}
    }
}
