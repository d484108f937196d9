package unnamed;

/**
 * The engine dialogs an app controller has pending, so an activity that starts later can show
 * them too: proxy authentication, server not responding, required upgrade.
 */
public final class DialogState {
    public boolean proxyAuthRequired;
    public int proxyAuthType;
    public String proxyHost;
    public int proxyPort;
    public String proxyRealm;
    public AuthDismissCallback proxyAuthCallback;
    public boolean serverNotResponding;
    public boolean serverNotRespondingState;
    public DialogDismissCallback serverNotRespondingCallback;
    public boolean upgradeRequired;
    public String upgradeMessage;
    public String upgradeLink;
}
