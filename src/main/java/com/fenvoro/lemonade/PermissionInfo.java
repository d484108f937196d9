package com.fenvoro.lemonade;

import androidx.annotation.Keep;

/**
 * A site permission entry that native code builds and returns from BrowserClient.ep(type).
 */
@Keep
public class PermissionInfo {
}
