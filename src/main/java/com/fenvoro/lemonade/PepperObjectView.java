/*
 * Hosts one native plugin instance as an Android view inside a page. The engine creates each view
 * through createNativeCallback and then drives it through the private callbacks: text-control
 * placement, visibility, content size, fullscreen, file choosing, and camera and microphone
 * switching. Results go back through the native methods that the invoke methods wrap. At creation
 * the view attaches to the active page, takes that page's delegate as its listener and registers
 * on the page activity's subscriber registry; willDeleteNativeCallback undoes this. Camera state
 * is split between the static cameraId shared by all views and per-view flags that hold a restart
 * until stopVideoCamera runs.
 */
package com.fenvoro.lemonade;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.fenvoro.puffinTV.R;

import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;

import org.chromium.base.annotations.CalledByNative;

import unnamed.BooleanCallbackRunnable;
import unnamed.CallbackDispatcher;
import unnamed.CameraPreview;
import unnamed.FlexibleDispatcher;
import unnamed.MultiTypeHelper;
import unnamed.PageRunnable;
import unnamed.PepperViewEvent;
import unnamed.PermissionHelper;
import unnamed.PluginHostView;
import org.greenrobot.eventbus.Subscribe;
import unnamed.SubscriberRegistry;
import unnamed.SwitchCameraEvent;
import unnamed.ToggleCameraPreviewEvent;
import unnamed.TvBrowserController;

public class PepperObjectView extends PluginHostView {

    /**
     * Shared by every view; -1 means no camera has been chosen yet. Each new view sets it to the
     * first front-facing camera found and falls back only while it is still -1, so on a device
     * without a front camera a later view keeps whatever id an earlier view or a camera switch
     * left here.
     */
    public static int cameraId = -1;

    /** Plugin views the engine has created and not yet deleted. */
    public static int instanceCount;

    private long mNativeClass;

    public Bitmap extVideoUIBitmap;
    public TvBrowserController listener;
    public PuffinPage page;
    public CameraPreview cameraPreview;
    /**
     * Multiplier from the native text rectangle to view pixels for the text control's layout;
     * createNativeCallback sets it to 1.0.
     */
    public float scale;
    public Handler handler;
    public EditText textControl;
    /**
     * Top-left of the native text rectangle, (-1, -1) until setTextControlRectNativeCallback first
     * reports one.
     */
    public Point textControlPosition;
    public int textControlHeight;
    /**
     * Set when the camera id changes while a preview is live; stopVideoCamera clears it and turns
     * the camera back on, so the preview restarts with the new id.
     */
    public boolean resumeCameraPending;
    public String audioMicName;
    public String videoCameraName;

    /**
     * Both start true in createNativeCallback. While a flag is true, enabling that device on a
     * non-TV build requests its Android permission; the other branch sets the flag back to true.
     */
    public boolean cameraPermissionAsked;
    public boolean audioMicPermissionAsked;
    /**
     * Set only when going inactive actually turned off a live preview, so reactivation re-enables
     * the camera in just that case.
     */
    public boolean cameraPausedByInactive;

    public SubscriberRegistry bus;

    /**
     * Last content size from setContentFormatNativeCallback; compared on fullscreen entry to
     * choose the orientation.
     */
    public int contentHeight, contentWidth;

    /**
     * Native teardown: lowers the instance count, leaves the registry, detaches from the parent
     * and asks the page to redraw. page is cleared last because scheduleViewRefresh returns early
     * without a page, so clearing it first would skip the redraw of the area the view just left.
     */
    private void willDeleteNativeCallback() {
        instanceCount--;
        if (null != bus) {
            bus.unregister(this);
        }

        ViewGroup parent = (ViewGroup) getParent();

        if (null != parent) {
            parent.removeView(this);
        }

        scheduleViewRefresh();

        page = null;
    }

    private void didEnterTheaterModeNativeCallback() {
    }

    private void didExitTheaterModeNativeCallback() {
    }

    @CalledByNative
    private void cancelCompositionText() {
    }

