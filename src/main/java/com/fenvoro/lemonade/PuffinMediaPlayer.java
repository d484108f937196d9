/*
 * Bridges a native media element to an Android MediaPlayer: native code calls the
 * did*NativeCallback methods to set source, preload, play state, time, volume and fullscreen, and
 * this class passes durations, times, play state, sizes, error codes and bitmaps to its
 * short-named native methods. Preparation is lazy: prepareToPlay starts an asynchronous prepare
 * plus an animated spinner, and onPrepared then reads the player's capabilities, syncs the bound
 * control view and the static fullscreen controller shared by all instances, and starts playback
 * if a play was requested in the meantime. Metadata and preview frames are fetched on separate
 * threads and posted back to mHandler, which also drives the periodic position and spinner
 * updates. A player error leads to a delayed restart, a wait for the network to return, or an
 * error code passed to re.
 */
package com.fenvoro.lemonade;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.chromium.base.annotations.CalledByNative;

import unnamed.EventPoster;
import unnamed.FullscreenMediaController;
import unnamed.MediaPrepareEvent;
import unnamed.PlaybackTracker;
import com.fenvoro.puffinTV.R;
import unnamed.VideoPlayer;

/**
 * Registers itself as the buffering, completion, error, prepared and seek-complete listener in
 * resetPlayer, so each of those events for the current MediaPlayer arrives on this object.
 */
