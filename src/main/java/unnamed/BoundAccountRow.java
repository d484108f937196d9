package unnamed;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvoro.appTV.classic.ui.TVConnectChatBotActivity;

/**
 * One bound account on the chat-bot screen: the account name and an unbind button. The views
 * are built by the accounts result handler (DispatchWorker kind 10).
 */
public final class BoundAccountRow extends LinearLayout {
    public ChatBotCallback listener;
    public TVConnectChatBotActivity activity;
    public String accountId;
    public String accountName;
    public TextView label;
    public ImageButton actionButton;

    public BoundAccountRow(TVConnectChatBotActivity activity) {
        super(activity);
        this.activity = activity;
    }
}
