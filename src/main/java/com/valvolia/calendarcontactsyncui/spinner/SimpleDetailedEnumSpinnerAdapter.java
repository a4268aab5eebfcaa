/*
 * Binds DisplayDetailedEnum values for the closed spinner and the drop-down alike: the display
 * string goes into the headline and the description into the second text. The select hint is shown
 * only on the closed spinner.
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
 * Shows each value by its display string and description (layout single_detailed_spinner_item).
 */
public class SimpleDetailedEnumSpinnerAdapter<T extends DisplayDetailedEnum> extends SpinnerArrayAdapter<T> {

    public SimpleDetailedEnumSpinnerAdapter(Context context, List<T> items, EKnownApps appType) {
        super(context, items, appType);
    }

    @Override
    public View createView(int position, View convertView, SpinnerViewType viewType) {
        if (convertView == null) {
            // The view is inflated without a parent, and only when no recycled view is offered.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.single_detailed_spinner_item, null);
        }
        T item = getItem(position);
        // A null item returns the view unbound.
        if (item != null) {
            ((TextView) convertView.findViewById(R.id.headline)).setText(item.getDisplayStringRID());
            ((TextView) convertView.findViewById(R.id.description)).setText(item.getDescriptionRID());
            convertView.findViewById(R.id.selectHint).setVisibility(viewType == SpinnerViewType.DropDown ? View.GONE : View.VISIBLE);
        }
        return convertView;
    }
}
