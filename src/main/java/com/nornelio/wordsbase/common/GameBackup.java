/*
 * Backup agent that adds the app database file and three SharedPreferences files to Android's
 * key/value backup. Each helper's key identifies its data on restore, so renaming a key separates
 * it from data that was already backed up.
 */
package com.nornelio.wordsbase.common;

import android.app.backup.BackupAgentHelper;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;

import com.nornelio.wordsbase.storage.AppPreferences;
import com.nornelio.wordsbase.storage.UserDataStore;

public class GameBackup extends BackupAgentHelper {

    @Override
    public void onCreate() {
        // FileBackupHelper paths are relative to the app's files directory, so "../databases/"
        // reaches the sibling databases directory.
        FileBackupHelper history = new FileBackupHelper(this, "../databases/database.db");
        addHelper("history", history);
        SharedPreferencesBackupHelper pref = new SharedPreferencesBackupHelper(this, AppPreferences.getInstance().getPrefsName());
        addHelper("preferences", pref);
        // The two UserDataStore preference files get separate keys and helpers, and each is backed
        // up on its own.
        SharedPreferencesBackupHelper obfPref = new SharedPreferencesBackupHelper(this, UserDataStore.getInstance().getPrefsName());
        addHelper("obfuscatedgpg", obfPref);
        SharedPreferencesBackupHelper obfDefaultPref = new SharedPreferencesBackupHelper(this, UserDataStore.getInstance().getDefaultPrefsName());
        addHelper("obfuscatedngpg", obfDefaultPref);
    }

}
