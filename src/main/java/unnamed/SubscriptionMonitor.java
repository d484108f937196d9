package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import com.fenvoro.lemonade.BrowserClient;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.puffinTV.R;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Process-wide singleton that tracks subscription state and runs listeners on each change.
 */
public final class SubscriptionMonitor {
    public static SubscriptionMonitor instance;
    public boolean subscribed;
    public Handler handler;
    public ArrayList listeners;
    public PostRunnable checkTask;

    /**
     * new Handler() binds to the calling thread's Looper, so the first call must come from a
     * thread that has one.
     */
    public static SubscriptionMonitor getInstance() {
        if (instance == null) {
            SubscriptionMonitor subscriptionMonitor = new SubscriptionMonitor();
            subscriptionMonitor.subscribed = false;
            subscriptionMonitor.handler = new Handler();
            subscriptionMonitor.listeners = new ArrayList<>();
            subscriptionMonitor.checkTask = new PostRunnable(subscriptionMonitor, 8);
            SubscriptionState.sAnalytics = subscriptionMonitor;
            SubscriberRegistry.forSubscriber(LemonUtilities.context).register(subscriptionMonitor);
            instance = subscriptionMonitor;
        }
        return instance;
    }

    public final void pollSubscription() {
        int i = Build.VERSION.SDK_INT;
        PostRunnable postRunnable = this.checkTask;
        Handler handler = this.handler;
        // hasCallbacks needs API 29. Below that, an already queued check stays queued next to any
        // new one.
        if (i >= 29 && handler.hasCallbacks(postRunnable)) {
            handler.removeCallbacks(postRunnable);
        }
        BrowserClient browserClient = BrowserClient.instance;
        if (browserClient == null || !browserClient.isReady()) {
            // Retries every second until the browser client exists and is ready.
            handler.postDelayed(postRunnable, 1000L);
            return;
        }
        Activity activity = AppController.instance.currentActivity;
        SubscriptionState subscriptionState = SubscriptionHolder.instance;
        subscriptionState.getClass();
        Objects.toString(activity);
        Objects.toString(subscriptionState.activity);
        boolean connected = subscriptionState.billingSession.connected;
        // Throttle: with lastCheckTime 10000 and checkInterval 60000, nothing is queried before
        // 70000 ms.
        if (System.currentTimeMillis() >= subscriptionState.lastCheckTime + subscriptionState.checkInterval) {
            // Falls back to the last remembered activity. With neither, the check is skipped and
            // not rescheduled.
            if (activity != null) {
                subscriptionState.activity = activity;
            } else if (subscriptionState.activity == null) {
                return;
            }
            long j = subscriptionState.sessionId;
            BillingSession billingSession = subscriptionState.billingSession;
            if (billingSession.connected) {
                subscriptionState.refreshSubscription(j);
            } else {
                billingSession.queryPurchases(j);
            }
        }
    }

    @EventHandler
    public void onEvent(Offsets offsets) {
        Activity activity = AppController.instance.currentActivity;
        int i = TypeCodes.ordinal(offsets.length);
        // Only ordinal 4, or ordinal 0 with offset 1, shows the toast; other values are ignored.
        if (i != 0) {
            if (i == 4) {
                Toast.makeText(activity, R.string.subscription_required, 0).show();
            }
        } else if (offsets.offset == 1L) {
            Toast.makeText(activity, R.string.subscription_required, 0).show();
        }
    }

    @EventHandler
    public void onEvent(SubscriptionChangedEvent subscriptionChangedEvent) {
        // Listeners run on every event, even when the value is unchanged.
        this.subscribed = subscriptionChangedEvent.subscribed;
        for (Runnable runnable : (ArrayList<Runnable>) this.listeners) {
            runnable.run();
        }
    }
}
