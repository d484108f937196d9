package unnamed;

import android.view.View;

import com.fenvoro.appTV.classic.ui.TVSearchFragment;

/**
 * Focus listener of the search bar's speech orb: hands the change on to the orb's original
 * listener (which plays the orb's focus animation).
 */
public final class SpeechOrbFocusListener implements View.OnFocusChangeListener {
    public final TVSearchFragment fragment;

    public SpeechOrbFocusListener(TVSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (fragment.originalSpeechOrbFocusListener != null) {
            fragment.originalSpeechOrbFocusListener.onFocusChange(view, hasFocus);
        }
    }
}
