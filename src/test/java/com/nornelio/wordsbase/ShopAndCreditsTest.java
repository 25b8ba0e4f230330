/*
 * Robolectric tests of the paid unlock path and the credits balance, run on the real ActivityMain
 * and the app's singletons. start() resets StoreConnection's static state and prepares the device
 * before building the activity, so the activity sees the installed certificate and store from its
 * first call. Clicks and inventory queries post their work to the main looper, so each one is
 * followed by idle() before anything is checked. Lock state is always read through
 * anythingUnlocked(), and the balance through CreditsManager, which keeps it in UserDataStore's
 * preferences.
 */
package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;
import android.view.View;
import com.nornelio.wordsbase.ads.BackupRestorer;
import com.nornelio.wordsbase.ads.CreditsManager;
import com.nornelio.wordsbase.keys.SettingsManager;
import com.nornelio.wordsbase.storage.UserDataStore;
import com.nornelio.wordsbase.store.billing.BillingSecurity;
import com.nornelio.wordsbase.store.billing.StoreConnection;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Buying and restoring against the store stand-in (which owns nothing), and the credits balance. */
@RunWith(RobolectricTestRunner.class)
public class ShopAndCreditsTest {

    private ActivityMain main;

    @Before
    public void start() {
        StoreConnection.clear();
        TestDevice.prepare();
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be clicked.
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    /**
     * Runs every task already queued on the main looper, including the fragment transactions and
     * callbacks that clicks post.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean anythingUnlocked() {
        CreditsManager credits = CreditsManager.getInstance();
        // Recomputes the flags before reading them, so a purchase recorded since the last check is
        // counted. The result is false only when hasFlags and unlocks 1 to 3 are all false.
        credits.updateFlags();
        return credits.hasFlags() || credits.isUnlocked(1) || credits.isUnlocked(2) || credits.isUnlocked(3);
    }

    @Test
    public void aPurchaseFromTheMainScreenEndsUnpaidAndRestoreFindsNothing() {
        // Main menu -> board card -> the difficulty screen's buy card -> promotion -> its buy card.
        main.findViewById(R.id.locale_play).performClick();
        idle();
        View buy = main.findViewById(R.id.buy);
        // The difficulty screen must show its buy card, or the click below would test nothing.
        assertEquals(View.VISIBLE, buy.getVisibility());
        buy.performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof PromoFragment);
        main.findViewById(R.id.buy).performClick();
        idle();
        // The store owns nothing, so the buy flow ends with nothing unlocked.
        assertFalse(anythingUnlocked());

        BackupRestorer.getInstance().queryInventory(main, true);
        idle();
        assertFalse(anythingUnlocked());
    }

    @Test
    public void aHandedInPurchaseCountsOnlyWhenItsSignatureVerifies() throws Exception {
        String sku = SettingsManager.getInstance().getVersionText();
        // The purchase record whose exact UTF-8 bytes are signed. Replacing the token t1 with t2
        // below changes those bytes, so the same signature must fail for it.
        String json = "{\"productId\":\"" + sku + "\",\"developerPayload\":\"15" + sku + "\",\"purchaseToken\":\"t1\"}";
        // A new RSA key for this run, so it never matches the app's own key, which the final check
        // depends on.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(json.getBytes("UTF-8"));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);

        // getEncoded gives the X.509 form of the public key, and generatePublicKey is handed that
        // form in base64.
        String key = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        assertTrue(BillingSecurity.verify(BillingSecurity.generatePublicKey(key), json, signature));
        assertFalse("altered purchase", BillingSecurity.verify(BillingSecurity.generatePublicKey(key), json.replace("t1", "t2"), signature));

        // The store holds it now, but the app's own key does not verify it: it stays locked.
        StoreConnection.deliverPurchase(json, signature);
        // Queried after the delivery, so the signed purchase is in the inventory BackupRestorer
        // checks.
        BackupRestorer.getInstance().queryInventory(main, false);
        idle();
        assertFalse(anythingUnlocked());
    }

    @Test
    public void creditsStartAtTheInitialGrantAreStoredAndSpent() {
        CreditsManager credits = CreditsManager.getInstance();
        int initial = credits.getCredits();
        assertEquals(SettingsManager.getInstance().getFirstExtraValue(), initial);
        assertEquals("read back", initial, credits.getCredits());
        // Asking for one more than the balance fails and leaves the balance unchanged.
        assertFalse("not enough credits", credits.useCredits(initial + 1));
        assertEquals(initial, credits.getCredits());
        // Spending is only tried when the grant is above zero, since with a zero grant
        // useCredits(1) could not succeed.
        if (initial > 0) {
            assertTrue(credits.useCredits(1));
            assertEquals(initial - 1, credits.getCredits());
        }

        // A stored balance changed behind the app's back reads as zero.
        UserDataStore.getInstance().getPrefs().putString("user_timestamp", "999");
        // commit writes the change at once, so the read below sees the altered value.
        UserDataStore.getInstance().getPrefs().commit();
        assertEquals(0, credits.getCredits());
    }
}
