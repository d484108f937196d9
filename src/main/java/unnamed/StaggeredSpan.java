/*
 * Per-span bookkeeping for a StaggeredGridLayoutManager: the span's views in order, plus cached
 * start and end lines. The lines hold INVALID_LINE until computed and are then filled lazily from
 * the first or last view through layoutManager.r; reset() clears the views and both caches
 * together. The visibility and focus scans walk the views in an order that flips with
 * layoutManager.w.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

public final class StaggeredSpan {
    /**
     * Equals Integer.MIN_VALUE, so a real line with that value cannot be told apart from one not
     * yet computed.
     */
    private static final int INVALID_LINE = 0x80000000;

    public final StaggeredGridLayoutManager layoutManager;
    public final ArrayList<View> views;
    public int startLine;
    public int endLine;
    public int cacheVersion;
    public final int spanIndex;

    public StaggeredSpan(StaggeredGridLayoutManager layoutManager2, int index) {
        this.views = new ArrayList();
        this.startLine = INVALID_LINE;
        this.endLine = INVALID_LINE;
        this.cacheVersion = 0;
        this.layoutManager = layoutManager2;
        this.spanIndex = index;
    }

    /**
     * Needs at least one view, because views.get throws on an empty list; getEndLine checks the
     * size before calling.
     */
    public final void updateEndLine() {
        ArrayList<View> views = this.views;
        View view = views.get(views.size() - 1);

        oC params = (oC) view.getLayoutParams();
        this.endLine = this.layoutManager.r.b(view);
        // getClass() on the params throws NullPointerException if the last view has none.
        params.getClass();
    }

    public final void reset() {
        this.views.clear();
        this.startLine = INVALID_LINE;
        this.endLine = INVALID_LINE;
        this.cacheVersion = 0;
    }

    public final int findFirstVisible() {
        if (this.layoutManager.w) {
            return findVisiblePosition(this.views.size() - 1, -1);
        }
        return findVisiblePosition(0, this.views.size());
    }

    public final int findLastVisible() {
        if (this.layoutManager.w) {
            return findVisiblePosition(0, this.views.size());
        }
        return findVisiblePosition(this.views.size() - 1, -1);
    }

    /**
     * toIndex is exclusive and sets the scan direction. A view is returned only if it overlaps the
     * range from r.k() to r.g() yet extends past one end: with range 0..1000, a view at 900..1100
     * is returned while one at 100..200 is skipped. The result is -1 if no view qualifies.
     */
    public final int findVisiblePosition(int fromIndex, int toIndex) {
        int spaceStart = layoutManager.r.k();
        int spaceEnd = layoutManager.r.g();
        int direction = toIndex > fromIndex
            ? 1
            : -1;

        for (int i = fromIndex; i != toIndex; i += direction) {
            View view = views.get(i);
            int start = layoutManager.r.e(view);
            int end = layoutManager.r.b(view);
            boolean startInside = start <= spaceEnd;
            boolean endInside = end >= spaceStart;

            if (startInside && endInside) {
                boolean startInDeadSpace = start < spaceStart;
                boolean endInDeadSpace = end > spaceEnd;
                if (startInDeadSpace || endInDeadSpace) {
                    return androidx.recyclerview.widget.f.L(view);
                }
            }
        }
        return -1;
    }

    /**
     * An empty span returns the argument without caching it, so a later call computes the line
     * once views exist.
     */
    public final int getEndLine(int line) {
        if (this.endLine == INVALID_LINE) {
            if (this.views.size() == 0) {
                return line;
            }
            updateEndLine();
            return this.endLine;
        }
        return this.endLine;
    }

    /**
     * direction -1 scans from the front, any other value from the back. The scan keeps the latest
     * focusable view while the f.L test against fromIndex holds, and returns it, possibly null, at
     * the first non-focusable view or failed test. Example with w false, direction -1, fromIndex 8
     * and focusable views with f.L values 3, 5, 7, 9: 9 fails "< 8", so the view at 7 is returned.
     */
    public final View findFocusableView(int fromIndex, int direction) {
        View candidate = null;

        if (direction == -1) {
            int limit = this.views.size();
            for (int i = 0; i < limit; i++) {
                View view = this.views.get(i);

                if (!layoutManager.w || androidx.recyclerview.widget.f.L(view) > fromIndex) {
                    if (layoutManager.w || androidx.recyclerview.widget.f.L(view) < fromIndex) {
                        if (view.hasFocusable()) {
                            candidate = view;
                        } else {
                            return candidate;
                        }
                    } else {
                        return candidate;
                    }
                } else {
                    return candidate;
                }
            }
        } else {
            for (int i = this.views.size() - 1; i >= 0; i--) {
                View view = this.views.get(i);
                if (layoutManager.w && androidx.recyclerview.widget.f.L(view) >= fromIndex) {
                    return candidate;
                }
                if (layoutManager.w || androidx.recyclerview.widget.f.L(view) > fromIndex) {
                    if (view.hasFocusable()) {
                        candidate = view;
                    } else {
                        return candidate;
                    }
                } else {
                    return candidate;
                }
            }
        }
        return candidate;
    }

    /**
     * Mirrors getEndLine using the first view and r.e and caches the result; an empty span returns
     * fallback.
     */
    public final int getStartLine(int fallback) {
        if (this.startLine != INVALID_LINE) {
            return this.startLine;
        }
        if (this.views.size() == 0) {
            return fallback;
        }

        View view = this.views.get(0);
        oC lp = (oC) view.getLayoutParams();
        this.startLine = layoutManager.r.e(view);
        lp.getClass();
        return this.startLine;
    }
}
