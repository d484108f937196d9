/*
 * Per-child layout parameters that add order, wrapBefore, alignSelf and three boolean flags to the
 * base fields. The constructors only forward to the base class, so the new fields start at their
 * defaults.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class FlexLayoutParams extends LayoutParamsBase {

    public int order;

    public boolean wrapBefore;

    public int alignSelf;

    public boolean flexible;
    
    public boolean growable;
    
    public boolean shrinkable;

    public FlexLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    
    public FlexLayoutParams(int width) {
        super(width);
    }

    public FlexLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

}
