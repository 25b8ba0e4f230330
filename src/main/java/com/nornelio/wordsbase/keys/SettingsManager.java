/*
 * Serves the active game's settings to the rest of the app through one shared instance.
 * createSettings maps a game number from 1 to 40 to a new config object. The constructor calls it
 * once with 4 and keeps the result in settings, and no method replaces it, so every getter reads
 * that one object. Most getters return a field unchanged, but many read a field with a different
 * name. A few swap in fixed resources when AppConfig.isGenericMode() is true, and two walk the
 * level id arrays. The Context is separate state, null until setContext stores one.
 */
package com.nornelio.wordsbase.keys;

import android.content.Context;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.gameconfig.AnagramConfig;
import com.nornelio.wordsbase.gameconfig.BoxToppleConfig;
import com.nornelio.wordsbase.gameconfig.ColorPipes1Config;
import com.nornelio.wordsbase.gameconfig.ColorPipes2Config;
import com.nornelio.wordsbase.gameconfig.ColorRingsConfig;
import com.nornelio.wordsbase.gameconfig.CrosswordsConfig;
import com.nornelio.wordsbase.gameconfig.DictionaryGameConfig;
import com.nornelio.wordsbase.gameconfig.EightQueensConfig;
import com.nornelio.wordsbase.gameconfig.FifteenPuzzleConfig;
import com.nornelio.wordsbase.gameconfig.FiveDiceConfig;
import com.nornelio.wordsbase.gameconfig.FlagsConfig;
import com.nornelio.wordsbase.gameconfig.Game2048Config;
import com.nornelio.wordsbase.gameconfig.HangmanConfig;
import com.nornelio.wordsbase.gameconfig.IconsQuizConfig;
import com.nornelio.wordsbase.gameconfig.JigsawAnimalsConfig;
import com.nornelio.wordsbase.gameconfig.JigsawCitiesConfig;
import com.nornelio.wordsbase.gameconfig.JigsawFlowersConfig;
import com.nornelio.wordsbase.gameconfig.JigsawLandscapesConfig;
import com.nornelio.wordsbase.gameconfig.KakuroConfig;
import com.nornelio.wordsbase.gameconfig.KillerSudokuConfig;
import com.nornelio.wordsbase.gameconfig.MathGameConfig;
import com.nornelio.wordsbase.gameconfig.MemoryGameConfig;
import com.nornelio.wordsbase.gameconfig.Minesweeper3DConfig;
import com.nornelio.wordsbase.gameconfig.PegSolitaireConfig;
import com.nornelio.wordsbase.gameconfig.PiggyJumpConfig;
import com.nornelio.wordsbase.gameconfig.RockPaperScissorsConfig;
import com.nornelio.wordsbase.gameconfig.SeaBattleConfig;
import com.nornelio.wordsbase.gameconfig.Sudoku2Config;
import com.nornelio.wordsbase.gameconfig.SudokuConfig;
import com.nornelio.wordsbase.gameconfig.TanksConfig;
import com.nornelio.wordsbase.gameconfig.TicTacToeConfig;
import com.nornelio.wordsbase.gameconfig.TrafficConfig;
import com.nornelio.wordsbase.gameconfig.TrucoConfig;
import com.nornelio.wordsbase.gameconfig.WheelOfLuckConfig;
import com.nornelio.wordsbase.gameconfig.WordSearch1Config;
import com.nornelio.wordsbase.gameconfig.WordSearch2Config;
import com.nornelio.wordsbase.gameconfig.WordSearch3Config;
import com.nornelio.wordsbase.gameconfig.WordSearchSnakeConfig;
import com.nornelio.wordsbase.gameconfig.WordsConfig;
import com.nornelio.wordsbase.gameconfig.WorldExplorerConfig;
import com.nornelio.wordsbase.model.Language;

import java.util.ArrayList;

public class SettingsManager {
    /**
     * Created eagerly when the class initializes and never reassigned, so getInstance returns this
     * same object on every call and never returns null. The constructor's choice of config is
     * therefore fixed for as long as the class stays loaded.
     */
    private volatile static SettingsManager instance = new SettingsManager();
    /**
     * Assigned only in the constructor, and no setter exists, so every getter below dereferences
     * the one config built there. createSettings(4) returns a new TicTacToeConfig, so this is
     * non-null.
     */
    private GameSettings settings = null;
    /**
     * Held only for callers of getContext; no other method here uses it. Null until setContext
     * runs.
     */
    private Context context = null;

