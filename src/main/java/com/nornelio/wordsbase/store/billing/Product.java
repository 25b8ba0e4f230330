/*
 * Parses one product-details JSON string into the shared Product model. Missing fields become
 * empty text or 0 through optString and optLong, and only unparseable JSON throws.
 */
package com.nornelio.wordsbase.store.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product details as the store sends them, a JSON object with "productId", "title", "price" and
 * "price_amount_micros". It is the billing.model.Product that the shop screen reads.
 */
public class Product extends com.nornelio.wordsbase.billing.model.Product {

    public Product(String json) throws JSONException {
        this(new JSONObject(json));
    }

    private Product(JSONObject o) {
        super(o.optString("productId"), o.optString("title"), o.optString("price"), o.optLong("price_amount_micros"));
    }
}
