package com.nornelio.wordsbase.store;

/**
 * Receives the results that BackupRestorer reports to its two listener slots. The screens
 * implement it through com.nornelio.wordsbase.billing.BillingListener, which is this same type
 * with one hook per slot.
 */
public interface BillingListener {

    /**
     * @param success something was found or bought
     * @param pending a credit pack is being consumed, so its credits are still to come
     */
    void onBillingResult(boolean success, boolean pending);
}
