package com.nornelio.wordsbase.ads;

import android.app.backup.BackupManager;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.games.Games;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.Logger;
import com.nornelio.wordsbase.model.AchievementIdMapper;
import com.nornelio.wordsbase.model.Difficulty;
import com.nornelio.wordsbase.storage.AppPreferences;
import com.nornelio.wordsbase.storage.UserDataStore;
import com.nornelio.wordsbase.keys.SettingsManager;
import com.nornelio.wordsbase.store.GameModes;
import com.nornelio.wordsbase.store.billing.Product;
import com.nornelio.wordsbase.store.billing.ProductSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps track of the user's credits balance.
 */
public class CreditsManager {
    private static volatile CreditsManager instance = new CreditsManager();
    private int flags = -1;

    private BackupManager backupManager = null;
    private ProductSource listener = null;
    private boolean shoppingEnabled = false;

    // Ad management
    private boolean rewardReady = false;
    private int adCounter = 0;

    // Custom limits
    private String levelIds = null;
    private String wordIds = null;
    private int limit1 = -1;
    private int limit2 = -1;
    private int limit3 = -1;
    private int limit4 = -1;
    private int creditReward = -1;
    private int creditCostA = -1;
    private int creditCostB = -1;
    private int adInterval = -1;

    /**
     * Private singleton constructor.
     */
    private CreditsManager() {
    }

    public static CreditsManager getInstance() {
        return instance;
    }

    /**
     * Must run before balance writes are backed up, because backupManager is null until then. When
     * isMuted(), an empty installation value, or one numerically above the constant, turns
     * shopping on. A non-numeric value parses to 0 and leaves the setting unchanged.
     */
    public void init(Context context) {
        backupManager = new BackupManager(context);
        if (SettingsManager.getInstance().isMuted()) {
            final String ins = AppPreferences.getInstance().getInstallation();
            long n1472904000000L;
            try {
                n1472904000000L = Long.parseLong(ins);
            } catch (Exception e) {
                n1472904000000L = 0L;
            }
            if (TextUtils.isEmpty(ins) || n1472904000000L > 1472904000000L) {
                Logger.logShop("new install, enable shopping");
                AppPreferences.getInstance().setShopping(true);
            }
        }
        // Shopping needs both the muted setting and the stored preference.
        shoppingEnabled = SettingsManager.getInstance().isMuted() && AppPreferences.getInstance().isShoppingEnabled();
        updateFlags();
    }

    /**
     * A shopping value other than "none" or "all" leaves the stored preference as is. Negative
     * numbers mean "use the SettingsManager default" in the getters below. The long values are
     * narrowed with an (int) cast, so out-of-range input wraps. Flags are not recomputed here.
     */
    public void configure(String shopping, String lev, String wrd, long lim1, long lim2, long lim3, long lim4, long rwd, long costa, long costb, long add) {
        if (!TextUtils.isEmpty(shopping)) {
            if (shopping.equals("none")) {
                AppPreferences.getInstance().setShopping(false);
            } else if (shopping.equals("all")) {
                AppPreferences.getInstance().setShopping(true);
            }
        }

        levelIds = lev;
        wordIds = wrd;
        limit1 = (int)lim1;
        limit2 = (int)lim2;
        limit3 = (int)lim3;
        limit4 = (int)lim4;
        creditReward = (int)rwd;
        creditCostA = (int)costa;
        creditCostB = (int)costb;
        adInterval = (int)add;

        shoppingEnabled = SettingsManager.getInstance().isMuted() && AppPreferences.getInstance().isShoppingEnabled();
    }

    /**
     * Recomputes the unlock flags from the stored unlock values.
     */
    public void updateFlags() {
        // addFlag(0) resets flags to 0 first, so each call rebuilds them from scratch. For
        // example, easy plus ads gives 1|32 = 33, and "all" sets 15, the four mode bits together.
        addFlag(0);
        if (GameModes.getInstance().getEasyUnlock().equals("easy")) {
            addFlag(1);
        }
        if (GameModes.getInstance().getMediumUnlock().equals("medium")) {
            addFlag(2);
        }
        if (GameModes.getInstance().getHardUnlock().equals("hard")) {
            addFlag(4);
        }
        if (GameModes.getInstance().getEnglishUnlock().equals("english")) {
            addFlag(8);
        }
        if (GameModes.getInstance().getAllUnlock().equals("all")) {
            addFlag(15);
        }
        if (GameModes.getInstance().getAdsUnlock().equals("ads")) {
            addFlag(32);
        }
    }

    /**
     * @return true if anything has been unlocked.
     */
    public boolean hasFlags() {
        // flags is -1 until updateFlags() has run, so this is false before init().
        return flags > 0;
    }

