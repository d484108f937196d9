package unnamed;

import android.content.SharedPreferences;

import com.fenvoro.lemonade.BrowserClient;
import com.fenvoro.lemonade.LemonUtilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Data used through the engine, logged per day in the "DataUsageLogger" preferences:
 * "log_data_client_used_date_yyyy-MM-dd" holds the bytes the device downloaded and
 * "log_data_server_used_date_yyyy-MM-dd" the original bytes the server fetched for it. The
 * engine's counters (BrowserClient.gcdu/gsdu) run from the start of the session.
 */
public final class DataUsageStats {
    public static final String PREFS = "DataUsageLogger";
    public static final String CLIENT_KEY = "log_data_client_used_date_";
    public static final String SERVER_KEY = "log_data_server_used_date_";

    private static DataUsageStats instance;

    /** Bytes downloaded in this session. */
    public long dataUsedSession;
    /** Original minus downloaded bytes of the current month. */
    public long savedBytesMonth;
    /** Original bytes of the current month. */
    public long originalBytesMonth;

    private long loggedClientBytes;
    private long loggedServerBytes;

    public static synchronized DataUsageStats getInstance() {
        if (instance == null) {
            instance = new DataUsageStats();
        }
        return instance;
    }

    private static SimpleDateFormat dateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    }

    /**
     * Whether the day written as yyyy-MM-dd lies from start to end, both included; a null bound
     * leaves that side open. An unreadable day is outside.
     */
    public static boolean isInRange(String day, Date start, Date end) {
        Date date;
        try {
            date = dateFormat().parse(day);
        } catch (ParseException e) {
            return false;
        }
        return (start == null || !date.before(start)) && (end == null || !date.after(end));
    }

    /** Logs what the engine counted since the last call under today and recomputes the totals. */
    public synchronized void refresh() {
        log();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date monthStart = calendar.getTime();
        SharedPreferences prefs = LemonUtilities.context.getSharedPreferences(PREFS, 0);
        long original = 0L;
        long downloaded = 0L;
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String key = entry.getKey();
            if (key.startsWith(CLIENT_KEY)) {
                String day = key.substring(CLIENT_KEY.length());
                if (isInRange(day, monthStart, null)) {
                    downloaded += Long.parseLong(entry.getValue().toString());
                    original += prefs.getLong(SERVER_KEY + day, 0L);
                }
            }
        }
        this.originalBytesMonth = original;
        this.savedBytesMonth = original - downloaded;
    }

    /** Logs what the engine counted since the last call, at the end of a session. */
    public synchronized void stop() {
        log();
    }

    private void log() {
        BrowserClient client = BrowserClient.sInstance;
        if (client == null) {
            return;
        }
        long clientBytes = client.gcdu();
        long serverBytes = client.gsdu();
        this.dataUsedSession = clientBytes;
        // A counter below the logged value means the engine started a new session.
        long clientDelta = clientBytes >= this.loggedClientBytes ? clientBytes - this.loggedClientBytes : clientBytes;
        long serverDelta = serverBytes >= this.loggedServerBytes ? serverBytes - this.loggedServerBytes : serverBytes;
        this.loggedClientBytes = clientBytes;
        this.loggedServerBytes = serverBytes;
        if (clientDelta == 0L && serverDelta == 0L) {
            return;
        }
        String today = dateFormat().format(new Date());
        SharedPreferences prefs = LemonUtilities.context.getSharedPreferences(PREFS, 0);
        prefs.edit()
                .putLong(CLIENT_KEY + today, prefs.getLong(CLIENT_KEY + today, 0L) + clientDelta)
                .putLong(SERVER_KEY + today, prefs.getLong(SERVER_KEY + today, 0L) + serverDelta)
                .apply();
    }
}
