package unnamed;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

/** The circle shown where a touch landed on the page, while its feedback animation plays. */
public final class ClickAnimationView extends ImageView {
    public Handler handler;
    public int radius;

    public ClickAnimationView(Context context) {
        super(context);
    }

    public final int getRadius() {
        return this.radius;
    }
}
