/*
 * Plays a video through MediaPlayer onto a SurfaceView, with a seek bar, time labels, a play/pause
 * button, a loading indicator and status text. Creating the surface calls prepare(): a live stream
 * goes to a background PlayerStartTask, and a non-live URL is loaded asynchronously until
 * onPrepared starts playback and launches a ConverterWaitTask worker thread. The player callbacks,
 * seeking and togglePlay change an integer state that decides what updateControls shows and
 * whether updateProgress refreshes the bar. Seeking a live stream that has a baseUrl rebuilds the
 * URL through the native converter, releases the player and prepares a new one, keeping seekOffset
 * so positions count from the start of the stream. Destroying the surface saves the position,
 * waits for the worker, releases the player and drops the view references.
 */
package com.fenvoro.lemonade;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvoro.puffinTV.R;

import java.util.Objects;

import unnamed.ConverterWaitTask;
import unnamed.PageHost;
import unnamed.PlayerStartTask;
import unnamed.SeekRestartTask;

public class NativePlayerView extends android.widget.FrameLayout implements android.view.SurfaceHolder.Callback, android.widget.SeekBar.OnSeekBarChangeListener, android.media.MediaPlayer.OnSeekCompleteListener, android.media.MediaPlayer.OnPreparedListener, android.media.MediaPlayer.OnBufferingUpdateListener, android.media.MediaPlayer.OnCompletionListener, android.media.MediaPlayer.OnErrorListener, android.view.View.OnLayoutChangeListener
{
    public int videoWidth;
    public int videoHeight;
    public String label;
    public String url;
    public String baseUrl;
    public boolean isLive;
    /**
     * Length in milliseconds; while it is zero or negative, updateProgress reads it again from the
     * player.
     */
    public int duration;
    public boolean isSeeking;
    public Dialog progressDialog;
    public boolean prepared;
    /**
     * Playback position in milliseconds, seekOffset included, recorded when the surface is
     * destroyed and returned by getCurrentPos.
     */
    public int savedPosition;
    /**
     * Buffered share from 0 to 100, shown as the seek bar's secondary progress.
     */
    public int bufferPercent;
    /**
     * Milliseconds added to the player's own position after a live seek, because the restarted
     * stream begins at the seek point rather than at zero.
     */
    public int seekOffset;
    /**
     * Last seek bar value the user dragged to, from 0 to 100; onStopTrackingTouch turns it into a
     * position.
     */
    public int seekProgress;
    public TaskRunner uiRunner;
    public PageHost pageHost;
    public int layoutWidth;
    public int layoutHeight;
    /**
     * Playback state that the callbacks in this class set and that updateControls, updateProgress
     * and togglePlay branch on.
     */
    public int state;
    public int errorMessageRes;
    /**
     * When set, onSeekComplete resumes playback and onCompletion refreshes the controls.
     */
    public boolean resumeOnSeek;
    public boolean isBuffering;
    /**
     * Background ConverterWaitTask thread. Each teardown path waits up to three seconds for it
     * before clearing it.
     */
    public Thread workerThread;
    public MediaPlayer mediaPlayer;
    public SurfaceHolder surfaceHolder;
    public FrameLayout videoContainer;
    public SurfaceView surfaceView;
    public ProgressBar loadingIndicator;
    public TextView statusText;
    public LinearLayout controls;
    public ImageButton playPauseButton;
    public ImageButton skipButton;
    public FrameLayout overlay;
    public LinearLayout bottomBar;
    public TextView currentTimeText;
    public TextView durationText;
    public SeekBar seekBar;
    public static final int INITIAL_STATE = 0;

    // Static entry points to the native stream converter, used by the background tasks.
    public static void stopLiveStreamConverter(NativePlayerView view)
    {
        view.nativeStopLiveStreamConverter();
    }

    public static String buildRequestToSeekStream(NativePlayerView view, String in, int position)
    {
        return view.nativeBuildRequestToSeekStreamWithUrl(in, position);
    }

