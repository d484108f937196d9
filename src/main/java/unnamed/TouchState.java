package unnamed;

import com.fenvoro.lemonade.BrowserClient;

/**
 * Posted by BrowserClient.onReceiveWebNotification when the page asked to hide the keyboard: the same
 * task as EnterTheaterModeRunnable (it tells the client's page listeners).
 */
public final class TouchState extends EnterTheaterModeRunnable {
    public TouchState(BrowserClient browserClient, int kind) {
        super(browserClient, kind);
    }
}
