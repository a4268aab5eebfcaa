/*
 * Displays read-only calendar summaries. getView reuses or inflates a row, applies selection state
 * through handleSelector, then writes the name, owner, creator, appointment count, a visibility
 * flag and the calendar color from a CalendarDisplay.
 */
package com.valvolia.calendarcontactsyncui.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvolia.activities.uihelper.SetCalendarColor;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.helper.BooleanHelper;
import com.valvolia.calendarcontactsyncui.listview.base.SelectableListAdapter;
import com.valvolia.calendarcontactsyncui.spinner.CalendarDisplay;

import java.util.List;

public class CalendarListViewAdapter extends SelectableListAdapter<CalendarDisplay> {
    public CalendarListViewAdapter(Context context, List<CalendarDisplay> collection) {
        super(context, collection, true, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        if (v == null) {
            // inflate UI from XML file
            v = LayoutInflater.from(getContext()).inflate(R.layout.general_calendar_list_item, null);

        }
        // get data from array.
        CalendarDisplay entr = getItem(position);
        // A null item leaves the row exactly as it was recycled or inflated, with no selection
        // handling and no text changes.
        if (entr != null) {
            handleSelector(v, position);
            TextView calendarName = (TextView) v.findViewById(R.id.calendarName);
            TextView calendarOwner = (TextView) v.findViewById(R.id.calendarOwner);
            TextView calendarCreator = (TextView) v.findViewById(R.id.calendarCreator);
            TextView calendarVisible = (TextView) v.findViewById(R.id.calendarVisible);
            TextView calendarAppoiontment = (TextView) v.findViewById(R.id.calendarAppoiontment);
            View calendarColor = v.findViewById(R.id.calendarColor);

            calendarName.setText(entr.getCalendarName());
            calendarOwner.setText(entr.getCalendarOwner());
            calendarCreator.setText(entr.getCalendarCreator());
            // The count is converted to a string, for example 7 becomes "7". Passing the int
            // directly to setText would be treated as a resource id.
            calendarAppoiontment.setText(Integer.toString(entr.getAppointmentCount()));

            // The visibility flag is passed with the context to BooleanHelper, so the row shows
            // display text rather than the raw boolean.
            calendarVisible.setText(BooleanHelper.toDisplayString(getContext(), entr.isCalendarVisible()));

            SetCalendarColor.setColor(entr, calendarColor);
        }

        return v;
    }
}
