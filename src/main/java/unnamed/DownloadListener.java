package unnamed;

/**
 * Told of engine downloads: progress (id, received bytes, percent) and state changes.
 */
public interface DownloadListener {
    void onNativeMetric(String downloadId, long receivedBytes, float percent);

    void onNativeEvent(String downloadId, String name, String message, String fileLength, String providerName);
}
