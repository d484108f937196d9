package unnamed;

/**
 * The settings the engine pulls through BrowserClient's *SettingNativeCallback getters, loaded from
 * the preferences by BrowserClient.loadSettings.
 */
public final class DisplaySettings {
    public String homePage;
    public String searchEngineUrl;
    public boolean mobileBrowser;
    public boolean popupBlock;
    public boolean adBlocker;
    public boolean forceEnableZoom;
    public boolean savePassword;
    public boolean doNotTrack;
    public boolean overflowScroll;
    public boolean httpTunnel;
    public boolean httpTunnelFallback;
    public boolean proxyErrorFallback;
    public boolean imageCompression;
    public int imageCompressionLevel;
    public int imageCompressionOccasion;
    public boolean fixedPosition;
    public int flashMode;
    public int flashQuality;
    public int fontSize;
    public float defaultZoomFactor;
    public boolean autoSaveCookie;
    public boolean nightMode;
}
