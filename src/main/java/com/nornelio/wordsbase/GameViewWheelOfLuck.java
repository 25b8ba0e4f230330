/*
 * Runs a wheel-of-fortune word game inside a custom View. A fling spins a drawn wheel, onDraw
 * slows it frame by frame, and when it stops the segment under the pin either applies a special
 * effect or unlocks letter guessing for money. guessLetter checks a typed key against the hidden
 * word, folding accented letters to plain ones, then scores or costs a heart. onDraw rebuilds the
 * masked word on every frame and detects a solved or lost round there. Callers run preloadBitmaps
 * before the view draws and setup before startGame, and nextWord moves on to a fresh word.
 * Bitmaps, heart capacity and level id are static and shared by every instance, while canSpin,
 * spinPending, roundWon and roundLost carry the turn state between the fling listener, onDraw and
 * guessLetter.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nornelio.wordsbase.ads.ToolbarLayout;
import com.nornelio.wordsbase.ads.Analytics;
import com.nornelio.wordsbase.ads.SetupState;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.keys.SettingsManager;
import com.nornelio.wordsbase.levels.ItemLists;
import com.nornelio.wordsbase.model.AchievementIdMapper;
import com.nornelio.wordsbase.model.Clue;
import com.nornelio.wordsbase.model.CrosswordGrid;
import com.nornelio.wordsbase.model.Difficulty;
import com.nornelio.wordsbase.view.ScoreView;
import com.nornelio.wordsbase.view.ToastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

/**
 * Hearts, wheel, pin and bottom text are drawn straight onto the canvas, while the word, spin
 * hint, keyboard, controls card and score live in views passed to setup; touches go to a
 * GestureDetector that only reacts to flings.
 */
@SuppressLint("ClickableViewAccessibility")
public class GameViewWheelOfLuck extends View implements View.OnTouchListener {

    public static int instanceCount = 0;
    /**
     * Shared by every instance; isSpecialWheel and WheelSegments read it statically, so setup on
     * one view changes the wheel layout for all of them.
     */
    private static int sLevelId = 0;
    /**
     * Ratio applied to all bitmaps in scaleBitmaps; the pin position in onDraw also scales its
     * 50-pixel offset by it.
     */
    private static float sBitmapScale = 1;
    /**
     * Heart capacity drawn in onDraw; startGame sets 8 on phones and 10 on tablets, and it grows
     * whenever livesLeft passes it, so extra hearts get extra slots.
     */
    private static int slotCount = 8;
    private static int slotsPerRow = 4;
    /**
     * The wheel drawn this frame, chosen in onDraw between the normal and the special bitmap.
     */
    private static Bitmap sCurrentWheel = null;
    private static Bitmap sWheelBitmap = null;
    private static Bitmap sWheelBitmapSpecial = null;
    private static Bitmap sWheelPinBitmap = null;
    private static Bitmap sHeartOnBitmap = null;
    private static Bitmap sHeartOffBitmap = null;
    /**
     * sResourcesLoaded guards preloadBitmaps and sBitmapsScaled guards scaleBitmaps; once set,
     * both stay true for the life of the process.
     */
    private static boolean sResourcesLoaded = false, sBitmapsScaled = false;
    private float textSize = 16;
    private CrosswordGrid currentWord = null;
    /**
     * targetWord is the upper-cased answer; displayWord is its masked form, rebuilt on every
     * frame.
     */
    private String targetWord = "", displayWord = "";
    /**
     * guessedLetters holds every character to be shown, including preset punctuation and accented
     * variants; wrongLetters holds only the typed letters that cost a heart.
     */
    private ArrayList<String> guessedLetters = new ArrayList<>(), wrongLetters = new ArrayList<>();
    private String wrongLettersText = "";
    private String hintText = "";
    private boolean sfxEnabled = false;
    /**
     * Passed to the clue's labelFor to pick the bottom label text.
     */
    private int displayMode = 0;
    private Paint letterPaint = null, leftPaint = null, rightPaint = null, titlePaint = null, bitmapPaint = null, shadowPaint = null;
    // flags
    private int guessedCount = 0;
    private boolean firstGuess = false;
    private boolean roundActive = false;
    private boolean reset = false;
    /**
     * roundLost ends the whole game once livesLeft reaches 0; roundWon is set once per word when
     * no letter stays masked.
     */
    private boolean roundLost = false;
    private boolean roundWon = false;
    private boolean letterMissing = false;
    private boolean scoreRecorded = false;

    private Resources resources = null;
    private BaseFragment.AchievementListener achievementListener = null;

    // UI
    private TextView wordView = null;
    private TextView spinHintView = null;
    private CardView controlsCard = null;
    private TextView actionButton = null;
    private KeyboardView keyboardView = null;
    private TextView roundInfoView = null;
    private ScoreView scoreView = null;
    private Typeface typeface = null;

    private float wheelPadding = 6;
    private Random random = new Random();
    private GestureDetector gestureDetector = null;

    private ArrayList<Clue> wordsList = null;
    private ArrayList<CrosswordGrid> wordLetters = null;
    private Locale locale = null;
    /**
     * wordIndex picks the clue; letterIndex picks the grid from that clue's shuffled grid list.
     */
    private int wordIndex = 0, letterIndex = 0;
    /**
     * canSpin gates flings; spinPending is true while the wheel still turns in its spin direction
     * and tells onDraw to settle a segment when it stops; hintShown mirrors whether updateControls
     * last enabled the keyboard; segmentChanged marks frames where the pin crosses into a new
     * 15-degree segment.
     */
    private boolean spinPending = false, canSpin = false, hintShown = false, segmentChanged = false;
    /**
     * Spins made for the current word; the side label and the settle step only run once it is
     * above 0.
     */
    private int spinCount = 0;
    private int roundsPlayed = 0, wordsPlayed = 0, livesLeft = 0;

