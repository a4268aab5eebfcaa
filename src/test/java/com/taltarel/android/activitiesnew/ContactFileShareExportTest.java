/*
 * Exports the same three contacts as the export test in two ways. Share starts a chooser whose
 * inner intent carries a content URI of the app's FileProvider, and the test reads that URI back
 * through the content resolver. The document-provider path starts a create-document request; the
 * test registers an output stream for a document URI, returns that URI as the result, waits for
 * the export and parses the captured bytes. Both runs use version 3.0 from the preferences and
 * compare against the list ContactFileExportTest builds.
 */
package com.taltarel.android.activitiesnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;

import com.taltarel.android.devicecontacthandling.exporting.ExportContactVersion;
import com.taltarel.android.library.R;
import com.taltarel.android.testsupport.AppEventRecorder;
import com.taltarel.android.testsupport.ContactFileFlows;
import com.taltarel.android.testsupport.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** The export shared through the FileProvider, or written to the document the system picker returns. */
@RunWith(RobolectricTestRunner.class)
public class ContactFileShareExportTest {
	@Test
	public void sharesTheFileOrWritesTheChosenDocument() throws Exception {
		Activity main = ContactFileExportTest.startWithContacts(ExportContactVersion.ForceVersion3);
		AppEventRecorder events = new AppEventRecorder();
		ContactFileFlows.export(ContactFileFlows.guidedExport(main, events), "Share", events);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The shared stream sits in the intent wrapped by the chooser, not in the chooser intent
		// itself.
		Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content://com.taltarel.android.free.fileprovider", shared.getScheme() + "://" + shared.getAuthority());
		InputStream in = main.getContentResolver().openInputStream(shared);
		ByteArrayOutputStream read = new ByteArrayOutputStream();
		// Copies byte by byte until read returns -1 at the end of the stream.
		for (int b; (b = in.read()) >= 0; )
			read.write(b);
		in.close();
		assertEquals(ContactFileExportTest.threeContactsIn("3.0"), ContactFileExportTest.namesAndVersions(read.toString("UTF-8")));

		Activity guided = ContactFileFlows.guidedExport(main, events);
		((CheckBox) guided.findViewById(R.id.checkboxCompress)).setChecked(true); // the document path writes plain vCard text
		Screen.button(guided.findViewById(android.R.id.content), "Export to document provider").performClick();
		ShadowActivity.IntentForResult pick = shadowOf(guided).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.intent.getAction());
		assertEquals("text/x-vcard", pick.intent.getType());
		assertTrue(pick.intent.getStringExtra(Intent.EXTRA_TITLE).endsWith(".vcf"));
		// Any document URI serves here, since the shadow content resolver hands the registered
		// stream to whoever opens this URI for writing.
		Uri document = Uri.parse("content://com.android.externalstorage.documents/document/primary%3Acontacts.vcf");
		ByteArrayOutputStream written = new ByteArrayOutputStream();
		// Registered before the result is delivered, because the export writes to the document
		// once the result arrives.
		shadowOf(main.getContentResolver()).registerOutputStream(document, written);
		// Delivering RESULT_OK with the URI as data is what the picker returns when a location is
		// chosen.
		shadowOf(guided).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(document));
		ContactFileFlows.awaitExport(events);
		assertEquals(ContactFileExportTest.threeContactsIn("3.0"), ContactFileExportTest.namesAndVersions(written.toString("UTF-8")));
	}
}
