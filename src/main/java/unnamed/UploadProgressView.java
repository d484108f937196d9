package unnamed;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.fenvoro.puffinTV.R;

/**
 * Covers the page while a file is uploaded (layout upload_progress_view): a message, a progress
 * bar and a cancel button. listener is the upload's cancel action.
 */
public final class UploadProgressView extends FrameLayout {
    public ActionHandler listener;

    public UploadProgressView(Context context) {
        super(context);
        setClickable(true);
    }

    public final void setOnCancelListener(ActionHandler listener) {
        this.listener = listener;
    }

    /** progress runs from 0 to 100. */
    public final void setProgress(int progress) {
        ProgressBar bar = (ProgressBar) findViewById(R.id.upload_progress);
        if (bar != null) {
            bar.setProgress(progress);
        }
    }
}
