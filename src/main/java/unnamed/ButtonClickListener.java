package unnamed;

import android.view.View;

import com.fenvoro.appTV.classic.ui.TVBrowsingMenuView;
import com.fenvoro.lemonade.NativePlayerView;

/**
 * Click listener of the browsing menu's buttons; id chooses the result code the menu finishes
 * with: 0 reload (3), 1 mouse/scroll mode (9), 2 open keyboard (12), 3 home, the main screen (5),
 * 4 back (1), 5 add or remove bookmark (4). With a NativePlayerView target (its skip button)
 * the click leaves the video.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final int id;
    public final TVBrowsingMenuView menuView;
    public final NativePlayerView playerView;

    public ButtonClickListener(TVBrowsingMenuView menuView, int id) {
        this.id = id;
        this.menuView = menuView;
        this.playerView = null;
    }

    public ButtonClickListener(NativePlayerView playerView, int id) {
        this.id = id;
        this.menuView = null;
        this.playerView = playerView;
    }

    @Override
    public void onClick(View view) {
        if (playerView != null) {
            playerView.progressDialog.dismiss();
            return;
        }
        switch (id) {
            case 0:
                menuView.finishWithResult(3);
                return;
            case 1:
                menuView.finishWithResult(9);
                return;
            case 2:
                menuView.finishWithResult(12);
                return;
            case 3:
                menuView.finishWithResult(5);
                return;
            case 4:
                menuView.finishWithResult(1);
                return;
            default:
                menuView.finishWithResult(4);
                return;
        }
    }
}
