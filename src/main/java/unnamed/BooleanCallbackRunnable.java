package unnamed;

import com.fenvoro.lemonade.PepperObjectView;

/**
 * Kind 1 (the only kind): a plugin's file upload stream ended. A finished upload is confirmed on
 * the page (toast and progress removed); an aborted one only removes the progress.
 */
public final class BooleanCallbackRunnable implements Runnable {
    public final PepperObjectView view;
    public final boolean value;
    public final int kind;

    public BooleanCallbackRunnable(PepperObjectView view, boolean value, int kind) {
        this.view = view;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (view.page == null) {
            return;
        }
        if (value) {
            view.page.removeUploadProgress();
        } else {
            view.page.onFileUploadConfirmedNativeCallback();
        }
    }
}
