package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenvoro.lemonade.LemonUtilities;

import java.util.ArrayList;

/**
 * The Internet Lock and the program's usage log.
 *
 * Lock: with a passcode set, the main screen asks for it again after the user has left a screen
 * (flush) or pressed "Lock Now"; screens the program opens on purpose (search, voice input, a URL
 * handed to the browser) suspend that for a while (setTimeout, markLaunched). The passcode screen
 * unlocks with checkPasscode.
 *
 * Usage log: clicks, screens and events are kept in memory (the last 200); no service receives
 * them.
 */
public final class Analytics {
    public static final String PASSCODE_KEY = "internet_lock_passcode";
    public static final int MAX_EVENTS = 200;

    public static boolean locked;
    public static long suppressUntil;
    public static final ArrayList events = new ArrayList();

    private Analytics() {
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(LemonUtilities.context);
    }

    /** A passcode is set: the Internet Lock is on. */
    public static boolean hasPasscode() {
        return prefs().getString(PASSCODE_KEY, "").length() > 0;
    }

    /** The lock is on ("Lock Now" is offered). */
    public static boolean isLocked() {
        return hasPasscode();
    }

    /** The lock is on and engaged: the passcode must be entered. */
    public static boolean needsPasscode() {
        return locked && hasPasscode();
    }

    /** The browser opens the main screen, which then asks for the passcode. */
    public static boolean shouldLaunchTvMain() {
        return needsPasscode();
    }

    /** The page is covered while the browser is not in front. */
    public static boolean isEnabled() {
        return hasPasscode();
    }

    public static boolean isSuppressed() {
        return System.currentTimeMillis() < suppressUntil;
    }

    /** The lock is not engaged for the next ms milliseconds. */
    public static void setTimeout(long ms) {
        suppressUntil = System.currentTimeMillis() + ms;
    }

    /** A screen is left: unless suspended, the lock engages. */
    public static void flush() {
        if (!isSuppressed() && hasPasscode()) {
            locked = true;
        }
    }

    /** The main screen hands a URL to the browser: that switch does not engage the lock. */
    public static void markLaunched() {
        setTimeout(3000L);
    }

    /** "Lock Now". */
    public static void logLockNow() {
        log("LockNow");
        if (hasPasscode()) {
            locked = true;
            suppressUntil = 0L;
        }
    }

    public static void setPasscode(String passcode) {
        prefs().edit().putString(PASSCODE_KEY, passcode == null ? "" : passcode).apply();
        locked = false;
    }

    /** True and unlocked when the passcode matches. */
    public static boolean checkPasscode(String passcode) {
        if (passcode != null && passcode.equals(prefs().getString(PASSCODE_KEY, ""))) {
            locked = false;
            return true;
        }
        return false;
    }

    public static void logClick() {
        log("Click");
    }

    public static void logScreen(String screen, String source) {
        log("Screen:" + screen + ":" + source);
    }

    public static void recordEvent() {
        log("Event");
    }

    /** A search suggestion was chosen. */
    public static void trackSearch() {
        log("Search");
    }

    public static void dispatch() {
        log("Navigate");
    }

    private static void log(String event) {
        synchronized (events) {
            events.add(System.currentTimeMillis() + " " + event);
            while (events.size() > MAX_EVENTS) {
                events.remove(0);
            }
        }
    }

    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static Context checkNotNull(Context context) {
        if (context == null) {
            throw new NullPointerException("null reference");
        }
        return context;
    }
}
