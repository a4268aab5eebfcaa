/*
 * Feeds a vendor pick list to the filterable, single-select base adapter, with an extra "unknown
 * vendor" entry placed in front of the given vendors. Each row reuses the shared selectable
 * layout, its content area refilled with one large, centred, theme-coloured name, and the base
 * class then wires the indicator and click handling.
 */
package com.valvolia.calendarcontactsyncui.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.valvolia.activities.support.ThemeHelper;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.base.FilterableListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KnownVendorsListViewAdapter extends FilterableListAdapter<KnownVendorDisplayEntity>
{

	public KnownVendorsListViewAdapter(Context context, List<KnownVendorDisplayEntity> selectableItems)
	{
		// The list is extended before it reaches the base constructor; multi-select and select-all
		// are both off, so at most one entry is selected and none at first.
		super(context, addUnknownOrNotListChoice(context, selectableItems), false, false);
	}
	
	private static List<KnownVendorDisplayEntity> addUnknownOrNotListChoice(Context context, List<KnownVendorDisplayEntity> selectableItems)
	{
		// Copying leaves the caller's list untouched; inserting at index 0 makes the unknown entry
		// the first row of the unfiltered list.
		List<KnownVendorDisplayEntity> resultList = new ArrayList<KnownVendorDisplayEntity>(selectableItems);
		resultList.add(0, KnownVendorDisplayEntity.getUnknownVendorDefaultEntry(context));
		return resultList;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// get the layout inflater
			LayoutInflater inflater = LayoutInflater.from(this.getContext());

			// inflate the layout
			convertView = inflater.inflate(R.layout.general_selectable_list_entry, null);
		}

		KnownVendorDisplayEntity entry = this.getItem(position);
		if (entry != null)
		{
			ViewGroup contentArea = (ViewGroup) convertView.findViewById(R.id.mainContentNextToSelectionIndicator);
			// A recycled row still holds the text view added on its last bind; without clearing,
			// views would pile up.
			contentArea.removeAllViews(); //ensure clean content
			
			TextView entryText = new TextView(getContext());
			// Below API 23 only the context-taking overload exists.
			if(android.os.Build.VERSION.SDK_INT < 23)
			{
				entryText.setTextAppearance(getContext(), android.R.style.TextAppearance_Large);
			}
			else
			{				
				entryText.setTextAppearance(android.R.style.TextAppearance_Large);
			}
			entryText.setTextColor(ThemeHelper.getColor(getContext(), R.attr.textViewImportant_text));
			entryText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			entryText.setText(entry.getVendorName());
			entryText.setGravity(Gravity.CENTER);
			
			contentArea.addView(entryText);
			
			// Runs after the row is filled so the indicator and click listener match the item now
			// at this position.
			this.handleSelector(convertView, position);
		}
		return convertView;

	}
	
	@Override
	public List<KnownVendorDisplayEntity> postCheckfilterResult(
			List<KnownVendorDisplayEntity> filterResult) {
		// Only reached for a non-empty query; zero or one match yields an empty list, so a query
		// hitting a single entry shows no rows at all.
		if(filterResult.size() > 1) //if only the "NotInList" Result entry is available -> discard result
		{
			return filterResult;
		}
		return Collections.emptyList();
	}

	

}
