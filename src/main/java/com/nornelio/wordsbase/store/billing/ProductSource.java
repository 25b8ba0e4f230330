/*
 * BillingHelper fills both maps during one inventory query. Each map keeps the last entry per SKU,
 * so a repeated SKU replaces the earlier one.
 */
package com.nornelio.wordsbase.store.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The inventory from one query: the purchases the store lists as owned and the product details it
 * returned, both by SKU.
 */
public class ProductSource {

    private final Map<String, Purchase> purchases = new HashMap<>();
    private final Map<String, Product> products = new HashMap<>();

    /**
     * @return the owned purchase of this SKU, or null when it is not owned
     */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    /**
     * @return the details of this SKU, or null when the store gave none
     */
    public Product getProduct(String sku) {
        return products.get(sku);
    }

    /**
     * Package-private, so only classes in this package add entries, and the key comes from the
     * purchase's own getSku.
     */
    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    void addProduct(Product product) {
        products.put(product.getSku(), product);
    }
}
