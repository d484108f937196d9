package unnamed;

import androidx.leanback.widget.HeaderItem;

/**
 * A row header (its label is the header's name) that also serves as a labelled mode value.
 * toString depends on mode. Mode 0 prints the label, mode 3 prints it in angle brackets, and any
 * other mode uses Object.toString.
 */
public final class Orientation extends HeaderItem {
    public static final Orientation vertical = new Orientation("VERTICAL", 0);
    public static final Orientation horizontal = new Orientation("HORIZONTAL", 0);
    public final int mode;
    public String label;

    /**
     * Mode 2 with a null label, so this object prints through Object.toString.
     */
    public Orientation() {
        super(null);
        this.mode = 2;
    }

    public Orientation(String label, int mode) {
        super(label);
        this.mode = mode;
        this.label = label;
    }

    @Override
    public String toString() {
        int mode = this.mode;
        if (mode != 0) {
            if (mode != 3) {
                return super.toString();
            } else {
                String label = this.label;
                StringBuilder sb = new StringBuilder();
                sb.append("<");
                sb.append(label);
                sb.append(">");
                return sb.toString();
            }
        } else {
            return this.label;
        }
    }
}
