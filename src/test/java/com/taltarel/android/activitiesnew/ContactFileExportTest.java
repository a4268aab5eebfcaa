/*
 * Fills the device with three contacts in two address books, sets the export vCard version and
 * runs the guided export to the app's external files folder, then parses what was written.
 * namesAndVersions turns the file text into the sorted card names followed by every VERSION line,
 * and threeContactsIn builds the expected list for a version, so each run compares a single list.
 * The first run writes a plain .vcf in version 4.0 taken from the preferences. It is deleted so
 * the second run, with 3.0 picked on the screen and compression on, finds only its own zip.
 */
package com.taltarel.android.activitiesnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.calnetro.calneTroFactory;
import com.calnetro.helper.ParserDetailsAccessHelper;
import com.calnetro.vCard;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.devicecontacthandling.exporting.ExportContactVersion;
import com.taltarel.android.library.R;
import com.taltarel.android.testsupport.AppEventRecorder;
import com.taltarel.android.testsupport.AppHost;
import com.taltarel.android.testsupport.ContactFileFlows;
import com.taltarel.android.testsupport.DeviceContacts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Two address books exported to the app's folder, in the vCard version set in the preferences or picked on the export screen. */
@RunWith(RobolectricTestRunner.class)
public class ContactFileExportTest {
	/** Two address books with three contacts, the export version set in the preferences, the main screen started. */
	static Activity startWithContacts(ExportContactVersion version) throws Exception {
		Activity main = AppHost.launchMain();
		DeviceContacts.add(null, null, "John", "Doe");
		DeviceContacts.add(null, null, "Jane", "Roe");
		// Two contacts without an account and one in a named account make up the two address
		// books.
		DeviceContacts.add("Work", "com.google", "Han", "Solo");
		AppState.getInstance().getSettings().setExportvCardVersion(version);
		return main;
	}

	/** The written text parsed back: the names of its cards (sorted), then its VERSION lines. */
	static List<String> namesAndVersions(String text) {
		List<String> out = new ArrayList<String>();
		// The text is split on CRLF or LF, because the parser takes a list of lines.
		for (vCard card : calneTroFactory.createParserAndParse(Arrays.asList(text.split("\r?\n"))).GetVCards())
			out.add(ParserDetailsAccessHelper.getvCardName(card));
		// Only the names are sorted, before the VERSION lines are appended; the card order in the
		// file therefore does not matter, but the count does: three cards must give three VERSION
		// lines.
		Collections.sort(out);
		for (String line : text.split("\r?\n"))
			if (line.startsWith("VERSION:"))
				out.add(line);
		return out;
	}

	static List<String> threeContactsIn(String version) {
		// Example: "3.0" gives Han Solo, Jane Roe, John Doe, then three lines VERSION:3.0.
		return Arrays.asList("Han Solo", "Jane Roe", "John Doe", "VERSION:" + version, "VERSION:" + version, "VERSION:" + version);
	}

	@Test
	public void exportsTwoAddressBooksToTheAppFolder() throws Exception {
		Activity main = startWithContacts(ExportContactVersion.ForceVersion4);
		AppEventRecorder events = new AppEventRecorder();
		ContactFileFlows.export(ContactFileFlows.guidedExport(main, events), "Export to app folder", events);
		// Exactly one file is expected, so a leftover from an earlier export would fail the count.
		File[] written = main.getExternalFilesDir(null).listFiles();
		assertEquals(1, written.length);
		assertTrue(written[0].getName(), written[0].getName().endsWith(".vcf"));
		assertEquals(threeContactsIn("4.0"), namesAndVersions(new String(Files.readAllBytes(written[0].toPath()), "UTF-8")));
		written[0].delete();

		// the version picked on the export screen, compressed: a zip holding the .vcf
		Activity guided = ContactFileFlows.guidedExport(main, events);
		Spinner version = (Spinner) guided.findViewById(R.id.exportDataVersionSelector);
		// The spinner position is taken as the enum's declaration index, which assumes the spinner
		// lists the versions in that order.
		version.setSelection(Arrays.asList(ExportContactVersion.values()).indexOf(ExportContactVersion.ForceVersion3));
		// Idling the main looper delivers the selection callback before the export starts.
		shadowOf(Looper.getMainLooper()).idle();
		((CheckBox) guided.findViewById(R.id.checkboxCompress)).setChecked(true);
		ContactFileFlows.export(guided, "Export to app folder", events);
		written = main.getExternalFilesDir(null).listFiles();
		assertTrue(written[0].getName(), written.length == 1 && written[0].getName().endsWith(".zip"));
		ZipInputStream zip = new ZipInputStream(new FileInputStream(written[0]));
		ZipEntry entry = zip.getNextEntry();
		assertTrue(entry.getName(), entry.getName().endsWith(".vcf"));
		// The \A delimiter makes the scanner return the rest of the zip entry as one token.
		assertEquals(threeContactsIn("3.0"), namesAndVersions(new Scanner(zip, "UTF-8").useDelimiter("\\A").next()));
	}
}
