/*
 * Keeps one shared instance that chooses between two encrypted preference stores, depending on
 * whether PlayerStatsTracker reports a player id. Each store is built lazily with a PrefsCipher
 * from a key array, the package name, and either the player id or a device fingerprint. Its
 * backing XML file is remembered so the file's modification time can be read. saveBalance writes a
 * value together with its md5 under separate keys. getValidTimestamp reads the value back and
 * returns "0" when the stored hash no longer matches it.
 */
package com.nornelio.wordsbase.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nornelio.wordsbase.ads.PlayerStatsTracker;
import com.nornelio.wordsbase.common.CommonUtils;
import com.nornelio.wordsbase.keys.SettingsManager;
import com.nornelio.wordsbase.security.obfuscation.EncryptedPrefs;
import com.nornelio.wordsbase.security.obfuscation.PrefsCipher;

import java.io.File;

@SuppressWarnings("WeakerAccess")
public class UserDataStore {

  private static volatile UserDataStore instance = new UserDataStore();
  private static final byte[] emptyKeyA = {};
  private static final byte[] emptyKeyB = {};
  private EncryptedPrefs profilePrefs = null;
  private EncryptedPrefs defaultPrefs = null;
  private File profileFile = null;
  private File defaultFile = null;

  private UserDataStore() {
  }

  public static UserDataStore getInstance() {
    return instance;
  }

  public EncryptedPrefs getPrefs() {
    // The player id is checked on every call, so the store in use switches once an id appears;
    // each branch caches its own store.
    if (!TextUtils.isEmpty(PlayerStatsTracker.getInstance().getPlayerId())) {
      if (profilePrefs == null) {
        SharedPreferences sharedPreferences = SettingsManager.getInstance().getContext().getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        PrefsCipher cipher = new PrefsCipher(
            emptyKeyA, SettingsManager.getInstance().getContext().getPackageName(), PlayerStatsTracker.getInstance().getPlayerId());

        profilePrefs = new EncryptedPrefs(sharedPreferences, cipher);
        // Points at the XML file that SharedPreferences keeps in the app's shared_prefs directory
        // next to the files directory.
        profileFile = new File(SettingsManager.getInstance().getContext().getFilesDir() + "/../shared_prefs/" + getPrefsName() + ".xml");
      }
      return profilePrefs;
    } else {
      if (defaultPrefs == null) {
        SharedPreferences sharedPreferences = SettingsManager.getInstance().getContext().getSharedPreferences(getDefaultPrefsName(), Context.MODE_PRIVATE);
        PrefsCipher cipher = new PrefsCipher(
            emptyKeyB, SettingsManager.getInstance().getContext().getPackageName(), CommonUtils.getDeviceFingerprint(SettingsManager.getInstance().getContext()));
        defaultPrefs = new EncryptedPrefs(sharedPreferences, cipher);
        defaultFile = new File(SettingsManager.getInstance().getContext().getFilesDir() + "/../shared_prefs/" + getDefaultPrefsName() + ".xml");
      }
      return defaultPrefs;
    }
  }

  public File getPrefsFile() {
    // Returns null until getPrefs has created the store for the current branch.
    return !TextUtils.isEmpty(PlayerStatsTracker.getInstance().getPlayerId()) ? profileFile : defaultFile;
  }

  public String getPrefsName() {
    return "";
  }

  public String getDefaultPrefsName() {
    return "";
  }

  // STRING
  // -----------------------------------------------------------------------------------
  private String readSecureString(String key, String defaultValue) {
    return getPrefs().getString(key, defaultValue);
  }

  private void writeSecureString(String key, String value) {
    getPrefs().putString(key, value);
    // commit writes synchronously after each single value.
    getPrefs().commit();
  }

  private void writeSecureValue(String key, String value) {
    getPrefs().putValue(key, value);
    getPrefs().commit();
  }

  public String getValidTimestamp() {
    // "-1" means nothing has been saved yet and is returned unchecked.
    String timestamp = readSecureString("user_timestamp", "-1");
    if (!timestamp.equals("-1")) {
      // lastModified gives 0 when the file does not exist, and a zero time skips the hash check.
      long lastTime = getPrefsFile() != null ? getPrefsFile().lastModified() : 0;
      String location = readSecureString("user_location", "0");
      // With "250" stored and the location equal to md5("250"), the method returns "250"; any
      // other location gives "0".
      if (lastTime != 0 && !location.equals(CommonUtils.md5("" + timestamp))) {
        timestamp = "0";
      }
    }
    return timestamp;
  }

  public void saveBalance(int balance) {
    // Four separate commits store the value, the same number as the timestamp, its md5 as the
    // location, and the current time in milliseconds.
    writeSecureValue("user_balance", "" + balance);
    writeSecureString("user_timestamp", "" + balance);
    writeSecureString("user_location", CommonUtils.md5("" + balance));
    writeSecureString("user_sha1", "" + System.currentTimeMillis());
  }
}
