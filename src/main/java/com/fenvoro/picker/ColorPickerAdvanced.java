/*
 * A vertical stack of three slider rows that edit one color as hue, saturation and value. The
 * shared hsv array holds the state. setColor fills it from an int color and pushes it into the
 * bars, while user drags read all three bars back into it and recompute color. Either way, the
 * three gradient strips are rebuilt so each shows the range its slider reaches with the other two
 * components held fixed. The listener hears only about user drags.
 */
package com.fenvoro.picker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvoro.puffinTV.R;

import unnamed.ColorChangeListener;
import unnamed.DownloadHandler2;

public class ColorPickerAdvanced extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    /**
     * Each holder keeps the row's gradient view in first, its seek bar in second and a gradient
     * drawable in third; the bars are read back through second by casting.
     */
    public DownloadHandler2 hueRow, saturationRow, valueRow;
    public ColorChangeListener listener;
    /**
     * Last color from setColor or a user drag; it starts at 0 and getColor returns it without
     * recomputing.
     */
    public int color;
    /**
     * Hue in degrees 0..360 at index 0, saturation and value as fractions 0..1 at indexes 1 and 2,
     * the layout Color.colorToHSV and Color.HSVToColor use.
     */
    public final float[] hsv = new float[3];

    public ColorPickerAdvanced(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ColorPickerAdvanced(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    /*
     * Initializers
     */
    public final DownloadHandler2 createRow(int title, int maxValue, ColorPickerAdvanced seekBarChangeListener) {
        // Inflates one row and appends it to this layout, so rows stack top to bottom in call
        // order; the returned holder wires the row's seek bar to the given listener.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.color_picker_advanced_component, null);
        addView(view);

        DownloadHandler2 holder = new DownloadHandler2();

        // get the gradient view
        holder.first = view.findViewById(R.id.gradient);
        // init the text
        ((TextView) view.findViewById(R.id.text)).setText(title);
        // init the gradient with empty gradient. it will be re-created
        holder.third = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, null);
        // init the seek bar
        SeekBar seekBar = ((SeekBar) view.findViewById(R.id.seek_bar));
        holder.second = seekBar;
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        seekBar.setMax(maxValue);

        // fix the progress bar to adjust the thumb to progress
        seekBar.setThumbOffset(view.getContext().getResources()
                .getDrawable(R.drawable.color_picker_advanced_select_handle).getIntrinsicWidth()
                / 2);

        return holder;
    }

    public final void init() {
        setOrientation(LinearLayout.VERTICAL);

        // Hue gets a 0..360 scale so progress is degrees, the others 0..100 so progress is a
        // percent; onProgressChanged and updateSeekBars rely on these maxima.
        hueRow = createRow(R.string.color_picker_hue, 360, this);
        saturationRow = createRow(R.string.color_picker_saturation, 100, this);
        valueRow = createRow(R.string.color_picker_value, 100, this);

        // hsv is still all zeros here, so the hue and saturation strips start black and the value
        // strip runs black to white until setColor is called.
        updateSeekBars();
    }

    /*
     * Updaters
     */
    public final void updateSeekBars() {
        // Fractions become whole percents clamped to 0..100, e.g. 0.456 gives 46 and 1.004 gives
        // 100; hue is truncated, not rounded, so 210.7 shows as 210.
        int sat = Math.min(Math.round(hsv[1] * 100), 100);
        sat = Math.max(sat, 0);
        int val = Math.min(Math.round(hsv[2] * 100), 100);
        val = Math.max(val, 0);

        ((SeekBar) hueRow.second).setProgress((int) hsv[0]);
        ((SeekBar) saturationRow.second).setProgress((int) sat);
        ((SeekBar) valueRow.second).setProgress((int) val);

        // These setProgress calls arrive at onProgressChanged with fromUser false and are ignored
        // there, so the strips are refreshed directly.
        updateHueGradient();
        updateSaturationGradient();
        updateValueGradient();
    }

    public final void updateHueGradient() {
        // hue is all: 0-360
        final float[] newHsv = new float[3];

        // copy saturation & value
        newHsv[1] = hsv[1];
        newHsv[2] = hsv[2];

        // generate the gradient
        int colors[] = new int[7];

        for (int i = 0; i < colors.length; i++) {
            // Seven stops at 0, 60 and on up to 360 degrees, all at the current saturation and
            // value; 360 is the same angle as 0, so the strip ends where it begins.
            newHsv[0] = i * 60f; // 0 360
            colors[i] = Color.HSVToColor(newHsv);
        }

        // apply the color
        ((DownloadHandler2) hueRow).setColors2(colors);
    }

    public final void updateSaturationGradient() {
        // saturation gradient goes from 0 to 1 at the current hue and value
        final float[] newHsv = new float[3];

        newHsv[0] = hsv[0];
        newHsv[1] = 0;
        newHsv[2] = hsv[2];

        // generate the gradient
        int colors[] = new int[2];

        colors[0] = Color.HSVToColor(newHsv);

        newHsv[0] = hsv[0];
        newHsv[1] = 1;
        newHsv[2] = hsv[2];

        colors[1] = Color.HSVToColor(newHsv);

        // apply the color
        ((DownloadHandler2) saturationRow).setColors2(colors);
    }

    public final void updateValueGradient() {
        // value gradient goes from 0 to 1 at the current hue and saturation
        final float[] newHsv = new float[3];

        // Only value varies, so the left end is black for any hue and saturation.
        newHsv[0] = hsv[0];
        newHsv[1] = hsv[1];
        newHsv[2] = 0;

        // generate the gradient
        int colors[] = new int[2];

        colors[0] = Color.HSVToColor(newHsv);

        newHsv[0] = hsv[0];
        newHsv[1] = hsv[1];
        newHsv[2] = 1;

        colors[1] = Color.HSVToColor(newHsv);

        // apply the color
        ((DownloadHandler2) valueRow).setColors2(colors);
    }

    /*
     * Accessors
     */
    public int getColor() {
        return this.color;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // b is the fromUser flag; code-driven updates stop here, which keeps setColor from
        // reaching the listener.
        if (b) { // only for user change

            // get & set values (save)
            hsv[0] = ((SeekBar) hueRow.second).getProgress();
            // All three bars are read, not only the moved one, e.g. hue 200, saturation 45 and
            // value 80 give hsv 200, 0.45, 0.80; all three strips are then rebuilt since each
            // depends on the other two components.
            hsv[1] = ((SeekBar) saturationRow.second).getProgress() / 100f;
            hsv[2] = ((SeekBar) valueRow.second).getProgress() / 100f;

            // get color from the hsv matrix
            this.color = Color.HSVToColor(hsv);

            // update gradients
            updateHueGradient();
            updateSaturationGradient();
            updateValueGradient();

            // notify the listener
            if (this.listener != null) {
                // A null listener just means no notification.
                this.listener.onColorChanged(this.getColor());
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void setColor(int color) {
        // Stored as given rather than rebuilt from hsv, and no listener is called.
        this.color = color;

        // get the hsv values and set the sliders
        Color.colorToHSV(color, hsv);
        // colorToHSV overwrote hsv in place; the bars and strips now follow it.
        updateSeekBars();
    }

    public void setListener(ColorChangeListener listener) {
        this.listener = listener;
    }
}
