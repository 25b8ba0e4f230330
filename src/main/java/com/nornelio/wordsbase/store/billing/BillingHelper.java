/*
 * Keeps the store connection in the store field: startSetup sets it only after the device reports
 * billing support, every later call checks it first, and dispose clears it. Buying is the one
 * two-step flow. launchPurchaseFlow records a request code and listener, and handleActivityResult
 * matches the returned result against them, then clears the listener so the flow can end only
 * once. Inventory and purchase JSON are parsed into Purchase and Product objects, and any parse
 * failure becomes an error result instead of an exception.
 */
package com.nornelio.wordsbase.store.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's side of in-app billing: setup, inventory query, purchase flow, consume, and the
 * purchase screen's activity result. The store is reached through StoreConnection. Every call
 * ends by calling its listener before it returns.
 *
 * Purchases are handed on as the store reports them; the caller checks payload and signature
 * (BackupRestorer.verifyPurchase with BillingSecurity).
 */
public class BillingHelper {

    // Extras of the purchase screen's result
    static final String RESPONSE_CODE = "RESPONSE_CODE";
    static final String RESPONSE_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    static final String RESPONSE_SIGNATURE = "INAPP_DATA_SIGNATURE";

    public interface SetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    /**
     * productSource is null whenever the result is a failure.
     */
    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(BillingResult result, ProductSource productSource);
    }

    /**
     * purchase is non-null only on success.
     */
    public interface PurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public interface ConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    /**
     * Thrown only by consumeAsync when setup has not succeeded; the other methods report that case
     * through their listener instead.
     */
    public static class BillingException extends Exception {
        public BillingException(String message) {
            super(message);
        }
    }

    /** Null until setup succeeds and after dispose. */
    private StoreConnection store = null;

    /**
     * Off until enableDebugLogging, and logDebug checks it on every message.
     */
    private boolean debugLogging = false;
    private String debugTag = "BillingHelper";

    /** The purchase flow waiting for its activity result, if any. */
    private int purchaseRequestCode = -1;
    /**
     * Non-null only while a purchase flow waits for its result; handleActivityResult and endAsync
     * clear it.
     */
    private PurchaseFinishedListener purchaseListener = null;

    /**
     * The key is not kept here: the caller checks each purchase with BillingSecurity and the same
     * key.
     */
    public BillingHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable, String tag) {
        debugLogging = enable;
        debugTag = tag;
    }

    public void startSetup(SetupFinishedListener listener) {
        // store is assigned only after the check passes, so on an unsupported device it keeps its
        // earlier value, which is null on first setup, and later calls report that billing is not
        // set up.
        StoreConnection connection = new StoreConnection();
        if (!connection.isBillingSupported()) {
            logDebug("setup: billing not supported");
            listener.onSetupFinished(new BillingResult(BillingResult.RESPONSE_BILLING_UNAVAILABLE, "Billing is not supported"));
            return;
        }
        store = connection;
        logDebug("setup: done");
        listener.onSetupFinished(new BillingResult(BillingResult.RESPONSE_OK, "Setup successful"));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        // The full form with details on and no extra SKUs, so details are fetched for the owned
        // SKUs only.
        queryInventoryAsync(true, null, null, listener);
    }

    /**
     * Lists the owned purchases and, when querySkuDetails is set, the product details of the owned
     * SKUs and of moreItemSkus. No subscriptions are sold, so moreSubsSkus is not used.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus, QueryInventoryFinishedListener listener) {
        if (store == null) {
            listener.onQueryInventoryFinished(new BillingResult(BillingResult.RESPONSE_ERROR, "Billing is not set up"), null);
            return;
        }

        ProductSource productSource = new ProductSource();
        try {
            List<String> skus = new ArrayList<>();
            for (String[] owned : store.getPurchases()) {
                // Each entry is the purchase JSON and then its signature; Purchase parses the JSON
                // and may throw JSONException, which ends the whole query.
                Purchase purchase = new Purchase(owned[0], owned[1]);
                productSource.addPurchase(purchase);
                skus.add(purchase.getSku());
            }
            if (querySkuDetails) {
                if (moreItemSkus != null) {
                    for (String sku : moreItemSkus) {
                        // contains keeps a SKU from being requested twice, so owned [a] plus
                        // extras [a, b] gives [a, b].
                        if (!skus.contains(sku)) {
                            skus.add(sku);
                        }
                    }
                }
                // A details string that fails to parse throws away the purchases and products
                // already collected, because the catch replies with a null source.
                for (String details : store.getProductDetails(skus)) {
                    productSource.addProduct(new Product(details));
                }
            }
        } catch (JSONException e) {
            logDebug("inventory: bad data - " + e.getMessage());
            listener.onQueryInventoryFinished(new BillingResult(BillingResult.RESPONSE_ERROR, "Bad inventory data from the store"), null);
            return;
        }

        logDebug("inventory: done");
        listener.onQueryInventoryFinished(new BillingResult(BillingResult.RESPONSE_OK, "Inventory refresh successful"), productSource);
    }

    /**
     * Opens the store's purchase screen. Its answer comes back through handleActivityResult with
     * the same requestCode, and ends the flow with a call to listener.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener, String payload) {
        if (store == null) {
            listener.onPurchaseFinished(new BillingResult(BillingResult.RESPONSE_ERROR, "Billing is not set up"), null);
            return;
        }

        logDebug("purchase: " + sku);
        // Recorded before the screen opens so handleActivityResult can match its answer; a second
        // launch before that answer replaces the first listener, which is then never called.
        purchaseRequestCode = requestCode;
        purchaseListener = listener;
        store.startPurchaseScreen(activity, requestCode, sku, payload, new StoreConnection.PurchaseScreenResult() {
            @Override
            public void onResult(int requestCode, int resultCode, Intent data) {
                // Sends the screen's answer through the same matching as an outside call to
                // handleActivityResult, so whichever arrives first ends the flow and the other
                // returns false.
                handleActivityResult(requestCode, resultCode, data);
            }
        });
    }

    /**
     * @return true if the result belonged to the purchase flow in progress and ended it
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with another request code, or one arriving after the flow has ended, is left
        // for the caller to handle.
        if (purchaseListener == null || requestCode != purchaseRequestCode) {
            return false;
        }
        PurchaseFinishedListener listener = purchaseListener;
        // Cleared before any listener call, so a repeated or re-entrant result cannot end the same
        // flow twice.
        purchaseListener = null;

        if (resultCode != Activity.RESULT_OK || data == null) {
            logDebug("purchase: canceled");
            listener.onPurchaseFinished(new BillingResult(BillingResult.RESPONSE_USER_CANCELED, "User canceled"), null);
            return true;
        }

        // A missing RESPONSE_CODE extra counts as OK, so the purchase data alone then decides
        // success.
        int response = data.getIntExtra(RESPONSE_CODE, BillingResult.RESPONSE_OK);
        String purchaseData = data.getStringExtra(RESPONSE_PURCHASE_DATA);
        String signature = data.getStringExtra(RESPONSE_SIGNATURE);
        if (response != BillingResult.RESPONSE_OK || TextUtils.isEmpty(purchaseData)) {
            logDebug("purchase: failed, response " + response);
            // A non-OK code is passed through as it is, and an OK code with no purchase data
            // becomes RESPONSE_ERROR, so the listener never sees success without a purchase.
            listener.onPurchaseFinished(new BillingResult(response != BillingResult.RESPONSE_OK ? response : BillingResult.RESPONSE_ERROR, "Problem purchasing item"), null);
            return true;
        }

        Purchase purchase;
        try {
            // Only the JSON is parsed here; signature may still be null and goes into the Purchase
            // unchanged.
            purchase = new Purchase(purchaseData, signature);
        } catch (JSONException e) {
            logDebug("purchase: bad data - " + e.getMessage());
            listener.onPurchaseFinished(new BillingResult(BillingResult.RESPONSE_ERROR, "Bad purchase data from the store"), null);
            return true;
        }
        logDebug("purchase: done " + purchase.getSku());
        listener.onPurchaseFinished(new BillingResult(BillingResult.RESPONSE_OK, "Success"), purchase);
        return true;
    }

    public void consumeAsync(Purchase purchase, ConsumeFinishedListener listener) throws BillingException {
        if (store == null) {
            throw new BillingException("Billing is not set up");
        }

        BillingResult result;
        // A null or empty token is reported as a failure without contacting the store.
        if (TextUtils.isEmpty(purchase.getToken())) {
            result = new BillingResult(BillingResult.RESPONSE_ERROR, "No token to consume " + purchase.getSku());
        } else if (store.consume(purchase.getToken())) {
            result = new BillingResult(BillingResult.RESPONSE_OK, "Consumed " + purchase.getSku());
        } else {
            result = new BillingResult(BillingResult.RESPONSE_ERROR, "Could not consume " + purchase.getSku());
        }
        logDebug("consume: " + result.getMessage());
        listener.onConsumeFinished(purchase, result);
    }

    /**
     * Drops a purchase flow still waiting for its activity result. Safe to call at any time.
     */
    public void endAsync() {
        purchaseListener = null;
    }

    public void dispose() {
        // The pending flow is cleared first, so a purchase result that arrives after dispose is
        // ignored by handleActivityResult.
        endAsync();
        store = null;
    }

    private void logDebug(String msg) {
        if (debugLogging) {
            Log.d(debugTag, msg);
        }
    }
}