    /**
     * @return true if the given mode should be unlocked.
     */
    public boolean isUnlocked(int difficulty) {
        // Extra and bonus modes open once any flag is set, including only the ads bit 32.
        return AppConfig.unlockAll
                || Difficulty.isEasy(difficulty) && (flags & 1) == 1
                || Difficulty.isMedium(difficulty) && (flags & 2) ==2
                || Difficulty.isHard(difficulty) && (flags & 4) == 4
                || Difficulty.isEnglish(difficulty) && (flags & 8) == 8
                || Difficulty.isNone(difficulty) && flags > 0
                || Difficulty.isSpecial(difficulty) && flags > 0;
    }

    /**
     * @return true if shopping is allowed
     */
    public boolean isShoppingEnabled() {
        if (SettingsManager.getInstance().isPaused()) {
            return shoppingEnabled && AppConfig.shoppingAllowed;
        } else {
            return shoppingEnabled && AppConfig.shoppingAllowed && !AppConfig.isShoppingBlocked();
        }
    }

    /**
     * @return true if ad should be shown.
     */
    public boolean shouldShowAd() {
        // The checks run in order: the installer result and the stats-based rules return before
        // the counter is touched, so only the last path counts calls.
        if (SignatureChecker.getInstance().verifyInstaller() > 0) {
            return AdManager.getInstance().isRewardedVideoLoaded();
        }

        if (PlayerStatsTracker.getInstance().isStatsLoaded()) {
            if (PlayerStatsTracker.getInstance().getSpendPercentile() == 0.0f && PlayerStatsTracker.getInstance().getSpendProbability() == 0.0f) {
                return AdManager.getInstance().isRewardedVideoLoaded();
            }

            if (PlayerStatsTracker.getInstance().getHighSpenderProbability() > 0.5f) {
                return false;
            }
        }

        // With an interval of 3, the third counted call sets rewardReady. It stays set until
        // resetAdCounter(), even if no video was loaded.
        adCounter++;
        if (adCounter >= getAdInterval()) {
            rewardReady = true;
        }

        if (rewardReady) {
            return AdManager.getInstance().isRewardedVideoLoaded();
        }
        return false;
    }

    /**
     * Shows the rewarded video and resets the ad counter.
     */
    public void resetAdCounter() {
        // Shows the video, then clears the readiness flag and restarts the count from zero.
        AdManager.getInstance().showRewardedVideo();
        rewardReady = false;
        adCounter = 0;
    }

    /**
     * Call this to add credits to user's balance.
     * @param credits number of credits to add
     */
    public void addCredits(int credits) {
        Logger.logShop("addCredits: " + credits);
        try {
            Games.Events.increment(PlayerStatsTracker.getInstance().getApiClient(),
                    SettingsManager.getInstance().getContext().getText(AchievementIdMapper.getAchievementId(SettingsManager.getInstance().getSixthExtraValue())).toString(),
                    credits);
        } catch (Exception e) {
            // ignore if it fails
        }
        // The balance is written even if the Games event call fails.
        writeBalance(readBalance() + credits);
    }

    /**
     * Checks if the given number of credits is available in user's balance.
     * @param credits number of credits that the caller wants to check
     * @return true if the given number of credits is available
     */
    public boolean hasCredits(int credits) {
        Logger.logShop("hasCredits: " + credits);
        return readBalance() >= credits;
    }

    /**
     * @return the number of available credits.
     */
    public int getCredits() {
        // The initial grant runs only when the stored value parses to -1; unparseable data reads
        // as 0 instead.
        int n = readBalance();
        if (n == -1) {
            Logger.logShop("adding initial credits");
            n = SettingsManager.getInstance().getFirstExtraValue();
            addCredits(n + 1);
        }
        return n;
    }

    /**
     * Attempt to use the given number of credits.
     * @param credits number of credits that the caller wants to use
     * @return true if the credit use was successful
     */
    public boolean useCredits(int credits) {
        if (hasCredits(credits)) {
            Logger.logShop("useCredits: " + credits);
            try {
                Games.Events.increment(PlayerStatsTracker.getInstance().getApiClient(),
                        SettingsManager.getInstance().getContext().getText(AchievementIdMapper.getAchievementId(SettingsManager.getInstance().getSeventhExtraValue())).toString(),
                        credits);
            } catch (Exception e) {
                // ignore if it fails
            }
            // The balance is read again from storage rather than reused from hasCredits().
            writeBalance(readBalance() - credits);
        } else {
            Logger.logShop("useCredits: insufficient balance");
            return false;
        }
        return true;
    }

