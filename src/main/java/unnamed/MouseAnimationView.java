package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.puffinTV.R;

/**
 * The ring drawn around the cursor while a long press on the trackpad turns into a drag. h is the
 * swept angle in degrees (0-360), advanced by a FieldInterpolationAnimation.
 */
public final class MouseAnimationView extends View {
    public float h;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF oval = new RectF();
    public final int ringWidth;
    public final int ringHeight;

    public MouseAnimationView(Context context, int width, int height) {
        super(context);
        this.ringWidth = width;
        this.ringHeight = height;
        int stroke = LemonUtilities.getDimensionPixelSize2(R.dimen.mouse_animation_stroke_size);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(stroke);
        this.paint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        // The stroke is centred on the oval, so the oval is inset by half of it.
        this.oval.set(stroke / 2f, stroke / 2f, width + stroke / 2f, height + stroke / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Starts at the top and sweeps clockwise.
        canvas.drawArc(this.oval, -90f, this.h, false, this.paint);
    }
}
