package unnamed;

import com.squareup.okhttp.Authenticator;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Answers a proxy's Digest challenge (RFC 2617: MD5 or MD5-sess, qop "auth" or none) with the
 * stored user name and password.
 */
public final class DigestProxyAuthenticator implements Authenticator {
    public final String username;
    public final String password;
    private final SecureRandom random = new SecureRandom();

    public DigestProxyAuthenticator(String username, String password) {
        this.username = username;
        this.password = password;
    }

    /** Only proxy challenges are answered. */
    @Override
    public Request authenticate(Proxy proxy, Response response) {
        return null;
    }

    @Override
    public Request authenticateProxy(Proxy proxy, Response response) {
        Map<String, String> params = null;
        for (String header : response.headers("Proxy-Authenticate")) {
            if (header.regionMatches(true, 0, "Digest ", 0, 7)) {
                params = parseParams(header.substring(7));
                break;
            }
        }
        if (params == null || params.get("nonce") == null) {
            return null;
        }
        Request request = response.request();
        String realm = params.containsKey("realm") ? params.get("realm") : "";
        String nonce = params.get("nonce");
        String algorithm = params.get("algorithm");
        String opaque = params.get("opaque");
        String qop = params.get("qop");
        boolean useQop = qop != null && qop.toLowerCase(Locale.US).contains("auth");
        // The tunnel request of an https URL names host:port; other requests name their path.
        String uri = "CONNECT".equals(request.method())
                ? request.httpUrl().host() + ":" + request.httpUrl().port()
                : request.httpUrl().encodedPath() + (request.httpUrl().encodedQuery() != null ? "?" + request.httpUrl().encodedQuery() : "");
        String cnonce = Long.toHexString(this.random.nextLong());
        String nc = "00000001";

        String ha1 = md5(this.username + ":" + realm + ":" + this.password);
        if (algorithm != null && algorithm.equalsIgnoreCase("MD5-sess")) {
            ha1 = md5(ha1 + ":" + nonce + ":" + cnonce);
        }
        String ha2 = md5(request.method() + ":" + uri);
        String digest = useQop
                ? md5(ha1 + ":" + nonce + ":" + nc + ":" + cnonce + ":auth:" + ha2)
                : md5(ha1 + ":" + nonce + ":" + ha2);

        StringBuilder value = new StringBuilder("Digest ");
        value.append("username=\"").append(this.username).append("\", realm=\"").append(realm)
                .append("\", nonce=\"").append(nonce).append("\", uri=\"").append(uri)
                .append("\", response=\"").append(digest).append('"');
        if (algorithm != null) {
            value.append(", algorithm=").append(algorithm);
        }
        if (opaque != null) {
            value.append(", opaque=\"").append(opaque).append('"');
        }
        if (useQop) {
            value.append(", qop=auth, nc=").append(nc).append(", cnonce=\"").append(cnonce).append('"');
        }
        return request.newBuilder().header("Proxy-Authorization", value.toString()).build();
    }

    /** The name=value and name="value" pairs of a challenge, names in lower case. */
    private static Map<String, String> parseParams(String text) {
        Map<String, String> params = new HashMap<>();
        int i = 0;
        int length = text.length();
        while (i < length) {
            while (i < length && (text.charAt(i) == ' ' || text.charAt(i) == ',')) {
                i++;
            }
            int eq = text.indexOf('=', i);
            if (eq < 0) {
                break;
            }
            String name = text.substring(i, eq).trim().toLowerCase(Locale.US);
            i = eq + 1;
            String value;
            if (i < length && text.charAt(i) == '"') {
                int end = text.indexOf('"', i + 1);
                if (end < 0) {
                    end = length;
                }
                value = text.substring(i + 1, end);
                i = end + 1;
            } else {
                int end = text.indexOf(',', i);
                if (end < 0) {
                    end = length;
                }
                value = text.substring(i, end).trim();
                i = end;
            }
            params.put(name, value);
        }
        return params;
    }

    private static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.ISO_8859_1));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
