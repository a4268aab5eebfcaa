/*
 * Routes both spinner callbacks into one abstract createView that subclasses implement, telling
 * them which view is wanted.
 */
package com.valvolia.calendarcontactsyncui.spinner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.valvolia.apps.EKnownApps;

import java.util.List;

/**
 * Spinner adapter whose closed view and drop-down rows come from one createView.
 */
public abstract class SpinnerArrayAdapter<T> extends ArrayAdapter<T> {
    /**
     * Kept for subclasses; nothing in this class reads it, and some subclasses pass null.
     */
    protected final EKnownApps appType;

    public SpinnerArrayAdapter(Context context, List<T> items, EKnownApps appType) {
        // ArrayAdapter never inflates layout id 0 here, because both view callbacks are
        // overridden.
        super(context, 0, items);
        this.appType = appType;
    }

    public abstract View createView(int position, View convertView, SpinnerViewType viewType);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, SpinnerViewType.Selected);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, SpinnerViewType.DropDown);
    }

    /**
     * Selects the item on the spinner; an item not in the list leaves the selection unchanged.
     */
    public void setSelection(Spinner spinner, T item) {
        // getPosition finds the item by equals and gives -1 when it is missing.
        int position = getPosition(item);
        if (position >= 0) {
            spinner.setSelection(position);
        }
    }
}