    /**
     * Private, so the static field is the only place an instance is made.
     */
    private SettingsManager() {
        // Game number 4 selects TicTacToeConfig
        settings = createSettings(4);
    }

    public static SettingsManager getInstance() {
        return instance;
    }

    // Unknown game numbers give null
    public static GameSettings createSettings(int appName) {
        // Each call constructs a fresh config and nothing is cached, so two calls with the same
        // number return distinct objects.
        GameSettings settings = null;
        // Numbers 1 to 40 each map to one config class, and every case ends in break; for example,
        // 17 yields a SudokuConfig and 40 a ColorRingsConfig. With no default branch, 0, 41 or a
        // negative number leave settings at null.
        switch (appName) {
            case 1:
                settings = new CrosswordsConfig();
                break;
            case 2:
                settings = new WordSearch1Config();
                break;
            case 3:
                settings = new HangmanConfig();
                break;
            case 4:
                settings = new TicTacToeConfig();
                break;
            case 5:
                settings = new DictionaryGameConfig();
                break;
            case 6:
                settings = new WordSearch2Config();
                break;
            case 7:
                settings = new WheelOfLuckConfig();
                break;
            case 8:
                settings = new MemoryGameConfig();
                break;
            case 9:
                settings = new FifteenPuzzleConfig();
                break;
            case 10:
                settings = new WordSearch3Config();
                break;
            case 11:
                settings = new JigsawAnimalsConfig();
                break;
            case 12:
                settings = new JigsawCitiesConfig();
                break;
            case 13:
                settings = new JigsawFlowersConfig();
                break;
            case 14:
                settings = new JigsawLandscapesConfig();
                break;
            case 15:
                settings = new MathGameConfig();
                break;
            case 16:
                settings = new IconsQuizConfig();
                break;
            case 17:
                settings = new SudokuConfig();
                break;
            case 18:
                settings = new WordsConfig();
                break;
            case 19:
                settings = new BoxToppleConfig();
                break;
            case 20:
                settings = new Minesweeper3DConfig();
                break;
            case 21:
                settings = new PiggyJumpConfig();
                break;
            case 22:
                settings = new WorldExplorerConfig();
                break;
            case 23:
                settings = new AnagramConfig();
                break;
            case 24:
                settings = new SeaBattleConfig();
                break;
            case 25:
                settings = new EightQueensConfig();
                break;
            case 26:
                settings = new FlagsConfig();
                break;
            case 27:
                settings = new ColorPipes1Config();
                break;
            case 28:
                settings = new ColorPipes2Config();
                break;
            case 29:
                settings = new RockPaperScissorsConfig();
                break;
            case 30:
                settings = new PegSolitaireConfig();
                break;
            case 31:
                settings = new Sudoku2Config();
                break;
            case 32:
                settings = new FiveDiceConfig();
                break;
            case 33:
                settings = new Game2048Config();
                break;
            case 34:
                settings = new KakuroConfig();
                break;
            case 35:
                settings = new KillerSudokuConfig();
                break;
            case 36:
                settings = new TrafficConfig();
                break;
            case 37:
                settings = new TrucoConfig();
                break;
            case 38:
                settings = new WordSearchSnakeConfig();
                break;
            case 39:
                settings = new TanksConfig();
                break;
            case 40:
                settings = new ColorRingsConfig();
                break;
        }
        return settings;
    }

    public void setContext(Context context) {
        // Stores the reference as given, replacing any earlier one; passing null clears it.
        this.context = context;
    }

    public Context getContext() {
        // Returns null until setContext has been called.
        return this.context;
    }

    public String getUserName() {
        return this.settings.userName;
    }

    public String getAvatarUrl() {
        return this.settings.avatarUrl;
    }

    public String getGameName() {
        return this.settings.gameName;
    }

    public int getIconRes() {
        return this.settings.iconRes;
    }

    public int getAppNameRes() {
        return this.settings.appNameRes;
    }

    public int getGameId() {
        return this.settings.gameId;
    }

    public String getLastWord() {
        return this.settings.lastWord;
    }

    public String getCurrentWord() {
        return this.settings.currentWord;
    }

    public String getHintText() {
        return this.settings.hintText;
    }

    public String getLanguage() {
        return this.settings.language;
    }

    public int getLevel() {
        // Defaults to 1, unlike most numeric fields here, which default to 0; volume and
        // brightness default to 100.
        return this.settings.level;
    }

    public String getTheme() {
        return this.settings.theme;
    }

    public String getSoundName() {
        return this.settings.soundName;
    }

