package unnamed;

/** Told about each colour picked in a colour picker (simple palette or advanced sliders). */
public interface ColorChangeListener {
    void setCurrentColor(int color);

    /** The advanced picker reports through this name; it means the same as setCurrentColor. */
    default void onColorChanged(int color) {
        setCurrentColor(color);
    }
}
