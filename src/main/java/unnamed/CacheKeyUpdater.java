package unnamed;

import java.security.MessageDigest;

/**
 * Adds an option's key bytes and value to a cache-key digest.
 */
public interface CacheKeyUpdater {
    void updateDiskCacheKey(byte[] keyBytes, Object value, MessageDigest messageDigest);
}
