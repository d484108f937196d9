package unnamed;

import com.fenvoro.appTV.classic.ui.TVConnectChatBotActivity;
import com.fenvoro.appTV.utils.JicamaManager;

import java.util.TimerTask;

/**
 * Periodic poll of the chat-bot screen: asks for the accounts bound to this device; the answer
 * rebuilds the account list (DispatchWorker kind 10).
 */
public final class PollTask extends TimerTask {
    public final TVConnectChatBotActivity activity;

    public PollTask(TVConnectChatBotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JicamaManager.getInstance().fetchBindedAccounts(new DispatchWorker(activity, 10));
    }
}
