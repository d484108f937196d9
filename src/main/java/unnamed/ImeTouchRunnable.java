/*
 * A Runnable that passes a stored x, y position to a native input adapter, placed between two
 * native key-event calls. Pending work on the view is flushed first. Nothing is sent once the
 * adapter reports it is not valid.
 */
package unnamed;

import com.fenvoro.citrus.ImeAdapter2;

public final class ImeTouchRunnable implements Runnable {
    public final ImeView imeView;
    public final int posX;
    public final int posY;

    public ImeTouchRunnable(ImeView imeView, int x, int y) {
        this.imeView = imeView;
        this.posX = x;
        this.posY = y;
    }

    @Override
    public final void run() {
        ImeView host = imeView;

        if (host.pendingCount != 0) {
            host.flushPending();
        }

        ImeAdapter2 adapter = host.imeAdapter;
        // The flush above still happens when the adapter is invalid; only the native calls are
        // skipped.
        if (!adapter.isValid()) {
            return;
        }

        // Pass the position to the native adapter between two native key events
        J.N.MJV0BGsY(
                adapter.nativeAdapter, adapter,
                null,
                7, 0, android.os.SystemClock.uptimeMillis(),
                229, 0, false, 0);

        // The two surrounding calls take the same arguments except their first numeric code, and
        // each takes a fresh uptime timestamp.
        J.N.Mcfl7VXA(adapter.nativeAdapter, adapter, posX, posY);

        J.N.MJV0BGsY(
                adapter.nativeAdapter, adapter,
                null,
                9, 0, android.os.SystemClock.uptimeMillis(),
                229, 0, false, 0);
    }
}
