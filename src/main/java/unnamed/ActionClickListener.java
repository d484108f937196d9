/*
 * Runs one of five click actions, chosen by the type given at construction, on a target cast to
 * the class that action needs. The actions are closing a crashed page, running a page menu
 * command, toggling voice recognition on a leanback SearchBar, lowering a playback rate, or
 * cleaning up an upload. Both fields are final, so one instance always does the same action on the
 * same target. A type and target that don't match fail with a ClassCastException on the first
 * click.
 */
package unnamed;

import android.view.View;

import androidx.leanback.widget.SearchBar;

import com.fenvoro.lemonade.PuffinPage;

/**
 * type selects the action and decides what target must be. Types outside 0 to 3 expect an
 * UploadProgressView.
 */
public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects the onClick branch: 0 crash view, 1 page menu item, 2 search bar, 3 rate label
     * binder, anything else upload view.
     */
    public final int type;
    public final Object target;

    public ActionClickListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                PageCrashView crashReportView = (PageCrashView) this.target;
                PuffinPage page = crashReportView.page;
                boolean shouldReport = crashReportView.reportCheckBox.isChecked();

                // The crash overlay is taken off the page first, then the page itself is
                // destroyed.
                page.removeCrashView();

                page.destroy();
                return;
            case 1:
                PuffinPage puffinPage = (PuffinPage) this.target;
                // Id 15 of the page's context menu is "cut".
                puffinPage.onItemClick(null, view, 0, 15);
                puffinPage.hideSelectionMenu();
                return;
            case 2:
                SearchBar searchBar = (SearchBar) this.target;
                // Acts as a toggle: a click while recognizing stops recognition, otherwise it
                // starts.
                if (searchBar.isRecognizing()) {
                    searchBar.stopRecognition();
                    return;
                } else {
                    searchBar.startRecognition();
                    return;
                }
            case 3:
                CountLabelBinder holder = (CountLabelBinder) this.target;
                if (CountLabelBinder.canHandle(holder)) {
                    // When an update is allowed, the rate label is refreshed on the container
                    // 500 ms later.
                    holder.controller.changePlaybackRate(holder.targetId, -0.25F);
                    // The label shows the value read back from the controller when the callback
                    // runs, not a locally computed rate.
                    Runnable callback = () -> holder.countView.setText(String.valueOf(holder.controller.gvpr(holder.targetId)));
                    holder.container.postDelayed(callback, 500L);
                }
                return;
            default:
                ActionHandler handler = ((UploadProgressView) this.target).listener;
                // An upload view with no listener makes the click do nothing.
                if (handler != null) {
                    handler.cleanupUpload();
                }
        }

    }
}
