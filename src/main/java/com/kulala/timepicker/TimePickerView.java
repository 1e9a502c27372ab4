/*
 * Builds five NumberPicker wheels in a row inside an AlertDialog and turns their values into a
 * Date when confirm is pressed. Changing the year or month wheel reruns fitDays, so the day
 * wheel's top follows the chosen month; setTime also calls it before setting the day. The listener
 * and mark are read only when confirm is pressed, so setting them after show still takes effect.
 */
package com.kulala.timepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A date-and-time picker in a dialog, one wheel each for year, month, day, hour and minute.
 * Confirming hands the time to the listener together with the mark in force at that moment.
 */
public class TimePickerView {
    public enum Type {
        ALL
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, String mark);
    }

    private final AlertDialog dialog;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final NumberPicker hour;
    private final NumberPicker minute;
    private OnTimeSelectListener listener;
    private String mark;

    public TimePickerView(Context context, Type type) {
        LinearLayout wheels = new LinearLayout(context);
        year = addWheel(wheels, 1970, 2099);
        month = addWheel(wheels, 1, 12);
        day = addWheel(wheels, 1, 31);
        hour = addWheel(wheels, 0, 23);
        minute = addWheel(wheels, 0, 59);
        // One listener serves both wheels because only year and month change a month's length.
        NumberPicker.OnValueChangeListener fitDays = (picker, oldValue, newValue) -> fitDays();
        year.setOnValueChangedListener(fitDays);
        month.setOnValueChangedListener(fitDays);
        dialog = new AlertDialog.Builder(context)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    if (listener != null) {
                        // mark is whatever setMark last stored, and may be null.
                        listener.onTimeSelect(getTime(), mark);
                    }
                })
                .create();
    }

    private static NumberPicker addWheel(LinearLayout wheels, int min, int max) {
        NumberPicker wheel = new NumberPicker(wheels.getContext());
        wheel.setMaxValue(max);
        wheel.setMinValue(min);
        // Width 0 with weight 1 gives the five wheels equal shares of the row's width.
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Limits the day wheel to the length of the chosen month. */
    private void fitDays() {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time so that only the year and month set below decide the
        // month's length.
        calendar.clear();
        // Calendar months count from 0, hence the minus one; for example year 2024 with month
        // wheel 2 gives 29 days, and 2023 gives 28.
        calendar.set(year.getValue(), month.getValue() - 1, 1);
        // If the day wheel's value is above the new top, NumberPicker lowers it to the top, e.g.
        // 31 becomes 30 on moving to April.
        day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private Date getTime() {
        Calendar calendar = Calendar.getInstance();
        // clear zeroes seconds and milliseconds, so the Date carries only what the wheels show.
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, day.getValue(), hour.getValue(), minute.getValue());
        return calendar.getTime();
    }

    public void setRange(int fromYear, int toYear) {
        // If the current year falls outside the new range, NumberPicker moves it onto the nearer
        // bound.
        year.setMinValue(fromYear);
        year.setMaxValue(toYear);
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        year.setValue(calendar.get(Calendar.YEAR));
        month.setValue(calendar.get(Calendar.MONTH) + 1);
        // fitDays must run before the day is set, or a day above the wheel's current top, such as
        // the 31st while the wheel stops at 30, would be cut down.
        fitDays();
        day.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        hour.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minute.setValue(calendar.get(Calendar.MINUTE));
    }

    public void setCyclic(boolean cyclic) {
        for (NumberPicker wheel : new NumberPicker[]{year, month, day, hour, minute}) {
            // false stops each wheel from passing from its last value round to its first.
            wheel.setWrapSelectorWheel(cyclic);
        }
    }

    /** Whether back or a tap outside closes the picker. */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void show() {
        dialog.show();
    }
}
