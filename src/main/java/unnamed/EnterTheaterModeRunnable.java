package unnamed;

import com.fenvoro.lemonade.BrowserClient;

import java.util.Iterator;

/**
 * Posted by BrowserClient.onReceiveWebNotification when the page asked to enter theater mode. Like the "LeaveTheaterMode" task
 * (MultiTaskRunnable kind 0), it tells the client's page listeners, a list no listener type is
 * registered in: with a listener present it fails the same way.
 */
public class EnterTheaterModeRunnable implements Runnable {
    public final BrowserClient browserClient;
    public final int kind;

    public EnterTheaterModeRunnable(BrowserClient browserClient, int kind) {
        this.browserClient = browserClient;
        this.kind = kind;
    }

    @Override
    public void run() {
        Iterator it = this.browserClient.pageListeners.iterator();
        if (it.hasNext()) {
            throw CommonUtils.unexpectedElement(it);
        }
    }
}
