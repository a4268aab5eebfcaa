/*
 * Imports the same two cards into the local book again and again, once with each import option,
 * and after every step compares the whole device address book, flattened by book(), with the
 * expected lines from anna and bernd. book walks every live raw contact, reads its data rows and
 * renders each one as kind=value, so one string per contact covers phone, e-mail, organization,
 * postal, note, photo, events and group titles. All steps share one contact database, so each
 * assertion depends on what the earlier imports left behind.
 */
package com.taltarel.android.devicecontacthandling;

import static com.taltarel.android.devicecontacthandling.TwoContacts.LOCAL;
import static com.taltarel.android.devicecontacthandling.TwoContacts.cards;
import static com.taltarel.android.devicecontacthandling.TwoContacts.importCards;
import static com.taltarel.android.devicecontacthandling.TwoContacts.query;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.net.Uri;

import com.taltarel.android.appstate.vCardImportOptionsEnum;
import com.taltarel.android.testsupport.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Parsed vCards imported into the local address book, then again with each import option. */
@RunWith(RobolectricTestRunner.class)
public class ImportParsedCardsTest {
	/**
	 * Base URI of the contacts provider; table names are appended to it.
	 */
	static final String CONTACTS = "content://com.android.contacts/";

	/** One line per live raw contact: its data rows as "kind=value", group memberships by title; sorted. */
	static List<String> book() throws Exception {
		List<String> out = new ArrayList<String>();
		// Only rows with deleted=0 count, so contacts removed by the replace or remove options
		// drop out of the result.
		Cursor raw = query(CONTACTS + "raw_contacts", new String[] { "_id", "display_name" }, "deleted=0");
		while (raw.moveToNext()) {
			StringBuilder line = new StringBuilder(raw.getString(1) + ":");
			Cursor data = query(CONTACTS + "data", new String[] { "mimetype", "data1", "data4", "data5", "data7", "data9", "data15" }, "raw_contact_id=?", raw.getString(0));
			while (data.moveToNext()) {
				// Shortens the mimetype to a kind. For example, "vnd.android.cursor.item/phone_v2"
				// becomes "phone", "postal-address_v2" becomes "postal" and "contact_event"
				// becomes "event".
				String kind = data.getString(0).replaceAll(".*/", "").replaceAll("_v2|contact_|-address", ""), value = data.getString(1);
				// The postal value is built as street (data4), postcode (data9) and city (data7),
				// giving for example "Hauptstr. 1 10115 Berlin". Organization appends the
				// department in data5. Photo reports whether the thumbnail blob is present and
				// whether the display photo file has bytes. A group membership's data1 holds the
				// group row id, which is looked up to its title.
				if (kind.equals("postal"))
					value = data.getString(2) + " " + data.getString(5) + " " + data.getString(4);
				else if (kind.equals("organization"))
					value += data.getString(3) == null ? "" : " " + data.getString(3);
				else if (kind.equals("photo"))
					value = (data.getBlob(6) != null) + "/" + displayPhotoBytes(raw.getLong(0));
				else if (kind.equals("group_membership"))
					value = groups("_id=?", value).get(0);
				// The structured-name row is skipped because the display name already starts the
				// line.
				if (!kind.equals("name"))
					line.append(' ').append(kind).append('=').append(value);
			}
			data.close();
			out.add(line.toString());
		}
		raw.close();
		// Sorting puts contacts in name order, which is the order the expected lists use.
		Collections.sort(out);
		return out;
	}

	/**
	 * Reads one byte from the raw contact's display photo stream; true means a full-size photo
	 * file exists beside the thumbnail.
	 */
	static boolean displayPhotoBytes(long rawId) throws Exception {
		InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(Uri.parse(CONTACTS + "raw_contacts/" + rawId + "/display_photo"));
		boolean any = in.read() >= 0;
		in.close();
		return any;
	}

