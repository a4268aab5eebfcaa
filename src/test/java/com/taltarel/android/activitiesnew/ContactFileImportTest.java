/*
 * Writes two vCard files to the storage, one of them in a subfolder, lets the full-storage search
 * pick both, and parses them. It then imports the cards shown on the overview into a Work account
 * added to the account manager. Parsing ends asynchronously, so the test waits for the
 * ParsingDataFile finish event before fetching the overview that the main screen starts.
 */
package com.taltarel.android.activitiesnew;

import static com.taltarel.android.testsupport.ContactFileFlows.NAME_ONLY;
import static com.taltarel.android.testsupport.ContactFileFlows.TWO_CARDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.widget.ListView;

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

import java.util.Arrays;

/** VCard files found on the device storage are picked, shown and imported into a chosen address book. */
@RunWith(RobolectricTestRunner.class)
public class ContactFileImportTest {
	@Test
	public void importsTheFilesFoundOnTheStorage() throws Exception {
		ContactFileFlows.write("a.vcf", TWO_CARDS);
		ContactFileFlows.write("Download/b.vcf", NAME_ONLY);
		Activity main = AppHost.launchMain();
		// The account must exist before the import so that it can be chosen as the target address
		// book.
		shadowOf(AccountManager.get(main)).addAccount(new Account("Work", "com.google"));
		AppEventRecorder events = new AppEventRecorder();

		Activity files = ContactFileFlows.pickAllFoundFiles(main, events);
		// Both files are listed, the one in the Download folder included.
		assertEquals(2, ((ListView) files.findViewById(android.R.id.list)).getCount());
		files.findViewById(R.id.continueWithImportDirectFile).performClick();
		assertTrue(events.await(EGlobalApplicationState.ParsingDataFile, ApplicationStateType.Finish, 10000));

		Activity overview = AppHost.startNext(main); // the main screen opens the overview when parsing ended
		String shown = Screen.dump(overview);
		// The trailing newline in the match keeps a longer name from passing for the expected one.
		for (String name : new String[] { "John Doe", "Jane Roe", "Han Solo" })
			assertTrue(name + " in " + shown, shown.contains("TextView " + name + "\n"));
		ContactFileFlows.importShownContacts(overview, "Work", events);
		// Three names from two files, all stored in the Work account and listed in sorted order.
		assertEquals(Arrays.asList("Han Solo @ Work", "Jane Roe @ Work", "John Doe @ Work"), DeviceContacts.names());
	}
}
