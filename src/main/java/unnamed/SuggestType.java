package unnamed;

/**
 * Where a URL suggestion comes from. value is the code kept in parcels and in the suggestion
 * cursor's type column (0 to 3).
 */
public enum SuggestType {
    HISTORY(0),
    BOOKMARK(1),
    GOOGLE_SUGGESTION(2),
    PUFFIN_SUGGESTION(3);

    public final int value;

    SuggestType(int value) {
        this.value = value;
    }
}
