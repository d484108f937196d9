package unnamed;

import android.content.pm.ActivityInfo;

/** Small helpers of PuffinPage. */
public final class PageUtility {
    /** Theater orientations by the engine's code: 0 any, 1 landscape, 2 portrait. */
    private static final int[] ORIENTATIONS = {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
    };

    private PageUtility() {
    }

    /** The first count screen orientations, indexed by the engine's orientation code. */
    public static int[] getScreenOrientations(int count) {
        int[] result = new int[count];
        System.arraycopy(ORIENTATIONS, 0, result, 0, Math.min(count, ORIENTATIONS.length));
        return result;
    }

    /** first, then separator and second when second is not empty. */
    public static String joinWithSeparator(String first, String separator, String second) {
        if (second == null || second.isEmpty()) {
            return first;
        }
        return first + separator + second;
    }
}