    public int getVolume() {
        return this.settings.volume;
    }

    public int getBrightness() {
        return this.settings.brightness;
    }

    public int[] getUnlockedLevels() {
        // In generic mode, a new empty array is built on each call, so the configured unlocked
        // levels are not exposed. Otherwise the config's own array is returned, not a copy, and
        // edits by the caller persist in the shared settings.
        return (AppConfig.isGenericMode()) ? new int[]{} : this.settings.unlockedLevels;
    }

    public String getShareText() {
        return this.settings.shareText;
    }

    public String getReminderText() {
        return this.settings.reminderText;
    }

    public String getNightModeText() {
        return this.settings.nightModeText;
    }

    public String getRestoreText() {
        return this.settings.restoreText;
    }

    public String getPrivacyText() {
        return this.settings.privacyText;
    }

    public String getAboutText() {
        return this.settings.aboutText;
    }

    public String getVersionText() {
        return this.settings.versionText;
    }

    public String getSourceText() {
        return this.settings.sourceText;
    }

    public String getFooterText() {
        return this.settings.footerText;
    }

    public int getBuyAdTitle() {
        // The title reads buyAdTitle directly, whereas getBuyAdSummary and the credit and pack
        // getters below read the ...Setting fields, not buyAdSummary and its neighbours.
        return this.settings.buyAdTitle;
    }

    public boolean isAdsEnabled() {
        // adsEnabled and adsAllowed are independent flags; adsAllowed was fixed from
        // AppConfig.adsDisabled when the config was built.
        return this.settings.adsEnabled;
    }

    public boolean isAdsAllowed() {
        return this.settings.adsAllowed;
    }

    public boolean isNotificationsOn() {
        return this.settings.notificationsOn;
    }

    /**
     * Fills the caller's list in place, clearing it first, so an empty notifiedLevels array leaves
     * the list empty. For example, notifiedLevels {3, 7} leaves it holding Language(3) and then
     * Language(7). Duplicate ids give duplicate entries, and a null list throws at clear().
     */
    public void loadNotifiedLevels(ArrayList<Language> languages) {
        languages.clear();
        for (int i = 0; i < this.settings.notifiedLevels.length; i++) {
            languages.add(new Language(this.settings.notifiedLevels[i]));
        }
    }

    /**
     * Linear scan that stops at the first match. For example, with rewardedLevels {2, 5}, value 5
     * returns true at index 1 and value 4 returns false. An empty array returns false for any
     * value.
     */
    public boolean isRewardedLevel(int value) {
        boolean rewarded = false;
        for (int i = 0; i < this.settings.rewardedLevels.length; i++) {
            if (this.settings.rewardedLevels[i] == value) {
                rewarded = true;
                break;
            }
        }
        return rewarded;
    }

    public boolean areRemindersEnabled() {
        // reminderEnabled defaults to true, as do nightModeEnabled and timerEnabled below, while
        // restoreEnabled defaults to false and timerMinutes to 0.
        return this.settings.reminderEnabled;
    }

    public boolean isNightModeEnabled() {
        return this.settings.nightModeEnabled;
    }

    public boolean isTimerEnabled() {
        return this.settings.timerEnabled;
    }

    public boolean isRestoreEnabled() {
        return this.settings.restoreEnabled;
    }

    public int getTimerMinutes() {
        return this.settings.timerMinutes;
    }

    public int getHintCount() {
        return this.settings.hintCount;
    }

    public int getPlayTitle() {
        return this.settings.playTitle;
    }

    public int getMorePlayTitle() {
        return this.settings.morePlayTitle;
    }

    public boolean isTutorialShown() {
        return this.settings.tutorialShown;
    }

    public boolean isFirstRun() {
        return this.settings.firstRun;
    }

    public boolean isHardMode() {
        return this.settings.hardMode;
    }

    public boolean isFastMode() {
        return this.settings.fastMode;
    }

    public boolean isVibrateEnabled() {
        return this.settings.vibrateEnabled;
    }

    public boolean isHapticEnabled() {
        return this.settings.hapticEnabled;
    }

    public boolean isMusicEnabled() {
        return this.settings.musicEnabled;
    }

    public boolean isEffectsEnabled() {
        return this.settings.effectsEnabled;
    }

    public boolean isAnimationsEnabled() {
        return this.settings.animationsEnabled;
    }

    public boolean isHintsEnabled() {
        return this.settings.hintsEnabled;
    }

    public boolean isAutoSave() {
        return this.settings.autoSave;
    }

