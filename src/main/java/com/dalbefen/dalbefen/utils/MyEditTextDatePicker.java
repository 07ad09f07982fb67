package com.dalbefen.dalbefen.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Locale;

/**
 * Turns an EditText of the given activity into a date field: gaining focus opens a date picker and
 * the chosen date is written back as dd.MM.yyyy.
 */
public class MyEditTextDatePicker implements View.OnFocusChangeListener, DatePickerDialog.OnDateSetListener {
    private EditText editText;
    private Calendar myCalendar;
    private Context _context;

    /**
     * The view with editTextViewID must be an EditText in the activity's current layout, or the
     * cast fails.
     */
    public MyEditTextDatePicker(Activity activity, int editTextViewID)
    {
        this.editText = (EditText) activity.findViewById(editTextViewID);
        this.editText.setOnFocusChangeListener(this);
        myCalendar = Calendar.getInstance();
        this._context = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The picker opens each time the field gains focus, not on later taps while it keeps
        // focus.
        if(hasFocus){
            // The picker always starts at the date this object was built; a chosen date does not
            // move it.
            int year = myCalendar.get(Calendar.YEAR);
            int month = myCalendar.get(Calendar.MONTH);
            int day = myCalendar.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(_context, this, year, month, day);
            datePickerDialog.show();
        }
    }

    /**
     * Day and month are padded to two digits and the year to four, so month 0 comes out as 01.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based.
        editText.setText(String.format(Locale.ROOT, "%02d.%02d.%04d", dayOfMonth, monthOfYear + 1, year));
    }
}
