package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * OK of the "update required" dialog: opens the update link, then shows the dialog again, since
 * the browser can't be used until it is updated.
 */
public final class SearchRequest implements DialogInterface.OnClickListener {
    public final TvBrowserController controller;
    public final String url;
    public final String query;

    public SearchRequest(TvBrowserController controller, String url, String query) {
        this.controller = controller;
        this.url = url;
        this.query = query;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.url != null && this.url.length() > 0 && this.controller.activity != null) {
            try {
                this.controller.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.url)));
            } catch (Exception e) {
                e.getMessage();
            }
        }
        this.controller.handler.post(new UiTaskRunner(this, 8));
    }
}
