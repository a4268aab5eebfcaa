/*
 * Attaches a click listener that opens an AlertDialog listing a fixed color palette; each row is
 * painted in its color and labelled with its hex code. Picking a row paints the clicked view's
 * background in that color and reports it to the optional listener. A new adapter is built on
 * every click.
 */
package com.valvolia.calendarcontactsyncui.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Arrays;

/**
 * Opens a color choice when the given view is clicked and paints the view in the chosen color.
 */
public class ColorPickerDialogHelper {

    public interface ColorDialogChangedColorListener {
        void colorWasChanged(int newColor);
    }

    /**
     * Boxed Integers, so Arrays.asList gives the List<Integer> the ArrayAdapter needs; list
     * positions equal array indices, which the click handler relies on.
     */
    private static final Integer[] COLORS = {
            0xFFD50000, 0xFFE67C73, 0xFFF4511E, 0xFFF6BF26, 0xFF33B679, 0xFF0B8043,
            0xFF039BE5, 0xFF3F51B5, 0xFF7986CB, 0xFF8E24AA, 0xFF616161, 0xFF795548};

    public static void AssignDialog(final View colorView, final Context context, final ColorDialogChangedColorListener listener) {
        colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The platform simple_list_item_1 row is a TextView, which is what the cast in
                // getView relies on.
                final ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(context, android.R.layout.simple_list_item_1, Arrays.asList(COLORS)) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        TextView row = (TextView) super.getView(position, convertView, parent);
                        int color = getItem(position);
                        // Masking with 0xFFFFFF drops the top byte; for example 0x80123456 prints
                        // as #123456.
                        row.setText(String.format("#%06X", color & 0xFFFFFF));
                        row.setBackgroundColor(color);
                        row.setTextColor(Color.WHITE);
                        return row;
                    }
                };
                new AlertDialog.Builder(context).setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the clicked row's position and indexes COLORS directly.
                        int color = COLORS[which];
                        colorView.setBackgroundColor(color);
                        // A null listener is allowed; the view is still repainted.
                        if (listener != null) {
                            listener.colorWasChanged(color);
                        }
                    }
                }).show();
            }
        });
    }
}
