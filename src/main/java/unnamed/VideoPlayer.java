package unnamed;

import android.view.Surface;

import com.fenvoro.lemonade.PuffinMediaPlayerControlView;

/**
 * A player that a fullscreen controller or a control view can drive: play state, surface,
 * volume, seeking and the control view it reports to.
 */
public interface VideoPlayer {
    boolean hasOwnSurface();

    void onResume();

    void onPause();

    boolean isMediaPlaying();

    void setSurface(Surface surface);

    void release();

    void seekToPosition(int progress);

    int getVideoWidth();

    int getVideoHeight();

    boolean isFullscreen();

    void setVolume(float volume);

    void setControlView(PuffinMediaPlayerControlView view);

    void setMute(boolean mute);

    boolean isMuted();

    float getVolume();
}