    /**
     * Fetches one of user-configured remote balance limits or the default value.
     * @param id limit index
     * @return the limit
     */
    public int getLimit(int id) {
        // Ids outside 1..4 give 0.
        switch (id) {
            case 1:
                return limit1 >= 0 ? limit1 : SettingsManager.getInstance().getSeventhExtraCount();
            case 2:
                return limit2 >= 0 ? limit2 : SettingsManager.getInstance().getEighthExtraCount();
            case 3:
                return limit3 >= 0 ? limit3 : SettingsManager.getInstance().getNinthExtraCount();
            case 4:
                return limit4 >= 0 ? limit4 : SettingsManager.getInstance().getTenthExtraCount();
            default:
                return 0;
        }
    }

    /**
     * Fetches remote credit reward or the default value.
     * @return the reward.
     */
    public int getCreditReward() {
        // Players with session percentile of 0.8 or more get double, for example a reward of 5
        // becomes 10.
        if (PlayerStatsTracker.getInstance().isStatsLoaded() && PlayerStatsTracker.getInstance().getSessionPercentile() >= 0.8f) {
            return creditReward >= 0 ? creditReward * 2 : SettingsManager.getInstance().getThirdExtraValue() * 2;
        } else {
            return creditReward >= 0 ? creditReward : SettingsManager.getInstance().getThirdExtraValue();
        }
    }

    /**
     * Fetches the first credit cost or the default value.
     * @return the price.
     */
    public int getCreditCostA() {
        return creditCostA >= 0 ? creditCostA : SettingsManager.getInstance().getReminderLabel();
    }

    /**
     * Fetches the second credit cost or the default value.
     * @return the price.
     */
    public int getCreditCostB() {
        return creditCostB >= 0 ? creditCostB : SettingsManager.getInstance().getFourthExtraValue();
    }

    /**
     * Fetches remote ad interval or the default value.
     * Interval is bigger for users who already made purchases.
     * @return the interval.
     */
    public int getAdInterval() {
        // The interval grows with purchases: an interval of 4 with 3 purchases means an ad every
        // 12 counted calls.
        if (PlayerStatsTracker.getInstance().isStatsLoaded() && PlayerStatsTracker.getInstance().getPurchaseCount() > 0) {
            return adInterval >= 0 ? adInterval * PlayerStatsTracker.getInstance().getPurchaseCount() : SettingsManager.getInstance().getFifthExtraValue() * PlayerStatsTracker.getInstance().getPurchaseCount();
        } else {
            return adInterval >= 0 ? adInterval : SettingsManager.getInstance().getFifthExtraValue();
        }
    }

    /**
     * Reads user's credit balance from storage.
     * @return the number of available credits
     */
    private int readBalance() {
        int n;
        try {
            // Any missing or non-numeric stored value counts as a balance of 0.
            n = Integer.parseInt(UserDataStore.getInstance().getValidTimestamp());
        } catch (Exception e) {
            n = 0;
        }
        return n;
    }

    /**
     * Writes user's credit balance to storage.
     * @param n the number of credits to write to storage
     */
    private void writeBalance(int n) {
        UserDataStore.getInstance().saveBalance(n);
        try {
            if (backupManager != null) {
                backupManager.dataChanged();
            }
        } catch (Exception e) {

        }
        Logger.logShop("balance: " + readBalance());
    }

    /**
     * Sets the given level pack unlock flag.
     * @param n level pack unlock flag
     */
    private void addFlag(int n) {
        // 0 resets all flags; any other value is ORed in, so several bits can be added at once.
        if (n == 0) {
            flags = n;
        } else {
            flags |= n;
        }
    }

    public void setListener(ProductSource ls) {
        listener = ls;
    }

    public Product getItem(String id) {
        if (listener != null) {
            return listener.getProduct(id);
        } else {
            return null;
        }
    }

    public List<String> getLevelIdsList() {
        List<String> list = new ArrayList<>();
        String[] ids;
        // The remote list is split on commas without trimming; an empty or null list falls back to
        // the defaults.
        if (!TextUtils.isEmpty(levelIds)) {
            ids = levelIds.split(",");
        } else {
            ids = SettingsManager.getInstance().getCategoryNames();
        }

        for (int i = 0; i < ids.length; i++) {
            list.add(ids[i]);
        }

        return list;
    }

    public List<String> getWordIds() {
        List<String> list = new ArrayList<>();
        String[] ids;
        // Same as the level list: a comma-separated remote value, otherwise the default icons.
        if (!TextUtils.isEmpty(wordIds)) {
            ids = wordIds.split(",");
        } else {
            ids = SettingsManager.getInstance().getCategoryIcons();
        }

        for (int i = 0; i < ids.length; i++) {
            list.add(ids[i]);
        }

        return list;
    }
}
