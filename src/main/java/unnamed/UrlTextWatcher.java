package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Filterable;

import com.fenvoro.app.view.UrlEditText;

/**
 * Switches the URL entry box's drop-down between the previous-queries adapter (empty text) and
 * the URL suggestions for the typed text.
 */
public final class UrlTextWatcher implements TextWatcher {
    public final UrlEditText editText;

    public UrlTextWatcher(UrlEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        editText.cursorAdapter.query = text;
        if (text.length() > 0 && editText.getAdapter() != editText.cursorAdapter) {
            editText.setAdapter(editText.cursorAdapter);
        } else if (text.length() == 0 && editText.getAdapter() != editText.defaultAdapter) {
            editText.setAdapter(editText.defaultAdapter);
        } else {
            return;
        }
        // The box filtered the old adapter before this watcher ran, so the new one is filtered
        // here.
        ((Filterable) editText.getAdapter()).getFilter().filter(text, editText);
    }
}
