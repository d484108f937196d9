package unnamed;

import android.hardware.Camera;

import com.fenvoro.lemonade.PepperObjectView;

/**
 * Hands each camera frame to the plugin view's engine object with its size, rotation and whether
 * it is mirrored (front camera), then gives the buffer back to the camera. A frame arriving
 * cancels the pending restart of the preview (CameraPreview.retryTask).
 */
public final class PreviewBufferCallback implements Camera.PreviewCallback {
    public final CameraPreview preview;
    public final PepperObjectView host;

    public PreviewBufferCallback(CameraPreview preview, PepperObjectView host) {
        this.preview = preview;
        this.host = host;
    }

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        CameraPreview preview = this.preview;
        preview.handler.removeCallbacks(preview.retryTask);
        preview.retryCount = 0;
        if (data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(preview.cameraId, info);
        int rotation = CameraPreview.calculateDisplayOrientation(preview);
        boolean mirror = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        host.invokeUvcf(data, size.width, size.height, rotation, mirror);
        camera.addCallbackBuffer(data);
    }
}
