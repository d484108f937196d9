/*
 * Static pass-through helpers that get and set a TextView's compound drawable tint list and tint
 * mode, its break strategy and its hyphenation frequency.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.widget.TextView;

public abstract class TextViewHelper {

    /**
     * A null tint list clears the tint on the compound drawables.
     */
    public static void setCompoundDrawableTintList(TextView view, ColorStateList tint) {
        view.setCompoundDrawableTintList(tint);
    }

    public static ColorStateList getCompoundDrawableTintList(TextView view) {
        return view.getCompoundDrawableTintList();
    }

    public static void setCompoundDrawableTintMode(TextView view, PorterDuff.Mode tintMode) {
        view.setCompoundDrawableTintMode(tintMode);
    }

    public static PorterDuff.Mode getCompoundDrawableTintMode(TextView view) {
        return view.getCompoundDrawableTintMode();
    }

    /**
     * Takes one of the Layout.BREAK_STRATEGY constants, passed straight to the TextView without
     * checking.
     */
    public static void setBreakStrategy(TextView view, int breakStrategy) {
        view.setBreakStrategy(breakStrategy);
    }

    public static int getBreakStrategy(TextView view) {
        return view.getBreakStrategy();
    }

    /**
     * Takes one of the Layout.HYPHENATION_FREQUENCY constants, passed straight to the TextView
     * without checking.
     */
    public static void setHyphenationFrequency(TextView view, int hyphenationFrequency) {
        view.setHyphenationFrequency(hyphenationFrequency);
    }

    public static int getHyphenationFrequency(TextView view) {
        return view.getHyphenationFrequency();
    }
}