    private int currentSegment = 0, lastSegment = 0;
    /**
     * wheelAngle is in degrees and is never wrapped, so it can grow past 360 or go negative;
     * wheelVelocity is the degrees added per frame, signed like spinDirection.
     */
    private float wheelAngle = 0, wheelVelocity = 0;
    /**
     * 1 or -1 after the first fling, 0 before it.
     */
    private int spinDirection = 0;

    /**
     * True only for an open hardware QWERTY keyboard; it decides whether the wrong-letter list is
     * drawn.
     */
    private boolean hardKeyboard = false;

    public GameViewWheelOfLuck(Context context) {

        super(context);
        init(context);
    }

    public GameViewWheelOfLuck(Context context, AttributeSet attrs) {

        super(context, attrs);
        init(context);
    }

    /**
     * Loads the seven sound ids and decodes the five bitmaps once per process, taking the context
     * from SettingsManager. onDraw draws nothing until every bitmap is non-null, so this must run
     * before the view is shown. Ids 1 to 7 are the ones SoundManager.play uses elsewhere in this
     * class.
     */
    public static void preloadBitmaps() {

        if (!sResourcesLoaded) {
            Context context = SettingsManager.getInstance().getContext();
            Resources resources = SettingsManager.getInstance().getContext().getResources();

            SoundManager.load(context, 1, R.raw.wheel);
            SoundManager.load(context, 2, R.raw.wheel_item_bad);
            SoundManager.load(context, 3, R.raw.wheel_item_good);
            SoundManager.load(context, 4, R.raw.wheel_finish_game);
            SoundManager.load(context, 5, R.raw.wheel_finish_round);
            SoundManager.load(context, 6, R.raw.wheel_letter_wrong);
            SoundManager.load(context, 7, R.raw.wheel_letter_correct);

            // Each bitmap is decoded only if still null, so one loaded earlier is kept.
            if (sWheelBitmap == null) {
                sWheelBitmap = BitmapFactory.decodeResource(resources, R.drawable.wheel);
            }
            if (sWheelBitmapSpecial == null) {
                sWheelBitmapSpecial = BitmapFactory.decodeResource(resources, R.drawable.wheel2);
            }
            if (sWheelPinBitmap == null) {
                sWheelPinBitmap = BitmapFactory.decodeResource(resources, R.drawable.wheel_pin);
            }
            if (sHeartOnBitmap == null)
                sHeartOnBitmap = BitmapFactory.decodeResource(resources, R.drawable.wheel_heart_on);
            if (sHeartOffBitmap == null)
                sHeartOffBitmap = BitmapFactory.decodeResource(resources, R.drawable.wheel_heart_off);

            sResourcesLoaded = true;
        }
    }

    // scale bitmaps only once, since they're static
    public void scaleBitmaps() {

        // Needs a laid-out view because it uses getHeight, which is why onDraw calls it. The wheel
        // is fitted to 85% of the view height and the other bitmaps get the same ratio: for a
        // 1000-pixel view and an 800-pixel wheel, 1000 / 800 * 0.85 = 1.0625, and hearts get 0.75
        // of that, about 0.797.
        if (sResourcesLoaded && !sBitmapsScaled) {
            sBitmapScale = getHeight() * 1.0f / (sWheelBitmap.getHeight() * 1.0f);
            sBitmapScale *= 0.85f;

            // Each scaled copy replaces the static field, so the first view to draw fixes the size
            // for every later instance.
            sWheelBitmap = Bitmap.createScaledBitmap(sWheelBitmap, (int) (sWheelBitmap.getWidth() * sBitmapScale), (int) (sWheelBitmap.getHeight() * sBitmapScale), true);
            sWheelBitmapSpecial = Bitmap.createScaledBitmap(sWheelBitmapSpecial, (int) (sWheelBitmapSpecial.getWidth() * sBitmapScale), (int) (sWheelBitmapSpecial.getHeight() * sBitmapScale), true);
            sWheelPinBitmap = Bitmap.createScaledBitmap(sWheelPinBitmap, (int) (sWheelPinBitmap.getWidth() * sBitmapScale), (int) (sWheelPinBitmap.getHeight() * sBitmapScale), true);
            sHeartOnBitmap = Bitmap.createScaledBitmap(sHeartOnBitmap, (int) (sHeartOnBitmap.getWidth() * sBitmapScale * 0.75f), (int) (sHeartOnBitmap.getHeight() * sBitmapScale * 0.75f), true);
            sHeartOffBitmap = Bitmap.createScaledBitmap(sHeartOffBitmap, (int) (sHeartOffBitmap.getWidth() * sBitmapScale * 0.75f), (int) (sHeartOffBitmap.getHeight() * sBitmapScale * 0.75f), true);

            sBitmapsScaled = true;
        }
    }

    private void init(Context context) {

        if (Build.VERSION.SDK_INT >= 11) {
        }

        // The view listens to its own touches and hands them to the fling listener.
        this.setOnTouchListener(this);
        this.gestureDetector = new GestureDetector(context, new WheelFlingListener());

        // Text size and padding are given in dp and converted to pixels with the display density;
        // at density 2, a text size of 16 becomes 32 pixels.
        this.textSize = 16 * getResources().getDisplayMetrics().density;
        this.wheelPadding = 6 * getResources().getDisplayMetrics().density;

        letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        letterPaint.setColor(context.getResources().getColor(R.color.theme_accent));
        letterPaint.setTextAlign(Paint.Align.CENTER);
        letterPaint.setTextSize(this.textSize);
        leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        leftPaint.setColor(context.getResources().getColor(R.color.theme_accent));
        leftPaint.setTextAlign(Paint.Align.LEFT);
        leftPaint.setTextSize(this.textSize);
        rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rightPaint.setColor(context.getResources().getColor(R.color.theme_accent));
        rightPaint.setTextAlign(Paint.Align.RIGHT);
        rightPaint.setTextSize(this.textSize);
        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(context.getResources().getColor(R.color.theme_accent));
        titlePaint.setStrokeWidth(5);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(this.textSize * 2);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(0x55ff0000);

        roundLost = false;
        roundWon = false;
        reset = false;
    }

