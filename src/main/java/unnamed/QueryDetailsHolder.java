package unnamed;

import android.graphics.Rect;

import com.fenvoro.lemonade.PuffinPage;

/**
 * A video found on a page: the page, the engine's id of the video and its bounds on the page.
 */
public final class QueryDetailsHolder {
    public final Rect bounds = new Rect();
    public long videoInfo;
    public PuffinPage page;
}
