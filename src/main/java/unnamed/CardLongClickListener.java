package unnamed;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.fenvoro.appTV.classic.data.Site;
import com.fenvoro.appTV.classic.ui.TVMainFragment;
import com.fenvoro.puffinTV.R;

/**
 * Long press on a main-screen card. A bookmark card opens a dialog to rename it (saved by
 * BookmarkRenameListener); other cards are left to the default handling.
 */
public final class CardLongClickListener implements View.OnLongClickListener {
    public final CardPresenter presenter;
    public final Object item;

    public CardLongClickListener(CardPresenter presenter, Object item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View view) {
        if (!(item instanceof Site) || !"bookmark".equals(((Site) item).category)) {
            return false;
        }
        ActionHandler handler = presenter.actionHandler;
        if (handler == null || !(handler.target instanceof TVMainFragment)) {
            return false;
        }
        TVMainFragment fragment = (TVMainFragment) handler.target;
        if (fragment.getActivity() == null || fragment.mBookmarkRow == null) {
            return false;
        }
        Site site = (Site) item;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
        // Bookmarks are shown highest number first, so the card of bookmark n sits at index
        // count - n; BookmarkRenameListener replaces the card at position - id.
        int count = prefs.getInt("PuffinTV_TmpBookmark_Count", 0);
        EditText input = new EditText(fragment.getActivity());
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setText(site.title);
        input.setSelectAllOnFocus(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(R.string.tv_main_dialog_rename_bookmark);
        builder.setView(input);
        builder.setPositiveButton(android.R.string.ok, new BookmarkRenameListener(fragment, input, prefs, site, count));
        builder.setNegativeButton(android.R.string.cancel, new DismissClickListener());
        fragment.mDialog = builder.show();
        return true;
    }
}
