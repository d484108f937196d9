package unnamed;

import org.chromium.base.UserDataHost;

/**
 * A page's web contents: the native pointer (0 until native code binds it), whether it is ready,
 * and the per-class user data (IME adapter, selection controller) kept with it.
 */
public final class WebContentsHolder {
    public long nativePointer;
    public boolean ready;
    public final UserDataHost webContents = new UserDataHost();
}
