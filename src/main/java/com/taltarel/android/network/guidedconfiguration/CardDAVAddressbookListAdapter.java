/*
 * Feeds a list of server address book collections to an Android list view. Each row shows the
 * collection name in a checkable text view and its full URL below it. The list passed to the
 * constructor is kept by reference, so later changes to it change the count and the items shown.
 */
package com.taltarel.android.network.guidedconfiguration;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.messageLog.MyLogger;
import com.taltarel.android.library.R;
import com.talbenia.webdavbase.WebDavServerCollection;

import java.util.List;

public class CardDAVAddressbookListAdapter extends BaseAdapter
{
	private List<WebDavServerCollection> addressbooks;
	private Context _context;
	
	public CardDAVAddressbookListAdapter(final List<WebDavServerCollection> addressbooks, final Context context)
	{
		this.addressbooks = addressbooks;
		this._context = context;
	}
	
	@Override
	public int getCount()
	{
		return addressbooks.size();
	}
	
	@Override
	public WebDavServerCollection getItem(final int position)
	{
		return addressbooks.get(position);
	}
	
	@Override
	public long getItemId(final int position)
	{
		// The position doubles as the id, so ids stay stable only while the list order does not
		// change.
		return position;
	}
	
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent)
	{
		WebDavServerCollection addressbook = getItem(position);
		
		// convertView is ignored, so every call inflates a fresh row; attachToRoot is false
		// because the list view attaches the returned row itself.
		LinearLayout listView = (LinearLayout)LayoutInflater.from(_context).inflate(R.layout.listrowcarddavserveraddressbook, parent, false);
		// A failure while filling the row is logged and the row is still returned, possibly with
		// empty text, so the list keeps drawing.
		try
		{
			final CheckedTextView ctvDisplayName = listView.findViewById(R.id.ctvAddressookSelect);
			ctvDisplayName.setText(addressbook.getCollectionName());
			final TextView tvFullUrl = listView.findViewById(R.id.tvFullUrlOfAddressbook);
			tvFullUrl.setText(addressbook.getCollectionUrl());
		}
		catch (Exception e)
		{
			MyLogger.Log(e, "Error at guided carddav adressbook list item filling!");
		}
		
		return listView;
	}
	
	@Override
	public boolean isEmpty()
	{
		// Same as getCount() == 0.
		return !(getCount() > 0);
	}
}
