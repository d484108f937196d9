package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetails.PricingPhase;
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.fenvoro.lemonade.BrowserClient;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.lemonade.PuffinPage;
import com.fenvoro.puffinTV.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.chromium.base.Promise;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds subscription billing state. It handles browser commands for buying and listing
 * subscriptions, loads product and purchase details in order, and turns purchase-history events
 * into an expiry date or a deactivation report.
 */
public final class SubscriptionState implements NativeEventListener, CommandDispatcher {
    public Activity activity;
    public boolean[] readyFlags;
    public long checkIntervalMs;
    public List subscriptionIds;
    public Handler mainHandler;

    public RetryTimer session;

    public int connectionState; // 2 = connected

    // Events recorded while fetching purchase history
    public ArrayList purchaseHistory;
    public int historyIndex;
    public ArrayList responseLog;

    // Timers/Retry
    public long lastEventTime;
    public long retryDelayMs;
    public long pendingTime;
    public long connectedTime;     // time at which the connection state became 2
    public ArrayList productDetails;
    public static SubscriptionMonitor sAnalytics;

    /**
     * Sets up what the methods below read: both ready flags cleared, the main-thread handler, the
     * billing session (it connects at once; readyFlags[0] is set when it is connected) and no
     * history run. It registers for PurchaseUpdateEvent and is the instance SubscriptionHolder
     * hands out.
     */
    public SubscriptionState() {
        this.readyFlags = new boolean[2];
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.historyIndex = -1;
        this.session = new RetryTimer(this, LemonUtilities.context);
        SubscriberRegistry.forSubscriber(LemonUtilities.context).register(this);
        SubscriptionHolder.instance = this;
        this.session.reconnect(0L);
    }

    /**
     * Throws NullPointerException when sAnalytics has not been set.
     */
    public static void setExpiryDate(Date date) {
        if (date != null) date.toString();

        sAnalytics.getClass();
        sAnalytics.expiryDate = date;
        if (date != null) sAnalytics.getClass();
    }

    // Handles the "StartPurchaseSubscription,<index>" and "GetSubscriptionInfo,<n>" commands; returns a JSON string
    @Override
    public String handleQuery(String commandName) {
        if (commandName.startsWith("StartPurchaseSubscription,")) {
            boolean result = true;
            boolean launched = false;
            String message;
            String sku = "";
            // The text after the first comma must be a decimal index into subscriptionIds. A
            // non-numeric value is caught below, and its exception message becomes the error.
            String indexText = commandName.split(",")[1];
            try {
                int index = Integer.parseInt(indexText);

                if (index < 0 || index >= subscriptionIds.size()) {
                    result = false;
                    message = "invalid item index";
                }
                else {
                    sku = (String) subscriptionIds.get(index);
                    message = "";
                }

                if (result) {
                    PuffinPage activePage = PuffinPage.activePage;
                    if (activePage != null) {
                        // The call can throw, for example on an empty offer token. launched is set
                        // only after it returns normally.
                        launchPurchaseFlow(sku, null, activePage.activity);
                        launched = true;
                    }
                    else {
                        message = "no active page";
                    }
                }
            } catch (Exception e) {
                message = e.getMessage();
            }
            JSONObject json = new JSONObject();
            try {
                json.put("success", launched);
                // "success" means only that the launch was attempted. The purchase outcome is
                // reported through postResult.
                if (!launched) {
                    json.put("error", message);
                }
            } catch (Exception e) {
            }
            return json.toString();

        }
        else if (commandName.startsWith("GetSubscriptionInfo,")) {
            JSONObject json = new JSONObject();
            try {
                JSONArray skuArray = new JSONArray();
                Iterator skuIterator = this.productDetails.iterator();
                while (skuIterator.hasNext()) {
                    ProductDetails subDetails = (ProductDetails) skuIterator.next();
                    // Only the first offer's first pricing phase is reported. A product with no
                    // offers or phases throws, and the whole reply becomes the fixed failure
                    // string.
                    PricingPhase pricingInfo = (PricingPhase) ((SubscriptionOfferDetails) subDetails.getSubscriptionOfferDetails().get(0)).getPricingPhases().getPricingPhaseList().get(0);
                    JSONObject sku = new JSONObject();
                    sku.put("sku", subDetails.getProductId());
                    sku.put("title", subDetails.getTitle());
                    sku.put("description", subDetails.getDescription());
                    sku.put("price", pricingInfo.getFormattedPrice());
                    sku.put("priceAmountMicros", pricingInfo.getPriceAmountMicros());
                    sku.put("currencyCode", pricingInfo.getPriceCurrencyCode());
                    skuArray.put(sku);
                }
                json.put("skuInfo", skuArray);
                json.put("success", true);
                return json.toString();
            } catch (Exception e) {

            }
            return "{\"success\": false}";
        }
        // Commands with neither prefix return null.
        return null;
    }

