/*
 * When the dialog is cancelled, it reports "CANCEL" for the pending request's key to the page held
 * by the shared CallbackProvider.
 */
package unnamed;

import android.content.DialogInterface;

import com.fenvoro.lemonade.PuffinPage;

public final class CancelRdpListener implements DialogInterface.OnCancelListener {
    public final CallbackProvider state;

    public CancelRdpListener(CallbackProvider state) {
        this.state = state;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        CallbackProvider state = this.state;
        // The provider's handler must hold a DownloadRequest and its queue a PuffinPage. Any other
        // type makes these casts throw ClassCastException.
        DownloadRequest request = (DownloadRequest) state.handler;

        PuffinPage page = (PuffinPage) state.queue;
        page.rdp(request.key, "CANCEL");
    }
}
