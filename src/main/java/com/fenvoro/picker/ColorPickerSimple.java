package com.fenvoro.picker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvoro.puffinTV.R;

import unnamed.ColorChangeListener;
import unnamed.ColorSuggestion;

/** The palette of preset colours in the colour picker dialog; a picked colour goes to listener. */
public class ColorPickerSimple extends ListView implements AdapterView.OnItemClickListener {
    public static final int[] COLORS = {
            Color.RED, Color.CYAN, Color.BLUE, Color.GREEN, Color.MAGENTA, Color.YELLOW, Color.BLACK, Color.WHITE,
    };
    public static final int[] COLOR_LABELS = {
            R.string.color_picker_red, R.string.color_picker_cyan, R.string.color_picker_blue, R.string.color_picker_green,
            R.string.color_picker_magenta, R.string.color_picker_yellow, R.string.color_picker_black, R.string.color_picker_white,
    };

    public ColorChangeListener listener;

    public ColorPickerSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.listener != null) {
            this.listener.onColorChanged(((ColorSuggestion) getAdapter().getItem(position)).color);
        }
    }
}
