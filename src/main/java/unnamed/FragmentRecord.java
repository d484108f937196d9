package unnamed;

/**
 * The bookkeeping a fragment store keeps per fragment: its unique id (who), whether it is added
 * and retained, and the store of its child fragments.
 */
public final class FragmentRecord {
    public static final class ChildManager {
        public DownloadFragmentManager mFragmentStore;
    }

    public String mWho;
    public boolean mAdded;
    public boolean mRetainInstance;
    public ChildManager mChildFragmentManager = new ChildManager();

    @Override
    public String toString() {
        return "FragmentRecord{" + mWho + "}";
    }
}
