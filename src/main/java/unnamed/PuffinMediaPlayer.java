package unnamed;

import com.fenvoro.lemonade.PuffinMediaPlayerControlView;

/**
 * What a media control view asks of the player it is bound to. Both the Java-side player
 * (com.fenvoro.lemonade.PuffinMediaPlayer) and the engine-side one (DummyMediaPlayer) answer it.
 */
public interface PuffinMediaPlayer {
    void setControlView(PuffinMediaPlayerControlView view);

    boolean isPlaying();

    boolean isFullscreen();

    void onPause();

    void onResume();

    boolean isMuted();

    void setMute(boolean mute);

    void seekTo(int position);
}
