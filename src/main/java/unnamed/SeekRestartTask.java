package unnamed;

import com.fenvoro.lemonade.NativePlayerView;

/**
 * Restarts a live stream of a NativePlayerView at a position (milliseconds): the converter is
 * stopped, a new request is built from the view's base URL for that position, and the view
 * prepares a new player that counts from the position on. Kind 1 is the only kind.
 */
public final class SeekRestartTask implements Runnable {
    public final NativePlayerView view;
    public final int position;
    public final int kind;

    public SeekRestartTask(NativePlayerView view, int position, int kind) {
        this.view = view;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void run() {
        NativePlayerView view = this.view;
        // The surface may have gone since the task was posted; then there is nothing to restart.
        if (view.surfaceHolder == null || view.state == 1 || view.state == 6) {
            return;
        }
        view.state = 8;
        view.updateControls(false);
        NativePlayerView.stopLiveStreamConverter(view);
        String seekUrl = NativePlayerView.buildRequestToSeekStream(view, view.baseUrl, position);
        view.url = NativePlayerView.buildRequestToLiveStream(view, seekUrl);
        if (view.mediaPlayer != null) {
            view.mediaPlayer.release();
        }
        view.prepared = false;
        view.seekOffset = position;
        view.prepare();
    }
}
