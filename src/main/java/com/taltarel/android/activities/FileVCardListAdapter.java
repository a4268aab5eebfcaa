/*
 * Adapts a list of FileComplex entries to a list view, showing each file's name and full path in
 * one row. The list and context are held as given, and the position doubles as the item id.
 */
package com.taltarel.android.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvolia.calendarcontactsyncui.storage.FileComplex;
import com.taltarel.android.library.R;

import java.util.List;

public class FileVCardListAdapter	extends BaseAdapter
{
    private Context 		_context;
    private List<FileComplex> _files;

    public FileVCardListAdapter(List<FileComplex> files, Context context)
    {
        super();
        _files = files;
        _context = context;
    }

    @Override
    public int getCount() { return _files.size(); }

    @Override
    public FileComplex getItem(int position) { return _files.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View v, ViewGroup p)
    {
        FileComplex fileToDisplay = getItem(position);
        // A new row is inflated on every call and the passed view v is not reused; attachToRoot
        // false takes layout params from the parent without adding the row to it.
        LinearLayout viewRow = (LinearLayout) LayoutInflater.from(_context).inflate(R.layout.listrowdisplayfilevcard, p, false);

        TextView filename = (TextView) viewRow.findViewById(R.id.DisplayFileName);
        filename.setText(fileToDisplay.get_filename());

        TextView fullpath = (TextView)viewRow.findViewById(R.id.DisplayFilePath);
        fullpath.setText( fileToDisplay.getCompletePathWithFilename().getPath() );

        return viewRow;
    }
}