    /**
     * Stores the rectangle's top-left and its height. The control gets a fixed width of 50 px and
     * the scaled height plus 10; e.g. scale 2, y 100 and y2 120 give height 20, a layout height of
     * 50 and a top margin of 200.
     */
    private void setTextControlRectNativeCallback(int x, int y, int x2, int y2) {
        textControlPosition.set(x, y);
        textControlHeight = y2 - y;

        if (null != textControl) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(50, (int)(scale * (float) textControlHeight) + 10);
            lp.leftMargin = (int)(scale * (float) textControlPosition.x);
            lp.topMargin = (int)(scale * (float) textControlPosition.y);
            lp.gravity = Gravity.TOP | Gravity.LEFT;

            textControl.setLayoutParams(lp);
        }
    }

    /**
     * Adds the given editor with the layout from the last reported rectangle and keeps it, so
     * later rectangle reports move it. Before any report, at scale 1, both margins are -1 and the
     * height is 10 (0 * 1 + 10). Needs textControlPosition, which only createNativeCallback sets.
     */
    public void setDummybTextControl(EditText c) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(50, (int)(scale * (float) textControlHeight) + 10);
        lp.leftMargin = (int)(scale * (float) textControlPosition.x);
        lp.topMargin = (int)(scale * (float) textControlPosition.y);
        lp.gravity = Gravity.TOP | Gravity.LEFT;

        addView(c, lp);
        textControl = c;
    }

    public PepperObjectView(Context context) {
        super(context);
    }

    /**
     * Factory the engine calls for each new plugin: it counts the instance, sets defaults, chooses
     * a camera and attaches to PuffinPage.activePage. Without an active page, page, listener and
     * bus stay null and the view joins no registry.
     */
    public static PepperObjectView createNativeCallback() {
        PepperObjectView view = new PepperObjectView(LemonUtilities.context);
        instanceCount++;
        view.scale = 1.0f;

        new Paint();
        new Matrix();

        view.cameraPreview = null;

        view.handler = new Handler();
        view.textControl = null;
        view.resumeCameraPending = false;
        view.audioMicName = "";
        view.videoCameraName = "";
        view.page = null;

        view.cameraPermissionAsked = true;
        view.audioMicPermissionAsked = true;
        view.cameraPausedByInactive = false;

        new Rect();
        new Rect();

        view.textControlPosition = new Point(-1, -1);

        // Prefer the front-facing camera, fall back to the first one
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

        // A camera whose info lookup throws is skipped rather than ending the search.
        int cam_num = view.getNumberOfCameras();
        for (int i = 0; i < cam_num; i++) {
            try {
                // Check if front facing camera is available
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                    break;
                }
            }
            catch (Exception e) {
            }

        }

        // Reached only when no front camera was found and no earlier choice exists.
        if (-1 == cameraId) {
            cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        }

        if (null == view.page) {
            PuffinPage activePage = PuffinPage.activePage;
            view.page = activePage;
            if (null != activePage) {
                view.listener = activePage.delegate;
                view.scheduleViewRefresh();

                view.bus = SubscriberRegistry.forSubscriber(view.page.activity);
                view.bus.register(view);
            }
        }
        return view;
    }

    @CalledByNative
    private void prepareExtVideoUIBitmap() {
        //Create a new image bitmap and attach a brand new canvas to it
        if (null == extVideoUIBitmap) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View layout = inflater.inflate(R.layout.external_video_icon_view, null);
            int widthSpec = MeasureSpec.makeMeasureSpec(224, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(160, MeasureSpec.EXACTLY);
            layout.measure(widthSpec, heightSpec);
            layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());

            extVideoUIBitmap = Bitmap.createBitmap(layout.getMeasuredWidth(), layout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas render = new Canvas(extVideoUIBitmap);
            layout.draw(render);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int t = event.getAction();

        return super.onTouchEvent(event);
    }

    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    /**
     * Choosing the current id does nothing. With a live preview the camera is turned off and
     * resumeCameraPending marks it for restart in stopVideoCamera under the new id; without a
     * preview only the id changes.
     */
    public void setVideoCameraId(int id) {
        if (cameraId == id) {
            return;
        }

        cameraId = id;
        if (null != cameraPreview) {
            resumeCameraPending = true;
            setVideoCameraEnabled(false);
        }
    }

    public long getNativeClass() {
        return mNativeClass;
    }

    @Override
    public long getObjectId() {
        return goi();
    }

    /**
     * Asks the page to refresh half a second later through a PageRunnable on this view's handler;
     * without a page nothing is posted.
     */
    public final void scheduleViewRefresh() {
        PuffinPage page = this.page;
        if (page == null) {
            return;
        }
        handler.postDelayed(new PageRunnable(page, 0), 500L);
    }

    private void needUpdateNativeCallback() {
        invalidate();
    }

    /**
     * Announces the stop on the registry, drops the preview and tells the listener the camera
     * closed. The preview is cleared before any pending restart, so setVideoCameraEnabled(true)
     * starts from no preview.
     */
    public final void stopVideoCamera() {
        bus.post(new MultiTypeHelper(14));
        cameraPreview = null;

        if (null != listener) {
            listener.notifyPageClosed(page, "camera");
        }

        if (resumeCameraPending) {
            resumeCameraPending = false;
            setVideoCameraEnabled(true);
        }
    }

    @CalledByNative
    private void didSetInActive(boolean active) {
        if (active) {
            if (cameraPausedByInactive) {
                setVideoCameraEnabled(true);
                cameraPausedByInactive = false;
            }
        } else if (null != cameraPreview) {
            setVideoCameraEnabled(false);
            cameraPausedByInactive = true;
        }
    }

    @CalledByNative
    private void setVideoCameraEnabled(boolean enabled) {
        // camera is unavailable
        if (LemonUtilities.isAcademy() || (0 == getNumberOfCameras())) {
            return;
        }

        if (!LemonUtilities.isTV() && !LemonUtilities.isAcademy() && enabled && cameraPermissionAsked) {
            PermissionHelper.requestPermissions(page.activity,
                               new String[]{Manifest.permission.CAMERA}, new FlexibleDispatcher(this, 7));
        } else {
            cameraPermissionAsked = true;

            if (null != cameraPreview) {
                cameraPreview.releaseCamera();                // release the camera immediately
                // The callback is removed before surfaceHolder is cleared, since the holder is
                // needed to remove it; likewise the surface view leaves its host before its
                // reference is dropped.
                cameraPreview.surfaceHolder.removeCallback(cameraPreview);
                cameraPreview.surfaceHolder = null;
                cameraPreview.host.removeView(cameraPreview.surfaceView);
                cameraPreview.surfaceView = null;
            }
        }
    }

    @CalledByNative
    private void setAudioMicEnabled(boolean enabled) {
        if (!LemonUtilities.isTV()  && enabled && audioMicPermissionAsked) {
            PermissionHelper.requestPermissions(page.activity,
                               new String[]{Manifest.permission.RECORD_AUDIO}, new CallbackDispatcher(this, 15));
        } else {
            audioMicPermissionAsked = true;

            if (null != listener) {
                listener.notifyPageClosed(page, "audioMic");
            }
        }
    }

    /**
     * Outside desktop builds, requests one orientation when the content is wider than tall and the
     * other otherwise, e.g. 1280 x 720 picks the first and a square picks the second. Reads
     * PuffinPage.activePage, not this view's page.
     */
    private void willEnterFullscreenNativeCallback() {
        if (!LemonUtilities.isDesktop()) {
            PuffinPage.activePage.activity.setRequestedOrientation(contentWidth > contentHeight ? 6 : 7);
        }
    }

    private void didSetErrorNativeCallback(int e) {
        Bitmap errImg = BitmapFactory.decodeResource(getResources(), R.drawable.flashplayer);
        invalidate();
    }

    /**
     * GONE rather than INVISIBLE, so the hidden view takes no layout space; the page then redraws.
     */
    private void didSetVisibleNativeCallback(boolean visible) {
        if (visible) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        scheduleViewRefresh();

    }

    @Subscribe
    public void onEvent(SwitchCameraEvent event) {
        setVideoCameraId((cameraId + 1) % getNumberOfCameras());
    }

    @Subscribe
    public void onEvent(ToggleCameraPreviewEvent event) {
        if ((null != cameraPreview) && (null != cameraPreview.camera)) {
            cameraPreview.active = !cameraPreview.active;
        }
    }

    @Subscribe
    public void onEvent(PepperViewEvent event) {
        throw null;
    }

    private void showKeyboardNativeCallback(int kl) {
    }

    private void showFileChooserNativeCallback(boolean multipleFile, String mimeTypes) {
        String[] mimeTypesStrings = mimeTypes.split(",");
        String mimeString = "";

        for (int i = 0; i < mimeTypesStrings.length; i++) {

            int index = mimeTypesStrings[i].indexOf(".");
            String postfix = mimeTypesStrings[i].substring(index + 1).toLowerCase();
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(postfix);
            if (null != mime) {
                String mimeSpec = mime.substring(0, mime.indexOf("/"));

                // The repeat check is a substring test on the string joined so far.
                if (!mimeString.contains(mimeSpec)) {
                    if (null != mimeSpec) {
                        if (mimeString.length() != 0) {
                            mimeString += ",";
                        }

                        mimeString += mimeSpec + "/*";
                    }
                }
            }
        }

        // Records this view on the page before the delegate builds the chooser dialog; without a
        // delegate no dialog is shown. Requires page.
        page.pepperView = this;

        TvBrowserController delegate = page.delegate;

        if (null != delegate) {
            page.showDialog(delegate.createPageDialog(page, multipleFile, mimeString, false));
        }
    }

    private native void uf(boolean multipleFile, String mimeTypes);

    public final void invokeUf(String s, boolean multipleFile) {
        // The arguments reach uf in the opposite order from this method's parameters.
        uf(multipleFile, s);
    }

    @CalledByNative
    private void onVisibleBigFlashNativeCallback() {
        // Posts on the registry of the active page's activity, not through this view's bus.
        SubscriberRegistry.forSubscriber(PuffinPage.activePage.activity).post(new MultiTypeHelper(18));
    }

    private void onFileStreamUpdateProgressNativeCallback(int v) {
        page.onFileStreamAckSendDataNativeCallback(v);
    }

    private native void ufs(boolean multipleFile, String filePath, InputStream is, long length);

    public final void invokeUfs(boolean multipleFile, String filePath, InputStream is, long length) {
        ufs(multipleFile, filePath, is, length);
    }

    public final void invokeAu() {
        au();
    }

    /** The page's file chooser closed without a choice: the plugin's upload is aborted. */
    public final void onFileChooserCancelled() {
        au();
    }

    /** The browser state changed: the page redraws the plugin view. */
    public final void updatePluginState() {
        scheduleViewRefresh();
    }

    public final void invokeSais() {
        sais();
    }

    public final void invokeUvcf(byte[] frame, int width, int height, int rotation, boolean mirror) {
        uvcf(frame, width, height, rotation, mirror);
    }

    private void onFileStreamCompleteNativeCallback(boolean isAbort) {
        // Posts to this view's handler, so the follow-up runs on the thread that created the view
        // instead of the calling one.
        handler.post(new BooleanCallbackRunnable(this, isAbort, 1));
    }

    private void setContentFormatNativeCallback(int width, int height, boolean b1, boolean b2) {
        contentWidth = width;
        contentHeight = height;
    }

    private native void siv(boolean b);

    private native void sb(boolean b);

    private native boolean isiv();

    private native void orcr(boolean b);

    private native void au();

    private native boolean clc(int x, int y);

    private native long goi();

    private native void sais();

    private native void uvcf(byte[] frame, int width, int height, int rotation, boolean mirror);

    @CalledByNative
    private Bitmap getExtVideoUIBitmap() {
        return extVideoUIBitmap;
    }

    /**
     * On enabling with a device name different from the last one, stores the name and reports it
     * with " _" appended under "flash_mic" when a BrowserClient exists; e.g. "Mic" is stored as
     * "Mic" and sent as "Mic _". Repeating the same name or disabling sends nothing.
     */
    private void onPepperSetAudioMicEnabledNativeCallback(boolean enabled, String devname) {
        if (enabled) {
            if (false == audioMicName.equals(devname)) {
                audioMicName = devname;
                devname = Intrinsics.stringPlus(devname, " _");
                BrowserClient client = BrowserClient.sInstance;
                if (client != null) {
                    client.wsl("flash_mic", devname);
                }
            }
        }
    }

    /**
     * Same reporting as the microphone, under "flash_camera", and skipped entirely in the academy
     * build.
     */
    private void onPepperSetVideoCameraEnabledNativeCallback(boolean enabled, String devname) {
        if (LemonUtilities.isAcademy()) {
            return;
        }

        if (enabled) {
            if (false == videoCameraName.equals(devname)) {
                videoCameraName = devname;
                devname = Intrinsics.stringPlus(devname, " _");
                BrowserClient client = BrowserClient.sInstance;
                if (client != null) {
                    client.wsl("flash_camera", devname);
                }
            }
        }
    }
}
