package unnamed;

/**
 * Told of the engine client's connection: connected (the browser is ready), state changes (2 is
 * connected) and connection errors (open page menus and dialogs are dismissed).
 */
public interface NativeEventListener {
    default void onBrowserReady() {
    }

    default void onStateChanged(int state) {
    }

    default void onPageDismissed(int reason) {
    }
}
