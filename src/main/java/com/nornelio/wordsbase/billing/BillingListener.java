/*
 * Turns the store's single result callback into two default hooks, so each screen overrides only
 * the one it needs.
 */
package com.nornelio.wordsbase.billing;

/**
 * The store.BillingListener that screens hand to BackupRestorer, with one hook for each use:
 * BaseFragment overrides onBillingPurchaseResult (the purchase slot) and ShoppingFragment
 * overrides onBillingConsumeResult (the consume slot). Each result goes to both hooks; the one that
 * is not overridden does nothing.
 */
public interface BillingListener extends com.nornelio.wordsbase.store.BillingListener {

    @Override
    default void onBillingResult(boolean success, boolean pending) {
        // The purchase hook runs first and the consume hook second. For example, success true and
        // pending false gives purchase(true, false) and then consume(false, true); pending reaches
        // only the purchase hook.
        onBillingPurchaseResult(success, pending);
        onBillingConsumeResult(!success, success);
    }

    /**
     * @param isPurchased something was found or bought
     * @param inProgress a credit pack is being consumed
     */
    default void onBillingPurchaseResult(boolean isPurchased, boolean inProgress) {
    }

    /**
     * @param hasError nothing was found or bought
     * @param hasPurchases something was found or bought
     */
    default void onBillingConsumeResult(boolean hasError, boolean hasPurchases) {
    }
}
