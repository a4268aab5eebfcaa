/*
 * Binds DisplayEnum values into one title text for both the closed spinner and its drop-down, and
 * hides the select hint in drop-down rows. appType is only passed on to SpinnerArrayAdapter.
 */
package com.valvolia.calendarcontactsyncui.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvolia.apps.EKnownApps;
import com.valvolia.calendarcontactsyncui.R;

import java.util.List;

/**
 * Shows each value by its display string (layout single_enum_spinner_item).
 */
public class SimpleEnumSpinnerAdapter<T extends DisplayEnum> extends SpinnerArrayAdapter<T> {

    public SimpleEnumSpinnerAdapter(Context context, List<T> items, EKnownApps appType) {
        super(context, items, appType);
    }

    @Override
    public View createView(int position, View convertView, SpinnerViewType viewType) {
        if (convertView == null) {
            // The view is created without a parent, and only when no recycled view is offered.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.single_enum_spinner_item, null);
        }
        T item = getItem(position);
        if (item != null) {
            ((TextView) convertView.findViewById(R.id.DisplayItemTitel)).setText(item.getDisplayStringRID());
            convertView.findViewById(R.id.selectHint).setVisibility(viewType == SpinnerViewType.DropDown ? View.GONE : View.VISIBLE);
        }
        return convertView;
    }
}
