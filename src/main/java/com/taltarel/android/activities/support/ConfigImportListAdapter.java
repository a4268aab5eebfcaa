/*
 * Turns a list of FileComplex entries into list rows, each showing the file name in a checkable
 * text view with its full path beneath. The checked state comes from a list of selected positions
 * that is shared with the caller and read on every bind, so changes the caller makes show only
 * once the list is redrawn. Row views are recycled through a ViewHolder kept as the view's tag.
 */
package com.taltarel.android.activities.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.valvolia.calendarcontactsyncui.storage.FileComplex;
import com.taltarel.android.library.R;

import java.util.List;

public class ConfigImportListAdapter extends BaseAdapter
{
	private Context _context;
	private List<FileComplex> calendars;
	private LayoutInflater mInflater;
	/**
	 * Holds list positions, not item ids, and keeps the caller's list reference; contains is a
	 * linear scan, so each bind costs time in proportion to the number of selected entries.
	 */
	private List<Integer> selectedCalendarListPositions;
	
	public ConfigImportListAdapter(List<FileComplex> calendars,List<Integer> selectedCalendarListPositions, Context context)
	{
		this.calendars = calendars;
		_context = context;
		this.selectedCalendarListPositions = selectedCalendarListPositions;
		mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() 
	{
		return this.calendars.size();
	}

	@Override
	public FileComplex getItem(int position) 
	{
		return this.calendars.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids do not stay fixed to an entry if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		FileComplex currentExportedCalendar = getItem(position);
		ViewHolder holder;
		
		// Only new rows are inflated and have their children looked up; recycled rows reuse the
		// holder from the tag and skip findViewById.
		if (convertView == null) 
		{
			convertView = mInflater.inflate(R.layout.listrowexportedconfig, parent, false); 
			
			holder = new ViewHolder();
			holder.ctvName = (CheckedTextView)convertView.findViewById(R.id.ctvConfigurationFile);
			holder.tvFilePath = (TextView)convertView.findViewById(R.id.TBDisplayFilePath);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.ctvName.setText(currentExportedCalendar.get_filename());
		holder.tvFilePath.setText(currentExportedCalendar.getCompletePathWithFilename().getPath());
		
		// Set on every bind because a recycled view keeps the check state of its last position: a
		// view reused from checked position 0 for unselected position 5 would otherwise stay
		// checked.
		holder.ctvName.setChecked(selectedCalendarListPositions.contains(position));
		
		return convertView;
	}

	@Override
	public boolean isEmpty() 
	{
		return getCount() <= 0;
	}

	private static class ViewHolder
	{
		public TextView tvFilePath;
		public CheckedTextView ctvName;		
	}
}
