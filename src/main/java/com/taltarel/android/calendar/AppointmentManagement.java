/*
 * Writes yearly all-day events into the Android calendar provider and removes them again. A
 * ComplexAppointment becomes one parent event that repeats yearly and has an EXDATE entry for each
 * child's day. Each child becomes a separate event, linked to the parent by original id and
 * original instance time, so it takes the place of that year's occurrence. All instants are
 * midnight UTC of the appointment's local calendar day, which keeps the parent, EXDATE and child
 * times equal. Failures are logged and give a null result instead of an exception.
 */
package com.taltarel.android.calendar;

import android.content.ContentValues;
import android.net.Uri;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valretor.StringUtilsNew;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.calendar.base.CalendarAccessBase;
import com.taltarel.android.calendar.base.DatabaseAppointmentsColumnsFactory;
import com.taltarel.android.calendar.base.IDatabaseAppointmentsColumns;
import java.util.Date;

public class AppointmentManagement {

    /**
     * Marks a top-level event; any other value is taken as the provider id of a parent event.
     */
    private static final long parentIdNotDefined = -1;

    public static Uri CreateNewAppointment(ComplexAppointment aAppointmentToInsert, long aAndroidCalendarId) {
        Uri uriOfCreatedAppointment = null;
        if (aAppointmentToInsert != null) {
            // ComplexAppointment is a SimpleAppointment, so the four-argument call below goes to
            // the SimpleAppointment overload, which creates the recurring parent with the EXDATE
            // list.
            try {
                // first create parent appointment, then create other childs...
                uriOfCreatedAppointment = AppointmentManagement.CreateNewAppointment(
                        aAppointmentToInsert, aAndroidCalendarId, parentIdNotDefined, CalculateAlldayExdatesForParent(aAppointmentToInsert));
                // The parent's provider id is the last URI segment. If the parent insert failed,
                // the URI is null and the exception thrown here is logged. Null is then returned
                // and no child is created.
                long parentID = Long.parseLong(uriOfCreatedAppointment.getLastPathSegment());

                SimpleAppointment[] childArray = aAppointmentToInsert.getChilds().GetElements();
                // A failing child insert is logged inside the overload and returns null, so the
                // loop goes on and the parent URI is still returned.
                for (SimpleAppointment single : childArray) {
                    AppointmentManagement.CreateNewAppointment(single, aAndroidCalendarId, parentID, null);
                }
            } catch (Exception ex) {
                MyLogger.Log(ex, "Error during the creation of a complex appointment!");
            }
        }
        return uriOfCreatedAppointment;
    }

    /**
     * Builds the EXDATE value as one UTC date string per child, separated by commas. Two children
     * give two strings joined by one comma. With no children the result is empty, and the parent
     * then gets no EXDATE column.
     */
    private static String CalculateAlldayExdatesForParent(ComplexAppointment aAppointmentToCreate) {
        StringBuilder exdate = new StringBuilder();

        SimpleAppointment[] childArray = aAppointmentToCreate.getChilds().GetElements();
        for (SimpleAppointment single : childArray) {
            exdate.append(StringUtilsNew.DateToiCalendarDateStringUTC(new Date(utcDay(single.getDate())), true));
            exdate.append(",");
        }
        if (exdate.length() > 0)
            exdate.deleteCharAt(exdate.length() - 1); //removing last comma
        return exdate.toString();
    }

    /** All-day events start at 00:00 UTC of their day; children and EXDATE must name that same instant. */
    private static long utcDay(Date date) {
        // getYear() counts from 1900 and getMonth() from zero, the same convention Date.UTC
        // expects, so the day as seen in the local time zone is carried unchanged to midnight UTC.
        return Date.UTC(date.getYear(), date.getMonth(), date.getDate(), 0, 0, 0);
    }

    /**
     * Create a new appointment in the given Android calendar
     */
    public static Uri CreateNewAppointment(SimpleAppointment aAppointmentToInsert, long aAndroidCalendarId) {
        // Passes the no-parent marker and no EXDATE, which yields a single event that repeats
        // yearly with no exclusions.
        return CreateNewAppointment(aAppointmentToInsert, aAndroidCalendarId, parentIdNotDefined, null);
    }

