// Stand-in for Google Play Billing's BillingClient (the Play billing service is absent here).
// A store that connects, offers the products of its own small catalog and answers unpaid: no
// purchases, and every billing flow ends with USER_CANCELED. Only a test's own call to
// recordPurchase records a purchase, on the device's store account (kept in the app's storage).
// Answers arrive on the main thread, as from the real service.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
    }

    public static final class ProductType {
        public static final String SUBS = "subs";
    }

    /** The store's catalog: product id, type, then offer token and formatted price pairs. */
    private static final List<ProductDetails> CATALOG = Arrays.asList(
            new ProductDetails("premium_abonelik", ProductType.SUBS,
                    "premium_abonelik-aylik", "29,99 TL", "premium_abonelik-yillik", "249,99 TL"));

    /** Records a paid purchase of a catalog product on this device's store account, as only a test may. */
    public static Purchase recordPurchase(Context context, String productId) {
        ProductDetails product = find(productId);
        if (product == null) {
            throw new IllegalArgumentException("Not in the catalog: " + productId);
        }
        SharedPreferences account = account(context);
        String token = productId + "-token-" + (account.getAll().size() + 1);
        account.edit().putString(token, productId).apply();
        return new Purchase(token, false);
    }

    /** The store account: purchase token to product id; acknowledged tokens end in "!". */
    private static SharedPreferences account(Context context) {
        return context.getSharedPreferences("billing_stand_in_account", Context.MODE_PRIVATE);
    }

    private static ProductDetails find(String productId) {
        for (ProductDetails product : CATALOG) {
            if (product.getProductId().equals(productId)) {
                return product;
            }
        }
        return null;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Ignored here; Play Billing's build throws unless pending purchases were enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * No check here that a listener was set, which Play Billing's build requires.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    private final SharedPreferences account;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.account = account(context.getApplicationContext());
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Always connects with OK here; the real client can fail to connect.
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        if (!ready) {
            main.post(() -> responseListener.onQueryPurchasesResponse(notReady(), new ArrayList<>()));
            return;
        }
        List<Purchase> owned = new ArrayList<>();
        for (Map.Entry<String, ?> entry : account.getAll().entrySet()) {
            String productId = ((String) entry.getValue()).replace("!", "");
            ProductDetails product = find(productId);
            if (product != null && product.getProductType().equals(params.getProductType())) {
                owned.add(new Purchase(entry.getKey(), ((String) entry.getValue()).endsWith("!")));
            }
        }
        main.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), owned));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        if (!ready) {
            main.post(() -> responseListener.onProductDetailsResponse(notReady(), new ArrayList<>()));
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product wanted : params.getProductList()) {
            for (ProductDetails product : CATALOG) {
                if (product.getProductId().equals(wanted.getProductId())
                        && product.getProductType().equals(wanted.getProductType())) {
                    found.add(product);
                }
            }
        }
        main.post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    /** Starts the purchase screen; the user here never pays, so the flow ends cancelled. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return notReady();
        }
        main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        String productId = account.getString(params.getPurchaseToken(), null);
        if (productId != null) {
            account.edit().putString(params.getPurchaseToken(), productId.replace("!", "") + "!").apply();
        }
        BillingResult result = productId != null && ready
                ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "Unknown purchase token");
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    private static BillingResult notReady() {
        return new BillingResult(BillingResponseCode.SERVICE_UNAVAILABLE, "Billing client is not ready");
    }
}
