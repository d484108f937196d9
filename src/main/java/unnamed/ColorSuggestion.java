package unnamed;

/** One preset colour of the simple colour palette and its label. */
public final class ColorSuggestion {
    public final int color;
    public final String label;

    public ColorSuggestion(int color, String label) {
        this.color = color;
        this.label = label;
    }
}
