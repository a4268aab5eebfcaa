/*
 * Turns a list of ContactIdentifier values into checkable rows showing each contact's display
 * name, with the checked state read from a caller-owned list of selected positions. Names are
 * looked up through DBDeviceAccessLayer at bind time, so each visible row costs one lookup on
 * every bind rather than one up front. Views are recycled through a ViewHolder stored as the row's
 * tag.
 */
package com.taltarel.android.activities.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.valretor.StringUtilsNew;
import com.taltarel.android.devicedatabase.ContactIdentifier;
import com.taltarel.android.devicedatabase.DBDeviceAccessLayer;
import com.taltarel.android.library.R;

import java.util.List;

public class ContactExportListAdapter extends BaseAdapter
{
	private Context _context;
	private List<ContactIdentifier> contacts;
	private LayoutInflater mInflater;
	/**
	 * Shared by reference with the caller and holds positions, so a lookup on each bind sees the
	 * caller's current selection.
	 */
	private List<Integer> selectedContactsListPositions;
	
	public ContactExportListAdapter(List<ContactIdentifier> contacts,List<Integer> selectedContactsListPositions, Context context)
	{
		this.contacts = contacts;
		_context = context;
		this.selectedContactsListPositions = selectedContactsListPositions;
		mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() 
	{
		return this.contacts.size();
	}

	@Override
	public ContactIdentifier getItem(int position) 
	{
		return this.contacts.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ContactIdentifier currentContact = getItem(position);
		ViewHolder holder;
		
		// Only new rows are inflated; recycled ones reuse the cached holder from the tag.
		if (convertView == null) 
		{
			convertView = mInflater.inflate(R.layout.listrowexportedcontact, parent, false); 
			
			holder = new ViewHolder();
			holder.ctvName = (CheckedTextView)convertView.findViewById(R.id.ctvContactSelect);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Runs on every bind, recycled rows included; the result then passes through
		// StringUtilsNew with "Not defined" as the fallback text.
		String contactDisplayName = DBDeviceAccessLayer.getContactDisplayName(currentContact);
		contactDisplayName = StringUtilsNew.ReturnStringOrDefault(contactDisplayName, "Not defined");
		holder.ctvName.setText(contactDisplayName);
		// Reset on every bind so that a recycled row does not keep the check state of the position
		// it last showed.
		holder.ctvName.setChecked(selectedContactsListPositions.contains(position));
		
		return convertView;
	}

	@Override
	public boolean isEmpty() 
	{
		return getCount() <= 0;
	}

	private static class ViewHolder
	{		
		public CheckedTextView ctvName;
	}
}
