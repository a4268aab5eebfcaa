package com.taltarel.android.activitiesnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calnetro.calneTroFactory;
import com.calnetro.helper.ParserDetailsAccessHelper;
import com.calnetro.vCard;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.devicecontacthandling.exporting.ExportContactVersion;
import com.taltarel.android.testsupport.AppEventRecorder;
import com.taltarel.android.testsupport.AppHost;
import com.taltarel.android.testsupport.ContactFileFlows;
import com.taltarel.android.testsupport.DeviceContacts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Issue 6 (a, c): two address books exported to the app's folder, in the vCard version set in the preferences. */
@RunWith(RobolectricTestRunner.class)
public class ContactFileExportTest {
	/** Two address books with three contacts, the export version set in the preferences, the main screen started. */
	static Activity startWithContacts(ExportContactVersion version) throws Exception {
		Activity main = AppHost.launchMain();
		DeviceContacts.add(null, null, "John", "Doe");
		DeviceContacts.add(null, null, "Jane", "Roe");
		DeviceContacts.add("Work", "com.google", "Han", "Solo");
		AppState.getInstance().getSettings().setExportvCardVersion(version);
		return main;
	}

	/** The written text parsed back: the names of its cards (sorted), then its VERSION lines. */
	static List<String> namesAndVersions(String text) {
		List<String> out = new ArrayList<String>();
		for (vCard card : calneTroFactory.createParserAndParse(Arrays.asList(text.split("\r?\n"))).GetVCards())
			out.add(ParserDetailsAccessHelper.getvCardName(card));
		Collections.sort(out);
		for (String line : text.split("\r?\n"))
			if (line.startsWith("VERSION:"))
				out.add(line);
		return out;
	}

	static List<String> threeContactsIn(String version) {
		return Arrays.asList("Han Solo", "Jane Roe", "John Doe", "VERSION:" + version, "VERSION:" + version, "VERSION:" + version);
	}

	@Test
	public void exportsTwoAddressBooksToTheAppFolder() throws Exception {
		Activity main = startWithContacts(ExportContactVersion.ForceVersion4);
		AppEventRecorder events = new AppEventRecorder();
		ContactFileFlows.export(ContactFileFlows.guidedExport(main, events), "Export to app folder", events);
		File[] written = main.getExternalFilesDir(null).listFiles();
		assertEquals(1, written.length);
		assertTrue(written[0].getName(), written[0].getName().endsWith(".vcf"));
		assertEquals(threeContactsIn("4.0"), namesAndVersions(new String(Files.readAllBytes(written[0].toPath()), "UTF-8")));
	}
}