    // Handles the "StartPurchaseSubscriptionV2,<json>" and "GetSubscriptionInfoV2," commands
    @Override
    public Promise handleCommand(String commandName){
        // The V2 purchase command carries {"productId": ..., "offerIdToken": ...} after the prefix
        if (commandName.startsWith("StartPurchaseSubscriptionV2,")) {

            boolean result = false;
            String message = "";

            try {
                if (PuffinPage.activePage != null) {
                    // The offset 28 is the length of "StartPurchaseSubscriptionV2,", so the parse
                    // starts at the first character of the JSON payload. Renaming the prefix means
                    // changing this number to match.
                    JSONObject parameter = new JSONObject(commandName.substring(28));
                    String sku = parameter.getString("productId");
                    String offerIdToken = parameter.getString("offerIdToken");

                    launchPurchaseFlow(sku, offerIdToken, PuffinPage.activePage.activity);
                    result = true;
                } else
                    message = "no active page";
            } catch (Exception e) {
                message = e.getMessage();
            }

            JSONObject json = new JSONObject();
            try {
                json.put("success", result);
                if (!result) {
                    // provide details on failure reason
                    json.put("error", message);
                }
            } catch (Exception e) {
            }
            return Promise.fulfilled(json.toString());  // resolve promise
        }
        else if (commandName.startsWith("GetSubscriptionInfoV2,")) {
            JSONObject json = new JSONObject();
            try {
                if (this.productDetails != null) {
                    JSONArray skuArray = new JSONArray();
                    Iterator skuIterator = this.productDetails.iterator();
                    while (skuIterator.hasNext()) {
                        ProductDetails subDetails = (ProductDetails) skuIterator.next();
                        String originalJson = subDetails.toString();
                        // Product JSON is cut out of the toString() text: 12 is the length of
                        // "jsonString='", so the start lands just past the opening quote. The end
                        // index is the "}'" position plus 1, which keeps the closing brace and
                        // drops the quote.
                        int startIndex = originalJson.indexOf("jsonString='") + 12;
                        int endIndex = originalJson.indexOf("}'", startIndex) + 1;
                        originalJson = originalJson.substring(startIndex, endIndex);
                        // If any entry fails to parse, the catch below skips both puts, and the
                        // promise still resolves with "{}", which has no "success" key.
                        skuArray.put(new JSONObject(originalJson));
                    }
                    json.put("productInfo", skuArray);
                }
                // success is false until product details have been loaded.
                json.put("success", this.productDetails != null);
            } catch (Exception e) {
            }
            return Promise.fulfilled(json.toString());  // resolve promise
        }
        // Commands with neither prefix return null.
        return null;
    }

