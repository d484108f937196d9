package unnamed;

/**
 * String joins used to build messages.
 */
public final class StringUtils {
    private StringUtils() {}

    /** prefix followed by value, for example "Invalid type: 7". */
    public static String concat(int value, String prefix) {
        return prefix + value;
    }

    public static String join(String first, String second) {
        return first + second;
    }
}
