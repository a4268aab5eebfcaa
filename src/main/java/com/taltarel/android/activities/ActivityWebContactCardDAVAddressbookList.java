/*
 * Second step of guided CardDAV setup. It receives GuidedWebContactData as an intent extra, loads
 * the user's address books from the server in a background task and shows them in a checkable
 * list. Tapping a row toggles it in selectedAdressbookList, and a long press lets the user rename
 * an address book. The confirm button passes the selection to a second background task. That task
 * creates an Android sync account and a database entry for each selected address book, then closes
 * the activity and schedules follow-up hints.
 */
package com.taltarel.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.listutils.ListHelper;
import com.messageLog.MyLogger;
import com.valvolia.activities.support.ComplexDataSourceLocationLookupResult;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.draritra.DatabaseId;
import com.draritra.SingleValueResult;
import com.taltarel.android.activities.support.ActivityBaseList;
import com.taltarel.android.androidaccounts.AndroidAccountManagement;
import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.displayuserinfos.DialogHelper;
import com.taltarel.android.displayuserinfos.DisplayHelper;
import com.taltarel.android.displayuserinfos.DisplayHints;
import com.taltarel.android.library.R;
import com.taltarel.android.network.directsync.carddav.CardDavInformationRetrieval;
import com.taltarel.android.network.guidedconfiguration.CardDAVAddressbookListAdapter;
import com.taltarel.android.network.guidedconfiguration.GuidedWebContactData;
import com.taltarel.helper.AsyncTaskWithProcessBar;
import com.talbenia.webdavbase.WebDavServerCollection;

import java.util.ArrayList;
import java.util.List;

public class ActivityWebContactCardDAVAddressbookList extends ActivityBaseList {

	/**
	 * Extra key shared by GetStartActivityIntent, which writes the data, and
	 * GetGuidedWebContactData, which reads it back.
	 */
	private static final String IntentParamGuidedWebContactData = "IntentParamGuidedWebContactData";
	
	/**
	 * Mirrors the rows currently checked. onListItemClick adds and removes items, and the confirm
	 * handler passes this same list to CreateCardDAVWebContacts.
	 */
	private List<WebDavServerCollection> selectedAdressbookList = new ArrayList<WebDavServerCollection>();
	
	
	public static Intent GetStartActivityIntent(GuidedWebContactData baseData)
	{
		// The context comes from the activity last stored in AppState, so this only works after
		// some activity has passed through HandleOnResume.
		Intent i = new Intent(AppState.getInstance().getRunningState().getLastActiveActivity(), ActivityWebContactCardDAVAddressbookList.class);
		i.putExtra(IntentParamGuidedWebContactData, baseData);
		
		return i;
	}
	
	
	private GuidedWebContactData GetGuidedWebContactData(Intent intent)
	{
		GuidedWebContactData baseData = null;
		
		try
		{
			// Yields null when the extra is missing or cannot be cast (the exception is logged),
			// and every caller skips its work on null.
			baseData = (GuidedWebContactData) intent.getSerializableExtra(IntentParamGuidedWebContactData);
		}
		catch(Exception e)
		{
			MyLogger.Log(e,"Error extracting the GuidedWebContactData!");
		}
		
		return baseData;
	}
	
	
	public void OnConfgureSelectedAddressbooksClickHandler(View v){
		try
		{
			//If addressbooks are available but no addressbook has been selected ask the user if he wants to switch back, or if he knew that he should select an addressbook.
			if (getListView() != null && getListView().getAdapter() != null && !getListView().getAdapter().isEmpty() && !ListHelper.HasValues(this.selectedAdressbookList)) {
				DisplayHints hints = new DisplayHints();
				hints.DisplayYesNoDialog(R.string.WebContactGuidedCarddavNotSelectedAAdressbookWarning,
					new Runnable(){
						public void run() {
							finish();
						}
					});
			} else {
				//if addressbooks are available and have been selected, OR if not addressbooks have loaded
				//do continue by pressing the button.
				GuidedWebContactData baseData = this.GetGuidedWebContactData(this.getIntent());
				if(baseData != null)
				{
					// A new task is built on every click because an AsyncTask instance can be
					// executed only once.
					CreateCardDAVWebContacts configurationOfCardDAV = new CreateCardDAVWebContacts(baseData);
					configurationOfCardDAV.execute(this.selectedAdressbookList);				
				}
			}
			
		}
		catch(Exception e)
		{
			MyLogger.Log(e,"Error during handling of configureSelectedAddressbooksClick");
		}
	}
	
	
	
