/*
 * Renders each address book entry as a list row. getView reuses the recycled row or inflates the
 * item layout, applies selection state through handleSelector, then fills in the name, owner,
 * contact and group count, and a type label. Normal address books show the owner in its own
 * container. Every other type hides that container and folds the owner into the type label
 * instead.
 */
package com.valvolia.calendarcontactsyncui.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.base.SelectableListAdapter;
import com.valvolia.calendarcontactsyncui.spinner.AddressBookDisplay;
import com.valretor.StringUtilsNew;

import java.util.List;

public class AddressBookListViewAdapter extends SelectableListAdapter<AddressBookDisplay> {
    public AddressBookListViewAdapter(Context context, List<AddressBookDisplay> collection) {
        super(context, collection, true, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        // The list view hands back old rows for reuse, so inflation only happens when no row is
        // passed in. Every field below is rewritten, and the owner container's visibility is set
        // in both branches.
        if (v == null) {
            // inflate UI from XML file
            v = LayoutInflater.from(getContext()).inflate(R.layout.general_addressbook_list_item, null);

        }
        // get data from array.
        AddressBookDisplay entr = getItem(position);
        if (entr != null) {
            handleSelector(v, position);
            TextView addressbookName = (TextView) v.findViewById(R.id.addressbookName);
            TextView addressbookOwner = (TextView) v.findViewById(R.id.addressbookOwner);
            TextView addressBookType = (TextView) v.findViewById(R.id.addressBookType);
            TextView addressBookContactAndGroupCount = (TextView) v.findViewById(R.id.addressBookContactAndGroupCount);

            addressbookName.setText(entr.getName(getContext()));
            addressbookOwner.setText(entr.getAddressbookOwner());
            // The count is shown as a decimal string, for example 42 becomes "42". Passing the int
            // itself to setText would be read as a resource id.
            addressBookContactAndGroupCount.setText(Integer.toString(entr.getContactAndGroupCount()));

            AddressBookDisplay.KnownDisplayAddressBookTypes type = entr.getType();

            final View ownerContainer = v.findViewById(R.id.addressBookOwnerContainer);
            
            // For example, with owner "team" the label reads "<translated type> (team)". With an
            // owner that has no text, it is just the translated type.
            if(type != AddressBookDisplay.KnownDisplayAddressBookTypes.NormalAddressBook){
                ownerContainer.setVisibility(View.GONE);
                final String ownerInfo = StringUtilsNew.IsNotNullOrEmpty(entr.getAddressbookOwner()) ? " ("+entr.getAddressbookOwner()+")" : "";
                
                addressBookType.setText(getContext().getString(type.getADBookTypeTranslationRID()) + ownerInfo);
                addressbookName.setText(entr.getName(getContext()));
            }else{
                ownerContainer.setVisibility(View.VISIBLE);
                addressBookType.setText(getContext().getString(type.getADBookTypeTranslationRID()));
            }
        }

        return v;
    }    
}
