package unnamed;

/**
 * Two values handed out together as a PairValue.
 */
public final class ProviderPair {
    public final Object first;
    public final Object second;

    public ProviderPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
