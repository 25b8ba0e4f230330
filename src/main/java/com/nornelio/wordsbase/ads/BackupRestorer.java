/*
 * Runs in-app billing: it sets up a BillingHelper, restores owned products by querying the
 * inventory, launches purchases and consumes packs into credits. Setup completes asynchronously,
 * then registers a receiver for purchase-update broadcasts and queries the inventory; each later
 * broadcast repeats that query silently. Results land in three callbacks that set GameModes
 * statuses, call CreditsManager and notify up to two BillingListeners. The showMessages flag is
 * shared across calls: a caller raises it, and the inventory and purchase callbacks read it to
 * decide on toasts and then clear it. Every purchase is checked by verifyPurchase against a
 * category code and the SKU.
 */
package com.nornelio.wordsbase.ads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.store.BillingListener;
import com.nornelio.wordsbase.store.GameModes;
import com.nornelio.wordsbase.store.billing.BillingHelper;
import com.nornelio.wordsbase.store.billing.BillingResult;
import com.nornelio.wordsbase.store.billing.BillingSecurity;
import com.nornelio.wordsbase.store.billing.ProductSource;
import com.nornelio.wordsbase.store.billing.Purchase;
import com.nornelio.wordsbase.store.billing.PurchaseReceiver;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.Logger;
import com.nornelio.wordsbase.keys.SettingsManager;
import com.nornelio.wordsbase.view.ToastHelper;

public class BackupRestorer {

    /**
     * Eager singleton, so getInstance never returns null. billingHelper stays null until
     * initBilling constructs one, and becomes null again after dispose.
     */
    private static volatile BackupRestorer instance = new BackupRestorer();

    private BillingHelper billingHelper = null;
    private BillingListener listener = null;
    private BillingListener secondListener = null;
    /**
     * Raised by queryInventory or set by launchPurchase. The inventory and purchase callbacks read
     * it to decide whether to toast and reset it to false before each return.
     */
    private boolean showMessages = false;

    /**
     * Registered only after setup succeeds. Each purchase-update broadcast triggers a silent
     * inventory query, which rewrites every status and consumes any owned packs.
     */
    private BroadcastReceiver restoreReceiver = new PurchaseReceiver(new PurchaseReceiver.Listener() {
        @Override
        public void onPurchasesUpdated() {
            queryInventory(SettingsManager.getInstance().getContext(), false);
        }
    });

