/*
 * Pairs a BaseAccountIdentifier with the label to show for it. toString returns that label, so any
 * widget that renders items through toString shows it directly. A label normally comes from the
 * account name, while the factory builds the local-only entry with a localized label.
 */
package com.taltarel.android.activities.support;

import com.valretor.StringUtilsNew;
import com.taltarel.android.androidaccounts.BaseAccountIdentifier;
import com.taltarel.android.androidaccounts.PreferenceAccountHelper;
import com.taltarel.android.displayuserinfos.DisplayHelper;
import com.taltarel.android.library.R;

/**
 * wrapping class only used within the spinners
 */
public class AdressbookSpinnerData {

    private BaseAccountIdentifier _baseAccountIdentifier;
    private String _spinnerText;

    public AdressbookSpinnerData(BaseAccountIdentifier baseAccountIdentifier) {
        // The identifier must not be null, because getAccountName is called on it.
        _spinnerText = StringUtilsNew.ReturnStringOrNothing(baseAccountIdentifier.getAccountName());
        _baseAccountIdentifier = baseAccountIdentifier;
    }

    /**
     * Kept private so that only the factory can set a label not taken from the account name.
     */
    private AdressbookSpinnerData(String spinnerText, BaseAccountIdentifier baseAccountIdentifier) {
        _spinnerText = spinnerText;
        _baseAccountIdentifier = baseAccountIdentifier;
    }

    @Override
    public String toString() {
        return _spinnerText;
    }

    /**
     * Uses the localized generic local-adressbook string with the account from
     * PreferenceAccountHelper.getLocalOnlyAccount().
     */
    public static AdressbookSpinnerData generateInternalAdressbook() {
        String spinnerText = DisplayHelper.HELPER.GetStringForId(R.string.GenericLocalAdressbook);
        return new AdressbookSpinnerData(spinnerText, PreferenceAccountHelper.getLocalOnlyAccount());
    }

    public BaseAccountIdentifier getBaseAccountIdentifier() {
        return _baseAccountIdentifier;
    }

}
