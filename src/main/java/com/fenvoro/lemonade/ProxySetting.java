package com.fenvoro.lemonade;

import androidx.annotation.Keep;

/**
 * One proxy for a URL: type (1 HTTP, 3 SOCKS, 0 none), address, port and the credentials stored
 * for it. Native code reads the fields of the arrays LemonUtilities.getProxyList returns.
 */
@Keep
public class ProxySetting {
    public int mType;
    public String mAddress;
    public int mPort;
    public String mUsername;
    public String mPassword;
}
