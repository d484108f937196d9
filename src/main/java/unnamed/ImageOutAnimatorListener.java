/*
 * Finishes a BackgroundImageSwitcher's outgoing-image animation. At the end it tells the owner's
 * listener about the owner's image, tagged with the background_imageout id. It then posts a
 * ConverterWaitTask on the owner's view, so the follow-up runs on a later pass of the view's
 * message queue and not inside the animator callback. Start, repeat and cancel do nothing.
 */
package unnamed;

import android.animation.Animator;

import com.fenvoro.puffinTV.R;

public final class ImageOutAnimatorListener implements Animator.AnimatorListener
{
    public final ConverterWaitTask endRunnable;
    public final BackgroundImageSwitcher owner;
    
    public ImageOutAnimatorListener(final BackgroundImageSwitcher owner) {
        this.owner = owner;
        // Created once and reused for every end event of this listener.
        this.endRunnable = new ConverterWaitTask(this, 2);
    }
    
    @Override
    public final void onAnimationCancel(final Animator animator) {
    }
    
    /**
     * Animator also calls this after cancel(), so a cancelled animation still reports the switch
     * and posts the follow-up.
     */
    @Override
    public final void onAnimationEnd(final Animator animator) {
        final ImageSwitchListener listener = this.owner.listener;
        if (listener != null) {
            listener.onSwitched(this.owner.image, R.id.background_imageout);
        }
        this.owner.view.post(this.endRunnable);
    }
    
    @Override
    public final void onAnimationRepeat(final Animator animator) {
    }
    
    @Override
    public final void onAnimationStart(final Animator animator) {
    }
}
