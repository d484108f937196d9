package unnamed;

import com.fenvoro.appTV.classic.ui.TVConnectChatBotActivity;

import java.util.Locale;

/**
 * UI-thread work of the chat-bot screen. Kind 9 (the only kind in use) shows the verification
 * code's remaining time as "mm : ss", e.g. 125 seconds as "02 : 05".
 */
public final class UiRunnable implements Runnable {
    public final TVConnectChatBotActivity activity;
    public final int kind;

    public UiRunnable(TVConnectChatBotActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        int seconds = Math.max(activity.defaultValue, 0);
        activity.chatbotCodeTimeView.setText(String.format(Locale.US, "%02d : %02d", seconds / 60, seconds % 60));
    }
}
