/*
 * Final step of guided CardDAV setup, plugging CardDAV specifics into the generic data-source list
 * screen. A background task asks the server for the user's address books with the credentials from
 * the guided data and wraps each one as an entry of a selectable list. A second task turns each
 * picked address book into a stored web contact configuration. The stored web contacts are offered
 * to the base screen as duplicate checks, and ActivityNormalMain is named as the main screen
 * class.
 */
package com.taltarel.android.activitiesnew;

import android.content.Context;

import com.messageLog.MyLogger;
import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityComplexConfigDataSourceList;
import com.valvolia.activities.support.ComplexDataSourceLocationLookupResult;
import com.valvolia.activities.support.IDuplicateConfigCheck;
import com.valvolia.calendarcontactsyncui.listview.CardDAVServerAddressBook;
import com.valvolia.calendarcontactsyncui.listview.CardDAVServerAddressBookListViewAdapter;
import com.valvolia.calendarcontactsyncui.listview.base.SelectableListAdapter;
import com.draritra.SingleValueResult;
import com.taltarel.android.activities.ActivityWebContactCardDAVAddressbookList;
import com.taltarel.android.activitiesnew.support.ConSyncActivityStrategy;
import com.taltarel.android.displaystates.ApplicationState;
import com.taltarel.android.network.directsync.carddav.CardDavInformationRetrieval;
import com.taltarel.android.network.guidedconfiguration.GuidedWebContactData;
import com.taltarel.helper.WebContactHelper;
import com.talbenia.webdavbase.WebDavServerCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * Guided CardDAV setup, last step: lists the address books of the server and creates a sync
 * account and a stored configuration for each one the user picked.
 */
public class ActivityGuidedCardDAVAddressbookList extends BaseActivityComplexConfigDataSourceList<GuidedWebContactData, CardDAVServerAddressBook> {

	@Override
	public IActivityStrategy getActivityStrategy() {
		return new ConSyncActivityStrategy();
	}

	@Override
	protected BaseLoadDataSourcesFromServer getLoadDataSourcesAsyncTask() {
		return new LoadAddressbooksFromServer(this);
	}

	@Override
	protected BaseCreateComplexConfigsInAppDB<CardDAVServerAddressBook> getCreateComplexConfigsInAppDBAsyncTask() {
		return new CreateCardDAVWebContacts(this);
	}

	@Override
	protected Class<ActivityNormalMain> getMainActivityClass() {
		return ActivityNormalMain.class;
	}

	@Override
	protected Class<CardDAVServerAddressBook> getClassOfComplexOnlineDataCollection() {
		return CardDAVServerAddressBook.class;
	}

	@Override
	protected List<IDuplicateConfigCheck> getAllStoredComplexConfigurations() {
		// Each stored web contact serves as an IDuplicateConfigCheck; the returned list is a fresh
		// one.
		return new ArrayList<IDuplicateConfigCheck>(WebContactHelper.getAllWebContacts());
	}

	private class LoadAddressbooksFromServer extends BaseLoadDataSourcesFromServer {

		public LoadAddressbooksFromServer(Context context) {
			// ApplicationState.SearchAddressbooksOnServer is the state handed to the base task for
			// the server search.
			super(context, ApplicationState.SearchAddressbooksOnServer);
		}

		@Override
		protected SingleValueResult<ComplexDataSourceLocationLookupResult> loadDataSourceLocationsFromServer(GuidedWebContactData data) {
			try {
				// The password slot holds a refresh token when the data came through the Google
				// OAuth screen.
				return CardDavInformationRetrieval.GetUsersCardDAVAddressbooks(data.getUrl(), data.getUsername(),
						data.getPasswordOrRefreshToken(), data.getClientCertificateAlias(), data.getProvider());
			} catch (Exception e) {
				MyLogger.Log(e, "Error loading the addressbooks of the CardDAV server!");
				// A failure becomes a result flagged with errors and an empty lookup, instead of
				// an exception leaving the background task.
				SingleValueResult<ComplexDataSourceLocationLookupResult> failed = new SingleValueResult<ComplexDataSourceLocationLookupResult>();
				failed.setHaveErrorsOccured(true);
				failed.setResult(new ComplexDataSourceLocationLookupResult(null, null));
				return failed;
			}
		}

		@Override
		protected SelectableListAdapter createAdapter(Context context, List<WebDavServerCollection> found) {
			List<CardDAVServerAddressBook> addressbooks = new ArrayList<CardDAVServerAddressBook>();
			// Builds one list entry per server collection, in the order the server returned them.
			for (WebDavServerCollection collection : found)
				addressbooks.add(new CardDAVServerAddressBook(collection));
			return new CardDAVServerAddressBookListViewAdapter(context, addressbooks);
		}
	}

	private class CreateCardDAVWebContacts extends BaseCreateComplexConfigsInAppDB<CardDAVServerAddressBook> {

		public CreateCardDAVWebContacts(Context context) {
			super(context);
		}

		@Override
		protected void createComplexConfigInternal(GuidedWebContactData baseData, CardDAVServerAddressBook addressbook) {
			// Rebuilds a server collection from the picked entry's URL, name and read-only flag,
			// with null for the third value, and reuses the account creation of
			// ActivityWebContactCardDAVAddressbookList.
			ActivityWebContactCardDAVAddressbookList.CreateWebContact(baseData,
					new WebDavServerCollection(addressbook.getAddressBookUrl(), addressbook.getAddressBookName(), null, addressbook.isReadOnly()));
		}
	}
}
