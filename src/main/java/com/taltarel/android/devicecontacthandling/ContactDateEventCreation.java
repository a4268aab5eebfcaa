/*
 * Mirrors a contact's dates (anniversary, birthday, death dates and labeled experimental
 * address-book dates) into appointments in the selected device calendar.
 * RefreshCalendarContactDates first deletes every appointment whose URI the contact entry stored
 * earlier and clears that list. It then reads each kind of date from the vCard in its own try
 * block, so a failure in one kind does not stop the others. Each date goes to
 * CheckForEventCreation, which picks a display name, formats a localized title and description,
 * creates the appointment and stores the new URI on the entry, so the next refresh can delete it
 * again.
 */
package com.taltarel.android.devicecontacthandling;

import android.net.Uri;

import com.base.Optional;
import com.listutils.ArrayHelper;
import com.listutils.ListHelper;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valretor.StringUtilsNew;
import com.taltarel.android.appdatabase.DBAppVCardEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.calendar.AppointmentManagement;
import com.taltarel.android.calendar.BirthdayHelper;
import com.taltarel.android.calendar.CalendarAccess;
import com.taltarel.android.calendar.SimpleAppointment;
import com.taltarel.android.calendar.base.AndroidCalendar;
import com.taltarel.android.library.R;
import com.calnetro.container.IIterator;
import com.calnetro.container.vCardContainer;
import com.calnetro.container.vCardContainerArrayListGeneric;
import com.calnetro.enums.ElementType;
import com.calnetro.experimental.XABLabelHelper;
import com.calnetro.helper.vCardDateParser;
import com.calnetro.helper.vCardPreferedHelper;
import com.calnetro.vCardVersionHelper;
import com.calnetro.vcardXABDate.vCardXABDate;
import com.calnetro.vcardanniversary.vCardAnniversary;
import com.calnetro.vcardbday.vCardBDay;
import com.calnetro.vcarddeathdate.vCardDeathDate;
import com.calnetro.vcardfn.vCardFN;
import com.calnetro.vcardname.vCardName;
import com.calnetro.vcardnickname.vCardNickName;

public class ContactDateEventCreation
{
	/**
	 * Selects both the title template and the creation path used for a date.
	 */
	private static enum EventToCreate
	{
		BirthDay, Annivasary, DeathDate, CustomType;
	}