    public boolean isKeepScreenOn() {
        return this.settings.keepScreenOn;
    }

    public boolean isShowTimer() {
        return this.settings.showTimer;
    }

    public boolean isShowScore() {
        // Reads hasStatsPage; there is no showScore field.
        return this.settings.hasStatsPage;
    }

    public int getDifficultyTitle() {
        return this.settings.difficultyTitle;
    }

    /**
     * These getters return the five difficulty card labels (string resource ids), not tileWidth
     * and its neighbours. A label of 0 means the card has no text.
     */
    public int getTileWidth() {
        return this.settings.easyLabel;
    }

    public int getTileHeight() {
        return this.settings.mediumLabel;
    }

    public int getRowSpacing() {
        return this.settings.hardLabel;
    }

    public int getColumnSpacing() {
        return this.settings.fourthModeLabel;
    }

    public int getCellPadding() {
        return this.settings.cellPaddingSetting;
    }

    public int getTextSize() {
        // Reads textSizeSetting, not textSize, so the default result is 0 rather than 32.
        return this.settings.textSizeSetting;
    }

    public int getBuyAdSummary() {
        // The four buy getters here read the ...Setting fields, which default to 0, not the
        // buyAdSummary family initialized to R.string.buy_ad.
        return this.settings.buyAdSummarySetting;
    }

    public int getBuyCreditsTitle() {
        return this.settings.buyCreditsTitleSetting;
    }

    public int getBuyCreditsSummary() {
        return this.settings.buyCreditsSummarySetting;
    }

    public int getBuyPackTitle() {
        return this.settings.buyPackTitleSetting;
    }

    public int getHintCountSetting() {
        // Reads hintCountSetting; getHintCount reads the separate hintCount field.
        return this.settings.hintCountSetting;
    }

    public int getCoinCountSetting() {
        return this.settings.coinCountSetting;
    }

    public int getLifeCountSetting() {
        return this.settings.lifeCountSetting;
    }

    public int getBonusCount() {
        return this.settings.bonusCount;
    }

    public int getPenaltyCount() {
        return this.settings.penaltyCount;
    }

    public int getStreakBonus() {
        return this.settings.streakBonus;
    }

    public int getStreakLimit() {
        return this.settings.streakLimit;
    }

    public int getRewardCount() {
        return this.settings.rewardCount;
    }

    public int getRewardLimit() {
        return this.settings.rewardLimit;
    }

    public int getLevelCount() {
        // levelCount, packCount and the pack and reward counts around it default to 0 and are
        // returned unchanged; no getter derives one from another.
        return this.settings.levelCount;
    }

    public int getPackCount() {
        return this.settings.packCount;
    }

    public int getPackLimit() {
        return this.settings.packLimit;
    }

    public int getPackProgress() {
        return this.settings.packProgress;
    }

    public int getPackBonus() {
        return this.settings.packBonus;
    }

    public int getPackPenalty() {
        return this.settings.packPenalty;
    }

    public int getMinTileCount() {
        // The min, max and default tile counts are returned as stored, with defaults 4, 4 and 8;
        // nothing here clamps the default into the min to max range.
        return this.settings.minTileCount;
    }

    public int getMaxTileCount() {
        return this.settings.maxTileCount;
    }

    public int getDefaultTileCount() {
        return this.settings.defaultTileCount;
    }

    public boolean isLightTheme() {
        return this.settings.lightTheme;
    }

    public boolean isDarkTheme() {
        return this.settings.darkTheme;
    }

    public boolean isSystemTheme() {
        return this.settings.systemTheme;
    }

    public boolean isLargeText() {
        return this.settings.largeText;
    }

    public boolean isSmallText() {
        return this.settings.smallText;
    }

    public boolean isBoldText() {
        return this.settings.boldText;
    }

    public boolean isItalicText() {
        return this.settings.italicText;
    }

    public boolean isUnderlineText() {
        return this.settings.underlineText;
    }

    public boolean isCenterText() {
        return this.settings.centerText;
    }

    public boolean isLeftText() {
        return this.settings.leftText;
    }

    public boolean isRightText() {
        return this.settings.rightText;
    }

    public boolean isGridVisible() {
        return this.settings.gridVisible;
    }

    public boolean isGridLines() {
        return this.settings.gridLines;
    }

    public boolean isShowHints() {
        return this.settings.showHints;
    }

    public boolean isShowProgress() {
        return this.settings.showProgress;
    }

    public boolean isShowLevel() {
        return this.settings.showLevel;
    }

