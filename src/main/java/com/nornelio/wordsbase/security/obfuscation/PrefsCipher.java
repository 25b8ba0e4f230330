/*
 * Derives one AES key from the salt, package name and id, then enciphers each value under a fresh
 * random IV, so the same value gives different stored text on every write. decrypt reverses the
 * layout and turns any failure into null, which lets EncryptedPrefs fall back to its default.
 */
package com.nornelio.wordsbase.security.obfuscation;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Enciphers stored preference values with AES, keyed on the salt, the package name and an id
 * (the player id or the app signature), so a value only reads back for the same three. The stored
 * text is Base64 of a random IV followed by the enciphered UTF-8 value.
 */
public class PrefsCipher {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private final SecretKeySpec key;
    private final SecureRandom random = new SecureRandom();

    public PrefsCipher(byte[] salt, String packageName, String id) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt);
            // "" + turns a null packageName or id into the text null instead of throwing, and the
            // zero byte between the two strings keeps pairs such as ab with c and a with bc from
            // hashing alike.
            digest.update(("" + packageName).getBytes("UTF-8"));
            digest.update((byte) 0);
            digest.update(("" + id).getBytes("UTF-8"));
            // Only the first 16 of the 32 SHA-256 bytes are kept, which gives an AES-128 key.
            key = new SecretKeySpec(Arrays.copyOf(digest.digest(), 16), "AES");
        } catch (Exception e) {
            throw new IllegalStateException("PrefsCipher: " + e.getMessage(), e);
        }
    }

    public String encrypt(String value) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(value.getBytes("UTF-8"));
            // The layout is the 16-byte IV, then the ciphertext, and PKCS5 pads the body to a
            // multiple of 16, so a 5-byte value becomes 16 + 16 = 32 bytes before Base64.
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("PrefsCipher: " + e.getMessage(), e);
        }
    }

    /**
     * @return the value, or null when the text was not enciphered by a cipher with the same key
     */
    public String decrypt(String stored) {
        try {
            byte[] in = Base64.decode(stored, Base64.NO_WRAP);
            // Text of 16 bytes or fewer has no ciphertext after the IV, so it is rejected before
            // the cipher sees it.
            if (in.length <= IV_LENGTH) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
