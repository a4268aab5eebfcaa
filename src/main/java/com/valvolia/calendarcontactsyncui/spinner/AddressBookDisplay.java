/*
 * Immutable description of one address book for AddressBookSpinnerAdapter: a known type, an
 * optional account name, the owner text and a count. The type decides both the fallback name and
 * the label shown beside the count. The inherited tag carries the account identifier.
 */
package com.valvolia.calendarcontactsyncui.spinner;

import android.content.Context;

import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.helper.Tag;

/**
 * A device address book for display: type, account name, owning account type and the number of
 * contacts and groups in it. The tag holds the app's account identifier.
 */
public class AddressBookDisplay extends Tag {

    /**
     * Each type maps to the resource id of its label, which serves both as the type text and as
     * the fallback name.
     */
    public enum KnownDisplayAddressBookTypes {
        NormalAddressBook(R.string.AddressBookSpinnerTypeNormal),
        SimAddressbook(R.string.AddressBookSpinnerTypeSim),
        LocalAddressbook(R.string.AddressBookSpinnerTypeLocal),
        SignalAddressBook(R.string.AddressBookSpinnerTypeSignal),
        WhatsAppAddressBook(R.string.AddressBookSpinnerTypeWhatsApp),
        TelegramAddressBook(R.string.AddressBookSpinnerTypeTelegram),
        AppOwnedAddressbook(R.string.AddressBookSpinnerTypeContactSync);

        private final int translationRID;

        KnownDisplayAddressBookTypes(int translationRID) {
            this.translationRID = translationRID;
        }

        public int getADBookTypeTranslationRID() {
            return translationRID;
        }
    }

    private final KnownDisplayAddressBookTypes type;
    private final String name;
    private final String addressbookOwner;
    private final int contactAndGroupCount;

    public AddressBookDisplay(KnownDisplayAddressBookTypes type, String name, String addressbookOwner, int contactAndGroupCount) {
        // A null type falls back to NormalAddressBook, so getType and getName never see null.
        this.type = type == null ? KnownDisplayAddressBookTypes.NormalAddressBook : type;
        this.name = name;
        this.addressbookOwner = addressbookOwner;
        this.contactAndGroupCount = contactAndGroupCount;
    }

    /**
     * The account name, or the type's name for address books without one (e.g. the local one).
     */
    public String getName(Context context) {
        // A null or empty name gives the type's label, e.g. a LocalAddressbook without a name
        // shows the AddressBookSpinnerTypeLocal text. Any other name is returned unchanged.
        return name == null || name.length() == 0 ? context.getString(type.getADBookTypeTranslationRID()) : name;
    }

    public String getAddressbookOwner() {
        return addressbookOwner;
    }

    public int getContactAndGroupCount() {
        return contactAndGroupCount;
    }

    public KnownDisplayAddressBookTypes getType() {
        return type;
    }
}
