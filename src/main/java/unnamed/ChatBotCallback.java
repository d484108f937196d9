package unnamed;

/**
 * Listener of a bound-account row on the chat-bot screen: the row's button asks to unbind the
 * account.
 */
public interface ChatBotCallback {
    void onUnbindAccount(String accountId, String accountName);
}
