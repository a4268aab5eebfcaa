/*
 * Builds the yearly birthday ComplexAppointment that AppointmentManagement writes into the
 * calendar. When the vCard date has a year, the parent shows the age reached in the current year.
 * Children are added for up to 15 past and 15 future years, each with its own age in the title and
 * description. Without a year, only a parent is made, using the unformatted template as both title
 * and description.
 */
package com.taltarel.android.calendar;

import com.messageLog.MyLogger;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.devicecontacthandling.DateHelper;
import com.taltarel.android.library.R;
import com.calnetro.helper.vCardDateParser;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class BirthdayHelper {
    /**
     * Number of years before and after the current year that get a child with an age.
     */
    private final int YearsWithAge = 15;

    public int CalculateAge(vCardDateParser.vCardDate aBirthDayDate, int aYearOfBirthday) {
        return CalculateAge(aBirthDayDate.toDate(), aYearOfBirthday);
    }

    public int CalculateAge(Date aBirthdayDate, int aYearOfBirthday) {
        // The age is the plain difference in years, ignoring month and day. A birth year of 2000
        // and a year of 2010 give 10, and any year before the birth gives -1.
        int retVal = aYearOfBirthday - DateHelper.GetYear(aBirthdayDate);
        if (retVal < 0)
            retVal = -1;
        return retVal;
    }

    public ComplexAppointment CreateBirthDayAppointments(vCardDateParser.vCardDate aDateToInsert, String aTitleAndDescriptionTemplate) {
        ComplexAppointment retVal = null;

        // A null date yields null. An exception during creation is logged, and whatever was built
        // so far is returned.
        if (aDateToInsert != null) {
            try {
                if (aDateToInsert.isYearMonthDay()) {
                    String descriptionTemplate = AppState.getInstance().getRunningState().getApplicationContext().getString(R.string.AppointmentBirthdayDescription);

                    Date currentDate = new Date();
                    int yearCurrent = DateHelper.GetYear(currentDate);
                    int yearToInsert = DateHelper.GetYear(aDateToInsert);

                    String appointmentTitle = String.format(aTitleAndDescriptionTemplate, CalculateAge(aDateToInsert, yearCurrent));
                    String apointmentDescription = String.format(descriptionTemplate, CalculateAge(aDateToInsert, yearCurrent));

                    retVal = new ComplexAppointment(appointmentTitle, apointmentDescription, aDateToInsert.toDate());

                    // loop back from current year up to configured year of notifications (TILL NOW)
                    for (int currentYear = yearCurrent; currentYear >= yearToInsert && currentYear >= (yearCurrent - YearsWithAge); currentYear--) {
                        CreateChildAppointmentWithAge(aDateToInsert, aTitleAndDescriptionTemplate, descriptionTemplate, retVal, currentYear);
                    }

                    // loop from next year till configured number of times in the future (IN FUTURE)
                    for (int idx = yearCurrent + 1; idx <= yearCurrent + YearsWithAge; idx++) {
                        CreateChildAppointmentWithAge(aDateToInsert, aTitleAndDescriptionTemplate, descriptionTemplate, retVal, idx);
                    }

                } else {
                    // we do not have a YYYY-MM-DD for notifications of age creation.
                    retVal = new ComplexAppointment(aTitleAndDescriptionTemplate, aTitleAndDescriptionTemplate, aDateToInsert.toDate());
                }
            } catch (Exception ex) {
                MyLogger.Error("Error creating birthday appointments for Android calendar!");
            }
        }
        return retVal;
    }

    private void CreateChildAppointmentWithAge(vCardDateParser.vCardDate aDateToInsert, String aTitleAndDescriptionTemplate, String aDescriptionTemplate, ComplexAppointment aParentAppointment, int aYear) {
        int currentAge = CalculateAge(aDateToInsert, aYear);
        // An age of zero or less produces no child, so the birth year itself gets no entry.
        if (currentAge > 0) {
            Calendar cal = new GregorianCalendar();
            cal.setTime(aDateToInsert.toDate());
            // Only the year is replaced. A lenient GregorianCalendar moves a leap-day date to the
            // first of March in a non-leap year.
            cal.set(Calendar.YEAR, aYear);
            Date appointmentDate = cal.getTime();

            String apointmentDescription = String.format(aDescriptionTemplate, currentAge);
            String appointmentTitle = String.format(aTitleAndDescriptionTemplate, currentAge);
            SimpleAppointment singleBirthday = new SimpleAppointment(appointmentTitle, apointmentDescription, appointmentDate);
            aParentAppointment.getChilds().AddElement(singleBirthday);
        }
    }
}
