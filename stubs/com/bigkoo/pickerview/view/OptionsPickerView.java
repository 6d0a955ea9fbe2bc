// Stand-in for Android-PickerView OptionsPickerView: one NumberPicker over the options; 确定 hands its index on.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final String title;
    private final OnOptionsSelectListener listener;
    private List<T> items = new ArrayList<>();
    private NumberPicker picker;

    public OptionsPickerView(Context context, String title, OnOptionsSelectListener listener) {
        super(context);
        this.title = title;
        this.listener = listener;
    }

    public void setPicker(List<T> items) {
        this.items = items;
    }

    @Override
    protected View createContent() {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, labels.length - 1));
        picker.setDisplayedValues(labels);
        picker.setWrapSelectorWheel(false);
        return picker;
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    protected void onSubmit() {
        // The second and third indexes are always 0 here; the library passes the positions of its
        // linked second and third wheels when those lists are set.
        listener.onOptionsSelect(picker.getValue(), 0, 0, clickView);
    }
}
