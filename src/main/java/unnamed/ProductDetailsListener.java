package unnamed;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the product details of the subscription ids: they are kept by product id in the
 * session and, in the ids' order, as the state's productDetails; then the purchase history is
 * queried. A failed query leaves productDetails unset. Kind 0 is the only kind.
 */
public final class ProductDetailsListener implements ProductDetailsResponseListener {
    public final int kind;
    public RetryTimer session;
    public List productIds;
    public long expiryTime;

    public ProductDetailsListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onProductDetailsResponse(BillingResult result, List<ProductDetails> list) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null) {
            return;
        }
        ArrayList ordered = new ArrayList();
        for (ProductDetails details : list) {
            session.products.put(details.getProductId(), details);
        }
        for (Object id : productIds) {
            Object details = session.products.get(id);
            if (details != null) {
                ordered.add(details);
            }
        }
        SubscriptionState state = session.state;
        state.mainHandler.post(() -> {
            state.productDetails = ordered;
            state.querySubscriptionDetails(expiryTime);
        });
    }
}
