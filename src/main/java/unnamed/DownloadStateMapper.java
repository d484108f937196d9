package unnamed;

/**
 * Maps PuffinDownloadService's transfer codes (1 complete, 3 failed, 4 in progress) to the
 * download states the trackers and downloadmanager.db use (2 complete, 3 failed, 4 in progress).
 */
public final class DownloadStateMapper {
    private DownloadStateMapper() {
    }

    public static int toState(int serviceState) {
        switch (serviceState) {
            case 1:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                return 5;
        }
    }

    /**
     * Name of a download state, for logs.
     */
    public static String validate(int state) {
        switch (state) {
            case 2:
                return "COMPLETE";
            case 3:
                return "FAILED";
            case 4:
                return "IN_PROGRESS";
            case 6:
                return "IN_PROGRESS_TO_CLOUD_STORAGE";
            default:
                return "UNKNOWN";
        }
    }
}
