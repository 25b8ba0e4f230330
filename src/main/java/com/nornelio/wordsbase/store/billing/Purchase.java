/*
 * Parses the purchase JSON once, in the constructor. It keeps the JSON text and the signature
 * exactly as received, so a signature check runs over the same text the store signed. Callers read
 * the order id, product id, payload and token from fields filled by that single parse.
 */
package com.nornelio.wordsbase.store.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it: the purchase JSON ("orderId", "productId",
 * "developerPayload", "purchaseToken", ...) and the store's signature of exactly that JSON text.
 * The signature is checked by the caller with BillingSecurity.verify over getOriginalJson().
 */
public class Purchase {

    private final String originalJson;
    private final String signature;
    private final String orderId;
    private final String sku;
    private final String developerPayload;
    private final String token;

    /**
     * Malformed JSON throws JSONException before any field is set, so no half-built Purchase
     * exists. A missing key becomes an empty string through optString, never null.
     */
    public Purchase(String json, String signature) throws JSONException {
        JSONObject o = new JSONObject(json);
        // The text is kept as given rather than rebuilt from o, because the signature covers this
        // exact text and a rebuilt JSONObject string can differ in key order.
        this.originalJson = json;
        this.signature = signature;
        this.orderId = o.optString("orderId");
        this.sku = o.optString("productId");
        this.developerPayload = o.optString("developerPayload");
        this.token = o.optString("purchaseToken");
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    /**
     * The store's handle for this purchase, needed to consume it.
     */
    String getToken() {
        return token;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
