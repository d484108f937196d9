package com.fenvoro.lemonade;

import androidx.annotation.Keep;

/**
 * The connected server's description that native code builds and returns from BrowserClient.gsi().
 */
@Keep
public class ServerInfo {
}
