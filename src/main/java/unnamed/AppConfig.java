package unnamed;

/**
 * How links a page opens are handled: 4 hands Play Store links and non-web schemes to the app
 * that takes them.
 */
public final class AppConfig {
    public static int linkHandlingMode = 4;

    private AppConfig() {
    }
}