	@Override
	public boolean onContextItemSelected(MenuItem _item)
	{
		// The menu info carries the adapter position of the long-pressed row.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) _item.getMenuInfo();
		
        switch (_item.getItemId()) {
            // Item id 0 is the single entry added in onCreateContextMenu.
            case 0: {
            	final WebDavServerCollection serverCalendar = (WebDavServerCollection)getListView().getAdapter().getItem(info.position);
            	DialogHelper helper = new DialogHelper();
            	helper.DisplayEditTextDialog(DisplayHelper.HELPER.GetStringForId(R.string.ChangeAddressbookNameDialogTitle), DisplayHelper.HELPER.GetStringForId(R.string.ChangeAddressbookNameDialogMessage), serverCalendar.getCollectionName(), new DialogHelper.DialogEditTextResult(){
					@Override
					public void HandleDialogEditTextResult(String value) {
						// Changes the name on the adapter's item object itself. invalidateViews
						// then redraws the visible rows so the new name appears.
						serverCalendar.overrideCollectionName(value);
						getListView().invalidateViews();
					}
            	});
                return true;
            }
            default: {
                return super.onContextItemSelected(_item);
            }
        }
    }
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carddavaddressbooklist);
		
		// Starts each creation with no rows selected.
		this.selectedAdressbookList.clear(); //remove any old information.
		
		DisplayHints hints = new DisplayHints();
		hints.DisplayOKDialog(DisplayHelper.HELPER.GetStringForId(R.string.WebContactGuidedCarddavAddressbookListHelpHint));
		
		//load the addressbooks of the server described by the passed data.
		GuidedWebContactData baseData = this.GetGuidedWebContactData(this.getIntent());
		if(baseData != null)
		{
			LoadAddressbooksFromServer loadAdressbooks = new LoadAddressbooksFromServer();
			// Runs the server lookup off the UI thread. The list is only filled later, in
			// onPostExecute.
			loadAdressbooks.execute(baseData);			
		}
		
		// Without this registration a long press would not open onCreateContextMenu.
		registerForContextMenu(getListView());
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu _menu, View _v, ContextMenu.ContextMenuInfo _menuInfo)
	{
		if (_v.getId() == getListView().getId()) {
            _menu.setHeaderTitle(R.string.ContextMenuTitle);
            // Group 0, item id 0, order 0. The id must stay in step with case 0 in
            // onContextItemSelected.
            _menu.add(0, 0, 0, R.string.ContextMenuOptionChangeWebContactAddressbookName);
        }
	}
	
	

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id){
		try
		{
			super.onListItemClick(l, v, position, id);
			
			// The checked state lives in the row view, so the toggle happens there first and the
			// selection list is then updated to match the new state.
			CheckedTextView textView = (CheckedTextView)v.findViewById(R.id.ctvAddressookSelect);
			textView.setChecked(!textView.isChecked());
			 
			//remove or add to selected list
			if(textView.isChecked())
			{
				WebDavServerCollection currentItem = (WebDavServerCollection) getListView().getAdapter().getItem(position);
				this.selectedAdressbookList.add(currentItem);
			}
			else
			{
				WebDavServerCollection currentItem = (WebDavServerCollection) getListView().getAdapter().getItem(position);
				this.selectedAdressbookList.remove(currentItem);
			}
		}
		catch(Exception e)
		{
			MyLogger.Log(e,"Error during handling of onListItemClick");
		}
	}
	
	
	/** Creates the sync account and the stored configuration of one address book (also used by the newer guided screen). */
	public static void CreateWebContact(GuidedWebContactData baseData, WebDavServerCollection currentAddressbook) {
		 // One unused name, derived from the collection name, serves as both the Android account
		 // name and the stored entry name, so the two stay linked.
		 final String addressbookName = AndroidAccountManagement.GetNotUsedAccountName(currentAddressbook.getCollectionName());
	 	 AndroidAccountManagement.CreateSyncAccount(addressbookName);
	 	 
	 	 DBAppWebContactEntry currentAddressBookData = new DBAppWebContactEntry(DatabaseId.undefined());
	 	 currentAddressBookData.setURL(currentAddressbook.getCollectionUrl());
	 	 currentAddressBookData.setName(addressbookName);
	 	 // The password field receives either a password or a refresh token, whichever the base
	 	 // data holds.
	 	 currentAddressBookData.setPassword(baseData.getPasswordOrRefreshToken());
	 	 currentAddressBookData.setUsername(baseData.getUsername());
	 	 currentAddressBookData.setClientCeritificateAlias(baseData.getClientCertificateAlias());
	 	 currentAddressBookData.setAndroidSyncAccountName(addressbookName);
	 	 currentAddressBookData.setCardDAVProvider(baseData.getProvider());
	 	 currentAddressBookData.setConnectionType(ESyncMode.CardDAV);
	 	 
		 DBAppAccessLayer databaseAccess = new DBAppAccessLayer();
		 // Each call builds a new entry with an undefined id and hands it to UpdateOrInsert.
		 databaseAccess.UpdateOrInsert(currentAddressBookData);
	}
	
	/**
	 * Takes the selected address books as its execute parameter and creates their accounts and
	 * entries in the background.
	 */
	protected class CreateCardDAVWebContacts extends AsyncTaskWithProcessBar<List<WebDavServerCollection>,Void,Void>
	{
		private List<WebDavServerCollection> addressbooksWhichSouldBeConfigured;
		private GuidedWebContactData baseData;
		
		public CreateCardDAVWebContacts(GuidedWebContactData baseData)
		{
			super(AppState.getInstance().getRunningState().getLastActiveActivity(),R.string.WorkingProcessDialogTitle,R.string.WebContactGuidedCarddavCreatingWebContacts);
			this.baseData = baseData;
		}
		
		@Override
		protected Void doInBackground(List<WebDavServerCollection>... params) {
			// params[0] is the list given to execute. It is kept in a field so onPostExecute can
			// check it on the UI thread.
			this.addressbooksWhichSouldBeConfigured = params[0];
			
			try
			{
				// An exception stops the loop. Address books handled before it keep their accounts
				// and entries, and the rest are skipped.
				for(final WebDavServerCollection currentAddressbook : this.addressbooksWhichSouldBeConfigured){
					CreateWebContact(this.baseData, currentAddressbook);				 
			    }
			}
			catch(Exception e)
			{
				MyLogger.Log(e,"Error during configuration of found addressbooks!");
			}

    		return null;
		}
	    
		 @Override
	     protected void onPostExecute(Void result){
			super.onPostExecute(result);
	
			// The finished message is sent only when at least one address book was in the list.
			// Hints and finish still happen for an empty list.
			if(ListHelper.HasValues(this.addressbooksWhichSouldBeConfigured))
			{
	 			ApplicationUserInformationEvent informEvent = new ApplicationUserInformationEvent(this, false, AppState.getInstance().getRunningState().getApplicationContext().getString(R.string.WebContactGuidedCarddavFinished));
				AppState.getInstance().getAppEvents().fireUserInformation(informEvent);
			}
			 
			//display the follow-up hints after 500 ms.
			new Handler().postDelayed(new Runnable() { 
			    public void run() {
			         new Thread(new Runnable() {
				    		@Override
				    		public void run() {
				    			
				    			DisplayHints hints = new DisplayHints();
				    			hints.DisplayAssignContactsHint();
				    			hints.DisplayOKDialog(DisplayHelper.HELPER.GetStringForId(R.string.GuidedConfigFinishedHint));
							}
				         }).start();
					}
			   }, 500); 
		
	        finish(); //close the activity.
	 	 }
	}
	
	/**
	 * The following class loads all the addressbooks of a user and displays them.
	 */
	protected class LoadAddressbooksFromServer extends AsyncTaskWithProcessBar<GuidedWebContactData,Void,SingleValueResult<List<WebDavServerCollection>>>
	{
		private GuidedWebContactData carddavServerBaseData;
		
		public LoadAddressbooksFromServer()
		{
			// The progress dialog is attached to the activity last recorded in AppState.
			super(AppState.getInstance().getRunningState().getLastActiveActivity(),R.string.WorkingProcessDialogTitle,R.string.WebContactGuidedCarddavLoadingAddressbooks);
		}
		
		@Override
		protected SingleValueResult<List<WebDavServerCollection>> doInBackground(GuidedWebContactData... params) {			
			
			this.carddavServerBaseData = params[0];
			
			// Asks the server for the user's address books with the URL, credentials, client
			// certificate alias and provider from the guided data.
			SingleValueResult<ComplexDataSourceLocationLookupResult> serverResults = CardDavInformationRetrieval.GetUsersCardDAVAddressbooks(
					this.carddavServerBaseData.getUrl(), carddavServerBaseData.getUsername(), this.carddavServerBaseData.getPasswordOrRefreshToken(), 
					this.carddavServerBaseData.getClientCertificateAlias(), this.carddavServerBaseData.getProvider());
			
			SingleValueResult<List<WebDavServerCollection>> results = new SingleValueResult<List<WebDavServerCollection>>();
			// Carries over the lookup's error state along with its list, so onPostExecute can tell
			// a failed lookup from an empty one.
			results.copyErrorState(serverResults);
			results.setResult(serverResults.getResult().getListOfComplexDataSources());
			
			return results;
		}
		
		 @Override
	     protected void onPostExecute(SingleValueResult<List<WebDavServerCollection>> result){
			super.onPostExecute(result);
	
			DisplayHints hints = new DisplayHints();
			
			// Three outcomes. Errors with no list show the error hint. A non-empty list fills the
			// view even if errors were reported, for example when three address books come back
			// alongside an error. Anything else shows the no-address-book hint.
			if(result.haveErrorsOccured() && !ListHelper.HasValues(result.getResult()))
			{
				hints.DisplayOKDialog(DisplayHelper.HELPER.GetStringForId(R.string.WebContactGuidedCarddavAddressbookListHelpHintError));
			}
			else if(result.hasValue() && ListHelper.HasValues(result.getResult()))
			{
				
				CardDAVAddressbookListAdapter adapter = new CardDAVAddressbookListAdapter(result.getResult(), activityContext);
				getListView().setAdapter(adapter);
			}
			else
			{				
				hints.DisplayOKDialog(DisplayHelper.HELPER.GetStringForId(R.string.WebContactGuidedCarddavAddressbookListHelpHintNoAddressbook));
			}
	 	 }
	}
}
