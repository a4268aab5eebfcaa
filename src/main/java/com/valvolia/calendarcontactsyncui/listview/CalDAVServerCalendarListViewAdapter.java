/*
 * Shows editable CalDAV server calendars as list rows with name, owner, URL, color and a read-only
 * marker. User edits flow straight back into the CalDAVServerCalendar objects of the adapter's
 * list. Because row views are recycled, the name and owner fields carry the entry they currently
 * show as a view tag. Their text listeners look up that tag on every change. Color changes go
 * through a picker dialog that writes into the entry captured when the row was last bound.
 */
package com.valvolia.calendarcontactsyncui.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvolia.activities.uihelper.SetCalendarColor;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.colorpicker.ColorPickerDialogHelper;
import com.valvolia.calendarcontactsyncui.edittext.FancyEditText;
import com.valvolia.calendarcontactsyncui.listview.base.SelectableListAdapter;
import com.valretor.StringUtilsNew;

import java.util.List;

public class CalDAVServerCalendarListViewAdapter extends SelectableListAdapter<CalDAVServerCalendar> {
    public CalDAVServerCalendarListViewAdapter(Context context, List<CalDAVServerCalendar> collection) {
        super(context, collection, true, true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // inflate UI from XML file
            v = LayoutInflater.from(getContext()).inflate(R.layout.caldav_server_calendar_list_item, null);

        }
        // get data from array.
        final CalDAVServerCalendar entr = getItem(position);
        if (entr != null) {
            handleSelector(v, position);
            final FancyEditText calendarName = (FancyEditText) v.findViewById(R.id.etCalendarName);
            final FancyEditText calendarOwner = (FancyEditText) v.findViewById(R.id.etCalendarOwner);
            final TextView calendarUrl = (TextView) v.findViewById(R.id.tvCalendarUrl);
            final View calendarColor = v.findViewById(R.id.calendarColor);
            // Text listeners are attached once per row view and write into the entry tagged on the field.
            final boolean attachListeners = calendarName.getTag(R.id.etCalendarName) == null;
            // The tags are replaced before the texts are set below. That way, a listener that
            // fires while the row is being rebound writes into the entry now shown rather than the
            // one the view showed before.
            calendarName.setTag(R.id.etCalendarName, entr);
            calendarOwner.setTag(R.id.etCalendarOwner, entr);
            
            final View readOnlyContainer = v.findViewById(R.id.readOnlyContainer);
            // Visibility is set in both directions because a recycled row may still show the
            // marker from an earlier read-only entry.
            readOnlyContainer.setVisibility(entr.isReadOnly() ? View.VISIBLE : View.GONE);
            
            calendarName.setText(entr.getCalendarName(), true);
            calendarOwner.setText(entr.getCalendarOwner(), true);
            calendarUrl.setText(entr.getCalendarUrl());
            SetCalendarColor.setColor(entr, calendarColor);
            
            
            
            // The listener reads the row's current entry from the field's tag, so typed text
            // changes that entry's name directly.
            if (attachListeners) {
            calendarName.addTextChangedListener(new FancyEditText.TextChanged() {
                @Override
                public void currentText(String entered) {
                    //We work directly with the object, there is no need to pass anything around
                    ((CalDAVServerCalendar) calendarName.getTag(R.id.etCalendarName)).setCalendarName(StringUtilsNew.ReturnStringOrNothing(entered));
                }
            });
            
            calendarOwner.addTextChangedListener(new FancyEditText.TextChanged() {
                @Override
                public void currentText(String entered) {
                    ((CalDAVServerCalendar) calendarOwner.getTag(R.id.etCalendarOwner)).setCalendarOwner(StringUtilsNew.ReturnStringOrNothing(entered));
                }
            });
            }
            
            //Setup a color picker for the calendar color selection
            ColorPickerDialogHelper.AssignDialog(calendarColor, getContext(), new ColorPickerDialogHelper.ColorDialogChangedColorListener() {
                // Unlike the text fields, this callback holds the entr from this getView call
                // rather than reading a tag. AssignDialog is invoked again each time the row is
                // bound.
                @Override
                public void colorWasChanged(int newColor) {
                    entr.setCalendarColor(newColor);
                }
            });
        }
        return v;
    } 
}