    public static Uri CreateNewAppointment(SimpleAppointment aAppointmentToInsert, long aAndroidCalendarId, long aParentId, String aExDateProperty) {
        long calendarId = aAndroidCalendarId;

        Uri appointmentCreatedUri = null;

        ContentValues appointmentValues = new ContentValues();
        try {
            // A null appointment fails here; the exception is caught below and the method returns
            // null.
            MyLogger.Log(MessageType.Debug, "Creating appointment for contact, name:" + aAppointmentToInsert.getTitle() + " Date:" + aAppointmentToInsert.getDate().toString());
            DatabaseAppointmentsColumnsFactory factory = new DatabaseAppointmentsColumnsFactory();
            IDatabaseAppointmentsColumns appointmentsColumns = factory.GetDatabaseAppointmentsColumns();

            appointmentValues.put(appointmentsColumns.getCalendarID(), calendarId);
            appointmentValues.put(appointmentsColumns.getTitle(), aAppointmentToInsert.getTitle());
            appointmentValues.put(appointmentsColumns.getDescription(), aAppointmentToInsert.getDescription());

            // All-day events are stored with a UTC time zone and a one-day duration, matching the
            // midnight-UTC start computed next.
            appointmentValues.put(appointmentsColumns.getEventTimezone(), "UTC");
            long dateAsGUTMilliseconds = utcDay(aAppointmentToInsert.getDate());

            appointmentValues.put(appointmentsColumns.getDtstart(), dateAsGUTMilliseconds);

            appointmentValues.put(appointmentsColumns.getDuration(), "P1D"); // 1 day for whole day event

            appointmentValues.put(appointmentsColumns.getAllDay(), 1);

            appointmentValues.put(appointmentsColumns.getStatus(), 1);
            appointmentValues.put(appointmentsColumns.getTransparency(), 0);

            appointmentValues.put(appointmentsColumns.getVisibility(), 0);

            appointmentValues.put(appointmentsColumns.getHasAttendeeData(), 0);

            // A child points to its parent through the original id and the instance time
            // of the occurrence it replaces.
            if (aParentId != parentIdNotDefined) {
                appointmentValues.put(appointmentsColumns.getOriginalId(), aParentId);
                appointmentValues.put(appointmentsColumns.getOriginalAllDay(), 1);
                // The instance time equals the child's own start, which is the same instant
                // CalculateAlldayExdatesForParent excluded from the parent.
                appointmentValues.put(appointmentsColumns.getOriginalInstanceTime(), dateAsGUTMilliseconds);
            } else {
                // Only the parent carries the yearly rule, and an empty EXDATE string is left out.
                appointmentValues.put(appointmentsColumns.getRrule(), "FREQ=YEARLY");
                if (!StringUtilsNew.IsNullOrEmpty(aExDateProperty))
                    appointmentValues.put(appointmentsColumns.getExdate(), aExDateProperty);
            }

            Uri baseCalendarEvents = CalendarAccessBase.GetBaseCalendarURI("events");

            // Returns the URI of the new row, from which callers read the event id.
            appointmentCreatedUri = AppState.getInstance().getRunningState().getApplicationContext().getContentResolver().insert(baseCalendarEvents, appointmentValues);
        } catch (Exception ex) {
            MyLogger.Log(ex, "Error during the creation of a appointment! " + "Content:" + appointmentValues.toString());
        }
        return appointmentCreatedUri;
    }

    public static void DeleteAppointment(Uri aAppointmentToDelete) {
        try {
            // Children are selected where their original-id column equals the parent id taken from
            // the last segment of the URI.
            String deleteEventChilds = new DatabaseAppointmentsColumnsFactory().GetDatabaseAppointmentsColumns().getOriginalId() + " = ?";
            String[] deleteEventChildsParameters = {aAppointmentToDelete.getLastPathSegment()};

            Uri baseCalendarEvents = CalendarAccessBase.GetBaseCalendarURI("events");
            int rowsDeleted = AppState.getInstance().getRunningState().getApplicationContext().getContentResolver().delete(
                    baseCalendarEvents,
                    deleteEventChilds,
                    deleteEventChildsParameters);

            MyLogger.Log(MessageType.Debug, "Deleted appointment childs (parent URI:" + aAppointmentToDelete + ") count:" + rowsDeleted);

            // The parent row is deleted only after its children. If the first delete throws, this
            // one is skipped and the exception is logged.
            rowsDeleted = AppState.getInstance().getRunningState().getApplicationContext().getContentResolver().delete(aAppointmentToDelete, null, null);

            MyLogger.Log(MessageType.Debug, "Deleted appointment (URI:" + aAppointmentToDelete + ") count:" + rowsDeleted);
        } catch (Exception ex) {
            MyLogger.Log(ex, "Error during the deleting of a appointment!");
        }
    }
}
