/*
 * Java handle for a native download proxy: the constructor creates the native instance and sets
 * its fallback server, buildProxyRequest has it rewrite a URL, and shutdown releases it.
 */
package com.fenvoro.lemonade.download;

public class DownloadProxy {
	public DownloadProxy(String host, int port) {
		nativeNewInstance();
		nativeSetFallbackServerHost(host, port);
	}

	public final void shutdown() {
		nativeShutdown();
	}

	public final String buildProxyRequest(String url) {
		return nativeBuildRequestToProxyWithUrl(url, false);
	}

	private long mNativeClass = 0;

	private native void nativeNewInstance();

	private native void nativeSetFallbackServerHost(String host, int port);

	private native String nativeBuildRequestToProxyWithUrl(String url, boolean isMobileUser);

	private native void nativeShutdown();
}
