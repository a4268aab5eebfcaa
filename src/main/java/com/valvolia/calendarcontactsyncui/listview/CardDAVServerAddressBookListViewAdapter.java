/*
 * Shows editable CardDAV server address books as list rows with a name field, the URL and a
 * read-only marker. Typing in the name field renames the CardDAVServerAddressBook in the list. The
 * name field keeps the entry it shows as a view tag. Its text listener is added only the first
 * time a row view is bound and reads that tag on every change, so recycled rows rename the entry
 * they currently display.
 */
package com.valvolia.calendarcontactsyncui.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.edittext.FancyEditText;
import com.valvolia.calendarcontactsyncui.listview.base.SelectableListAdapter;
import com.valretor.StringUtilsNew;

import java.util.List;

public class CardDAVServerAddressBookListViewAdapter extends SelectableListAdapter<CardDAVServerAddressBook>  {
    public CardDAVServerAddressBookListViewAdapter(Context context, List<CardDAVServerAddressBook> collection) {
        super(context, collection, true, true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // inflate UI from XML file
            v = LayoutInflater.from(getContext()).inflate(R.layout.carddav_server_addressbook_list_item, null);

        }
        // get data from array.
        final CardDAVServerAddressBook entr = getItem(position);
        if (entr != null) {
            handleSelector(v, position);
            final FancyEditText addressbookName = (FancyEditText) v.findViewById(R.id.etAddressbookName);
            final TextView addressbookUrl = (TextView) v.findViewById(R.id.tvAdressbookUrl);
            final View readOnlyContainer = v.findViewById(R.id.readOnlyContainer);
            
            // The tag is still null only on the first bind of this row view. It must be read
            // before the new entry is stored on the next line. Otherwise every bind would look as
            // if a listener already existed, and none would ever be added.
            final boolean listenerAdded = addressbookName.getTag(R.id.etAddressbookName) != null;
            // The entry is stored before setText, so any change callback raised while the row is
            // rebound targets the newly shown entry.
            addressbookName.setTag(R.id.etAddressbookName, entr);
            addressbookName.setText(entr.getAddressBookName(), true);
            addressbookUrl.setText(entr.getAddressBookUrl());
            // Visibility is set both ways because a recycled row may still show the marker from a
            // read-only entry.
            readOnlyContainer.setVisibility(entr.isReadOnly() ? View.VISIBLE : View.GONE);
            
            // The listener reads the row's current entry from the tag, so typed text renames that entry directly.
            if (!listenerAdded) {
                addressbookName.addTextChangedListener(new FancyEditText.TextChanged() {
                    @Override
                    public void currentText(String entered) {
                        //We work directly with the object, there is no need to pass anything around
                        final CardDAVServerAddressBook current = (CardDAVServerAddressBook) addressbookName.getTag(R.id.etAddressbookName);
                        current.setAddressBookName(StringUtilsNew.ReturnStringOrNothing(entered));
                    }
                });
            }
        }
        return v;
    } 
}
