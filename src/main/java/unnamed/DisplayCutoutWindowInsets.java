/*
 * Insets wrapper that adds display-cutout support on top of WindowInsetsImplBase. It turns the
 * platform's cutout and the cutout-consumed insets into the program's CutoutInfo and
 * InsetsSnapshot types.
 */
package unnamed;

import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.Objects;

public class DisplayCutoutWindowInsets extends WindowInsetsImplBase {
    @Override
    public InsetsSnapshot consumeDisplayCutout() {
        return InsetsSnapshot.wrap(this.insets.consumeDisplayCutout(), null);
    }

    @Override
    public CutoutInfo getDisplayCutout() {
        DisplayCutout displayCutout = this.insets.getDisplayCutout();
        // A window with no cutout gives null, not an empty CutoutInfo.
        if (displayCutout == null) {
            return null;
        }
        return new CutoutInfo(displayCutout);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DisplayCutoutWindowInsets)) {
            return false;
        }
        DisplayCutoutWindowInsets other = (DisplayCutoutWindowInsets) obj;
        // Equality compares both the platform insets and the root insets. hashCode uses only the
        // platform insets, so equal objects still produce the same hash.
        return Objects.equals(this.insets, other.insets) && Objects.equals(this.rootInsets, other.rootInsets);
    }

    @Override
    public int hashCode() {
        return this.insets.hashCode();
    }

    public DisplayCutoutWindowInsets(InsetsSnapshot snapshot, WindowInsets windowInsets) {
        super(snapshot, windowInsets);
    }
}
