package unnamed;

import android.content.Context;
import android.view.View;

/**
 * A view with a pending press action; clearing it refreshes the pressed look (drawable state).
 */
public class DialogView extends View {
    public Runnable pendingAction;

    public DialogView(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
