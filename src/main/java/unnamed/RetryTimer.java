package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.HashMap;
import java.util.List;

import stubs.billing.BillingStandIn;

/**
 * The billing session of a SubscriptionState: it keeps the store connection (reconnecting with a
 * growing delay after a failure or a lost connection) and the product details loaded for the
 * subscription ids, by product id. Once connected it sets readyFlags[0] and starts the product
 * query; a finished purchase queries the purchase history again, so the engine hears of it.
 */
public final class RetryTimer implements BillingClientStateListener, PurchasesUpdatedListener {
    private static final long FIRST_RETRY_MS = 1000L;
    private static final long MAX_RETRY_MS = 15L * 60L * 1000L;

    public final SubscriptionState state;
    public final BillingClient billingClient;
    public final HashMap products = new HashMap();
    public boolean connected;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable connectTask = this::connect;

    public RetryTimer(SubscriptionState state, Context context) {
        this.state = state;
        // The Play Store can't be had: the billing stand-in takes the place of the library's
        // client (BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()).
        this.billingClient = new BillingStandIn();
    }

    /** Connects again after delayMs (0: as soon as the main thread is free). */
    public void reconnect(long delayMs) {
        handler.removeCallbacks(connectTask);
        handler.postDelayed(connectTask, delayMs);
    }

    /** Not connected: connecting runs the product and purchase queries again. */
    public void queryPurchases(long expiryTime) {
        reconnect(0L);
    }

    private void connect() {
        if (!connected) {
            billingClient.startConnection(this);
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            connected = false;
            retryLater();
            return;
        }
        connected = true;
        state.retryDelayMs = 0;
        state.readyFlags[0] = true;
        state.queryProductDetails(state.connectedTime);
    }

    @Override
    public void onBillingServiceDisconnected() {
        connected = false;
        state.readyFlags[0] = false;
        retryLater();
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            state.querySubscriptionDetails(state.connectedTime);
        }
    }

    private void retryLater() {
        long delay = state.retryDelayMs == 0 ? FIRST_RETRY_MS : Math.min(state.retryDelayMs * 2, MAX_RETRY_MS);
        state.retryDelayMs = delay;
        reconnect(delay);
    }
}
