package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvoro.picker.ColorPickerSimple;

/**
 * Rows of the simple colour palette: each row is filled with its colour and carries its label in
 * a readable text colour. context, suggestions and picker are set before use.
 */
public final class ColorSuggestionAdapter extends BaseAdapter {
    public Context context;
    public ColorSuggestion[] suggestions;
    public ColorPickerSimple picker;

    @Override
    public final int getCount() {
        return this.suggestions.length;
    }

    @Override
    public final Object getItem(int position) {
        return this.suggestions[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(this.context);
        ColorSuggestion suggestion = this.suggestions[position];
        int padding = (int) (12 * this.context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setText(suggestion.label);
        view.setBackgroundColor(suggestion.color);
        // Dark text on light colours, light text on dark ones.
        double luminance = (0.299 * Color.red(suggestion.color) + 0.587 * Color.green(suggestion.color) + 0.114 * Color.blue(suggestion.color)) / 255;
        view.setTextColor(luminance > 0.5 ? Color.BLACK : Color.WHITE);
        return view;
    }
}
