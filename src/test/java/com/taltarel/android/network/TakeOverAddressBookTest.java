/*
 * Checks that contacts from an existing device account can be taken over into a CardDAV
 * configuration and are uploaded on the next sync. The configuration and its sync account are
 * written straight into the app database instead of going through the setup screens. The takeover
 * screen is then started for that configuration, the source account is picked, and once the
 * assignment finishes the contacts must appear under the new account. A sync-all must then put
 * both cards into the server collection, and the server is closed by try-with-resources whatever
 * the outcome.
 */
package com.taltarel.android.network;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ListActivity;

import com.draritra.DatabaseId;
import com.taltarel.android.activitiesnew.ActivityComplexAssignExistingData;
import com.taltarel.android.androidaccounts.AndroidAccountManagement;
import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.displaystates.ApplicationState;
import com.taltarel.android.testsupport.AppEventRecorder;
import com.taltarel.android.testsupport.BackStack;
import com.taltarel.android.testsupport.DeviceContacts;
import com.taltarel.android.testsupport.Radicale;
import com.taltarel.android.testsupport.Screen;
import com.taltarel.helper.WebContactHelper;
import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.activities.impl.BaseActivityComplexConfigTakeoverExistingData;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.EGlobalApplicationState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Taking over an existing device address book into a CardDAV configuration: its contacts go to radicale on the next sync. */
@RunWith(RobolectricTestRunner.class)
public class TakeOverAddressBookTest {
	@Test
	public void takenOverContactsGoToTheServerOnTheNextSync() throws Exception {
		try (Radicale radicale = Radicale.start("friends=Friends")) {
			BackStack app = new BackStack();
			Activity main = app.launch();
			// Two contacts in a separate account; the takeover screen lists that account by its
			// name.
			DeviceContacts.add("me@example.org", "com.example.phonebook", "Dora", "Dean");
			DeviceContacts.add("me@example.org", "com.example.phonebook", "Eli", "Engel");

			// a two-way configuration with its sync account, as the guided setup leaves it
			String account = AndroidAccountManagement.GetNotUsedAccountName("Friends");
			AndroidAccountManagement.CreateSyncAccount(account);
			// An undefined id makes UpdateOrInsert insert a new row.
			DBAppWebContactEntry config = new DBAppWebContactEntry(DatabaseId.undefined());
			config.setName(account);
			config.setAndroidSyncAccountName(account);
			config.setURL("https://127.0.0.1:" + radicale.port + "/alice/friends/");
			config.setUsername(Radicale.USER);
			config.setPassword(Radicale.PASSWORD);
			config.setConnectionType(ESyncMode.CardDAV);
			config.setSyncDirection(ESyncDirection.TwoWay);
			DBAppAccessLayer.UpdateOrInsert(config);
			// Waits until the sync account exists before the takeover screen reads it.
			app.await(() -> AndroidAccountManagement.ExistsAccount(account));

			// configurations list ▸ take over address books (the list starts the screen so)
			ListActivity takeOver = (ListActivity) app.start(BaseActivityComplexConfigTakeoverExistingData.CreateIntent(main,
					WebContactHelper.getAllWebContacts().get(0), ActivityComplexAssignExistingData.class));
			// One recorder, created before the click, catches both the assignment event and the
			// later sync event.
			AppEventRecorder events = new AppEventRecorder();
			Screen.clickRow(takeOver, "me@example.org");
			Screen.button(takeOver.findViewById(android.R.id.content), "Take over").performClick();
			assertTrue(events.await(ApplicationState.StartAssigningContactsToWebContact, ApplicationStateType.Finish, 30000));
			// Both the contact name and the configuration's account appear in the listing, showing
			// that the contact moved to that account.
			assertTrue(DeviceContacts.names().toString(), DeviceContacts.names().contains("Dora Dean @ " + account));

			// The takeover screen closes itself; the test waits for the main screen before using
			// its button.
			app.await(() -> app.top() == main);
			Screen.button(main.findViewById(android.R.id.content), "Sync all").performClick();
			assertTrue(events.await(EGlobalApplicationState.HandleAllConfigs, ApplicationStateType.Finish, 60000));
			String cards = radicale.cards("friends");
			// Both taken-over contacts must reach the collection as cards.
			assertTrue(cards, cards.contains("FN:Dora Dean") && cards.contains("FN:Eli Engel"));
		}
	}
}
