/*
 * Fills a ListActivity with the device's address books and reads back the user's selection. Two
 * entry points pick the account source: all used base accounts for data takeover, or accounts read
 * from the contact database for export. Both pass through fillAddressBookList, which drops empty
 * books and installs an AddressBookListViewAdapter. getSelectedAddressBooks must come after one of
 * them, because it casts the activity's adapter to that type.
 */
package com.taltarel.android.activitiesnew.support;

import android.app.ListActivity;

import com.listutils.ArrayHelper;
import com.valvolia.calendarcontactsyncui.listview.AddressBookListViewAdapter;
import com.valvolia.calendarcontactsyncui.spinner.AddressBookDisplay;
import com.taltarel.android.androidaccounts.AndroidAccountManagement;
import com.taltarel.android.androidaccounts.BaseAccountIdentifier;

import java.util.ArrayList;
import java.util.List;

/**
 * List-View helper class.
 */
public class ListViewHelper {

	/**
	 * With checkContactSize set, books whose contact-and-group count is zero or below are left
	 * out. For example, counts 0, 5 and 2 give a list of two. Each caller in this class passes
	 * true. An empty input array installs an empty adapter.
	 */
	private static void fillAddressBookList(ListActivity curListActivity, BaseAccountIdentifier[] abWithContactsAfterSearch, boolean checkContactSize) {
		List<AddressBookDisplay> addressBooks = new ArrayList<>();
		for (BaseAccountIdentifier baseAccountIdentifier : abWithContactsAfterSearch) {
			
			AddressBookDisplay curAddressBookDisplay = baseAccountIdentifier.toSpinnerDisplay();
			
			boolean isEmpty = false; 
			if(checkContactSize){
				if(curAddressBookDisplay.getContactAndGroupCount() <= 0){
					isEmpty = true;
				}
			}
			
			if(!isEmpty){
				addressBooks.add(curAddressBookDisplay);
			}
		
		}
		
		AddressBookListViewAdapter definitionAdapter = new AddressBookListViewAdapter(curListActivity, addressBooks);
		curListActivity.setListAdapter(definitionAdapter);
	}

	public static void fillAddressBookListForDataOvertake(ListActivity curListActivity) {
		 // The account collection is turned into an array so that both entry points share the
		 // array-based filler.
		 BaseAccountIdentifier[] accountsOnPhone =
				 ArrayHelper.toArray(BaseAccountIdentifier.class, AndroidAccountManagement.GetAllUsedBaseAccounts(false, false));
		fillAddressBookList(curListActivity, accountsOnPhone, true);
	}
	public static void fillAddressBookListForExport(ListActivity curListActivity) {
		BaseAccountIdentifier[] abWithContactsAfterSearch = AndroidAccountManagement.ReadUsedAccountFromContactDatabase(false);
		
		fillAddressBookList(curListActivity, abWithContactsAfterSearch, true);			
	}

	public static List<BaseAccountIdentifier> getSelectedAddressBooks(ListActivity curListActivity) {
		AddressBookListViewAdapter curAdapter = (AddressBookListViewAdapter) curListActivity.getListAdapter();
		List<AddressBookDisplay> selectedItems = curAdapter.getSelectedItems();
		
		List<BaseAccountIdentifier> addressbooks = new ArrayList<>();
		for (AddressBookDisplay addressBookDisplay : selectedItems) {
			// Each selected item's tag is cast back to BaseAccountIdentifier. A tag of any other
			// type would throw ClassCastException.
			BaseAccountIdentifier tag = (BaseAccountIdentifier) addressBookDisplay.getTag();
			addressbooks.add(tag);
		}
		return addressbooks;
	}

}