	/**
	 * Returns the titles of the groups matching the selection, sorted so that the list can be
	 * compared as a string.
	 */
	static List<String> groups(String selection, String... args) {
		List<String> titles = new ArrayList<String>();
		Cursor c = query(CONTACTS + "groups", new String[] { "title" }, selection, args);
		while (c.moveToNext())
			titles.add(c.getString(0));
		c.close();
		Collections.sort(titles);
		return titles;
	}

	/**
	 * tel and mail are the same prefixes given to cards(), so tel "+49 1" yields "phone=+49 11".
	 * Field order has to match the order in which the provider returns the data rows.
	 */
	static String anna(String note, String tel, String mail) {
		return "Anna Muster: phone=" + tel + "1 email=anna@" + mail + " organization=Example GmbH Sales postal=Hauptstr. 1 10115 Berlin note=" + note
				+ " photo=true/true event=1990-05-17 event=2015-08-01 group_membership=Friends";
	}

	/**
	 * The card without a UID has no photo and belongs to two groups.
	 */
	static String bernd(String note, String tel, String mail) {
		return "Bernd Beispiel: phone=" + tel + "2 email=bernd@" + mail + " organization=Beispiel AG postal=Ring 5 20095 Hamburg note=" + note
				+ " event=1985-12-03 group_membership=Friends group_membership=Work";
	}

	@Test
	public void importsParsedCardsWithEachOption() throws Exception {
		AppHost.launchMain();
		// ImportAnyWay into an empty book creates both contacts and both groups.
		importCards(cards("one", "+49 1", "one.org"), vCardImportOptionsEnum.ImportAnyWay, LOCAL);
		assertEquals(Arrays.asList(anna("one", "+49 1", "one.org"), bernd("one", "+49 1", "one.org")), book());
		assertEquals("[Friends, Work]", groups("deleted=0").toString());

		// Both contacts already exist, so SkipExisting leaves note, phone and e-mail at the "one"
		// values.
		importCards(cards("two", "+49 2", "two.org"), vCardImportOptionsEnum.SkipExisting, LOCAL);
		assertEquals(Arrays.asList(anna("one", "+49 1", "one.org"), bernd("one", "+49 1", "one.org")), book());

		// ReplaceExisting swaps every field to the "two" values.
		importCards(cards("two", "+49 2", "two.org"), vCardImportOptionsEnum.ReplaceExisting, LOCAL);
		assertEquals(Arrays.asList(anna("two", "+49 2", "two.org"), bernd("two", "+49 2", "two.org")), book());

		// the new cards lack phone and e-mail: those come from the contacts already there
		importCards(cards("three", null, null), vCardImportOptionsEnum.MergeWithExistingInformations, LOCAL);
		// MergeWithExistingInformations takes note "three" from the new cards and keeps phone and
		// e-mail from the existing contacts.
		assertEquals(Arrays.asList(anna("three", "+49 2", "two.org"), bernd("three", "+49 2", "two.org")), book());

		// a card whose UID is known stays as it is; one without UID is imported a second time
		importCards(cards("four", "+49 4", "four.org"), vCardImportOptionsEnum.ImportAnyWay, LOCAL);
		// The result has three lines: the UID card unchanged at "three", the earlier second
		// contact, and a new copy of it with the "four" values.
		assertEquals(Arrays.asList(anna("three", "+49 2", "two.org"), bernd("three", "+49 2", "two.org"), bernd("four", "+49 4", "four.org")), book());
		assertEquals("[Friends, Work]", groups("deleted=0").toString()); // found again by title each time

		// everything imported before goes first (both Bernds, the Work group); then only Anna's card is imported
		importCards(cards("five", "+49 5", "five.org").replaceAll("(?s)(?<=END:VCARD\r\n).*", ""), vCardImportOptionsEnum.RemoveBeforeImport, LOCAL);
		assertEquals(Arrays.asList(anna("five", "+49 5", "five.org")), book());
		// Only Friends is left, because the one imported card names only that category.
		assertEquals("[Friends]", groups("deleted=0").toString());
	}
}
