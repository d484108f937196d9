/*
 * Tracks the current text-selection rectangle reported by native code through onSelectionEvent and
 * drives the page's selection menu from it. Events that carry coordinates store the rect. Clearing
 * events empty it and schedule run() 100 ms later, which dismisses the menu only if the rect is
 * still empty then, so a selection that returns within that window keeps the menu. Events 3 and 4
 * bracket a drag that suppresses popup refreshes. The public page field must be assigned before
 * any event reaches updatePopup or run.
 */
package com.fenvoro.citrus;

import J.N;

import android.graphics.Rect;
import android.os.Handler;

import com.fenvoro.lemonade.PuffinPage;

import org.chromium.base.Log;
import org.chromium.base.UserData;
import org.chromium.base.annotations.CalledByNative;

import unnamed.SelectionInfo;
import unnamed.WebContentsHolder;

public class SelectionPopupController  implements UserData, Runnable {
    public PuffinPage page;
    public final Rect selectionRect;

    public boolean dragging;
    public final Handler handler;

    /**
     * Registers with native code and stores itself as user data of the page's web contents, keyed by this class. The
     * no-argument Handler binds to the calling thread's Looper, so this must run on a thread that
     * has one.
     */
    public SelectionPopupController(WebContentsHolder context) {
        this.selectionRect = new Rect();
        N.Ms9i09mf(this, context.nativePointer);
        context.webContents.setUserData(SelectionPopupController.class, this);

        this.handler = new Handler();
    }

    /**
     * Refreshes the page's selection info. Only while the page is scrolling does it rebuild the
     * menu by dismissing and then showing it; otherwise only the selection info changes.
     */
    public final void updatePopup(boolean isInsert)
    {
        PuffinPage page = this.page;

        if(isInsert)
        {
            // An insertion replaces any existing selection info with a fresh one whose text is
            // empty.
            page.selectionInfo = new SelectionInfo();
            page.selectionInfo.type = 80;
            page.selectionInfo.text = "";
        }

        if(page.selectionInfo != null)
            page.selectionInfo.rect = page.selectionController.selectionRect;

        if(page.isScrolling)
        {
            page.dismissSelectionMenu(false);
            page.showSelectionMenu();
        }
    }

    @CalledByNative
    public void onSelectionEvent(int event, int left, int top, int right, int bottom) {
        // Rect.isEmpty is true when left >= right or top >= bottom, so a point-sized box would
        // look cleared to run(). Widening it by one pixel, e.g. left = right = 10 becomes 10..11,
        // keeps it non-empty.
        if (left == right)
            right++;
        if (top == bottom)
            bottom++;

        final Rect selectionRect = this.selectionRect;
        switch (event) {
            case 0:
                selectionRect.set(left, top, right, bottom);
                break;
            case 1:
                selectionRect.set(left, top, right, bottom);
                // While dragging, moves only record the rect; the popup is refreshed once, when
                // event 4 ends the drag.
                if (!dragging)
                    updatePopup(false);
                break;
            case 2:
                selectionRect.setEmpty();
                // The delayed run() checks the rect again after 100 ms, so a new selection
                // arriving in the meantime prevents dismissal. Earlier posts are not removed, and
                // each one runs.
                handler.postDelayed(this, 100);
                break;
            case 3:
                dragging = true;
                break;
            case 4:
                Log.e("SelectionPopupCtrl", "1");

                dragging = false;
                updatePopup(false);
                break;
            case 5:
                selectionRect.set(left, top, right, bottom);
                break;
            case 6:
                selectionRect.set(left, top, right, bottom);
                break;
            case 7:
                updatePopup(true);
                break;
            case 8:
                selectionRect.setEmpty();
                handler.postDelayed(this, 100);
                break;
            default:
                break;
        }
    }

    @CalledByNative
    private void onNativeDestroyed() {
    }

    @Override
    public final void run() {
        // Runs on the handler's thread; if the rect was set again after the clearing event,
        // nothing happens.
        if (selectionRect.isEmpty())
            page.dismissSelectionMenu(true);
    }
}
