/*
 * Imports two test cards into two address books, the local one and an account-backed one, then
 * exports the books the app lists as used, first as vCard 3.0 and then as 4.0, through the same
 * user actions the export screens trigger. export runs the two export stages in order, waits for
 * each stage's Finish event, and then reads the written file. cardsOf normalizes that text so the
 * assertions do not depend on line folding, line order, card order, the photo payload or generated
 * UIDs. The second test checks that a work fax number and IMPP chat and SIP entries keep their
 * exact values through a 4.0 export.
 */
package com.taltarel.android.devicecontacthandling;

import static com.taltarel.android.devicecontacthandling.TwoContacts.LOCAL;
import static com.taltarel.android.devicecontacthandling.TwoContacts.cards;
import static com.taltarel.android.devicecontacthandling.TwoContacts.importCards;
import static com.taltarel.android.devicecontacthandling.TwoContacts.jpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taltarel.android.androidaccounts.AndroidAccountManagement;
import com.taltarel.android.androidaccounts.BaseAccountIdentifier;
import com.taltarel.android.appstate.vCardImportOptionsEnum;
import com.taltarel.android.devicecontacthandling.exporting.ExportContactVersion;
import com.taltarel.android.displaystates.ApplicationState;
import com.taltarel.android.testsupport.AppEventRecorder;
import com.taltarel.android.testsupport.AppHost;
import com.taltarel.android.useractions.UserActionExport;
import com.valvolia.userinfo.ApplicationStateType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Two address books exported as vCard 3.0 and 4.0 text. */
@RunWith(RobolectricTestRunner.class)
public class ExportAddressBooksTest {
	/** The export screens' user actions: prepare the books in the chosen version, then write them into the app folder. */
	static String export(List<BaseAccountIdentifier> books, ExportContactVersion version) throws Exception {
		// The recorder is created before the action, so no state event fired by the action is
		// missed.
		AppEventRecorder events = new AppEventRecorder();
		new UserActionExport().PrepareExportIndirectly(books, version);
		// Writing works on what preparation produced, so it starts only after preparation reports
		// Finish. A false from await fails the test instead of letting it read a half-written
		// file.
		assertTrue(events.await(ApplicationState.InternalBackupOfLocalContactAndGroups, ApplicationStateType.Finish, 10000));
		new UserActionExport().fulfillIndirectExportAppFolder("export", false);
		assertTrue(events.await(ApplicationState.FinalizingIndirectExportingContactsAndGroups, ApplicationStateType.Finish, 10000));
		Application app = RuntimeEnvironment.getApplication();
		// Uses the external files dir when one exists and the internal files dir otherwise. The
		// file read is the base name passed to the write step plus ".vcf".
		File dir = app.getExternalFilesDir(null) != null ? app.getExternalFilesDir(null) : app.getFilesDir();
		return new String(Files.readAllBytes(new File(dir, "export.vcf").toPath()), "UTF-8");
	}

	/** Each card as its sorted lines joined by "|" (without BEGIN/END/PRODID/star flag); the photo, Bernd's UID and other generated UIDs by name. */
	static List<String> cardsOf(String text, String bernd) throws Exception {
		List<String> out = new ArrayList<String>();
		// Removing CRLF followed by a space unfolds continuation lines, so a long base64 photo
		// becomes one line before its payload is swapped for "<jpeg>". The text is then split at
		// each END:VCARD line.
		for (String card : text.replace("\r\n ", "").replace(jpeg(), "<jpeg>").split("END:VCARD\r\n")) {
			List<String> lines = new ArrayList<String>(Arrays.asList(card.split("\r\n")));
			// Drops the BEGIN line, the product id, the false starred flag and blank or
			// whitespace-only lines, so cards are compared on contact data only.
			lines.removeIf(l -> l.matches("BEGIN:VCARD|PRODID:.*|X-CONTACTSYNC-STARRED:FALSE|\\s*"));
			Collections.sort(lines);
			// The piece after the last END:VCARD is empty once filtered and is skipped. The known
			// generated UID is replaced first, and only then are other 36-character hex-and-hyphen
			// UIDs ending in "ConSync" turned into "<uid>", so the two cannot be confused.
			if (!lines.isEmpty())
				out.add(String.join("|", lines).replace(bernd, "<bernd>").replaceAll("[0-9a-f-]{36}ConSync", "<uid>"));
		}
		// Sorting the cards makes the result independent of the order in which books and contacts
		// are written.
		Collections.sort(out);
		return out;
	}

