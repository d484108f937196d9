package org.chromium.ui.base;

import android.view.View;
import android.view.ViewGroup;

/**
 * Places anchor views (popup anchors) over the content view.
 */
public class ViewAndroidDelegate {
    /**
     * Sizes anchorView to width x height px and puts it at leftMargin/topMargin px in its parent;
     * x and y are the same position before rounding. A view without a parent is left alone.
     */
    public void setViewPosition(View anchorView, float x, float y, float width, float height, int leftMargin,
            int topMargin) {
        if (anchorView.getParent() == null) {
            return;
        }
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(Math.round(width), Math.round(height));
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        anchorView.setLayoutParams(params);
    }
}