public class PuffinMediaPlayer implements
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        VideoPlayer,
        unnamed.PuffinMediaPlayer {

    /**
     * Reposts itself every 1000 ms while mPrepared holds, pushing the position in milliseconds
     * through updateCurrentTime. It stops on its own once mPrepared is false, and
     * cancelPositionUpdates removes any pending run.
     */
    private class PositionRunnable implements Runnable {

        @Override
        public void run() {
            if (mPrepared) {
                updateCurrentTime(mPlayer.getCurrentPosition());
                mHandler.postDelayed(positionRunnable, 1000);
            }
        }
    }

    /**
     * Renders the hidden ProgressBar into an offscreen bitmap every 50 ms and passes that bitmap
     * to sp, so the spinner is drawn by native code rather than shown as a view.
     */
    private class SpinnerRunnable implements Runnable {
        private int rotation = 0;

        @Override
        public void run() {
            // Until bounds are set and the spinner view exists nothing is drawn, but the repost at
            // the end still happens, so drawing begins as soon as both are known.
            if (boundWidth != 0 && boundHeight != 0 && spinnerView != null) {
                // The bitmap takes the larger of bound and spinner size on each axis, so the
                // spinner always fits; for bounds 640x360 and a 32x32 spinner the bitmap is
                // 640x360.
                int width = boundWidth > spinnerView.getWidth() ?
                        boundWidth : spinnerView.getWidth();
                int height = boundHeight > spinnerView.getHeight() ?
                        boundHeight : spinnerView.getHeight();
                Bitmap temporaryBitmap = Bitmap.createBitmap(width, height,
                        Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(temporaryBitmap);
                // Rotation is about the bitmap centre and grows by 10 degrees per frame, so at one
                // frame per 50 ms a full turn takes 36 frames, about 1.8 seconds.
                c.rotate(rotation, width / 2, height / 2);
                // Shifts the origin so the spinner, drawn at its own size, lands centred; for
                // 640x360 and 32x32 the offset is (304, 164).
                c.translate((width - spinnerView.getWidth()) / 2,
                    (height - spinnerView.getHeight()) / 2);
                rotation += 10;
                spinnerView.draw(c);
                sp(temporaryBitmap);
            }
            // Reposts unconditionally; only removeSpinner removing the callback ends the loop.
            mHandler.postDelayed(spinnerRunnable, 50);
        }
    }

    /**
     * Preload values 1 to 3. Native code sends a zero-based index into getValues, so index 0
     * selects PRELOAD_NONE and index 2 selects PRELOAD_AUTO.
     */
    static final class PreloadMode {
        public static final int PRELOAD_NONE;
        public static final int PRELOAD_METADATA;
        public static final int PRELOAD_AUTO;
        private static final int[] PRELOAD_VALUES;
        static {
            PRELOAD_NONE = 1;
            PRELOAD_METADATA = 2;
            PRELOAD_AUTO = 3;
            PRELOAD_VALUES = new int[] { PRELOAD_NONE, PRELOAD_METADATA, PRELOAD_AUTO };
        }

        public static int[] getValues() {
            // Returns a copy so callers cannot change the shared table used for index lookups.
            return PRELOAD_VALUES.clone();
        }

        protected PreloadMode() {
        }
    }

    /**
     * Error codes are passed to re after subtracting one, so a prepare failure sends 0 and a
     * network failure sends 1.
     */
    static final class ErrorCode {
        public static final int ERROR_PREPARE;
        public static final int ERROR_NETWORK;
        public static final int ERROR_UNKNOWN;
        private static final int[] ERROR_VALUES;
        static {
            ERROR_PREPARE = 1;
            ERROR_NETWORK = 2;
            ERROR_UNKNOWN = 3;
            ERROR_VALUES = new int[] {
                ERROR_PREPARE,
                ERROR_NETWORK,
                ERROR_UNKNOWN
            };
        }

        protected ErrorCode() {
        }
    }

    private static final String LOGTAG =
        PuffinMediaPlayer.class.getCanonicalName();

    /**
     * Static and shared by every instance; methods that update it first check that its getPlayer()
     * is this instance, so a background player does not drive the fullscreen controls.
     */
    private static FullscreenMediaController fullscreenController;

    public MediaPlayer mPlayer;
    /**
     * A Handler built without a Looper binds to the constructing thread, so every runnable posted
     * here, including the results handed back from the worker threads, runs on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Becomes 0 in willDeleteNativeCallback; onPrepared and the pending network retries check it
     * and stop working for a deleted native object.
     */
    private int mNativeClass;
    private PositionRunnable positionRunnable;
    private SpinnerRunnable spinnerRunnable;

    /**
     * Indicate whether the media is ready to play
     */
    private boolean mPrepared;
    /**
     * Indicate whether the media is playing
     */
    private boolean mPlay;
    /**
     * Indicate whether the media has reached the end and playback completed
     */
    private boolean mOnCompletion = false;
    /**
     * Indicate the preload attribute of the media
     * PreloadMode.PRELOAD_AUTO: the media should be loaded as soon as the page loads
     * PreloadMode.PRELOAD_METADATA: only metadata of the media should be loaded
     * PreloadMode.PRELOAD_NONE: the media should not be preloaded
     */
    private int mPreload;

    /**
     * The url of the media
     */
    private String mUrl = null;
    /**
     * The specified headers used to make the HTTP request when fetching the media
     */
    private Map<String, String> mHeaders = null;
    /**
     * The url of the poster image that is shown before the user starts interacting with the media
     */
    private String posterUrl = null;

    private boolean mMute;
    private float mVolume;

    private boolean mCanPause;
    private boolean mCanSeekBackward;
    private boolean mCanSeekForward;

    private PuffinMediaPlayerControlView controlView = null;
    private PuffinPage activePage = null;
    private ProgressBar spinnerView = null;
    private Bitmap previewBitmap = null;
    /**
     * Set in the didEnterFullscreenNativeCallback and didExitFullscreenNativeCallback functions.
     */
    private boolean fullscreen = false;
    /**
     * Set by the first prepareToPlay and never cleared, so once a prepare was asked for, a later
     * source change prepares at once whatever the preload mode.
     */
    private boolean mPrepareRequested = false;
    /**
     * Records a play request made before preparation finished; onPrepared reads it and starts
     * playback.
     */
    private boolean mPlayWhenPrepared = false;
    /**
     * The width of the media player when visible. This will be set when displayed.
     */
    private int boundWidth = 0;
    /**
     * The height of the media player when visible. This will be set when displayed.
     */
    private int boundHeight = 0;
    /**
     * The time of playback start
     */
    private float startPositionSec;
    /**
     * A flag that preview has been rendered
     */
    private boolean previewFetched;

    /**
     * Runs on its own thread from requestPreviewNativeCallback and decodes one frame at the start
     * position to stand in for a poster image.
     */
    private Runnable previewRunnable = new Runnable() {
        @Override
        public void run() {
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            try {
                metaRetriever.setDataSource(mUrl, mHeaders);
                // getFrameAtTime takes microseconds while startPositionSec holds milliseconds,
                // hence the factor; a start of 12500 ms asks for the frame at 12,500,000 us.
                final Bitmap frame = metaRetriever.getFrameAtTime((long)(startPositionSec * 1000));
                // Runs on its own thread, so the frame is handed to the handler thread. It is
                // passed on only while no spinner is animating; otherwise removeSpinner passes
                // previewBitmap once the spinner stops.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Playback may have begun while the frame was decoding; updatePlayState
                        // then set previewFetched, and the stale frame is dropped.
                        if (previewFetched) {
                            return;
                        }
                        previewBitmap = frame;
                        if (previewBitmap != null && spinnerRunnable == null) {
                            sp(previewBitmap);
                        }
                    }
                });
            } catch (Exception e) {
                Log.d(LOGTAG, "MediaMetadataRetriever is not supported: " + e);
                // On any failure the preview is cleared and sp receives null, so no earlier frame
                // stays on screen.
                previewBitmap = null;
                sp(null);
            } finally {
                try {
                    metaRetriever.release();
                } catch (java.io.IOException e) {
                    Log.d(LOGTAG, "MediaMetadataRetriever release failed: " + e);
                }
            }
        }
    };

    /**
     * Runs on its own thread for PRELOAD_METADATA, reading duration and video size without
     * preparing the player.
     */
    private Runnable metadataRunnable = new Runnable() {
        @Override
        public void run() {
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            try {
                metaRetriever.setDataSource(mUrl, mHeaders);
                String extractedDuration =
                        metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                String extractedWidth =
                        metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String extractedHeight =
                        metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                Log.d(LOGTAG, "retrieveMediaMetadata done: duration=" + extractedDuration
                                  + " width=" + extractedWidth
                                  + " height=" + extractedHeight);
                if (extractedDuration != null) {
                    // The duration string is in milliseconds; setDuration converts it to seconds
                    // before passing it to dr.
                    setDuration(Integer.parseInt(extractedDuration));
                }
                if (extractedWidth != null && extractedHeight != null) {
                    // Only a complete size is passed on; if either dimension is absent vs is not
                    // called here.
                    vs(Integer.parseInt(extractedWidth),
                                            Integer.parseInt(extractedHeight));
                }
            } catch (Exception e) {
                Log.d(LOGTAG, "retrieveMediaMetadata failed: url=" + mUrl + " e=" + e);
                // As the situation falls back to preparing to play the media,
                // post the task to work with prepare
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        prepareToPlay();
                    }
                });
            } finally {
                try {
                    metaRetriever.release();
                } catch (java.io.IOException e) {
                    Log.d(LOGTAG, "MediaMetadataRetriever release failed: " + e);
                }
            }
        }
    };

    private native void re(int errorType);

    private native void dr(float duration);

    private native void ftas();

    private native void rps();

    private native void lt(float time);

    private native void ps(boolean playing);

    private native void ct(float time);

    private native void vl(float volume);

    private native void mt(boolean muted);

    private native void sp(Bitmap bp);

    private native void fn();

    private native void ls();

    private native boolean isiv();

    private native void fs(boolean fullscreen);

    private native void vs(int width, int height);

    private native void rt(float rate);

    private native void sk();

    /**
     * resetPlayer builds the MediaPlayer and registers the listeners; the rest sets unmuted full
     * volume and records the page that is active at creation.
     */
    PuffinMediaPlayer() {
        resetPlayer();
        mHandler = new Handler();
        mPlay = false;
        mMute = false;
        mVolume = 1.0f;
        activePage  = PuffinContentView.getInstance().getActivePage();
    }

    @Override
    public boolean hasOwnSurface() {
        return false;
    }

    /**
     * Stops the spinner loop and passes the preview bitmap to sp if one was fetched, or null
     * otherwise, then removes the spinner view from the container. Safe to call repeatedly since
     * each part checks for null first.
     */
    private void removeSpinner() {
        if (spinnerRunnable != null) {
            mHandler.removeCallbacks(spinnerRunnable);
            spinnerRunnable = null;
            // Ensure previewBitmap is set to hide other layers when fetching preview of a specified time
            if (previewBitmap != null) {
                sp(previewBitmap);
            } else {
                sp(null);
            }
        }
        if (spinnerView != null) {
            PuffinContentView.getContainerView().removeView(spinnerView);
            spinnerView = null;
        }
    }

    public int getDuration() {
        // Reports 0 after release instead of querying a discarded player.
        if (mPlayer == null) {
            return 0;
        } else {
            return mPlayer.getDuration();
        }
    }

    public boolean isPlaying() {
        Log.d(LOGTAG, "isPlaying(): mPlayer=" + mPlayer + " mPrepared=" + mPrepared);
        // MediaPlayer.isPlaying is only queried after preparation; before that the answer is
        // false.
        if (mPrepared == false) {
            return false;
        } else {
            return mPlayer.isPlaying();
        }
    }

    void pause() {
        // Pausing needs a prepared, playing player whose media allows pausing; otherwise the call
        // does nothing and ps is not called.
        if (mPrepared && mPlay && mCanPause) {
            mPlayer.pause();
            updatePlayState();
            ps(false);
        }
    }

    private void resume() {
        Log.d(LOGTAG, "resume(): mPrepared=" + mPrepared);
        // Before preparation a resume only records the wish and starts preparing; onPrepared
        // resumes again once ready.
        if (mPrepared == false) {
            mPlayWhenPrepared = true;
            prepareToPlay();
            return;
        }
        // Already playing, so starting again and reporting play state twice is avoided.
        if (mPlay) {
            return;
        }

        // Clearing completion lets later pause requests from native code take effect again.
        mOnCompletion = false;
        mPlayer.start();
        updatePlayState();
        ps(true);
    }

    // Implement the VideoPlayer interface
    @Override
    public void onResume() {
        resume();
    }

    @Override
    public void onPause() {
        pause();
    }

    @Override
    public boolean isMediaPlaying() {
        return isPlaying();
    }

    @Override
    public void setSurface(Surface surface) {
        if (mPlayer != null) {
            mPlayer.setSurface(surface);
        }
    }

    @Override
    public void release() {
        if (mPlayer != null) {
            // On MIBOX3 models a prepared player is stopped before release.
            if (LemonUtilities.isDeviceModel("MIBOX3") && mPrepared) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
        }

        // Runs even when mPlayer was null, so position updates and the spinner are cleared
        // whenever release is called.
        cancelPositionUpdates();
        removeSpinner();

        // The key matches the one in updatePlayState, so this clears the entry that instance set.
        PlaybackTracker.INSTANCE.setPlaying(false, "PuffinMediaPlayer." + this.hashCode());
    }

    @Override
    public void seekToPosition(int progress) {
        seekTo(progress);
    }

    @Override
    public int getVideoWidth() {
        return mPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mPlayer.getVideoHeight();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // seekTo starts the player before seeking; if playback was not meant to run, it is paused
        // again here once the seek lands.
        if (!mPlay && mCanPause) {
            mPlayer.pause();
        }
        updateCurrentTime(mPlayer.getCurrentPosition());
    }

    @Override
    public boolean isFullscreen() {
        // True while any fullscreen controller exists, even one bound to a different player, or
        // while native code has reported fullscreen.
        return fullscreenController != null || fullscreen;
    }

    private void updateCurrentTime(int currentTime) {
        if (controlView != null) {
            controlView.setCurrentTime(currentTime);
        }

        if (fullscreenController != null &&
            fullscreenController.getPlayer() == this) {
            fullscreenController.setCurrentTime(currentTime);
        }

        // Native code gets seconds while the views get milliseconds; 65400 ms becomes 65.4.
        ct(currentTime / 1000.0f);
    }

    private void cancelPositionUpdates() {
        if (positionRunnable != null) {
            mHandler.removeCallbacks(positionRunnable);
        }
    }

    /**
     * Syncs the playing state with the position updates, the control views and the native side.
     */
    private void updatePlayState() {
        // The real MediaPlayer state decides mPlay, so this must run after each start, pause,
        // completion or reset.
        if (mPlayer.isPlaying()) {
            if (positionRunnable == null) {
                positionRunnable = new PositionRunnable();
            }
            mHandler.removeCallbacks(positionRunnable);
            // The first position update comes 500 ms after playback starts, then every 1000 ms
            // from PositionRunnable.
            mHandler.postDelayed(positionRunnable, 500);
            mPlay = true;
            // The first time playback runs after a prepare, the preview is cleared and no longer
            // used; onPrepared resets previewFetched for the next source.
            if (!previewFetched) {
                previewFetched = true;
                sp(null);
                previewBitmap = null;
            }
        } else {
            mPlay = false;
            cancelPositionUpdates();
        }

        if( controlView != null ) {
            controlView.setPlayIcon(!mPlayer.isPlaying());
        }

        if (fullscreenController != null &&
            fullscreenController.getPlayer() == this) {
            fullscreenController.onPlayStateChanged();
        }
        PlaybackTracker.INSTANCE.setPlaying(mPlay, "PuffinMediaPlayer." + this.hashCode());
    }

    private void updateVolume() {
        if( mPlayer != null ) {
            // Muting sets both channels to 0 but keeps mVolume, so unmuting restores the previous
            // level.
            if (mMute) {
                mPlayer.setVolume(0, 0);
            } else {
                mPlayer.setVolume(mVolume, mVolume);
            }
        }

        if( controlView != null ) {
            controlView.setMuteIcon(mMute);
        }

        if (fullscreenController != null &&
            fullscreenController.getPlayer() == this ) {
            // Reads state through the controller's player, which the getPlayer check makes this
            // instance.
            if (fullscreenController.player.isMuted()) {
                fullscreenController.muteButton.setImageResource(R.drawable.icon_video_sound_off);
                fullscreenController.volumeBar.setProgress(0);
                return;
            }
            fullscreenController.muteButton.setImageResource(R.drawable.icon_video_sound_on);
            // The volume bar runs 0 to 100, so a volume of 0.75 shows as 75.
            fullscreenController.volumeBar.setProgress((int) (fullscreenController.player.getVolume() * 100.0f));
        }
    }

    public void seekTo(int progress) {
        int current = mPlayer.getCurrentPosition();
        // A seek to the current position is skipped, except a seek to 0, which always goes ahead
        // if backward seeking is allowed.
        if (current == progress && progress != 0) {
            return;
        }

        // Seeks the media forbids, read from the metadata in onPrepared, are silently ignored.
        if (!mCanSeekForward && progress > current) {
            return;
        }
        if (!mCanSeekBackward && progress < current) {
            return;
        }

        Log.d(LOGTAG, "SeekTo" + " progress=" + progress + " current=" + current);
        // The player is started before seeking; onSeekComplete pauses it again when mPlay is
        // false.
        mPlayer.start();
        mPlayer.seekTo(progress);
        sk();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (controlView != null) {
            // Integer maths multiplies first, so with a max of 1000 and 37 percent the secondary
            // progress is 370.
            controlView.seekBar.setSecondaryProgress(
                controlView.seekBar.getMax() * percent / 100);
        }

        if (fullscreenController != null &&
            fullscreenController.getPlayer() == this) {
            fullscreenController.setBufferPercent(percent);
        }

        // ls is called only when buffering reports 100 percent.
        if( percent == 100 ) {
            ls();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The flag makes didSetPlayStateNativeCallback ignore a pause at the end, and a later seek
        // or play clears it.
        mOnCompletion = true;
        fn();
        // Pushes the full duration as the current time so the views show the end position.
        updateCurrentTime(getDuration());
        updatePlayState();
    }

    private void resetPlayer() {
        // Releases any previous player first; in the constructor mPlayer is still null and release
        // only clears the spinner and position state.
        release();

        mPlayer = new MediaPlayer();
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnSeekCompleteListener(this);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d(LOGTAG, "PuffinMediaPlayer onError what=" +  what + " extra=" + extra + " url=" + mUrl);
        // Clearing preparing allows a later prepareToPlay to try again.
        preparing = false;

        // On MIBOX3, for the listed error codes, the player is rebuilt and the source set again
        // after 2000 ms with playback requested.
        if (LemonUtilities.isDeviceModel("MIBOX3") && (what == -2 || what == MediaPlayer.MEDIA_ERROR_UNKNOWN)) {
            mPlayer.stop();
            mPlayer.reset();
            resetPlayer();
            mPrepared = false;
            mPlayWhenPrepared = true;

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Rebuild the raw header string and set the source again
                    StringBuffer header = new StringBuffer();
                    if (mHeaders != null) {
                        for (Map.Entry<String, String> entry : mHeaders.entrySet()) {
                            // Entries are written as "Key: Value" lines joined by CRLF, the form
                            // didSetSourceNativeCallback splits on.
                            header.append(entry.getKey() + ": " + entry.getValue() + "\r\n");
                        }
                    }
                    String headers = header.toString();
                    // A Cookie entry already sits in mHeaders and is written into the header
                    // string, so the cookie argument can be empty.
                    didSetSourceNativeCallback(mUrl, headers, "");
                }
            }, 2000);
            // Returning true marks the error as handled, so MediaPlayer does not also call
            // onCompletion.
            return true;
        }

        // An I/O error on a prepared player resumes from the current position once the network is
        // back; any other error sends the prepare error code 0.
        if (extra == MediaPlayer.MEDIA_ERROR_IO && mPrepared == true)  {
            retryPrepareWhenOnline(0, mPlayer.getCurrentPosition());
        } else {
            re(ErrorCode.ERROR_PREPARE - 1);
        }
        removeSpinner();
        cancelPositionUpdates();
        return true;
    }

    /**
     * Polls connectivity every 3000 ms while no network is available. attempt starts at 0, so the
     * network error is sent when attempt reaches 61, after 61 waits, about 183 seconds.
     */
    private void retryPrepareWhenOnline(final int attempt, final float position) {
        try {
            ConnectivityManager cm = (ConnectivityManager) PuffinContentView.getInstance().getContext()
                                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isAvailable()) {
                if (attempt > 60) {
                    re(ErrorCode.ERROR_NETWORK - 1);
                    return;
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Stops polling once the native object is deleted.
                        if (mNativeClass == 0) {
                            return;
                        }
                        retryPrepareWhenOnline(attempt + 1, position);
                    }
                }, 3000);
                return;
            }

            // The network is back: a fresh player is prepared with playback requested, and
            // onPrepared seeks to the saved position in milliseconds.
            resetPlayer();
            mPrepared = false;
            mPlayWhenPrepared = true;
            startPositionSec = position;
            // On the new, idle player this sets mPlay false and cancels position updates before
            // preparing again.
            updatePlayState();
            prepareToPlay();
        } catch (Exception e) {
            re(ErrorCode.ERROR_NETWORK - 1);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d(LOGTAG, "onPrepared this=" + this + " mp=" + mp);
        Log.d(LOGTAG, "PuffinMediaPlayer onPrepared " + mPlayer.getVideoWidth() + "x" + mPlayer.getVideoHeight());
        // Nothing is done for a deleted native object.
        if( mNativeClass == 0 ) {
            return;
        }
        removeSpinner();

        // Some streams report their size only after preparing; the listener passes the first
        // nonzero size to vs and then unregisters itself.
        if (mPlayer.getVideoWidth() == 0 || mPlayer.getVideoHeight() == 0) {
            mPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    if (width != 0 && height != 0)  {
                        vs(width, height);
                        mPlayer.setOnVideoSizeChangedListener(null);
                    }
                }
            });
        }

        int duration = getDuration();
        mPrepared = true;
        preparing = false;
        // A new source may need a preview again, so the flag is reset until playback starts.
        previewFetched = false;
        vs(mPlayer.getVideoWidth(),
                                mPlayer.getVideoHeight());
        setDuration(duration);
        if (controlView != null) {
            controlView.setDuration(duration);
            controlView.fullscreenEnabled = true;
        }
        // Hand the fullscreen controller over from the old player to this one
        if (fullscreenController != null) {
            // The controller's previous player loses its surface and is released before the
            // controller points to this player.
            if (fullscreenController.player != null) {
                fullscreenController.player.setSurface((Surface) null);
                fullscreenController.player.release();
            }
            fullscreenController.player = this;
            if (!(fullscreenController.player.hasOwnSurface())) {
                fullscreenController.player.setSurface(fullscreenController.getVideoSurface());
            }
            fullscreenController.onPlayStateChanged();
            fullscreenController.onPlayerChanged();
            // Sync the video duration with fullscreen media player control
            fullscreenController.setDuration(duration);
            // Playback resumes while fullscreen; the later resume for mPlayWhenPrepared then
            // returns early because mPlay is set.
            resume();
        }

        MediaPlayer mediaPlayer = mPlayer;
        // Pause and seeking default to allowed; the metadata below can only turn them off when it
        // holds a key.
        mCanPause = true;
        mCanSeekForward = true;
        mCanSeekBackward = true;
        // WARNING: The following section of code is extremely dependent on hidden API's.
        //  If anything causes problems these sections should be suspect.
        try {
            // Calls MediaPlayer's non-public getMetadata and Metadata fields through reflection;
            // if any is missing or fails, the catches below log it and the defaults stay.
            Method getMetadata =
                mediaPlayer.getClass().getDeclaredMethod(
                    "getMetadata", boolean.class, boolean.class);
            getMetadata.setAccessible(true);
            // Access the MediaPlayer getMetadata() method
            Object metadata =
                getMetadata.invoke(mediaPlayer, new Object[]{false, false});

            if (metadata != null) {
                Class<?> metadataClass = metadata.getClass();
                Method has = metadataClass.getDeclaredMethod(
                        "has",
                        int.class);
                Method getBoolean = metadataClass.getDeclaredMethod(
                        "getBoolean",
                        int.class);

                int pauseAvNumber = ((Integer)metadataClass.
                        getField("PAUSE_AVAILABLE").get(null)).intValue();
                int seekForwardAvNumber = ((Integer)metadataClass.
                        getField("SEEK_FORWARD_AVAILABLE").get(null)).intValue();
                int seekBackwardAvNumber = ((Integer)metadataClass.
                        getField("SEEK_BACKWARD_AVAILABLE").get(null)).intValue();

                has.setAccessible(true);
                getBoolean.setAccessible(true);

                //  True unless the metadata has the key
                // and indicates it is not available
                if(  ((boolean)(has.invoke(metadata, pauseAvNumber)))){
                    mCanPause = (boolean)getBoolean.invoke(metadata,pauseAvNumber);
                }

                if((boolean)(has.invoke(metadata, seekForwardAvNumber))){
                    mCanSeekForward = (boolean)getBoolean.invoke(metadata,seekForwardAvNumber);
                }
                if((boolean)(has.invoke(metadata, seekBackwardAvNumber))){
                    mCanSeekBackward = (boolean)getBoolean.invoke(metadata,seekBackwardAvNumber);
                }
            }
        } catch(NoSuchMethodException e) {
            Log.d(LOGTAG, "Cannot find getMetadata() method: " + e);
            // There is no getMetadata() method exposed on this device
        } catch(InvocationTargetException e) {
            // The method exists, but an exception was thrown
            // when we tried to call it
            Log.d(LOGTAG, "Cannot invoke MediaPlayer.getMetadata() method: " + e);
        } catch (IllegalAccessException e) {
            Log.d(LOGTAG, "Cannot access metadata: " + e);
        }catch (NoSuchFieldException e) {
            // This device has the getMetadata method,
            // but doesn't define the metadata fields
            Log.d(LOGTAG, "Cannot find matching fields in Metadata class: " + e);
        }

        Log.d(LOGTAG, "setAllowedOperations canPause=" + mCanPause
                                       + " canSeekF=" + mCanSeekForward
                                       + " canSeekW=" + mCanSeekBackward);
        // Applies the stored mute and volume to the freshly prepared player.
        updateVolume();

        if (mPlayWhenPrepared) {
            resume();
        }

        // The start offset is in milliseconds, so a start of 12500 seeks to 12.5 seconds; the seek
        // also starts the player.
        if( startPositionSec != 0 ) {
            seekTo((int)startPositionSec);
        }
    }

    @CalledByNative
    private void didSetCurrentTimeNativeCallback(float time) {
        Log.d(LOGTAG, "PuffinMediaPlayer didSetCurrentTimeNativeCallback time=" + time +
                        " mOnCompletion=" + mOnCompletion + " mPlay=" + mPlay);
        if (mPrepared) {
            seekTo((int)(time * 1000));

            // A seek after completion counts as restarting playback, so the play state is synced
            // and ps receives true.
            if (mOnCompletion) {
                mOnCompletion = false;
                updatePlayState();
                ps(true);
            }
        }
    }

    @CalledByNative
    private void didSetMuteNativeCallback(boolean mute) {
        // Repeated values are ignored so the player and views are not updated again.
        if( mMute == mute ) {
            return;
        }
        mMute = mute;
        updateVolume();
    }

    @CalledByNative
    private void didSetPreloadNativeCallback(int preload) {
        // preload is a zero-based index; 1 selects PRELOAD_METADATA, and any value outside 0 to 2
        // throws ArrayIndexOutOfBoundsException.
        mPreload = PreloadMode.getValues()[preload];
        // Preloading starts here only when a source exists and the player is not yet prepared;
        // without a source, didSetSourceNativeCallback applies the mode later.
        if (mUrl != null && mPreload != PreloadMode.PRELOAD_NONE && !mPrepared) {
            if (mPreload == PreloadMode.PRELOAD_METADATA) {
                retrieveMetadata();
            } else {
                prepareToPlay();
            }
        }
    }

    private void didSetRateNativeCallback(float rate) {
        // The playback rate is always reported as 1.0
        rt(1.0f);
        if( mPlay ) {
            ct(mPlayer.getCurrentPosition() / 1000.0f);
        }
    }

    @CalledByNative
    private void didSetVolumeNativeCallback(float volume) {
        if( mVolume == volume ) {
            return;
        }
        mVolume = volume;
        updateVolume();
    }

    /**
     * The flag preparing indicates whether the player is under preparing
     */
    private boolean preparing;

    /**
     * Starts one asynchronous prepare: the preparing flag blocks a second request until onPrepared
     * or onError clears it.
     */
    private void prepareToPlay() {
        if (mPlayer == null) {
            return;
        }

        Log.d(LOGTAG, "prepareToPlay: this=" + this + " mPrepared=" + mPrepared);

        if(!mPrepared && !preparing){
            preparing = true;
            mPrepareRequested = true;
            try {
                // reset returns the player to idle so setDataSource is allowed even if a source
                // was set before.
                mPlayer.reset();
                if (mHeaders != null) {
                    // With headers the Uri form is needed so they are sent with the request;
                    // without them the plain URL string is used.
                    mPlayer.setDataSource(LemonUtilities.context,
                                              Uri.parse(mUrl), mHeaders);
                } else {
                    mPlayer.setDataSource(mUrl);
                }
                EventPoster.post(new MediaPrepareEvent());
                mPlayer.prepareAsync();

                Context context = PuffinContentView.getInstance().getContext();
                // The spinner is tinted with the app colour and added invisible at 32x32;
                // SpinnerRunnable draws it into bitmaps instead of showing it.
                spinnerView = new ProgressBar(context);
                spinnerView.getIndeterminateDrawable().setColorFilter(
                    ContextCompat.getColor(context,
                                                      R.color.tintColor),
                    PorterDuff.Mode.MULTIPLY);
                spinnerView.setVisibility(View.INVISIBLE);
                PuffinContentView.getContainerView().addView(spinnerView, 32, 32);
                spinnerRunnable = new SpinnerRunnable();
                mHandler.post(spinnerRunnable);
            } catch (Exception e) {
                // A failed setup clears preparing so a later request can retry, and sends error
                // code 0.
                preparing = false;
                re(ErrorCode.ERROR_PREPARE - 1);
            }
        }
    }

    /**
     * Each instance built for native code is added to the client's player list;
     * willDeleteNativeCallback removes it again.
     */
    private static PuffinMediaPlayer createNativeCallback() {
        PuffinMediaPlayer mp = new PuffinMediaPlayer();
        BrowserClient.sInstance.mediaPlayers.add(mp);
        Log.d(LOGTAG, "PuffinMediaPlayer createNativeCallback this=" + mp);
        return mp;
    }

    /**
     * Removing the player, zeroing mNativeClass and releasing the MediaPlayer stop pending retries
     * and later callbacks from working for this deleted object.
     */
    private void willDeleteNativeCallback() {
        Log.d(LOGTAG, "PuffinMediaPlayer willDeleteNativeCallback this=" + this);
        BrowserClient.sInstance.mediaPlayers.remove(this);
        mNativeClass = 0;
        activePage = null;
        release();
    }

    /**
     * A new source invalidates the prepared state and start offset; the preload mode and earlier
     * prepare requests decide what loads next.
     */
    private void didSetSourceNativeCallback(String url, String headersStr, String cookie) {
        mUrl = url;
        startPositionSec = 0;
        int idx = mUrl.indexOf("#t=");
        // A media fragment such as "video.mp4#t=12.5" sets a 12500 ms start offset and cuts the
        // URL to "video.mp4". "#t=" at index 0 is ignored, and a non-numeric value leaves URL and
        // offset unchanged.
        if (idx > 0) {
            try {
                startPositionSec = Float.valueOf(mUrl.substring(idx + 3)) * 1000;
                mUrl = mUrl.substring(0, idx);
            } catch(NumberFormatException e) {
            }
        }
        if (!headersStr.isEmpty() || !cookie.isEmpty()) {
            Uri uri = Uri.parse(mUrl);
            Map<String, String> headers = new HashMap<String, String>();
            if (!headersStr.isEmpty()) {
                // Lines are split at CRLF and then at a colon plus whitespace; "Referer: a" adds
                // Referer=a, a line without ": " is dropped, and for "A: b: c" only b is kept.
                for (String header : headersStr.split("\\r\\n")) {
                    String[] split = header.split(":\\s");
                    if (split.length >= 2) {
                        headers.put(split[0], split[1]);
                    }
                }
            }
            if (!cookie.isEmpty()) {
                headers.put("Cookie", cookie);
            }
            mHeaders = headers;
        } else {
            mHeaders = null;
        }

        mPrepared = false;
        // Playback requested earlier or PRELOAD_AUTO prepares at once, PRELOAD_METADATA only reads
        // metadata, and otherwise fullscreen stays disabled until the media is prepared.
        if (mPreload == PreloadMode.PRELOAD_AUTO || mPrepareRequested) {
            prepareToPlay();
        } else if (mPreload == PreloadMode.PRELOAD_METADATA) {
            retrieveMetadata();
        } else if (controlView != null) {
            controlView.fullscreenEnabled = false;
        }
        // Passes a 0x0 size to vs until the new media's size arrives from metadata or onPrepared.
        vs(0, 0);
    }

    private void didSetPosterNativeCallback(String url) {
        posterUrl = url;
    }

    private void bindControlViewNativeCallback(PuffinMediaPlayerControlView view) {
        if( view != null ) {
            view.bindMediaPlayerNativeCallback(this);
        }
    }

    /**
     * Decodes a preview on a new thread only when the poster URL is empty and playback has not yet
     * cleared the preview.
     */
    private void requestPreviewNativeCallback() {
        // Try to fetch preview of the loaded media only when poster image is absent
        if (posterUrl.isEmpty() && !previewFetched) {
            new Thread(previewRunnable).start();
        }
    }

    private void retrieveMetadata() {
        new Thread(metadataRunnable).start();
    }

    /**
     * These bounds size the spinner bitmap; while either is 0 SpinnerRunnable draws nothing.
     */
    private void didSetBoundNativeCallback( int width, int height ) {
        boundWidth = width;
        boundHeight = height;
    }

    private void didSetPlayStateNativeCallback( boolean playing ) {
        // While the client suspends playback, a play request sends false to ps instead, and a
        // playing player is paused.
        if( BrowserClient.sInstance.playbackSuspended ) {
            if( playing ) {
                ps(false);
            }

            if (isPlaying()) {
                pause();
            }
            return;
        }
        // Before preparation a play request is remembered and preparation starts; a pause needs no
        // action.
        if( !mPrepared ) {
            if( playing ) {
                mPlayWhenPrepared=true;
                prepareToPlay();
            }
            return;
        }
        if( playing ) {
            mOnCompletion = false;
            mPlayer.start();
            updatePlayState();
        } else {
            // Native code may ask to pause after the media ended; the player is already stopped,
            // so the state is left alone.
            if( mOnCompletion ) {
                return;
            }
            // Media that forbids pausing keeps playing, but updatePlayState still syncs mPlay with
            // the player's real state.
            if (mCanPause) {
                mPlayer.pause();
            }
            updatePlayState();
        }
    }

    private void didEnterFullscreenNativeCallback() {
        fullscreen = true;
        if( controlView == null) {
            return;
        }
        controlView.setFullscreenIcon( true );
    }

    private void didExitFullscreenNativeCallback() {
        fullscreen = false;
        if( controlView == null) {
            return;
        }
        controlView.setFullscreenIcon( false );
    }

    private void didSetVideoSizeNativeCallback( int width, int height ) {}

    private void setSurfaceNativeCallback(Surface surface) {
        Log.d(LOGTAG, "setSurfaceNativeCallback surface=" + surface + " mPlayer=" + mPlayer + " this=" + this + " mPrepared=" + mPrepared);
        // A surface is attached only to a prepared player; one sent earlier is not stored.
        if (mPlayer != null && mPrepared) {
            setSurface(surface);
        }
    }

    private void setDuration(float duration) {
        // Milliseconds become seconds, so 90500 gives 90.5, while -1 is passed to dr unchanged.
        dr(duration != -1 ? duration/1000: duration);
    }

    // Implement the VideoPlayer interface

    @Override
    public void setVolume(float volume) {
        // Raising the volume above 0 while muted unmutes first and passes false to mt.
        if (mMute && volume > 0) {
            mMute = false;
            mt(mMute);
        }
        mVolume = volume;
        vl(mVolume);
        updateVolume();
    }

    @Override
    public void setControlView(PuffinMediaPlayerControlView view) {
        controlView = view;

        if( controlView != null ) {
            controlView.setFullscreenIcon(fullscreen);

            if (mPrepared) {
                controlView.setDuration(getDuration());
                controlView.setMuteIcon(mMute);
            } else if (mPreload != PreloadMode.PRELOAD_AUTO) {
                controlView.fullscreenEnabled = false;
            }
        }
    }

    @Override
    public void setMute(boolean b) {
        mMute = b;
        mt(mMute);
        updateVolume();
    }

    @Override
    public boolean isMuted() {
        return mMute;
    }

    @Override
    public float getVolume() {
        return mVolume;
    }
}
