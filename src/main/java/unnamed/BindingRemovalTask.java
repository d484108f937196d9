/*
 * Drops one binding from a child process connection when run: level 1 removes the moderate
 * binding, level 2 the strong binding, and 0 or any other level does nothing.
 */
package unnamed;

import org.chromium.base.process_launcher.ChildProcessConnection;
import org.chromium.content.browser.ChildProcessLauncherHelperImpl;

public final class BindingRemovalTask implements Runnable {
    public final int level;
    public final ChildProcessConnection connection;

    public BindingRemovalTask(int level, ChildProcessConnection connection) {
        this.level = level;
        this.connection = connection;
    }

    @Override
    public final void run() {
        int anInt = ChildProcessLauncherHelperImpl.a;
        int i = level;
        if (i != 0) {
            ChildProcessConnection conn = connection;
            if (i != 1) {
                if (i != 2) return;
                conn.removeStrongBinding();
            } else {
                conn.removeModerateBinding();
            }
        }
    }
}