	/**
	 * Does nothing for an invalid date. The name comes from the full name list if present, else
	 * the nickname list, else the structured name list. Within the chosen list, the top-most
	 * preferred element wins, with the first element as fallback. Only the first list present is
	 * searched, so if it yields no element the name becomes "name not defined".
	 */
	private static void CheckForEventCreation(vCardDateParser.vCardDate dateFromContact, vCardContainer vCard, EventToCreate eventType, DBAppVCardEntry contactEntry, String eventIdentifer)
	{
		if (vCardDateParser.vCardDate.idValid(dateFromContact))
		{
			String fullname = null;

			vCardFN fullNameElement = null;
			vCardNickName nickNameElement = null;
			vCardName nameElement = null;

			if (vCard.HasElement(ElementType.FullNameList) == true)
			{
				vCardContainerArrayListGeneric fullnameList = (vCardContainerArrayListGeneric) vCard.GetIterator(ElementType.FullNameList).next(vCardContainerArrayListGeneric.class);
				IIterator fullnameListIterator = fullnameList.GetIterator(ElementType.FullName);

				fullNameElement = (vCardFN) vCardPreferedHelper.GetTopMostPrefered(vCard, fullnameList, vCardFN.class);

				if (fullNameElement == null)
				{
					if (fullnameListIterator.hasNext())
					{
						fullNameElement = (vCardFN) fullnameListIterator.next(vCardFN.class);
					}
				}
			}
			else if (vCard.HasElement(ElementType.NickNameList) == true)
			{
				vCardContainerArrayListGeneric NickNameList = (vCardContainerArrayListGeneric) vCard.GetIterator(ElementType.NickNameList).next(vCardContainerArrayListGeneric.class);
				IIterator NickNameListIterator = NickNameList.GetIterator(ElementType.NickName);

				nickNameElement = (vCardNickName) vCardPreferedHelper.GetTopMostPrefered(vCard, NickNameList, vCardNickName.class);

				if (nickNameElement == null)
				{
					if (NickNameListIterator.hasNext())
					{
						nickNameElement = (vCardNickName) NickNameListIterator.next(vCardNickName.class);
					}
				}
			}
			else if (vCard.HasElement(ElementType.NameList) == true)
			{
				vCardContainerArrayListGeneric NameList = (vCardContainerArrayListGeneric) vCard.GetIterator(ElementType.NameList).next(vCardContainerArrayListGeneric.class);
				IIterator NameListIterator = NameList.GetIterator(ElementType.Name);

				nameElement = (vCardName) vCardPreferedHelper.GetTopMostPrefered(vCard, NameList, vCardName.class);

				if (nameElement == null)
				{
					if (NameListIterator.hasNext())
					{
						nameElement = (vCardName) NameListIterator.next(vCardName.class);
					}
				}
			}

			// The calendar is looked up after the name elements are found. Without a selected
			// calendar, only an info message is logged and nothing is created or stored.
			Optional<AndroidCalendar> selectedCalendar = CalendarAccess.GetSelectedCalendar();

			if (Optional.isPresent(selectedCalendar))
			{
				long calendarId = selectedCalendar.get().getId();

				if (fullNameElement != null)
				{
					fullname = fullNameElement.getFullname();
				}
				else if (nickNameElement != null && ListHelper.HasValues(nickNameElement.getNicknames()) == true)
				{
					// Only the first nickname of the element is used as the display name.
					fullname = (String) nickNameElement.getNicknames().get(0);
				}
				else if (nameElement != null)
				{
					String firstname = nameElement.getFirstName();
					String lastname = nameElement.getLastName();
					// Joins the two parts with one space; for example, first name "Ann" and last
					// name "Lee" give "Ann Lee".
					fullname = StringUtilsNew.ReturnStringOrNothing(firstname) + " " + StringUtilsNew.ReturnStringOrNothing(lastname);
				}
				else
				{
					fullname = "name not defined";
				}

				// Each resource template is formatted with the name as its first argument and a
				// literal "%s" as its second. The output therefore still contains "%s" where the
				// template uses its second argument. If no branch matches, title and description
				// stay "%s".
				String title = "%s";
				String description = "%s";

				if (eventType == EventToCreate.Annivasary)
				{
					title = String.format(AppState.getInstance().getRunningState().getApplicationContext().getString(R.string.AppointmentTestAnniversary), fullname, "%s");
					description = String.format(AppState.getInstance().getRunningState().getApplicationContext().getString(R.string.AppointmentTestAnniversary), fullname, "%s");
				}
				else if (eventType == EventToCreate.DeathDate)
				{
					title = String.format(AppState.getInstance().getRunningState().getApplicationContext().getString(R.string.AppointmenDeathDate), fullname, "%s");
					description = String.format(AppState.getInstance().getRunningState().getApplicationContext().getString(R.string.AppointmenDeathDate), fullname, "%s");
				}
				else if (eventType == EventToCreate.BirthDay)
				{
					// Dates that carry only month and day use the birthday summary text without a
					// year.
					if (dateFromContact.isYearMonthDay())
					{
						title = String.format(AppState.getInstance().getRunningState().getApplicationContext().getString(R.string.AppointmentTestBirthday), fullname, "%s");
						description = String.format(AppState.getInstance().getRunningState().getApplicationContext().getString(R.string.AppointmentTestBirthday), fullname, "%s");
					}
					else
					{
						title = String.format(AppState.getInstance().getRunningState().getApplicationContext().getString(R.string.AppointmentBirthdaySummaryWithoutYear), fullname, "%s");
						description = String.format(AppState.getInstance().getRunningState().getApplicationContext().getString(R.string.AppointmentBirthdaySummaryWithoutYear), fullname, "%s");
					}
				}
				else if (eventType == EventToCreate.CustomType)
				{
					// The label becomes a prefix: label "Wedding" and name "Ann Lee" give
					// "Wedding: Ann Lee". With a null label, both texts are just the name, because
					// the format gets two arguments but uses only the first.
					if (eventIdentifer != null)
					{
						title = eventIdentifer + ": %s";
						description = eventIdentifer + ": %s";
					}

					title = String.format(title, fullname, "%s");
					description = String.format(description, fullname, "%s");
				}

				Uri newEvent = null;

				// BirthdayHelper builds the birthday appointment from the date and the description
				// only. Every other kind becomes a SimpleAppointment with title, description and
				// the date converted to a Date.
				if (eventType == EventToCreate.BirthDay)
				{
					BirthdayHelper birthdayHelper = new BirthdayHelper();
					newEvent = AppointmentManagement.CreateNewAppointment(birthdayHelper.CreateBirthDayAppointments(dateFromContact, description), calendarId);
				}
				else
				{
					SimpleAppointment appointmentDetails = new SimpleAppointment(title, description, dateFromContact.toDate());
					newEvent = AppointmentManagement.CreateNewAppointment(appointmentDetails, calendarId);
				}

				// Only a URI that was actually created is stored, so a later refresh deletes
				// exactly these appointments.
				if (newEvent != null)
				{
					contactEntry.AddEventUri(newEvent);
				}
			}
			else
			{
				MyLogger.Log(MessageType.Info, "Could not find a calendar to create a event appointment!");
			}
		}
	}

