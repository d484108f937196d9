/*
 * An alert dialog for choosing a color, which shows the current choice as the background of a
 * swatch in its custom title. The constructor builds the title, the Set and Cancel buttons, a
 * cancel listener and the content view. It then fills a simple picker with eight predefined colors
 * and hides an advanced picker behind a more-colors button. The simple picker reports each choice
 * back through setCurrentColor. The button and cancel listeners are each given this dialog, so
 * they can read its fields.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvoro.picker.ColorPickerAdvanced;
import com.fenvoro.picker.ColorPickerSimple;
import com.fenvoro.puffinTV.R;

public final class ColorPickerDialog extends AlertDialog implements ColorChangeListener {

    public final View selectedColorView;

    public final ColorSelectionListener listener;
    public final int initialColor;

    /**
     * Starts equal to initialColor and is overwritten on each pick, while initialColor keeps the
     * color the dialog opened with.
     */
    public int currentColor;

    public final Button moreColorsButton;
    public final ColorPickerAdvanced advancedPicker;

    public ColorPickerDialog(Context context, ColorSelectionListener listener, int initialColor) {
        super(context, 0);

        this.listener = listener;
        this.initialColor = initialColor;
        this.currentColor = initialColor;

        // create custom title
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View titleView = inflater.inflate(R.layout.color_picker_dialog_title, null);
        setCustomTitle(titleView);
        // findViewById returns null when the title layout has no such view, which is why every
        // swatch update checks this field first.
        selectedColorView = titleView.findViewById(R.id.selected_color_view);
        ((TextView) titleView.findViewById(R.id.title)).setText(R.string.color_picker_dialog_title);

        // create buttons
        setButton(BUTTON_POSITIVE, context.getString(R.string.color_picker_button_set), new SetButtonListener(this, 0));
        setButton(BUTTON_NEGATIVE, context.getString(R.string.color_picker_button_cancel), new CancelButtonListener(this, 0));

        // cancel listener
        setOnCancelListener(new CancelListener(this, 0));

        // inflate and set the content view
        View contentView = inflater.inflate(R.layout.color_picker_dialog_content, null);
        setView(contentView);

        // create "more colors" button
        moreColorsButton = (Button) contentView.findViewById(R.id.more_colors_button);
        moreColorsButton.setOnClickListener(new MoreColorsListener(this, 1));

        // create advanced color picker
        advancedPicker = (ColorPickerAdvanced) contentView.findViewById(R.id.color_picker_advanced);
        // Starts hidden; the more-colors listener gets this dialog and can reach the advanced
        // picker through this field.
        advancedPicker.setVisibility(View.GONE);

        // fill the simple picker with its predefined colors
        ColorPickerSimple simplePicker = (ColorPickerSimple) contentView.findViewById(R.id.color_picker_simple);
        // Pointing the simple picker at this dialog sends its choices to setCurrentColor.
        simplePicker.listener = this;
        ColorSuggestion[] suggestions = new ColorSuggestion[8];
        // The loop reads exactly eight entries, so COLORS and COLOR_LABELS must each hold at least
        // eight, or ArrayIndexOutOfBoundsException is thrown.
        for (int i = 0; i < 8; i++) {
            int color = ColorPickerSimple.COLORS[i];
            String label = simplePicker.getContext().getString(ColorPickerSimple.COLOR_LABELS[i]);
            suggestions[i] = new ColorSuggestion(color, label);
        }
        Context pickerContext = simplePicker.getContext();
        // The adapter receives its context, suggestions and owning picker through public fields,
        // all of which are set before it is handed to the picker.
        ColorSuggestionAdapter adapter = new ColorSuggestionAdapter();
        adapter.context = pickerContext;
        adapter.suggestions = suggestions;
        adapter.picker = simplePicker;
        simplePicker.setAdapter(adapter);

        currentColor = this.initialColor;
        // Paints the swatch with the opening color so the title matches the selection before any
        // pick is made.
        if (selectedColorView != null) {
            selectedColorView.setBackgroundColor(currentColor);
        }
    }

    @Override
    public void setCurrentColor(int color) {
        currentColor = color;
        if (selectedColorView != null) {
            selectedColorView.setBackgroundColor(color);
        }
    }
}
