/*
 * Runs a memory card-matching game as a custom Android view. Face bitmaps are decoded once into
 * static lists, and buildBoard deals a shuffled square grid of identical-bitmap pairs for the
 * level that attachHost stored. onDraw lays the cards out row by row and steps their flip
 * animations, while onTouch turns a press and release inside one cell into a call to selectCard.
 * Two picked cards stay face up until the next selection resolves them: a match is locked, a
 * mismatch is turned back over, and each resolved pair counts as a flip. When the last pair is
 * picked, a background thread resolves it after a second, and the next draw reports results
 * through analytics and the achievement listener.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.os.Build;
import android.os.Vibrator;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.nornelio.wordsbase.ads.Analytics;
import com.nornelio.wordsbase.ads.SetupState;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.keys.SettingsManager;
import com.nornelio.wordsbase.model.AchievementIdMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

@SuppressLint("ClickableViewAccessibility")
public class GameViewMemory extends View implements OnTouchListener {
    /**
     * Guards loadBitmaps so decoding happens only once; all bitmap and card-size fields below are
     * static and shared by every instance of the view.
     */
    private static boolean m_bResourcesLoaded = false;
    /**
     * Decks for levels 1, 2 and 3. Each bitmap becomes two cards, so the 8, 18 and 32 entries
     * loaded below fill a 4x4, 6x6 and 8x8 grid exactly.
     */
    private static ArrayList<Bitmap> m_geomBitmaps = new ArrayList<>(), m_numberBitmaps = new ArrayList<>(), m_letterBitmaps = new ArrayList<>();
    private static Bitmap m_cardFrontBitmap = null, m_cardBackBitmap = null;
    /**
     * Gaps are in unscaled canvas units and cell sizes are in view pixels. onDraw recomputes all
     * four on every frame, and onTouch reads the cell sizes to map touches to cells.
     */
    private static float m_fGapX = 10, m_fGapY = 0, m_fCellWidth = 0, m_fCellHeight = 0, m_fCardWidth = 0, m_fCardHeight = 0;
    public static int m_nPlayCount = 0;
    /**
     * Static, so the level passed to the most recent attachHost applies to every instance and to
     * the next buildBoard.
     */
    private static int m_nGridLevel = 0;
    private ArrayList<Card> m_cards = new ArrayList<>();
    /**
     * Current face-up selections. When both are non-null, a pair is waiting to be resolved by the
     * next call to selectCard.
     */
    private Card m_pickA = null, m_pickB = null;
    private int m_nGridSize = 0;
    private float m_fTouchX = 0, m_fTouchY = 0;
    /**
     * Cell where the current touch went down, in grid row and column; reset to -1 after release.
     */
    private int m_nTouchRow = 0, m_nTouchColumn = 0;
    /**
     * Cell under the finger now, updated on every move; -1 means no touch in progress, which fails
     * the bounds check in selectCard.
     */
    private int m_nPressRow = -1, m_nPressColumn = -1;
    /**
     * Row-major drawing cursor, so card index = m_nY * m_nGridSize + m_nX, the same index
     * selectCard uses.
     */
    int m_nX = 0, m_nY = 0;
    /**
     * m_nFlips counts resolved pairs (turns), m_nBadFlips counts failed turns that involved a card
     * already marked, and m_nCardsLeft counts pairs not yet locked.
     */
    private int m_nFlips = 0, m_nBadFlips = 0, m_nCardsLeft = 0;
    /**
     * Set when the last pair is picked; onDraw keeps redrawing while it is set and clears it once
     * m_nCardsLeft reaches 0.
     */
    private boolean m_bPendingVictory = false;
    private float m_fTextDp = 16;
    private Paint m_leftTextPaint = null, m_rightTextPaint = null, m_titlePaint = null, m_centerTextPaint = null, m_overlayPaint = null, m_bitmapPaint = null, m_dimPaint = null;
    private int m_nPointerIndex = 0;
    private boolean m_bWon = false;
    private Resources m_res = null;
    private BaseFragment.AchievementListener m_achLis = null;
    private Vibrator m_vib = null;
    private ActionBar m_bar = null;
    private CardView m_frame = null;

    /**
     * Must run before buildBoard, because buildBoard deals cards only from these lists; with empty
     * lists no cards are dealt and onDraw keeps waiting. The context comes from SettingsManager,
     * which therefore has to be set up first.
     */
    public static void loadBitmaps() {
        if (!GameViewMemory.m_bResourcesLoaded) {
            final Resources r = SettingsManager.getInstance().getContext().getResources();
            GameViewMemory.m_cardFrontBitmap = BitmapFactory.decodeResource(r, R.drawable.card_front);
            GameViewMemory.m_cardBackBitmap = BitmapFactory.decodeResource(r, R.drawable.card_back);
            GameViewMemory.m_geomBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.geom00));
            GameViewMemory.m_geomBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.geom03));
            GameViewMemory.m_geomBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.geom04));
            GameViewMemory.m_geomBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.geom05));
            GameViewMemory.m_geomBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.geom06));
            GameViewMemory.m_geomBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.geom07));
            GameViewMemory.m_geomBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.geom08));
            GameViewMemory.m_geomBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.geom09));
            GameViewMemory.m_numberBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.num01));
            GameViewMemory.m_numberBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.num02));
            GameViewMemory.m_numberBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.num03));
            GameViewMemory.m_numberBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.num04));
            GameViewMemory.m_numberBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.num05));
            GameViewMemory.m_numberBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.num06));
            GameViewMemory.m_numberBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.num07));
            GameViewMemory.m_numberBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.num08));
            GameViewMemory.m_numberBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.num09));
            GameViewMemory.m_numberBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.num10));
            GameViewMemory.m_numberBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.num11));
            GameViewMemory.m_numberBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.num12));
            GameViewMemory.m_numberBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.num13));
            GameViewMemory.m_numberBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.num14));
            GameViewMemory.m_numberBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.num15));
            GameViewMemory.m_numberBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.num16));
            GameViewMemory.m_numberBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.num17));
            GameViewMemory.m_numberBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.num18));
            GameViewMemory.m_letterBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.let01));
            GameViewMemory.m_letterBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.let02));
            GameViewMemory.m_letterBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.let03));
            GameViewMemory.m_letterBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.let04));
            GameViewMemory.m_letterBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.let05));
            GameViewMemory.m_letterBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.let06));
            GameViewMemory.m_letterBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.let07));
            GameViewMemory.m_letterBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.let08));
            GameViewMemory.m_letterBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.let09));
            GameViewMemory.m_letterBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.let10));
            GameViewMemory.m_letterBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.let11));
            GameViewMemory.m_letterBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.let12));
            GameViewMemory.m_letterBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.let13));
            GameViewMemory.m_letterBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.let14));
            GameViewMemory.m_letterBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.let15));
            GameViewMemory.m_letterBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.let16));
            GameViewMemory.m_letterBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.let17));
            GameViewMemory.m_letterBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.let18));
            GameViewMemory.m_letterBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.let19));
            GameViewMemory.m_letterBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.let20));
            GameViewMemory.m_letterBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.let21));
            GameViewMemory.m_letterBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.let22));
            GameViewMemory.m_letterBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.let23));
            GameViewMemory.m_letterBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.let24));
            GameViewMemory.m_letterBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.let25));
            GameViewMemory.m_letterBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.let26));
            GameViewMemory.m_letterBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.sym01));
            GameViewMemory.m_letterBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.sym02));
            GameViewMemory.m_letterBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.sym03));
            GameViewMemory.m_letterBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.sym04));
            GameViewMemory.m_letterBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.sym05));
            GameViewMemory.m_letterBitmaps.add(BitmapFactory.decodeResource(r, R.drawable.sym06));
            // All layout math uses the front bitmap's size for every card, whether it is face up
            // or face down.
            GameViewMemory.m_fCardWidth = GameViewMemory.m_cardFrontBitmap.getWidth();
            GameViewMemory.m_fCardHeight = GameViewMemory.m_cardFrontBitmap.getHeight();
            GameViewMemory.m_bResourcesLoaded = true;
        }
    }

    public GameViewMemory(final Context context) {
        super(context);
        this.init(context);
    }

    public GameViewMemory(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void init(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        }
        this.setOnTouchListener(this);
        // Converts 16 dp to pixels, e.g. 32 px on a display with density 2.0; the title paint uses
        // twice this size.
        this.m_fTextDp = 16 * this.getResources().getDisplayMetrics().density;
        this.m_leftTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.m_leftTextPaint.setColor(Color.WHITE);
        this.m_leftTextPaint.setTextAlign(Align.LEFT);
        this.m_leftTextPaint.setTextSize(this.m_fTextDp);
        this.m_centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.m_centerTextPaint.setColor(Color.WHITE);
        this.m_centerTextPaint.setTextAlign(Align.CENTER);
        this.m_centerTextPaint.setTextSize(this.m_fTextDp);
        this.m_rightTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.m_rightTextPaint.setColor(Color.WHITE);
        this.m_rightTextPaint.setTextAlign(Align.RIGHT);
        this.m_rightTextPaint.setTextSize(this.m_fTextDp);
        this.m_titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.m_titlePaint.setColor(Color.WHITE);
        this.m_titlePaint.setStrokeWidth(5.0f);
        this.m_titlePaint.setTextAlign(Align.CENTER);
        this.m_titlePaint.setTextSize(this.m_fTextDp * 2);
        this.m_overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.m_overlayPaint.setStyle(Style.FILL);
        this.m_overlayPaint.setColor(0xAACCCCCC);
        this.m_bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.m_bitmapPaint.setFilterBitmap(true);
        this.m_dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Order matters here: setColor also sets alpha, so the dim paint ends with alpha 0x55 (85)
        // from the color rather than the 25 set on this line.
        this.m_dimPaint.setAlpha(25);
        this.m_dimPaint.setColor(0x55FF0000);
        this.m_bWon = false;
    }

    /**
     * Must be called before buildBoard, because i selects the deck and grid size (1, 2 or 3). The
     * bar, resources and listener stored here are dereferenced without null checks by
     * updateSubtitle and reportElapsedTime.
     */
    public void attachHost(final CardView frame, final Vibrator vibrator, final BaseFragment.AchievementListener achLis, final Resources res, final int i, final ActionBar bar) {
        this.m_frame = frame;
        this.m_achLis = achLis;
        this.m_res = res;
        GameViewMemory.m_nGridLevel = i;
        this.m_bar = bar;
        this.m_vib = vibrator;
    }

    /**
     * Deals a fresh board for the current level and resets the win state and counters. A level
     * other than 1–3 leaves the card list empty and keeps the previous m_nGridSize.
     */
    public void buildBoard() {
        this.m_cards.clear();
        switch (GameViewMemory.m_nGridLevel) {
            case 1:
                // Each bitmap is added twice in a row, so the two cards of a pair share one Bitmap
                // object and sit at indices i and i+1 until the shuffle.
                for (final Bitmap b : GameViewMemory.m_geomBitmaps) {
                    this.m_cards.add(new Card(b));
                    this.m_cards.add(new Card(b));
                }
                this.m_nGridSize = 4;
                break;
            case 2:
                for (final Bitmap b : GameViewMemory.m_numberBitmaps) {
                    this.m_cards.add(new Card(b));
                    this.m_cards.add(new Card(b));
                }
                this.m_nGridSize = 6;
                break;
            case 3:
                for (final Bitmap b : GameViewMemory.m_letterBitmaps) {
                    this.m_cards.add(new Card(b));
                    this.m_cards.add(new Card(b));
                }
                this.m_nGridSize = 8;
                break;
            default:
                break;
        }
        this.m_bWon = false;
        this.m_nFlips = 0;
        this.m_nBadFlips = 0;
        // One pair per two cells; for example level 2 gives 6 * 6 / 2 = 18 pairs, matching its 18
        // number bitmaps.
        this.m_nCardsLeft = this.m_nGridSize * this.m_nGridSize / 2;
        this.m_bPendingVictory = false;
        if (AppConfig.presolvePairs) {
            // Remove about a third of the pairs before the game starts.
            final Random r = new Random();
            // Steps by two so that i and i+1 are always the two cards of one pair; nextInt(3) == 0
            // gives each pair a one-in-three chance of being presolved.
            for (int i = 0; i < this.m_cards.size(); i += 2) {
                if (r.nextInt(3) == 0) {
                    this.m_cards.get(i).lock();
                    this.m_cards.get(i + 1).lock();
                    // Each presolved pair counts down the pairs left without adding a flip.
                    --this.m_nCardsLeft;
                }
            }
        }
        // Shuffling after locking scatters the presolved gaps across the grid. The list order from
        // here on is the grid order used by onDraw and selectCard.
        Collections.shuffle(this.m_cards);
    }

    /**
     * Does nothing unless the game was won and a listener is attached. It sends the flip totals,
     * adds one to the completed-games counter, then unlocks the level's finish achievement and
     * submits the flip count to its leaderboard.
     */
    public void reportResults() {
        if (this.m_bWon && this.m_achLis != null) {
            Analytics.getInstance().trackViewWithValue("game", "results", "flips", this.m_nFlips);
            Analytics.getInstance().trackViewWithValue("game", "results", "bad_flips", this.m_nBadFlips);
            Analytics.getInstance().trackAchievement("MG_ACHIEVEMENT_COUNT_100");
            this.m_achLis.incrementAchievement(AchievementIdMapper.getAchievementId(710), 1);

            switch (GameViewMemory.m_nGridLevel) {
                case 1:
                    Analytics.getInstance().trackAchievement("MG_ACHIEVEMENT_FINISH_4");
                    this.m_achLis.unlockAchievement(AchievementIdMapper.getAchievementId(701));
                    Analytics.getInstance().trackScore("MG_LEADERBOARD_MIN_4", 101L, this.m_nFlips);
                    this.m_achLis.submitScore(AchievementIdMapper.getAchievementId(711), (long) this.m_nFlips);
                    // Perfect needs zero bad flips; ordinary mismatches of cards never marked by
                    // flagPartner do not count against it.
                    if (this.m_nBadFlips == 0) {
                        Analytics.getInstance().trackAchievement("MG_ACHIEVEMENT_PERFECT_4");
                        this.m_achLis.unlockAchievement(AchievementIdMapper.getAchievementId(707));
                    }
                    break;
                case 2:
                    Analytics.getInstance().trackAchievement("MG_ACHIEVEMENT_FINISH_6");
                    this.m_achLis.unlockAchievement(AchievementIdMapper.getAchievementId(702));
                    Analytics.getInstance().trackScore("MG_LEADERBOARD_MIN_6", 201L, this.m_nFlips);
                    this.m_achLis.submitScore(AchievementIdMapper.getAchievementId(713), (long) this.m_nFlips);
                    if (this.m_nBadFlips == 0) {
                        Analytics.getInstance().trackAchievement("MG_ACHIEVEMENT_PERFECT_6");
                        this.m_achLis.unlockAchievement(AchievementIdMapper.getAchievementId(708));
                    }
                    break;
                case 3:
                    Analytics.getInstance().trackAchievement("MG_ACHIEVEMENT_FINISH_8");
                    this.m_achLis.unlockAchievement(AchievementIdMapper.getAchievementId(703));
                    Analytics.getInstance().trackScore("MG_LEADERBOARD_MIN_8", 301L, this.m_nFlips);
                    this.m_achLis.submitScore(AchievementIdMapper.getAchievementId(715), (long) this.m_nFlips);
                    if (this.m_nBadFlips == 0) {
                        Analytics.getInstance().trackAchievement("MG_ACHIEVEMENT_PERFECT_8");
                        this.m_achLis.unlockAchievement(AchievementIdMapper.getAchievementId(709));
                    }
                    break;
            }
        }
    }

    /**
     * Unlocks the level's fast achievement when tm is strictly below the threshold (20 * 1000, 70
     * * 1000 or 180 * 1000 for levels 1–3), and submits tm to the level's time leaderboard in
     * every case. Unlike reportResults, it requires m_achLis to be non-null.
     */
    public void reportElapsedTime(final long tm) {
        switch (GameViewMemory.m_nGridLevel) {
            case 1:
                if (tm < 20 * 1000) {
                    Analytics.getInstance().trackAchievement("MG_ACHIEVEMENT_FAST_4");
                    this.m_achLis.unlockAchievement(AchievementIdMapper.getAchievementId(704));
                }
                Analytics.getInstance().trackScore("MG_LEADERBOARD_FAST_4", 102L, tm);
                this.m_achLis.submitScore(AchievementIdMapper.getAchievementId(712), tm);
                break;
            case 2:
                if (tm < 70 * 1000) {
                    Analytics.getInstance().trackAchievement("MG_ACHIEVEMENT_FAST_6");
                    this.m_achLis.unlockAchievement(AchievementIdMapper.getAchievementId(705));
                }
                Analytics.getInstance().trackScore("MG_LEADERBOARD_FAST_6", 202L, tm);
                this.m_achLis.submitScore(AchievementIdMapper.getAchievementId(714), tm);
                break;
            case 3:
                if (tm < 180 * 1000) {
                    Analytics.getInstance().trackAchievement("MG_ACHIEVEMENT_FAST_8");
                    this.m_achLis.unlockAchievement(AchievementIdMapper.getAchievementId(706));
                }
                Analytics.getInstance().trackScore("MG_LEADERBOARD_FAST_8", 302L, tm);
                this.m_achLis.submitScore(AchievementIdMapper.getAchievementId(716), tm);
                break;
        }
    }

    public void updateSubtitle() {
        // Shows the localized label followed by the turn count, e.g. label + ": 7". onDraw calls
        // this on every frame, so the subtitle tracks flips without separate updates.
        this.m_bar.setSubtitle(this.m_res.getText(R.string.mg_flips) + ": " + this.m_nFlips);
    }

    public boolean isFinished() {
        return this.m_bWon;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Keeps requesting redraws until bitmaps, cards and a laid-out size all exist, so the
        // board appears as soon as everything is ready.
        if (!GameViewMemory.m_bResourcesLoaded || (this.m_cards.size() == 0) || (this.m_nGridSize == 0) || (this.getWidth() == 0) || (this.getHeight() == 0)) {
            this.invalidate();
            return;
        }

        this.m_nX = 0;
        this.m_nY = 0;

        // Sizes the grid of cards to 80% of the view height; e.g. a 1200 px view, 100 px cards and
        // grid 4 give 1200 / 400 * 0.8 = 2.4.
        final float scale = this.getHeight() / (GameViewMemory.m_fCardHeight * this.m_nGridSize) * 0.8f;
        // Touch cells divide the whole view evenly, independent of the gaps, so a tap anywhere in
        // a cell picks the card drawn in it. These are integer divisions, so 1000 px over 6
        // columns gives 166.
        this.m_fCellWidth = this.getWidth() / this.m_nGridSize;
        this.m_fCellHeight = this.getHeight() / this.m_nGridSize;
        // Splits the leftover space into gridSize + 1 equal gaps and divides by scale to convert
        // pixels into canvas units. With the example above: 1200 - 960 = 240, 240 / 5 = 48 px, 48
        // / 2.4 = 20 units.
        GameViewMemory.m_fGapX = (this.getWidth() - GameViewMemory.m_fCardWidth * this.m_nGridSize * scale) / (this.m_nGridSize + 1f) / scale;
        GameViewMemory.m_fGapY = (this.getHeight() - GameViewMemory.m_fCardHeight * this.m_nGridSize * scale) / (this.m_nGridSize + 1f) / scale;

        canvas.scale(scale, scale);
        boolean animating = false;
        // Walks the cards row-major, wrapping m_nX to the next row at m_nGridSize.
        for (final Card b : this.m_cards) {
            if (this.m_nX == this.m_nGridSize) {
                this.m_nX = 0;
                ++this.m_nY;
            }
            canvas.save();
            // Locked cards are skipped but still advance m_nX, so removed pairs leave holes and
            // the other cards keep their cells.
            if (!b.isLocked()) {
                // Squashes the card horizontally around its own centre by the flip scale, which
                // produces the turning effect.
                canvas.scale(b.getTransform()[0], 1, GameViewMemory.m_fGapX * (this.m_nX + 1) + GameViewMemory.m_fCardWidth * this.m_nX + GameViewMemory.m_fCardWidth / 2f, GameViewMemory.m_fGapY * (this.m_nY + 1) + GameViewMemory.m_fCardHeight * this.m_nY + GameViewMemory.m_fCardHeight / 2f);
                if (b.isShowingFront()) {
                    // Subtracting the lift moves the card upward while it flips.
                    canvas.drawBitmap(GameViewMemory.m_cardFrontBitmap, GameViewMemory.m_fGapX * (this.m_nX + 1) + GameViewMemory.m_fCardWidth * this.m_nX, GameViewMemory.m_fGapY * (this.m_nY + 1) + GameViewMemory.m_fCardHeight * this.m_nY - b.getTransform()[1], this.m_bitmapPaint);
                    // Centres the face bitmap on the card front using integer halves of both
                    // widths and heights.
                    canvas.drawBitmap(b.getBitmap(), GameViewMemory.m_fGapX * (this.m_nX + 1) + GameViewMemory.m_fCardWidth * this.m_nX + GameViewMemory.m_cardFrontBitmap.getWidth() / 2 - b.getBitmap().getWidth() / 2, GameViewMemory.m_fGapY * (this.m_nY + 1) + GameViewMemory.m_fCardHeight * this.m_nY + GameViewMemory.m_cardFrontBitmap.getHeight() / 2 - b.getBitmap().getHeight() / 2 - b.getTransform()[1], this.m_bitmapPaint);
                } else {
                    canvas.drawBitmap(GameViewMemory.m_cardBackBitmap, GameViewMemory.m_fGapX * (this.m_nX + 1) + GameViewMemory.m_fCardWidth * this.m_nX, GameViewMemory.m_fGapY * (this.m_nY + 1) + GameViewMemory.m_fCardHeight * this.m_nY - b.getTransform()[1], this.m_bitmapPaint);
                    // When this config switch is on, face-down cards also show their face drawn
                    // faintly with the dim paint.
                    if (AppConfig.showHiddenCards) {
                        canvas.drawBitmap(b.getBitmap(), GameViewMemory.m_fGapX * (this.m_nX + 1) + GameViewMemory.m_fCardWidth * this.m_nX + GameViewMemory.m_cardFrontBitmap.getWidth() / 2 - b.getBitmap().getWidth() / 2, GameViewMemory.m_fGapY * (this.m_nY + 1) + GameViewMemory.m_fCardHeight * this.m_nY + GameViewMemory.m_cardFrontBitmap.getHeight() / 2 - b.getBitmap().getHeight() / 2 - b.getTransform()[1], this.m_dimPaint);
                    }
                }
                // Reads the animating state before animateFlip advances it, so a card that
                // finishes its flip this frame still triggers one more redraw at rest.
                animating |= b.isAnimating();
                b.animateFlip();
            }
            canvas.restore();
            ++this.m_nX;
        }
        this.updateSubtitle();
        // Runs once, after the delayed fake selection has locked the last pair; clearing the
        // pending flag first keeps the results from being sent again on later frames.
        if (this.m_bPendingVictory && this.m_nCardsLeft == 0) {
            // Victory completed.
            SetupState.getInstance().setFlag();
            if (this.m_frame != null) {
                this.m_frame.setVisibility(View.VISIBLE);
            }
            this.m_bPendingVictory = false;
            this.reportResults();
        }
        // Redraws continuously while any flip is running or while waiting for the final pair to be
        // resolved.
        if (animating || this.m_bPendingVictory) {
            this.invalidate();
        }
    }

    @SuppressWarnings("unused")
    public boolean flagPartner(final Card c, final boolean showScreenshot) {
        boolean bRet = false;
        for (final Card b : this.m_cards) {
            if (b == c) {
                continue;
            }
            // Identity comparison works because buildBoard gives both cards of a pair the same
            // Bitmap. For a second pick that matches the first, the partner found is pickA itself,
            // which does no harm because the pair is then locked.
            if ((b.getBitmap() == c.getBitmap()) && (b.getFlipCount() > 0)) {
                // This card matches the current card.
                if (showScreenshot) {
                    c.markPending();
                } else {
                    c.markMismatch();
                }

                bRet = true;
                break;
            }
        }
        return bRet;
    }

    /**
     * Only acts when the release cell (selX, selY) equals the press cell, lies inside the grid,
     * and holds an unlocked card that is not already picked. With blnFake set, the lock and pick
     * checks are skipped. Any waiting pair is resolved first, then the tapped card becomes pick A
     * or pick B.
     */
    public void selectCard(final int cellX, final int cellY, final int selX, final int selY, final boolean blnFake) {
        if ((cellX == selX) && (cellY == selY) && (selX < this.m_nGridSize) && (selY < this.m_nGridSize) && (selX >= 0) && (selY >= 0) && (blnFake || (!this.m_cards.get(selY * this.m_nGridSize + selX).isLocked() && (this.m_cards.get(selY * this.m_nGridSize + selX) != this.m_pickA) && (this.m_cards.get(selY * this.m_nGridSize + selX) != this.m_pickB)))) {
            // Flipped this card.
            if ((this.m_pickA != null) && (this.m_pickB != null)) {
                // Two cards are face up, so resolve them before picking another one.
                // If these are a match, then do not unflag them.
                if (this.m_pickA.getBitmap() == this.m_pickB.getBitmap()) {
                    // Remove these two cards.
                    this.m_pickA.lock();
                    this.m_pickB.lock();
                    --this.m_nCardsLeft;
                    // A matched pair also counts as one turn.
                    ++this.m_nFlips;
                    if (this.m_vib != null) {
                        this.m_vib.vibrate(50);
                    }
                } else {
                    // Turn these cards back over.
                    ++this.m_nFlips;
                    // A failed turn becomes a bad flip when either card carries the sticky
                    // mismatch flag, meaning its partner had already been seen when it was picked.
                    if (this.m_pickA.wasMismatched() || this.m_pickB.wasMismatched()) {
                        ++this.m_nBadFlips;
                    }
                    // reveal queues another flip animation, which turns each card face down again.
                    this.m_pickA.reveal();
                    this.m_pickB.reveal();
                }
                // Cards were deselected above.
                this.m_pickA = null;
                this.m_pickB = null;

                // The fake call only resolves the waiting pair; returning here keeps cell (0, 0)
                // from being picked.
                if (blnFake) {
                    // Fake selection , don't select this card.
                    return;
                }
            }
            // The first pick is checked at once against previously seen cards; the second pick
            // below only gets a pending mark.
            if (this.m_pickA == null) {
                this.m_pickA = this.m_cards.get(selY * this.m_nGridSize + selX);
                this.m_pickA.reveal();
                this.flagPartner(this.m_pickA, false);
            } else {
                this.m_pickB = this.m_cards.get(selY * this.m_nGridSize + selX);
                if (this.m_pickA == this.m_pickB) {
                    // Clicked the same card.
                    this.m_pickB = null;
                } else {
                    // Selected second card, check for match.
                    this.m_pickB.reveal();
                    this.flagPartner(this.m_pickB, true);
                    // With one pair left, only its two cards are unlocked, so this second pick
                    // completes the last match.
                    if (this.m_nCardsLeft <= 1) {
                        // Last pair: resolve it automatically after a short delay.
                        this.m_bPendingVictory = true;
                        this.m_bWon = true;
                        // The last pair is shown for about one second, then resolved by a fake
                        // selection, which locks it and brings m_nCardsLeft to 0 for onDraw to
                        // detect.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                } catch (final InterruptedException e) {
                                }
                                // Zeros satisfy the same-cell and bounds checks, and true skips
                                // the lock and pick checks, so this call always reaches the
                                // resolution step.
                                GameViewMemory.this.selectCard(0, 0, 0, 0, true);
                            }
                        }).start();
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouch(@SuppressWarnings("unused") final View v, final MotionEvent event) {
        // Only the first pointer's position is kept, truncated to whole pixels; additional fingers
        // are counted but ignored.
        this.m_nPointerIndex = 0;
        while (this.m_nPointerIndex < event.getPointerCount()) {
            if (this.m_nPointerIndex == 0) {
                this.m_fTouchX = (int) event.getX(this.m_nPointerIndex);
                this.m_fTouchY = (int) event.getY(this.m_nPointerIndex);
            }
            ++this.m_nPointerIndex;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Maps the touch to a grid cell, e.g. y = 500 with 200 px cells gives row 2.
                this.m_nTouchRow = (int) Math.floor(this.m_fTouchY / this.m_fCellHeight);
                this.m_nTouchColumn = (int) Math.floor(this.m_fTouchX / this.m_fCellWidth);
                this.m_nPressRow = this.m_nTouchRow;
                this.m_nPressColumn = this.m_nTouchColumn;
                this.invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                this.m_nPressRow = (int) Math.floor(this.m_fTouchY / this.m_fCellHeight);
                this.m_nPressColumn = (int) Math.floor(this.m_fTouchX / this.m_fCellWidth);
                this.invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A card is chosen only if the finger is released in the cell where it went down;
                // a cancelled gesture is handled the same way as a release.
                this.selectCard(this.m_nTouchColumn, this.m_nTouchRow, this.m_nPressColumn, this.m_nPressRow, false);
                // Resetting to -1 makes any later stray release fail the bounds check in
                // selectCard.
                this.m_nPressRow = -1;
                this.m_nPressColumn = -1;
                this.m_nTouchRow = -1;
                this.m_nTouchColumn = -1;
                this.invalidate();
                break;
        }
        // Consumes every event so that the move and up events of the gesture keep arriving.
        return true;
    }

    /**
     * One card on the board, holding its face bitmap, its flip animation state, and the flags
     * flagPartner and selectCard use for scoring.
     */
    private class Card {
        private Bitmap m_face = null;
        private boolean m_blnFaceUp = false;
        /**
         * m_nAnimationCounter counts queued flips still to play; m_nFlips counts reveal calls, so
         * an odd value means the card's target state is face up.
         */
        private int m_nAnimationCounter = 0, m_nFlips = 0;
        private boolean m_blnLocked = false, m_blnWasMismatched = false, m_blnMismatched = false;
        /**
         * Index 0 is horizontal scale (1 to 0 and back), index 1 is the upward lift, and index 2
         * is the direction, -1 while shrinking and +1 while growing.
         */
        private float[] m_flip = new float[3];

        public Card(final Bitmap face) {
            this.m_face = face;
            this.m_flip[0] = 1;
            this.m_flip[1] = 0;
            this.m_flip[2] = -1;
        }

        public Bitmap getBitmap() {
            return this.m_face;
        }

        public float[] getTransform() {
            return this.m_flip;
        }

        public boolean isShowingFront() {
            return this.m_blnFaceUp;
        }

        public boolean isAnimating() {
            return this.m_nAnimationCounter > 0;
        }

        public boolean isLocked() {
            return this.m_blnLocked;
        }

        public boolean wasMismatched() {
            return this.m_blnWasMismatched;
        }

        /**
         * Called once per frame. Each step moves scale by 0.1 and lift by 0.5, so a flip shrinks
         * over about ten frames while rising to 5, swaps the face at scale 0, then grows back over
         * about ten frames while lowering.
         */
        public void animateFlip() {
            if (this.isAnimating()) {
                this.m_flip[0] = this.m_flip[0] + this.m_flip[2] * 0.1f;
                this.m_flip[1] = this.m_flip[1] - this.m_flip[2] * 0.5f;
                if (this.m_flip[0] > 1) {
                    // A full flip has finished: one queued flip is consumed and the card returns
                    // to rest, so queued flips play one after another.
                    this.m_nAnimationCounter--;
                    this.m_flip[0] = 1;
                    this.m_flip[1] = 0;
                    this.m_flip[2] = -1;
                } else if (this.m_flip[0] < 0) {
                    // At the narrowest point the visible side switches, so the new face appears as
                    // the card widens again.
                    this.m_blnFaceUp = !this.m_blnFaceUp;
                    this.m_flip[0] = 0;
                    this.m_flip[1] = 5;
                    this.m_flip[2] = 1;
                }
            } else {
                // Idle cards are held at rest so they draw flat and unlifted.
                this.m_flip[0] = 1;
                this.m_flip[1] = 0;
                this.m_flip[2] = -1;
            }
        }

        /**
         * Queues one flip animation rather than setting the face directly, so two quick calls play
         * two flips in sequence.
         */
        public void reveal() {
            if (this.m_nFlips % 2 == 0) {
                // Turning face up again: carry over an earlier mismatch flag.
                this.m_blnWasMismatched |= this.m_blnMismatched;
            }
            ++this.m_nFlips;
            this.m_nAnimationCounter++;
        }

        /**
         * Locking is permanent for this board; locked cards are no longer drawn or selectable by
         * real taps.
         */
        public void lock() {
            this.m_blnLocked = true;
        }

        /**
         * Used for a first pick whose partner was already seen: the scoring flag is set at once,
         * so failing this turn counts as a bad flip.
         */
        public void markMismatch() {
            // This flag is never cleared, so any later failed turn with this card also counts as a
            // bad flip.
            this.m_blnWasMismatched = true;
            this.m_blnMismatched = true;
        }

        /**
         * Used for a second pick whose partner was already seen: reveal turns this into the sticky
         * flag only the next time the card is turned face up.
         */
        public void markPending() {
            this.m_blnMismatched = true;
        }

        public int getFlipCount() {
            return this.m_nFlips;
        }
    }
}
