package unnamed;

/** Told the year and the position in that year (month or week) a two-field picker holds. */
public interface ValueSetListener {
    void onValueSet(int year, int positionInYear);
}
