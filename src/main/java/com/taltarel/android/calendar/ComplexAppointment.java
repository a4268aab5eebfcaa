/*
 * A SimpleAppointment that also owns a child list, empty at first. Callers fill it through
 * getChilds, and AppointmentManagement writes each child as a linked exception event.
 */
package com.taltarel.android.calendar;

import com.draritra.ListAbstraction;

import java.util.Date;

public class ComplexAppointment extends SimpleAppointment {
    private ListAbstraction<SimpleAppointment> childs = new ListAbstraction<>(SimpleAppointment[].class);

    public ComplexAppointment(String aTitleToInsert, String aDescriptionToInsert, Date aDateToInsert) {
        super(aTitleToInsert, aDescriptionToInsert, aDateToInsert);
    }

    public ListAbstraction<SimpleAppointment> getChilds(){
        return childs;
    }
}
