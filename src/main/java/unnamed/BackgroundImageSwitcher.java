package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Switches a background image with a fade: the shown image fades out (ImageOutAnimatorListener),
 * then the next one is set and fades in.
 */
public final class BackgroundImageSwitcher {
    public final ImageView view;
    public Drawable image;
    public Drawable pending;
    public ImageSwitchListener listener;

    public BackgroundImageSwitcher(ImageView view) {
        this.view = view;
    }

    public final void switchTo(Drawable next) {
        this.pending = next;
        this.view.animate().alpha(0.0f).setDuration(300L).setListener(new ImageOutAnimatorListener(this));
    }

    /**
     * Run once the old image has faded out.
     */
    public final void onImageOut() {
        this.image = this.pending;
        this.pending = null;
        this.view.setImageDrawable(this.image);
        this.view.animate().alpha(1.0f).setDuration(300L).setListener(null);
    }
}
