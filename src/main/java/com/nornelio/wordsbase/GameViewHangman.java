/*
 * Runs one hangman round as a custom view. It draws a stick figure from four bitmaps, and each
 * wrong guess makes one more part fully visible; the masked answer is written into a TextView that
 * sits outside this view. The host calls setupView first, then newBoard to pick a puzzle and reset
 * the guess lists. Keyboard presses come in through guessLetter and hints through resolve, and
 * both only change the shared guessed and wrong lists. onDraw works out win or loss from those
 * lists on every frame, fires analytics and achievements, and ends with invalidate so the view
 * keeps redrawing.
 */
package com.nornelio.wordsbase;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Vibrator;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nornelio.wordsbase.ads.Analytics;
import com.nornelio.wordsbase.ads.SetupState;
import com.nornelio.wordsbase.ads.ToolbarLayout;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.figure.Stickman;
import com.nornelio.wordsbase.model.AchievementIdMapper;
import com.nornelio.wordsbase.model.CrosswordGrid;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GameViewHangman extends View implements View.OnTouchListener {

    /**
     * Static, so every instance shares these sizes; onCreate sets them again each time a view is
     * built.
     */
    private static int m_fontTopLeft = 36;
    private static int m_fontAnswer = 72;

    public static int sharedCounter = 0;

    private CrosswordGrid m_board = null;
    /**
     * newBoard increments this before it reads the list, so the first call on a three-board list
     * picks index 1, then 2, then wraps to 0.
     */
    protected int m_boardIndex = 0;
    /**
     * The answer in upper case with outer whitespace trimmed; every reveal, match and analytics
     * call uses this string.
     */
    private String m_source = "";
    private String m_wordText = "";
    private int m_index = 0;
    /**
     * Every character that shows unmasked: the seeded punctuation and digits, each base letter
     * guessed, and its accented forms. Nothing stops duplicates, because a letter guessed again is
     * added again.
     */
    private ArrayList<String> m_guessedChars = new ArrayList<>();
    /**
     * Each wrong key press, in order. Its size picks how many figure parts are drawn fully opaque,
     * and a size of 6 or more ends the round as lost.
     */
    private ArrayList<String> m_wrongChars = new ArrayList<>();
    private int m_totalGames = 0;
    private int m_totalWins = 0;
    /**
     * Counts flash frames after the round ends; onDraw stops the red and yellow flashing once this
     * reaches 25.
     */
    private int m_explodeCount = 0;
    private String m_title = "";
    private String m_wrongChar = "";
    private String m_score = "";
    private String m_strPlays = "";
    private String m_strRatio = "";
    private String m_message = "";
    private String m_log = "";
    private boolean m_fashionMode = false;
    private boolean m_showCounters = false;
    private boolean m_celebrate = false;
    private int m_dimensions = 0;
    private Stickman m_Stickman = null;

    private Bitmap m_bmpHead = null;
    private Bitmap m_bmpBody = null;
    private Bitmap m_bmpArm = null;
    private Bitmap m_bmpLeg = null;
    private RectF m_leftSideForeground = null;
    private int m_minimumAreaHeight = 0;
    private Matrix m_matrix = null;
    private Paint m_paintTopLeft = null;
    private Paint m_paintTopRight = null;
    private Paint m_paintWord = null;
    private Paint m_paintAnswer = null;
    private Paint m_paintAccentAlpha = null;
    private Paint m_paintWhite = null;
    private Paint m_paintAlphaBlack = null;
    private Paint m_paintGallows = null;
    private Paint m_paintBody = null;
    private Paint m_paintRightLeg = null;
    private Paint m_paintLeftLeg = null;
    private Paint m_paintLeftArm = null;
    private Paint m_paintRightArm = null;
    private Paint m_paintRope = null;

    private int m_idleCounter = 0;
    /**
     * The number of seeded entries (17). Subtracting it from the size of m_guessedChars gives the
     * entries added by guesses and hints.
     */
    private int m_charOffset = 0;

    /**
     * newBoard sets this for a fresh word. The first guessLetter or resolve call clears it and
     * counts the game, so a word nobody touches is never counted.
     */
    private boolean m_firstRun = false;
    private int m_viewWidth = 0;
    /**
     * View height divided by m_minimumAreaHeight. The whole figure is drawn in that unscaled
     * coordinate space and then scaled.
     */
    private float m_scale = 1;
    private boolean m_lost = false;
    private boolean m_won = false;
    private boolean m_hasUnknown = false;

    private Resources r = null;
    private BaseFragment.AchievementListener m_achievements = null;
    private Vibrator v = null;

    private TextView m_wordView = null;
    private CardView m_cardView = null;
    private KeyboardView m_KeyboardView = null;

    public GameViewHangman(Context context) {
        super(context);
        onCreate(context);
    }

    public GameViewHangman(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);
    }

    /**
     * Shared setup for both constructors. The view registers itself as its own touch listener. The
     * stick figure, its bitmaps and the part paints stay null until newBoard runs.
     */
    private void onCreate(Context context) {
        setOnTouchListener(this);

        m_matrix = new Matrix();

        m_fontTopLeft = 36;
        // The big word font is twice the corner font: 36 becomes 72.
        m_fontAnswer = m_fontTopLeft * 2;

        m_paintTopLeft = new Paint(Paint.ANTI_ALIAS_FLAG);
        m_paintTopLeft.setColor(context.getResources().getColor(R.color.theme_text));
        m_paintTopLeft.setTextAlign(Paint.Align.LEFT);
        m_paintTopLeft.setTextSize(m_fontTopLeft);

        m_paintAnswer = new Paint(Paint.ANTI_ALIAS_FLAG);
        m_paintAnswer.setColor(context.getResources().getColor(R.color.theme_text));
        m_paintAnswer.setTextAlign(Paint.Align.CENTER);
        m_paintAnswer.setTextSize(m_fontTopLeft);

        m_paintTopRight = new Paint(Paint.ANTI_ALIAS_FLAG);
        m_paintTopRight.setColor(context.getResources().getColor(R.color.theme_text));
        m_paintTopRight.setTextAlign(Paint.Align.RIGHT);
        m_paintTopRight.setTextSize(m_fontTopLeft);

        m_paintWord = new Paint(Paint.ANTI_ALIAS_FLAG);
        m_paintWord.setColor(context.getResources().getColor(R.color.theme_secondary));
        m_paintWord.setStrokeWidth(3);
        m_paintWord.setTextAlign(Paint.Align.CENTER);
        m_paintWord.setStyle(Paint.Style.FILL_AND_STROKE);
        m_paintWord.setTextSize(m_fontAnswer);

        m_paintAccentAlpha = new Paint(Paint.ANTI_ALIAS_FLAG);
        m_paintAccentAlpha.setStyle(Paint.Style.FILL);
        m_paintAccentAlpha.setColor(0xAACCCCCC);

        m_paintWhite = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Drawing with this low alpha makes a part show faintly; passing a null Paint to
        // drawBitmap draws it fully opaque.
        m_paintWhite.setAlpha(20);

        m_paintAlphaBlack = new Paint(Paint.ANTI_ALIAS_FLAG);
        m_paintAlphaBlack.setColor(0x55FF0000);

        m_won = false;
        m_celebrate = false;
    }

    /**
     * Must run before newBoard, setDemoMode, resolve or onDraw, because those use the word view,
     * card, keyboard and resources stored here without null checks.
     */
    public void setupView(TextView wordView, CardView cardView, KeyboardView keyboardView,
                          Vibrator vibrator,
                          int dimensons, int viewWidth, String title, String strPlays, String strRatio,
                          boolean showCounters, BaseFragment.AchievementListener achievements,
                          Resources resources) {

        m_wordView = wordView;
        m_cardView = cardView;
        m_KeyboardView = keyboardView;

        m_dimensions = dimensons;
        m_viewWidth = viewWidth;
        m_title = title;
        m_strPlays = strPlays;
        m_strRatio = strRatio;
        m_showCounters = showCounters;
        m_achievements = achievements;
        r = resources;

        //Toolbar title
        try {
            // An exception here is ignored, so a toolbar that isn't ready does not stop setup.
            ToolbarLayout.getInstance().getToolbar().setTitle(m_title);
            ToolbarLayout.getInstance().getToolbar().setSubtitle(null);
        } catch (Exception e) {
            ;
        }
    }

    /**
     * If boards is null, the current board and answer stay as they are; the demo-mode touch
     * restart calls it this way. If sameWord is false, the guess state is wiped for a new round.
     * Either way, the figure and its paints are built again.
     */
    public void newBoard(ArrayList<CrosswordGrid> boards, Locale locale, boolean sameWord) {

        if (boards != null) {
            //New board
            m_boardIndex++;
            if (m_boardIndex >= boards.size()) m_boardIndex = 0;
            m_board = boards.get(m_boardIndex);
            m_board.loadPuzzle(locale);
            // Locale.ENGLISH keeps upper-casing the same on every device, for example under the
            // Turkish locale.
            m_source = m_board.getSource().toUpperCase(Locale.ENGLISH).trim();
            if (AppConfig.DEBUG) {
                m_log = " = " + m_source;
            }
        }

        // Hides the result card that onDraw shows when a round ends.
        m_cardView.setVisibility(View.GONE);

        if (!sameWord) {
            //Clear words list
            m_guessedChars.clear();
            m_wrongChars.clear();
            m_won = false;
            m_lost = false;
            m_celebrate = false;

            // Seeding these characters as already guessed means spaces, punctuation and digits
            // show from the start and never have to be guessed.
            m_guessedChars.add(" ");
            m_guessedChars.add("-");
            m_guessedChars.add("_");
            m_guessedChars.add("(");
            m_guessedChars.add(")");
            m_guessedChars.add("'");
            m_guessedChars.add("\"");
            //numbers too
            m_guessedChars.add("0");
            m_guessedChars.add("1");
            m_guessedChars.add("2");
            m_guessedChars.add("3");
            m_guessedChars.add("4");
            m_guessedChars.add("5");
            m_guessedChars.add("6");
            m_guessedChars.add("7");
            m_guessedChars.add("8");
            m_guessedChars.add("9");
            // Recorded after seeding, so later size minus offset counts only entries that came
            // from play.
            m_charOffset = m_guessedChars.size();
            //Reset the flashing background
            m_explodeCount = 0;
            m_firstRun = true;
        }

        m_Stickman = new Stickman();

        m_bmpHead = m_Stickman.getHeadBitmap();
        m_bmpBody = m_Stickman.getBodyBitmap();
        m_bmpArm = m_Stickman.getArmBitmap();
        m_bmpLeg = m_Stickman.getLegBitmap();
        // Every part starts faint. onDraw swaps in null paints as wrong guesses add up; nothing
        // but newBoard or setDemoMode(false) sets them back.
        m_paintGallows = m_paintWhite;
        m_paintBody = m_paintWhite;
        m_paintRightLeg = m_paintWhite;
        m_paintLeftLeg = m_paintWhite;
        m_paintLeftArm = m_paintWhite;
        m_paintRightArm = m_paintWhite;
        m_paintRope = m_paintWhite;

        // The smallest height that fits the figure: a 100 top margin, 15, the head, body and leg
        // heights, two 30 gaps and a 100 bottom margin. With heights 100, 150 and 120 that is 645,
        // so a view 1290 high is drawn at scale 2.0.
        m_minimumAreaHeight =
                // TOP MARGIN
                100
                        + 15
                        + m_Stickman.getHeadBitmap().getHeight()
                        + m_Stickman.getBodyBitmap().getHeight()
                        + m_Stickman.getLegBitmap().getHeight()
                        // GAP
                        + 30
                        + 30
                        // BOTTOM MARGIN
                        + 100;
        // The X value is the left edge of a head-wide box centred on the view. The oval sits 30
        // below the bottom of the legs and is 30 high, and onDraw draws it as the ground.
        int dataCircleCenterX = m_viewWidth / 2 - m_bmpHead.getWidth() / 2;
        int dataCircleTopY = m_bmpHead.getHeight() + 100 + 15 + m_bmpBody.getHeight() + m_bmpLeg.getHeight() + 30;
        m_leftSideForeground = new RectF(dataCircleCenterX, dataCircleTopY, dataCircleCenterX + m_bmpHead.getWidth(), dataCircleTopY + 30);

        invalidate();
    }

    /**
     * Turning demo mode on hides the word area and keyboard, and unlocks the fashion achievement
     * every time it is enabled while a listener is set. Turning it off shows them again and makes
     * every part faint again.
     */
    public void setDemoMode(boolean value) {
        if (value) {
            m_fashionMode = true;
            ((View) m_wordView.getParent()).setVisibility(View.GONE);
            m_wordView.setVisibility(View.GONE);
            m_KeyboardView.setVisibility(View.GONE);
            if (m_achievements != null) {
                Analytics.getInstance().trackAchievement("HM_ACHIEVEMENT_FASHION_MODE");
                m_achievements.unlockAchievement(AchievementIdMapper.getAchievementId(203));
            }
        } else {
            m_fashionMode = false;
            m_KeyboardView.setVisibility(View.VISIBLE);
            m_wordView.setVisibility(View.VISIBLE);
            ((View) m_wordView.getParent()).setVisibility(View.VISIBLE);
            m_paintGallows = m_paintWhite;
            m_paintBody = m_paintWhite;
            m_paintRightLeg = m_paintWhite;
            m_paintLeftLeg = m_paintWhite;
            m_paintLeftArm = m_paintWhite;
            m_paintRightArm = m_paintWhite;
            m_paintRope = m_paintWhite;
        }
        invalidate();
    }

    public boolean isFashionMode() {
        return m_fashionMode;
    }

    public CrosswordGrid getBoard() {
        return m_board;
    }

    public void setGameStats(int wins, int games) {
        m_totalGames = games;
        m_totalWins = wins;
    }

    public int getTotalPlays() {
        return m_totalGames;
    }

    public int getTotalWins() {
        return m_totalWins;
    }

    /**
     * A touch-up sets the counter to 0 before calling this, so each touch starts a swing at once.
     * Repeated calls with no touch start a new swing every 50 calls, as the counter cycles through
     * 0 to 49.
     */
    public void updateBad() {
        if (m_idleCounter == 0) {
            if (m_Stickman != null) m_Stickman.startRandomSwing();
        }
        m_idleCounter++;
        if (m_idleCounter == 50) m_idleCounter = 0;
    }

    /**
     * Hint. With segments == 1 it reveals only the first masked letter in the answer; any other
     * value reveals every masked letter. It also sets m_celebrate, so a round won after a hint
     * adds to the win count but unlocks no achievements.
     */
    public void resolve(int segments) {
        if (m_firstRun) {
            m_firstRun = false;
            m_totalGames++;
        }
        Keyboard kb = m_KeyboardView.getKeyboard();
        for (int i = 0; i < m_source.length(); i++) {
            String letter = m_source.charAt(i) + "";
            // A character already in the list, such as an accented form added by an earlier
            // reveal, is skipped, so each base letter is handled once.
            if (!m_guessedChars.contains(letter)) {
                // Lower-casing first lets the lower-case accent patterns match. The result is then
                // upper-cased again, so "Ã" goes to "a" and then to "A".
                letter = letter.toLowerCase(Locale.ENGLISH)
                        .replaceAll("ã", "a")
                        .replaceAll("à", "a")
                        .replaceAll("á", "a")
                        .replaceAll("â", "a")
                        .replaceAll("ä", "a")
                        .replaceAll("é", "e")
                        .replaceAll("è", "e")
                        .replaceAll("ê", "e")
                        .replaceAll("í", "i")
                        .replaceAll("î", "i")
                        .replaceAll("õ", "o")
                        .replaceAll("ó", "o")
                        .replaceAll("ô", "o")
                        .replaceAll("ö", "o")
                        .replaceAll("ú", "u")
                        .replaceAll("ü", "u")
                        .replaceAll("û", "u")
                        .replaceAll("ç", "c")
                        .replaceAll("ñ", "n")
                ;
                letter = letter.toUpperCase(Locale.ENGLISH);
                // Adding every accented form of the base letter reveals all of its spellings at
                // once. For example, revealing "Á" also shows any "À" or plain "A" in the answer.
                if (letter.equals("A")) {
                    m_guessedChars.add("Ã");
                    m_guessedChars.add("À");
                    m_guessedChars.add("Á");
                    m_guessedChars.add("Â");
                    m_guessedChars.add("Ä");
                } else if (letter.equals("E")) {
                    m_guessedChars.add("É");
                    m_guessedChars.add("È");
                    m_guessedChars.add("Ê");
                } else if (letter.equals("I")) {
                    m_guessedChars.add("Í");
                    m_guessedChars.add("Î");
                } else if (letter.equals("O")) {
                    m_guessedChars.add("Ó");
                    m_guessedChars.add("Õ");
                    m_guessedChars.add("Ô");
                    m_guessedChars.add("Ö");
                } else if (letter.equals("U")) {
                    m_guessedChars.add("Ú");
                    m_guessedChars.add("Ü");
                    m_guessedChars.add("Û");
                } else if (letter.equals("C")) {
                    m_guessedChars.add("Ç");
                } else if (letter.equals("N")) {
                    m_guessedChars.add("Ñ");
                }
                m_guessedChars.add(letter);
                List<Keyboard.Key> keys = kb.getKeys();
                for (Keyboard.Key key : keys) {
                    // Blanking the label hides that letter's key; the loop stops at the first key
                    // that matches.
                    if (key.label.equals(letter)) {
                        key.label = "";
                        break;
                    }
                }
                //Reveal a single letter only
                if (segments == 1) {
                    break;
                }
            }
        }
        // Setting the keyboard again makes the changed labels show.
        m_KeyboardView.setKeyboard(kb);
        m_KeyboardView.invalidate();
        m_celebrate = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Before the first newBoard there is no figure to draw, so the view is just filled white.
        if (m_Stickman == null) {
            canvas.drawColor(Color.WHITE);
            return;
        }

        // The loss check runs on every frame. Analytics and the crash start are guarded by the
        // figure's isActive flag.
        if (m_wrongChars.size() >= 6) {
            if (!m_Stickman.isActive()) {
                // The value sent is the number of entries added by guesses. One correct "A" adds
                // six entries: five accented forms plus the letter.
                Analytics.getInstance().trackViewWithValue("game", "failure", m_source, m_guessedChars.size() - m_charOffset);
                m_Stickman.startCrash(m_showCounters);
                if (m_achievements != null) {
                    Analytics.getInstance().trackAchievement("HM_ACHIEVEMENT_ROBOT_CRASHED");
                    m_achievements.unlockAchievement(AchievementIdMapper.getAchievementId(208));
                    // A difference of zero means no letter was found before the loss.
                    if ((m_guessedChars.size() - m_charOffset) == 0) {
                        Analytics.getInstance().trackAchievement("HM_ACHIEVEMENT_ALL_MISSED");
                        m_achievements.unlockAchievement(AchievementIdMapper.getAchievementId(207));
                    }
                }
            }
            m_lost = true;
        }

        // The flash runs only while both m_won and m_lost are set and demo mode is off. A loss
        // also sets m_won further down, so the 25 red and yellow frames come after a loss; even
        // counts draw red.
        if (!m_won || !m_lost || m_fashionMode || m_explodeCount >= 25) {
            canvas.drawColor(r.getColor(R.color.accent_alpha_double));
        } else {
            if ((m_explodeCount % 2) == 0) {
                canvas.drawColor(Color.RED);
            } else {
                canvas.drawColor(Color.YELLOW);
            }
            m_explodeCount++;
        }

        m_scale = ((getHeight() * 1.0f) / ((m_minimumAreaHeight) * 1.0f));

        //Reveal source
        int guessed = 0;
        m_wordText = "";
        m_hasUnknown = false;
        // Each character becomes a space followed by the letter or by "_". Once the round is lost,
        // every letter shows.
        for (int i = 0; i < m_source.length(); i++) {
            String letter = m_source.charAt(i) + "";
            if (!m_guessedChars.contains(letter) && !m_lost) {
                m_hasUnknown = true;
                m_wordText += " _";
            } else {
                m_wordText += " " + m_source.charAt(i);
            }
            guessed++;
            // After every 12 characters of the answer, a long answer is split at the last double
            // space. Revealed spaces always make a double space, since they are seeded, so the
            // split falls between words; if there is none, "..." markers are added.
            if ((guessed % 12) == 0) {
                if (m_source.length() > 12) {
                    int nextSpace = m_wordText.lastIndexOf("  ");
                    if (nextSpace != -1) {
                        m_wordText = m_wordText.substring(0, nextSpace) + "\n" + m_wordText.substring(nextSpace + 2, m_wordText.length());
                    } else {
                        m_wordText += " ...\n...";
                    }
                }
            }
        }
        // Removes the leading space that the first character added.
        m_wordText = m_wordText.replaceFirst(" ", "");
        m_wordView.setText(m_wordText);

        //Won
        if (!m_hasUnknown || m_lost) {
            if (!m_lost && !m_won) {
                m_totalWins++;
                if (m_achievements != null) {
                    if (!m_celebrate) {
                        Analytics.getInstance().trackAchievement("HM_ACHIEVEMENT_ROBOT_SAVED");
                        Analytics.getInstance().trackAchievement("HM_ACHIEVEMENT_COUNT_100");
                        Analytics.getInstance().trackAchievement("HM_ACHIEVEMENT_COUNT_50");
                        Analytics.getInstance().trackAchievement("HM_ACHIEVEMENT_COUNT_10");
                        m_achievements.unlockAchievement(AchievementIdMapper.getAchievementId(201));
                        m_achievements.incrementAchievement(AchievementIdMapper.getAchievementId(206), 1);
                        m_achievements.incrementAchievement(AchievementIdMapper.getAchievementId(205), 1);
                        m_achievements.incrementAchievement(AchievementIdMapper.getAchievementId(204), 1);
                        // A perfect rescue means the word was finished with no wrong letters.
                        if (m_wrongChars.size() == 0) {
                            Analytics.getInstance().trackAchievement("HM_ACHIEVEMENT_PERFECT_RESCUE");
                            m_achievements.unlockAchievement(AchievementIdMapper.getAchievementId(202));
                        }
                    }
                }
            }
            m_won = true;
        }

        // These strings are built again on every frame.
        m_wrongChar = "";
        m_message = "";
        m_score = "";
        if (!m_fashionMode) {
            // Once any guess has been made, the wrong letters go bottom-left and the win rate
            // bottom-right. Before that, the title and the overall stats are drawn in the centre.
            if (m_wrongChars.size() > 0 || (m_guessedChars.size() - m_charOffset > 0)) {
                for (String s : m_wrongChars) {
                    m_wrongChar += " - " + s;
                }
                m_wrongChar = m_wrongChar.replaceFirst(" - ", "");

                //Score
                if (m_totalGames > 1) {
                    // While the round is still open, it is already counted in m_totalGames but has
                    // no result yet, so it is left out: 3 wins over 5 games with the round open
                    // gives 300/4 = 75%. The guard keeps the divisor from being zero.
                    m_score = (int) ((m_totalWins * 100) / (m_won ? m_totalGames : m_totalGames - 1)) + "%";
                }
                //Draw
                canvas.drawText(m_wrongChar, m_fontTopLeft / 4, getHeight() - (m_fontTopLeft / 2), m_paintTopLeft);
                canvas.drawText(m_score, getWidth() - (m_fontTopLeft / 4), (getHeight() - (m_fontTopLeft / 2)), m_paintTopRight);
            } else {
                //Display titles
                if (m_totalGames > 0) {
                    // The check for more than zero games keeps this division from being by zero;
                    // the result is cut to a whole percentage.
                    m_score = (String) (m_strRatio + ": " + (int) ((m_totalWins * 100) / m_totalGames) + "%" + "  (" + m_totalWins + " " + m_strPlays + " " + m_totalGames + ")");
                }
                m_message = m_title;
                if (AppConfig.DEBUG) {
                    canvas.drawText(m_title + m_log, m_fontTopLeft / 4, m_fontTopLeft + (m_fontTopLeft / 8), m_paintTopLeft);
                }
                canvas.drawText(m_message, getWidth() / 2, getHeight() / 2, m_paintWord);
                canvas.drawText(m_score, getWidth() / 2, (getHeight() / 2) + (m_fontAnswer * 2 / 3), m_paintAnswer);
            }
        }

        //Scale the canvas
        canvas.scale(m_scale, m_scale, m_viewWidth / 2, 0);

        //Each wrong guess makes one more part fully visible (falls through)
        switch (m_fashionMode ? 6 : m_wrongChars.size()) {
            case 6:
                m_paintLeftLeg = null;
            case 5:
                m_paintRightLeg = null;
            case 4:
                m_paintRightArm = null;
            case 3:
                m_paintLeftArm = null;
            case 2:
                m_paintBody = null;
            case 1:
                m_paintGallows = null;
                m_paintRope = m_paintAccentAlpha;
                break;
            default:
                break;
        }

        // Each offset is advanced only while its motion is active; a motion that isn't running
        // gives 0.
        float todx = 0;
        if (m_Stickman.isHeadSwinging()) {
            todx = m_Stickman.updateHeadOffset();
        }

        float todz = 0;
        if (m_Stickman.isBodySwinging()) {
            todz = m_Stickman.updateBodyOffset();
        }

        float todrsm = 0;
        if (m_Stickman.isSpinning()) {
            todrsm = m_Stickman.updateSpin();
        }

        //Draw the foot
        m_matrix.setScale(-1, 1);
        int footArmX = m_viewWidth / 2 + 20;
        int footArmY = m_bmpHead.getHeight() + 100 + 15 + m_bmpBody.getHeight();
        m_matrix.postTranslate(m_bmpLeg.getWidth() + footArmX, footArmY);
        canvas.drawBitmap(m_bmpLeg, m_matrix, m_paintLeftLeg);
        int footArmX1 = m_viewWidth / 2 - m_bmpLeg.getWidth() - 20;
        int footArmY1 = m_bmpHead.getHeight() + 100 + 15 + m_bmpBody.getHeight();
        canvas.drawBitmap(m_bmpLeg, footArmX1, footArmY1, m_paintRightLeg);
        int bodyX = m_viewWidth / 2 - m_bmpBody.getWidth() / 2;
        int bodyY = m_bmpHead.getHeight() + 100 + 15;
        canvas.drawBitmap(m_bmpBody, bodyX, bodyY, m_paintBody);
        //Draw the hand
        canvas.save();
        m_matrix.setScale(-1, 1);
        int handArmX = m_viewWidth / 2 + m_bmpBody.getWidth() / 2 + 20;
        int handArmY = m_bmpHead.getHeight() + 100 + 15;
        m_matrix.postTranslate(m_bmpArm.getWidth() + handArmX, handArmY);
        canvas.translate(0, todx);
        if (m_Stickman.isBodySwinging()) {
            canvas.rotate(-todz, m_viewWidth / 2 + m_bmpBody.getWidth() / 2 + m_bmpArm.getWidth() / 2 + 20, m_bmpHead.getHeight() + 100 + 15 + 20);
        } else if (m_won && !m_Stickman.isActive()) {
            canvas.rotate(-todrsm, m_viewWidth / 2 + m_bmpBody.getWidth() / 2 + m_bmpArm.getWidth() / 2 + 20, m_bmpHead.getHeight() + 100 + 15 + 20);
        }
        canvas.drawBitmap(m_bmpArm, m_matrix, m_paintRightArm);
        canvas.restore();
        //Draw the other hand
        canvas.save();
        canvas.translate(0, todx);
        if (m_Stickman.isBodySwinging()) {
            canvas.rotate(todz, m_viewWidth / 2 - m_bmpBody.getWidth() / 2 - m_bmpArm.getWidth() / 2 - 20, m_bmpHead.getHeight() + 100 + 15 + 20);
        } else if (m_Stickman.isSpinning()) {
            canvas.rotate(todrsm, m_viewWidth / 2 - m_bmpBody.getWidth() / 2 - m_bmpArm.getWidth() / 2 - 20, m_bmpHead.getHeight() + 100 + 15 + 20);
        }
        int armX1 = m_viewWidth / 2 - m_bmpBody.getWidth() / 2 - m_bmpArm.getWidth() - 20;
        int armY1 = m_bmpHead.getHeight() + 100 + 15;
        canvas.drawBitmap(m_bmpArm, armX1, armY1, m_paintLeftArm);
        canvas.restore();
        //Draw the head
        canvas.save();
        // The head turns around its own centre after a win; before a win it turns around its
        // bottom edge, since the head is drawn at y = 100.
        if (m_Stickman.isArmSwinging()) {
            float todxsm = m_Stickman.updateArmOffset();
            float armX = m_viewWidth / 2;
            int armY;
            if (m_won) {
                armY = (m_bmpHead.getHeight() / 2) + 100;
            } else {
                armY = (m_bmpHead.getHeight()) + 100;
            }
            canvas.rotate(todxsm, armX, armY);
        } else if (m_Stickman.isLegSwinging()) {
            canvas.translate(0, m_Stickman.updateLegOffset());
        }
        int headX = (m_viewWidth / 2 - m_bmpHead.getWidth() / 2);
        int headY = 100;
        canvas.drawBitmap(m_bmpHead, headX, headY, m_paintGallows);
        canvas.restore();

        //Draw the ground
        canvas.drawOval(m_leftSideForeground, m_paintRope);

        //Round finished
        if (m_won) {
            if (!m_lost && !m_fashionMode && !m_Stickman.isFinished()) {
                Analytics.getInstance().trackViewWithValue("game", "success", m_source, m_wrongChars.size());
                SetupState.getInstance().setFlag();
                m_Stickman.finish();
            }
            //Show won panel
            m_cardView.setVisibility(View.VISIBLE);
            m_KeyboardView.setVisibility(View.INVISIBLE);
        }
        //Keep animating
        invalidate();
    }

    public boolean isWon() {
        return m_won;
    }

    /**
     * Returning true takes every event, including ACTION_DOWN, which is needed for the matching
     * ACTION_UP to arrive.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (m_fashionMode) {//Restart the figure with the same word
                    newBoard(null, null, true);
                }
                m_idleCounter = 0;
                updateBad();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Takes a key code as a character and compares it with each answer letter once that letter has
     * its accent removed and is upper-cased. So the code has to be an upper-case base letter: "E"
     * matches "É", but a lower-case "e" never matches.
     */
    public void guessLetter(int primaryCode) {
        if (m_firstRun) {
            m_firstRun = false;
            m_totalGames++;
        }
        boolean found = false;
        String letter = (char) primaryCode + "";
        for (int i = 0; i < m_source.length(); i++) {
            String item = m_source.charAt(i) + "";
            item = item.toLowerCase(Locale.ENGLISH)
                    .replaceAll("ã", "a")
                    .replaceAll("à", "a")
                    .replaceAll("á", "a")
                    .replaceAll("â", "a")
                    .replaceAll("ä", "a")
                    .replaceAll("é", "e")
                    .replaceAll("è", "e")
                    .replaceAll("ê", "e")
                    .replaceAll("í", "i")
                    .replaceAll("î", "i")
                    .replaceAll("õ", "o")
                    .replaceAll("ó", "o")
                    .replaceAll("ô", "o")
                    .replaceAll("ö", "o")
                    .replaceAll("ú", "u")
                    .replaceAll("ü", "u")
                    .replaceAll("û", "u")
                    .replaceAll("ç", "c")
                    .replaceAll("ñ", "n")
            ;

            item = item.toUpperCase(Locale.ENGLISH);
            // On the first match it records the letter and its accented forms, then stops
            // scanning; the list is the only state this changes.
            if (item.equals("" + letter)) {
                if (letter.equals("A")) {
                    m_guessedChars.add("Ã");
                    m_guessedChars.add("À");
                    m_guessedChars.add("Á");
                    m_guessedChars.add("Â");
                    m_guessedChars.add("Ä");
                } else if (letter.equals("E")) {
                    m_guessedChars.add("É");
                    m_guessedChars.add("È");
                    m_guessedChars.add("Ê");
                } else if (letter.equals("I")) {
                    m_guessedChars.add("Í");
                    m_guessedChars.add("Î");
                } else if (letter.equals("O")) {
                    m_guessedChars.add("Ó");
                    m_guessedChars.add("Õ");
                    m_guessedChars.add("Ô");
                    m_guessedChars.add("Ö");
                } else if (letter.equals("U")) {
                    m_guessedChars.add("Ú");
                    m_guessedChars.add("Ü");
                    m_guessedChars.add("Û");
                } else if (letter.equals("C")) {
                    m_guessedChars.add("Ç");
                } else if (letter.equals("N")) {
                    m_guessedChars.add("Ñ");
                }
                m_guessedChars.add(letter);
                found = true;
                break;
            }
        }
        // Nothing filters repeats, so each call with a letter that isn't in the answer adds
        // another wrong entry toward the limit of six.
        if (!found) {
            m_wrongChars.add(((char) primaryCode + ""));
        }
        invalidate();
    }
}
