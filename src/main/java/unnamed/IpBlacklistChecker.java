/*
 * Background thread that decides whether the owner should show its overlay. On TV builds it
 * downloads a comma-separated list of IPv4 ranges, fetches the device's public IP as text and
 * tests the IP against each range. The result goes into owner.isShowingOverlay. Every path ends by
 * posting a FinishNotifier to the owner's handler, so the follow-up runs on that handler's thread.
 */
package unnamed;

import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.puffinTV.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import okio.Okio;

public final class IpBlacklistChecker extends Thread {
    public final TVBrowserController owner;
    public final boolean notifyOnFinish;

    public IpBlacklistChecker(TVBrowserController owner, boolean notifyOnFinish) {
        super();
        this.owner = owner;
        this.notifyOnFinish = notifyOnFinish;
    }

    @Override
    public final void run() {
        TVBrowserController owner = this.owner;
        // The flag starts false, so every early exit and every failed fetch means no overlay.
        owner.isShowingOverlay = false;
        check: {
            if (LemonUtilities.isTVAis()) {
                String blacklistUrl = owner.activity.getResources().getString(R.string.ip_blacklist_url);
                String publicIpUrl = owner.activity.getResources().getString(R.string.get_public_id_url);
                if (blacklistUrl != null && !blacklistUrl.isEmpty()) {
                    // Stays empty if the blacklist fetch fails, which skips the rest of the check.
                    String[] ranges = new String[0];
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(blacklistUrl).openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                        String body = Okio.buffer(Okio.source(connection.getInputStream())).readUtf8();
                        connection.disconnect();
                        // Entries are not trimmed here; stray spaces around an entry are tolerated
                        // later because every octet and the prefix are trimmed before parsing.
                        ranges = body.split(",");
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (ranges.length != 0) {
                        String publicIp;
                        try {
                            HttpURLConnection connection = (HttpURLConnection) new URL(publicIpUrl).openConnection();
                            connection.setDoInput(true);
                            connection.connect();
                            publicIp = Okio.buffer(Okio.source(connection.getInputStream())).readUtf8();
                            connection.disconnect();
                        } catch (Exception e) {
                            // A failed public-IP lookup ends the check with the flag still false;
                            // the notifier is still posted.
                            break check;
                        }
                        // The public IP is parsed again for every range. A malformed IP therefore
                        // throws and is logged once per entry without ever matching.
                        if (!publicIp.isEmpty()) {
                            for (int i = 0; i < ranges.length; i++) {
                                try {
                                    // Each entry is an address with an optional "/prefix" in CIDR notation.
                                    String[] parts = ranges[i].split("\\/");
                                    // An entry without a slash is treated as /32, a single exact
                                    // address.
                                    String prefix = parts.length == 2 ? parts[1] : "32";
                                    String network = parts[0];
                                    // Negative prefixes pass this parse and are rejected by the
                                    // below-8 check further down.
                                    int prefixLength = Integer.parseInt(prefix.trim());
                                    if (prefixLength > 32) {
                                        throw new NumberFormatException("CIDR can not be greater than 32");
                                    }
                                    String[] networkOctets = network.split("\\.");
                                    if (networkOctets.length != 4) {
                                        throw new NumberFormatException("Invalid IP address: ".concat(network));
                                    }
                                    int networkAddress = 0;
                                    int shift = 24;
                                    for (int k = 0; k < networkOctets.length; k++) {
                                        int octet = Integer.parseInt(networkOctets[k].trim());
                                        // Each octet must fit in 0..255; a value such as 256 or -1
                                        // fails this test.
                                        if (octet != (octet & 0xff)) {
                                            throw new NumberFormatException("Invalid IP address: ".concat(network));
                                        }
                                        networkAddress += octet << shift;
                                        shift -= 8;
                                    }
                                    // Rejecting prefixes under 8 also keeps the shift distance
                                    // below 32, where Java would reduce it mod 32.
                                    if (prefixLength < 8) {
                                        throw new NumberFormatException("Netmask CIDR can not be less than 8");
                                    }
                                    // For /24 the mask is -1 << 8, which is 0xFFFFFF00; for /32 it
                                    // is -1 << 0, all ones.
                                    int mask = -1 << 32 - prefixLength;
                                    Integer address = 0;
                                    String[] addressOctets = publicIp.split("\\.");
                                    if (addressOctets.length != 4) {
                                        throw new NumberFormatException("Invalid IP address: ".concat(publicIp));
                                    }
                                    int addressShift = 24;
                                    for (int k = 0; k < addressOctets.length; k++) {
                                        // Trimming each octet also absorbs a trailing newline in
                                        // the IP service's response.
                                        int octet = Integer.parseInt(addressOctets[k].trim());
                                        if (octet != (octet & 0xff)) {
                                            throw new NumberFormatException("Invalid IP address: ".concat(publicIp));
                                        }
                                        address = address.intValue() + (octet << addressShift);
                                        addressShift -= 8;
                                    }
                                    if ((networkAddress & mask) == (mask & address.intValue())) {
                                        owner.isShowingOverlay = true;
                                        break;
                                    }
                                } catch (NumberFormatException e) {
                                    // A malformed entry or IP matches nothing; the scan goes on.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached on every path, including the break out of check.
        owner.handler.post(new FinishNotifier(this, notifyOnFinish, 0));
    }
}