	/**
	 * Old appointments are deleted before the calendar check, so stored events are removed even
	 * when no calendar is selected now. Each failed delete is logged and skipped.
	 */
	public static void RefreshCalendarContactDates(vCardContainer vCard, DBAppVCardEntry contactEntry)
	{
		Uri[] uris = contactEntry.getEventUris();

		if (ArrayHelper.HasValues(uris) == true)
		{
			for (Uri uri : uris)
			{
				try
				{
					AppointmentManagement.DeleteAppointment(uri);
				}
				catch (Exception ex)
				{
					MyLogger.Log(ex, "Error removing events belonging to contact from device calendar.");
				}
			}

			// The list is cleared after the loop, so URIs of appointments that failed to delete
			// are dropped as well.
			contactEntry.clearEventUris();
		}

		Optional<AndroidCalendar> calendar = CalendarAccess.GetSelectedCalendar();

		if (Optional.isPresent(calendar) == true)
		{
			try
			{
				if (vCard.HasElement(ElementType.AnniversaryList) == true)
				{
					IIterator anniversariesIterator = vCard.GetIterator(ElementType.AnniversaryList);
					vCardContainerArrayListGeneric anniversaries = (vCardContainerArrayListGeneric) anniversariesIterator.next(vCardContainerArrayListGeneric.class);
					IIterator anniversaryIterator = anniversaries.GetIterator(ElementType.Anniversary);

					// Only the first anniversary in the list creates an event, while the death
					// dates and experimental dates below loop over every entry.
					if (anniversaryIterator.hasNext())
					{
						vCardAnniversary anniversaryItem = (vCardAnniversary) anniversaryIterator.next(vCardAnniversary.class);

						if (anniversaryItem != null)
						{
							vCardDateParser.vCardDate anniversary = anniversaryItem.tryGetAsVCardDate();
							CheckForEventCreation(anniversary, vCard, EventToCreate.Annivasary, contactEntry, null);
						}
					}
				}
			}
			catch (Exception ex)
			{
				MyLogger.Log(ex, "Error creating anniversary appointments");
			}

			try
			{
				if (vCard.HasElement(ElementType.BDAY) == true)
				{
					IIterator iterator = vCard.GetIterator(ElementType.BDAY);
					// The birthday is read as one element straight from the card, not from a list
					// container.
					vCardBDay bdayItem = (vCardBDay) iterator.next(vCardBDay.class);

					if (bdayItem != null)
					{
						vCardDateParser.vCardDate bday = bdayItem.tryGetAsVCardDate();

						CheckForEventCreation(bday, vCard, EventToCreate.BirthDay, contactEntry, null);
					}
				}
			}
			catch (Exception ex)
			{
				MyLogger.Log(ex, "Error creating birthdays appointments");
			}

			try
			{
				if (vCard.HasElement(ElementType.DeathDateList) == true)
				{
					IIterator deathDateIterator = vCard.GetIterator(ElementType.DeathDateList);
					vCardContainerArrayListGeneric deathDates = (vCardContainerArrayListGeneric) deathDateIterator.next(vCardContainerArrayListGeneric.class);
					IIterator deathIterator = deathDates.GetIterator(ElementType.DeathDate);

					while (deathIterator.hasNext())
					{
						vCardDeathDate deathDateItem = (vCardDeathDate) deathIterator.next(vCardDeathDate.class);

						if (deathDateItem != null)
						{
							vCardDateParser.vCardDate deathDate = deathDateItem.tryGetAsVCardDate();
							CheckForEventCreation(deathDate, vCard, EventToCreate.DeathDate, contactEntry, null);
						}
					}
				}
			}
			catch (Exception ex)
			{
				MyLogger.Log(ex, "Error creating deathdates appointments");
			}

			try
			{
				if (vCard.HasElement(ElementType.XPerimentalABDateList) == true)
				{	
					vCardContainerArrayListGeneric XperimentalABDateList = (vCardContainerArrayListGeneric) vCard.GetIterator(ElementType.XPerimentalABDateList).next(
							vCardContainerArrayListGeneric.class);

					vCardXABDate topPreferedElement = (vCardXABDate) vCardPreferedHelper.GetTopMostPrefered(vCardVersionHelper.GetVersion(vCard),
							XperimentalABDateList, vCardXABDate.class);

					IIterator xperimentalABDateIterator = XperimentalABDateList.GetIterator(ElementType.XPerimentalABDate);

					while (xperimentalABDateIterator.hasNext())
					{
						vCardXABDate xabdate = (vCardXABDate) xperimentalABDateIterator.next(vCardXABDate.class);

						if (xabdate != null)
						{
							// The label is read from the whole card rather than from the date
							// element, so every date in this loop gets the same label.
							String customLabel = XABLabelHelper.GetXABCustomLabelFromElementGroup(vCard);

							XABLabelHelper.KnownXABLabelEventTypes type = XABLabelHelper.CheckForKnownXABLabelEventType(customLabel);

							// Of the known label types, only Anniversary creates an event; other
							// known types are skipped. An unknown label creates a custom event
							// named after the label, with a known type label removed where
							// possible. A date with no label creates nothing.
							if (type != null)
							{
								if (type == XABLabelHelper.KnownXABLabelEventTypes.Anniversary)
								{
									CheckForEventCreation(xabdate.tryGetAsVCardDate(), vCard, EventToCreate.Annivasary, contactEntry, null);
								}
							}
							else
							{
								if (customLabel != null)
								{
									customLabel = StringUtilsNew.ReturnStringOrNothing(XABLabelHelper.RemoveKnownTypeLabelIfPossible(customLabel));

									CheckForEventCreation(xabdate.tryGetAsVCardDate(), vCard, EventToCreate.CustomType, contactEntry, customLabel);
								}
							}
						}
					}

				}
			}
			catch (Exception ex)
			{
				MyLogger.Log(ex, "Error creating xadbdates appointments");
			}
		}
	}
}
