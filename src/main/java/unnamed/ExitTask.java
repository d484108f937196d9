package unnamed;

import com.fenvoro.lemonade.LemonUtilities;

/**
 * Ends the program's process (after the tabs were given up on a restore without a homepage).
 */
public final class ExitTask implements Runnable {
    @Override
    public void run() {
        LemonUtilities.killProcess();
    }
}
