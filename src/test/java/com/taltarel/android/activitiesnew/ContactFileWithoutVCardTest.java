/*
 * Runs the storage search twice. First only a text file holding vCard data exists, which the
 * search does not offer, so its nothing-found dialog shows. Then a .vcf file whose content is no
 * vCard is listed and parsed; after parsing and an idle looper, no overview screen has started and
 * no device contact exists.
 */
package com.taltarel.android.activitiesnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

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
import org.robolectric.RobolectricTestRunner;

/** No vCard file on the storage ends the search in its dialog; a picked file without a vCard imports nothing. */
@RunWith(RobolectricTestRunner.class)
public class ContactFileWithoutVCardTest {
	@Test
	public void withoutVCardsNothingIsShownOrImported() throws Exception {
		// The content is real vCard data, so only the file name keeps it out of the search.
		ContactFileFlows.write("Download/notes.txt", ContactFileFlows.TWO_CARDS);
		Activity main = AppHost.launchMain();
		AppEventRecorder events = new AppEventRecorder();
		ContactFileFlows.pickAllFoundFiles(main, events);
		assertTrue(Screen.dialogShows(main.getString(R.string.FullFileSystemSearchNothingFoundDialog)));

		ContactFileFlows.write("Download/no-card.vcf", "just a note, no vCard\r\n");
		// Clears the first search's events so the await below matches the second parse.
		events.clear();
		Activity files = ContactFileFlows.pickAllFoundFiles(main, events);
		files.findViewById(R.id.continueWithImportDirectFile).performClick();
		assertTrue(events.await(EGlobalApplicationState.ParsingDataFile, ApplicationStateType.Finish, 10000));
		// Lets any screen start queued after parsing run before checking that none was started.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(0, DeviceContacts.names().size());
	}
}
