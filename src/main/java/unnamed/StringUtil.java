package unnamed;

/**
 * String building helpers: each returns the prefix followed by the number.
 */
public final class StringUtil {
    private StringUtil() {
    }

    public static String appendLong(long value, String prefix) {
        return prefix + value;
    }

    public static String appendInt(int value, String prefix) {
        return prefix + value;
    }
}
