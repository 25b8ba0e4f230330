/*
 * Gives one shared instance that reads and writes typed app settings and progress in a private
 * SharedPreferences file named after SettingsManager's user name. Each public accessor maps to a
 * fixed key and passes through a private typed helper, and getters return a per-key default while
 * the key is absent. The file is opened on first use, so SettingsManager must already supply a
 * context and user name by then. Writes go through apply.
 */
package com.nornelio.wordsbase.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.nornelio.wordsbase.keys.SettingsManager;

@SuppressWarnings({"unused", "WeakerAccess"})
public class AppPreferences {

  // Created eagerly when the class loads; the constructor does nothing, so this costs nothing
  // until getPrefs is first called.
  private static volatile AppPreferences instance = new AppPreferences();
  private SharedPreferences prefs = null;

  private AppPreferences() {
  }

  public static AppPreferences getInstance() {
    return instance;
  }

  public SharedPreferences getPrefs() {
    // Opens the file once and caches it, so a later change to the user name does not switch files.
    if (prefs == null) {
      prefs = SettingsManager.getInstance().getContext().getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
    }
    return prefs;
  }

  public String getPrefsName() {
    // Appends a fixed suffix, so a user name "abc" gives the file name "abc_preferences".
    return SettingsManager.getInstance().getUserName() + "_preferences";
  }

  // BOOLEAN
  // -----------------------------------------------------------------------------------
  private boolean getBoolean2(String key, boolean defaultValue) {
    return getPrefs().getBoolean(key, defaultValue);
  }

  private void putBoolean(String key, boolean value) {
    SharedPreferences.Editor editor = getPrefs().edit();
    editor.putBoolean(key, value);
    // apply updates the in-memory values at once and writes to disk in the background, returning
    // no success result.
    editor.apply();
  }

  public boolean isTutorialShown(int level) {
    // One key per level; level 2 reads "tutorial2", which is false until set.
    return getBoolean2("tutorial" + level, false);
  }

  public void setTutorialShown(int level, boolean value) {
    putBoolean("tutorial" + level, value);
  }

  public boolean isRememberToRate() {
    return getBoolean2("remember_to_rate", true);
  }

  public void setRememberToRate(boolean value) {
    putBoolean("remember_to_rate", value);
  }

  public boolean isSoundEnabled() {
    return getBoolean2("sound", true);
  }

  public boolean isVibrateEnabled() {
    return getBoolean2("vibrate", true);
  }

  public boolean isJumpEnabled() {
    return getBoolean2("jump", false);
  }

  public boolean isCheckEnabled() {
    return getBoolean2("check", false);
  }

  public boolean isTimerEnabled() {
    return getBoolean2("timer", true);
  }

  public boolean isGridEnabled() {
    return getBoolean2("grid", true);
  }

  public boolean isReminderEnabled() {
    // The default follows SettingsManager's muted flag at read time, but once a value is stored
    // under "reminder" that value wins.
    return getBoolean2("reminder", !SettingsManager.getInstance().isNotificationsMuted());
  }

  public boolean isColorErrorEnabled() {
    return getBoolean2("color_error", true);
  }

  public boolean isColorSelectedEnabled() {
    return getBoolean2("color_selected", true);
  }

  public boolean isColorDirectionEnabled() {
    return getBoolean2("color_direction", true);
  }

  public boolean isColorCompletedEnabled() {
    return getBoolean2("color_completed", true);
  }

  public boolean isNumberCountEnabled() {
    return getBoolean2("number_count", true);
  }

  public boolean isNightMode() {
    return getBoolean2("night_mode", false);
  }

  public void setNightMode(boolean value) {
    putBoolean("night_mode", value);
  }

  public boolean isShoppingEnabled() {
    return getBoolean2("shopping", false);
  }

  public void setShopping(boolean value) {
    putBoolean("shopping", value);
  }

  // INT
  // -----------------------------------------------------------------------------------
  private int getInt2(String key, int defaultValue) {
    return getPrefs().getInt(key, defaultValue);
  }

  private void putInt(String key, int value) {
    SharedPreferences.Editor editor = getPrefs().edit();
    editor.putInt(key, value);
    editor.apply();
  }

  public int getLastLocale() {
    // -1 is returned while no locale has been stored.
    return getInt2("last_locale", -1);
  }

  public void setLastLocale(int value) {
    putInt("last_locale", value);
  }

  public int getProgressSlot(int level, int slot) {
    // Key joins level and slot with underscores; level 1, slot 3 gives "progress_slot_1_3",
    // defaulting to 0.
    return getInt2("progress_slot_" + level + "_" + slot, 0);
  }

  public void setProgressSlot(int level, int slot, int value) {
    putInt("progress_slot_" + level + "_" + slot, value);
  }

  public int getSize() {
    // Size defaults to 4 when never set.
    return getInt2("size", 4);
  }

  public void setSize(int value) {
    putInt("size", value);
  }

  public int getErrorCount() {
    return getInt2("error_count", 0);
  }

  public void setErrorCount(int value) {
    putInt("error_count", value);
  }

  // STRING
  // -----------------------------------------------------------------------------------
  private String getString2(String key, String defaultValue) {
    return getPrefs().getString(key, defaultValue);
  }

  private void putString(String key, String value) {
    SharedPreferences.Editor editor = getPrefs().edit();
    editor.putString(key, value);
    editor.apply();
  }

  public String getInstallation() {
    // Returns an empty string until an installation value is stored.
    return getString2("installation", "");
  }

  public void setInstallation(String value) {
    putString("installation", value);
  }
}
