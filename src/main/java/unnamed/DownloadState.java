package unnamed;

/**
 * A download state saved for a download key before its prompt is shown
 * (DownloadFragmentManager's pending states); UNKNOWN when none was saved.
 */
public enum DownloadState {
    UNKNOWN,
}
