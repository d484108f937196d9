package unnamed;

import android.view.View;

import androidx.leanback.widget.SearchBar;

import com.fenvoro.lemonade.PuffinPage;

/**
 * type selects the action and decides what target must be. Types outside 0 to 3 expect an
 * ActionListener.
 */
public final class ActionClickListener implements View.OnClickListener {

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
                CrashReportView crashReportView = (CrashReportView) this.target;
                PuffinPage page = crashReportView.page;
                boolean shouldReport = crashReportView.checkBox.isChecked();

                // The crash view is removed before the page is destroyed.
                page.removeCrashView();

                page.destroy();
                return;
            case 1:
                PuffinPage puffinPage = (PuffinPage) this.target;
                puffinPage.toggleSearch();
                puffinPage.hideSelectionMenu();
                return;
            case 2:
                SearchBar searchBar = (SearchBar) this.target;
                if (searchBar.C) {
                    searchBar.c();
                    return;
                } else {
                    searchBar.b();
                    return;
                }
            case 3:
                CountLabelBinder holder = (CountLabelBinder) this.target;
                if (CountLabelBinder.canUpdate(holder)) {
                    // When an update is allowed, a follow-up callback is posted on the container
                    // 500 ms later.
                    holder.view.setCount(holder.count, -0.25F);
                    Callback4 callback = new Callback4(this, 9);
                    holder.container.postDelayed(callback, 500L);
                }
                return;
            default:
                // A null handler makes the click do nothing.
                ActionHandler handler = ((ActionListener) this.target).handler;
                if (handler != null) {
                    ((UploadHandler) handler).cleanupUpload();
                }
        }

    }
}
