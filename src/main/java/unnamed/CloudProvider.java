package unnamed;

/**
 * Where a download is saved. The ordinal is stored in downloads.cloudProvider, so the order is
 * fixed: 0 none (device), 1 Dropbox, 2 Google Drive, 3 OneDrive.
 */
public enum CloudProvider {
    UNKNOWN(""),
    DROPBOX("Dropbox"),
    GOOGLE_DRIVE("Google Drive"),
    ONEDRIVE("OneDrive");

    public final String displayName;

    CloudProvider(String displayName) {
        this.displayName = displayName;
    }
}
