/*
 * Holds only static helpers. generatePublicKey turns the key text into a PublicKey, and verify
 * checks each purchase's data and signature against that key. Every failure is logged through
 * Logger.logBilling and returned as null or false rather than thrown, so callers only test the
 * result.
 */
package com.nornelio.wordsbase.store.billing;

import android.text.TextUtils;
import android.util.Base64;

import com.nornelio.wordsbase.common.Logger;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks the store's signature of a purchase: SHA1withRSA over the purchase JSON, with the app's
 * RSA public key (Base64 of the X.509 key). A purchase passes only when the signature verifies.
 */
public class BillingSecurity {

    private static final String KEY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    /**
     * @param base64PublicKey the key as Base64 of its X.509 encoding
     * @return the key, or null when the text is blank or not such a key (every check then fails)
     */
    public static PublicKey generatePublicKey(String base64PublicKey) {
        if (TextUtils.isEmpty(base64PublicKey)) {
            Logger.logBilling("security: no public key");
            return null;
        }
        try {
            // Base64.DEFAULT accepts line breaks in the key text; malformed Base64 or a key that
            // is not RSA throws and is caught below.
            byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
            return KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (Exception e) {
            Logger.logBilling("security: invalid public key - " + e.getMessage());
            return null;
        }
    }

    /**
     * @param publicKey the app's key; null always fails
     * @param signedData the purchase JSON exactly as the store sent it
     * @param signature the store's signature of signedData, Base64
     * @return true only when the signature verifies
     */
    public static boolean verify(PublicKey publicKey, String signedData, String signature) {
        if (publicKey == null || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            Logger.logBilling("security: purchase verification failed, missing data");
            return false;
        }
        try {
            Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
            sig.initVerify(publicKey);
            // The bytes must match what the store signed, so the data is encoded as UTF-8 and must
            // not be reformatted or re-serialized before this call.
            sig.update(signedData.getBytes("UTF-8"));
            if (!sig.verify(Base64.decode(signature, Base64.DEFAULT))) {
                Logger.logBilling("security: signature verification failed");
                return false;
            }
            return true;
        } catch (Exception e) {
            // Catches bad Base64 in the signature as well as algorithm and key errors, and turns
            // each into a failed check.
            Logger.logBilling("security: signature verification error - " + e.getMessage());
            return false;
        }
    }
}