    // Perform Purchase (Async)
    public void launchPurchaseFlow(final String sku, final String offerId, final Activity activity) {

        RetryTimer session = this.session;
        if (session.connected) {
            PurchaseResult launchResult;
            // The sku must be a key in session.products. Otherwise the result is -1, which
            // produces a failure toast below.
            if (sku == null || !session.products.containsKey(sku)) {
                launchResult = new PurchaseResult(-1, "Invalid SKU");
            }
            else {
                List productList = new ArrayList();

                final ProductDetails productDetails = (ProductDetails) session.products.get(sku);
                String subsOfferToken = offerId;
                // With no offer token from the caller, the offerToken of the product's first
                // SubscriptionOffer is used.
                if (subsOfferToken == null) subsOfferToken = ((SubscriptionOfferDetails) productDetails.getSubscriptionOfferDetails().get(0)).getOfferToken();

                BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
                paramsBuilder.setProductDetails(productDetails);
                // An empty token throws IllegalArgumentException out of launchPurchaseFlow. Both
                // dispatch methods catch it and return its message as "error".
                if (TextUtils.isEmpty(subsOfferToken)) throw new IllegalArgumentException("offerToken can not be empty");
                paramsBuilder.setOfferToken(subsOfferToken);
                productList.add(paramsBuilder.build());

                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productList).build();
                BillingClient client = session.billingClient;
                // The billing client checks its connection and abilities and starts the store's
                // purchase screen; a result of ok means only that the screen was started.
                BillingResult result = client.launchBillingFlow(activity, billingFlowParams);
                launchResult = new PurchaseResult(result.getResponseCode(), result.getDebugMessage());
                /* Left out of the build (README): the billing library's own launchBillingFlow (and
                 * its ProductDetailsParams/BillingFlowParams builders) as it was inlined here; it
                 * reads the library's non-public fields. BillingClient.launchBillingFlow above does
                 * this work.
                if (subsOfferToken == null) subsOfferToken = ((SubscriptionOffer) productDetails.i.get(0)).offerToken;

                ProductParamsBuilder paramsBuilder = new ProductParamsBuilder(2);
                paramsBuilder.productDetails = productDetails;
                String pId = productDetails.a() != null ? productDetails.a().a : null;
                if (pId != null) paramsBuilder.offerToken = pId;
                // An empty token throws IllegalArgumentException out of launchPurchaseFlow. Both
                // dispatch methods catch it and return its message as "error".
                if (TextUtils.isEmpty(subsOfferToken)) throw new IllegalArgumentException("offerToken can not be empty");
                // This always overwrites any value set on the line above.
                paramsBuilder.offerToken = subsOfferToken;
                zzaa.zzc(paramsBuilder.productDetails, "ProductDetails is required for constructing ProductDetailsParams.");
                if (((ProductDetails) paramsBuilder.productDetails).i != null) {
                    zzaa.zzc(paramsBuilder.offerToken, "offerToken is required for constructing ProductDetailsParams for subscriptions.");
                }
                productList.add(new ProductDetailsParams(paramsBuilder));

                List productParamsList = new ArrayList<ProductDetailsParams>(productList);
                boolean noProducts = productParamsList.isEmpty();
                if (noProducts) throw new IllegalArgumentException("Details of the products must be provided.");
                ProductDetailsParams prodDetails = (ProductDetailsParams) productParamsList.get(0);
                // With the single product built above, this loop and the next one only check the
                // entry for null.
                for (int idx = 0; idx < productParamsList.size(); idx++) {
                    ProductDetailsParams paramsObj = (ProductDetailsParams) productParamsList.get(idx);
                    if (paramsObj == null) throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                    if (idx != 0) {
                        ProductDetails prodDetailsEntry = paramsObj.a;
                        if (!prodDetailsEntry.d.equals(prodDetails.a.d) && !prodDetailsEntry.d.equals("play_pass_subs")) {
                            throw new IllegalArgumentException("All products should have same ProductType.");
                        }
                    }
                }
                String packageName = prodDetails.a.b.optString("packageName");
                for (ProductDetailsParams paramsObj : (List<ProductDetailsParams>) productParamsList) {
                    if (!prodDetails.a.d.equals("play_pass_subs") && !paramsObj.a.d.equals("play_pass_subs") && !packageName.equals(paramsObj.a.b.optString("packageName")))
                        throw new IllegalArgumentException("All products must have the same package name.");
                }
                BillingFlowParams billingFlowParams = new BillingFlowParams();
                // This is true when the first product's JSON has a non-empty packageName. In that
                // case the client must also have client.k, or the launch fails with
                // extraParamsNotSupported at 283.
                billingFlowParams.a = !noProducts && !((ProductDetailsParams) productParamsList.get(0)).a.b.optString("packageName").isEmpty();
                int replaceInfoCount = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? 0 : 1;
                boolean noExternalTransactionId = TextUtils.isEmpty(null);
                if (replaceInfoCount != 0 && !noExternalTransactionId) {
                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                }
                billingFlowParams.b = new PurchaseOptions(4);
                billingFlowParams.d = new ArrayList();
                billingFlowParams.c = zzai.zzj(productParamsList);

                BillingClientImpl client = session.billingClient;
                BillingResult result;
                // Every failure below sets result and breaks out of this block. The PurchaseResult
                // at 464 is then built from whichever result was set last.
                launch: {
                    // When client.d or client.d.b is null, the failure is logged but, unlike the
                    // other failure paths, client.c is not called.
                    if (client.d != null && client.d.b != null) {
                        if (!client.a()) {
                            result = BillingResults.serviceDisconnected;
                            client.f(LogEvents.failure(2, 2, result));
                            client.c(result);
                        } else {
                            ArrayList skuList = new ArrayList();
                            skuList.addAll(billingFlowParams.d);
                            List productParams = billingFlowParams.c;
                            if (zzan.zza(skuList, null) != null) {
                                throw new ClassCastException();
                            }
                            ProductDetailsParams firstParams = (ProductDetailsParams) zzan.zza(productParams, null);
                            ProductDetails firstDetails = firstParams.a;
                            String productId = firstDetails.c;
                            String productType = firstDetails.d;
                            // The capability checks run in a fixed order and the first one that
                            // fails wins. Each one logs its own failure code, which is the first
                            // argument to LogEvents.failure.
                            if (productType.equals("subs") && !client.i) {
                                zzb.zzk("BillingClient", "Current client doesn't support subscriptions.");
                                result = BillingResults.subscriptionsNotSupported;
                                client.f(LogEvents.failure(9, 2, result));
                                client.c(result);
                            } else if (billingFlowParams.a && !client.k) {
                                zzb.zzk("BillingClient", "Current client doesn't support extra params for buy intent.");
                                result = BillingResults.extraParamsNotSupported;
                                client.f(LogEvents.failure(18, 2, result));
                                client.c(result);
                            } else if (skuList.size() > 1 && !client.o) {
                                zzb.zzk("BillingClient", "Current client doesn't support multi-item purchases.");
                                result = BillingResults.multiItemNotSupported;
                                client.f(LogEvents.failure(19, 2, result));
                                client.c(result);
                            } else if (!productParams.isEmpty() && !client.p) {
                                zzb.zzk("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                                result = BillingResults.productDetailsNotSupported;
                                client.f(LogEvents.failure(20, 2, result));
                                client.c(result);
                            } else {
                                Future future;
                                int failureReason;
                                // client.k picks between the buy-intent-with-params task and the
                                // plain buy-intent task. failureReason records which one ran, so a
                                // null response at 436 is logged as 78 or 80.
                                if (client.k) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("playBillingLibraryVersion", client.b);
                                    if (!TextUtils.isEmpty(null)) {
                                        bundle.putString("accountId", null);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        bundle.putString("obfuscatedProfileId", null);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        bundle.putString("oldSkuPurchaseToken", null);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        bundle.putString("oldSkuPurchaseId", null);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        bundle.putString("originalExternalTransactionId", null);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        bundle.putString("paymentsPurchaseParams", null);
                                    }
                                    if (client.l) {
                                        bundle.putBoolean("enablePendingPurchases", true);
                                    }
                                    if (client.u) {
                                        bundle.putBoolean("enableAlternativeBilling", true);
                                    }
                                    if (!skuList.isEmpty()) {
                                        ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                        new ArrayList<>();
                                        new ArrayList<>();
                                        new ArrayList<>();
                                        new ArrayList<>();
                                        Iterator iterator = skuList.iterator();
                                        if (iterator.hasNext()) {
                                            throw CastErrors.fromNext(iterator);
                                        }
                                        if (!skuDetailsTokens.isEmpty()) {
                                            bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                        }
                                        if (skuList.size() > 1) {
                                            ArrayList<String> additionalSkus = new ArrayList<>(skuList.size() - 1);
                                            ArrayList<String> additionalSkuTypes = new ArrayList<>(skuList.size() - 1);
                                            if (1 < skuList.size()) {
                                                throw CastErrors.fromIndex(1, skuList);
                                            }
                                            bundle.putStringArrayList("additionalSkus", additionalSkus);
                                            bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                        }
                                    } else {
                                        ArrayList<String> additionalSkus = new ArrayList<>(productParams.size() - 1);
                                        ArrayList<String> additionalSkuTypes = new ArrayList<>(productParams.size() - 1);
                                        ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                        ArrayList<String> offerTokens = new ArrayList<>();
                                        ArrayList<String> serializedDocIds = new ArrayList<>();
                                        for (int idx = 0; idx < productParams.size(); idx++) {
                                            ProductDetailsParams params = (ProductDetailsParams) productParams.get(idx);
                                            ProductDetails details = params.a;
                                            if (!details.g.isEmpty()) {
                                                skuDetailsTokens.add(details.g);
                                            }
                                            offerTokens.add(params.b);
                                            if (!TextUtils.isEmpty(details.h)) {
                                                serializedDocIds.add(details.h);
                                            }
                                            if (idx > 0) {
                                                additionalSkus.add(((ProductDetailsParams) productParams.get(idx)).a.c);
                                                additionalSkuTypes.add(((ProductDetailsParams) productParams.get(idx)).a.d);
                                            }
                                        }
                                        bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
                                        if (!skuDetailsTokens.isEmpty()) {
                                            bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                        }
                                        if (!serializedDocIds.isEmpty()) {
                                            bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                                        }
                                        if (!additionalSkus.isEmpty()) {
                                            bundle.putStringArrayList("additionalSkus", additionalSkus);
                                            bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                        }
                                    }
                                    // The product-details branch always puts
                                    // SKU_OFFER_ID_TOKEN_LIST, so client.m must be true before any
                                    // ProductDetails purchase can start.
                                    if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.m) {
                                        result = BillingResults.offerTokenNotSupported;
                                        client.f(LogEvents.failure(21, 2, result));
                                        client.c(result);
                                        break launch;
                                    }
                                    boolean hasPackageName;
                                    if (!TextUtils.isEmpty(firstParams.a.b.optString("packageName"))) {
                                        bundle.putString("skuPackageName", firstParams.a.b.optString("packageName"));
                                        hasPackageName = true;
                                    } else {
                                        hasPackageName = false;
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        bundle.putString("accountName", null);
                                    }
                                    Intent intent = activity.getIntent();
                                    if (intent == null) {
                                        zzb.zzk("BillingClient", "Activity's intent is null.");
                                    } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                        String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
                                        bundle.putString("proxyPackage", proxyPackage);
                                        try {
                                            bundle.putString("proxyPackageVersion",
                                                    client.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                        } catch (PackageManager.NameNotFoundException e) {
                                            bundle.putString("proxyPackageVersion", "package not found");
                                        }
                                    }
                                    // API version of the buy intent request
                                    int apiVersion = client.p && !productParams.isEmpty() ? 17 : client.n && hasPackageName ? 15 : client.l ? 9 : 6;
                                    future = client.e(new BuyIntentWithParamsTask(client, apiVersion, productId, productType, billingFlowParams, bundle), 5000L, null, client.c);
                                    failureReason = 78;
                                } else {
                                    future = client.e(new BuyIntentTask(client, productId, productType), 5000L, null, client.c);
                                    failureReason = 80;
                                }
                                try {
                                    if (future == null) {
                                        result = BillingResults.serviceDisconnected;
                                        client.f(LogEvents.failure(25, 2, result));
                                        client.c(result);
                                        break launch;
                                    }
                                    // Waits up to 5000 ms, the same limit passed to client.e. A
                                    // timeout or cancellation maps to serviceTimeout, and any
                                    // other exception maps to serviceDisconnected.
                                    Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                    int responseCode = zzb.zzb(response, "BillingClient");
                                    String debugMessage = zzb.zzg(response, "BillingClient");
                                    if (responseCode != 0) {
                                        zzb.zzk("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                        result = BillingResults.of(responseCode, debugMessage);
                                        // A non-null response with a non-zero code is logged as
                                        // 23; otherwise the reason chosen at 418 or 421 is used.
                                        client.f(LogEvents.failure(response != null ? 23 : failureReason, 2, result));
                                        client.c(result);
                                        break launch;
                                    }
                                    // The pending intent from the response is handed to
                                    // ProxyBillingActivity. A result of ok below means only that
                                    // this activity was started.
                                    Intent intent = new Intent(activity, ProxyBillingActivity.class);
                                    intent.putExtra("BUY_INTENT", (PendingIntent) response.getParcelable("BUY_INTENT"));
                                    activity.startActivity(intent);
                                } catch (TimeoutException | CancellationException e) {
                                    zzb.zzl("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
                                    result = BillingResults.serviceTimeout;
                                    client.f(LogEvents.failure(4, 2, result));
                                    client.c(result);
                                    break launch;
                                } catch (Exception e) {
                                    zzb.zzl("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
                                    result = BillingResults.serviceDisconnected;
                                    client.f(LogEvents.failure(5, 2, result));
                                    client.c(result);
                                    break launch;
                                }
                                result = BillingResults.ok;
                            }
                        }
                    } else {
                        result = BillingResults.noPurchasesListener;
                        client.f(LogEvents.failure(12, 2, result));
                    }
                }
                launchResult = new PurchaseResult(result.a, result.b);
                 */
            } // end sku

            // Response code 1 is the Play Billing user-cancel code, so a cancelled purchase shows
            // no failure toast. Any other non-ok code is shown formatted with 1 and the response
            // code.
            if (!launchResult.isOk() && launchResult.responseCode != 1)
                postResult(1, String.format(LemonUtilities.context.getString(R.string.subscription_manager_purchase_failed_text_format), 1, launchResult.responseCode));
            return;
        } // end connected

