/*
 * Turns a list of DBAppWebContactEntry values into rows showing URL, user name, configuration
 * name, connection type, last sync time and last sync state. Each getView inflates a new row and
 * ignores convertView, so no view is recycled and every bind repeats all the findViewById lookups.
 */
package com.taltarel.android.activities.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.messageLog.MyLogger;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.library.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class WebContactsListAdapter extends BaseAdapter
{
	private Context _context;
	/**
	 * Held by reference, so changes to the list show on the next redraw.
	 */
	private List<DBAppWebContactEntry> webcontacs;
	
	public WebContactsListAdapter(List<DBAppWebContactEntry> webcontacs, Context context)
	{
		this.webcontacs = webcontacs;
		_context = context;
	}

	@Override
	public int getCount() 
	{
		return this.webcontacs.size();
	}

	@Override
	public DBAppWebContactEntry getItem(int position) 
	{
		return this.webcontacs.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		DBAppWebContactEntry webcontainer = getItem(position);
		
		// Passing false for attachToRoot leaves attaching the row to the list; the parent supplies
		// only the layout parameters.
		LinearLayout listItemRow = (LinearLayout) LayoutInflater.from(_context).inflate(R.layout.listrowdisplaywebcontact, parent, false); 
		
		TextView url = (TextView)listItemRow.findViewById(R.id.DisplayWebContactUrl);
		url.setText(webcontainer.getURL());
		TextView userName = (TextView)listItemRow.findViewById(R.id.DisplayWebContactUser);
		userName.setText(webcontainer.getUsername());
		TextView customWebContactName = (TextView)listItemRow.findViewById(R.id.DisplayWebContactCustomName);
		customWebContactName.setText(webcontainer.getConfigName());
		TextView connectionType = (TextView)listItemRow.findViewById(R.id.DisplayWebContactType);
		// The connection type must be non-null, since toString is called on it.
		connectionType.setText(webcontainer.getConnectionType().toString());
		
		// A formatting failure is logged and leaves the date field as inflated, so the row is
		// still returned.
		try
		{
			// With no sync time, the date field keeps its layout default.
			if(webcontainer.getLastSyncTime() != null)
			{
				// A fixed pattern with a 24-hour clock to the second, in the default time zone, so
				// unlike the summary helper it ignores localized formats.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				TextView dateTV = (TextView)listItemRow.findViewById(R.id.DisplayWebContactLastSyncTime);
				dateTV.setText( sdf.format(webcontainer.getLastSyncTime()) );
			}
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex,"Error displaying WebContact last sync time. Time:"+webcontainer.getLastSyncTime());
		}
		
		TextView lastSyncStateTV = (TextView)listItemRow.findViewById(R.id.DisplayWebContactLastSyncState);
		// The last sync state must also be non-null for toString.
		lastSyncStateTV.setText( webcontainer.getLastSyncSucessFull().toString() );
		
		return listItemRow;
	}
}
