/*
 * Records one client of a MediaBrowserServiceCompat: its package name, its callbacks and a
 * subscriptions map that starts empty. It also reacts to the client's binder dying by posting work
 * through the service.
 */
package unnamed;

import android.os.Build;
import android.os.IBinder;

import androidx.media.MediaBrowserServiceCompat;

import java.util.HashMap;

public final class ClientConnection implements IBinder.DeathRecipient {
    public final ByteStreamAdapter callbacks;
    public final String packageName;
    public final HashMap subscriptions;
    public final MediaBrowserServiceCompat service;

    public ClientConnection(MediaBrowserServiceCompat service, String packageName, int pid, int uid, ByteStreamAdapter callbacks) {
        this.service = service;
        this.subscriptions = new HashMap();
        this.packageName = packageName;
        // pid and uid are used only here, and only on API 28 and later; nothing in this class
        // keeps them.
        if (Build.VERSION.SDK_INT >= 28) {
            RemoteUserInfoHelper.create(pid, uid, packageName);
        }
        this.callbacks = callbacks;
    }

    @Override
    public final void binderDied() {
        MediaBrowserServiceCompat mediaBrowserServiceCompat = this.service;
        PlayerStartTask task = new PlayerStartTask(this, 9);
        mediaBrowserServiceCompat.h.post(task);
    }
}
