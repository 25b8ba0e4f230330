/*
 * Immutable holder for one store item; every field is fixed at construction and read back through
 * getters.
 */
package com.nornelio.wordsbase.billing.model;

/**
 * A store item as the shop screen shows it: its title, its price as the store formats it, and
 * that price in micros (millionths of the currency unit) for the savings sums.
 */
public class Product {

    private final String sku;
    private final String title;
    private final String price;
    /**
     * Example: a price shown as 0.99 is 990000 micros, and keeping it as a long keeps the savings
     * sums free of floating-point rounding.
     */
    private final long priceMicros;

    public Product(String sku, String title, String price, long priceMicros) {
        this.sku = sku;
        this.title = title;
        this.price = price;
        this.priceMicros = priceMicros;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceMicros() {
        return priceMicros;
    }
}
