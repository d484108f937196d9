/*
 * Keeps one app-wide subscription monitor that is registered on the event bus and tracks whether a
 * subscription is active. getInstance builds it on first use and links it to SubscriptionState.
 * pollSubscription waits for the browser client to be ready, then asks the billing state for
 * purchases or subscription details once the check interval has passed. Change events update the
 * flag and run every listener, and freemium events may show a short toast.
 */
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

import org.greenrobot.eventbus.Subscribe;

public final class SubscriptionMonitor {
    public static SubscriptionMonitor instance;
    public boolean subscribed;
    /** The expiry of the subscription found in the purchase history, null when none is active. */
    public java.util.Date expiryDate;
    public Handler handler;
    public ArrayList listeners;
    public PostRunnable checkTask;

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
        // Handler.hasCallbacks exists only from API 29, so older releases skip this removal.
        if (i >= 29 && handler.hasCallbacks(postRunnable)) {
            handler.removeCallbacks(postRunnable);
        }
        BrowserClient browserClient = BrowserClient.sInstance;
        // When the client is missing or not ready, the check task is reposted for one second later
        // and nothing else happens now.
        if (browserClient == null || !browserClient.ready) {
            handler.postDelayed(postRunnable, 1000L);
            return;
        }
        Activity activity = AppController.instance.currentActivity;
        SubscriptionState subscriptionState = SubscriptionHolder.instance;
        subscriptionState.getClass();
        Objects.toString(activity);
        Objects.toString(subscriptionState.activity);
        boolean connected = subscriptionState.session.connected;
        // Throttles queries: with lastEventTime 10000 and checkIntervalMs 5000, nothing is queried
        // before the clock reaches 15000 ms.
        if (System.currentTimeMillis() >= subscriptionState.lastEventTime + subscriptionState.checkIntervalMs) {
            // Prefers the current activity and stores it, falls back to the one kept from an
            // earlier call, and gives up when neither exists.
            if (activity != null) {
                subscriptionState.activity = activity;
            } else if (subscriptionState.activity == null) {
                return;
            }
            long j = subscriptionState.connectedTime;
            RetryTimer billingSession = subscriptionState.session;
            // A connected session gets a subscription-details query, and otherwise purchases are
            // queried; both use connectedTime.
            if (billingSession.connected) {
                subscriptionState.querySubscriptionDetails(j);
            } else {
                billingSession.queryPurchases(j);
            }
        }
    }

    @Subscribe
    public void onEvent(FreemiumEvent offsets) {
        Activity activity = AppController.instance.currentActivity;
        int i = CommonUtils.ordinal(offsets.type);
        // A toast appears for ordinal 4, or for ordinal 0 when value is 1; other types show
        // nothing.
        if (i != 0) {
            if (i == 4) {
                Toast.makeText(activity, R.string.subscription_required, 0).show();
            }
        } else if (offsets.value == 1L) {
            Toast.makeText(activity, R.string.subscription_required, 0).show();
        }
    }

    @Subscribe
    public void onEvent(SubscriptionChangedEvent subscriptionChangedEvent) {
        this.subscribed = subscriptionChangedEvent.active;
        // The flag is set before the loop, so listeners run in insertion order on the delivering
        // thread and already see the new state.
        for (Runnable runnable : (ArrayList<Runnable>) this.listeners) {
            runnable.run();
        }
    }
}
