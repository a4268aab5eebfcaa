/*
 * Renders AddressBookDisplay items for both the closed spinner and its drop-down through one
 * createView, passing no app type to the base adapter. Each bind fills the name, the owner, and
 * the type label followed by the count in parentheses.
 */
package com.valvolia.calendarcontactsyncui.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvolia.calendarcontactsyncui.R;

import java.util.List;

/**
 * Address books with name, owner, type and count (layout single_addressbook_spinner_item).
 */
public class AddressBookSpinnerAdapter extends SpinnerArrayAdapter<AddressBookDisplay> {

    public AddressBookSpinnerAdapter(Context context, List<AddressBookDisplay> items) {
        super(context, items, null);
    }

    @Override
    public View createView(int position, View convertView, SpinnerViewType viewType) {
        if (convertView == null) {
            // The view is inflated without a parent, and only when nothing can be recycled.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.single_addressbook_spinner_item, null);
        }
        AddressBookDisplay item = getItem(position);
        if (item != null) {
            Context context = getContext();
            ((TextView) convertView.findViewById(R.id.addressBookName)).setText(item.getName(context));
            // A null owner shows as empty text, so a recycled view does not keep the previous
            // owner.
            String owner = item.getAddressbookOwner() == null ? "" : item.getAddressbookOwner();
            ((TextView) convertView.findViewById(R.id.addressBookOwner)).setText(owner);
            ((TextView) convertView.findViewById(R.id.addressBookType)).setText(context.getString(item.getType().getADBookTypeTranslationRID())
                    + " (" + item.getContactAndGroupCount() + ")");
            // The select hint shows only on the closed spinner and is hidden in drop-down rows.
            convertView.findViewById(R.id.selectHint).setVisibility(viewType == SpinnerViewType.DropDown ? View.GONE : View.VISIBLE);
        }
        return convertView;
    }
}
