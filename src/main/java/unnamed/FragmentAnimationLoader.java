/*
 * Picks, loads and caches the animation for a fragment operation. The resource comes from the
 * fragment's animation info according to the pop flag and whether finalState is 2, with a default
 * chosen by transition when none is set. The resource is loaded as a view Animation or an
 * Animator. Any result, including null, is cached along with animationLoaded, so later calls
 * return it without loading again.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fenvoro.puffinTV.R;

public final class FragmentAnimationLoader extends DataAdapter {
    public boolean animationLoaded;
    public TaskHolder cachedAnimation;
    public final boolean isPop;

    public FragmentAnimationLoader(FragmentOperation operation, CancellationToken token, boolean isPop) {
        super(operation, token);
        this.isPop = isPop;
    }

    public final TaskHolder createAnimation(Context context) {
        TaskHolder taskHolder;
        if (this.animationLoaded) {
            return this.cachedAnimation;
        }
        FragmentOperation fragmentOperation = (FragmentOperation) this.operation;
        // z selects the enter variant of each resource pair below.
        boolean z = fragmentOperation.finalState == 2;
        androidx.fragment.app.c cVar = fragmentOperation.fragment;
        FragmentAnimationInfo info = cVar.M;
        // With no animation info, both the transition and the resource are 0, so the method ends
        // by returning null.
        int i2 = info == null ? 0 : info.transition;
        int i3;
        if (this.isPop) {
            if (z) {
                i3 = info != null ? info.popEnterAnim : 0;
            } else {
                i3 = info != null ? info.popExitAnim : 0;
            }
        } else if (z) {
            i3 = info != null ? info.enterAnim : 0;
        } else {
            i3 = info != null ? info.exitAnim : 0;
        }
        cVar.P(0, 0, 0, 0);
        ViewGroup viewGroup = cVar.I;
        if (viewGroup != null && viewGroup.getTag(R.id.visible_removing_fragment_view_tag) != null) {
            cVar.I.setTag(R.id.visible_removing_fragment_view_tag, null);
        }
        ViewGroup viewGroup2 = cVar.I;
        // A container that has a LayoutTransition gets no fragment animation, and null is cached.
        if (viewGroup2 != null && viewGroup2.getLayoutTransition() != null) {
            taskHolder = null;
            this.cachedAnimation = taskHolder;
            this.animationLoaded = true;
            return taskHolder;
        }
        // An explicit resource takes priority. Only when it is 0 does the transition pick one:
        // 4097 gives the open pair, 8194 the close pair, 4099 the fade pair, 4100 and 8197 the
        // platform activity open and close attributes, and any other nonzero value gives -1.
        if (i3 == 0 && i2 != 0) {
            if (i2 == 4097) {
                i3 = z ? R.animator.fragment_open_enter : R.animator.fragment_open_exit;
            } else if (i2 != 8194) {
                if (i2 == 8197) {
                    i3 = z ? NotificationFactory.resolveAnimationAttribute(context, android.R.attr.activityCloseEnterAnimation) : NotificationFactory.resolveAnimationAttribute(context, android.R.attr.activityCloseExitAnimation);
                } else if (i2 == 4099) {
                    i3 = z ? R.animator.fragment_fade_enter : R.animator.fragment_fade_exit;
                } else if (i2 != 4100) {
                    i3 = -1;
                } else {
                    i3 = z ? NotificationFactory.resolveAnimationAttribute(context, android.R.attr.activityOpenEnterAnimation) : NotificationFactory.resolveAnimationAttribute(context, android.R.attr.activityOpenExitAnimation);
                }
            } else {
                i3 = z ? R.animator.fragment_close_enter : R.animator.fragment_close_exit;
            }
        }
        if (i3 != 0) {
            // A resource whose type name is "anim" is tried as a view Animation first.
            // NotFoundException propagates, and other runtime errors fall through to the Animator
            // attempt.
            boolean equals = "anim".equals(context.getResources().getResourceTypeName(i3));
            if (equals) {
                try {
                    Animation loadAnimation = AnimationUtils.loadAnimation(context, i3);
                    taskHolder = loadAnimation != null ? new TaskHolder(loadAnimation) : null;
                    this.cachedAnimation = taskHolder;
                    this.animationLoaded = true;
                    return taskHolder;
                } catch (Resources.NotFoundException e) {
                    throw e;
                } catch (RuntimeException unused) {
                    // fall back to loading the resource as an Animator
                }
            }
            try {
                Animator loadAnimator = AnimatorInflater.loadAnimator(context, i3);
                if (loadAnimator != null) {
                    taskHolder = new TaskHolder(loadAnimator);
                    this.cachedAnimation = taskHolder;
                    this.animationLoaded = true;
                    return taskHolder;
                }
            } catch (RuntimeException e2) {
                // For an "anim" resource both loaders have now failed, so the Animator error is
                // thrown; for other resources a view Animation is tried last.
                if (equals) {
                    throw e2;
                }
                Animation loadAnimation2 = AnimationUtils.loadAnimation(context, i3);
                if (loadAnimation2 != null) {
                    taskHolder = new TaskHolder(loadAnimation2);
                    this.cachedAnimation = taskHolder;
                    this.animationLoaded = true;
                    return taskHolder;
                }
            }
        }
        // Null is cached as well, so a resource that yields nothing is not looked up again.
        taskHolder = null;
        this.cachedAnimation = taskHolder;
        this.animationLoaded = true;
        return taskHolder;
    }
}
