/*
 * Forwards every received broadcast to one listener, which is fixed at construction; the intent's
 * contents are ignored.
 */
package com.nornelio.wordsbase.store.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for "com.android.vending.billing.PURCHASES_UPDATED", which the store sends when
 * purchases change outside the app; passes it on to the listener.
 */
public class PurchaseReceiver extends BroadcastReceiver {

    public interface Listener {
        void onPurchasesUpdated();
    }

    private final Listener listener;

    public PurchaseReceiver(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A receiver built with a null listener drops each broadcast instead of failing.
        if (listener != null) {
            listener.onPurchasesUpdated();
        }
    }
}
