package unnamed;

import android.view.View;

import com.fenvoro.appTV.classic.ui.TVSearchFragment;

/**
 * Focus listener of the search screen. Kind 1 (the search text editor, the only kind in use)
 * records when the editor gained and lost focus, hands the change on to the editor's original
 * listener and refreshes the hint.
 */
public final class IndexedFocusListener implements View.OnFocusChangeListener {
    public final TVSearchFragment fragment;
    public final int kind;

    public IndexedFocusListener(TVSearchFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            fragment.lastGetFocusTime = System.currentTimeMillis();
        } else {
            fragment.lastLostFocusTime = System.currentTimeMillis();
        }
        if (fragment.originalSearchFocusListener != null) {
            fragment.originalSearchFocusListener.onFocusChange(view, hasFocus);
        }
        fragment.updateSearchHint();
    }
}
