package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvoro.app.view.UrlEditText;
import com.fenvoro.lemonade.PuffinPage;

/**
 * Row clicks in a page's popup (select) menu. kind 0 (single choice): the row is sent and the
 * menu closes. kind 1 (multiple choice): the row's checked state is recorded until "Done".
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final PuffinPage page;
    public final int kind;
    public final UrlEditText editText;

    public ItemClickListener(PuffinPage page, int kind) {
        this.page = page;
        this.kind = kind;
        this.editText = null;
    }

    /** The URL entry box's drop-down: the chosen row's text (now in the box) is submitted. */
    public ItemClickListener(UrlEditText editText) {
        this.page = null;
        this.kind = -1;
        this.editText = editText;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (editText != null) {
            editText.eventHub.post(new UrlSubmitEvent(editText.getText().toString()));
            return;
        }
        PuffinPage page = this.page;
        if (this.kind == 0) {
            if (page.popupMenuDialog != null) {
                page.popupMenuDialog.dismiss();
                page.popupMenuDialog = null;
            }
            page.w(new int[]{position});
            return;
        }
        page.popupCheckedStates[position] = ((ListView) parent).isItemChecked(position);
    }
}