    public boolean isShowPack() {
        return this.settings.showPack;
    }

    public boolean isShowCredits() {
        return this.settings.showCredits;
    }

    public int getPackTitle() {
        return this.settings.packTitle;
    }

    public int getPackTitleSetting() {
        // Reads itemStatusText, a different field from the packTitle that getPackTitle returns.
        return this.settings.itemStatusText;
    }

    public boolean isPackLocked() {
        return this.settings.packLocked;
    }

    public boolean isPackUnlocked() {
        return this.settings.packUnlocked;
    }

    public boolean isPackFree() {
        // packFree defaults to true, while packLocked and packUnlocked default to false.
        return this.settings.packFree;
    }

    public int getLevelTitle() {
        return this.settings.levelTitle;
    }

    public int getLevelName() {
        return this.settings.levelName;
    }

    public int getLevelScore() {
        return this.settings.levelScore;
    }

    public int getLevelStars() {
        return this.settings.levelStars;
    }

    public boolean isLevelCompleted() {
        return this.settings.levelCompleted;
    }

    public boolean isLevelLocked() {
        return this.settings.levelLocked;
    }

    public boolean isLevelHinted() {
        return this.settings.levelHinted;
    }

    public boolean isLevelSkipped() {
        return this.settings.levelSkipped;
    }

    public boolean isLevelBonus() {
        // Reads hasTutorial, and isLevelTimed below reads hasTutorialPage. Both default to true;
        // of the other level flags, only levelUnlocked also does.
        return this.settings.hasTutorial;
    }

    public boolean isLevelTimed() {
        return this.settings.hasTutorialPage;
    }

    public boolean isLevelRanked() {
        return this.settings.levelRanked;
    }

    public boolean isLevelDaily() {
        return this.settings.levelDaily;
    }

    public boolean isLevelWeekly() {
        return this.settings.levelWeekly;
    }

    public boolean isLevelUnlocked() {
        return this.settings.levelUnlocked;
    }

    public boolean isCategoryEnabled() {
        // Four category getters read differently named fields: hasHints, hasPreview, hasUndo and,
        // for isCategoryFeatured, hasResetButton. The remaining category getters read fields of
        // their own name.
        return this.settings.hasHints;
    }

    public boolean isCategoryVisible() {
        return this.settings.hasPreview;
    }

    public boolean isCategoryLocked() {
        return this.settings.hasUndo;
    }

    public boolean isCategoryNew() {
        return this.settings.categoryNew;
    }

    public boolean isCategoryFeatured() {
        return this.settings.hasResetButton;
    }

    public boolean isCategoryHidden() {
        return this.settings.categoryHidden;
    }

    public boolean isCategoryPinned() {
        return this.settings.categoryPinned;
    }

    public boolean isCategoryOpen() {
        return this.settings.categoryOpen;
    }

    public boolean isCategoryClosed() {
        return this.settings.categoryClosed;
    }

    public boolean isCategoryDone() {
        return this.settings.categoryDone;
    }

    public boolean isMenuEnabled() {
        return this.settings.menuEnabled;
    }

    public boolean isMenuVisible() {
        return this.settings.menuVisible;
    }

    public boolean isMenuLocked() {
        return this.settings.menuLocked;
    }

    public boolean isMenuNew() {
        // Reads hasTimer; menuEnabled, menuVisible and menuLocked back the three getters above.
        return this.settings.hasTimer;
    }

    public boolean isDialogEnabled() {
        // dialogEnabled and dialogNew default to true, and the other dialog flags to false.
        return this.settings.dialogEnabled;
    }

    public boolean isDialogVisible() {
        return this.settings.dialogVisible;
    }

    public boolean isDialogLocked() {
        return this.settings.dialogLocked;
    }

    public boolean isDialogNew() {
        return this.settings.dialogNew;
    }

    public boolean isDialogFeatured() {
        return this.settings.dialogFeatured;
    }

    // Game number 9 has a difficulty value of its own
    public int getDifficultyValue(int game) {
        int difficulty;
        // The argument alone picks the field and does not switch configs. For example, 9 returns
        // difficultyValueNine, while 4, 0 or -1 all fall to the default branch and return
        // difficultyValue.
        switch (game) {
            case 9:
                difficulty = this.settings.difficultyValueNine;
                break;
            default:
                difficulty = this.settings.difficultyValue;
                break;
        }
        return difficulty;
    }

    public int getLastScore() {
        return this.settings.lastScore;
    }