	@Test
	public void exportsTwoAddressBooks() throws Exception {
		AppHost.launchMain();
		// The lookbehind splits after each END:VCARD, so both parts keep their terminator. two[0]
		// is the card with a UID and two[1] the card without one.
		String[] two = cards("one", "+49 1", "one.org").split("(?<=END:VCARD\r\n)");
		importCards(two[0], vCardImportOptionsEnum.SkipExisting, LOCAL);
		// The second card goes into an account-backed book so that the export has to combine two
		// books.
		importCards(two[1], vCardImportOptionsEnum.SkipExisting, new BaseAccountIdentifier("me@example.org", "com.google"));
		List<BaseAccountIdentifier> books = Arrays.asList(AndroidAccountManagement.ReadUsedAccountFromContactDatabase(false)); // as the export screen lists them
		// Two entries show that the imports landed in two distinct accounts.
		assertEquals(2, books.size());

		String v3 = export(books, ExportContactVersion.ForceVersion3);
		// (?s) lets .* cross line breaks, so the whole text collapses to the captured value. The
		// greedy leading .* takes the last "UID:…ConSync" match, and "UID:anna-1" never matches
		// because it lacks that suffix.
		String bernd = v3.replaceAll("(?s).*UID:(\\S+ConSync).*", "$1"); // Bernd came without UID: the export gives him one
		// In 3.0, group memberships come out as CATEGORIES on each card and the second date as
		// X-ANNIVERSARY. Type values are written in lowercase.
		assertEquals(Arrays.asList(
				"ADR;TYPE=home:;;Hauptstr. 1;Berlin;;10115;Germany|BDAY:1990-05-17|CATEGORIES:Friends|EMAIL;TYPE=home:anna@one.org|FN:Anna Muster|N:Muster;Anna;;;"
						+ "|NOTE:one|ORG:Example GmbH;Sales|PHOTO;ENCODING=b;TYPE=JPEG:<jpeg>|TEL;TYPE=cell:+49 11|UID:anna-1|VERSION:3.0|X-ANNIVERSARY:2015-08-01",
				"ADR;TYPE=work:;;Ring 5;Hamburg;;20095;Germany|BDAY:1985-12-03|CATEGORIES:Friends,Work|EMAIL;TYPE=work:bernd@one.org|FN:Bernd Beispiel"
						+ "|N:Beispiel;Bernd;;;|NOTE:one|ORG:Beispiel AG|TEL;TYPE=work:+49 12|UID:<bernd>|VERSION:3.0"), cardsOf(v3, bernd));

		// 4.0: each book's groups as group cards naming their members' UIDs, Bernd's the same as in the first export
		assertEquals(Arrays.asList(
				"ADR;TYPE=\"home\":;;Hauptstr. 1;Berlin;;10115;Germany|ANNIVERSARY:20150801|BDAY:19900517|EMAIL;TYPE=\"home\":anna@one.org|FN:Anna Muster"
						+ "|N:Muster;Anna;;;|NOTE:one|ORG:Example GmbH;Sales|PHOTO:data:image/jpeg;base64,<jpeg>|TEL;TYPE=\"cell\":tel:+49 11|UID:anna-1|VERSION:4.0",
				"ADR;TYPE=\"work\":;;Ring 5;Hamburg;;20095;Germany|BDAY:19851203|EMAIL;TYPE=\"work\":bernd@one.org|FN:Bernd Beispiel|N:Beispiel;Bernd;;;"
						+ "|NOTE:one|ORG:Beispiel AG|TEL;TYPE=\"work\":tel:+49 12|UID:<bernd>|VERSION:4.0",
				"FN:Friends|KIND:group|MEMBER:<bernd>|N:Friends;;;;|UID:<uid>|VERSION:4.0",
				"FN:Friends|KIND:group|MEMBER:anna-1|N:Friends;;;;|UID:<uid>|VERSION:4.0",
				"FN:Work|KIND:group|MEMBER:<bernd>|N:Work;;;;|UID:<uid>|VERSION:4.0"), cardsOf(export(books, ExportContactVersion.ForceVersion4), bernd));
	}

	@Test
	public void aWorkFaxNumberAndChatAndSipAddressesSurviveA40Export() throws Exception {
		AppHost.launchMain();
		// The card arrives as 4.0 text with a combined TYPE=work,fax parameter.
		importCards("BEGIN:VCARD\r\nVERSION:4.0\r\nFN:Carla Fax\r\nN:Fax;Carla;;;\r\nTEL;TYPE=work,fax:+49 13\r\nIMPP:xmpp:carla@example.org\r\nIMPP:sip:carla@example.org:5060\r\nEND:VCARD\r\n", vCardImportOptionsEnum.SkipExisting, LOCAL);
		String v4 = export(Arrays.asList(AndroidAccountManagement.ReadUsedAccountFromContactDatabase(false)), ExportContactVersion.ForceVersion4);
		// Each expected line is searched with CRLF on both sides, so only a whole line matches.
		// Passing v4 as the message shows the whole export on failure.
		for (String line : Arrays.asList("TEL;TYPE=\"fax,work\":tel:+49 13", "IMPP:xmpp:carla@example.org", "IMPP:sip:carla@example.org:5060"))
			assertTrue(v4, v4.contains("\r\n" + line + "\r\n"));
	}
}