    /**
     * Stores the views and options the game draws into. It must run before startGame, which uses
     * scoreView, roundInfoView and wordView at once. The level id goes into the static field, so
     * it changes the wheel layout for every instance.
     */
    public void setup(TextView tvGamePuzzle, TextView tvSpin, CardView controlsCard, TextView actionButton, KeyboardView kv,
                      int displayMode, boolean sfxEnabled, BaseFragment.AchievementListener achievementListener, Resources resources, int levelId, Locale locale,
                      TextView tvRoundInfo, ScoreView tvScoreTotal, Typeface typeface)

    {
        this.wordView = tvGamePuzzle;
        this.spinHintView = tvSpin;
        this.controlsCard = controlsCard;
        this.actionButton = actionButton;
        this.keyboardView = kv;
        this.displayMode = displayMode;
        this.sfxEnabled = sfxEnabled;
        this.achievementListener = achievementListener;
        this.resources = resources;
        GameViewWheelOfLuck.sLevelId = levelId;
        this.locale = locale;
        this.roundInfoView = tvRoundInfo;
        this.scoreView = tvScoreTotal;
        this.typeface = typeface;

        // A hardKeyboardHidden value of 1 is Configuration.HARDKEYBOARDHIDDEN_NO, so this is true
        // only when a QWERTY hardware keyboard is present and exposed; it is read once here.
        this.hardKeyboard = getResources().getConfiguration().keyboard == Configuration.KEYBOARD_QWERTY && getResources().getConfiguration().hardKeyboardHidden == 1;
    }

    /**
     * Resets score, hearts and counters for a whole new game, reloads the clue list for the
     * current game id and level, and starts the first word through nextWord.
     */
    public void startGame() {

        this.roundActive = false;
        try {
            // Toolbar access is wrapped so a missing toolbar does not stop the game from starting.
            ToolbarLayout.getInstance().getToolbar().setTitle(null);
            ToolbarLayout.getInstance().getToolbar().setSubtitle(null);
        } catch (Exception e) {

        }
        // If this list comes back null or empty, nextWord does nothing and roundActive stays
        // false, so onDraw keeps returning early.
        wordsList = ItemLists.getItems(getContext(), SettingsManager.getInstance().getGameId(), sLevelId);
        scoreView.setTotal(0);

        scoreView.setOnScoreUpdatedListener(new ScoreView.OnScoreUpdatedListener() {
            @Override
            public void onScoreUpdated(long value) {
            }
        });

        // The heart grid has 2 rows either way: 8 slots as 4 per row on phones, 10 as 5 per row on
        // tablets.
        if (AppConfig.isTablet()) {
            slotCount = 10;
            slotsPerRow = 5;
        } else {
            slotCount = 8;
            slotsPerRow = 4;
        }

        // A game starts with every slot filled.
        this.livesLeft = slotCount;
        this.reset = false;
        this.roundWon = false;
        this.roundLost = false;
        this.scoreRecorded = false;
        this.roundsPlayed = 0;
        this.wordsPlayed = 0;

        this.roundInfoView.setVisibility(View.VISIBLE);
        this.scoreView.setVisibility(View.VISIBLE);
        this.wordView.setVisibility(View.VISIBLE);

        // Debug mode hides the controls and starts with random state: 1 to slotCount - 2 hearts (1
        // to 6 on a phone) and a score that is a multiple of 50 from 0 to 9950.
        if (AppConfig.debugMode) {
            Random random = new Random();
            controlsCard.setVisibility(View.GONE);
            livesLeft = random.nextInt(slotCount - 2) + 1;
            scoreView.setTotal(random.nextInt(200) * 50);
        }

        nextWord();
    }

    /**
     * Picks a random clue and a grid from it, makes the grid's source text the answer, then resets
     * the per-word state and enables spinning. After a lost game it runs startGame first, which
     * resets the whole game.
     */
    public void nextWord() {

        if (roundLost)
            startGame();

        if (this.wordsList != null && wordsList.size() != 0) {
            // randomize
            wordIndex = random.nextInt(wordsList.size());

            // The grid list is shuffled in place and read at letterIndex, so the chosen grid
            // varies from call to call.
            wordLetters = wordsList.get(wordIndex).getGrids();
            Collections.shuffle(wordLetters);
            currentWord = wordLetters.get(letterIndex);
            currentWord.loadPuzzle(this.locale);
            // Upper-casing with the English locale keeps the case mapping independent of the
            // device locale, matching the upper-case letters compared in guessLetter.
            this.targetWord = currentWord.getSource().toUpperCase(Locale.ENGLISH).trim();

            if (AppConfig.showWordHint)
                this.hintText = " - " + this.targetWord;

            guessedLetters.clear();
            wrongLetters.clear();
            roundWon = false;

            // add spaces, punctuation and digits
            guessedLetters.add(" ");
            guessedLetters.add("-");
            guessedLetters.add("_");
            guessedLetters.add("(");
            guessedLetters.add(")");
            guessedLetters.add("'");
            guessedLetters.add("\"");
            guessedLetters.add("0");
            guessedLetters.add("1");
            guessedLetters.add("2");
            guessedLetters.add("3");
            guessedLetters.add("4");
            guessedLetters.add("5");
            guessedLetters.add("6");
            guessedLetters.add("7");
            guessedLetters.add("8");
            guessedLetters.add("9");
            // Records the count of preset entries (17) so onDraw can tell whether any letter has
            // been added since.
            guessedCount = guessedLetters.size();
            firstGuess = true;

            // roundActive lets onDraw draw; canSpin lets the next fling start the wheel.
            roundActive = true;
            canSpin = true;
            spinPending = false;
            spinCount = 0;

            wordsPlayed++;

            updateControls(false);
            invalidate();
        }
    }

    public boolean isHintShown() {
        // True while the keyboard is enabled for a guess, as last set by updateControls.
        return hintShown;
    }

    /**
     * Stops a running spin where it is, so no segment is settled for it.
     */
    public void stop() {
        wheelVelocity = 0;
        spinPending = false;
        invalidate();
    }

