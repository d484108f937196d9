package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.lemonade.PepperObjectView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Runs a camera preview behind a 1x1 surface view attached to the page.
 */
public final class CameraPreview implements SurfaceHolder.Callback {
    /**
     * The preview size nearest to 640x480 is chosen, so the sizes actually used can be larger than
     * these.
     */
    private static final int MAX_PREVIEW_WIDTH = 640;
    private static final int MAX_PREVIEW_HEIGHT = 480;

    public final Handler handler;
    public final PepperObjectView view;
    public final PepperObjectView host;
    public final UiTaskRunner retryTask;

    public Camera camera;
    public int cameraId;
    public int bufferSize;
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public boolean previewing;
    public int retryCount;
    public int lastRotation;
    public int lastOrientation;
    public boolean active;

    /**
     * Only the cameraId argument is stored; the camera-info loop below leaves it unchanged.
     */
    public CameraPreview(PepperObjectView view, PepperObjectView host, int cameraId) {
        this.handler = new Handler();
        this.view = view;
        this.host = host;
        this.camera = null;
        this.cameraId = 0;
        this.bufferSize = 0;
        this.surfaceView = null;
        this.surfaceHolder = null;
        this.previewing = false;
        this.retryTask = new UiTaskRunner(this, 7);
        this.retryCount = 0;
        // -1 matches no real rotation or orientation, so the first orientation call always records
        // both.
        lastRotation = -1;
        lastOrientation = -1;
        active = false;
        int lookFor = PepperObjectView.cameraId;
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int id = 0; id < numberOfCameras; id++) {
            try {
                Camera.getCameraInfo(id, cameraInfo);
                int lookFor1 = PepperObjectView.cameraId;
            } catch (Exception ignored) {
            }
        }
        this.cameraId = cameraId;
        ViewGroup rootView = this.view.page.pageContainer;
        this.surfaceView = new SurfaceView(this.host.getContext());
        SurfaceHolder holder = this.surfaceView.getHolder();
        this.surfaceHolder = holder;
        // The surface callbacks drive the camera: creation opens it and destruction releases it.
        holder.addCallback(this);
        // Only older platform versions need this; later ones set it automatically.
        this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.surfaceView.setVisibility(View.GONE);
        this.surfaceView.setAlpha(1.0f);
        // A 1x1 view at the top-left corner. It exists only to give the camera a surface, not to
        // show the preview.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(1, 1);
        params.leftMargin = 0;
        params.topMargin = 0;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        rootView.addView(this.surfaceView, params);
        this.surfaceView.setVisibility(View.VISIBLE);
    }

    public static int calculateDisplayOrientation(CameraPreview preview) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(preview.cameraId, cameraInfo);
        int rotation = ((WindowManager) preview.host.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        // Front-facing cameras add the display rotation, back-facing ones subtract it. Front,
        // orientation 270, display 90: (270+90)%360 = 0. Back, orientation 90, display 0:
        // (90-0+360)%360 = 90.
        int result = cameraInfo.facing == 1 ? (cameraInfo.orientation + degrees) % 360 : ((cameraInfo.orientation - degrees) + 360) % 360;
        if (preview.lastRotation != rotation || preview.lastOrientation != cameraInfo.orientation) {
            int lookFor = PepperObjectView.cameraId;
            int i = cameraInfo.orientation;
            preview.lastRotation = rotation;
            preview.lastOrientation = i;
        }
        return result;
    }

    public final void openCamera() {
        int lookFor = PepperObjectView.cameraId;
        // Opening is idempotent. Every early return here leaves the method, so the host is
        // notified only after a successful open.
        synchronized (this) {
            if (this.camera != null) {
                return;
            }
            PackageManager pm = this.host.getContext().getPackageManager();
            if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA) && !pm.hasSystemFeature("android.hardware.camera.front")) {
                return;
            }
            try {
                this.camera = Camera.open(this.cameraId);
            } catch (Exception err) {
                int lookFor1 = PepperObjectView.cameraId;
                String errMsg = err.getMessage();
                return;
            }
            if (this.camera == null) {
                return;
            }
            Camera.Parameters cameraParams = this.camera.getParameters();
            int previewFormat = cameraParams.getPreviewFormat();
            for (Integer num : cameraParams.getSupportedPreviewFormats()) {
                int lookFor2 = PepperObjectView.cameraId;
            }
            int lookFor3 = PepperObjectView.cameraId;
            Camera.Size videoPreviewSize = cameraParams.getPreferredPreviewSizeForVideo();
            int width = MAX_PREVIEW_WIDTH;
            int height = MAX_PREVIEW_HEIGHT;
            int bestMatch = -1;
            // Pick the supported preview size closest to 640x480.
            for (Camera.Size previewSize : cameraParams.getSupportedPreviewSizes()) {
                int lookFor4 = PepperObjectView.cameraId;
                int score = Math.abs(previewSize.width - MAX_PREVIEW_WIDTH) + Math.abs(previewSize.height - MAX_PREVIEW_HEIGHT);
                // Strict < keeps the first size on a tie. 720x480 scores 80+0 = 80 and 640x360
                // scores 0+120 = 120, so 720x480 wins.
                if (bestMatch == -1 || score < bestMatch) {
                    bestMatch = score;
                    width = previewSize.width;
                    height = previewSize.height;
                }
            }
            int lookFor5 = PepperObjectView.cameraId;
            for (int[] range : cameraParams.getSupportedPreviewFpsRange()) {
                int lookFor6 = PepperObjectView.cameraId;
                int first = range[0];
                int second = range[1];
            }
            int lookFor7 = PepperObjectView.cameraId;
            int desiredFormat = 842094169;
            cameraParams.setPreviewFormat(desiredFormat);
            cameraParams.setPreviewSize(width, height);
            this.camera.setParameters(cameraParams);
            this.camera.getParameters().getPreviewFormat();
            this.camera.setErrorCallback(new CameraErrorCallback(this));
            // Buffer size of a frame with 16-aligned luma and chroma strides.
            int previewWidth = (width + 15) & ~15;
            int previewHeight = height;
            int frameSize = previewWidth * previewHeight;
            int chromaWidth = (width / 2) + 15;
            int chromaWidth2 = chromaWidth & ~15;
            int chromaSize = chromaWidth2 * previewHeight / 2 * 2;
            this.bufferSize = frameSize + chromaSize;
            // With a buffered callback, frames are dropped while no buffer is queued. Three
            // buffers let the camera fill one while others are handled.
            this.camera.addCallbackBuffer(new byte[this.bufferSize]);
            this.camera.addCallbackBuffer(new byte[this.bufferSize]);
            this.camera.addCallbackBuffer(new byte[this.bufferSize]);
            this.camera.setPreviewCallbackWithBuffer(new PreviewBufferCallback(this, this.host));
        }
        this.host.cameraPreview = this;
        TvBrowserController listener = this.host.listener;
        if (listener != null) {
            listener.notifyPageOpened(this.host.page, "camera");
        }
        this.host.bus.post(new MultiTypeHelper(14));
        ArrayList arrayList = LemonUtilities.proxySettingsCache;
    }

    public final void releaseCamera() {
        int lookFor = PepperObjectView.cameraId;
        // The preview is stopped before release. Any pending retry task is removed so it cannot
        // run against a released camera.
        synchronized (this) {
            if (this.camera == null) {
                return;
            }
            if (this.camera != null && this.previewing) {
                this.camera.stopPreview();
                this.previewing = false;
            }
            this.camera.release();
            this.camera = null;
            this.retryCount = 0;
            this.active = false;
            this.handler.removeCallbacks(this.retryTask);
        }
        // This runs outside the lock, and only when a camera was actually open.
        this.host.stopVideoCamera();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        int lookFor = PepperObjectView.cameraId;
        releaseCamera();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        int lookFor = PepperObjectView.cameraId;
        openCamera();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        int lookFor = PepperObjectView.cameraId;
        // The preview must be restarted so that it uses the current holder after a size or format
        // change.
        if (this.camera != null) {
            if (this.camera != null && this.previewing) {
                this.camera.stopPreview();
                this.previewing = false;
            }
            if (this.camera != null && !this.previewing) {
                try {
                    this.camera.setPreviewDisplay(this.surfaceHolder);
                } catch (IOException err) {
                    int lookFor2 = PepperObjectView.cameraId;
                    String errMsg = err.getMessage();
                    // On failure the camera is released directly, without releaseCamera's host
                    // notification. previewing stays false.
                    this.camera.release();
                    this.camera = null;
                    return;
                }
                try {
                    this.camera.startPreview();
                } catch (Exception err2) {
                    int lookFor3 = PepperObjectView.cameraId;
                    String errMsg2 = err2.getMessage();
                    this.camera.release();
                    this.camera = null;
                    return;
                }
                // The retry task is scheduled 2000 ms after each successful start. releaseCamera
                // cancels it.
                this.handler.postDelayed(this.retryTask, 2000);
                this.previewing = true;
            }
        }
    }
}
