/*
 * Checks that contacts imported while a calendar is selected get birthday and anniversary events
 * in that calendar. events() reads that calendar's parent events from the calendar provider and,
 * for each one, its exception events. It asserts that each exception sits on the parent's month
 * and day and is listed in the parent's exdate, and returns sorted summary lines. The test imports
 * the same cards twice, first as new and then replacing, and expects the same lines, so a replace
 * must not leave duplicate events.
 */
package com.taltarel.android.devicecontacthandling;

import static com.taltarel.android.devicecontacthandling.TwoContacts.LOCAL;
import static com.taltarel.android.devicecontacthandling.TwoContacts.cards;
import static com.taltarel.android.devicecontacthandling.TwoContacts.importCards;
import static com.taltarel.android.devicecontacthandling.TwoContacts.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.taltarel.android.appstate.AppState;
import com.taltarel.android.appstate.vCardImportOptionsEnum;
import com.taltarel.android.testsupport.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/** With a calendar selected in the settings, imported birthdays and anniversaries become yearly events there. */
@RunWith(RobolectricTestRunner.class)
public class ContactDateEventsTest {
	/**
	 * The calendar provider's events table, read for parents and for their exceptions.
	 */
	static final String EVENTS = "content://com.android.calendar/events";

	/**
	 * Formats to yyyyMMdd in UTC; a time at midnight UTC on 17 May 1990 gives "19900517".
	 */
	static String day(long utcMillis) {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		f.setTimeZone(TimeZone.getTimeZone("UTC")); // all-day events are days in UTC
		return f.format(utcMillis);
	}

	/** The calendar's yearly events as "title day rule (exceptions)"; each exception must stand for the parent's occurrence of its day. */
	static List<String> events(long calendarId) {
		List<String> out = new ArrayList<String>();
		// "original_id IS NULL" keeps only parent events; exceptions point to their parent through
		// original_id.
		Cursor p = query(EVENTS, new String[] { "_id", "title", "dtstart", "rrule", "exdate", "allDay" }, "calendar_id=? AND original_id IS NULL", "" + calendarId);
		while (p.moveToNext()) {
			int children = 0;
			Cursor c = query(EVENTS, new String[] { "dtstart", "originalInstanceTime" }, "original_id=?", p.getString(0));
			for (; c.moveToNext(); children++) {
				String d = day(c.getLong(0));
				// An exception's start must equal the occurrence time it replaces.
				assertEquals(p.getString(1) + " " + d, c.getLong(0), c.getLong(1));
				// The parent's exdate must name the exception's day, so that occurrence is not
				// shown twice.
				assertTrue(d + " not excluded from " + p.getString(4), p.getString(4).contains(d));
				// Dropping the four year digits compares month and day only, which must match the
				// parent's start.
				assertEquals(day(p.getLong(2)).substring(4), d.substring(4));
			}
			c.close();
			// A line reads "title day rule allDay=n (exceptions)", which makes the whole event
			// checkable by string.
			out.add(p.getString(1) + " " + day(p.getLong(2)) + " " + p.getString(3) + " allDay=" + p.getInt(5) + " (" + children + ")");
		}
		p.close();
		Collections.sort(out);
		return out;
	}

	@Test
	public void writesBirthdaysAndAnniversariesIntoTheSelectedCalendar() throws Exception {
		AppHost.launchMain();
		ContentValues calendar = new ContentValues();
		calendar.put("name", "personal");
		calendar.put("calendar_displayName", "Personal");
		// The new calendar's id is the last path segment of the URI the insert returns.
		Uri created = RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://com.android.calendar/calendars"), calendar);
		long id = Long.parseLong(created.getLastPathSegment());
		AppState.getInstance().getSettings().setSelectedCalendarIDForEventCreation(id); // what the settings screen stores

		importCards(cards("one", "+49 1", "one.org"), vCardImportOptionsEnum.ImportAnyWay, LOCAL);
		// 31 exceptions for each birthday: 15 years before this one, this year, and 15 after. The
		// title's age is the current year minus the birth year.
		int year = Calendar.getInstance().get(Calendar.YEAR), ages = 31; // a child with the age for this year +-15
		// The anniversary has no exceptions, and its title carries no age.
		List<String> expected = Arrays.asList("Anniversary: Anna Muster 20150801 FREQ=YEARLY allDay=1 (0)",
				"Birthday: Anna Muster (" + (year - 1990) + ") 19900517 FREQ=YEARLY allDay=1 (" + ages + ")",
				"Birthday: Bernd Beispiel (" + (year - 1985) + ") 19851203 FREQ=YEARLY allDay=1 (" + ages + ")");
		assertEquals(expected, events(id));

		// importing the same contacts again replaces their events (Bernd is found by name)
		importCards(cards("two", "+49 2", "two.org"), vCardImportOptionsEnum.ReplaceExisting, LOCAL);
		// The same lines after the replace mean the old events were removed rather than added to.
		assertEquals(expected, events(id));
	}
}
