package unnamed;

/**
 * Notification ids per tag: the same (id, tag) pair always gives the same notification id, and
 * different tags keep equal ids apart.
 */
public final class NotificationIdHelper {
    private NotificationIdHelper() {
    }

    public static int getId(int id, String tag) {
        return 31 * tag.hashCode() + id;
    }
}
