/*
 * Shared fixtures for the import and export tests: the local-only account identifier, a tiny JPEG,
 * the text of two 3.0 vCards whose varying parts are parameters, and an import helper that goes
 * through the same user actions as the app. importCards feeds the text in as byte lines, waits
 * until parsing reports Finish, and then triggers the import with the given option and target
 * book. query wraps the content resolver for the tests' reads from the provider.
 */
package com.taltarel.android.devicecontacthandling;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import com.taltarel.android.androidaccounts.BaseAccountIdentifier;
import com.taltarel.android.appstate.vCardImportOptionsEnum;
import com.taltarel.android.testsupport.AppEventRecorder;
import com.taltarel.android.useractions.UserActionTrigger;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.EGlobalApplicationState;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

/** Two vCards and the user actions that bring them into an address book. */
final class TwoContacts {
	static final BaseAccountIdentifier LOCAL = BaseAccountIdentifier.getLocalOnlyAccount(); // as the import screen offers it

	private TwoContacts() {
	}

	/**
	 * Encodes an 8x8 RGB image, all pixels zero, as JPEG and then as Base64 without line breaks.
	 * The export test compares exported photo text against a fresh call, so it relies on the
	 * encoder giving the same bytes for the same image.
	 */
	static String jpeg() throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		return Base64.getEncoder().encodeToString(jpeg.toByteArray());
	}

	/** Anna (with UID) and Bernd (without, so found again by name); note, phone (tel + 1/2) and e-mail domain vary, null leaves them out. */
	static String cards(String note, String tel, String mail) throws Exception {
		// A null tel or mail leaves out the TEL or EMAIL lines. tel "+49 1" produces the numbers
		// "+49 11" and "+49 12". The second card has no UID and no photo.
		return "BEGIN:VCARD\r\nVERSION:3.0\r\nUID:anna-1\r\nN:Muster;Anna;;;\r\nFN:Anna Muster\r\n" + (tel == null ? "" : "TEL;TYPE=CELL:" + tel + "1\r\n")
				+ (mail == null ? "" : "EMAIL;TYPE=HOME:anna@" + mail + "\r\n") + "ADR;TYPE=HOME:;;Hauptstr. 1;Berlin;;10115;Germany\r\nORG:Example GmbH;Sales\r\n"
				+ "NOTE:" + note + "\r\nBDAY:1990-05-17\r\nX-ANNIVERSARY:2015-08-01\r\nPHOTO;ENCODING=b;TYPE=JPEG:" + jpeg() + "\r\nCATEGORIES:Friends\r\nEND:VCARD\r\n"
				+ "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Beispiel;Bernd;;;\r\nFN:Bernd Beispiel\r\n" + (tel == null ? "" : "TEL;TYPE=WORK:" + tel + "2\r\n")
				+ (mail == null ? "" : "EMAIL;TYPE=WORK:bernd@" + mail + "\r\n") + "ADR;TYPE=WORK:;;Ring 5;Hamburg;;20095;Germany\r\nORG:Beispiel AG\r\n"
				+ "NOTE:" + note + "\r\nBDAY:1985-12-03\r\nCATEGORIES:Friends,Work\r\nEND:VCARD\r\n";
	}

	/** Opens the vCard text as the app opens a file handed to it (one byte list per line), then runs the import user action into the book. */
	static void importCards(String text, vCardImportOptionsEnum option, BaseAccountIdentifier book) throws Exception {
		// Splitting on CRLF drops the terminators, and String.split drops the trailing empty piece
		// after the last CRLF.
		List<List<Byte>> lines = new ArrayList<List<Byte>>();
		for (String line : text.split("\r\n")) {
			List<Byte> bytes = new ArrayList<Byte>();
			for (byte b : line.getBytes("UTF-8"))
				bytes.add(b);
			lines.add(bytes);
		}
		// The recorder is created before the action, so the parsing Finish event cannot be missed.
		AppEventRecorder events = new AppEventRecorder();
		new UserActionTrigger().HandleLocalFileContent(lines);
		// The import works on the parsed result, so it starts only after parsing has finished.
		assertTrue(events.await(EGlobalApplicationState.ParsingDataFile, ApplicationStateType.Finish, 10000));
		new UserActionTrigger().ImportParsedInformations(option, book, true);
	}

	static Cursor query(String uri, String[] columns, String selection, String... args) {
		// No sort order is given; when args is empty, the selection must contain no placeholders.
		return RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse(uri), columns, selection, args, null);
	}
}
