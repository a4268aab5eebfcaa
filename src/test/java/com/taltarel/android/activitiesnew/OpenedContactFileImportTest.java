/*
 * Writes a vCard file and resolves an ACTION_VIEW intent for it through the package manager,
 * proving the manifest routes it to ActivityOpenLocalFile, then builds that activity with the
 * intent. The screen parses the file after a delay, so the test advances the main looper clock
 * before waiting for the parse to finish. Import then opens the guided import, whose address-book
 * spinner offers only the local book, and its Import button starts the device import after a
 * further delay. The two contacts end up without an account.
 */
package com.taltarel.android.activitiesnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Spinner;

import com.taltarel.android.activities.ActivityGuidedImport;
import com.taltarel.android.activities.ActivityOpenLocalFile;
import com.taltarel.android.library.R;
import com.taltarel.android.testsupport.AppEventRecorder;
import com.taltarel.android.testsupport.AppHost;
import com.taltarel.android.testsupport.ContactFileFlows;
import com.taltarel.android.testsupport.DeviceContacts;
import com.taltarel.android.testsupport.Screen;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.EGlobalApplicationState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

/** A .vcf file another app opens with this app is parsed and imported through the guided import. */
@RunWith(RobolectricTestRunner.class)
public class OpenedContactFileImportTest {
	@Test
	public void importsAFileOpenedFromAnotherApp() throws Exception {
		AppHost.registerStandIns();
		Uri file = Uri.fromFile(ContactFileFlows.write("Download/shared.vcf", ContactFileFlows.TWO_CARDS));
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(file, "text/x-vcard");
		String screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name;
		assertEquals(ActivityOpenLocalFile.class.getName(), screen); // the manifest's filter
		Activity opened = Robolectric.buildActivity(ActivityOpenLocalFile.class, view).setup().get();
		// The recorder is created before the looper clock moves past the delay, so the parse
		// events land in it.
		AppEventRecorder events = new AppEventRecorder();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the screen starts its work 250 ms after resume
		assertTrue(events.await(EGlobalApplicationState.ParsingDataFile, ApplicationStateType.Finish, 10000));

		opened.findViewById(R.id.BImport).performClick();
		Activity guided = AppHost.startNext(opened);
		assertEquals(ActivityGuidedImport.class, guided.getClass());
		Spinner addressBooks = guided.findViewById(R.id.SExistingAdressbooks);
		// One entry on a device without accounts or contacts.
		assertEquals(1, addressBooks.getCount()); // a device without contacts: the local address book alone
		assertEquals("Local address book", addressBooks.getSelectedItem().toString());
		Screen.button(guided.getWindow().getDecorView(), "Import").performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the import starts 500 ms after the screen closed
		assertTrue(events.await(EGlobalApplicationState.ImportAllData, ApplicationStateType.Finish, 10000));
		// The account part is null, as for contacts saved to the local address book.
		assertEquals(Arrays.asList("Jane Roe @ null", "John Doe @ null"), DeviceContacts.names());
	}
}
