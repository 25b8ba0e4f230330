/*
 * Runs a ten-round quiz with four choices. Each round shows an image for one entry of a word list
 * and asks the player to pick that entry's label from four buttons; the other three buttons carry
 * labels of other entries. A host calls bindViews to hand over the widgets, then startGame with
 * the list, then tick repeatedly. Inside, nextRound builds each question, showRound paints it and
 * onChoiceSelected scores a pick; after a correct pick, the score view's update listener starts
 * the next round. After the tenth round the result card appears and, for two game ids, scores go
 * to leaderboards and achievements.
 */
package com.nornelio.wordsbase;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nornelio.wordsbase.ads.Analytics;
import com.nornelio.wordsbase.ads.SetupState;
import com.nornelio.wordsbase.ads.ToolbarLayout;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.keys.SettingsManager;
import com.nornelio.wordsbase.model.AchievementIdMapper;
import com.nornelio.wordsbase.model.CrosswordGrid;
import com.nornelio.wordsbase.model.Difficulty;
import com.nornelio.wordsbase.model.WordNode;
import com.nornelio.wordsbase.storage.AppPreferences;
import com.nornelio.wordsbase.view.ScoreView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Holds all quiz state on one instance, so bestScore carries over from one startGame to the next
 * while the per-game counters are reset each time.
 */
public class QuizGame {

    private int levelIndex;
    private int roundIndex;
    private String category;
    private String subtitle;
    private float baseScore;
    private int hintCount;
    private CrosswordGrid currentWord;
    private WordNode wordStore;
    private Random random;
    private int listId;
    private int choiceCount;
    /**
     * Floor for getScore, set from outside through setMinScore.
     */
    private long minScore;
    /**
     * Highest final score seen by this instance across games. Only the game-over branch of
     * nextRound raises it, and that value, not the score of the game just ended, is what gets
     * submitted to leaderboards.
     */
    private long bestScore;
    /**
     * Per-round countdown. nextRound resets it to 250, each eligible tick lowers it by one and it
     * is clamped at 0, so it stays within 0..250; onChoiceSelected turns it into a penalty of
     * timeLeft - 250.
     */
    private int timeLeft;
    private Resources resources;
    private int pendingPoints;
    /**
     * Set once the final round ends; while it is true, tick stops writing the round title and
     * subtitle, leaving the final subtitle from nextRound.
     */
    private boolean gameOver;
    private boolean isReady;
    /**
     * True from a correct pick until the score view reports an update. The listener in startGame
     * uses it to advance once per correct answer, and tick pauses the countdown while it is set.
     */
    private boolean answerPending;
    /**
     * Pauses the countdown while true; nextRound clears it at the start of every round.
     */
    private boolean hintUsed;
    private boolean timeWarned;
    /**
     * Holds the modeIndex argument of bindViews; at game end, under game id 26, Difficulty tests
     * it to choose between the two leaderboard groups.
     */
    private int modeType;
    /**
     * Holds the modeType argument of bindViews; under game id 26 its value 0..5 selects the
     * leaderboard and perfect-game achievement, and other values submit nothing for that group.
     */
    private int modeIndex;
    private boolean isLocked;
    private final boolean isActive;
    /**
     * Passed to every getLabel call, so it decides which label of an entry appears on the buttons.
     */
    private int mode;
    private Vibrator vibrator;
    private Toolbar toolbar;
    private TextView hintView;
    private CardView resultCard;
    private LinearLayout answerLayout;
    private Typeface typeface;
    private ImageView questionImage;
    private Button nextButton;
    private Button choiceButton1;
    private Button choiceButton2;
    private Button choiceButton3;
    private Button choiceButton4;
    private TextView scoreLabel;
    private ScoreView scoreView;
    private ProgressBar timerBar;
    /**
     * Receives leaderboard scores and achievement updates at game end; when it is null that whole
     * reporting block, analytics calls included, is skipped.
     */
    private BaseFragment.AchievementListener achievementSink;
    private int lastScore;
    private int lastBonus;
    private boolean isPractice;
    /**
     * Full list for the current game, left unmodified here; under game id 16 the seed of its first
     * entry picks the leaderboard.
     */
    private ArrayList<CrosswordGrid> words;
    /**
     * Entries not yet asked this game. Each round removes its question, so no entry is asked
     * twice, and wrong options are drawn only from this set.
     */
    private ArrayList<CrosswordGrid> remainingWords;
    /**
     * Built fresh each round: key and text both hold the answer label, and imageResource holds the
     * entry's getPoints value, which showRound loads as the question image.
     */
    private QuizGame.Prompt correctPrompt;
    private QuizGame.Prompt wrongPromptA;
    private QuizGame.Prompt wrongPromptB;
    private QuizGame.Prompt wrongPromptC;
    /**
     * Rounds started so far. startGame sets it to 0 and nextRound increments it before building,
     * so it reads 1..10 during play; the game ends when nextRound finds it equal to totalRounds.
     */
    private int roundNumber;
    private int totalRounds;
    /**
     * Button index 1..4 that carries the right answer; onChoiceSelected compares the clicked index
     * against it.
     */
    private int correctChoice;
    private int roundTimer;
    private int correctCount;
    /**
     * Wrong picks in the current round, at most 3 because each wrong button is disabled; reset
     * every round.
     */
    private int wrongCount;
    /**
     * Wrong picks across the whole game, reset only by startGame.
     */
    private int mistakeCount;
    /**
     * Counts rounds answered without a wrong pick. A miss does not reset it, so it is a total
     * rather than a run, and 10 means every round of the game was answered first try.
     */
    private int perfectStreak;
    private String roundTitle;