    /**
     * Handles a finished inventory query. It sets each one-time product's status from ownership,
     * consumes owned packs, tells the listeners whether anything was found and whether a consume
     * was started, and then releases the helper.
     */
    private BillingHelper.QueryInventoryFinishedListener inventoryListener = new BillingHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(BillingResult result, ProductSource productSource) {
            if(result.isFailure()) {
                Logger.logBilling("inventory: failed - " + result.message);

                if(billingHelper != null) {
                    billingHelper.endAsync();
                }
                if(showMessages) {
                    ToastHelper.show(SettingsManager.getInstance().getContext(), result.message, Toast.LENGTH_LONG, null);
                }
                showMessages = false;
                return;
            }

            // CreditsManager receives the query result through setListener before the ownership
            // checks run.
            CreditsManager.getInstance().setListener(productSource);
            boolean success = false;
            boolean consume = false;

            // Each status is written both ways, so a product missing from the inventory flips back
            // to its "not" value. The code passed here must match what getSkuCategory gave at
            // launch, because verifyPurchase compares a non-empty payload to code plus SKU. A
            // purchase with an empty payload passes on its signature alone.
            if(isOwnedInInventory(productSource, SettingsManager.getInstance().getVersionText(), 15)) {
                Logger.logBilling("inventory: all");
                GameModes.getInstance().setAllStatus("all");
                success = true;
            } else {
                GameModes.getInstance().setAllStatus("notall");
            }

            if(isOwnedInInventory(productSource, SettingsManager.getInstance().getRestoreText(), 1)) {
                Logger.logBilling("inventory: easy");
                GameModes.getInstance().setEasyStatus("easy");
                success = true;
            } else {
                GameModes.getInstance().setEasyStatus("noteasy");
            }

            if(isOwnedInInventory(productSource, SettingsManager.getInstance().getPrivacyText(), 2)) {
                Logger.logBilling("inventory: medium");
                GameModes.getInstance().setMediumStatus("medium");
                success = true;
            } else {
                GameModes.getInstance().setMediumStatus("notmedium");
            }

            if(isOwnedInInventory(productSource, SettingsManager.getInstance().getAboutText(), 4)) {
                Logger.logBilling("inventory: hard");
                GameModes.getInstance().setHardStatus("hard");
                success = true;
            } else {
                GameModes.getInstance().setHardStatus("nothard");
            }

            if(isOwnedInInventory(productSource, SettingsManager.getInstance().getSourceText(), 8)) {
                Logger.logBilling("inventory: english");
                GameModes.getInstance().setEnglishStatus("english");
                success = true;
            } else {
                GameModes.getInstance().setEnglishStatus("notenglish");
            }

            if(isOwnedInInventory(productSource, SettingsManager.getInstance().getFooterText(), 32)) {
                Logger.logBilling("inventory: ads");
                GameModes.getInstance().setAdsStatus("ads");
                success = true;
            } else {
                GameModes.getInstance().setAdsStatus("notads");
            }

            if(isOwnedInInventory(productSource, SettingsManager.getInstance().getFooterText(), 32)) {
                Logger.logBilling("inventory: ads");
                GameModes.getInstance().setAdsStatus("ads");
                success = true;
            } else {
                GameModes.getInstance().setAdsStatus("notads");
            }

            // Only level ids that getSkuCategory puts under 64 are consumed. For example,
            // "pack_small" gives 64 and is consumed when owned, while "hint_all" matches "_all"
            // first, gives 15 and is skipped.
            for(String sku : CreditsManager.getInstance().getLevelIdsList()) {
                if(getSkuCategory(sku) == 64 && isOwnedInInventory(productSource, sku, 64)) {
                    Logger.logBilling("inventory: consume (" + sku + ")");
                    // Credits are not added here but in consumeListener, once the consume reports
                    // success.
                    consumePurchase(productSource.getPurchase(sku));
                    consume = true;
                    success = true;
                }
            }

            CreditsManager.getInstance().updateFlags();

            // Both listeners get the same result; consume is true when at least one pack consume
            // was started.
            if(!success) {
                if(showMessages) {
                    ToastHelper.show(SettingsManager.getInstance().getContext(), R.string.buy_restore_none, Toast.LENGTH_LONG, null);
                }
                if(listener != null) {
                    listener.onBillingResult(false, consume);
                }
                if(secondListener != null) {
                    secondListener.onBillingResult(false, consume);
                }
            } else {
                if(showMessages) {
                    ToastHelper.show(SettingsManager.getInstance().getContext(), R.string.buy_restore_success, Toast.LENGTH_LONG, null);
                }
                if(listener != null) {
                    listener.onBillingResult(true, consume);
                }
                if(secondListener != null) {
                    secondListener.onBillingResult(true, consume);
                }
            }

            // The helper is released after the listeners run, both when something was restored and
            // when nothing was.
            if(billingHelper != null) {
                billingHelper.endAsync();
            }

            Logger.logBilling("inventory: query finished");
            showMessages = false;
        }
    };

    /**
     * Handles the end of a flow started by launchPurchase. Failed and invalid purchases are
     * tracked, release the helper and return without calling the listeners; the listeners only
     * ever hear of a success.
     */
    protected BillingHelper.PurchaseFinishedListener purchaseListener = new BillingHelper.PurchaseFinishedListener() {
        @Override
        public void onPurchaseFinished(BillingResult result, Purchase purchase) {
            if(result.isFailure()) {
                Logger.logBilling("purchase: failed - " + result.message);
                Analytics.getInstance().trackView("store", "purchase", "failure");

                if(billingHelper != null) {
                    billingHelper.endAsync();
                }
                if(showMessages) {
                }
                showMessages = false;
                return;
            }

            // isValidPurchase accepts the payload under any of the category codes, not only the
            // one this SKU maps to.
            if(!isValidPurchase(purchase, purchase.getSku())) {
                Logger.logBilling("purchase: invalid payload");
                Analytics.getInstance().trackView("store", "purchase", "invalid payload");

                if(billingHelper != null) {
                    billingHelper.endAsync();
                }
                if(showMessages) {
                    ToastHelper.show(SettingsManager.getInstance().getContext(), "invalid purchase", Toast.LENGTH_LONG, null);
                }
                showMessages = false;
                return;
            }

            boolean success = false;

            // The SKU is compared in this order and the first match wins. A SKU that matches no
            // branch leaves success false, so the listeners hear nothing, though the helper is
            // still released.
            if(purchase.getSku().equals(SettingsManager.getInstance().getVersionText())) {
                Logger.logBilling("purchase: all");
                GameModes.getInstance().setAllStatus("all");
                success = true;
            } else if(purchase.getSku().equals(SettingsManager.getInstance().getRestoreText())) {
                Logger.logBilling("purchase: easy");
                GameModes.getInstance().setEasyStatus("easy");
                success = true;
            }  else if(purchase.getSku().equals(SettingsManager.getInstance().getPrivacyText())) {
                Logger.logBilling("purchase: medium");
                GameModes.getInstance().setMediumStatus("medium");
                success = true;
            }  else if(purchase.getSku().equals(SettingsManager.getInstance().getAboutText())) {
                Logger.logBilling("purchase: hard");
                GameModes.getInstance().setHardStatus("hard");
                success = true;
            }  else if(purchase.getSku().equals(SettingsManager.getInstance().getSourceText())) {
                Logger.logBilling("purchase: english");
                GameModes.getInstance().setEnglishStatus("english");
                success = true;
            } else if(purchase.getSku().equals(SettingsManager.getInstance().getFooterText())) {
                Logger.logBilling("purchase: ads");
                GameModes.getInstance().setAdsStatus("ads");
                success = true;
            } else if(getSkuCategory(purchase.getSku()) == 64 && CreditsManager.getInstance().getLevelIdsList().contains(purchase.getSku())) {
                Logger.logBilling("purchase: consume " + purchase.getSku());
                consumePurchase(purchase);
                success = true;
            }

            CreditsManager.getInstance().updateFlags();

            if(success) {
                // The tracked action joins the SKU, the developer payload and the order id with "
                // # " between them.
                Analytics.getInstance().trackView("store", "purchase", purchase.getSku() + " # " + purchase.getDeveloperPayload() + " # " + purchase.getOrderId());
                if(showMessages) {
                    ToastHelper.show(SettingsManager.getInstance().getContext(), R.string.buy_purchase_success, Toast.LENGTH_LONG, null);
                }
                if(listener != null) {
                    listener.onBillingResult(true, false);
                }
                if(secondListener != null) {
                    secondListener.onBillingResult(true, false);
                }
            }

            if(billingHelper != null) {
                billingHelper.endAsync();
            }

            Logger.logBilling("purchased: finished");
            showMessages = false;
        }
    };

    /**
     * Turns a successful consume into credits. levelIds and wordIds are parallel lists: the amount
     * for the SKU at index i is wordIds[i] parsed as an integer. With levelIds ["pack1","pack2"]
     * and wordIds ["100","500"], consuming pack2 adds 500. The loop does not stop at the first
     * match, so a SKU listed twice is credited twice. A non-numeric amount or a shorter wordIds
     * list throws; the exception is caught and logged, and only matches at earlier indices keep
     * their credits. Only secondListener is notified.
     */
    private BillingHelper.ConsumeFinishedListener consumeListener = new BillingHelper.ConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, BillingResult result) {
            try {
                if (result.isSuccess()) {
                    List<String> levelIds = CreditsManager.getInstance().getLevelIdsList();
                    List<String> wordIds = CreditsManager.getInstance().getWordIds();

                    for (int i = 0; i < levelIds.size(); i++) {
                        if (purchase.getSku().equals(levelIds.get(i))) {
                            CreditsManager.getInstance().addCredits(Integer.parseInt(wordIds.get(i)));
                            Logger.logBilling("consumed: finished (" + purchase.getSku() + ")");
                            if (secondListener != null) {
                                secondListener.onBillingResult(true, false);
                            }
                            Analytics.getInstance().trackView("store", "consume", purchase.getSku() + " # " + purchase.getDeveloperPayload() + " # " + purchase.getOrderId());
                        }
                    }
                } else {
                    Logger.logBilling("consumed: " + result.getMessage());
                }
            } catch (Exception e) {
                Logger.logBilling("consumed: exception " + e.getMessage());
            }
        }
    };

    private BackupRestorer() {
    }

    public static BackupRestorer getInstance() {
        return instance;
    }

    /**
     * Does nothing when a helper already exists or AppConfig disables billing, so every entry
     * point can call it first. The helper gets the string from getAvatarUrl, the same one
     * verifyPurchase passes to generatePublicKey. Setup finishes in a callback, and only on
     * success is the receiver registered and a silent inventory query started.
     */
    private void initBilling(final Context context) {
        if(billingHelper == null && AppConfig.billingEnabled) {
            try {
                billingHelper = new BillingHelper(context, SettingsManager.getInstance().getAvatarUrl());

                if (billingHelper != null) {
                    billingHelper.enableDebugLogging(false, "BILLING");
                    billingHelper.endAsync();

                    billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {
                        @Override
                        public void onSetupFinished(BillingResult result) {
                            if (result == null || !result.isSuccess()) {
                                Logger.logBilling("setup: init failed");
                                return;
                            }

                            Logger.logBilling("setup: init success");

                            IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                            // The receiver is registered on this context, so dispose must be given
                            // the same context to unregister it.
                            context.registerReceiver(restoreReceiver, intentFilter);

                            // queryInventory calls initBilling again, which returns at once
                            // because the helper now exists; showMessage false keeps this startup
                            // restore free of toasts.
                            queryInventory(context, false);
                        }
                    });
                }
            } catch (Exception e) {
                Logger.logBilling("init: " + e.getMessage());
            }
        }
    }

    public BillingHelper getBillingHelper() {
        return billingHelper;
    }

    public void init(Context context) {
        initBilling(context);
    }

    /**
     * Disposes the helper and nulls the field, so the next init, queryInventory or launchPurchase
     * builds and sets up a new one. If dispose throws, the field keeps the old helper and only
     * endAsync runs on it. Unregistering throws when the receiver is not registered on this
     * context, for example when setup never succeeded, and the empty catch absorbs that.
     */
    public void dispose(Context context) {
        try {
            if (billingHelper != null) {
                billingHelper.dispose();
                billingHelper = null;
            }
        } catch (Exception e) {
            Logger.logBilling("dispose: " + e.getMessage());

            if(billingHelper != null) {
                billingHelper.endAsync();
            }
        }

        try {
            if (context != null && restoreReceiver != null) {
                context.unregisterReceiver(restoreReceiver);
            }
        } catch (Exception e) {}
    }

    /**
     * Creates the helper first if needed. showMessages is only ever raised here, never lowered, so
     * a toast request stays in force until the inventory callback clears it. With a non-empty
     * level id list, those ids are passed along with the query; an empty list uses the plain
     * overload.
     */
    public void queryInventory(Context context, boolean showMessage) {
        initBilling(context);

        try {
            if (billingHelper != null) {
                Logger.logBilling("query inventory");

                if(showMessage) {
                    ToastHelper.show(context, R.string.buy_restore_start, Toast.LENGTH_LONG, null);
                    showMessages = true;
                }

                List<String> skus = CreditsManager.getInstance().getLevelIdsList();
                if(skus.size() > 0) {
                    billingHelper.queryInventoryAsync(true, skus, null, inventoryListener);
                } else {
                    billingHelper.queryInventoryAsync(inventoryListener);
                }
            }
        } catch (Exception e) {
            Logger.logBilling("query inventory: " + e.getMessage());

            if(billingHelper != null) {
                billingHelper.endAsync();
            }
        }
    }

    /**
     * The payload passed to the flow is the category code followed by the SKU: "pack_small" gives
     * code 64 and payload "64pack_small", and verifyPurchase later requires exactly that string.
     * showMessages is overwritten with the caller's choice, unlike queryInventory, which only
     * raises it.
     */
    public void launchPurchase(Activity context, String sku, boolean showMessage) {
        try {
            initBilling(context.getApplicationContext());

            if (billingHelper != null) {
                Logger.logBilling("launch purchase: code=" + getSkuCategory(sku) + " sku=" + sku);
                showMessages = showMessage;

                Analytics.getInstance().trackView("store", "purchase", "launch");
                billingHelper.launchPurchaseFlow(context, sku, getSkuCategory(sku), purchaseListener, getSkuCategory(sku) + sku);
            }
        } catch (Exception e) {
            Logger.logBilling("launch purchase exception: " + e.getMessage());
            if(billingHelper != null) {
                billingHelper.endAsync();
            }
            e.printStackTrace();
        }
    }

    /**
     * Requires billingHelper to be set. Only BillingException is caught here, so other exceptions
     * reach the caller. The outcome arrives in consumeListener.
     */
    public void consumePurchase(Purchase purchase) {
        try {
            billingHelper.consumeAsync(purchase, consumeListener);
        } catch (BillingHelper.BillingException e) {
            Logger.logBilling("consume purchase exception: " + e.getMessage());
        }
    }

    /**
     * Both listeners receive the same results from the inventory and purchase callbacks; only
     * secondListener is also told of finished consumes.
     */
    public void setListener(BillingListener listener) {
        this.listener = listener;
    }

    public void setSecondListener(BillingListener listener) {
        this.secondListener = listener;
    }

    /**
     * Classifies a SKU by substring, testing in this order so the first match wins: "_ads" or
     * "_all" give 15, then "_easy" 1, "_medium" 2, "_hard" 4, "_english" 8, the exact string "ads"
     * 32, and a "pack" prefix or any "hint" 64. For example, "hint_easy" gives 1, not 64, and null
     * or an unmatched SKU gives 0.
     */
    private int getSkuCategory(String sku) {
        if(sku != null) {
            if (sku.contains("_ads") || sku.contains("_all")) {
                return 15;
            } else if(sku.contains("_easy")) {
                return 1;
            } else if(sku.contains("_medium")) {
                return 2;
            } else if(sku.contains("_hard")) {
                return 4;
            } else if(sku.contains("_english")) {
                return 8;
            } else if(sku.equals("ads")) {
                return 32;
            } else if(sku.startsWith("pack") || sku.contains("hint")) {
                return 64;
            }
        }

        return 0;
    }

    /**
     * Looks the SKU up in the query result; verifyPurchase returns false when the lookup gives
     * null.
     */
    private boolean isOwnedInInventory(ProductSource productSource, String sku, int category) {
        return verifyPurchase(productSource.getPurchase(sku), category, sku);
    }

    /**
     * Tries the codes 15, 1, 2, 4, 8, 32 and 64 in turn and stops at the first that verifies. For
     * example, payload "64pack_small" fails six times before passing at 64. With an empty payload
     * every call gives the same answer, since the code is then ignored.
     */
    private boolean isValidPurchase(Purchase purchase, String sku) {
        return verifyPurchase(purchase, 15, sku) || verifyPurchase(purchase, 1, sku) || verifyPurchase(purchase, 2, sku) ||
               verifyPurchase(purchase, 4, sku) || verifyPurchase(purchase, 8, sku) || verifyPurchase(purchase, 32, sku) ||
               verifyPurchase(purchase, 64, sku);
    }

    // The developer payload, when present, is the category code followed by the SKU
    private boolean verifyPurchase(Purchase purchase, int category, String sku) {
        // Rejects a null purchase or one whose SKU differs from the expected one. A non-empty
        // payload must match exactly: code 2 and SKU "x_medium" require "2x_medium". In both
        // branches the signature over the original JSON must verify against the key built from
        // getAvatarUrl.
        if(purchase != null && sku.equals(purchase.getSku())) {
            if(TextUtils.isEmpty(purchase.getDeveloperPayload())) {
                Logger.logBilling("verifyDeveloperPayloadAndSignature: only signature");
                return BillingSecurity.verify(BillingSecurity.generatePublicKey(SettingsManager.getInstance().getAvatarUrl()), purchase.getOriginalJson(), purchase.getSignature());
            } else {
                Logger.logBilling("verifyDeveloperPayloadAndSignature: payload and signature");
                return purchase.getDeveloperPayload().equals(category + sku) &&
                        (BillingSecurity.verify(BillingSecurity.generatePublicKey(SettingsManager.getInstance().getAvatarUrl()), purchase.getOriginalJson(), purchase.getSignature()));
            }
        }

        return false;
    }

}
