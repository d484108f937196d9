package unnamed;

import androidx.leanback.widget.TitleViewAdapter;

/**
 * Exposes the TitleViewAdapter used as the title view adapter.
 */
public interface TitleViewProvider {
    TitleViewAdapter getTitleViewAdapter();
}
