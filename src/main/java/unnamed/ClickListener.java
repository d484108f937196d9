/*
 * Sends a click to one of five actions, chosen by the constructor's type, with the target cast to
 * the class each action expects. The actions are forwarding a leanback guided action click to its
 * adapter, saving the crash-report checkbox in default shared preferences, passing a view's
 * Boolean tag to the active page's stt, running a page paste command, or changing a value by -10
 * through a controller. Type and target never change after construction.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.leanback.widget.GuidedAction;
import androidx.leanback.widget.GuidedActionAdapter;
import androidx.leanback.widget.GuidedActionsStylist;

import com.fenvoro.lemonade.PuffinPage;

public final class ClickListener implements View.OnClickListener {

    /**
     * 0 guided action adapter, 1 crash view, 2 browser container, 3 page menu, any other value
     * count label binder.
     */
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
                // A null view, or one not attached to a window, is ignored.
                if (view == null || view.getWindowToken() == null) {
                    return;
                }

                final GuidedActionAdapter viewHolder = (GuidedActionAdapter) this.target;

                // Finds the action view holder that owns the clicked view; null means the view
                // belongs to no action, and the click is dropped.
                final GuidedActionsStylist.ViewHolder actionHolder = viewHolder.findSubChildViewHolder(view);
                if (actionHolder != null) {
                    GuidedAction focusEvent = actionHolder.getAction();
                    focusEvent.getClass();
                    focusEvent.getClass();
                    // Actions that are not focusable, or that are info-only (flag 8), never reach
                    // the click listener.
                    if (!focusEvent.isFocusable() || focusEvent.infoOnly()) {
                        return;
                    }

                    // Hands the action to the adapter's click listener, if one is set.
                    viewHolder.performOnActionClick(actionHolder);
                }
                return;
            case 1:
                PageCrashView crashReportView = (PageCrashView) this.target;
                final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(crashReportView.activity).edit();
                // Stores the checkbox state on each click, so the preference follows the last
                // toggle; apply writes in the background.
                edit.putBoolean("PAGE_CRASH_REPORT_ISSUE", crashReportView.reportCheckBox.isChecked());
                edit.apply();
                return;
            case 2:
                BrowserContainer container = (BrowserContainer) this.target;
                // The clicked view must carry a Boolean tag; a null tag fails on unboxing.
                boolean enabled = (Boolean) view.getTag();
                BrowserContainer.getActivePageOf(container).stt(enabled);
                return;
            case 3:
                PuffinPage page2 = (PuffinPage) this.target;
                // Id 16 of the page's context menu is "paste".
                page2.onItemClick(null, view, 0, 16);
                page2.hideSelectionMenu();
                return;
            default:
                CountLabelBinder holder = (CountLabelBinder) this.target;

                // The value changes by -10 for targetId only when the binder allows it; unlike the
                // rate action in ActionClickListener, no label refresh follows.
                if (CountLabelBinder.canHandle(holder)) {
                    holder.controller.avct(holder.targetId, -10);
                }
        }
    }
}
