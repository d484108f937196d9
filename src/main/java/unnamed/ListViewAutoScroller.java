/*
 * Drives edge auto-scrolling for a list view. For each down or move event, onTouch turns the touch
 * position into horizontal and vertical velocities with computeScrollDelta and stores them in the
 * shared ScrollState. If the list can still move vertically, it then starts a ConverterWaitTask
 * either at once or after the tap timeout. Up and cancel events go to updateScrollState. The
 * active, inScroll and reset flags carry each gesture between calls, and nothing happens until
 * enabled is set.
 */
package unnamed;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import java.util.WeakHashMap;

public final class ListViewAutoScroller implements View.OnTouchListener {

    public boolean enabled;
    public boolean active;
    public final AccelerateInterpolator interpolator = new AccelerateInterpolator();
    public final ListView listView;
    public ConverterWaitTask scrollRunnable;
    public final DialogView adapterView;
    public final ScrollState scrollState;
    public final int edgeType;
    /**
     * Fraction of the view's size, per axis (index 0 horizontal, 1 vertical), that counts as the
     * edge zone; set to 0.2 in the constructor.
     */
    public final float[] edgeRatio = {0, 0};
    public final float[] minVelocity;
    public final float[] maxVelocity;
    public final float[] accelFactor = {0, 0};
    /**
     * Upper bound in pixels on the edge zone per axis; left unbounded.
     */
    public final float[] maxScroll = {Float.MAX_VALUE, Float.MAX_VALUE};
    public final int delay;
    public boolean reset;
    public static final int tapTimeout;
    public boolean inScroll;
    public boolean touchDown;

    static {
        tapTimeout = ViewConfiguration.getTapTimeout();
    }


    public ListViewAutoScroller(DialogView dialogView) {
        this.scrollState = new ScrollState();
        scrollState.startTime = Long.MIN_VALUE;
        scrollState.lastTime = -1;
        scrollState.accumulated = 0;

        // Scale the velocity bounds by the display density
        float density = Resources.getSystem().getDisplayMetrics().density;
        // The velocity bounds are density times 1575 and times 315, each rounded to a whole number
        // and divided by 1000. At density 2.0 the maximum is 3150 / 1000 = 3.15 and the minimum is
        // 630 / 1000 = 0.63.
        float f1 = (int) (density * 1575F + 0.5F) / 1000F;
        maxVelocity = new float[]{f1, f1};

        f1 = (int) (density * 315F + 0.5F) / 1000F;
        minVelocity = new float[]{f1, f1};

        // Edge type 1 makes computeEdgeValue give full strength for a touch outside the view, but
        // only while a scroll is active.
        edgeType = 1;
        maxScroll[0] = Float.MAX_VALUE;
        maxScroll[1] = Float.MAX_VALUE;
        edgeRatio[0] = 0.2F;
        edgeRatio[1] = 0.2F;
        accelFactor[0] = 0.001F;
        accelFactor[1] = 0.001F;
        delay = tapTimeout;
        scrollState.rampDuration = 500;
        scrollState.duration = 500;
        listView = dialogView;
        adapterView = dialogView;
    }

    public static float clamp(float f, float lowerBound, float upperBound) {
        if (f > upperBound)
            return upperBound;
        if (f < lowerBound)
            return lowerBound;
        return f;
    }

    /**
     * Gives a signed velocity for one axis from the touch position targetPos in a view of size
     * currentPos. The zone is edgeRatio times the size, capped by maxScroll. Nearness to the far
     * edge minus nearness to the near edge goes through the interpolator, is scaled by accelFactor
     * times totalRange, and is clamped between the velocity bounds. For example, with size 1000,
     * touch at 50 and zone 200, the near value is 0.75 and the far value 0. Interpolation gives
     * -0.5625, and with a range of 1000 at density 2 the result is -0.63.
     */
    public final float computeScrollDelta(int direction, float targetPos, float currentPos, float totalRange) {
        float max = maxScroll[direction];
        float ratio = edgeRatio[direction];
        float maxDistance = clamp(ratio * currentPos, 0, max);
        float scrollValue = computeEdgeValue(targetPos, maxDistance);
        float distanceFromEnd = computeEdgeValue(currentPos - targetPos, maxDistance) - scrollValue;

        float interpolated;
        float edgeFactor;

        if (distanceFromEnd < 0.0F) {
            interpolated = -interpolator.getInterpolation(-distanceFromEnd);
            edgeFactor = clamp(interpolated, -1F, 1F);
        } else {
            if (distanceFromEnd > 0.0F) {
                interpolated = interpolator.getInterpolation(distanceFromEnd);
                edgeFactor = clamp(interpolated, -1F, 1F);
            } else {
                edgeFactor = 0.0F;
            }
        }

        if (edgeFactor == 0.0F) {
            return 0.0F;
        }

        float accel = accelFactor[direction];
        float minValue = minVelocity[direction];
        float maxValue = maxVelocity[direction];
        float scaled = accel * totalRange;

        if (edgeFactor > 0.0F) {
            return clamp(edgeFactor * scaled, minValue, maxValue);
        }

        return -clamp(-edgeFactor * scaled, minValue, maxValue);
    }

