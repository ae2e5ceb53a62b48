/*
 * Applies the date picked in a DatePickerDialog to the shared Calendar, stores its millisecond
 * time on the fragment and reports field 3 as edited.
 */
package com.dalralin.android.profile;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final ProfileEditFragment fragment;
    public final Calendar calendar;

    public DateSetListener(ProfileEditFragment fragment, Calendar calendar) {
        this.fragment = fragment;
        this.calendar = calendar;
    }

    @Override
    public final void onDateSet(DatePicker dp, int year, int month, int day) {
        ProfileEditFragment f = fragment;
        Calendar cal = calendar;
        // Fields 1, 2 and 5 are Calendar YEAR, MONTH and DAY_OF_MONTH; the picker and Calendar
        // both count months from zero.
        cal.set(1, year);
        cal.set(2, month);
        cal.set(5, day);
        f.selectedDate = cal.getTimeInMillis();
        f.onFieldEdited(3);
    }
}
