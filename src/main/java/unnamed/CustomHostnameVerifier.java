/*
 * Checks a TLS peer's names against a host. The requested host is replaced by hostOverride when
 * that is set. If that check fails, the certificate is still accepted when any of the alternate
 * hosts matches.
 */
package unnamed;

import java.util.ArrayList;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ssl.AbstractVerifier;

public final class CustomHostnameVerifier extends AbstractVerifier {

    public String hostOverride;

    public ArrayList alternateHosts;

    @Override
    public final String toString() {
        return "CUSTOM";
    }

    @Override
    public final void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
        int index = 0;
        int failures = 0;
        try {
            String hostOverride = this.hostOverride;
            verify(hostOverride != null ? hostOverride : host, cns, subjectAlts, false);
        } catch (SSLException e) {
            // Fall back to the alternate hosts; fail only if none of them matches.
            ArrayList alternateHosts;
            while (true) {
                alternateHosts = this.alternateHosts;
                if (index >= alternateHosts.size()) {
                    break;
                }
                try {
                    verify((String) alternateHosts.get(index), cns, subjectAlts, false);
                } catch (SSLException e1) {
                    failures++;
                }
                index++;
            }
            // The original exception is rethrown only when every alternate failed; with an empty
            // alternateHosts list, failures and size are both 0, so the first failure is rethrown.
            if (failures == alternateHosts.size()) {
                throw e;
            }
        }
    }
}
