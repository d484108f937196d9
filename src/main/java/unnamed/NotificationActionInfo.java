package unnamed;

/**
 * One media notification button: its icon, its label and the service intent action it sends.
 */
public final class NotificationActionInfo {
    public final int icon;
    public final String title;
    public final String action;

    public NotificationActionInfo(int icon, String title, String action) {
        this.icon = icon;
        this.title = title;
        this.action = action;
    }
}
