package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * What the engine reports of the page's media session; actions are the media-session action
 * codes the page supports.
 */
public final class MediaSessionInfo {
    public boolean active;
    public boolean playing;
    public boolean seekable;
    public boolean hasVideo;
    public String title;
    public String artist;
    public String album;
    public String sourceTitle;
    public Bitmap artwork;
    /** The page lets playback go on over mobile data (no pause when Wi-Fi is lost). */
    public boolean allowMobileData;
    public boolean incognito;
    public final ArrayList<Integer> actions = new ArrayList<>();
}
