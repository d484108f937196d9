package unnamed;

import com.fenvoro.lemonade.BrowserClient;

/**
 * Posted by BrowserClient.onReceiveWebNotification when the page asked to show the keyboard: the same
 * task as EnterTheaterModeRunnable (it tells the client's page listeners).
 */
public final class ShowKeyboardRunnable extends EnterTheaterModeRunnable {
    public ShowKeyboardRunnable(BrowserClient browserClient, int kind) {
        super(browserClient, kind);
    }
}
