package unnamed;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceView;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.fenvoro.puffinTV.R;

/**
 * Controls of a fullscreen video: the surface the player draws into, a seek bar with the buffered
 * part, a play button, a mute button and a volume bar. Times are in milliseconds.
 */
public final class FullscreenMediaController {
    public VideoPlayer player;
    public final SurfaceView surfaceView;
    public final SeekBar seekBar;
    public final ImageButton playButton;
    public final ImageButton muteButton;
    public final SeekBar volumeBar;

    public FullscreenMediaController(Context context) {
        surfaceView = new SurfaceView(context);
        seekBar = new SeekBar(context);
        playButton = new ImageButton(context);
        muteButton = new ImageButton(context);
        volumeBar = new SeekBar(context);
        volumeBar.setMax(100);
    }

    public VideoPlayer getPlayer() {
        return player;
    }

    public Surface getVideoSurface() {
        return surfaceView.getHolder().getSurface();
    }

    public void onPlayStateChanged() {
        boolean playing = player != null && player.isMediaPlaying();
        playButton.setImageResource(playing ? R.drawable.icon_video_pause : R.drawable.icon_video_play);
    }

    public void onPlayerChanged() {
        if (player == null) {
            return;
        }
        muteButton.setImageResource(player.isMuted() ? R.drawable.icon_video_sound_off : R.drawable.icon_video_sound_on);
        volumeBar.setProgress(player.isMuted() ? 0 : (int) (player.getVolume() * 100.0f));
    }

    public void setBufferPercent(int percent) {
        seekBar.setSecondaryProgress(seekBar.getMax() * percent / 100);
    }

    public void setCurrentTime(int time) {
        seekBar.setProgress(time);
    }

    public void setDuration(int duration) {
        seekBar.setMax(duration);
    }
}
