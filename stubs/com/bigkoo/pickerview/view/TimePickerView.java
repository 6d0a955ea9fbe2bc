// Stand-in for Android-PickerView TimePickerView: NumberPickers for the fields the type array turns on
// (year, month, day, hour, minute, second), kept within the range; 确定 hands the date on.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final Calendar startDate;
    private final Calendar endDate;
    private final Calendar date;
    private final boolean[] type;
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar startDate, Calendar endDate,
                          Calendar date, boolean[] type) {
        super(context);
        this.listener = listener;
        this.startDate = startDate;
        this.endDate = endDate;
        this.date = date != null ? (Calendar) date.clone() : Calendar.getInstance();
        this.type = type;
    }

    @Override
    protected View createContent() {
        LinearLayout layout = new LinearLayout(context);
        for (int i = 0; i < FIELDS.length; i++) {
            if (!type[i]) {
                continue;
            }
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            int offset = FIELDS[i] == Calendar.MONTH ? 1 : 0;
            if (FIELDS[i] == Calendar.YEAR) {
                picker.setMinValue(startDate != null ? startDate.get(Calendar.YEAR) : 1900);
                picker.setMaxValue(endDate != null ? endDate.get(Calendar.YEAR) : 2100);
            } else {
                // Each range is taken once from the starting date, so the day picker keeps that
                // month's length; the library's wheels redraw the days when the month changes.
                picker.setMinValue(date.getActualMinimum(FIELDS[i]) + offset);
                picker.setMaxValue(date.getActualMaximum(FIELDS[i]) + offset);
            }
            picker.setValue(date.get(FIELDS[i]) + offset);
            pickers[i] = picker;
            layout.addView(picker, new LinearLayout.LayoutParams(0, -2, 1));
        }
        return layout;
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected void onSubmit() {
        Calendar picked = (Calendar) date.clone();
        int day = pickers[2] != null ? pickers[2].getValue() : date.get(Calendar.DAY_OF_MONTH);
        picked.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (pickers[i] != null && i != 2) {
                picked.set(FIELDS[i], pickers[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0));
            }
        }
        picked.set(Calendar.DAY_OF_MONTH, Math.min(day, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // Out-of-range picks are pulled to the nearest end only on 确定 here; the library narrows
        // the wheels themselves to the range.
        if (startDate != null && picked.before(startDate)) {
            picked = (Calendar) startDate.clone();
        }
        if (endDate != null && picked.after(endDate)) {
            picked = (Calendar) endDate.clone();
        }
        listener.onTimeSelect(picked.getTime(), clickView);
    }
}
