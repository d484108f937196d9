package com.fenvoro.lemonade;

/**
 * Java side of the native download proxy.
 */
public class DownloadProxy {
  /**
   * Constructor
   * @param fallbackServerHost Host of the fallback server.
   * @param fallbackServerPort Port of the fallback server.
   */
  public DownloadProxy(String fallbackServerHost, int fallbackServerPort) {
    // The native instance is created first, so the fallback server below is set on it.
    nativeNewInstance();
    // Host and port go to native code as given; this class does not check them.
    nativeSetFallbackServerHost(fallbackServerHost, fallbackServerPort);
  }

  /**
   * Builds the request to the proxy for the given URL.
   * @param remoteUrlCStr URL to be forwarded
   * @return The request built by the native proxy.
   */
  public native String nativeBuildRequestToProxyWithUrl(
      String remoteUrlCStr);

  /**
   * Creates the native proxy instance.
   */
  public native void nativeNewInstance();

  /**
   * Stops the proxy service and release resources.
   */
  public native void nativeShutdown();

  /**
   * Sets the host and port of the fallback server.
   */
  public native void nativeSetFallbackServerHost(String host, int port);

  /**
   * Holds a pointer to the native class.
   */
  private int mNativeClass = 0;
}
