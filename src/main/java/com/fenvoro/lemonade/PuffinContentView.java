/*
 * A SurfaceView that fronts a native browser window. Construction records it as the shared
 * instance, registers it as its own surface callback and creates the native window from the
 * activity, whose handle every native call then takes. Surface creation, resizing and destruction
 * are passed to the native side, with sizes also announced to observers through eventQueue. Pages
 * are added, removed and activated on the native side by their handles, and pointer and touch
 * input goes to the active page.
 */
package com.fenvoro.lemonade;

import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenvoro.appTV.core.PuffinTVActivity;

import java.util.Objects;

import org.chromium.ui.base.ActivityWindowAndroid;
import org.chromium.ui.base.WindowAndroid;

import unnamed.ContentViewObservable;
import unnamed.ObjectPool;
import unnamed.SurfaceSizeEvent;
import unnamed.ViewSize;

public class PuffinContentView extends SurfaceView implements SurfaceHolder.Callback {

    private long mNativeClass = 0;
    public ViewSize size = new ViewSize(0, 0);
    public PuffinPage activePage = null;
    public ContentViewObservable eventQueue = null;

    private static PuffinContentView sInstance;

    /** The content view built last: the front one of the browser container. */
    public static PuffinContentView getInstance() {
        return sInstance;
    }

    /** The layout that holds the content view; media controls and spinners are added to it. */
    public static android.widget.FrameLayout getContainerView() {
        // Throws NullPointerException before any instance exists, and returns null while the view
        // is not attached.
        return (android.widget.FrameLayout) sInstance.getParent();
    }

    public PuffinContentView(PuffinTVActivity activity) {
        super(activity);
        sInstance = this;

        getHolder().addCallback(this);

        WindowAndroid w = new ActivityWindowAndroid(activity);
        mNativeClass = nativeInit(w);
        eventQueue = new ContentViewObservable(this);
    }

    public final void addPage(PuffinPage page) {
        nativeAddPage(mNativeClass, page.getNativeClass());
    }

    public final void removePage(PuffinPage page) {
        // The active page is dropped before native removal, so it never points at a page the
        // native side has removed.
        if (page == activePage)
            activePage = null;
        nativeRemovePage(mNativeClass, page.getNativeClass());
    }

    /**
     * Keeps the size in pixels so refreshContentSize and getSizeDip can reuse it, and sends it to
     * the native side with the current density.
     */
    public final void updateContentSize(final int width, final int height) {
        float dp = LemonUtilities.getDensity();
        size = new ViewSize(width, height);
        nativeUpdateContentSizeAndScale(mNativeClass, width, height, dp);
    }

    /**
     * Re-sends the stored pixel size with the density read now, so a density change takes effect
     * without a new size.
     */
    public final void refreshContentSize() {
        float dp = LemonUtilities.getDensity();
        size.toString();
        nativeUpdateContentSizeAndScale(mNativeClass, size.width, size.height, dp);
    }

    // size in dip
    public ViewSize getSizeDip() {
        // Truncates: 1920 x 1080 at density 2.0 gives 960 x 540, and 1001 px at 2.0 gives 500.
        final float dp = LemonUtilities.getDensity();
        return new ViewSize((int) (size.width / dp), (int) (size.height / dp));
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        toString();
        nativeSurfaceCreated(mNativeClass);
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        float dp = LemonUtilities.getDensity();
        final String s = Objects.toString(holder.getSurface());
        this.toString();
        size = new ViewSize(width, height);
        SurfaceSizeEvent event = new SurfaceSizeEvent(this, width, height);
        eventQueue.notifyChange(event);
        BrowserClient.sInstance.onContentSurfaceChanged();
        nativeSurfaceChanged(mNativeClass, holder.getSurface(), format, width, height,  LemonUtilities.getDensity());
        refreshContentSize();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        toString();
        // Observers get a 0 x 0 size before native teardown; the native call is skipped when no
        // native window exists.
        SurfaceSizeEvent event = new SurfaceSizeEvent(this, 0,0);
        eventQueue.notifyChange(event);

        if (mNativeClass != 0) {
            nativeSurfaceDestroyed(mNativeClass);
        }

    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        // Destroys the native window once the object is finalized, after the superclass finalizer.
        nativeDestroy(mNativeClass);
    }

    public PuffinPage getActivePage() {
        return activePage;
    }

    public void setActivePage(PuffinPage page) {
        // page must be non-null, since its native handle is read.
        activePage = page;
        nativeSetActivePage(mNativeClass, page.getNativeClass());
    }

    public long getNativeClass() {
        return mNativeClass;
    }

    public ViewSize getSize() {
        return size;
    }

    @Override
    public final boolean onGenericMotionEvent(MotionEvent event) {
        // Without an active page, events are left unconsumed.
        if (activePage == null)
            return false;

        ObjectPool objectPool = new ObjectPool(7);
        activePage.eventBus.post(objectPool);

        switch (event.getAction()) {
            // Down and up are consumed here without reaching the page.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP: {
                // ignore these events here
                return true;
            }
            default:
                // Button press and release actions exist from API 23; they are consumed too, and
                // everything else goes to the page's mouse handling.
                if (LemonUtilities.isSdkAtLeast(23) && (event.getAction() == MotionEvent.ACTION_BUTTON_PRESS || event.getAction() == MotionEvent.ACTION_BUTTON_RELEASE)) {
                    return true;
                }
                else {
                    return activePage.handleMouseEvent(event);
                }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (activePage == null)
            return false;
        return activePage.onTouchEvent(event);
    }

    private native long nativeInit(WindowAndroid w);
    private native void nativeDestroy(long nativeWindowAndroid);
    private native void nativeAddPage(long nativeWindowAndroid, long pageRef);
    private native void nativeRemovePage(long nativeWindowAndroid, long pageRef);
    private native void nativeSetActivePage(long nativeWindowAndroid, long pageRef);
    private native void nativeSurfaceCreated(long nativeWindowAndroid);
    private native void nativeSurfaceChanged(long nativeWindowAndroid, Surface surface, int format, int width, int height, float dpi);
    private native void nativeSurfaceDestroyed(long nativeWindowAndroid);
    private native void nativeUpdateContentSizeAndScale(long nativeWindowAndroid, int width, int height, float scale);
}
