/*
 * Dialog click handler that runs the same way whichever button is pressed. It clears the
 * site-permission-requested flag for host and user, then answers the page's permission request for
 * sessionId, passing 1 and the stored ids.
 */
package unnamed;

import android.content.DialogInterface;

import com.fenvoro.lemonade.PuffinPage;

public final class RdpConfirmClickListener implements DialogInterface.OnClickListener {
    public final PuffinPage page;
    public final String host;
    public final String user;
    public final int sessionId;
    public final int[] ids;

    public RdpConfirmClickListener(PuffinPage page, String host, String user, int sessionId, int[] ids) {
        this.page = page;
        this.host = host;
        this.user = user;
        this.sessionId = sessionId;
        this.ids = ids;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PuffinPage page = this.page;
        // The flag is cleared before the response is sent.
        page.browserClient.setHasRequestedSitePermission(host, user, false);
        int[] ids = this.ids;
        page.respondPermission(sessionId, 1, ids);
    }
}
