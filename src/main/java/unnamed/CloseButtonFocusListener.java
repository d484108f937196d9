package unnamed;

import android.view.View;

import com.fenvoro.appTV.classic.ui.TVUnavailableActivity;

/**
 * Focus of the unavailable screen's close button: the button grows a little while focused.
 */
public final class CloseButtonFocusListener implements View.OnFocusChangeListener {
    public final TVUnavailableActivity activity;

    public CloseButtonFocusListener(TVUnavailableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        float scale = hasFocus ? 1.1f : 1.0f;
        view.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
    }
}
