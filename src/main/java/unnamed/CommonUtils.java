package unnamed;

import java.util.Iterator;

/**
 * Small shared helpers: string joins, the 1-based int codes that stand for enum constants, and
 * the failure for an element where a list is expected to stay empty.
 */
public final class CommonUtils {
    private CommonUtils() {}

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String concat(StringBuilder builder, String second, String third) {
        return builder.append(second).append(third).toString();
    }

    public static String appendAll(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    /** The codes 1..count of an enum with count constants. */
    public static int[] enumValues(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    /** The 0-based ordinal of a 1-based enum code; 0 stands for null. */
    public static int ordinal(int code) {
        if (code == 0) {
            throw new NullPointerException("No enum constant for code 0");
        }
        return code - 1;
    }

    /** Takes the element the iterator holds and returns the failure for its unexpected type. */
    public static RuntimeException unexpectedElement(Iterator iterator) {
        Object element = iterator.next();
        return new ClassCastException("Unexpected element: " + element);
    }
}
