package unnamed;

import com.fenvoro.appTV.classic.ui.TVConnectChatBotActivity;
import com.fenvoro.appTV.utils.JicamaManager;

import java.util.TimerTask;

/**
 * One-second tick of the chat-bot screen's verification code. Kind 1 (the only kind in use)
 * counts the remaining seconds down and shows them; when they run out a new code is fetched,
 * whose result restarts the count.
 */
public final class RefreshTimerTask extends TimerTask {
    public final ByteStreamAdapter adapter;
    public final int kind;

    public RefreshTimerTask(ByteStreamAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public void run() {
        TVConnectChatBotActivity activity = (TVConnectChatBotActivity) adapter.target;
        if (activity.defaultValue > 0) {
            activity.defaultValue--;
            activity.handler.post(new UiRunnable(activity, 9));
            if (activity.defaultValue == 0) {
                JicamaManager.getInstance().fetchVerifyCode(new ByteStreamAdapter(activity, 22));
            }
        }
    }
}
