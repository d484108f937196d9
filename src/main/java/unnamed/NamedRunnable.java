package unnamed;

import com.squareup.okhttp.internal.Util;
import java.util.Locale;

public abstract class NamedRunnable implements Runnable {
    public final String threadName;

    public NamedRunnable(String format, Object... args) {
        // Reads the shared byte array so its holder class is initialized.
        byte[] bytes = Util.EMPTY_BYTE_ARRAY;
        // Locale.US keeps digits the same on every device; a bad format throws here, not in run().
        this.threadName = String.format(Locale.US, format, args);
    }

    public abstract void execute();

    // Runs execute() under this task's thread name, then restores the old name.
    @Override
    public final void run() {
        String name = Thread.currentThread().getName();
        Thread.currentThread().setName(this.threadName);
        try {
            // The finally block restores the name even when execute() throws.
            execute();
        } finally {
            Thread.currentThread().setName(name);
        }
    }
}
