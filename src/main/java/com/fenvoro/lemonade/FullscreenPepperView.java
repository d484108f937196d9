/*
 * Provides a full-screen GLSurfaceView that acts as its own renderer, with drawing done by native
 * code. The GL callbacks forward to native methods: surface creation calls scr, each frame calls
 * df, and the first surface change records the view's screen bounds and sends the size and density
 * through sch. Later surface changes update only the stored bounds. Mouse down and up events pass
 * view and screen coordinates to std and stu. Browser state changes other than 2 ask the attached
 * pepper view to refresh its plugin state.
 */
package com.fenvoro.lemonade;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Full-screen GL surface whose frames are drawn by native code.
 */
public class FullscreenPepperView extends GLSurfaceView implements
        GLSurfaceView.Renderer, BrowserClient.BrowserStateListener {
    private static final String LOGTAG = FullscreenPepperView.class
            .getCanonicalName();
    /**
     * Screen bounds from the latest surface change; left and bottom are package-visible, top and
     * right private.
     */
    int left, bottom;
    private int top, right;
    /**
     * Bounds from the first surface change only, never updated afterwards.
     */
    int initialLeft, initialTop, initialBottom;
    private int initialRight;
    /**
     * False until the first onSurfaceChanged; it keeps sch from being called more than once.
     */
    private boolean surfaceReady;
    private int mNativeClass;
    private PepperObjectView pepperView;

    protected FullscreenPepperView() {
        // No Context is passed to the superclass.
        super(null);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        df();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        int[] loc = new int[2];
        // getLocationOnScreen fills loc with the view's x and y on screen.
        getLocationOnScreen(loc);
        new StringBuilder("onSurfaceChanged() view:[").append(loc[0]).append(",").append(loc[1]).append("-")
                .append(this.getWidth()).append("x").append(this.getHeight()).append("]  surface:[").append(w)
                .append("x").append(h).append("]");
        if (!surfaceReady) {
            // A view at (0, 80) with a 1080x1920 surface gives left 0, top 80, right 1080, bottom
            // 2000.
            left = initialLeft = loc[0];
            top = initialTop = loc[1];
            right = initialRight = loc[0] + w;
            bottom = initialBottom = loc[1] + h;
            // Only the first size reaches native code; later resizes update only the Java-side
            // bounds.
            sch(w, h, LemonUtilities.getDensity());
            surfaceReady = true;
        } else {
            left = loc[0];
            top = loc[1];
            right = loc[0] + w;
            bottom = loc[1] + h;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        scr();
    }

    public native void df();

    public native void lf();

    public native void skd(String msg);

    public native void sku(String msg);

    public native void std(float viewX, float viewY,
            float screenX, float screenY);

    public native void stm(float viewX, float viewY,
            float screenX, float screenY);

    public native void stu(float viewX, float viewY, float screenX,
            float screenY);

    public native void smwe(float leftEdge, float rightEdge,
            float topEdge, float bottomEdge, float scale, float density);

    public native void smwu(float deltaX, float deltaY,
            float velocityX, float velocityY, float scale, float density);

    public native void smws(float deltaX, float deltaY,
            float velocityX, float velocityY, float scale, float density);

    public native void scr();

    public native void sch(int w, int h, float density);

    public native void smrc(float left, float top, float right,
            float bottom);

    public native void ni(int mode);

    public native void sek();

    @Override
    public final void onBrowserStateChanged(int state) {
        // Any state except 2 refreshes the plugin, and only when a pepper view is attached.
        if (state != 2 && pepperView != null) {
            pepperView.updatePluginState();
        }
    }

    public final void onMouseDown(float viewX, float viewY, float screenX,
            float screenY) {
        new StringBuilder("onMouseDown view:(").append(viewX).append(",").append(viewY).append(") screen:(")
                .append(screenX).append(",").append(screenY).append(")");
        this.std(viewX, viewY, screenX, screenY);
    }

    public final void onMouseUp(float viewX, float viewY, float screenX,
            float screenY) {
        new StringBuilder("onMouseUp view:(").append(viewX).append(",").append(viewY).append(") screen:(")
                .append(screenX).append(",").append(screenY).append(")");
        this.stu(viewX, viewY, screenX, screenY);
    }

    @Override
    public final void onBrowserReset() {

    }

    @Override
    public final void onBrowserModeChanged(int state) {

    }

}
