/*
 * Puts a PrefsCipher between the caller and SharedPreferences, so putString enciphers on the way
 * in and getString deciphers on the way out. All put calls share one lazily created editor, and
 * nothing is written until commit() saves them and drops that editor.
 */
package com.nornelio.wordsbase.security.obfuscation;

import android.content.SharedPreferences;

/**
 * SharedPreferences whose string values are stored enciphered by a PrefsCipher. Writes are
 * gathered until commit().
 */
public class EncryptedPrefs {

    private final SharedPreferences prefs;
    private final PrefsCipher cipher;
    /**
     * Null means no writes are pending: edit() creates it and commit() clears it, so a getString
     * before commit still reads the old stored value.
     */
    private SharedPreferences.Editor editor = null;

    public EncryptedPrefs(SharedPreferences prefs, PrefsCipher cipher) {
        this.prefs = prefs;
        this.cipher = cipher;
    }

    /**
     * @return the stored value, or defaultValue when the key is missing or its stored text does not
     * decipher (altered, or written under another key)
     */
    public String getString(String key, String defaultValue) {
        String stored = prefs.getString(key, null);
        if (stored == null) {
            return defaultValue;
        }
        String value = cipher.decrypt(stored);
        return value != null ? value : defaultValue;
    }

    /**
     * Stores the value enciphered.
     */
    public void putString(String key, String value) {
        edit().putString(key, cipher.encrypt(value));
    }

    /**
     * Stores the value as given, not enciphered.
     */
    public void putValue(String key, String value) {
        // getString deciphers whatever it reads, so text stored here reads back as defaultValue
        // unless it happens to decipher under this key.
        edit().putString(key, value);
    }

    public void commit() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
    }

    private SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }
}