    /**
     * For edge types 0 and 1 the value is 1 at the edge and falls linearly to 0 at maxDistance, so
     * delta 50 in a zone of 200 gives 0.75. A negative delta gives 1 only for type 1 while active.
     * Type 2 instead grows with distance outside the view. A zone of 0 gives 0.
     */
    public final float computeEdgeValue(float delta, float maxDistance) {
        if (maxDistance == 0.0F) {
            return 0.0F;
        }

        float result;

        if ((edgeType == 0) || (edgeType == 1)) {
            if (delta < maxDistance) {
                if (delta >= 0.0F) {
                    result = 1.0F - delta / maxDistance;
                } else {
                    if ((!active) || (edgeType != 1)) {
                        return 0.0F;
                    }

                    return 1.0F;
                }

                return result;
            }
            return 0.0F;
        }

        if (edgeType != 2) {
            return 0.0F;
        }

        if (delta < 0.0F) {
            return delta / -maxDistance;
        }

        return 0.0F;
    }

    /**
     * While inScroll is set it only clears active. Otherwise it stores the time elapsed since
     * startTime, capped at duration and floored at 0, then updates distance and lastTime from the
     * current animation time.
     */
    public final void updateScrollState() {
        if (inScroll) {
            active = false;
            return;
        }

        ScrollState scrollState = this.scrollState;
        long curTime = AnimationUtils.currentAnimationTimeMillis();

        int deltaTime = (int) (curTime - scrollState.startTime);
        int duration = scrollState.duration;

        if (deltaTime > duration) {
            duration = scrollState.duration;
        } else {
            if (deltaTime < 0)
                deltaTime = 0;

            duration = deltaTime;
        }

        scrollState.elapsed = duration;
        scrollState.distance = scrollState.computeDistance(curTime);
        scrollState.lastTime = curTime;
    }

    /**
     * Only the sign of verticalVelocity matters, and a velocity of 0 gives 0/0, a NaN that casts
     * to direction 0. A positive direction can continue while items remain past the last visible
     * one or the last child extends below the list. A negative direction can continue while items
     * exist above or the first child's top is above 0.
     */
    public final boolean canScrollFurther() {
        ScrollState scrollState = this.scrollState;

        float target = scrollState.verticalVelocity;
        float adjustedDirection = target / Math.abs(target);

        int direction = (int) adjustedDirection;
        Math.abs(scrollState.horizontalVelocity);

        if (direction == 0) {
            return false;
        }

        DialogView adapterView = this.adapterView;
        int count = adapterView.getCount();

        if (count == 0) {
            return false;
        }

        int childCount = adapterView.getChildCount();
        int first = adapterView.getFirstVisiblePosition();

        int last;

        if (direction <= 0) {
            if (direction >= 0) {
                return false;
            }

            if (first <= 0) {
                if (adapterView.getChildAt(0).getTop() >= 0) {
                    return false;
                }

                return true;
            }

            return true;
        }

        last = first + childCount;

        if (last < count) {
            return true;
        }

        if (adapterView.getChildAt(childCount - 1).getBottom() > adapterView.getHeight()) {
            return true;
        }

        return false;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (!enabled) {
            return false;
        }
        // Codes 0, 1, 2 and 3 are the MotionEvent actions down, up, move and cancel.
        int action = motionEvent.getActionMasked();
        switch (action) {
            case 0:
                // A new down clears reset so that the first start in this gesture waits for the
                // delay.
                touchDown = true;
                reset = false;
                break;
            case 1:
            case 3:
                updateScrollState();
                return false;
            case 2:
                break;
            default:
                return false;
        }

        // The listener's own view size sets the edge zones, while the list's size feeds
        // totalRange.
        float width = view.getWidth();
        float height = view.getHeight();

        ListView target = listView;
        float horizontal = computeScrollDelta(0, motionEvent.getX(), width, target.getWidth());
        float vertical = computeScrollDelta(1, motionEvent.getY(), height, target.getHeight());

        ScrollState state = scrollState;
        state.horizontalVelocity = horizontal;
        state.verticalVelocity = vertical;

        // Nothing starts while a scroll is already active or the list cannot move vertically;
        // every path returns false, so the touch is never consumed.
        if (active || !canScrollFurther()) {
            return false;
        }

        if (scrollRunnable == null) {
            scrollRunnable = new ConverterWaitTask(this, 1);
        }

        active = true;
        inScroll = true;

        // Only the first start after a down is posted with the tap-timeout delay; later starts in
        // the same gesture run at once because reset is then set.
        if (reset || delay <= 0) {
            scrollRunnable.run();
        } else {
            ConverterWaitTask runnable = scrollRunnable;
            WeakHashMap viewTags = ViewTags.tagMap;
            ViewUtils.postDelayed(target, runnable, delay);
        }

        reset = true;

        return false;
    }
}
