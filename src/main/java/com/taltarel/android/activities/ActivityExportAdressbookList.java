/*
 * Shows the device's address books as a checkable list and exports the checked ones to a local
 * file. Each row tap toggles its checkmark and adds or removes that row position in a shared
 * selection list. The export button turns the positions back into account identifiers, waits 500
 * ms, runs the export on a worker thread and closes the activity. A long press opens a menu that
 * starts ActivityExportSpecificContactsList for that one address book.
 */
package com.taltarel.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.listutils.ListHelper;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.taltarel.android.activities.support.ActivityBaseList;
import com.taltarel.android.activities.support.AdressbookExportListAdapter;
import com.taltarel.android.androidaccounts.AndroidAccountManagement;
import com.taltarel.android.androidaccounts.BaseAccountIdentifier;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.displayuserinfos.DisplayHints;
import com.taltarel.android.library.R;
import com.taltarel.android.useractions.UserActionExport;

import java.util.ArrayList;
import java.util.List;

/**
 * List of Adressbooks which shall be exported
 */
public class ActivityExportAdressbookList extends ActivityBaseList {
	/**
	 * Adapter positions of the checked rows, in the order they were checked. The same list
	 * instance is handed to the adapter in fillAdressbookList.
	 */
	private List<Integer> selectedAdressbookListPositions = new ArrayList<Integer>();

	private void fillAdressbookList() {
		List<BaseAccountIdentifier> adressbooks = AndroidAccountManagement.GetAllUsedBaseAccounts(false, true);
		AdressbookExportListAdapter adressbookAdapter = new AdressbookExportListAdapter(adressbooks, selectedAdressbookListPositions, this);
		getListView().setAdapter(adressbookAdapter);

		// The adapter is set even for an empty or missing result, so the list simply shows no rows
		// before the warning appears.
		if (!ListHelper.HasValues(adressbooks)) {
			DisplayHints displayHints = new DisplayHints();
			displayHints.DisplayOKDialog(R.string.WarningNoAdressbookHasBeenFound);
		}
	}

	private void prepareExportHint() {
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// info.position is the long-pressed row. The menu only exists because onCreate registers
		// the list view for context menus.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int menuItemIndex = item.getItemId();
		switch (menuItemIndex) {
			// Id 0 is the only entry that onCreateContextMenu adds.
			case 0:
				MyLogger.Log(MessageType.Debug, "Chosen to export specific selected contacts.");
				BaseAccountIdentifier base = (BaseAccountIdentifier) this.getListView().getItemAtPosition(info.position);
				Intent exportContactIntent = ActivityExportSpecificContactsList.getActivityIntent(base);
				// The start goes through the application context, not this activity, so the
				// new-task flag is required.
				exportContactIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppState.getInstance().getRunningState().getApplicationContext().startActivity(exportContactIntent);
				break;
			default:
				return super.onContextItemSelected(item);
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set layout
		setContentView(R.layout.exportadressbooklist);

		// Clears the selection before the adapter is built from it.
		selectedAdressbookListPositions.clear();

		// Without this registration a long press would never reach onCreateContextMenu.
		registerForContextMenu(this.getListView());

		// A load failure is only logged, and the activity stays open in whatever state it reached.
		try {
			fillAdressbookList();
			prepareExportHint();
		} catch (Exception e) {
			MyLogger.Log(e, "Error creating export adressbook activity!");
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Only the address book list gets this menu.
		if (v.getId() == this.getListView().getId()) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

			menu.setHeaderTitle(R.string.CMExportAdressbookTitle);
			menu.add(0, 0, 0, R.string.CMVExportSelectedContactsContextOption);
		}
	}

	/**
	 * Called when the user clicks the export button.
	 */
	public void OnExportSelectedCalendarListHelper(View view) {
		try {

			MyLogger.Debug("Chose to export selected adressbooks!");

			final CheckBox cb = (CheckBox) findViewById(R.id.cbForwardExportedElementAsEMail);
			// The hint appears only when rows exist but none is checked. An empty list falls to
			// the else branch, which exports an empty selection and finishes.
			if (getListView() != null && getListView().getAdapter() != null && !getListView().getAdapter().isEmpty() && !ListHelper.HasValues(selectedAdressbookListPositions)) {
				DisplayHints displayHints = new DisplayHints();
				displayHints.DisplayOKDialog(R.string.NoAdressbookSelectedHint);
			} else {
				if (getListView() != null && getListView().getAdapter() != null) {
					AdressbookExportListAdapter adressbookAdapter = (AdressbookExportListAdapter) getListView().getAdapter();

					final List<BaseAccountIdentifier> adressbooksForExport = new ArrayList<BaseAccountIdentifier>();
					// Each stored position is mapped back to its adapter item. For example, rows
					// checked in the order 3 then 0 are exported in that order.
					for (Integer selectedAdressbook : selectedAdressbookListPositions) {
						BaseAccountIdentifier identifier = (BaseAccountIdentifier) adressbookAdapter.getItem(selectedAdressbook);
						adressbooksForExport.add(identifier);
					}

					// The handler is created on the UI thread. The delayed runnable only starts a
					// thread, so the export itself runs off the main thread.
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Thread exportAdressbooksThread = new Thread(new Runnable() {
								@Override
								public void run() {
									UserActionExport UserActionExport = new UserActionExport();
									UserActionExport.ExportAddressbooksToLocalFile(adressbooksForExport, cb.isChecked());
								}
							});

							exportAdressbooksThread.start();
						}
					}, 500);

					// Runs straight away, before the 500 ms post fires. The posted runnable still
					// holds the collected list and the checkbox, whose state is read when the
					// worker runs.
					finish();
				}
			}
		} catch (Exception e) {
			MyLogger.Log(e, "Error during handling of OnExportSelectedCalendarListHelper");
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		try {
			super.onListItemClick(l, v, position, id);

			// The row's own checkmark is flipped and mirrored into the selection list. Tapping
			// position 2 twice adds Integer 2 and then removes it.
			CheckedTextView element = ((CheckedTextView) v.findViewById(R.id.ctvAdressbookSelect));
			element.setChecked(!element.isChecked());

			if (element.isChecked()) {
				selectedAdressbookListPositions.add(position);
			} else {
				// Boxing selects remove(Object). A plain remove(2) would remove the element at
				// index 2 instead.
				selectedAdressbookListPositions.remove(new Integer(position));
			}
		} catch (Exception e) {
			MyLogger.Log(e, "Error during handling of onListItemClick");
		}
	}
}
