package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.content.ContextCompat;

import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.lemonade.MediaControlsPainter;
import com.fenvoro.puffinTV.R;

/**
 * The media control icons rendered once into bitmaps for the engine, shared by all
 * MediaControlsPainter instances. "Mute on" is the muted state, shown with the sound-off icon.
 */
public final class MediaControlBitmaps {
    public final Bitmap playBitmap;
    public final Bitmap pauseBitmap;
    public final Bitmap muteOnBitmap;
    public final Bitmap muteOffBitmap;
    public final Bitmap fullscreenBitmap;
    public final Bitmap exitFullscreenBitmap;

    public MediaControlBitmaps(MediaControlsPainter painter, Context context) {
        playBitmap = render(context, R.drawable.icon_video_play);
        pauseBitmap = render(context, R.drawable.icon_video_pause);
        muteOnBitmap = render(context, R.drawable.icon_video_sound_off);
        muteOffBitmap = render(context, R.drawable.icon_video_sound_on);
        fullscreenBitmap = render(context, R.drawable.icon_video_fullscreen);
        exitFullscreenBitmap = render(context, R.drawable.icon_video_exit_fullscreen);
    }

    private static Bitmap render(Context context, int resId) {
        return LemonUtilities.drawableToBitmap(ContextCompat.getDrawable(context, resId));
    }
}
