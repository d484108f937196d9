package unnamed;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.fenvoro.lemonade.PuffinPage;

/**
 * Shown over a page that crashed twice within 10 s (layout page_crash): a message, a "report the
 * issue" check box, and Continue / Close buttons.
 */
public final class PageCrashView extends FrameLayout {
    public Activity activity;
    public PuffinPage page;
    public CheckBox reportCheckBox;

    public PageCrashView(Activity activity) {
        super(activity);
        this.activity = activity;
        // Touches on the crash view must not reach the page below it.
        setClickable(true);
    }
}
