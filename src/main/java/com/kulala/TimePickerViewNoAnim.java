package com.kulala;

import android.content.Context;

import com.kulala.timepicker.TimePickerView;

/** The date-and-time picker, under the name that the pickers without animation go by. */
public class TimePickerViewNoAnim extends TimePickerView {
    public TimePickerViewNoAnim(Context context) {
        super(context, Type.ALL);
    }
}
