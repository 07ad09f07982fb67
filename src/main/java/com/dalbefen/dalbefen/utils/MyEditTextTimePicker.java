/*
 * Links an EditText to a time picker. Gaining focus opens a 24-hour TimePickerDialog, and the
 * chosen time is written back into the field. The class registers itself as the field's focus
 * listener and as the dialog's time callback, so building an instance is all a caller needs to do.
 */
package com.dalbefen.dalbefen.utils;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

public class MyEditTextTimePicker implements View.OnFocusChangeListener, TimePickerDialog.OnTimeSetListener {
    private EditText editText;
    private Calendar myCalendar;
    private Context _context;
    /**
     * Replaces any focus listener already set on the EditText. The Calendar is read once here and
     * never updated, so every dialog starts at the time of construction, not the current time or
     * the last time chosen.
     */
    public MyEditTextTimePicker(Context ctx, EditText editText)
    {
        this.editText = editText;
        this.editText.setOnFocusChangeListener(this);
        myCalendar = Calendar.getInstance();
        this._context=ctx;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus does nothing. A new dialog opens each time the field gains focus again.
        if(hasFocus){
            int hour = myCalendar.get(Calendar.HOUR_OF_DAY);
            int minute = myCalendar.get(Calendar.MINUTE);

            TimePickerDialog timePickerDialog = new TimePickerDialog(_context, this, hour, minute,true);
            timePickerDialog.show();
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Written as HH:mm, so 9:05 is "09:05".
        editText.setText(String.format(Locale.ROOT, "%02d:%02d", hourOfDay, minute));
    }
}
