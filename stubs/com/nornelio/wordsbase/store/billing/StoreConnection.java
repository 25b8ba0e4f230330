package com.nornelio.wordsbase.store.billing;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * STAND-IN for the Google Play Store in-app billing service, which can't be had in this build.
 * BillingHelper talks to the store only through this class.
 *
 * It answers as a store where nothing has been paid: billing is available, nothing is owned, no
 * product details come back, and a purchase screen ends at once without a purchase (the user
 * cancelled).
 *
 * Test hook: only a test's own call hands it something. deliverPurchase(json, signature) makes the
 * store hold that purchase: inventory queries list it, a purchase flow for its "productId" ends with
 * it, and consuming its "purchaseToken" removes it. deliverProductDetails(json) adds product details
 * ("productId", "title", "price", "price_amount_micros") for queries. clear() empties both.
 * Nothing in the app calls these. What is handed in is passed on as given; the app still checks the
 * payload and the signature itself.
 */
public class StoreConnection {

    /**
     * Receives the purchase screen's answer, as onActivityResult would.
     */
    public interface PurchaseScreenResult {
        void onResult(int requestCode, int resultCode, Intent data);
    }

    /** Purchases held by the store: {purchase JSON, signature}. */
    private static final List<String[]> purchases = new ArrayList<>();
    /** Product details JSON known to the store. */
    private static final List<String> productDetails = new ArrayList<>();

    public static synchronized void deliverPurchase(String json, String signature) {
        purchases.add(new String[] { json, signature });
    }

    public static synchronized void deliverProductDetails(String json) {
        productDetails.add(json);
    }

    public static synchronized void clear() {
        purchases.clear();
        productDetails.clear();
    }

    public boolean isBillingSupported() {
        return true;
    }

    /**
     * @return the purchases held, each {purchase JSON, signature}
     */
    public List<String[]> getPurchases() {
        synchronized (StoreConnection.class) {
            return new ArrayList<>(purchases);
        }
    }

    /**
     * @return the details JSON of those of the given SKUs that the store knows
     */
    public List<String> getProductDetails(List<String> skus) {
        List<String> list = new ArrayList<>();
        synchronized (StoreConnection.class) {
            for (String json : productDetails) {
                if (skus.contains(field(json, "productId"))) {
                    list.add(json);
                }
            }
        }
        return list;
    }

    /**
     * Ends at once: RESULT_OK with the purchase data when a purchase of this SKU was handed in,
     * otherwise RESULT_CANCELED with no data.
     */
    public void startPurchaseScreen(Activity activity, int requestCode, String sku, String payload, PurchaseScreenResult result) {
        String[] found = null;
        synchronized (StoreConnection.class) {
            for (String[] purchase : purchases) {
                if (sku != null && sku.equals(field(purchase[0], "productId"))) {
                    found = purchase;
                    break;
                }
            }
        }
        if (found == null) {
            result.onResult(requestCode, Activity.RESULT_CANCELED, null);
            return;
        }
        Intent data = new Intent();
        data.putExtra(BillingHelper.RESPONSE_CODE, BillingResult.RESPONSE_OK);
        data.putExtra(BillingHelper.RESPONSE_PURCHASE_DATA, found[0]);
        data.putExtra(BillingHelper.RESPONSE_SIGNATURE, found[1]);
        result.onResult(requestCode, Activity.RESULT_OK, data);
    }

    /**
     * @return true when a held purchase had this token and is now removed
     */
    public boolean consume(String token) {
        synchronized (StoreConnection.class) {
            Iterator<String[]> it = purchases.iterator();
            while (it.hasNext()) {
                if (token != null && token.equals(field(it.next()[0], "purchaseToken"))) {
                    it.remove();
                    return true;
                }
            }
        }
        return false;
    }

    private static String field(String json, String name) {
        try {
            return new JSONObject(json).optString(name);
        } catch (Exception e) {
            return "";
        }
    }
}
