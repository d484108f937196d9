package unnamed;

import android.text.TextUtils;

/**
 * A keyed option with a default value. Options are equal when their keys are equal.
 */
public final class Option {
  public static final CacheKeyUpdater DEFAULT_UPDATER = (keyBytes, value, messageDigest) -> { };

  public final Object value;
  public final String key;
  public final CacheKeyUpdater keyUpdater;

  public volatile byte[] cachedKeyBytes;

  @Override
  public boolean equals(Object o) {
    if (o instanceof Option) {
      Option other = (Option) o;
      // Value and updater are ignored. Two options with the same key but different defaults
      // collide in sets and maps.
      return key.equals(other.key);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return CommonUtils.concat(new StringBuilder("Option{key='"), key, "'}");
  }

  /**
   * Returns a new {@link Option} for the given key and default value that uses the default
   * {@link CacheKeyUpdater}, which adds nothing to the digest.
   */
  public static Option of(Object value, String key) {
    // Takes value before key, the reverse of the constructor.
    return new Option(key, value, DEFAULT_UPDATER);
  }

  public Option(String key, Object value, CacheKeyUpdater keyUpdater) {
    // A key is never null or empty, which equals and hashCode rely on.
    if (TextUtils.isEmpty(key)) {
      throw new IllegalArgumentException("Must not be null or empty");
    }
    this.key = key;
    this.value = value;
    this.keyUpdater = keyUpdater;
  }
}
