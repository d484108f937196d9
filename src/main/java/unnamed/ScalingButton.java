/*
 * Card view that wraps a Button and scales on focus. The static focusedInstance is shared by all
 * instances, and clearFocusedScale resets it and its ShadowOverlayContainer parent to scale 1.
 * Selection or a focus request posts a ConverterWaitTask to run after 300 ms, while deselection
 * clears the scale at once. The constructor sets neither button nor handler, so both must be
 * assigned before the listener setters, requestFocus or setSelected are called.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.leanback.widget.ShadowOverlayContainer;

public final class ScalingButton extends ScalableCardView {
    public static ScalingButton focusedInstance;
    public Button button;
    public Handler handler;

    /**
     * When no instance is recorded, this only clears the field.
     */
    public static void clearFocusedScale() {
        ScalingButton scalingButton = focusedInstance;
        if (scalingButton != null) {
            // getParent is cast to ShadowOverlayContainer, so the card must either sit in one or
            // be detached.
            ShadowOverlayContainer shadowOverlayContainer = (ShadowOverlayContainer) scalingButton.getParent();
            if (shadowOverlayContainer != null) {
                shadowOverlayContainer.setScaleX(1.0f);
                shadowOverlayContainer.setScaleY(1.0f);
            }
            focusedInstance.setScaleX(1.0f);
            focusedInstance.setScaleY(1.0f);
        }
        focusedInstance = null;
    }

    public final void setLabelAndIcon(String str, Drawable drawable, int i) {
        Button button = this.button;
        button.setText(str);
        // The ScaleDrawable is unwrapped again at once, so the original drawable receives 48 by 48
        // pixel bounds and level 1.
        ScaleDrawable scaleDrawable = new ScaleDrawable(drawable, 0, 1.0f, 1.0f);
        drawable = scaleDrawable.getDrawable();
        drawable.setBounds(0, 0, 48, 48);
        drawable.setLevel(1);
        button.setCompoundDrawables(drawable, null, null, null);
        Resources resources = getResources();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) button.getLayoutParams();
        // -2 is WRAP_CONTENT and is kept as it is; any other width is read as dp, so 120 becomes
        // 240 pixels at density 2. The height is always 48 dp.
        if (i == -2) {
            layoutParams.width = -2;
        } else {
            layoutParams.width = (int) TypedValue.applyDimension(1, i, resources.getDisplayMetrics());
        }
        layoutParams.height = (int) TypedValue.applyDimension(1, 48, resources.getDisplayMetrics());
        button.setLayoutParams(layoutParams);
        int i2 = layoutParams.width;
        int i3 = layoutParams.height;
        // The card size copies the button's pixel size, or -2 for a wrap-content width.
        this.cardWidth = i2;
        this.cardHeight = i3;
    }

    @Override // android.view.View
    public final boolean requestFocus(int i, Rect rect) {
        // The delayed task is posted on every focus request, before the superclass decides whether
        // focus is taken.
        this.handler.postDelayed(new ConverterWaitTask(this, 0), 300L);
        return super.requestFocus(i, rect);
    }

    @Override // android.view.View
    public void setOnClickListener(View.OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
        this.button.setOnClickListener(onClickListener);
    }

    @Override // android.view.View
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        super.setOnFocusChangeListener(onFocusChangeListener);
        this.button.setOnFocusChangeListener(onFocusChangeListener);
    }

    @Override // android.view.View
    public void setSelected(boolean z) {
        if (z) {
            this.handler.postDelayed(new ConverterWaitTask(this, 0), 300L);
        } else {
            clearFocusedScale();
        }
        super.setSelected(z);
    }

    public ScalingButton(Context context) {
        super(context);
    }
}