    /**
     * Sets every field to a neutral default. Widgets stay null until bindViews, so bindViews must
     * run before startGame, tick or getScore, each of which dereferences them. roundNumber starts
     * at 1 here, but startGame sets it to 0.
     */
    public QuizGame(Context context) {
        baseScore = 100.0F;
        hintCount = 0;
        random = null;
        levelIndex = 0;
        roundIndex = 0;
        category = "";
        subtitle = "";
        currentWord = null;
        wordStore = null;
        listId = 0;
        choiceCount = 0;
        minScore = 0L;
        bestScore = 0L;
        timeLeft = 0;
        resources = null;
        pendingPoints = 0;
        gameOver = false;
        isReady = false;
        answerPending = false;
        hintUsed = false;
        timeWarned = false;
        modeType = 0;
        modeIndex = 0;
        isLocked = false;
        isActive = true;
        mode = 0;
        vibrator = null;
        toolbar = null;
        hintView = null;
        resultCard = null;
        answerLayout = null;
        typeface = null;
        questionImage = null;
        nextButton = null;
        choiceButton1 = null;
        choiceButton2 = null;
        choiceButton3 = null;
        choiceButton4 = null;
        scoreLabel = null;
        scoreView = null;
        timerBar = null;
        achievementSink = null;
        lastScore = 0;
        lastBonus = 0;
        isPractice = false;
        words = null;
        remainingWords = null;
        correctPrompt = null;
        wrongPromptA = null;
        wrongPromptB = null;
        wrongPromptC = null;
        roundNumber = 1;
        totalRounds = 10;
        correctChoice = 0;
        roundTimer = 0;
        correctCount = 0;
        wrongCount = 0;
        mistakeCount = 0;
        perfectStreak = 0;
        roundTitle = "";
        // initialize ignores its context and only clears gameOver.
        this.initialize(context);
    }

