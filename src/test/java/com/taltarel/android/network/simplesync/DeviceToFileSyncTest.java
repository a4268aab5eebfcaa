/*
 * Drives the app from its main screen to set up a local-file sync in the device-to-server
 * direction, adds one contact to that book on the device, runs Sync all, then parses the picked
 * file to check that it holds exactly that contact. It borrows the screen helpers of
 * FileSourceSyncTest, so the steps keep the order those helpers expect: pick the file, set the
 * direction, save, add the contact, sync.
 */
package com.taltarel.android.network.simplesync;

import static com.taltarel.android.network.simplesync.FileSourceSyncTest.pickLocalFile;
import static com.taltarel.android.network.simplesync.FileSourceSyncTest.save;
import static com.taltarel.android.network.simplesync.FileSourceSyncTest.select;
import static com.taltarel.android.network.simplesync.FileSourceSyncTest.syncAll;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.calnetro.calneTroFactory;
import com.calnetro.helper.vCardIdentifierExtractor;
import com.calnetro.vCard;
import com.taltarel.android.androidaccounts.AccountValues;
import com.taltarel.android.library.R;
import com.taltarel.android.testsupport.AppHost;
import com.taltarel.android.testsupport.DeviceContacts;
import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Device to server: SimpleSyncOptimizedOneWayClientToServer writes the address book to the picked file. */
@RunWith(RobolectricTestRunner.class)
public class DeviceToFileSyncTest {
	@Test
	public void contactAddedOnTheDeviceIsWrittenToTheFile() throws Exception {
		Activity main = AppHost.launchMain();
		// The empty content makes the picked file start blank, so any card found in it afterwards
		// was written by the sync.
		Activity form = pickLocalFile(main, ESyncMode.File, "upload.vcf", "");
		select(form, R.id.syncDirectionSpinner, ESyncDirection.OneWayClientToServer);
		save(form, "Upload book", null, null, null, null);
		// The account name is the same as the book name given to save above, so the contact
		// belongs to the configuration just stored.
		DeviceContacts.add("Upload book", AccountValues.SyncAccountType, "Carl", "Gamma");

		syncAll(main);
		List<String> names = new ArrayList<String>();
		// The same path pickLocalFile wrote to: the app's external files folder plus the picked
		// name.
		File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "upload.vcf");
		for (vCard card : calneTroFactory.createParserAndParse(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)).GetVCards())
			names.add(vCardIdentifierExtractor.VCardDisplayText(card));
		// A list of exactly one name also proves that no extra card was written.
		assertEquals(Arrays.asList("Carl Gamma"), names);
	}

}
