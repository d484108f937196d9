package unnamed;

/**
 * String joins used to build messages.
 */
public final class ExceptionUtil {
    private ExceptionUtil() {}

    public static StringBuilder builderOf(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static String appendAll(StringBuilder builder, String second, String third) {
        return builder.append(second).append(third).toString();
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /** prefix + first + infix + second, for example "size 3 and color 2". */
    public static String buildMessage(int first, String prefix, int second, String infix) {
        return prefix + first + infix + second;
    }
}
