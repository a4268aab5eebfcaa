/*
 * Lists the known vendors of a DAV service so the user can pick one, then starts the next setup
 * screen. onCreate turns getSortedKnownServices() into display entries and wraps them in a
 * KnownVendorsListViewAdapter. Tapping an entry and the Continue button both lead to continueWith,
 * while the filter box narrows the adapter. continueWith picks the next screen from the entry:
 * unknown vendor, vendor with details to query, or vendor usable as it is. Subclasses supply the
 * vendor list, the two target activities and the conversion to AUserQueriedDetails.
 */
package com.valvolia.activities.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.listutils.ListHelper;
import com.valretor.StringUtilsNew;
import com.valvolia.activities.base.BaseActivityBaseList;
import com.valvolia.activities.support.AKnownServerOrServiceVendor;
import com.valvolia.activities.support.AUserQueriedDetails;
import com.valvolia.activities.support.IKnownProvider;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.KnownVendorDisplayEntity;
import com.valvolia.calendarcontactsyncui.listview.KnownVendorsListViewAdapter;
import com.valvolia.calendarcontactsyncui.listview.base.SelectableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Guided DAV setup, step one (layout new_webical_guided_caldav_vendor_list): a filterable list of known
 * vendors, "unknown vendor" first. A vendor whose URL template has placeholders goes on to the details
 * screen, any other choice straight to the guided configuration.
 */
public abstract class BaseActivityVendorList<T extends Enum<T>, K extends IKnownProvider<T>, V extends AKnownServerOrServiceVendor<T, K>> extends BaseActivityBaseList {

	protected abstract Class<?> getGuidedConfigActivityClass();

	protected abstract List<V> getSortedKnownServices();

	protected abstract Class<?> queryAdditonalVendorDetailsActivityClass();

	/**
	 * Builds the details handed to the guided configuration; continueWith calls it with the
	 * vendor's base URL, its server type and an empty third argument.
	 */
	protected abstract AUserQueriedDetails<T, K> to(String webServer, K vendor, String queryDetails);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.string.NoVendorMatchesFilterHint);
		setContentView(R.layout.new_webical_guided_caldav_vendor_list);

		// Entries keep the order of getSortedKnownServices().
		List<KnownVendorDisplayEntity> vendors = new ArrayList<KnownVendorDisplayEntity>();
		for (V vendor : getSortedKnownServices())
			vendors.add(vendor.to());
		final KnownVendorsListViewAdapter adapter = new KnownVendorsListViewAdapter(this, vendors);
		adapter.setSelectedPositionListener(new SelectableListAdapter.SelectedPosition() {
			@Override
			public void actionOccured(int position, boolean selected) {
				// Only a selection continues; a deselection (selected false) does nothing.
				if (selected)
					continueWith(adapter.getItem(position));
			}
		});
		setListAdapter(adapter);

		EditText filter = (EditText) findViewById(R.id.etFilterKnownServices);
		// The filter box is optional in the layout; without it the list stays unfiltered.
		if (filter != null) {
			filter.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Every keystroke refilters the adapter with the whole current text.
					adapter.getFilter().filter(s);
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}
	}

	/** Back from a later step: nothing is selected, so tapping the same vendor again continues again. */
	@Override
	protected void onResume() {
		super.onResume();
		if (getListAdapter() instanceof KnownVendorsListViewAdapter)
			((KnownVendorsListViewAdapter) getListAdapter()).unselectAll();
	}

	public void OnContinueClickHandler(View view) {
		List<KnownVendorDisplayEntity> selected = ((KnownVendorsListViewAdapter) getListAdapter()).getSelectedItems();
		// With nothing selected a dialog asks for a vendor; otherwise only the first selected
		// entry is used.
		if (!ListHelper.HasValues(selected)) {
			getActivityStrategy().displayOKDialog(R.string.NoVendorSelectedCalDAV);
			return;
		}
		continueWith(selected.get(0));
	}

	@SuppressWarnings("unchecked")
	private void continueWith(KnownVendorDisplayEntity entry) {
		// A null entry is handled like the unknown vendor: the guided configuration starts with no
		// extra, so the user enters everything there.
		if (entry == null || entry.representsUnknownVendor()) {
			startActivity(new Intent(this, getGuidedConfigActivityClass()));
			return;
		}
		V vendor = (V) entry.getTag();
		// A non-empty hint is shown as a dialog in addition to starting the next screen, not
		// instead of it.
		if (StringUtilsNew.IsNotNullOrEmpty(vendor.getHintText()))
			getActivityStrategy().displayOKDialog(vendor.getHintText());
		Intent intent;
		// Vendors with something to query pass the whole vendor object to the details screen; the
		// others get ready-made details built from base URL and server type.
		if (vendor.hasSomethingToQuery()) {
			intent = new Intent(this, queryAdditonalVendorDetailsActivityClass());
			intent.putExtra(BaseActivityGuidedDAVComplexConfigVendorAdditonalDetails.EXTRA_VENDOR, vendor);
		} else {
			intent = new Intent(this, getGuidedConfigActivityClass());
			intent.putExtra(BaseActivityGuidedDAVComplexConfigConfiguration.EXTRA_QUERIED_DETAILS, to(vendor.getBaseUrl(), vendor.getServerType(), ""));
		}
		startActivity(intent);
	}
}
