package unnamed;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A cache key that can add itself to a digest; key strings are encoded with CHARSET.
 */
public interface DigestKey {
    Charset CHARSET = Charset.forName("UTF-8");

    void updateDigest(MessageDigest messageDigest);
}