    public int getLastLevel() {
        // Reads tutorialTitle. getLastPack reads tutorialText, getLastMenu reads nextLabel and
        // getLastBackup reads gameIcon, while the other getLast getters read fields of their own
        // name.
        return this.settings.tutorialTitle;
    }

    public int getLastPack() {
        return this.settings.tutorialText;
    }

    public int getLastCategory() {
        return this.settings.lastCategory;
    }

    public int getLastMenu() {
        return this.settings.nextLabel;
    }

    public int getLastDialog() {
        return this.settings.lastDialog;
    }

    public int getLastSession() {
        return this.settings.lastSession;
    }

    public int getLastSync() {
        return this.settings.lastSync;
    }

    public int getLastBackup() {
        return this.settings.gameIcon;
    }

    public boolean isSoundOn() {
        // soundOn defaults to true and muted to false; they are separate flags and neither getter
        // consults the other.
        return this.settings.soundOn;
    }

    public boolean isMuted() {
        return this.settings.muted;
    }

    public boolean isLocked() {
        return this.settings.locked;
    }

    public boolean isPaused() {
        // paused defaults to false and running to true; isPaused is also consulted by
        // getNotificationGeneric.
        return this.settings.paused;
    }

    public boolean isRunning() {
        return this.settings.running;
    }

    public int[] getRewardLevels() {
        // Returns pieceCounts itself, not rewardedLevels, so isRewardedLevel can disagree with
        // this list. Changes to the returned array reach the shared config.
        return this.settings.pieceCounts;
    }

    public int getCreditsAvailable() {
        // Defaults to a plurals resource id rather than a string id.
        return this.settings.creditsAvailable;
    }

    public String[] getCategoryNames() {
        // Returned without copying, as is the icon array below; changes made through the result
        // reach the shared config.
        return this.settings.categoryNames;
    }

    public String[] getCategoryIcons() {
        return this.settings.categoryIcons;
    }

    public String getProfileName() {
        return this.settings.profileName;
    }

    public String getProfileTag() {
        return this.settings.profileTag;
    }

    public int getFirstExtraValue() {
        return this.settings.firstExtraValue;
    }

    /**
     * Default for the first credit cost (CreditsManager.getCreditCostA), a count rather than a
     * resource id.
     */
    public int getReminderLabel() {
        return this.settings.reminderLabel;
    }

    public int getThirdExtraValue() {
        return this.settings.thirdExtraValue;
    }

    public int getFourthExtraValue() {
        return this.settings.fourthExtraValue;
    }

    public int getFifthExtraValue() {
        return this.settings.fifthExtraValue;
    }

    public int getSixthExtraValue() {
        return this.settings.sixthExtraValue;
    }

    public int getSeventhExtraValue() {
        return this.settings.seventhExtraValue;
    }

    public boolean isSecondSettingsOption() {
        return this.settings.secondSettingsOption;
    }

    public boolean isThirdSettingsOption() {
        return this.settings.thirdSettingsOption;
    }

    public boolean isFourthSettingsOption() {
        return this.settings.fourthSettingsOption;
    }

    public boolean isEighthSettingsOption() {
        // Reads hasDirectionColor, which defaults to true. The first and the sixth to ninth option
        // getters read the vibrate and color fields; the rest read fields of their own number.
        return this.settings.hasDirectionColor;
    }

    public boolean isFourteenthSettingsOption() {
        return this.settings.fourteenthSettingsOption;
    }

    public boolean isNinthSettingsOption() {
        return this.settings.hasCompletedColor;
    }

    public boolean isTenthSettingsOption() {
        return this.settings.tenthSettingsOption;
    }

    public boolean isEleventhSettingsOption() {
        return this.settings.eleventhSettingsOption;
    }

    public boolean isTwelfthSettingsOption() {
        return this.settings.twelfthSettingsOption;
    }

    public boolean isThirteenthSettingsOption() {
        return this.settings.thirteenthSettingsOption;
    }

    public boolean isFifthSettingsOption() {
        return this.settings.fifthSettingsOption;
    }

    public boolean isSixthSettingsOption() {
        return this.settings.hasErrorColor;
    }

    public boolean isSeventhSettingsOption() {
        return this.settings.hasSelectedColor;
    }

    public boolean isFifteenthSettingsOption() {
        // Reads hasLicenseInfo, which defaults to true.
        return this.settings.hasLicenseInfo;
    }

    public boolean isConnectionEnabled() {
        // connectionEnabled defaults to true.
        return this.settings.connectionEnabled;
    }

