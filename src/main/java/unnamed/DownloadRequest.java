package unnamed;

/**
 * One download the page asked for: what the engine's download prompt reported (url, key, name,
 * type, length, referer...) plus what the prompt chose (type: 1 device storage, 3 SD card; or a
 * cloud provider).
 */
public final class DownloadRequest {
    public String url;
    public String key;
    public String userAgent;
    public String fileName;
    public String mimeType;
    public String contentLocation;
    public long contentLength;
    public String referer;
    public int state;
    public DownloadState downloadState;
    public int type;
    public String cookie;
    public String rbsAddr;
    public int rbsPort;
    public CloudProvider cloudProvider = CloudProvider.UNKNOWN;

    public DownloadRequest() {
    }

    public DownloadRequest(DownloadRequest other) {
        this.url = other.url;
        this.key = other.key;
        this.userAgent = other.userAgent;
        this.fileName = other.fileName;
        this.mimeType = other.mimeType;
        this.contentLocation = other.contentLocation;
        this.contentLength = other.contentLength;
        this.referer = other.referer;
        this.state = other.state;
        this.downloadState = other.downloadState;
        this.type = other.type;
        this.cookie = other.cookie;
        this.rbsAddr = other.rbsAddr;
        this.rbsPort = other.rbsPort;
        this.cloudProvider = other.cloudProvider;
    }

    @Override
    public String toString() {
        return "DownloadRequest{url=" + url + ", key=" + key + ", fileName=" + fileName + ", mimeType=" + mimeType
                + ", contentLength=" + contentLength + ", type=" + type + ", cloudProvider=" + cloudProvider + "}";
    }
}