    public static String buildRequestToLiveStream(NativePlayerView view, String in)
    {
        return view.nativeBuildRequestToLiveStreamWithUrl(in);
    }

    private native String nativeBuildRequestToLiveStreamWithUrl(String in);

    private native String nativeBuildRequestToSeekStreamWithUrl(String in, int out);

    private native void nativeStopLiveStreamConverter();

    public NativePlayerView(Context context)
    {
        super(context);
    }

    public final void prepare()
    {
        // A new player is created on every call, so callers release the previous one first, as
        // onStopTrackingTouch does.
        mediaPlayer = new MediaPlayer();
        try
        {
            String source = url;
            if (isLive)
            {
                // The live path only starts the background task here, and this method sets no data
                // source or listeners for it.
                new Thread(new PlayerStartTask(this, 10)).start();
            }
            else if (!isLive)
            {
                try
                {
                    mediaPlayer.setDataSource(source);
                    mediaPlayer.setDisplay(surfaceHolder);
                    mediaPlayer.setOnPreparedListener(this);
                    mediaPlayer.setOnBufferingUpdateListener(this);
                    mediaPlayer.setOnCompletionListener(this);
                    mediaPlayer.setOnSeekCompleteListener(this);
                    mediaPlayer.setOnErrorListener(this);
                    // Returns at once; playback begins later in onPrepared.
                    mediaPlayer.prepareAsync();
                }
                catch (java.lang.Exception e)
                {
                    throw e;
                }
            }
        }
        catch (java.lang.Exception e)
        {
            e.getMessage();
            // Any setup failure is reported through onError, which picks the message and shows it,
            // and the early return keeps state from being set to 2.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        state = 2;
        updateControls(false);
    }

    public final void updateProgress()
    {
        // State 3 becomes 4 once the player reports a position past zero, which is when
        // updateControls hides the loading indicator and status text.
        if (state == 3 && mediaPlayer.getCurrentPosition() > 0)
        {
            state = 4;
        }
        // Because && binds tighter than ||, state 9 refreshes only for non-live streams, while
        // states 3 and 4 always refresh.
        if (state == 4 || state == 3 || state == 9 && !isLive)
        {
            currentTimeText.setVisibility(View.VISIBLE);
            durationText.setVisibility(View.VISIBLE);
            durationText.setVisibility(View.VISIBLE);
            if (duration <= 0)
            {
                duration = mediaPlayer.getDuration();
            }
            if (duration > 0)
            {
                seekBar.setSecondaryProgress(bufferPercent);
                // Example: position 30000 plus seekOffset 60000 over duration 180000 gives 90000 *
                // 100 / 180000 = 50.
                seekBar.setProgress((mediaPlayer.getCurrentPosition() + seekOffset) * 100 / duration);
                // Example: duration 3725000 ms gives 3725 s, h = 1, m = 2, s = 5, formatted as
                // "01:02:05"; with h = 0 the hour field is left out.
                int seconds = duration / 1000;
                // Despite its name, this holds the current position, seekOffset included, rounded
                // to whole seconds.
                int minutes = (int) Math.round((mediaPlayer.getCurrentPosition() + seekOffset) / 1000.0);
                int h = seconds / 3600;
                int m = (seconds - h * 3600) / 60;
                int s = seconds - h * 3600 - m * 60;
                String lengthTime = "";
                if (h == 0)
                {
                    lengthTime = String.format("%02d:%02d", m, s);
                }
                else
                {
                    lengthTime = String.format("%02d:%02d:%02d", h, m, s);
                }
                h = minutes / 3600;
                m = (minutes - h * 3600) / 60;
                s = minutes - h * 3600 - m * 60;
                String timeCode = "";
                if (h == 0)
                {
                    timeCode = String.format("%02d:%02d", m, s);
                }
                else
                {
                    timeCode = String.format("%02d:%02d:%02d", h, m, s);
                }
                durationText.setText(lengthTime);
                currentTimeText.setText(timeCode);
            }
        }
    }

    public final void updateControls(boolean toggle)
    {
        // One branch is chosen per state. Visibility 8 and 0 are View.GONE and View.VISIBLE, so
        // each toggle flips the control bar between hidden and shown.
        if (state != 3)
        {
            if (state != 4)
            {
                if (state != 5)
                {
                    if (state != 7)
                    {
                        if (state != 9)
                        {
                            // State 8, set by a live seek, shows the loading indicator with the
                            // seeking message.
                            if (state == 8)
                            {
                                if (loadingIndicator != null)
                                {
                                    loadingIndicator.setVisibility(View.VISIBLE);
                                }
                                if (statusText != null)
                                {
                                    statusText.setText(R.string.video_player_seeking);
                                    statusText.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        else if (controls.getVisibility() == 8)
                        {
                            controls.setVisibility(View.VISIBLE);
                        }
                        else if (controls.getVisibility() == 0)
                        {
                            controls.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        // State 7 hides the indicator and shows the message that errorMessageRes
                        // names.
                        if (loadingIndicator != null)
                        {
                            loadingIndicator.setVisibility(View.GONE);
                        }
                        if (statusText != null)
                        {
                            statusText.setText(errorMessageRes);
                            statusText.setVisibility(View.VISIBLE);
                        }
                    }
                }
                else
                {
                    // State 5 shows the play icon, and the control bar is toggled only when the
                    // caller asks for it.
                    playPauseButton.setImageResource(R.drawable.video_play);
                    if (toggle)
                    {
                        if (controls.getVisibility() == 8)
                        {
                            controls.setVisibility(View.VISIBLE);
                        }
                        else if (controls.getVisibility() == 0)
                        {
                            controls.setVisibility(View.GONE);
                        }
                    }
                }
            }
            else
            {
                // State 4 clears the loading UI and shows the pause icon; unlike the other
                // branches, it uses these views without null checks.
                loadingIndicator.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
                playPauseButton.setImageResource(R.drawable.video_pause);
                if (toggle)
                {
                    if (controls.getVisibility() == 8)
                    {
                        controls.setVisibility(View.VISIBLE);
                    }
                    else if (controls.getVisibility() == 0)
                    {
                        controls.setVisibility(View.GONE);
                    }
                }
            }
        }
        else
        {
            // State 3 changes only the control bar and leaves the loading indicator showing.
            if (toggle)
            {
                if (controls.getVisibility() == 8)
                {
                    controls.setVisibility(View.VISIBLE);
                }
                else if (controls.getVisibility() == 0)
                {
                    controls.setVisibility(View.GONE);
                }
            }
        }
    }

    public int getCurrentPos()
    {
        return savedPosition;
    }

    public final void onBufferingUpdate(MediaPlayer mp, int percent)
    {
        bufferPercent = percent;
        updateProgress();
    }

    public final void onCompletion(MediaPlayer mp)
    {
        // Callbacks from a player other than the current one are ignored.
        if (mp == mediaPlayer)
        {
            int position = mediaPlayer.getCurrentPosition();
            int realtimePosition = position + seekOffset;
            // Example: position 40000 with seekOffset 60000 gives 100000, below 180000 - 1000, so
            // the live stream is restarted from 100000 ms rather than treated as finished.
            if (isLive && baseUrl != null && position != 0 && realtimePosition < duration - 1000)
            {
                uiRunner.post(new SeekRestartTask(this, realtimePosition, 1));
            }
            else
            {
                // A stream that ends before playing anything is reported with the
                // server-unreachable message.
                if (position == 0)
                {
                    state = 7;
                    errorMessageRes = R.string.video_HLS_server_unreachable;
                }
                else
                {
                    state = 9;
                }
                if (resumeOnSeek)
                {
                    updateControls(false);
                }
            }
            if (workerThread != null)
            {
                try
                {
                    // Waits at most three seconds; an interrupt is ignored and the reference is
                    // cleared either way.
                    workerThread.join(3000);
                }
                catch (Exception e)
                {
                }
                workerThread = null;
            }
            if (state == 9 && progressDialog != null)
            {
                progressDialog.dismiss();
            }
        }
    }

    public final boolean onError(MediaPlayer mp, int what, int extra)
    {
        state = 7;
        // Failing before onPrepared is shown as a network error, and failing after it as a content
        // error.
        if (!prepared)
        {
            errorMessageRes = R.string.video_player_network_error;
        }
        else
        {
            errorMessageRes = R.string.video_player_content_error;
        }
        updateControls(false);
        if (workerThread != null)
        {
            try
            {
                workerThread.join(3000);
            }
            catch (Exception e)
            {
            }
            workerThread = null;
        }
        // Returning true tells MediaPlayer the error was handled, so it does not go on to call
        // onCompletion.
        return true;
    }

    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
    {
        // Sizes are recomputed only when the view's bounds actually change.
        if (!(left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom))
        {
            FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) videoContainer.getLayoutParams());
            // The container always fills the whole display, whatever the size of this view.
            int newWidth = LemonUtilities.context.getResources().getDisplayMetrics().widthPixels;
            int newHeight = LemonUtilities.context.getResources().getDisplayMetrics().heightPixels;
            layoutParams.width = newWidth;
            layoutParams.height = newHeight;
            videoContainer.setLayoutParams(layoutParams);
            // Example: a 1920x1080 video (ratio about 1.78) on a 1280x800 display (1.6) is limited
            // by width, giving 1280x720; a narrower video is limited by height.
            float ratio = (float) videoWidth / (float) videoHeight;
            if (ratio >= (float) newWidth / (float) newHeight)
            {
                layoutWidth = newWidth;
                layoutHeight = (int) ((float) newWidth / ratio);
            }
            else
            {
                layoutHeight = newHeight;
                layoutWidth = (int) ((float) newHeight * ratio);
            }
            FrameLayout.LayoutParams surfaceLayoutParams = ((FrameLayout.LayoutParams) surfaceView.getLayoutParams());
            surfaceLayoutParams.width = layoutWidth;
            surfaceLayoutParams.height = layoutHeight;
            surfaceView.setLayoutParams(surfaceLayoutParams);
        }
    }

    public final void onPrepared(MediaPlayer mp)
    {
        // Playback starts as soon as preparation ends; prepared lets togglePlay act and makes
        // onError report a content error.
        prepared = true;
        state = 3;
        playPauseButton.setImageResource(R.drawable.video_pause);
        playPauseButton.setEnabled(true);
        mediaPlayer.start();
        // The worker is started here, and this is the thread that onCompletion, onError, seeking
        // and surface teardown wait for.
        workerThread = new Thread(new ConverterWaitTask(this, 6));
        workerThread.start();
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        if (fromUser)
        {
            // Saved whether or not duration is known; only the time label needs the duration.
            seekProgress = progress;
            if (duration > 0)
            {
                // Example: duration 180000 ms at progress 25 gives 180 * 0.25 = 45 s, shown as
                // "00:45".
                int seconds = (int) ((float) duration / 1000 * ((float) progress / 100));
                int h = seconds / 3600;
                int m = (seconds - h * 3600) / 60;
                int s = seconds - h * 3600 - m * 60;
                String lengthTime = "";
                if (h == 0)
                {
                    lengthTime = String.format("%02d:%02d", m, s);
                }
                else
                {
                    lengthTime = String.format("%02d:%02d:%02d", h, m, s);
                }
                currentTimeText.setText(lengthTime);
            }
        }
    }

    public final void onSeekComplete(MediaPlayer mp)
    {
        // After a seek the player either resumes or, if it was playing and resuming is off, is
        // marked paused.
        if (resumeOnSeek)
        {
            mediaPlayer.start();
        }
        else if (state == 3 || state == 4)
        {
            state = 5;
            updateControls(false);
        }
        // Re-enables the button that onStopTrackingTouch disabled while seeking.
        playPauseButton.setEnabled(true);
    }

    /**
     * The play/pause button: pauses a running player (state 5) or starts a paused or finished one
     * (state 4).
     */
    public final void togglePlay()
    {
        if (mediaPlayer == null || !prepared)
        {
            return;
        }
        // States 3 and 4 pause and become 5; states 5 and 9 start playback and become 4; any other
        // state changes nothing, but the controls are still refreshed.
        if (state == 3 || state == 4)
        {
            mediaPlayer.pause();
            state = 5;
        }
        else if (state == 5 || state == 9)
        {
            mediaPlayer.start();
            state = 4;
        }
        updateControls(false);
    }

    public final void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    public final void onStopTrackingTouch(SeekBar seekBar)
    {
        // Example: seekProgress 50 with duration 180000 gives 90000 ms.
        int position = (int) ((float) seekProgress / 100 * (float) duration);
        mediaPlayer.pause();
        playPauseButton.setEnabled(false);
        // A non-live stream, or a live one without a baseUrl, seeks inside the current player, and
        // onSeekComplete follows.
        if (!isLive || baseUrl == null)
        {
            mediaPlayer.seekTo(position);
        }
        else
        {
            // A live stream cannot seek in place: the converter is stopped and a new stream URL
            // starting at the target position is built.
            state = 8;
            updateControls(false);
            nativeStopLiveStreamConverter();
            // The seek request is built from baseUrl, and its result is then wrapped as a
            // live-stream request that becomes the new url.
            url = nativeBuildRequestToLiveStreamWithUrl(url = nativeBuildRequestToSeekStreamWithUrl(baseUrl, position));
            // The worker is joined before release so that it is not left using a released player.
            if (workerThread != null)
            {
                try
                {
                    workerThread.join(3000);
                }
                catch (Exception e)
                {
                }
                workerThread = null;
            }
            mediaPlayer.release();
            prepared = false;
            // Set before prepare so that progress and completion add the jump to the new stream's
            // positions.
            seekOffset = position;
            prepare();
        }
    }

    public final void onSizeChanged(int w, int h, int oldw, int oldh)
    {
    }

    public final void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
    {
    }

    public final void surfaceCreated(SurfaceHolder holder)
    {
        Objects.toString(holder);
        Objects.toString(holder.getSurface());
        // The player is built only when none exists.
        if (mediaPlayer == null)
        {
            prepare();
        }
    }

    public final void surfaceDestroyed(SurfaceHolder holder)
    {
        if (mediaPlayer != null)
        {
            // Includes seekOffset so that the saved position counts from the start of a live
            // stream.
            savedPosition = mediaPlayer.getCurrentPosition() + seekOffset;
        }
        state = 6;
        // The worker is joined before the player is stopped and released.
        if (workerThread != null)
        {
            try
            {
                workerThread.join(3000);
            }
            catch (Exception e)
            {
            }
            workerThread = null;
        }
        if (mediaPlayer != null)
        {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (surfaceView != null)
        {
            surfaceView.setVisibility(View.GONE);
            surfaceView = null;
        }
        if (statusText != null)
        {
            statusText.setVisibility(View.GONE);
            statusText = null;
        }
        if (loadingIndicator != null)
        {
            loadingIndicator.setVisibility(View.GONE);
            loadingIndicator = null;
        }
        if (durationText != null)
        {
            durationText.setVisibility(View.GONE);
            durationText = null;
        }
        if (currentTimeText != null)
        {
            currentTimeText.setVisibility(View.GONE);
            currentTimeText = null;
        }
        if (seekBar != null)
        {
            seekBar.setVisibility(View.GONE);
            seekBar = null;
        }
        if (videoContainer != null)
        {
            videoContainer.setVisibility(View.GONE);
            videoContainer = null;
        }
        // Clears sizes, flags and URLs, so a later surfaceCreated starts from a blank player until
        // new URLs are set.
        layoutWidth = 0;
        layoutHeight = 0;
        prepared = false;
        state = 1;
        url = "";
        baseUrl = "";
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
        if (pageHost != null)
        {
            Objects.requireNonNull(((PuffinPage) pageHost).browserClient);
        }
    }
}
