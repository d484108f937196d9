package unnamed;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the subscription purchase history and starts the report run: record 0 goes to the
 * engine, whose PurchaseUpdateEvent answers lead SubscriptionState.onEvent through the rest. With
 * no record at all the client is reported as deactivated. A failed query tries again after the
 * session's retry delay.
 */
public final class PurchasesListener implements PurchaseHistoryResponseListener {
    public final RetryTimer session;
    public final long expiryTime;

    public PurchasesListener(RetryTimer session, long expiryTime) {
        this.session = session;
        this.expiryTime = expiryTime;
    }

    @Override
    public void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> list) {
        SubscriptionState state = session.state;
        state.mainHandler.post(() -> onPurchasesResponse(result, list));
    }

    public void onPurchasesResponse(BillingResult result, List list) {
        SubscriptionState state = session.state;
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null) {
            session.reconnect(Math.max(state.retryDelayMs, 1000L));
            return;
        }
        // A run already in progress is left to finish.
        if (state.purchaseHistory != null) {
            return;
        }
        if (list.isEmpty()) {
            state.lastEventTime = System.currentTimeMillis();
            com.fenvoro.lemonade.BrowserClient.sInstance.callNisvt(
                    com.fenvoro.lemonade.LemonUtilities.context.getPackageName(), "DEACTIVATE_CLIENT", "DEACTIVATE_CLIENT");
            SubscriptionState.setExpiryDate(null);
            return;
        }
        state.purchaseHistory = new ArrayList(list);
        state.responseLog = new ArrayList();
        state.historyIndex = 0;
        state.pendingTime = System.currentTimeMillis();
        state.processNextHistoryRecord();
    }
}
