package unnamed;

import android.media.MediaPlayer;

import com.fenvoro.lemonade.NativePlayerView;

/**
 * A task on a target picked by kind. Kind 10 starts a live stream in a NativePlayerView: it sets
 * the view's url as the data source of the view's player, registers the view for the player's
 * callbacks and prepares; it runs on its own thread because opening a live source blocks. Other
 * kinds have no work here (BrowserContainer builds a kind 11 task that never runs).
 */
public final class PlayerStartTask implements Runnable {
    public final Object target;
    public final int kind;

    public PlayerStartTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind != 10) {
            return;
        }
        NativePlayerView view = (NativePlayerView) target;
        MediaPlayer player = view.mediaPlayer;
        try {
            player.setDataSource(view.url);
            player.setDisplay(view.surfaceHolder);
            player.setOnPreparedListener(view);
            player.setOnBufferingUpdateListener(view);
            player.setOnCompletionListener(view);
            player.setOnSeekCompleteListener(view);
            player.setOnErrorListener(view);
            player.prepareAsync();
        } catch (Exception e) {
            // The view reports it like a player error: a network error before preparation.
            view.post(() -> view.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        }
    }
}
