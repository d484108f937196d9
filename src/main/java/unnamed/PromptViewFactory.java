package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.fenvoro.lemonade.PuffinPage;
import com.fenvoro.puffinTV.R;

/**
 * The "prevent this page from creating more dialogs" check box added to a page's JavaScript
 * dialogs; checking it tells the page to suppress further dialogs.
 */
public final class PromptViewFactory {
    private PromptViewFactory() {
    }

    public static View create(Context context, PuffinPage page) {
        CheckBox checkBox = new CheckBox(context);
        checkBox.setText(R.string.js_dialog_suppress);
        checkBox.setOnCheckedChangeListener((button, checked) -> page.sdjsd(checked));
        return checkBox;
    }
}
