package unnamed;

import android.view.View;

import com.fenvoro.lemonade.PuffinPage;

/**
 * kind 1: "More colors" in the colour picker dialog swaps the button for the advanced picker,
 * which starts at the current colour and reports back to the dialog. kind 4: "Select all" of a
 * page's selection menu.
 */
public final class MoreColorsListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public MoreColorsListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind == 1) {
            ColorPickerDialog dialog = (ColorPickerDialog) this.target;
            dialog.moreColorsButton.setVisibility(View.GONE);
            dialog.advancedPicker.setVisibility(View.VISIBLE);
            dialog.advancedPicker.setListener(dialog);
            dialog.advancedPicker.setColor(dialog.currentColor);
            return;
        }
        // Id 17 of the page's context menu is "select all".
        ((PuffinPage) this.target).onItemClick(null, view, 0, 17);
    }
}
