package unnamed;

import android.content.ClipboardManager;

/**
 * The browser client's listener on the system clipboard. The engine reads the clipboard itself
 * when a page pastes, so a change needs no further action here.
 */
public final class ClipboardListener implements ClipboardManager.OnPrimaryClipChangedListener {
    public static ClipboardListener instance;

    public MultiTypeHelper helper;

    @Override
    public void onPrimaryClipChanged() {
    }
}
