package unnamed;

import android.widget.Toast;

import com.fenvoro.lemonade.LemonUtilities;

/**
 * Shows a subscription message as a toast on the thread it is posted to. Status 1 (a failed
 * purchase) is shown long, status 0 (no store connection) short. Kind 0 is the only kind.
 */
public final class ToastTask implements Runnable {
    public final String message;
    public final int status;
    public final int kind;

    public ToastTask(String message, int status, int kind) {
        this.message = message;
        this.status = status;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Toast.makeText(LemonUtilities.context, message, status == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
