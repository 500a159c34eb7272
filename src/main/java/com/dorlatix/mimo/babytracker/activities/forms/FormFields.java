package com.dorlatix.mimo.babytracker.activities.forms;

import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Moves values between the records and the form widgets that the Add...Activity forms share.
 */
final class FormFields {

    private FormFields() {
    }

    /**
     * Shows cal in the date picker and, when one is given, the time picker.
     */
    static void show(Calendar cal, DatePicker date, TimePicker time) {
        date.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        if (time != null) {
            time.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
            time.setCurrentMinute(cal.get(Calendar.MINUTE));
        }
    }

    /**
     * A copy of base with the picked day and, when a time picker is given, the picked hour and
     * minute. Without one, base's time of day stays.
     */
    static Calendar read(Calendar base, DatePicker date, TimePicker time) {
        Calendar cal = (Calendar) base.clone();
        cal.set(date.getYear(), date.getMonth(), date.getDayOfMonth());
        if (time != null) {
            cal.set(Calendar.HOUR_OF_DAY, time.getCurrentHour());
            cal.set(Calendar.MINUTE, time.getCurrentMinute());
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
        }
        return cal;
    }

    /**
     * Selects the spinner item whose text is label.
     */
    static void select(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(label))
                spinner.setSelection(i);
        }
    }

    /**
     * An empty field reads as 0, and 0 shows as an empty field.
     */
    static int number(EditText field) {
        String s = field.getText().toString().trim();
        return s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    static String text(int number) {
        return number == 0 ? "" : String.valueOf(number);
    }
}
