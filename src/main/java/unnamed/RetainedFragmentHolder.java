package unnamed;

/**
 * Keeps retained fragments across configuration changes.
 */
public interface RetainedFragmentHolder {
    void removeRetainedFragment(FragmentRecord fragment);
}