        // Reached only when the session is not connected. After the toast, reconnect is asked for
        // with no delay.
        postResult(0, LemonUtilities.context.getString(R.string.subscription_manager_toast_unable_to_connect_text));
        this.session.reconnect(0L);

    } // end launchPurchaseFlow()

    public void onBillingSetupFinished(int rc) {

    }

    public void onBillingServiceDisconnected() {

    }

    @Override
    public void onStateChanged(int status) {

        // Repeating the same state does nothing. As a result, connectedTime changes only on a
        // transition into state 2.
        if (this.connectionState == status) return;


        if (status == 2) this.connectedTime = System.currentTimeMillis();
        this.connectionState = status;
        // Once the engine is connected its parameters can be read: the check interval and the
        // subscription ids, which start the product and purchase queries.
        if (status == 2) loadConfig();
    } // end setConnectionState()

    // Loads product details, then subscription details
    public void queryProductDetails(long expiryTime) {
        // Both ready flags must be set, or the call does nothing. loadConfig sets readyFlags[1]
        // once the subscription ids are known.
        if (this.readyFlags[0] && this.readyFlags[1]) {
            // Once product details are cached, the product query is skipped and the purchases
            // query runs directly.
            if (productDetails != null) {
                querySubscriptionDetails(expiryTime);
                return;
            }
            RetryTimer session = this.session;
            List subscriptionIds = this.subscriptionIds;
            ArrayList productList = new ArrayList();
            for (String id : (List<String>) subscriptionIds) {
                if (id == null) {
                    throw new IllegalArgumentException("Product id must be provided.");
                }
                productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType("subs").build());
            }
            // A subscription_id value made only of commas splits into an empty list, which makes
            // this throw.
            if (productList.isEmpty()) {
                throw new IllegalArgumentException("Product list cannot be empty.");
            }
            BillingClient client = session.billingClient;
            QueryProductDetailsParams queryParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
            ProductDetailsListener listener = new ProductDetailsListener(0);
            listener.session = session;
            listener.productIds = subscriptionIds;
            listener.expiryTime = expiryTime;
            // On every failure path the listener gets an empty list, never null.
            client.queryProductDetailsAsync(queryParams, listener);
        }
        /* Left out of the build (README): the library's queryProductDetailsAsync as it was
         * inlined here (non-public fields); the public call above does this work.
            RetryTimer session = this.session;
            List subscriptionIds = this.subscriptionIds;
            ArrayList productList = new ArrayList();
            for (String id : (List<String>) subscriptionIds) {
                ProductBuilder productBuilder = new ProductBuilder();
                productBuilder.productId = id;
                if (id == null) {
                    throw new IllegalArgumentException("Product id must be provided.");
                }
                productList.add(new QueryProduct(productBuilder));
            }
            QueryParamsBuilder queryBuilder = new QueryParamsBuilder();
            // A subscription_id value made only of commas splits into an empty list, which makes
            // this throw.
            if (productList.isEmpty()) {
                throw new IllegalArgumentException("Product list cannot be empty.");
            }
            HashSet productTypes = new HashSet();
            for (Object product : productList) {
                productTypes.add("subs");
            }
            if (productTypes.size() > 1) {
                throw new IllegalArgumentException("All products should be of the same product type.");
            }
            queryBuilder.productList = zzai.zzj(productList);
            BillingClientImpl client = session.billingClient;
            QueryProductDetailsParams queryParams = new QueryProductDetailsParams(queryBuilder);
            ProductDetailsListener listener = new ProductDetailsListener(0);
            listener.session = session;
            listener.productIds = subscriptionIds;
            listener.expiryTime = expiryTime;
            // On every failure path the listener gets an empty list, never null.
            if (!client.a()) {
                BillingResult result = BillingResults.serviceDisconnected;
                client.f(LogEvents.failure(2, 7, result));
                listener.onProductDetailsResponse(result, new ArrayList());
                return;
            }
            if (!client.p) {
                zzb.zzk("BillingClient", "Querying product details is not supported.");
                BillingResult result = BillingResults.productDetailsNotSupported;
                client.f(LogEvents.failure(20, 7, result));
                listener.onProductDetailsResponse(result, new ArrayList());
                return;
            }
            // The task gets 30000 ms. A null future means it could not be scheduled, and
            // client.d() then supplies the result passed to the listener.
            if (client.e(new ProductDetailsTask(client, queryParams, listener), 30000L, new TimeoutTask(client, listener, 3), client.b()) == null) {
                BillingResult result = client.d();
                client.f(LogEvents.failure(25, 7, result));
                listener.onProductDetailsResponse(result, new ArrayList());
            }
        }
         */
    } // end queryProductDetails()

    // Loads subscription info once product details are available
    public void querySubscriptionDetails(long expiryTime) {
        // This method and queryProductDetails call each other only in opposite states: this one
        // when productDetails is null, that one when it is non-null. The pair therefore cannot
        // loop.
        if (this.productDetails == null) {
            queryProductDetails(expiryTime);
            return;
        }

        RetryTimer session = this.session;
        BillingClient client = session.billingClient;
        PurchasesListener listener = new PurchasesListener(session, expiryTime);
        // Unlike the product query, failures here pass null as the purchase list.
        client.queryPurchaseHistoryAsync(QueryPurchaseHistoryParams.newBuilder().setProductType("subs").build(), listener);
        /* Left out of the build (README): the library's purchase query as it was inlined here
         * (non-public fields); the public call above does this work.
        RetryTimer session = this.session;
        BillingClientImpl client = session.billingClient;
        PurchasesListener listener = new PurchasesListener(session, expiryTime);
        if (!client.a()) {
            BillingResult result = BillingResults.serviceDisconnected;
            client.f(LogEvents.failure(2, 11, result));
            listener.onPurchasesResponse(result, null);
            return;
        }
        // A null future means the task could not be scheduled. Unlike the product query, failures
        // here pass null as the purchase list.
        if (client.e(new PurchasesTask(client, listener), 30000L, new PurchasesTimeoutTask(client, listener, 6, false), client.b()) == null) {
            BillingResult result = client.d();
            client.f(LogEvents.failure(25, 11, result));
            listener.onPurchasesResponse(result, null);
        }
         */
    } // end querySubscriptionDetails()

    public void postResult(final int status, final String msg) {
        // Posting to mainHandler lets this be called from any thread.
        mainHandler.post(new ToastTask(msg, status, 0));
    } // end postResult()

    public void loadConfig() {
        String[] fetchInterval = BrowserClient.sInstance.qpd("iap_min_check_interval");
        if (fetchInterval.length > 0) {
            int fetchTime;
            try {
                // The config value is in seconds; for example, "600" becomes 600000 ms. A
                // non-numeric value leaves checkIntervalMs unchanged.
                fetchTime = Integer.parseInt(fetchInterval[0]) * 1000;
                this.checkIntervalMs = (long) fetchTime;
            } catch (NumberFormatException nfe) {
            }
        }

        /*
        queryProductDetails needs both readyFlags set; the subscription ids provide the second one.
         */
        if (this.subscriptionIds == null) {
            String[] parameter = BrowserClient.sInstance.qpd("subscription_id");
            if (parameter.length > 0) {

                // Arrays.asList returns a fixed-size list. The order of the comma-separated ids
                // sets the index that "StartPurchaseSubscription,<index>" refers to.
                this.subscriptionIds = Arrays.asList(parameter[0].split(","));
                this.readyFlags[1] = true;  // confirmed
                // Runs only the first time ids are found, because subscriptionIds stays non-null
                // afterwards. connectedTime is passed as the expiry time.
                queryProductDetails(connectedTime);
            }
        }
    } // end loadConfig()

    // Sends the current purchase history record to the browser client
    public void processNextHistoryRecord() {
        purchaseHistory.size();
        // historyIndex must be a valid index into purchaseHistory; onEvent checks the bound before
        // calling this.
        PurchaseHistoryRecord subItem = (PurchaseHistoryRecord) purchaseHistory.get(historyIndex);
        BrowserClient client = BrowserClient.sInstance;
        String packageName = LemonUtilities.context.getPackageName();
        ArrayList productIds = new ArrayList();
        JSONObject recordJson;
        try {
            recordJson = new JSONObject(subItem.getOriginalJson());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // The productIds array is preferred over a single productId, and only the first id is
        // reported. A record with neither key leaves the list empty, and get(0) then throws.
        if (recordJson.has("productIds")) {
            JSONArray idArray = recordJson.optJSONArray("productIds");
            if (idArray != null) {
                for (int idx = 0; idx < idArray.length(); idx++) {
                    productIds.add(idArray.optString(idx));
                }
            }
        } else if (recordJson.has("productId")) {
            productIds.add(recordJson.optString("productId"));
        }
        // Uses "token" when present, otherwise "purchaseToken".
        client.callNisvt(packageName, (String) productIds.get(0), recordJson.optString("token", recordJson.optString("purchaseToken")));
    } // end processNextHistoryRecord()

    @Subscribe
    public void onEvent(PurchaseUpdateEvent event) {
        int eventId = event.result;
        // Both lists are null outside a history run, so stray events are ignored.
        if (this.responseLog == null || this.purchaseHistory == null) return;
        this.purchaseHistory.size();
        this.responseLog.add(new Pair<>(Integer.valueOf(eventId), Long.valueOf(event.time)));

        long epochTimeMs;
        // The index is incremented first, so each event answers the record sent before it and
        // responseLog stays in history order. Record 0 has to be sent by the code that starts the
        // run.
        if (++this.historyIndex < purchaseHistory.size()) {
            processNextHistoryRecord();
        } else {
            // All history records processed
            boolean isActive = false;
            epochTimeMs = 0;    // UTC time as a UNIX epoch time in milliseconds

            Iterator itr = this.responseLog.iterator();
            while (itr.hasNext()) {
                Pair item = (Pair) itr.next();
                // The first record with status 0 wins, and its event time becomes the expiry date.
                // Later records are not examined.
                if (((Integer) item.first).intValue() == 0) {
                    isActive = true;
                    epochTimeMs = ((Long) item.second).longValue();
                    break;
                }
            }

            if (isActive){
                setExpiryDate(new Date(epochTimeMs));
            }
            else {
                // No record had status 0, so the client is reported as deactivated.
                BrowserClient.sInstance.callNisvt(LemonUtilities.context.getPackageName(), "DEACTIVATE_CLIENT", "DEACTIVATE_CLIENT");
                setExpiryDate(null);

                for (Object record : this.responseLog) {
                }
            }
            // Complete, reset state/times
            this.lastEventTime = System.currentTimeMillis();
            // With the lists cleared and the index reset to -1, events are ignored until both
            // lists are set again.
            this.purchaseHistory = null;
            responseLog = null;
            this.historyIndex = -1;
            this.retryDelayMs = 0;
            this.pendingTime = 0;
        }
    } // end PurchaseUpdateEvent

} // end subscriptionState