    /**
     * The on-screen keyboard is needed unless a hardware QWERTY keyboard is open.
     */
    public boolean needsKeyboard() {
        return !hardKeyboard;
    }

    /**
     * Reports the final total to analytics. When an achievement listener is set, it also unlocks
     * every score achievement whose threshold the total exceeds and submits the total to a
     * leaderboard. Wheel amounts are all multiples of 50. A total that is not a multiple of 10 is
     * logged under a separate label with the round and word counts instead, and no achievement or
     * leaderboard call follows for it.
     */
    public void reportScore() {

        final long value = scoreView.getValue();
        if (value % 10 != 0) {
            Analytics.getInstance().trackViewWithValue("game", "cheat", "R=" + roundsPlayed + " W=" + wordsPlayed + " T=" + value, value);
        } else {
            Analytics.getInstance().trackViewWithValue("game", "results", "rounds", roundsPlayed);
            Analytics.getInstance().trackViewWithValue("game", "results", "words", wordsPlayed);

            if (achievementListener != null) {
                // Thresholds are strict and checked independently, so one call unlocks all that
                // apply: a total of 30000 unlocks the 5000, 10000 and 25000 achievements.
                if (value > 5000) {
                    Analytics.getInstance().trackAchievement("WL_ACHIEVEMENT_SCORE_5000");
                    achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(610));
                }
                if (value > 10000) {
                    Analytics.getInstance().trackAchievement("WL_ACHIEVEMENT_SCORE_10000");
                    achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(611));
                }
                if (value > 25000) {
                    Analytics.getInstance().trackAchievement("WL_ACHIEVEMENT_SCORE_25000");
                    achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(612));
                }
                if (value > 50000) {
                    Analytics.getInstance().trackAchievement("WL_ACHIEVEMENT_SCORE_50000");
                    achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(613));
                }
                if (value > 100000) {
                    Analytics.getInstance().trackAchievement("WL_ACHIEVEMENT_SCORE_100000");
                    achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(614));
                }
                if (value > 250000) {
                    Analytics.getInstance().trackAchievement("WL_ACHIEVEMENT_SCORE_250000");
                    achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(616));
                }
                if (value > 500000) {
                    Analytics.getInstance().trackAchievement("WL_ACHIEVEMENT_SCORE_500000");
                    achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(617));
                }
                if (value > 1000000) {
                    Analytics.getInstance().trackAchievement("WL_ACHIEVEMENT_SCORE_1000000");
                    achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(618));
                }
                if (value > 10000000) {
                    Analytics.getInstance().trackAchievement("WL_ACHIEVEMENT_SCORE_10000000");
                    achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(620));
                }

                // The special wheel feeds its own leaderboard. The normal one caps submissions at
                // 9999999, so a total of 10000000 or more is sent as that cap.
                if (isSpecialWheel()) {
                    Analytics.getInstance().trackScore("WL_LEADERBOARD2_TOTAL", 2L, value);
                    achievementListener.submitScore(AchievementIdMapper.getAchievementId(619), value);
                } else {
                    Analytics.getInstance().trackScore("WL_LEADERBOARD_TOTAL", 1L, value);
                    if (value < 10000000) {
                        achievementListener.submitScore(AchievementIdMapper.getAchievementId(615), value);
                    } else {
                        achievementListener.submitScore(AchievementIdMapper.getAchievementId(615), 9999999L);
                        // scoreRecorded limits the congratulation toast to the first report in
                        // which it applies.
                        if (!scoreRecorded) {
                            ToastHelper.show(getContext(), resources.getText(R.string.wl_congratulations) + "", Toast.LENGTH_LONG, typeface);
                        }
                    }
                }

                scoreRecorded = true;
            }
        }
    }

    /**
     * Each frame advances the spin physics, rebuilds the masked word and detects a won or lost
     * word. It then draws either the result screen or the hearts, wheel and pin, and when the
     * wheel comes to rest after a spin it applies the segment under the pin. The animation runs by
     * calling invalidate while the wheel turns or while content is not ready.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Until a word is active and every bitmap is decoded, nothing is drawn and another frame
        // is requested, so the view keeps polling.
        if (!roundActive || sWheelBitmap == null || sWheelBitmapSpecial == null || sWheelPinBitmap == null || sHeartOnBitmap == null || sHeartOffBitmap == null) {
            invalidate();
            return;
        }

        if (!sBitmapsScaled) {
            scaleBitmaps();
        }

        // The special wheel bitmap is drawn only on tablets; isSpecialWheel also checks the tablet
        // flag, so the drawn wheel and the segment table match.
        if (AppConfig.isTablet()) {
            if (this.isSpecialWheel())
                sCurrentWheel = sWheelBitmapSpecial;
            else
                sCurrentWheel = sWheelBitmap;
        } else {
            sCurrentWheel = sWheelBitmap;
        }

        // Deceleration is added against spinDirection, so the velocity shrinks toward 0 and then
        // crosses it. A spin at 50 loses 0.95 per frame until it is below 45, then 0.7 until below
        // 30, and so on, giving a long slow tail.
        if (wheelVelocity != 0) {

            // slow the wheel down, less as it gets slower
            if (Math.abs(wheelVelocity) < 7)
                wheelVelocity += -spinDirection * 0.1f;
            else if (Math.abs(wheelVelocity) < 15)
                wheelVelocity += -spinDirection * 0.2f;
            else if (Math.abs(wheelVelocity) < 30)
                wheelVelocity += -spinDirection * 0.4f;
            else if (Math.abs(wheelVelocity) < 45)
                wheelVelocity += -spinDirection * 0.7f;
            else
                wheelVelocity += -spinDirection * 0.95f;

            // The angle accumulates without wrapping; segmentValueAt and the pin segment reduce it
            // modulo 360.
            wheelAngle += wheelVelocity;
        }

        displayWord = "";
        letterMissing = false;

        // Running out of hearts ends the game here, on the frame after the last heart is lost.
        if (livesLeft == 0 && !roundLost) {
            roundLost = true;
        }

        // With roundLost set, every character is revealed, so the final word shows in full.
        int currentCharacter = 0;
        for (int i = 0; i < targetWord.length(); i++) {
            // Each char is matched as a one-character string, so an accented character only shows
            // once guessLetter has added its variant.
            if (!guessedLetters.contains("" + targetWord.charAt(i)) && !roundLost) {
                letterMissing = true;
                displayWord += " _";
            } else {
                displayWord += " " + targetWord.charAt(i);
            }
            // add break lines if label exceeds 12 chars
            currentCharacter++;
            // After every 12 characters of a target longer than 12, the text is broken at the last
            // double space, which a space in the target produces; with no such break yet, a '...'
            // continuation marker is added instead.
            if (currentCharacter % 12 == 0 && targetWord.length() > 12) {
                int lastSpace = displayWord.lastIndexOf("  ");
                if (lastSpace != -1)
                    displayWord = displayWord.substring(0, lastSpace - 1) + "\n" + displayWord.substring(lastSpace + 2, displayWord.length());
                else
                    displayWord += " ...\n...";
            }
        }

        // remove leading space
        displayWord = displayWord.replaceFirst(" ", "");
        wordView.setText(displayWord);

        // Runs once when the word becomes solved; roundWon keeps progress and the extra life from
        // repeating on later redraws until nextWord resets the state.
        if (!letterMissing && !roundLost && !roundWon) {

            // Solving a word advances three count achievements by one each; the extra heart below
            // can also enlarge the heart grid by raising slotCount.
            if (achievementListener != null) {

                Analytics.getInstance().trackAchievement("WL_ACHIEVEMENT_COUNT_100");
                Analytics.getInstance().trackAchievement("WL_ACHIEVEMENT_COUNT_50");
                Analytics.getInstance().trackAchievement("WL_ACHIEVEMENT_COUNT_10");

                achievementListener.incrementAchievement(AchievementIdMapper.getAchievementId(606), 1);
                achievementListener.incrementAchievement(AchievementIdMapper.getAchievementId(605), 1);
                achievementListener.incrementAchievement(AchievementIdMapper.getAchievementId(604), 1);
            }

            roundWon = true;
            livesLeft++;
            if (livesLeft > slotCount)
                slotCount = livesLeft;
        }

        // Either ending disables spinning and shows the controls card, whose action button text
        // tells the host which step comes next. updateControls runs first because it makes the
        // keyboard visible again, and the lost branch then hides it.
        if (roundLost || roundWon) {

            canSpin = false;
            updateControls(false);
            controlsCard.setVisibility(View.VISIBLE);
            spinHintView.setVisibility(View.GONE);
            if (roundLost) {
                actionButton.setText(resources.getString(R.string.wl_new_game));

                roundInfoView.setVisibility(View.GONE);
                this.scoreView.setVisibility(View.GONE);

                wordView.setText("");

                keyboardView.setVisibility(View.INVISIBLE);

                SetupState.getInstance().setFlag();

                // Final screen: the total, a caption and the answer, stacked at 3/8, 5/8 and 6/8
                // of the height; the return skips all wheel drawing.
                canvas.drawText("TOTAL $" + scoreView.getValue(), getWidth() / 2, getHeight() * 3 / 8, titlePaint);
                canvas.drawText(resources.getText(R.string.wl_word_was) + "", getWidth() / 2, getHeight() * 5 / 8, letterPaint);
                canvas.drawText(targetWord, getWidth() / 2, getHeight() * 6 / 8, titlePaint);

                if (achievementListener != null) {
                    Analytics.getInstance().trackAchievement("WL_ACHIEVEMENT_FINISH_PUZZLE");
                    achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(601));

                    // reportScore is called only when an achievement listener is set.
                    reportScore();
                }
                if (sfxEnabled) {
                    SoundManager.play(4);
                }
                return;
            } else if (roundWon) {
                if (sfxEnabled) {
                    SoundManager.play(5);
                }

                actionButton.setText(resources.getString(R.string.wl_next));
            }
        }

        // wrong letters, shown only with a hardware keyboard
        wrongLettersText = "";
        if (wrongLetters.size() > 0 || guessedLetters.size() - guessedCount > 0) {
            for (String letter : wrongLetters) {
                wrongLettersText += " - " + letter;
            }
            // Dropping the first separator turns ' - A - B' into 'A - B'.
            wrongLettersText = wrongLettersText.replaceFirst(" - ", "");
            if (hardKeyboard)
                canvas.drawText(wrongLettersText, wheelPadding, getHeight() - (5 * textSize / 4), leftPaint);
        }

        // display label on bottom side
        String label = wordsList.get(wordIndex).labelFor(displayMode) + hintText;
        // Drawn at the bottom left, one padding above the bottom edge; the wrong-letter line sits
        // 1.25 text heights above the bottom.
        canvas.drawText(label, wheelPadding, getHeight() - wheelPadding, leftPaint);

        // side info
        if (this.spinCount > 0) {
            // The value under the pin is shown bottom right, either as a dollar amount or, for a
            // negative code, as a caption naming the special segment; the codes match the case
            // comments in the settle switch below.
            switch (WheelSegments.segmentValueAt(wheelAngle)) {
                case -5: {
                    canvas.drawText(resources.getText(R.string.wl_multiplicator3).toString(), getWidth() - wheelPadding, getHeight() - wheelPadding, rightPaint);
                }
                break;
                case -4: {
                    canvas.drawText(resources.getText(R.string.wl_multiplicator2).toString(), getWidth() - wheelPadding, getHeight() - wheelPadding, rightPaint);
                }
                break;
                case -3: {
                    canvas.drawText(resources.getText(R.string.wl_heart_win).toString(), getWidth() - wheelPadding, getHeight() - wheelPadding, rightPaint);
                }
                break;
                case -2: {
                    canvas.drawText(resources.getText(R.string.wl_bankrupt).toString(), getWidth() - wheelPadding, getHeight() - wheelPadding, rightPaint);
                }
                break;
                case -1: {
                    canvas.drawText(resources.getText(R.string.wl_heart_lose).toString(), getWidth() - wheelPadding, getHeight() - wheelPadding, rightPaint);
                }
                break;
                default: {
                    canvas.drawText("$" + WheelSegments.segmentValueAt(wheelAngle), getWidth() - wheelPadding, getHeight() - wheelPadding, rightPaint);
                }
            }
        }

        // draw wheel stuff
        float yOffset = 0;
        // draw remaining slots (heart on)
        for (int i = 0; i < slotCount; i++) {

            // Every slotsPerRow slots a new row starts one heart height lower; on a phone with 4
            // per row, slot 4 is the first of the second row.
            if (i > 0 && i % slotsPerRow == 0)
                yOffset += sHeartOnBitmap.getHeight();

            // The first livesLeft slots are filled hearts and the rest are empty ones.
            if (i < livesLeft) {
                canvas.drawBitmap(sHeartOnBitmap, wheelPadding / 2 + sHeartOnBitmap.getWidth() * (i % slotsPerRow), wheelPadding / 2 + yOffset, bitmapPaint);
            } else {
                canvas.drawBitmap(sHeartOffBitmap, wheelPadding / 2 + sHeartOffBitmap.getWidth() * (i % slotsPerRow), wheelPadding / 2 + yOffset, bitmapPaint);
            }
        }

        // draw wheel
        canvas.save();
        // Rotation is about the view center, where the wheel bitmap is centered, and a positive
        // angle turns it clockwise.
        canvas.rotate(wheelAngle, getWidth() / 2, getHeight() / 2);
        canvas.drawBitmap(sCurrentWheel, getWidth() / 2 - sCurrentWheel.getWidth() / 2, getHeight() / 2 - sCurrentWheel.getHeight() / 2, bitmapPaint);
        canvas.restore();

        // draw pin
        currentSegment = (int) (wheelAngle + 7.5f) % 360 / 15;
        if (lastSegment != currentSegment) {
            lastSegment = currentSegment;
            segmentChanged = true;
        } else
            segmentChanged = false;

        // rotate pin
        if (segmentChanged) {
            if (sfxEnabled) {
                SoundManager.play(1);
            }
            // On a segment change, the canvas tilts 10 degrees against the spin direction around a
            // point a quarter of the way down the pin, so the pin flicks for that one frame as it
            // passes a boundary.
            canvas.rotate(-spinDirection * 10, getWidth() / 2, getHeight() / 2 - sCurrentWheel.getHeight() / 2 - sWheelPinBitmap.getHeight() + (sWheelPinBitmap.getHeight() / 4) + 50 * sBitmapScale);
        }

        // The pin is centered horizontally, and its bottom sits 50 scaled pixels below the wheel's
        // top edge.
        canvas.drawBitmap(sWheelPinBitmap, getWidth() / 2 - sWheelPinBitmap.getWidth() / 2, getHeight() / 2 - sCurrentWheel.getHeight() / 2 - sWheelPinBitmap.getHeight() + 50 * sBitmapScale, bitmapPaint);

        // While the velocity still has the sign of spinDirection, the wheel is turning, so the
        // spin is marked pending and the next frame is requested. Once deceleration flips the
        // sign, the else branch settles the stop.
        if ((spinDirection == 1 && wheelVelocity > 0) || (spinDirection == -1 && wheelVelocity < 0)) {

            spinPending = true;
            updateControls(false);
            invalidate();

        } else {

            // spinPending makes this run once per spin; the spinCount check skips it before the
            // first fling.
            if (spinCount > 0 && spinPending) {
                spinPending = false;

                // Special segments resolve here and re-enable spinning at once. A money segment
                // instead enables the keyboard and leaves canSpin false, so the player must guess
                // a letter before spinning again.
                switch (WheelSegments.segmentValueAt(wheelAngle)) {
                    case -5: // 3x bonus
                    {
                        if (sfxEnabled) {
                            SoundManager.play(4);
                        }
                        // Passing twice the current total as one entry matches the 3x label; the
                        // x2 case below passes the total itself once.
                        addScore(scoreView.getValue() * 2, 1);
                        updateControls(false);
                        canSpin = true;
                    }
                    break;
                    case -4: // x2 bonus
                    {
                        if (sfxEnabled) {
                            SoundManager.play(4);
                        }
                        addScore(scoreView.getValue(), 1);
                        updateControls(false);
                        canSpin = true;
                    }
                    break;
                    case -3: // Heart (win)
                    {
                        if (sfxEnabled) {
                            SoundManager.play(3);
                        }
                        updateControls(false);
                        canSpin = true;
                        // An extra heart may exceed the capacity, in which case slotCount grows so
                        // the heart can be drawn.
                        livesLeft++;
                        if (livesLeft > slotCount)
                            slotCount = livesLeft;
                    }
                    break;
                    case -2: // bankrupt
                    {
                        if (achievementListener != null) {
                            Analytics.getInstance().trackAchievement("WL_ACHIEVEMENT_BANKRUPTCY");
                            achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(603));
                        }

                        if (sfxEnabled) {
                            SoundManager.play(2);
                        }
                        scoreView.setTotal(0);
                        updateControls(false);
                        canSpin = true;
                    }
                    break;
                    case -1: // Heart (lose)
                    {
                        if (sfxEnabled) {
                            SoundManager.play(2);
                        }
                        updateControls(false);
                        canSpin = true;
                        // Losing the last heart here leaves livesLeft at 0, and the next frame
                        // marks the game lost.
                        livesLeft--;
                    }
                    break;
                    default: {
                        updateControls(true);
                    }
                }
                invalidate();
            }

            // Zeroing the velocity keeps the physics branch idle until the next fling sets it.
            wheelVelocity = 0;
        }
    }

    /**
     * Every touch goes to the gesture detector; its listener answers true to onDown, so the fling
     * that follows is delivered.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Adds one entry to the score view with the amount and the number of letters it was earned
     * for, then refreshes the view.
     */
    public void addScore(long entryTotal, int letterCount) {

        scoreView.addEntry(entryTotal, letterCount, 0, 0);
        scoreView.refresh(false);
    }

    /**
     * The reset flag is only stored here for callers to read; init and startGame clear it.
     */
    public void setReset(boolean value) {

        reset = value;
    }

    public boolean getReset() {

        return reset;
    }

    /**
     * Handles one typed key. It finds every position of the word whose accent-folded form equals
     * the key, and reveals those positions by adding the letter and its accented variants to
     * guessedLetters. It then scores the amount under the pin times the count, or takes a heart.
     * It also decides whether the next fling is allowed.
     */
    public void guessLetter(int letterCode) {

        // A solved word takes no more letters until nextWord starts the next one.
        if (roundWon)
            return;

        // Unless the word hint setting is on, keys are ignored while a spin is allowed, which
        // forces spin-then-guess turns.
        if (!AppConfig.showWordHint)
            if (canSpin)
                return;

        if (firstGuess) {
            firstGuess = false;
        }

        // letterCode is taken as a char and compared with upper-case folded letters, so only
        // upper-case codes can match.
        String letter = "" + (char) letterCode;

        // check letter multiplicity
        int times = 0;
        boolean letterInWord = false;
        for (int i = 0; i < targetWord.length(); i++) {
            String mLetter = "" + targetWord.charAt(i);
            // Folding maps an accented target char to its base letter: 'Ã' becomes 'ã', then 'a',
            // then 'A', which equals a typed 'A'. Characters outside the list stay as they are.
            String mFilteredLetter = mLetter.toLowerCase(Locale.ENGLISH).replaceAll("ã", "a").replaceAll("à", "a").replaceAll("á", "a").replaceAll("â", "a").replaceAll("ä", "a").replaceAll("é", "e").replaceAll("è", "e").replaceAll("ê", "e").replaceAll("í", "i").replaceAll("î", "i").replaceAll("õ", "o").replaceAll("ó", "o").replaceAll("ô", "o").replaceAll("ö", "o").replaceAll("ú", "u").replaceAll("ü", "u").replaceAll("û", "u").replaceAll("ç", "c").replaceAll("ñ", "n").toUpperCase(Locale.ENGLISH);
            if (mFilteredLetter.equals("" + letter)) {
                letterInWord = true;

                // to display properly the word, instead of letting the user see only "A" as being displayed, it allows "Ã, À, Á, Â and Ä"
                if (letter.equals("A")) {
                    guessedLetters.add("Ã");
                    guessedLetters.add("À");
                    guessedLetters.add("Á");
                    guessedLetters.add("Â");
                    guessedLetters.add("Ä");
                } else if (letter.equals("E")) {
                    guessedLetters.add("É");
                    guessedLetters.add("È");
                    guessedLetters.add("Ê");
                } else if (letter.equals("I")) {
                    guessedLetters.add("Í");
                    guessedLetters.add("Î");
                } else if (letter.equals("O")) {
                    guessedLetters.add("Ó");
                    guessedLetters.add("Õ");
                    guessedLetters.add("Ô");
                    guessedLetters.add("Ö");
                } else if (letter.equals("U")) {
                    guessedLetters.add("Ú");
                    guessedLetters.add("Ü");
                    guessedLetters.add("Û");
                } else if (letter.equals("C")) {
                    guessedLetters.add("Ç");
                } else if (letter.equals("N")) {
                    guessedLetters.add("Ñ");
                }

                // The base letter is added once. The accented variants are added again on each
                // match, which only lengthens the list, since display uses contains.
                if (!guessedLetters.contains(letter)) {
                    guessedLetters.add(letter);
                }

                // times counts the matching positions: 'BANANA' with 'A' gives 3.
                times++;
            }
        }

        // The amount is read from the current wheel angle, which is the segment the last spin
        // settled on. A hit scores only on a money segment. With a negative code under the pin,
        // which can happen when the word hint setting lets keys through at any time, even a found
        // letter takes the not-guessed branch, though it stays revealed.
        int segmentValue = WheelSegments.segmentValueAt(wheelAngle);

        // guessed
        if (letterInWord && segmentValue >= 0) {

            if (this.sfxEnabled) {
                SoundManager.play(7);
            }

            if (this.achievementListener != null) {
                // Two, three or four matches of one letter unlock the matching multiplicity
                // achievement; other counts unlock nothing.
                switch (times) {
                    default:
                        break;
                    case 2: {
                        Analytics.getInstance().trackAchievement("WL_ACHIEVEMENT_MULT_X2");
                        achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(607));
                    }
                    break;
                    case 3: {
                        Analytics.getInstance().trackAchievement("WL_ACHIEVEMENT_MULT_X3");
                        achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(608));
                    }
                    break;
                    case 4: {
                        Analytics.getInstance().trackAchievement("WL_ACHIEVEMENT_MULT_X4");
                        achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(609));
                    }
                    break;
                }
            }

            // For 'BANANA' guessed with 'A' on a 300 segment, this passes 300 with a letter count
            // of 3.
            addScore(segmentValue, times);

        } else {
            // not guessed
            if (this.sfxEnabled) {
                SoundManager.play(6);
            }

            wrongLetters.add("" + (char) letterCode);
            // Each miss costs one heart.
            livesLeft--;
        }

        // Spinning stays off once the hearts run out; onDraw then ends the game on the next frame.
        if (livesLeft == 0)
            this.canSpin = false;
        else
            this.canSpin = true;

        // The keyboard goes back to its faded state until the next spin settles on a money
        // segment.
        updateControls(false);
        invalidate();
    }

    /**
     * Switches between guessing mode and spinning mode. Guessing mode has a fully opaque keyboard
     * and no spin hint. Spinning mode has a nearly transparent keyboard and a hint that reads wait
     * while spinPending is set and spin otherwise. The keyboard is made visible in both modes, so
     * a caller that needs it hidden must hide it afterwards.
     */
    public void updateControls(boolean showControls) {

        keyboardView.setVisibility(View.VISIBLE);

        if (showControls) {

            // The hint and alpha changes run only on API 11 and up, where View.setAlpha exists;
            // hintShown is updated on every version.
            if (Build.VERSION.SDK_INT >= 11) {
                spinHintView.setVisibility(View.GONE);
                keyboardView.setAlpha(1);
            }
            hintShown = true;
        } else {

            if (Build.VERSION.SDK_INT >= 11) {
                spinHintView.setVisibility(View.VISIBLE);
                if (spinPending) {
                    spinHintView.setText(resources.getText(R.string.wl_wait));
                } else {
                    spinHintView.setText(resources.getText(R.string.wl_spin_the_wheel));
                }
                keyboardView.setAlpha(0.05f);
            }

            hintShown = false;
        }

        // A visible controls card always wins over the spin hint.
        if (controlsCard.getVisibility() == View.VISIBLE) {
            spinHintView.setVisibility(View.GONE);
        }
    }

    /**
     * The special wheel is used only on tablets, for levels where Difficulty.isNone holds; drawing
     * and segment lookup both call this.
     */
    private static boolean isSpecialWheel() {
        return AppConfig.isTablet() && Difficulty.isNone(sLevelId);
    }

    /**
     * Turns a fling into a spin: the dominant axis gives the speed, the fling's end position picks
     * the direction, and a random boost is added. Flings are ignored unless canSpin is set.
     */
    private class WheelFlingListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down is what lets GestureDetector go on to report the fling.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (canSpin) {
                // For a mostly vertical fling, a downward swipe on the right half turns the wheel
                // clockwise (direction 1) and one on the left half turns it counter-clockwise; an
                // upward swipe does the reverse.
                if (Math.abs(velocityY) > Math.abs(velocityX)) {
                    if (velocityY > 0) {
                        if (e2.getX() > getWidth() / 2)
                            spinDirection = 1;
                        else
                            spinDirection = -1;
                    } else {
                        if (e2.getX() > getWidth() / 2)
                            spinDirection = -1;
                        else
                            spinDirection = 1;
                    }

                    // Pixels per second become degrees per frame at 1/100: a 2000 px/s fling gives
                    // 20.
                    wheelVelocity = Math.abs(velocityY / 100);
                } else {
                    // For a mostly horizontal fling, a rightward swipe below the middle gives -1
                    // and one above gives 1; a leftward swipe takes its side from the end point's
                    // horizontal position.
                    if (velocityX > 0) {
                        if (e2.getY() > getHeight() / 2)
                            spinDirection = -1;
                        else
                            spinDirection = 1;
                    } else {
                        if (e2.getX() > getWidth() / 2)
                            spinDirection = -1;
                        else
                            spinDirection = 1;
                    }

                    wheelVelocity = Math.abs(velocityX / 100);
                }
                // Cleared before the wheel moves, so a second fling can't restart it mid-spin.
                canSpin = false;

                // The boost is 3 plus 0 to 6 plus 0 to 2, so 3 to 11 in total; the 2000 px/s fling
                // above ends between 23 and 31 and then gets the direction's sign.
                wheelVelocity += 3 + random.nextInt(7) + random.nextInt(3);
                wheelVelocity *= spinDirection;

                // spinCount enables the settle step in onDraw; roundsPlayed is reported in
                // reportScore.
                spinCount++;
                roundsPlayed++;

                if (achievementListener != null) {
                    // A speed above 150 degrees per frame needs a fling of roughly 14000 px/s or
                    // more along its axis.
                    if (Math.abs(wheelVelocity) > 150) {
                        Analytics.getInstance().trackAchievement("WL_ACHIEVEMENT_SUPER_WHEEL_SPEED");
                        achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(602));
                    }
                }

                invalidate();
            }

            return true;
        }
    }

    // segment values in wheel order; negative values are special segments
    private static class WheelSegments {

        /**
         * 24 entries, one per 15-degree segment starting at angle 0; per the settle switch in
         * onDraw, -1 loses a heart, -2 is bankrupt, -3 gains a heart, -4 doubles and -5 triples.
         */
        private static final int[] normalSegments = {450, 950, -3, 800, 600, 200, 350, 900, -4, 750, 500, 250, 400, 5000, -2, 1000, 650, 150, 550, 850, -1, 700, 300, 100};
        /**
         * The special table keeps the amounts but replaces the x2, bankrupt and lose-heart
         * segments with 3x, gain-heart and 3x.
         */
        private static final int[] specialSegments = {450, 950, -3, 800, 600, 200, 350, 900, -5, 750, 500, 250, 400, 5000, -3, 1000, 650, 150, 550, 850, -5, 700, 300, 100};
        /**
         * Reassigned from isSpecialWheel on every lookup before it is read.
         */
        private static int[] activeSegments = null;

        /**
         * 360 / 24 = 15 degrees per segment.
         */
        private static float segmentAngle = 360.0f / normalSegments.length;

        /**
         * Maps a wheel angle to the segment under the pin, shifting by half a segment so each
         * segment is centered on its angle: 0 and 355 both give index 0 (450), and 20 gives 27.5 /
         * 15, which is index 1 (950).
         */
        public static int segmentValueAt(float wheelAngle) {

            if (isSpecialWheel()) {
                activeSegments = specialSegments;
            } else {
                activeSegments = normalSegments;
            }

            // Java's % keeps the sign of a negative angle, so the index is wrapped by adding the
            // length: -20 gives (-27.5 % 360) / 15 = -1.83, cast to -1, then (-1 + 24) % 24 = 23,
            // the same index that 340 gives.
            if (wheelAngle < 0) {

                return activeSegments[(((int) (((wheelAngle - segmentAngle / 2) % 360) / segmentAngle) + activeSegments.length) % activeSegments.length)];
            } else {
                return activeSegments[(int) (((wheelAngle + segmentAngle / 2) % 360) / segmentAngle)];
            }
        }
    }
}