    public boolean isSixteenthSettingsOption() {
        return this.settings.sixteenthSettingsOption;
    }

    public int getFirstSettingsTitle() {
        // Reads vibrateTitle. The fifth to eighth titles read the color title fields, and
        // getFirstSettingsSummary and the fifth to eighth summaries follow the same pattern.
        return this.settings.vibrateTitle;
    }

    public int getSecondSettingsTitle() {
        return this.settings.secondSettingsTitle;
    }

    public int getThirdSettingsTitle() {
        return this.settings.thirdSettingsTitle;
    }

    public int getReminderTitle() {
        return this.settings.reminderTitle;
    }

    public int getFifthSettingsTitle() {
        return this.settings.colorErrorTitle;
    }

    public int getSixthSettingsTitle() {
        return this.settings.colorSelectedTitle;
    }

    public int getSeventhSettingsTitle() {
        return this.settings.colorDirectionTitle;
    }

    public int getEighthSettingsTitle() {
        return this.settings.colorCompletedTitle;
    }

    public int getNinthSettingsTitle() {
        return this.settings.ninthSettingsTitle;
    }

    public int getNightTitle() {
        // The night, timer, restore, privacy and about titles and summaries, and the reminder
        // title, default to real string ids, while the numbered ones default to 0.
        return this.settings.nightTitle;
    }

    public int getTenthSettingsTitle() {
        return this.settings.tenthSettingsTitle;
    }

    public int getEleventhSettingsTitle() {
        return this.settings.eleventhSettingsTitle;
    }

    public int getTimerTitle() {
        return this.settings.timerTitle;
    }

    public int getRestoreTitle() {
        return this.settings.restoreTitle;
    }

    public int getPrivacyTitle() {
        return this.settings.privacyTitle;
    }

    public int getAboutTitle() {
        return this.settings.aboutTitle;
    }

    public int getFirstSettingsSummary() {
        return this.settings.vibrateSummary;
    }

    public int getSecondSettingsSummary() {
        return this.settings.secondSettingsSummary;
    }

    public int getThirdSettingsSummary() {
        return this.settings.thirdSettingsSummary;
    }

    public int getReminderSummary() {
        // In generic mode, the fixed generic summary wins over the config's reminderSummary. For
        // example, a config that sets its own summary id still shows the generic one while
        // isGenericMode() is true.
        return (AppConfig.isGenericMode()) ? R.string.settings_reminder_summary_generic : this.settings.reminderSummary;
    }

    public int getFifthSettingsSummary() {
        return this.settings.colorErrorSummary;
    }

    public int getSixthSettingsSummary() {
        return this.settings.colorSelectedSummary;
    }

    public int getSeventhSettingsSummary() {
        return this.settings.colorDirectionSummary;
    }

    public int getEighthSettingsSummary() {
        return this.settings.colorCompletedSummary;
    }

    public int getNinthSettingsSummary() {
        return this.settings.ninthSettingsSummary;
    }

    public int getNightSummary() {
        return this.settings.nightSummary;
    }

    public int getTenthSettingsSummary() {
        return this.settings.tenthSettingsSummary;
    }

    public int getEleventhSettingsSummary() {
        return this.settings.eleventhSettingsSummary;
    }

    public int getTimerSummary() {
        return this.settings.timerSummary;
    }

    public int getRestoreSummary() {
        return this.settings.restoreSummary;
    }

    public int getPrivacySummary() {
        return this.settings.privacySummary;
    }

    public int getAboutSummary() {
        return this.settings.aboutSummary;
    }

    public int[] getLockedLevels() {
        // Returns licenseTexts, the same array object on every call.
        return this.settings.licenseTexts;
    }

    public int getFirstExtraCount() {
        // getFirstExtraCount to getFourthExtraCount read confirmSolveLabel, confirmResetLabel,
        // checkLabel and solveActionText, and getSixthExtraCount reads solveAllLabel. The rest
        // read fields of their own name.
        return this.settings.confirmSolveLabel;
    }

    public int getSecondExtraCount() {
        return this.settings.confirmResetLabel;
    }

    public int getThirdExtraCount() {
        return this.settings.checkLabel;
    }

    public int getFourthExtraCount() {
        return this.settings.solveActionText;
    }

    public int getFifthExtraCount() {
        return this.settings.fifthExtraCount;
    }

    public int getSixthExtraCount() {
        return this.settings.solveAllLabel;
    }

    public int getSeventhExtraCount() {
        return this.settings.seventhExtraCount;
    }

