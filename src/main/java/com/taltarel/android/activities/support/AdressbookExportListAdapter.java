package com.taltarel.android.activities.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.valretor.StringUtilsNew;
import com.taltarel.android.androidaccounts.BaseAccountIdentifier;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.library.R;

import java.util.List;

/**
 * Shows address books as checkable rows. A row is checked when its position is in the selection
 * list.
 */
public class AdressbookExportListAdapter
        extends BaseAdapter {

    private List<Integer> selectedAdressbookListPositions;
    private List<BaseAccountIdentifier> adressbook;
    private LayoutInflater mInflater;
    private Context _context = null;

    public AdressbookExportListAdapter(
            List<BaseAccountIdentifier> adressbook,
            List<Integer> selectedAdressbookListPositions,
            Context context) {
        super();
        this.adressbook = adressbook;
        this._context = context;

        // Only the reference is kept, so the caller's later changes to the selection appear on the
        // next getView once a redraw is triggered.
        this.selectedAdressbookListPositions = selectedAdressbookListPositions;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * The number of items in the list is determined by the number of address books
     * in our list.
     *
     */
    @Override
    public int getCount() {
        return adressbook.size();
    }

    /**
     *
     * @return The data at the specified position.
     */
    @Override
    public BaseAccountIdentifier getItem(int position) {
        return adressbook.get(position);
    }

    /**
     *
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable if the list is reordered.
        return position;
    }

    /**
     * Make a view to hold each row.
     *
     * @param position
     *            The position of the item within the adapter's data set of the
     *            item whose view we want.
     * @param convertView
     *            The old view to reuse, if possible. Note: You should check
     *            that this view is non-null and of an appropriate type before
     *            using. If it is not possible to convert this view to display
     *            the correct data, this method can create a new view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseAccountIdentifier baseAccount = getItem(position);
        ViewHolder holder;

        // A row is inflated and its child views cached in a ViewHolder only when no recycled view
        // is offered. Every field is set below, so a reused row keeps no stale values.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listrowadressbooklist,
                    parent, false);

            holder = new ViewHolder();
            holder.ctvName = (CheckedTextView) convertView
                    .findViewById(R.id.ctvAdressbookSelect);
            holder.tvAdressbookType = (TextView) convertView.findViewById(R.id.tvAdressbookType);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String adressbookName = StringUtilsNew.ReturnStringOrDefault(baseAccount.getAccountName(), "Not defined");
        // Local and SIM accounts swap the account name for a localized label plus the type, e.g.
        // "<label> (type)". The label is read from the last active activity, which must be set
        // when rows are drawn.
        if (baseAccount.isLocalAccount()) {
            adressbookName = AppState.getInstance().getRunningState().getLastActiveActivity().getString(R.string.LocalAdressbook) + " (" + baseAccount.getAccountType() + ")";
        } else if (baseAccount.isSimAccount()) {
            adressbookName = AppState.getInstance().getRunningState().getLastActiveActivity().getString(R.string.SimAdressbook) + " (" + baseAccount.getAccountType() + ")";
        }

        holder.ctvName.setText(adressbookName);

        // App-owned accounts show a fixed label instead of their account type.
        if (baseAccount.isAppOwnedAccount()) {

            holder.tvAdressbookType.setText(AppState.getInstance().getRunningState().getLastActiveActivity().getString(R.string.ContactSyncAdressbook));
        } else {
            holder.tvAdressbookType.setText(StringUtilsNew.ReturnStringOrDefault(baseAccount.getAccountType(), "Not defined"));
        }

        holder.ctvName.setChecked(selectedAdressbookListPositions
                .contains(position));

        return convertView;
    }

    @Override
    public boolean isEmpty() {
        return getCount() <= 0;
    }

    private static class ViewHolder {

        public CheckedTextView ctvName;
        public TextView tvAdressbookType;
    }

}
