/*
 * Keeps six unlock status strings in one process-wide instance created when the class loads. The
 * getters and setters read and write the fields directly, and nothing here saves them, so every
 * new process starts again from the initial values.
 */
package com.nornelio.wordsbase.store;

/**
 * Unlock state per category. BackupRestorer writes each status from the inventory or a purchase
 * ("all" or "notall", "easy" or "noteasy", ...), and CreditsManager.updateFlags reads them back.
 * Every status starts in its "not" form, so nothing is unlocked until the store says otherwise.
 */
public class GameModes {

    /**
     * Created eagerly and never reassigned, so getInstance always returns this same object.
     */
    private static volatile GameModes instance = new GameModes();

    /**
     * The setters store whatever text they are given, null included, without checking it against
     * the two expected forms.
     */
    private String allStatus = "notall";
    private String easyStatus = "noteasy";
    private String mediumStatus = "notmedium";
    private String hardStatus = "nothard";
    private String englishStatus = "notenglish";
    private String adsStatus = "notads";

    /**
     * Private, so the eager instance is the only one.
     */
    private GameModes() {
    }

    public static GameModes getInstance() {
        return instance;
    }

    public String getAllUnlock() {
        return allStatus;
    }

    public void setAllStatus(String status) {
        allStatus = status;
    }

    public String getEasyUnlock() {
        return easyStatus;
    }

    public void setEasyStatus(String status) {
        easyStatus = status;
    }

    public String getMediumUnlock() {
        return mediumStatus;
    }

    public void setMediumStatus(String status) {
        mediumStatus = status;
    }

    public String getHardUnlock() {
        return hardStatus;
    }

    public void setHardStatus(String status) {
        hardStatus = status;
    }

    public String getEnglishUnlock() {
        return englishStatus;
    }

    public void setEnglishStatus(String status) {
        englishStatus = status;
    }

    public String getAdsUnlock() {
        return adsStatus;
    }

    public void setAdsStatus(String status) {
        adsStatus = status;
    }
}
