package unnamed;

import android.hardware.Camera;

/**
 * A camera error ends the preview: the camera is released and the plugin view told it stopped.
 */
public final class CameraErrorCallback implements Camera.ErrorCallback {
    public final CameraPreview preview;

    public CameraErrorCallback(CameraPreview preview) {
        this.preview = preview;
    }

    @Override
    public final void onError(int error, Camera camera) {
        preview.handler.post(preview::releaseCamera);
    }
}
