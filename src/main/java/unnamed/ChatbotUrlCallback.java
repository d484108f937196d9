package unnamed;

import com.fenvoro.appTV.classic.ui.TVConnectChatBotActivity;
import com.fenvoro.appTV.utils.JicamaClient;
import com.fenvoro.appTV.utils.JicamaManager;

/**
 * Results for the chat-bot screen. Kind 0: the chat bot's URL, shown as text and as a QR code.
 * Kind 1: an account was unbound, so the bound accounts are fetched again.
 */
public final class ChatbotUrlCallback implements JicamaClient.OnResultCallback<String> {
    public static final int QR_SIZE = 480;
    public final TVConnectChatBotActivity activity;
    public final int kind;

    public ChatbotUrlCallback(TVConnectChatBotActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onResult(String result) {
        if (kind == 0) {
            activity.chatbotUrlView.setText(result);
            TextBitmapEncoder encoder = new TextBitmapEncoder(result);
            encoder.width = QR_SIZE;
            encoder.height = QR_SIZE;
            activity.qrCodeImageView.setImageBitmap(encoder.encode());
            return;
        }
        JicamaManager.getInstance().fetchBindedAccounts(new DispatchWorker(activity, 10));
    }

    @Override
    public void onError(String errorMessage) {
        if (kind != 0) {
            JicamaManager.getInstance().fetchBindedAccounts(new DispatchWorker(activity, 10));
        }
    }
}
