package unnamed;

import android.graphics.Rect;

/**
 * The page's current text selection: edit flags (4 cut, 8 copy, 0x10 paste, 0x40 select all),
 * the selected text, its bounds in dip as reported by the context menu, and the selection rect
 * kept by the selection popup controller.
 */
public final class SelectionInfo {
    public int type;
    public int flags;
    public Object text = "";
    public Object bounds = new Rect();
    public Rect rect;

    @Override
    public String toString() {
        return "SelectionInfo type=" + this.type + " flags=" + this.flags + " bounds=" + this.bounds;
    }
}
