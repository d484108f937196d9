/*
 * Implements the media player interfaces by forwarding play, pause, seek, mute, volume and size
 * requests to native methods and caching the state that native code reports back through the
 * @CalledByNative callbacks. Native code creates instances through createNativeCallback and calls
 * willDeleteNativeCallback before releasing them. A bound control view is refreshed whenever the
 * mute or play state changes, and it receives duration and current time in milliseconds. While
 * BrowserClient.sInstance.playbackSuspended is set, play-state reports from native code are not
 * accepted as they stand. Fullscreen status comes from a static holder shared by all instances.
 */
package com.fenvoro.lemonade;

import android.view.Surface;

import org.chromium.base.annotations.CalledByNative;

import unnamed.FullscreenVideoHolder;
import unnamed.MediaPlayerDelegate;
import unnamed.VideoFullscreenManager;

/**
 * Media player whose playback runs in native code; this class forwards
 * control calls and keeps the state reported by native code.
 */
public class DummyMediaPlayer implements VideoFullscreenManager.Listener, MediaPlayerDelegate, unnamed.PuffinMediaPlayer {
    private static final String LOGTAG = DummyMediaPlayer.class.getCanonicalName();

    private PuffinMediaPlayerControlView controlView = null;
    /**
     * Set by setPlaying and by didSetPlayStateNativeCallback; play() and pause() leave it
     * unchanged.
     */
    private boolean playing = false;
    private boolean mute;
    /**
     * Cached for getVolume, default 1.0; setting it does not change the mute flag.
     */
    private float volume = 1.0f;
  	private int videoWidth;
  	private int videoHeight;
  	/**
  	 * Milliseconds, converted from the seconds that native code reports.
  	 */
  	private int duration;
  	private int currentTime;
    /**
     * The Java code here only resets it to zero, in willDeleteNativeCallback.
     */
    private int mNativeClass;

    /**
     * Static, so every instance reads the same holder; isFullscreen is true whenever it is
     * non-null.
     */
    private static FullscreenVideoHolder fullscreenHolder;

    DummyMediaPlayer() {
        new StringBuilder("DummyMediaPlayer willDeleteNativeCallback this=").append(this);
    }

    private void updateControlPlayState() {
        if (controlView != null) {
            // The icon is inverted: it shows "play" while paused and the other state while
            // playing.
            controlView.setPlayIcon(!playing);
        }
    }

    private void updateControlMute() {
        if (controlView != null) {
            controlView.setMuteIcon(mute);
        }
    }

    // Below are Java functions for UI callbacks.

    @Override
    public final void onBindMediaPlayerControlView (PuffinMediaPlayerControlView control) {
        new StringBuilder("DummyMediaPlayer onBindMediaPlayerControlView this=").append(this);
        controlView = control;
        // Binding refreshes only the mute icon; the play icon waits for the next play-state
        // change.
        updateControlMute();
    }

    @Override
    public final void setControlView(PuffinMediaPlayerControlView control) {
        onBindMediaPlayerControlView(control);
    }

    @Override
    public final boolean isMuted() {
        return onGetMute();
    }

    @Override
    public final void onResume () {
        // setPlaying both stores the flag and sends it through ps before the icon is redrawn.
        setPlaying(true);
        updateControlPlayState();
    }

    @Override
    public final void onPause () {
        setPlaying(false);
        updateControlPlayState();
    }

    @Override
    public final void setSurface(Surface surface) {
    }

    @Override
    public final void setVolume(float volume) {
        this.volume = volume;
        vl(volume);
        // The mute flag is untouched here, so this only redraws the current mute icon.
        updateControlMute();
    }

    @Override
    public final void seekTo(int position) {
        st(position);
    }

    @Override
    public final int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public final int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public final boolean isDummy() {
        return true;
    }

    @Override
    public final boolean onGetMute() {
        new StringBuilder("DummyMediaPlayer onGetMute mute=").append(mute);
        return mute;
    }

    @Override
    public final void setMute(boolean mute) {
        // The flag is stored before the native call so the icon drawn next matches the request.
        this.mute = mute;
        mt(mute);
        updateControlMute();
    }

    @Override
    public final void play() {
        // The playing flag is not set here; it changes only when native code reports it.
        df();
    }

    @Override
    public final boolean isPlaying() {
        return playing;
    }

    @Override
    public final void setVideoSize(int width, int height) {
        // Scale is fixed at 1.0.
        sc2(width, height, 1.0f);
    }

    @Override
    public final void clearSurface() {
    }

    @Override
    public final void pause() {
        sc();
    }

    @Override
    public final float getVolume() {
        return volume;
    }

    // Below are JNI functions for UI.
    private native void df();
    private native void st(int position);
    private native void mt(boolean mute);
    private native void vl(float volume);
    private native void sc();
    private native void fs(boolean fullscreen);
    private native void ps(boolean playing);

    // Below are Java functions called from native code.
    @CalledByNative
    private static DummyMediaPlayer createNativeCallback() {
        DummyMediaPlayer player = new DummyMediaPlayer();
        return player;
    }

    @CalledByNative
    private void willDeleteNativeCallback () {
        new StringBuilder("DummyMediaPlayer willDeleteNativeCallback this=").append(this);
        mNativeClass = 0;
    }

    @CalledByNative
    private void didSetVideoSizeNativeCallback(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    @CalledByNative
    private void didSetDurationNativeCallback(float duration) {
        new StringBuilder("DummyMediaPlayer didSetDurationNativeCallback this=").append(this).append(" duration=")
                .append(duration);
        // Seconds become milliseconds with truncation, e.g. 12.3456 s gives 12345 ms.
        this.duration = (int) (duration * 1000);
        if (controlView != null) {
            controlView.setDuration(this.duration);
        }
    }

    @CalledByNative
    private void bindControlViewNativeCallback(final PuffinMediaPlayerControlView control) {
        new StringBuilder("DummyMediaPlayer bindControlViewNativeCallback this=").append(this).append(" control=")
                .append(control);
        // A null control is ignored; controlView itself is set only through
        // onBindMediaPlayerControlView.
        if (control != null) {
            control.bindMediaPlayerNativeCallback(this);
        }
    }

    @CalledByNative
    private void didSetCurrentTimeNativeCallback(float time) {
        currentTime = (int) (time * 1000);
        if (controlView != null) {
            controlView.setCurrentTime(currentTime);
        }
    }

    @CalledByNative
    private void didEnterFullscreenNativeCallback() {
    }

    @CalledByNative
    private void didSetPlayStateNativeCallback(boolean playing) {
        // While suspended, a "playing" report is overridden: false is stored and sent back through
        // ps, with no icon refresh. A "not playing" report is dropped, leaving the cached flag as
        // it was.
        if (BrowserClient.sInstance.playbackSuspended) {
            if (playing) {
                setPlaying(false);
            }
        } else {
            this.playing = playing;
            updateControlPlayState();
        }
    }

    private void setPlaying(boolean playing) {
        this.playing = playing;
        ps(playing);
    }

    private native void ct(float time);
    private native void sc2(int width, int height, float scale);
    private native void dr(float scale);

    @Override
    public final boolean isFullscreen() {
        return fullscreenHolder != null;
    }
}
