package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvoro.lemonade.PuffinPage;

/**
 * type selects the action and decides what target must be. Any type other than 0 to 3 casts target
 * to CountLabelBinder.
 */
public final class ClickListener implements View.OnClickListener {

    public final int type;

    public final Object target;

    public ClickListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                // A click on a view with no window token is ignored.
                if (view == null || view.getWindowToken() == null) {
                    return;
                }

                final SuggestionList viewHolder = (SuggestionList) this.target;

                RecyclerView recyclerView = viewHolder.recyclerView;
                if (recyclerView.y == true) {
                    final SuggestionViewHolder holder = (SuggestionViewHolder) recyclerView.I(view);
                    FocusEvent focusEvent = holder.item;
                    focusEvent.getClass();
                    focusEvent.getClass();
                    // Items that are not focusable, or that have bit 8 set in flags, never reach
                    // the select listener.
                    if (!focusEvent.isFocusable() || (focusEvent.flags & 8) == 8) {
                        return;
                    }

                    SuggestionSelectListener suggestionSelectListener = viewHolder.selectListener;
                    if (suggestionSelectListener != null) {
                        suggestionSelectListener.onSuggestionSelected(holder.item);
                    }
                }
                return;
            case 1:
                CrashReportView crashReportView = (CrashReportView) this.target;
                final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(crashReportView.context).edit();
                edit.putBoolean("PAGE_CRASH_REPORT_ISSUE", crashReportView.checkBox.isChecked());
                // apply writes asynchronously, so the checkbox state is saved without blocking the
                // click.
                edit.apply();
                return;
            case 2:
                BrowserContainer container = (BrowserContainer) this.target;
                // The view's tag must be a Boolean. A null tag fails on unboxing.
                boolean enabled = (Boolean) view.getTag();
                BrowserContainer.getActivePageOf(container).stt(enabled);
                return;
            case 3:
                PuffinPage page2 = (PuffinPage) this.target;
                page2.closeFindBar();
                page2.hideSelectionMenu();
                return;
            default:
                CountLabelBinder holder = (CountLabelBinder) this.target;

                if (CountLabelBinder.canUpdate(holder)) {
                    holder.view.avct(holder.count, -10);
                }
        }
    }
}