    /**
     * Stores the widgets and settings used by later rounds and, under game id 26, restyles the
     * score widgets and the question image. The toolbar and hint view come from the ToolbarLayout
     * singleton, not from the arguments. The modeType and modeIndex arguments land in the
     * opposite-named fields, and game-end reporting reads them through that mapping.
     */
    public void bindViews(CardView resultCard, LinearLayout answerLayout, BaseFragment.AchievementListener achievementListener, boolean isPractice, Typeface typeface, int mode, Resources resources, ImageView questionImage, Button nextButton, Button choiceButton1, Button choiceButton2, Button choiceButton3, Button choiceButton4, int modeType, TextView scoreLabel, ScoreView scoreView, ProgressBar timerBar, Random random, int modeIndex) {
        this.toolbar = ToolbarLayout.getInstance().getToolbar();
        this.hintView = ToolbarLayout.getInstance().getGameMessage();
        this.resultCard = resultCard;
        this.answerLayout = answerLayout;
        this.achievementSink = achievementListener;
        this.isPractice = isPractice;
        this.typeface = typeface;
        this.mode = mode;
        this.resources = resources;
        this.questionImage = questionImage;
        this.nextButton = nextButton;
        this.choiceButton1 = choiceButton1;
        this.choiceButton2 = choiceButton2;
        this.choiceButton3 = choiceButton3;
        this.choiceButton4 = choiceButton4;
        this.choiceCount = modeType;
        this.scoreLabel = scoreLabel;
        this.scoreView = scoreView;
        this.timerBar = timerBar;
        this.random = random;
        this.modeType = modeIndex;
        this.modeIndex = modeType;
        switch(SettingsManager.getInstance().getGameId()) {
            default:
                break;
            case 26:
                scoreLabel.setTextColor(SettingsManager.getInstance().getContext().getResources().getColor(R.color.accent));
                scoreView.setTextColor(SettingsManager.getInstance().getContext().getResources().getColor(R.color.accent));
                // Padding unit for the image. For example, with 16 px the easy layout pads 8 px
                // left and right and 32 px top and bottom, while the medium layout pads 8 px on
                // every side.
                int scorePadding = SettingsManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.guess_score);
                // Tested against the modeIndex argument, the same value stored in field modeType
                // and tested again at game end; if it is neither easy nor medium, only the text
                // colours change.
                if(Difficulty.isEasy(modeIndex)) {
                    ((ViewGroup)questionImage.getParent()).setBackgroundColor(0);
                    questionImage.setPadding(scorePadding / 2, scorePadding * 2, scorePadding / 2, scorePadding * 2);
                    scoreView.setBackgroundColor(-571412240);
                } else if(Difficulty.isMedium(modeIndex)) {
                    ((ViewGroup)questionImage.getParent()).setBackgroundColor(-1);
                    questionImage.setPadding(scorePadding / 2, scorePadding / 2, scorePadding / 2, scorePadding / 2);
                    scoreView.setBackgroundColor(-570425345);
                }
        }

    }

    private void initialize(Context context) {
        this.gameOver = false;
    }

    public void setMinScore(int minScore) {
        this.minScore = minScore;
    }

    /**
     * Refreshes the score view before reading it, then returns the largest of its value, bestScore
     * and minScore; for example, a view value of 300, a best of 500 and a floor of 0 give 500.
     */
    public long getScore() {
        this.scoreView.refresh(true);
        return Math.max(this.scoreView.getValue(), Math.max(this.bestScore, this.minScore));
    }

    /**
     * Resets the per-game counters, wires the answer buttons and the score listener, shows the
     * play widgets and asks the first question. Only per-game state is cleared; bestScore
     * persists.
     */
    public void startGame(ArrayList<CrosswordGrid> words, int listId, String title) {
        this.words = words;
        this.roundTitle = title;
        this.listId = listId;
        this.roundNumber = 0;
        this.roundTimer = 0;
        this.correctCount = 0;
        this.wrongCount = 0;
        this.mistakeCount = 0;
        this.perfectStreak = 0;
        this.totalRounds = 10;
        // correctCount was just zeroed, so this sets the score view total to 0.
        this.scoreView.setTotal(this.correctCount);
        // Rounds after the first start here rather than from a button: when the score view reports
        // an update after a correct answer, nextRound runs. Clearing the flag afterwards keeps a
        // later update from the same answer from advancing a second time.
        this.scoreView.setOnScoreUpdatedListener(new ScoreView.OnScoreUpdatedListener() {
            @Override
            public void onScoreUpdated(long newValue) {
                if(QuizGame.this.answerPending) {
                    QuizGame.this.nextRound();
                }

                QuizGame.this.answerPending = false;
            }
        });
        // Each button reports a fixed index 1..4, the same range nextRound draws correctChoice
        // from.
        this.choiceButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuizGame.this.onChoiceSelected(1);
            }
        });
        this.choiceButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuizGame.this.onChoiceSelected(2);
            }
        });
        this.choiceButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuizGame.this.onChoiceSelected(3);
            }
        });
        this.choiceButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuizGame.this.onChoiceSelected(4);
            }
        });
        this.answerLayout.setVisibility(View.VISIBLE);
        this.questionImage.setVisibility(View.VISIBLE);
        this.nextButton.setVisibility(View.GONE);
        this.choiceButton1.setVisibility(View.VISIBLE);
        this.choiceButton2.setVisibility(View.VISIBLE);
        this.choiceButton3.setVisibility(View.VISIBLE);
        this.choiceButton4.setVisibility(View.VISIBLE);
        this.hintView.setVisibility(View.GONE);
        this.resultCard.setVisibility(View.GONE);
        this.gameOver = false;
        // With the timer setting off, the countdown bar is INVISIBLE and keeps its space, while
        // the score widgets are GONE and removed from layout.
        if(AppPreferences.getInstance().isTimerEnabled()) {
            this.timerBar.setVisibility(View.VISIBLE);
            this.scoreLabel.setVisibility(View.VISIBLE);
            this.scoreView.setVisibility(View.VISIBLE);
        } else {
            this.timerBar.setVisibility(View.INVISIBLE);
            this.scoreLabel.setVisibility(View.GONE);
            this.scoreView.setVisibility(View.GONE);
        }

        // The bar scale matches the 250 starting value that nextRound gives timeLeft each round.
        this.timerBar.setMax(250);
        this.timerBar.setProgress(250);
        // Copied so that removing asked entries never alters the caller's list held in words.
        this.remainingWords = new ArrayList(this.words);
        this.nextRound();
    }

    /**
     * Either finishes the game or builds one question. Building needs enough entries whose labels
     * differ from the answer, or the rejection loops never stop, and an empty pool makes nextInt
     * throw. Every round removes one entry, so ten rounds need at least 13 entries: round 10
     * starts with 13 - 9 = 4, one answer plus three wrong options.
     */
    private void nextRound() {
        // Checked before incrementing, so with totalRounds at 10 the call made after the tenth
        // answered round lands here.
        if(this.roundNumber == this.totalRounds) {
            this.gameOver = true;
            this.questionImage.setVisibility(View.GONE);
            this.nextButton.setVisibility(View.GONE);
            this.choiceButton1.setVisibility(View.GONE);
            this.choiceButton2.setVisibility(View.GONE);
            this.choiceButton3.setVisibility(View.GONE);
            this.choiceButton4.setVisibility(View.GONE);
            this.scoreLabel.setVisibility(View.GONE);
            this.scoreView.setVisibility(View.GONE);
            this.timerBar.setVisibility(View.GONE);
            if(AppPreferences.getInstance().isTimerEnabled()) {
                this.toolbar.setSubtitle(this.scoreView.getValue() + " " + this.resources.getText(R.string.dg_score_value));
            } else {
                this.toolbar.setSubtitle("");
            }

            long currentScore = this.scoreView.getValue();
            // bestScore only rises; for example, a best of 900 and a game of 600 leave 900, and
            // 900 is what the leaderboards below receive.
            if(this.bestScore < currentScore) {
                this.bestScore = currentScore;
            }

            this.resultCard.setVisibility(View.VISIBLE);
            this.answerLayout.setVisibility(View.GONE);
            if(this.achievementSink != null) {
                // Reporting differs by game id; any other id only shows the result card.
                switch(SettingsManager.getInstance().getGameId()) {
                    case 16:
                        // Under game id 16, the seed of the first entry picks one of five
                        // leaderboards; other seeds submit no score but still reach the
                        // achievements below.
                        switch(this.words.get(0).getSeed()) {
                            case 1:
                                Analytics.getInstance().trackScore("IQ_LEADERBOARD_1", 1L, this.bestScore);
                                this.achievementSink.submitScore(AchievementIdMapper.getAchievementId(1706), this.bestScore);
                                break;
                            case 2:
                                Analytics.getInstance().trackScore("IQ_LEADERBOARD_2", 2L, this.bestScore);
                                this.achievementSink.submitScore(AchievementIdMapper.getAchievementId(1707), this.bestScore);
                                break;
                            case 3:
                                Analytics.getInstance().trackScore("IQ_LEADERBOARD_3", 3L, this.bestScore);
                                this.achievementSink.submitScore(AchievementIdMapper.getAchievementId(1708), this.bestScore);
                                break;
                            case 4:
                                Analytics.getInstance().trackScore("IQ_LEADERBOARD_4", 4L, this.bestScore);
                                this.achievementSink.submitScore(AchievementIdMapper.getAchievementId(1709), this.bestScore);
                                break;
                            case 5:
                                Analytics.getInstance().trackScore("IQ_LEADERBOARD_5", 5L, this.bestScore);
                                this.achievementSink.submitScore(AchievementIdMapper.getAchievementId(1710), this.bestScore);
                        }

                        Analytics.getInstance().trackAchievement("IQ_ACHIEVEMENT_PLAY_GAME");
                        this.achievementSink.unlockAchievement(AchievementIdMapper.getAchievementId(1701));
                        // Ten first-try rounds, one for every round of a full game, unlock the
                        // perfect-game achievement.
                        if(this.perfectStreak == 10) {
                            Analytics.getInstance().trackAchievement("IQ_ACHIEVEMENT_PERFECT_GAME");
                            this.achievementSink.unlockAchievement(AchievementIdMapper.getAchievementId(1702));
                        }

                        // All three counting achievements advance by the number of first-try
                        // rounds; for example, by 7 when seven rounds had no wrong pick.
                        if(this.perfectStreak > 0) {
                            Analytics.getInstance().trackAchievement("IQ_ACHIEVEMENT_COUNT_50");
                            this.achievementSink.incrementAchievement(AchievementIdMapper.getAchievementId(1703), this.perfectStreak);
                            Analytics.getInstance().trackAchievement("IQ_ACHIEVEMENT_COUNT_100");
                            this.achievementSink.incrementAchievement(AchievementIdMapper.getAchievementId(1704), this.perfectStreak);
                            Analytics.getInstance().trackAchievement("IQ_ACHIEVEMENT_COUNT_200");
                            this.achievementSink.incrementAchievement(AchievementIdMapper.getAchievementId(1705), this.perfectStreak);
                        }
                        break;
                    case 26:
                        Analytics.getInstance().trackAchievement("FQ_ACHIEVEMENT_PLAY");
                        this.achievementSink.unlockAchievement(AchievementIdMapper.getAchievementId(2101));
                        if(this.perfectStreak > 0) {
                            Analytics.getInstance().trackAchievement("FQ_ACHIEVEMENT_COUNT_100");
                            this.achievementSink.incrementAchievement(AchievementIdMapper.getAchievementId(2114), this.perfectStreak);
                            Analytics.getInstance().trackAchievement("FQ_ACHIEVEMENT_COUNT_500");
                            this.achievementSink.incrementAchievement(AchievementIdMapper.getAchievementId(2115), this.perfectStreak);
                            Analytics.getInstance().trackAchievement("FQ_ACHIEVEMENT_COUNT_1000");
                            this.achievementSink.incrementAchievement(AchievementIdMapper.getAchievementId(2116), this.perfectStreak);
                        }

                        // Difficulty is tested on field modeType and the region on field
                        // modeIndex; other values skip both the leaderboard and the perfect-game
                        // unlock.
                        if(Difficulty.isEasy(this.modeType)) {
                            switch(this.modeIndex) {
                                case 0:
                                    Analytics.getInstance().trackScore("FQ_LEADERBOARD_FLAGS_WORLD", 0L, this.bestScore);
                                    this.achievementSink.submitScore(AchievementIdMapper.getAchievementId(2117), this.bestScore);
                                    if(this.perfectStreak == 10) {
                                        Analytics.getInstance().trackAchievement("FQ_ACHIEVEMENT_PERFECT_FLAGS_WORLD");
                                        this.achievementSink.unlockAchievement(AchievementIdMapper.getAchievementId(2102));
                                    }
                                    break;
                                case 1:
                                    Analytics.getInstance().trackScore("FQ_LEADERBOARD_FLAGS_AFRICA", 1L, this.bestScore);
                                    this.achievementSink.submitScore(AchievementIdMapper.getAchievementId(2118), this.bestScore);
                                    if(this.perfectStreak == 10) {
                                        Analytics.getInstance().trackAchievement("FQ_ACHIEVEMENT_PERFECT_FLAGS_AFRICA");
                                        this.achievementSink.unlockAchievement(AchievementIdMapper.getAchievementId(2103));
                                    }
                                    break;
                                case 2:
                                    Analytics.getInstance().trackScore("FQ_LEADERBOARD_FLAGS_AMERICA", 2L, this.bestScore);
                                    this.achievementSink.submitScore(AchievementIdMapper.getAchievementId(2119), this.bestScore);
                                    if(this.perfectStreak == 10) {
                                        Analytics.getInstance().trackAchievement("FQ_ACHIEVEMENT_PERFECT_FLAGS_AMERICA");
                                        this.achievementSink.unlockAchievement(AchievementIdMapper.getAchievementId(2104));
                                    }
                                    break;
                                case 3:
                                    Analytics.getInstance().trackScore("FQ_LEADERBOARD_FLAGS_ASIA", 3L, this.bestScore);
                                    this.achievementSink.submitScore(AchievementIdMapper.getAchievementId(2120), this.bestScore);
                                    if(this.perfectStreak == 10) {
                                        Analytics.getInstance().trackAchievement("FQ_ACHIEVEMENT_PERFECT_FLAGS_ASIA");
                                        this.achievementSink.unlockAchievement(AchievementIdMapper.getAchievementId(2105));
                                    }
                                    break;
                                case 4:
                                    Analytics.getInstance().trackScore("FQ_LEADERBOARD_FLAGS_EUROPE", 4L, this.bestScore);
                                    this.achievementSink.submitScore(AchievementIdMapper.getAchievementId(2121), this.bestScore);
                                    if(this.perfectStreak == 10) {
                                        Analytics.getInstance().trackAchievement("FQ_ACHIEVEMENT_PERFECT_FLAGS_EUROPE");
                                        this.achievementSink.unlockAchievement(AchievementIdMapper.getAchievementId(2106));
                                    }
                                    break;
                                case 5:
                                    Analytics.getInstance().trackScore("FQ_LEADERBOARD_FLAGS_OCEANIA", 5L, this.bestScore);
                                    this.achievementSink.submitScore(AchievementIdMapper.getAchievementId(2122), this.bestScore);
                                    if(this.perfectStreak == 10) {
                                        Analytics.getInstance().trackAchievement("FQ_ACHIEVEMENT_PERFECT_FLAGS_OCEANIA");
                                        this.achievementSink.unlockAchievement(AchievementIdMapper.getAchievementId(2107));
                                    }
                            }
                        } else if(Difficulty.isMedium(this.modeType)) {
                            switch(this.modeIndex) {
                                case 0:
                                    Analytics.getInstance().trackScore("FQ_LEADERBOARD_MAPS_WORLD", 0L, this.bestScore);
                                    this.achievementSink.submitScore(AchievementIdMapper.getAchievementId(2123), this.bestScore);
                                    if(this.perfectStreak == 10) {
                                        Analytics.getInstance().trackAchievement("FQ_ACHIEVEMENT_PERFECT_MAPS_WORLD");
                                        this.achievementSink.unlockAchievement(AchievementIdMapper.getAchievementId(2108));
                                    }
                                    break;
                                case 1:
                                    Analytics.getInstance().trackScore("FQ_LEADERBOARD_MAPS_AFRICA", 1L, this.bestScore);
                                    this.achievementSink.submitScore(AchievementIdMapper.getAchievementId(2124), this.bestScore);
                                    if(this.perfectStreak == 10) {
                                        Analytics.getInstance().trackAchievement("FQ_ACHIEVEMENT_PERFECT_MAPS_AFRICA");
                                        this.achievementSink.unlockAchievement(AchievementIdMapper.getAchievementId(2109));
                                    }
                                    break;
                                case 2:
                                    Analytics.getInstance().trackScore("FQ_LEADERBOARD_MAPS_AMERICA", 2L, this.bestScore);
                                    this.achievementSink.submitScore(AchievementIdMapper.getAchievementId(2125), this.bestScore);
                                    if(this.perfectStreak == 10) {
                                        Analytics.getInstance().trackAchievement("FQ_ACHIEVEMENT_PERFECT_MAPS_AMERICA");
                                        this.achievementSink.unlockAchievement(AchievementIdMapper.getAchievementId(2110));
                                    }
                                    break;
                                case 3:
                                    Analytics.getInstance().trackScore("FQ_LEADERBOARD_MAPS_ASIA", 3L, this.bestScore);
                                    this.achievementSink.submitScore(AchievementIdMapper.getAchievementId(2126), this.bestScore);
                                    if(this.perfectStreak == 10) {
                                        Analytics.getInstance().trackAchievement("FQ_ACHIEVEMENT_PERFECT_MAPS_ASIA");
                                        this.achievementSink.unlockAchievement(AchievementIdMapper.getAchievementId(2111));
                                    }
                                    break;
                                case 4:
                                    Analytics.getInstance().trackScore("FQ_LEADERBOARD_MAPS_EUROPE", 4L, this.bestScore);
                                    this.achievementSink.submitScore(AchievementIdMapper.getAchievementId(2127), this.bestScore);
                                    if(this.perfectStreak == 10) {
                                        Analytics.getInstance().trackAchievement("FQ_ACHIEVEMENT_PERFECT_MAPS_EUROPE");
                                        this.achievementSink.unlockAchievement(AchievementIdMapper.getAchievementId(2112));
                                    }
                                    break;
                                case 5:
                                    Analytics.getInstance().trackScore("FQ_LEADERBOARD_MAPS_OCEANIA", 5L, this.bestScore);
                                    this.achievementSink.submitScore(AchievementIdMapper.getAchievementId(2128), this.bestScore);
                                    if(this.perfectStreak == 10) {
                                        Analytics.getInstance().trackAchievement("FQ_ACHIEVEMENT_PERFECT_MAPS_OCEANIA");
                                        this.achievementSink.unlockAchievement(AchievementIdMapper.getAchievementId(2113));
                                    }
                            }
                        }
                }
            }

            // Refills the pool of unasked entries from the full list.
            this.remainingWords = new ArrayList(this.words);
            // Raises the flag on the SetupState singleton once per finished game.
            SetupState.getInstance().setFlag();
        } else {
            // the correct answer is placed on a random button, 1..4
            this.correctChoice = this.random.nextInt(4) + 1;
            this.roundTimer = 1000;
            this.wrongCount = 0;
            // Restarts the countdown at the bar maximum set in startGame.
            this.timeLeft = 250;
            this.hintUsed = false;
            this.timeWarned = false;
            // Incremented before the question is built, so the first round shows 1.
            ++this.roundNumber;
            this.nextButton.setVisibility(View.GONE);
            // Works on a copy, so wrong options can be removed from it while only the question
            // itself leaves remainingWords.
            ArrayList grid = new ArrayList(this.remainingWords);
            Collections.shuffle(grid);
            // Picking at random after the shuffle still gives each entry the same chance.
            CrosswordGrid question = (CrosswordGrid)grid.get(this.random.nextInt(grid.size()));
            boolean usePrimaryLabel;
            // Game id 16 uses the label variant that getLabel selects with true; every other id
            // uses false.
            if(SettingsManager.getInstance().getGameId() == 16) {
                usePrimaryLabel = true;
            } else {
                usePrimaryLabel = false;
            }

            // The answer label goes into both key and text, and the entry's getPoints value
            // becomes the drawable id for the question image.
            this.correctPrompt = new QuizGame.Prompt(question.getLabel(this.mode, usePrimaryLabel), question.getLabel(this.mode, usePrimaryLabel), question.getPoints(), false);
            // Removed from grid so it cannot be drawn as a wrong option, and from remainingWords
            // so no later round asks it.
            grid.remove(question);
            this.remainingWords.remove(question);

            // draw wrong options until each label differs from the ones already chosen
            CrosswordGrid option;
            for(option = (CrosswordGrid)grid.get(this.random.nextInt(grid.size())); option.getLabel(this.mode, usePrimaryLabel).equals(this.correctPrompt.getKey()); option = (CrosswordGrid)grid.get(this.random.nextInt(grid.size()))) {
                ;
            }

            // Wrong prompts carry an empty key, a zero image and no star; only their text is
            // shown.
            this.wrongPromptA = new QuizGame.Prompt("", option.getLabel(this.mode, usePrimaryLabel), 0, false);
            // Removing the pick stops later draws from choosing the same entry; a different entry
            // with the same label is still rejected by the loop test.
            grid.remove(option);

            // Rejects both the answer label and the first wrong label, so all four button texts
            // differ.
            for(option = (CrosswordGrid)grid.get(this.random.nextInt(grid.size())); option.getLabel(this.mode, usePrimaryLabel).equals(this.correctPrompt.getKey()) || option.getLabel(this.mode, usePrimaryLabel).equals(this.wrongPromptA.getText()); option = (CrosswordGrid)grid.get(this.random.nextInt(grid.size()))) {
                ;
            }

            this.wrongPromptB = new QuizGame.Prompt("", option.getLabel(this.mode, usePrimaryLabel), 0, false);
            grid.remove(option);

            // The third pick is not removed afterwards because grid is dropped when the method
            // returns.
            for(option = (CrosswordGrid)grid.get(this.random.nextInt(grid.size())); option.getLabel(this.mode, usePrimaryLabel).equals(this.correctPrompt.getKey()) || option.getLabel(this.mode, usePrimaryLabel).equals(this.wrongPromptA.getText()) || option.getLabel(this.mode, usePrimaryLabel).equals(this.wrongPromptB.getText()); option = (CrosswordGrid)grid.get(this.random.nextInt(grid.size()))) {
                ;
            }

            this.wrongPromptC = new QuizGame.Prompt("", option.getLabel(this.mode, usePrimaryLabel), 0, false);
            // Paints the round from the three prompts and correctChoice.
            this.showRound();
        }
    }

    /**
     * Scores a correct pick in two parts: (4 - wrongCount) * 250, and timeLeft - 250, which is
     * zero or negative. For example, one miss with timeLeft at 200 adds 750 and -50, net 700; a
     * first-try pick with no time spent adds 1000 and 0. Each miss disables its button, so
     * wrongCount is at most 3 and the first part stays within 250..1000.
     */
    private void onChoiceSelected(int choiceIndex) {
        if(this.correctChoice == choiceIndex) {
            // Set before scoring so the score listener, once it fires, starts the next round.
            this.answerPending = true;
            this.addScore((4 - this.wrongCount) * 250);
            this.addScore(this.timeLeft - 250);
            this.highlightCorrect(choiceIndex);
            // Only rounds answered without a miss count toward perfectStreak.
            if(this.wrongCount == 0) {
                ++this.perfectStreak;
            }

            // All buttons stay disabled until showRound re-enables them for the next question, so
            // no second pick is taken in the meantime.
            this.nextButton.setEnabled(false);
            this.choiceButton1.setEnabled(false);
            this.choiceButton2.setEnabled(false);
            this.choiceButton3.setEnabled(false);
            this.choiceButton4.setEnabled(false);
        } else {
            // highlightWrong disables the wrong button, so it cannot be counted twice in the same
            // round.
            ++this.wrongCount;
            ++this.mistakeCount;
            this.highlightWrong(choiceIndex);
        }

    }

    /**
     * Adds one entry to the score view and redraws it. Positive values pass 1 as the last argument
     * and zero or negative ones pass 2, so a time penalty of 0 on an unspent clock counts as the
     * non-positive kind.
     */
    public void addScore(int value) {
        this.scoreView.addEntry(value, 1, 0, value > 0?1:2);
        this.scoreView.refresh(false);
    }

    /**
     * Marks the picked right button with the accent colour and disables it; an index outside 1..4
     * changes nothing.
     */
    private void highlightCorrect(int choiceIndex) {
        switch(choiceIndex) {
            case 1:
                this.choiceButton1.setEnabled(false);
                this.choiceButton1.setBackgroundColor(this.resources.getColor(R.color.theme_accent));
                this.choiceButton1.setTextColor(this.resources.getColor(R.color.white));
                break;
            case 2:
                this.choiceButton2.setEnabled(false);
                this.choiceButton2.setBackgroundColor(this.resources.getColor(R.color.theme_accent));
                this.choiceButton2.setTextColor(this.resources.getColor(R.color.white));
                break;
            case 3:
                this.choiceButton3.setEnabled(false);
                this.choiceButton3.setBackgroundColor(this.resources.getColor(R.color.theme_accent));
                this.choiceButton3.setTextColor(this.resources.getColor(R.color.white));
                break;
            case 4:
                this.choiceButton4.setEnabled(false);
                this.choiceButton4.setBackgroundColor(this.resources.getColor(R.color.theme_accent));
                this.choiceButton4.setTextColor(this.resources.getColor(R.color.white));
        }

    }

    /**
     * Works like highlightCorrect but uses the game-action colour; disabling the button here is
     * what caps wrongCount at 3.
     */
    private void highlightWrong(int choiceIndex) {
        switch(choiceIndex) {
            case 1:
                this.choiceButton1.setEnabled(false);
                this.choiceButton1.setBackgroundColor(this.resources.getColor(R.color.theme_game_action));
                this.choiceButton1.setTextColor(this.resources.getColor(R.color.white));
                break;
            case 2:
                this.choiceButton2.setEnabled(false);
                this.choiceButton2.setBackgroundColor(this.resources.getColor(R.color.theme_game_action));
                this.choiceButton2.setTextColor(this.resources.getColor(R.color.white));
                break;
            case 3:
                this.choiceButton3.setEnabled(false);
                this.choiceButton3.setBackgroundColor(this.resources.getColor(R.color.theme_game_action));
                this.choiceButton3.setTextColor(this.resources.getColor(R.color.white));
                break;
            case 4:
                this.choiceButton4.setEnabled(false);
                this.choiceButton4.setBackgroundColor(this.resources.getColor(R.color.theme_game_action));
                this.choiceButton4.setTextColor(this.resources.getColor(R.color.white));
        }

    }

    /**
     * Loads the question image and writes the four labels, with the answer on button
     * correctChoice. Every button is first re-enabled and reset to the primary colour, which
     * undoes the highlights from the previous round.
     */
    private void showRound() {
        this.questionImage.setImageResource(this.correctPrompt.getImageResource());
        // Case 16 has no break: it tints the image and then runs the default path as well.
        switch(SettingsManager.getInstance().getGameId()) {
            case 16:
                this.questionImage.setColorFilter(-1);
            default:
                String answer = "";
                String marker = "";
                // With AppConfig.showMarks on, the answer gets a trailing * and starred wrong
                // prompts a trailing #; with it off, both suffixes are empty.
                if(AppConfig.showMarks) {
                    answer = "*";
                    marker = "#";
                }

                this.nextButton.setEnabled(true);
                this.choiceButton1.setEnabled(true);
                this.choiceButton2.setEnabled(true);
                this.choiceButton3.setEnabled(true);
                this.choiceButton4.setEnabled(true);
                this.choiceButton1.setBackgroundColor(this.resources.getColor(R.color.theme_primary));
                this.choiceButton2.setBackgroundColor(this.resources.getColor(R.color.theme_primary));
                this.choiceButton3.setBackgroundColor(this.resources.getColor(R.color.theme_primary));
                this.choiceButton4.setBackgroundColor(this.resources.getColor(R.color.theme_primary));
                this.choiceButton1.setTextColor(this.resources.getColor(R.color.white));
                this.choiceButton2.setTextColor(this.resources.getColor(R.color.white));
                this.choiceButton3.setTextColor(this.resources.getColor(R.color.white));
                this.choiceButton4.setTextColor(this.resources.getColor(R.color.white));
                // Wrong prompts fill the three other buttons; for example, with the answer on 3, A
                // goes to 2, B to 1 and C to 4.
                switch(this.correctChoice) {
                    case 1:
                        this.choiceButton1.setText(this.correctPrompt.getKey() + answer);
                        this.choiceButton2.setText(this.wrongPromptA.getText() + (this.wrongPromptA.isStarred()?marker:""));
                        this.choiceButton3.setText(this.wrongPromptB.getText() + (this.wrongPromptB.isStarred()?marker:""));
                        this.choiceButton4.setText(this.wrongPromptC.getText() + (this.wrongPromptC.isStarred()?marker:""));
                        break;
                    case 2:
                        this.choiceButton2.setText(this.correctPrompt.getKey() + answer);
                        this.choiceButton1.setText(this.wrongPromptA.getText() + (this.wrongPromptA.isStarred()?marker:""));
                        this.choiceButton3.setText(this.wrongPromptB.getText() + (this.wrongPromptB.isStarred()?marker:""));
                        this.choiceButton4.setText(this.wrongPromptC.getText() + (this.wrongPromptC.isStarred()?marker:""));
                        break;
                    case 3:
                        this.choiceButton3.setText(this.correctPrompt.getKey() + answer);
                        this.choiceButton2.setText(this.wrongPromptA.getText() + (this.wrongPromptA.isStarred()?marker:""));
                        this.choiceButton1.setText(this.wrongPromptB.getText() + (this.wrongPromptB.isStarred()?marker:""));
                        this.choiceButton4.setText(this.wrongPromptC.getText() + (this.wrongPromptC.isStarred()?marker:""));
                        break;
                    case 4:
                        this.choiceButton4.setText(this.correctPrompt.getKey() + answer);
                        this.choiceButton2.setText(this.wrongPromptA.getText() + (this.wrongPromptA.isStarred()?marker:""));
                        this.choiceButton3.setText(this.wrongPromptB.getText() + (this.wrongPromptB.isStarred()?marker:""));
                        this.choiceButton1.setText(this.wrongPromptC.getText() + (this.wrongPromptC.isStarred()?marker:""));
                }

        }
    }

    /**
     * While true, the countdown in tick is paused; nextRound clears it for each new round.
     */
    public void setHintUsed(boolean used) {
        this.hintUsed = used;
    }

    /**
     * Advances the per-round clock by one step and refreshes the toolbar. The clock only runs
     * while no correct answer is waiting, the score view is not enabled, the hint view is hidden
     * and no hint is in use. Starting from 250, it takes 250 such ticks to reach 0, where it then
     * stays.
     */
    public void tick() {
        if(!this.answerPending && !this.scoreView.isEnabled() && this.hintView.getVisibility() != View.VISIBLE && !this.hintUsed) {
            --this.timeLeft;
        }

        // A step from 0 yields -1, which this resets, so timeLeft never leaves 0..250 and the time
        // penalty never drops below -250.
        if(this.timeLeft < 0) {
            this.timeLeft = 0;
        }

        // After the game ends, the toolbar keeps the final subtitle written by nextRound instead
        // of the round counter.
        if(!this.gameOver) {
            this.toolbar.setTitle(this.roundTitle);
            // The dg_round_of string serves as a format pattern filled with the round number and
            // the total, for example 3 and 10.
            this.toolbar.setSubtitle(String.format(this.resources.getText(R.string.dg_round_of) + "", new Object[]{Integer.valueOf(this.roundNumber), Integer.valueOf(this.totalRounds)}));
        }

    }

    /**
     * Returns the countdown, which stays within 0..250.
     */
    public int getTimeLeft() {
        return this.timeLeft;
    }

    /**
     * One button label of a round. It is a non-static inner class, so each instance holds a
     * reference to its QuizGame.
     */
    public class Prompt {
        private String text;
        private String key;
        private int imageResource;
        private boolean starred;

        /**
         * The field defaults are overwritten right away by the arguments.
         */
        public Prompt(String key, String text, int imageResource, boolean starred) {
            this.key = "";
            this.text = "";
            this.imageResource = 0;
            this.starred = false;
            this.key = key;
            this.text = text;
            this.starred = starred;
            this.imageResource = imageResource;
        }

        /**
         * Holds the answer label; wrong prompts have an empty key.
         */
        public String getKey() {
            return this.key;
        }

        public String getText() {
            return this.text;
        }

        public int getImageResource() {
            return this.imageResource;
        }

        /**
         * In showRound, selects the # suffix when marks are shown.
         */
        public boolean isStarred() {
            return this.starred;
        }
    }
}
