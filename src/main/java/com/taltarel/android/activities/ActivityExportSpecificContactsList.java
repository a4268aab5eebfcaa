/*
 * Lists every contact of one address book, which arrives as a serializable intent extra, and
 * exports the checked contacts to a local file. getActivityIntent builds the launching intent, and
 * getAdressbook reads the same extra back in fillContactList. Row taps toggle positions in a
 * selection list. The export button maps those positions to contact identifiers, then after 500 ms
 * starts a worker thread for the export and finishes the activity.
 */
package com.taltarel.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.listutils.ListHelper;
import com.messageLog.MyLogger;
import com.taltarel.android.activities.support.ActivityBaseList;
import com.taltarel.android.activities.support.ContactExportListAdapter;
import com.taltarel.android.androidaccounts.BaseAccountIdentifier;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.devicedatabase.ContactIdentifier;
import com.taltarel.android.devicedatabase.DBDeviceAccessLayer;
import com.taltarel.android.displayuserinfos.DisplayHints;
import com.taltarel.android.library.R;
import com.taltarel.android.useractions.UserActionExport;

import java.util.ArrayList;
import java.util.List;

/**
 * List of contacts of one adressbook which shall be exported
 */
public class ActivityExportSpecificContactsList extends ActivityBaseList {
	/**
	 * Positions of the checked contacts in click order. The same instance is passed to
	 * ContactExportListAdapter.
	 */
	private List<Integer> selectedContactsListPositions = new ArrayList<Integer>();

	/**
	 * Extra key shared by getActivityIntent and getAdressbook; both must use the same value.
	 */
	private static final String AdressbookToHandle = "AdressbookToHandle";

	public static Intent getActivityIntent(BaseAccountIdentifier baseIdentifier) {
		// Built on the application context, so callers do not need an activity of their own.
		Intent intent = new Intent(AppState.getInstance().getRunningState().getApplicationContext(), ActivityExportSpecificContactsList.class);
		intent.putExtra(AdressbookToHandle, baseIdentifier);
		return intent;
	}

	/**
	 * Fills the list with all contacts of the adressbook passed to this activity
	 */
	private void fillContactList() {
		BaseAccountIdentifier baseAdressbook = getAdressbook();
		// If the activity is started without the extra, baseAdressbook is null. The resulting
		// exception is caught and logged in onCreate, and no adapter is set.
		ArrayList<ContactIdentifier> listOfAllContacts = DBDeviceAccessLayer.ReadAllContactUris(baseAdressbook.getAccountName(), baseAdressbook.getAccountType());

		ContactExportListAdapter contactAdapter = new ContactExportListAdapter(listOfAllContacts, selectedContactsListPositions, this);
		getListView().setAdapter(contactAdapter);

		// The adapter is set before this check, so an empty address book shows an empty list under
		// the warning.
		if (!ListHelper.HasValues(listOfAllContacts)) {
			DisplayHints displayHints = new DisplayHints();
			displayHints.DisplayOKDialog(R.string.WarningNoAdressbookContentHasBeenFound);
		}
	}

	private void prepareExportHint() {
	}

	public BaseAccountIdentifier getAdressbook() {
		// Returns null when the intent carries no such extra.
		return (BaseAccountIdentifier) getIntent().getSerializableExtra(AdressbookToHandle);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set layout
		setContentView(R.layout.exportadressbookcontactlist);

		// Resets the selection before fillContactList builds the adapter from it.
		selectedContactsListPositions.clear();

		try {
			fillContactList();
			prepareExportHint();
		} catch (Exception e) {
			MyLogger.Log(e, "Error creating export specific contacts activity!");
		}
	}

	/**
	 * Called when the user clicks the export button.
	 */
	public void OnExportSelectedContactsListHelper(View view) {
		try {

			MyLogger.Debug("Chose to export selected contacts!");

			final CheckBox cb = (CheckBox) findViewById(R.id.cbForwardExportedElementAsEMail);
			// The warning appears only when contacts exist but none is checked. With no contacts,
			// the else branch exports an empty list and finishes.
			if (getListView() != null && getListView().getAdapter() != null && !getListView().getAdapter().isEmpty() && !ListHelper.HasValues(selectedContactsListPositions)) {
				DisplayHints displayHints = new DisplayHints();
				displayHints.DisplayOKDialog(R.string.NoContactSelectedHint);
			} else {
				if (getListView() != null && getListView().getAdapter() != null) {
					ContactExportListAdapter contactAdapter = (ContactExportListAdapter) getListView().getAdapter();

					final List<ContactIdentifier> contactsForExport = new ArrayList<ContactIdentifier>();
					for (Integer selectedContact : selectedContactsListPositions) {
						// Stored positions index into the adapter. Contacts checked as 5 then 1
						// are exported in that order.
						ContactIdentifier identifier = (ContactIdentifier) contactAdapter.getItem(selectedContact);
						contactsForExport.add(identifier);
					}

					// A main-thread handler delays the start by 500 ms. The export then runs on a
					// separate thread, not on the UI thread.
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Thread exportContactsThread = new Thread(new Runnable() {
								@Override
								public void run() {
									UserActionExport UserActionExport = new UserActionExport();
									UserActionExport.ExportContactsToLocalFile(contactsForExport, cb.isChecked());
								}
							});

							exportContactsThread.start();
						}
					}, 500);

					// Finishes immediately, while the posted runnable still holds the contact list
					// and the checkbox. The checkbox state is read only when the worker runs.
					finish();
				}
			}
		} catch (Exception e) {
			MyLogger.Log(e, "Error during handling of OnExportSelectedContactsListHelper");
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		try {
			super.onListItemClick(l, v, position, id);

			// Flips the row's checkmark and keeps the selection list in step with it.
			CheckedTextView element = ((CheckedTextView) v.findViewById(R.id.ctvContactSelect));
			element.setChecked(!element.isChecked());

			if (element.isChecked()) {
				selectedContactsListPositions.add(position);
			} else {
				// Boxing forces remove(Object), so the matching position is removed rather than
				// the element at that index.
				selectedContactsListPositions.remove(new Integer(position));
			}
		} catch (Exception e) {
			MyLogger.Log(e, "Error during handling of onListItemClick");
		}
	}
}