    public int getEighthExtraCount() {
        return this.settings.eighthExtraCount;
    }

    public int getNinthExtraCount() {
        return this.settings.ninthExtraCount;
    }

    public int getTenthExtraCount() {
        return this.settings.tenthExtraCount;
    }

    public boolean isNotificationsEnabled() {
        // Reads hasNotifications, independent of the notificationsOn flag behind
        // isNotificationsOn.
        return this.settings.hasNotifications;
    }

    public boolean isNotificationsMuted() {
        return this.settings.notificationsMuted;
    }

    public int getNotificationDefault() {
        // Any nonzero id is returned as is. 0 falls back to R.drawable.notification_default, which
        // is also the field's default, so the fallback only matters when a config sets the field
        // to 0.
        return (this.settings.notificationDefault != 0) ? this.settings.notificationDefault : R.drawable.notification_default;
    }

    public int getNotificationGeneric() {
        // Three cases. In generic mode with paused false, the generic string is returned. In
        // generic mode with paused true, the config's notificationGeneric is returned. Outside
        // generic mode, the config's field is returned whatever paused holds.
        return (AppConfig.isGenericMode() && !isPaused()) ? R.string.notification_generic : this.settings.notificationGeneric;
    }

    public int getNotificationCredits() {
        return this.settings.notificationCredits;
    }

    public boolean isFirstSettingsOption() {
        // Reads hasVibrateSetting rather than a field named after the first option.
        return this.settings.hasVibrateSetting;
    }

    /**
     * Screen a difficulty card opens, checked in this order: pack select, level select, the game
     * itself, image select. The isSpecial forms apply to language 10002 when
     * getSpecialLanguageMode() is nonzero.
     */
    public boolean isPackSelectMode() {
        // Each mode getter returns its flag unchanged, and nothing here makes them exclusive. By
        // default, only directGameMode and specialDirectGameMode are true.
        return this.settings.levelPacksEnabled;
    }

    public boolean isLevelSelectMode() {
        return this.settings.hasLevelSelect;
    }

    public boolean isDirectGameMode() {
        return this.settings.directGameMode;
    }

    public boolean isImageSelectMode() {
        return this.settings.imageSelectMode;
    }

    public boolean isSpecialPackSelectMode() {
        return this.settings.specialPackSelectMode;
    }

    public boolean isSpecialLevelSelectMode() {
        return this.settings.specialLevelSelectMode;
    }

    public boolean isSpecialDirectGameMode() {
        return this.settings.specialDirectGameMode;
    }

    public boolean isSpecialImageSelectMode() {
        return this.settings.specialImageSelectMode;
    }

    public boolean isEasyVisible() {
        // Visibility and lock are separate per-card flags, returned without combining them, so a
        // config can make a card locked yet visible, or hidden and unlocked.
        return this.settings.easyVisible;
    }

    public boolean isMediumVisible() {
        return this.settings.mediumVisible;
    }

    public boolean isHardVisible() {
        return this.settings.hardVisible;
    }

    public boolean isEnglishVisible() {
        return this.settings.englishVisible;
    }

    public boolean isNoneVisible() {
        return this.settings.noneVisible;
    }

    public boolean isEasyLocked() {
        return this.settings.easyLocked;
    }

    public boolean isMediumLocked() {
        return this.settings.mediumLocked;
    }

    public boolean isHardLocked() {
        return this.settings.hardLocked;
    }

    public boolean isEnglishLocked() {
        return this.settings.englishLocked;
    }

    public boolean isNoneLocked() {
        return this.settings.noneLocked;
    }

    public boolean isMediumAutoSave() {
        // englishAutoSave defaults to true, while these two default to false; the easy and none
        // cards have no auto-save getter.
        return this.settings.mediumAutoSave;
    }

    public boolean isHardAutoSave() {
        return this.settings.hardAutoSave;
    }

    public boolean isEnglishAutoSave() {
        return this.settings.englishAutoSave;
    }

    public boolean isSizeSelectable() {
        return this.settings.sizeSelectable;
    }

    public int getMenuLanguageMode() {
        // Both language modes are plain ints, default 0, returned unchanged; nothing here limits
        // their range.
        return this.settings.menuLanguageMode;
    }

    public int getSpecialLanguageMode() {
        return this.settings.specialLanguageMode;
    }

    public int getNoProgressLabel() {
        // Defaults to R.string.pack_new unless a config sets another id.
        return this.settings.noProgressLabel;
    }
}
