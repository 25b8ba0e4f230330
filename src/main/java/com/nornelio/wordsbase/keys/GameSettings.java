/*
 * Holds one game's configuration as plain fields with defaults: string, drawable and plurals
 * resource ids, counts, flags, texts and arrays of level ids. Nothing here runs beyond the field
 * initializers. The config classes that SettingsManager.createSettings builds are assigned to this
 * type, and SettingsManager reads the fields of its one instance through getters. Many getters
 * read a field whose name differs from their own, so the notes below say which getter reaches
 * which field. The fields are protected, so code in this package and in subclasses can read or
 * overwrite them directly.
 */
package com.nornelio.wordsbase.keys;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.common.AppConfig;

public class GameSettings {
    /**
     * Public, as are iconRes, appNameRes and emptyText, so code in any package can read or
     * overwrite it directly. getUserName, getIconRes and getAppNameRes return the current value,
     * and the empty-string and zero defaults stand until a config assigns something.
     */
    public String userName = "";
    protected String avatarUrl = "";
    protected String gameName = "";
    public int iconRes = 0;
    public int appNameRes = 0;
    protected int gameId = 0;
    protected String lastWord = "";
    protected String currentWord = "";
    protected String hintText = "";
    protected String language = "";
    protected int level = 1;
    protected String theme = "";
    protected String soundName = "";
    protected int volume = 100;
    protected int brightness = 100;
    /**
     * getUnlockedLevels returns this array itself, not a copy, unless AppConfig generic mode is
     * on. In generic mode it returns a new empty array and ignores this one. Writes into the
     * returned array therefore change what later calls see.
     */
    protected int[] unlockedLevels = new int[]{};
    protected String shareText = "";
    protected String reminderText = "";
    protected String nightModeText = "";
    /**
     * No SettingsManager getter reads timerText or soundEnabled. The timer entry's getters read
     * the resource ids timerTitle and timerSummary, and isSoundOn and isMuted read soundOn and
     * muted.
     */
    protected String timerText = "";
    protected boolean soundEnabled = false;
    protected String restoreText = "";
    protected String privacyText = "";
    protected String aboutText = "";
    protected String versionText = "";
    protected String sourceText = "";
    protected String footerText = "";
    /**
     * These sizes are not what SettingsManager returns. getTileWidth to getCellPadding read the
     * difficulty card labels further down (easyLabel to cellPaddingSetting), so changing these
     * values alone changes no getter result.
     */
    protected int tileWidth = 15;
    protected int tileHeight = 15;
    protected int rowSpacing = 15;
    protected int columnSpacing = 15;
    protected int cellPadding = 15;
    protected int textSize = 32;
    /**
     * Of these five, only buyAdTitle is returned by a getter. getBuyAdSummary, getBuyCreditsTitle,
     * getBuyCreditsSummary and getBuyPackTitle read the ...Setting fields further down, which
     * default to 0. So the other four R.string.buy_ad defaults reach no getter.
     */
    protected int buyAdTitle = R.string.buy_ad;
    protected int buyAdSummary = R.string.buy_ad;
    protected int buyCreditsTitle = R.string.buy_ad;
    protected int buyCreditsSummary = R.string.buy_ad;
    protected int buyPackTitle = R.string.buy_ad;
    protected boolean adsEnabled = true;
    /**
     * Evaluated once per object, when the config is constructed. The boolean is copied, so a later
     * change to AppConfig.adsDisabled does not reach an existing object, and isAdsAllowed keeps
     * its first value unless a config reassigns the field. isAdsEnabled reads the separate
     * adsEnabled flag above.
     */
    protected boolean adsAllowed = !AppConfig.adsDisabled;
    /**
     * getHintCount returns this value and getHintCountSetting returns hintCountSetting. The two
     * are independent, and a config that sets only one leaves the other at 0.
     */
    protected int hintCount = 0;
    protected int playTitle = 0;
    protected int morePlayTitle = 0;
    protected boolean tutorialShown = false;
    /**
     * Read by no SettingsManager getter; isTutorialShown and isFirstRun read the neighbouring
     * fields.
     */
    protected boolean helpShown = false;
    protected boolean firstRun = true;
    protected boolean lightTheme = false;
    protected boolean darkTheme = false;
    protected boolean systemTheme = false;
    protected boolean largeText = false;
    protected boolean smallText = false;
    protected boolean boldText = false;
    protected boolean italicText = false;
    protected boolean underlineText = false;
    protected boolean centerText = false;
    protected boolean leftText = false;
    protected boolean rightText = false;
    protected boolean gridVisible = false;
    protected boolean gridLines = false;
    protected boolean hardMode = false;
    protected boolean fastMode = false;
    protected boolean vibrateEnabled = false;
    protected boolean hapticEnabled = false;
    protected boolean musicEnabled = false;
    protected boolean effectsEnabled = false;
    protected boolean animationsEnabled = false;
    protected boolean hintsEnabled = false;
    protected boolean autoSave = false;
    protected boolean keepScreenOn = false;
    protected boolean showHints = false;
    protected boolean showProgress = false;
    protected boolean showLevel = false;
    protected boolean showPack = false;
    protected boolean showCredits = false;
    protected boolean showTimer = false;
    /**
     * Returned by isShowScore, not by a getter named after it.
     */
    protected boolean hasStatsPage = false;
    protected String pageTitle = "";
    protected String pageSummary = "";
    protected String pageNote = "";
    protected String pageFooter = "";
    protected String pageLabel = "";
    /**
     * Unlike the five card labels below, which default to 0, the difficulty title defaults to a
     * real string id, so getDifficultyTitle yields text even when a config sets nothing.
     */
    protected int difficultyTitle = R.string.difficulty_title;
    protected int easyLabel = 0;
    protected int mediumLabel = 0;
    protected int hardLabel = 0;
    protected int fourthModeLabel = 0;
    protected int cellPaddingSetting = 0;
    /**
     * getTextSize returns this field, so the textSize value of 32 above reaches no getter. With
     * the default of 0 here, getTextSize returns 0.
     */
    protected int textSizeSetting = 0;
    /**
     * These feed getBuyAdSummary, getBuyCreditsTitle, getBuyCreditsSummary and getBuyPackTitle.
     * buyAdTitle has no ...Setting twin, and getBuyAdTitle reads the plain field.
     */
    protected int buyAdSummarySetting = 0;
    protected int buyCreditsTitleSetting = 0;
    protected int buyCreditsSummarySetting = 0;
    protected int buyPackTitleSetting = 0;
    protected int hintCountSetting = 0;
    protected int coinCountSetting = 0;
    protected int lifeCountSetting = 0;
    protected int bonusCount = 0;
    protected int penaltyCount = 0;
    protected int streakBonus = 0;
    protected int streakLimit = 0;
    protected int rewardCount = 0;
    protected int rewardLimit = 0;
    protected int levelCount = 0;
    protected int packCount = 0;
    protected int packLimit = 0;
    protected int packProgress = 0;
    protected int packBonus = 0;
    protected int packPenalty = 0;
    protected int minTileCount = 4;
    protected int maxTileCount = 4;
    protected int defaultTileCount = 8;
    protected int packTitle = R.string.pack_title;
    /**
     * Returned by getPackTitleSetting; getPackTitle reads packTitle just above.
     */
    protected int itemStatusText = 0;
    protected boolean packLocked = false;
    protected boolean packUnlocked = false;
    /**
     * packHidden and packNew are read by no SettingsManager getter, while packLocked, packUnlocked
     * and packFree each have one.
     */
    protected boolean packHidden = false;
    protected boolean packNew = false;
    protected boolean packFree = true;
    protected int levelTitle = R.string.level_title;
    protected int levelName = R.string.level_name;
    protected int levelScore = 0;
    protected int levelStars = 0;
    protected boolean levelCompleted = false;
    /**
     * hasTutorial is returned by isLevelBonus and hasTutorialPage by isLevelTimed. Both default to
     * true, so those getters report true unless a config clears them.
     */
    protected boolean hasTutorial = true;
    protected boolean hasTutorialPage = true;
    protected boolean levelRanked = false;
    protected boolean levelDaily = false;
    protected boolean levelWeekly = false;
    protected boolean levelLocked = false;
    protected boolean levelHinted = false;
    protected boolean levelSkipped = false;
    protected boolean levelUnlocked = true;
    protected boolean menuEnabled = false;
    protected boolean menuVisible = false;
    protected boolean menuLocked = false;
    /**
     * hasHints, hasPreview and hasUndo back isCategoryEnabled, isCategoryVisible and
     * isCategoryLocked in that order. hasResetButton backs isCategoryFeatured, and hasTimer backs
     * isMenuNew.
     */
    protected boolean hasHints = false;
    protected boolean hasPreview = false;
    protected boolean hasUndo = false;
    protected boolean categoryNew = false;
    protected boolean categoryHidden = false;
    protected boolean categoryPinned = false;
    protected boolean hasResetButton = false;
    protected boolean categoryDone = false;
    protected boolean hasTimer = false;
    protected boolean categoryOpen = false;
    protected boolean categoryClosed = false;
    protected boolean dialogEnabled = true;
    protected boolean dialogVisible = false;
    protected boolean dialogLocked = false;
    protected boolean dialogNew = true;
    protected boolean dialogFeatured = false;
    protected int difficultyValue = 0;
    /**
     * Returned only by getDifficultyValue(9); any other game number, for example 4, gets
     * difficultyValue.
     */
    protected int difficultyValueNine = 0;
    protected int lastScore = 0;
    /**
     * tutorialTitle and tutorialText are returned by getLastLevel and getLastPack. nextLabel is
     * returned by getLastMenu, and gameIcon by getLastBackup.
     */
    protected int tutorialTitle = 0;
    protected int tutorialText = 0;
    protected int lastCategory = 0;
    protected int nextLabel = 0;
    protected int lastDialog = 0;
    protected int lastSession = 0;
    protected int lastSync = 0;
    protected int gameIcon = 0;
    protected boolean soundOn = true;
    protected boolean muted = false;
    protected boolean locked = false;
    /**
     * paused also gates getNotificationGeneric: in generic mode, a paused config keeps its own
     * notificationGeneric instead of the generic string.
     */
    protected boolean paused = false;
    protected boolean running = true;
    /**
     * Returned as the same array by getRewardLevels. isRewardedLevel searches rewardedLevels
     * instead, so the two lists can differ.
     */
    protected int[] pieceCounts = new int[]{};
    /**
     * Public, but read by no SettingsManager getter.
     */
    public int emptyText = R.string.empty;
    protected int creditsAvailable = R.plurals.shopping_credits_available;
    protected String[] categoryNames = new String[]{};
    protected String[] categoryIcons = new String[]{};
    protected String profileName = "";
    protected String profileTag = "";
    protected int firstExtraValue = 0;
    protected int reminderLabel = 0;
    protected int thirdExtraValue = 0;
    protected int fourthExtraValue = 0;
    protected int fifthExtraValue = 0;
    protected int sixthExtraValue = 0;
    protected int seventhExtraValue = 0;
    protected boolean reminderEnabled = true;
    /**
     * hasVibrateSetting backs isFirstSettingsOption. hasErrorColor, hasSelectedColor,
     * hasDirectionColor and hasCompletedColor back the sixth to ninth options, and the numbered
     * fields back the getters of their own number.
     */
    protected boolean hasVibrateSetting = false;
    protected boolean secondSettingsOption = false;
    protected boolean thirdSettingsOption = false;
    protected boolean fourthSettingsOption = false;
    protected boolean fifthSettingsOption = false;
    protected boolean hasErrorColor = false;
    protected boolean hasSelectedColor = false;
    /**
     * Defaults to true, so isEighthSettingsOption returns true for any config that leaves it
     * alone.
     */
    protected boolean hasDirectionColor = true;
    protected boolean hasCompletedColor = false;
    protected boolean tenthSettingsOption = false;
    protected boolean eleventhSettingsOption = false;
    protected boolean twelfthSettingsOption = false;
    protected boolean thirteenthSettingsOption = false;
    protected boolean fourteenthSettingsOption = false;
    /**
     * Backs isFifteenthSettingsOption, which therefore defaults to true, as does the sixteenth
     * option.
     */
    protected boolean hasLicenseInfo = true;
    protected boolean sixteenthSettingsOption = true;
    protected boolean connectionEnabled = true;
    /**
     * vibrateTitle is returned by getFirstSettingsTitle, and the four color titles by
     * getFifthSettingsTitle to getEighthSettingsTitle. The summaries further down follow the same
     * mapping.
     */
    protected int vibrateTitle = 0;
    protected int secondSettingsTitle = 0;
    protected int thirdSettingsTitle = 0;
    protected int reminderTitle = R.string.settings_reminder_title;
    protected int colorErrorTitle = 0;
    protected int colorSelectedTitle = 0;
    protected int colorDirectionTitle = 0;
    protected int colorCompletedTitle = 0;
    protected int ninthSettingsTitle = 0;
    protected int tenthSettingsTitle = 0;
    protected int eleventhSettingsTitle = 0;
    protected int nightTitle = R.string.settings_night_title;
    protected int timerTitle = R.string.settings_timer_title;
    protected int restoreTitle = R.string.settings_restore_title;
    protected int privacyTitle = R.string.settings_privacy_title;
    protected int aboutTitle = R.string.settings_about_title;
    protected int vibrateSummary = 0;
    protected int secondSettingsSummary = 0;
    protected int thirdSettingsSummary = 0;
    /**
     * getReminderSummary ignores this field in generic mode and returns the generic summary. Since
     * the default is that same id, only a config that changes the field sees the difference.
     */
    protected int reminderSummary = R.string.settings_reminder_summary_generic;
    protected int colorErrorSummary = 0;
    protected int colorSelectedSummary = 0;
    protected int colorDirectionSummary = 0;
    protected int colorCompletedSummary = 0;
    protected int ninthSettingsSummary = 0;
    protected int tenthSettingsSummary = 0;
    protected int eleventhSettingsSummary = 0;
    protected int nightSummary = R.string.settings_night_summary;
    protected int timerSummary = R.string.settings_timer_summary;
    protected int restoreSummary = R.string.settings_restore_summary;
    protected int privacySummary = R.string.settings_privacy_summary;
    protected int aboutSummary = R.string.settings_about_summary;
    /**
     * Returned by getLockedLevels as the same array.
     */
    protected int[] licenseTexts = new int[]{};
    protected boolean nightModeEnabled = true;
    protected boolean timerEnabled = true;
    protected boolean restoreEnabled = false;
    protected int timerMinutes = 0;
    /**
     * These back getFirstExtraCount to getFourthExtraCount and, for solveAllLabel,
     * getSixthExtraCount. fifthExtraCount and the seventh to tenth counts back the getters of
     * their own number.
     */
    protected int confirmSolveLabel = 0;
    protected int confirmResetLabel = 0;
    protected int checkLabel = 0;
    protected int solveActionText = 0;
    protected int fifthExtraCount = 0;
    protected int solveAllLabel = 0;
    protected int seventhExtraCount = 0;
    protected int eighthExtraCount = 0;
    protected int ninthExtraCount = 0;
    protected int tenthExtraCount = 0;
    /**
     * hasNotifications backs isNotificationsEnabled, separate from notificationsOn, which backs
     * isNotificationsOn.
     */
    protected boolean hasNotifications = true;
    protected boolean notificationsMuted = false;
    /**
     * getNotificationDefault falls back to this same drawable when the field is 0, so setting it
     * to 0 gives the default icon rather than none.
     */
    protected int notificationDefault = R.drawable.notification_default;
    protected int notificationGeneric = R.string.notification_generic;
    protected int notificationCredits = R.string.notification_credits;
    protected boolean notificationsOn = true;
    /**
     * loadNotifiedLevels turns each id here into a Language, in array order.
     */
    protected int[] notifiedLevels = new int[]{};
    /**
     * Searched by isRewardedLevel; an empty array makes every lookup false.
     */
    protected int[] rewardedLevels = new int[]{};
    /**
     * Set by some configs but read by no getter.
     */
    protected boolean taskButtonsEnabled = false;
    /**
     * The same holds for every field from here through difficultySelectorEnabled: no
     * SettingsManager getter reads them.
     */
    protected boolean shareButtonEnabled = false;
    protected boolean gameButtonAdsEnabled = false;
    protected boolean internetUsageItemEnabled = false;
    protected boolean hasItemStatusAlt = false;
    protected int itemStatusAltText = 0;
    protected boolean hasSaveState = false;
    protected boolean hasLoadState = false;
    protected boolean hasItems = false;
    protected boolean hasStoreSupport = false;
    protected boolean hasProgress = false;
    protected boolean hasExport = false;
    protected boolean hasNewGame = false;
    protected boolean hasCategories = false;
    protected boolean hasCreditsButton = false;
    protected boolean hasCreditsStore = false;
    protected int defaultHintCount = 0;
    protected boolean hasCellSelection = false;
    protected boolean hasDailyBonus = false;
    protected boolean hasColorSettings = false;
    protected int startingStage = 0;
    protected int startingBoard = 0;
    protected boolean hasHistory = false;
    protected boolean hasContinue = false;
    protected boolean hasSound = false;
    protected boolean hasAds = false;
    protected boolean hasItemStatus = false;
    protected int itemStatusLabel = 0;
    protected boolean hasCreditsItem = false;
    protected boolean hasCreditsShop = false;
    protected boolean hasLevelItems = false;
    protected int itemStatusSummary = 0;
    protected boolean hasCheckButton = false;
    protected boolean hasSolveNext = false;
    protected boolean hasLevelPicker = false;
    protected boolean hasBoardMenu = false;
    protected boolean hasSolveButton = false;
    protected boolean hasRewardSetting = false;
    protected int startLevel = 0;
    protected boolean hasShareButton = false;
    protected int defaultCoinCount = 0;
    protected String analyticsKey = "";
    protected int qwertzLayout = 0;
    protected boolean hasSoundToggle = false;
    protected boolean hasRotate = false;
    protected int modeRotateIcon = 0;
    protected int modeSwitchIcon = 0;
    protected int modeSlideIcon = 0;
    protected boolean hasModeSwitch = false;
    protected boolean hasSolveLimit = false;
    protected boolean hasInfoButton = false;
    protected boolean hasCheatMode = false;
    protected boolean hasVerify = false;
    protected boolean hasRetry = false;
    protected boolean showLevels = false;
    protected boolean hasReplay = false;
    protected boolean hasBonus = false;
    protected boolean hasBoards = false;
    protected String sharePrefix = "";
    protected String storeUrl = "";
    protected String facebookUrl = "";
    protected String twitterUrl = "";
    protected boolean hasLeaderboard = false;
    protected boolean hasAchievements = false;
    protected boolean hasShare = false;
    protected boolean hasRate = false;
    protected boolean hasFeedback = false;
    protected boolean showTopTabs = false;
    protected boolean showBottomBar = false;
    protected boolean menuSettingsEnabled = false;
    protected boolean menuAboutEnabled = false;
    protected boolean menuShareEnabled = false;
    protected boolean menuRateEnabled = false;
    protected boolean menuMoreGamesEnabled = false;
    protected boolean levelStatusEnabled = false;
    protected boolean levelLockEnabled = false;
    protected boolean rememberSelectedLevel = false;
    protected boolean homeBannerEnabled = false;
    protected boolean levelPreferenceEnabled = false;
    protected boolean progressPreferenceEnabled = false;
    protected boolean startAnimationEnabled = false;
    protected boolean autoColorErrorEnabled = false;
    protected String adNetworkAppId = "";
    protected boolean menuHelpEnabled = false;
    protected boolean highscoreButtonEnabled = false;
    protected boolean levelItemMenuEnabled = false;
    protected boolean difficultySelectorEnabled = false;
    /**
     * Which screen a difficulty card opens: pack select wins over level select, then the game
     * itself, then image select. The special set applies to language 10002 when
     * specialLanguageMode is nonzero. Games start straight from the card unless a config says
     * otherwise.
     */
    protected boolean levelPacksEnabled = false;
    protected boolean hasLevelSelect = false;
    protected boolean directGameMode = true;
    protected boolean imageSelectMode = false;
    protected boolean specialPackSelectMode = false;
    protected boolean specialLevelSelectMode = false;
    protected boolean specialDirectGameMode = true;
    protected boolean specialImageSelectMode = false;
    /**
     * Difficulty card setup: every card shows and none needs a purchase. Only the fourth card
     * (two players online in tic-tac-toe) opens the redirect instead of a game.
     */
    protected boolean easyVisible = true;
    protected boolean mediumVisible = true;
    protected boolean hardVisible = true;
    protected boolean englishVisible = true;
    protected boolean noneVisible = true;
    protected boolean easyLocked = false;
    protected boolean mediumLocked = false;
    protected boolean hardLocked = false;
    protected boolean englishLocked = false;
    protected boolean noneLocked = false;
    /**
     * Only the medium, hard and english cards have an auto-save flag, and only englishAutoSave
     * defaults to true.
     */
    protected boolean mediumAutoSave = false;
    protected boolean hardAutoSave = false;
    protected boolean englishAutoSave = true;
    protected boolean sizeSelectable = false;
    protected int menuLanguageMode = 0;
    protected int specialLanguageMode = 0;
    /**
     * Returned by getNoProgressLabel; the default is a real string id rather than 0.
     */
    protected int noProgressLabel = R.string.pack_new;
}
