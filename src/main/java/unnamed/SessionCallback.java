package unnamed;

import android.support.v4.media.session.MediaSessionCompat;

/**
 * Transport controls of the media session (media keys, system media controls) turned into the
 * controller's action ids: 0 play, 1 pause, 2 seek backward, 3 seek forward, 4 previous, 5 next.
 */
public final class SessionCallback extends MediaSessionCompat.Callback {
    public final MediaSessionController controller;

    public SessionCallback(MediaSessionController controller) {
        this.controller = controller;
    }

    @Override
    public void onPlay() {
        controller.performAction(0);
    }

    @Override
    public void onPause() {
        controller.performAction(1);
    }

    @Override
    public void onRewind() {
        controller.performAction(2);
    }

    @Override
    public void onFastForward() {
        controller.performAction(3);
    }

    @Override
    public void onSkipToPrevious() {
        controller.performAction(4);
    }

    @Override
    public void onSkipToNext() {
        controller.performAction(5);
    }
}
