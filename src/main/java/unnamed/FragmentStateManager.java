package unnamed;

/**
 * Holds one active fragment of a fragment store.
 */
public final class FragmentStateManager {
    public final FragmentRecord mFragment;

    public FragmentStateManager(FragmentRecord fragment) {
        this.mFragment = fragment;
    }
}
