/*
 * Lets the user pick one or more address book accounts to assign to a web contact that was passed
 * in through the intent. onCreate reads that contact, clears the selection and fills the list from
 * the accounts reported by AndroidAccountManagement. Each row tap toggles its checkbox and adds or
 * removes that row position in a list that the adapter also holds. The assign button turns the
 * selected positions into accounts, closes the activity and starts the assignment on a background
 * thread half a second later.
 */
package com.taltarel.android.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.listutils.ListHelper;
import com.messageLog.MyLogger;
import com.taltarel.android.DeviceInteraction;
import com.taltarel.android.activities.support.ActivityBaseList;
import com.taltarel.android.activities.support.AdressbookExportListAdapter;
import com.taltarel.android.androidaccounts.AndroidAccountManagement;
import com.taltarel.android.androidaccounts.BaseAccountIdentifier;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.displayuserinfos.DisplayHints;
import com.taltarel.android.library.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityAssignAdressbookList extends ActivityBaseList
{
	/**
	 * Adapter positions of the checked rows, in the order they were checked. The adapter gets this
	 * same list object, so it must be changed in place and never replaced.
	 */
	private List<Integer> selectedAdressbookListPositions = new ArrayList<Integer>();
	/**
	 * Intent extra key under which the caller passes the serialized DBAppWebContactEntry that the
	 * chosen address books get assigned to.
	 */
	static final String IntentExtraWebContact = "IntentExtraWebContact";
	private DBAppWebContactEntry webContact;

	private void fillAdressbookList()
	{
		List<BaseAccountIdentifier> baseAccounts = AndroidAccountManagement.GetAllUsedBaseAccounts(false,false);
		@SuppressWarnings("rawtypes")
		AdressbookExportListAdapter listAdapter = new AdressbookExportListAdapter(baseAccounts, selectedAdressbookListPositions, this);
		// The adapter is set even when no account was found, so the list shows no rows and the
		// warning dialog below appears over it.
		getListView().setAdapter(listAdapter);

		if (ListHelper.HasValues(baseAccounts) == false)
		{
			new DisplayHints().DisplayOKDialog(R.string.WarningNoAdressbookHasBeenFound);
		}
	}

	public void OnAssignSelectedAdressbooksListHelper(View v)
	{
		try
		{
			// This only blocks when rows exist but none is checked. With an empty adapter the else
			// branch still runs with an empty selection and closes the activity.
			if (getListView() != null && getListView().getAdapter() != null && getListView().getAdapter().isEmpty() == false && ListHelper.HasValues(selectedAdressbookListPositions) == false)
			{
				new DisplayHints().DisplayOKDialog(R.string.NoAdressbookSelectedHint);
			}
			else if (getListView() != null && getListView().getAdapter() != null)
			{
				@SuppressWarnings({ "unchecked", "rawtypes" })
				AdressbookExportListAdapter adapter = (AdressbookExportListAdapter)getListView().getAdapter();
				final List<BaseAccountIdentifier> choosedAccounts = new ArrayList<BaseAccountIdentifier>();
				// Positions become accounts in click order; for example, checking row 2 and then
				// row 0 gives the account at position 2 followed by the one at position 0.
				for (Integer currentPos : selectedAdressbookListPositions)
				{
					choosedAccounts.add(adapter.getItem(currentPos.intValue()));
				}

				// The assignment is posted to run 500 ms later on a new thread, while finish()
				// below closes the activity at once. The runnable keeps its own references to
				// choosedAccounts and this activity's webContact.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						new Thread(new Runnable() { public void run (){
							new DeviceInteraction().AssignContactsForWebContactSelectedAtWebContactOverview(choosedAccounts, webContact);
						}}).start();
					}}, 500);

				finish();
			}
		}
		catch (Exception e)
		{
			MyLogger.Log(e, "Error during handling of OnExportSelectedCalendarListHelper");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.assignadressbooklist);

		webContact = (DBAppWebContactEntry) getIntent().getSerializableExtra(IntentExtraWebContact);
		// The list is cleared before fillAdressbookList hands it to a new adapter, so no positions
		// from earlier state remain.
		selectedAdressbookListPositions.clear();
		fillAdressbookList();
		prepareAssignHint();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		try
		{
			super.onListItemClick(l, v, position, id);

			CheckedTextView ctvChecked = (CheckedTextView)v.findViewById(R.id.ctvAdressbookSelect);
			// The row's checkbox is toggled first, and its new state decides whether the position
			// is added or removed.
			ctvChecked.setChecked(! ctvChecked.isChecked());
			if (ctvChecked.isChecked() == true)
			{
				selectedAdressbookListPositions.add(position);
			}
			else
			{
				// Boxing to Integer makes List.remove drop the matching value. remove(int) would
				// treat the position as an index instead, so unchecking row 3 with the list [3]
				// would fail.
				selectedAdressbookListPositions.remove(new Integer(position));
			}
		}
		catch (Exception e)
		{
			MyLogger.Log(e, "Error during handling of onListItemClick");
		}
	}

	private void prepareAssignHint()
	{
		int hintResourceId = R.string.TBAssignDescriptionHint;
		// Without a web contact the hint view keeps its layout text. Otherwise the contact's
		// config name fills the format argument of the hint string.
		if (webContact != null)
			((TextView) findViewById(R.id.TBAssignDescriptionHint)).setText(getString(hintResourceId, webContact.getConfigName()));
	}
}
