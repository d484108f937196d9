package unnamed;

import com.fenvoro.lemonade.PuffinMediaPlayerControlView;

/**
 * Controls of a player whose playback runs in the engine: the Java side forwards play, pause,
 * seek, volume and mute, and binds the control view that shows the state.
 */
public interface MediaPlayerDelegate {
    void onBindMediaPlayerControlView(PuffinMediaPlayerControlView control);

    void onResume();

    void onPause();

    void setVolume(float volume);

    float getVolume();

    void seekTo(int position);

    boolean isDummy();

    boolean onGetMute();

    void setMute(boolean mute);

    void play();

    void pause();

    boolean isPlaying();
}
