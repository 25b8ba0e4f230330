/*
 * Runs a four-button multiple-choice word quiz: each round shows one text in wordView and asks the
 * player to pick its match among four buttons. setup stores the views and must come first. start
 * resets the counters, installs the click listeners and opens the first round through nextRound.
 * Each round builds a question and three other choices from parsed WordEntry sources, and
 * showRound places them on the buttons; onAnswer scores clicks. The ScoreView update callback
 * calls nextRound only once answered is set, so rounds advance after the score display updates. An
 * outside caller drives tick, which counts down timeLeft and refreshes the toolbar; when round
 * reaches totalRounds, nextRound shows the HTML summary and reports scores and achievements.
 */
package com.nornelio.wordsbase;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nornelio.wordsbase.ads.Analytics;
import com.nornelio.wordsbase.ads.SetupState;
import com.nornelio.wordsbase.ads.ToolbarLayout;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.model.AchievementIdMapper;
import com.nornelio.wordsbase.model.CrosswordGrid;
import com.nornelio.wordsbase.model.Difficulty;
import com.nornelio.wordsbase.model.WordNode;
import com.nornelio.wordsbase.storage.AppPreferences;
import com.nornelio.wordsbase.view.ScoreView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class WordGuessGame {
    private Vibrator vibrator = null;
    private Toolbar toolbar = null;
    private TextView infoView = null;
    private CardView resultCard = null;
    private LinearLayout questionLayout = null;
    private LinearLayout summaryLayout = null;
    private TextView summaryText = null;
    private Typeface typeface = null;
    private TextView wordView = null;
    private Button nextButton = null;
    private Button optionButton1 = null;
    private Button optionButton2 = null;
    private Button optionButton3 = null;
    private Button optionButton4 = null;
    private TextView scoreLabel = null;
    private ScoreView scoreView = null;
    private ProgressBar timerBar = null;
    /**
     * Optional receiver for leaderboard scores and achievements; every call on it is guarded by a
     * null check, so a null listener just skips reporting.
     */
    private BaseFragment.AchievementListener listener = null;
    private int unusedValue = 0;
    private int unusedCounter = 0;
    private boolean timed = false;
    /**
     * Pool that each question and each distractor is drawn from at random via getSource; it must
     * be non-empty, since Random.nextInt(0) throws IllegalArgumentException.
     */
    private ArrayList<CrosswordGrid> words = null;
    private CrosswordGrid currentWord = null;
    private WordNode wordSource = null;
    /**
     * Passed to Difficulty.isMedium to choose word mode (definition shown, words on buttons) or
     * definition mode (word shown, definitions on buttons).
     */
    private int mode = 0;
    /**
     * The value 3 selects endless mode, where one miss or timeout ends the game and each correct
     * answer scores 1.
     */
    private int roundMode = 0;
    /**
     * Used only as a floor in submitScore.
     */
    private long bonusScore = 0L;
    /**
     * Highest ScoreView value seen at a game end; start does not reset it, so it carries across
     * games on this instance.
     */
    private long bestScore = 0L;
    /**
     * One-based number of the round on screen: start sets 0 and nextRound increments it before
     * showing the round.
     */
    private int round = 1;
    private int totalRounds = 10;
    /**
     * Countdown ticks for the current round: set to 250 by nextRound, lowered by tick and clamped
     * at 0; it also feeds the time part of the score.
     */
    private int timeLeft = 0;
    private int roundTime = 0;
    /**
     * Position 1 to 4 of the button holding the right answer, drawn at random each round.
     */
    private int correctButton = 0;
    private int totalScore = 0;
    /**
     * Misses in the current round; it stays between 0 and 3 because each miss disables the clicked
     * button.
     */
    private int wrongThisRound = 0;
    private int totalWrongs = 0;
    /**
     * Counts rounds answered right on the first try; only start resets it, so a miss does not
     * clear it.
     */
    private int streak = 0;
    /**
     * Summary built round by round as a bold term followed by its definition; rendered with
     * Html.fromHtml at game end and cleared by start.
     */
    private String htmlLog = "";
    private Random random = null;
    private float timeLimit = 100.0F;
    private int lastScore = 0;
    private Resources resources = null;
    private int pendingHints = 0;
    /**
     * True once the game has ended; stops tick from rewriting the toolbar title and subtitle.
     */
    private boolean roundOver = false;
    private boolean finished = false;
    /**
     * Set on a correct answer or on an endless miss or timeout; it freezes the countdown in tick
     * and is consumed and cleared by the score callback, which moves to the next round.
     */
    private boolean answered = false;
    private boolean paused = false;
    private boolean wrongAnswer = false;
    private boolean soundOn = false;
    private final boolean ready = true;
    private int hintIndex = 0;
    private int lastRound = 0;
    private String lastWord = "";
    private String lastDefinition = "";
    private int colorIndex = 0;
    /**
     * The current round's right answer; choiceOne to choiceThree fill the other three buttons and
     * keep their values until the next round replaces them.
     */
    private Choice question = null;
    private Choice choiceOne = null;
    private Choice choiceTwo = null;
    private Choice choiceThree = null;

    public WordGuessGame(Context context) {
        this.init(context);
    }

    /**
     * Must run before start, which uses every stored view; the toolbar and info view are read from
     * the ToolbarLayout singleton at this call, not later.
     */
    public void setup(CardView resultCard, LinearLayout questionLayout, LinearLayout summaryLayout, TextView summaryText,
                      BaseFragment.AchievementListener listener, boolean timed, Typeface typeface, int colorIndex,
                      Resources resources, TextView wordView, Button nextButton, Button optionButton1, Button optionButton2,
                      Button optionButton3, Button optionButton4, int roundMode, TextView scoreLabel, ScoreView scoreView,
                      ProgressBar timerBar, Random random) {
        this.toolbar = ToolbarLayout.getInstance().getToolbar();
        this.infoView = ToolbarLayout.getInstance().getGameMessage();
        this.resultCard = resultCard;
        this.questionLayout = questionLayout;
        this.summaryLayout = summaryLayout;
        this.summaryText = summaryText;
        this.listener = listener;
        this.timed = timed;
        this.typeface = typeface;
        this.colorIndex = colorIndex;
        this.resources = resources;
        this.wordView = wordView;
        this.nextButton = nextButton;
        this.optionButton1 = optionButton1;
        this.optionButton2 = optionButton2;
        this.optionButton3 = optionButton3;
        this.optionButton4 = optionButton4;
        this.roundMode = roundMode;
        this.scoreLabel = scoreLabel;
        this.scoreView = scoreView;
        this.timerBar = timerBar;
        this.random = random;
    }

    private void init(Context context) {
        this.roundOver = false;
    }

    public void setBonusScore(int score) {
        this.bonusScore = (long)score;
    }

    /**
     * Forces a score refresh, then reports the largest of the displayed score, bestScore and
     * bonusScore. For example, a display of 800, best 1200 and bonus 0 gives 1200. The leaderboard
     * used depends on the mode.
     */
    public long submitScore() {
        this.scoreView.refresh(true);
        long score = Math.max(this.scoreView.getValue(), Math.max(this.bestScore, this.bonusScore));
        if (this.listener != null) {
            if (this.isWordMode()) {
                Analytics.getInstance().trackScore("DG_LEADERBOARD_WORD", 2L, score);
                this.listener.submitScore(AchievementIdMapper.getAchievementId(417), score);
            } else {
                Analytics.getInstance().trackScore("DG_LEADERBOARD_DEF", 1L, score);
                this.listener.submitScore(AchievementIdMapper.getAchievementId(413), score);
            }
        }

        return score;
    }

    /**
     * Resets the per-game counters, wires the callbacks, shows the question layout and hides the
     * result views, then opens round 1 via nextRound. bestScore survives between games.
     */
    public void start(ArrayList<CrosswordGrid> words, int mode) {
        this.words = words;
        this.mode = mode;
        this.round = 0;
        this.roundTime = 0;
        this.totalScore = 0;
        this.wrongThisRound = 0;
        this.totalWrongs = 0;
        this.streak = 0;
        // Reset to 10, or to an unreachable limit in endless mode. In endless mode it is later
        // overwritten with the current round on a miss or timeout, which makes the next nextRound
        // call end the game.
        this.totalRounds = this.isEndless() ? Integer.MAX_VALUE : 10;
        this.scoreView.setTotal(this.totalScore);
        // Rounds advance only from this callback. A click sets answered, the score view then
        // updates, and this calls nextRound.
        this.scoreView.setOnScoreUpdatedListener(new ScoreView.OnScoreUpdatedListener() {
            @Override
            public void onScoreUpdated(long total) {
                if (WordGuessGame.this.answered) {
                    WordGuessGame.this.nextRound();
                }

                // Cleared even when no round change happened, so an update that is not tied to an
                // answer cannot advance the game later.
                WordGuessGame.this.answered = false;
            }
        });
        // Each button reports its fixed position 1 to 4, which onAnswer compares with
        // correctButton.
        this.optionButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WordGuessGame.this.onAnswer(1);
            }
        });
        this.optionButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WordGuessGame.this.onAnswer(2);
            }
        });
        this.optionButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WordGuessGame.this.onAnswer(3);
            }
        });
        this.optionButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WordGuessGame.this.onAnswer(4);
            }
        });
        this.questionLayout.setVisibility(View.VISIBLE);
        this.wordView.setVisibility(View.VISIBLE);
        this.nextButton.setVisibility(View.GONE);
        this.optionButton1.setVisibility(View.VISIBLE);
        this.optionButton2.setVisibility(View.VISIBLE);
        this.optionButton3.setVisibility(View.VISIBLE);
        this.optionButton4.setVisibility(View.VISIBLE);
        this.infoView.setVisibility(View.GONE);
        this.resultCard.setVisibility(View.GONE);
        this.summaryLayout.setVisibility(View.GONE);
        this.summaryText.setVisibility(View.GONE);
        this.roundOver = false;
        // Word mode shows a definition in wordView, so it uses a different text size and title
        // than definition mode, which shows a single word.
        if (this.isWordMode()) {
            this.wordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)this.resources.getDimensionPixelSize(R.dimen.guess_word));
            this.toolbar.setTitle(R.string.dg_guess_word);
        } else {
            this.wordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)this.resources.getDimensionPixelSize(R.dimen.guess_definition));
            this.toolbar.setTitle(R.string.dg_guess_definition);
        }

        // With the timer preference off, the bar becomes INVISIBLE and keeps its layout space,
        // while the score label and view become GONE and free theirs.
        if (AppPreferences.getInstance().isTimerEnabled()) {
            this.timerBar.setVisibility(View.VISIBLE);
            this.scoreLabel.setVisibility(View.VISIBLE);
            this.scoreView.setVisibility(View.VISIBLE);
        } else {
            this.timerBar.setVisibility(View.INVISIBLE);
            this.scoreLabel.setVisibility(View.GONE);
            this.scoreView.setVisibility(View.GONE);
        }

        // The bar range matches the 250 ticks each round starts with in timeLeft.
        this.timerBar.setMax(250);
        this.timerBar.setProgress(250);
        this.htmlLog = "";
        this.nextRound();
    }

    private void nextRound() {
        // Ends the game when the finished round equals the limit. Normal mode ends after round 10
        // is answered. In endless mode, totalRounds is set to the current round on a miss, so the
        // next call lands here.
        if (this.round == this.totalRounds) {
            this.roundOver = true;
            this.wordView.setVisibility(View.GONE);
            this.nextButton.setVisibility(View.GONE);
            this.optionButton1.setVisibility(View.GONE);
            this.optionButton2.setVisibility(View.GONE);
            this.optionButton3.setVisibility(View.GONE);
            this.optionButton4.setVisibility(View.GONE);
            this.scoreLabel.setVisibility(View.GONE);
            this.scoreView.setVisibility(View.GONE);
            this.timerBar.setVisibility(View.GONE);
            if (!this.isEndless()) {
                if (AppPreferences.getInstance().isTimerEnabled()) {
                    this.toolbar.setSubtitle(this.scoreView.getValue() + " " + this.resources.getText(R.string.dg_score_value));
                } else {
                    this.toolbar.setSubtitle("");
                }
            }

            // Keeps the best display value seen so far; submitScore later uses it as a floor.
            long currentScore = this.scoreView.getValue();
            if (this.bestScore < currentScore) {
                this.bestScore = currentScore;
            }

            this.questionLayout.setVisibility(View.GONE);
            this.resultCard.setVisibility(View.VISIBLE);
            this.summaryLayout.setVisibility(View.VISIBLE);
            this.summaryText.setVisibility(View.VISIBLE);
            if (this.listener != null) {
                if (this.isWordMode()) {
                    Analytics.getInstance().trackScore("MA_LEADERBOARD_HARD8", 2L, this.bestScore);
                    this.listener.submitScore(AchievementIdMapper.getAchievementId(417), this.bestScore);
                    this.listener.unlockAchievement(AchievementIdMapper.getAchievementId(404));
                } else {
                    Analytics.getInstance().trackScore("DG_ACHIEVEMENT_DEF_SUGGEST", 1L, this.bestScore);
                    this.listener.submitScore(AchievementIdMapper.getAchievementId(413), this.bestScore);
                    this.listener.unlockAchievement(AchievementIdMapper.getAchievementId(401));
                }
            }

            // Adds the first-try count to three incremental achievements, and only when at least
            // one round was answered cleanly.
            if (this.listener != null && this.streak > 0) {
                this.listener.incrementAchievement(AchievementIdMapper.getAchievementId(418), this.streak);
                this.listener.incrementAchievement(AchievementIdMapper.getAchievementId(419), this.streak);
                this.listener.incrementAchievement(AchievementIdMapper.getAchievementId(407), this.streak);
            }

            this.summaryText.setText(Html.fromHtml(this.htmlLog));
            // Raises a flag on the SetupState singleton after every completed game.
            SetupState.getInstance().setFlag();
        } else {
            // Picks the right answer's position and resets the per-round state before round is
            // incremented and the choices are built.
            this.correctButton = this.random.nextInt(4) + 1;
            this.roundTime = 1000;
            this.wrongThisRound = 0;
            this.timeLeft = 250;
            this.paused = false;
            this.wrongAnswer = false;
            ++this.round;
            if (this.isEndless()) {
                this.nextButton.setVisibility(View.GONE);
            } else {
                this.nextButton.setVisibility(View.GONE);
            }

            // Parses a random grid's source into a fresh WordEntry; its answers are shuffled, so
            // pickAnswer yields one random definition of the term.
            WordEntry quizItem = new WordEntry(this.words.get(this.random.nextInt(this.words.size())).getSource());
            this.question = new Choice(quizItem.getTerm(), quizItem.pickAnswer(this.random), false);
            if (this.isWordMode()) {
                // Both branches log the term in bold followed by its definition, because getPrompt
                // and getAnswer swap meaning between the two modes.
                this.htmlLog = this.htmlLog + "<b>" + this.question.getPrompt() + "</b>: " + this.question.getAnswer() + "<br><br>";
            } else {
                this.htmlLog = this.htmlLog + "<b>" + this.question.getAnswer() + "</b>: " + this.question.getPrompt() + "<br><br>";
            }

            WordEntry pickTwo;
            WordEntry pickThree;
            // Word mode always takes three random distractors. Definition mode fills as many slots
            // as it can, up to three, from the entry's own extras and marks those choices hinted;
            // random distractors fill the rest.
            switch (this.isWordMode() ? 0 : quizItem.getExtras().size()) {
                case 0:
                    // pickDistractor compares against whatever the choice fields hold at the
                    // moment, so slots not yet replaced this round still hold last round's choices
                    // and are excluded too.
                    pickTwo = this.pickDistractor();
                    this.choiceOne = new Choice(pickTwo.getTerm(), pickTwo.pickAnswer(this.random), false);
                    pickTwo = this.pickDistractor();
                    this.choiceTwo = new Choice(pickTwo.getTerm(), pickTwo.pickAnswer(this.random), false);
                    pickThree = this.pickDistractor();
                    this.choiceThree = new Choice(pickThree.getTerm(), pickThree.pickAnswer(this.random), false);
                    break;
                case 1:
                    // An extra keeps the question's own term but pairs it with one of the entry's
                    // alternate texts. It still sits on a wrong button, and the hint marker can
                    // tag it.
                    this.choiceOne = new Choice(quizItem.getTerm(), (String)quizItem.getExtras().get(0), true);
                    pickTwo = this.pickDistractor();
                    this.choiceTwo = new Choice(pickTwo.getTerm(), pickTwo.pickAnswer(this.random), false);
                    pickThree = this.pickDistractor();
                    this.choiceThree = new Choice(pickThree.getTerm(), pickThree.pickAnswer(this.random), false);
                    break;
                case 2:
                    this.choiceOne = new Choice(quizItem.getTerm(), (String)quizItem.getExtras().get(0), true);
                    this.choiceTwo = new Choice(quizItem.getTerm(), (String)quizItem.getExtras().get(1), true);
                    pickTwo = this.pickDistractor();
                    this.choiceThree = new Choice(pickTwo.getTerm(), pickTwo.pickAnswer(this.random), false);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    this.choiceOne = new Choice(quizItem.getTerm(), (String)quizItem.getExtras().get(0), true);
                    this.choiceTwo = new Choice(quizItem.getTerm(), (String)quizItem.getExtras().get(1), true);
                    this.choiceThree = new Choice(quizItem.getTerm(), (String)quizItem.getExtras().get(2), true);
            }

            // The question and all three choices are now set for this round, which showRound
            // needs.
            this.showRound();
        }
    }

    /**
     * Keeps drawing random entries until one has a term that differs from the word held by the
     * question and by each stored choice. The pool must contain enough distinct terms, or the loop
     * does not return.
     */
    private WordEntry pickDistractor() {
        while(true) {
            WordEntry entry = new WordEntry(this.words.get(this.random.nextInt(this.words.size())).getSource());
            if (this.isWordMode()) {
                // In word mode getPrompt returns the word, and in definition mode getAnswer does.
                // Either way the new term is checked against the word field of each existing
                // choice.
                if ((this.question == null || !entry.getTerm().equals(this.question.getPrompt())) && (this.choiceOne == null || !entry.getTerm().equals(this.choiceOne.getPrompt())) && (this.choiceTwo == null || !entry.getTerm().equals(this.choiceTwo.getPrompt())) && (this.choiceThree == null || !entry.getTerm().equals(this.choiceThree.getPrompt()))) {
                    return entry;
                }
            } else if ((this.question == null || !entry.getTerm().equals(this.question.getAnswer())) && (this.choiceOne == null || !entry.getTerm().equals(this.choiceOne.getAnswer())) && (this.choiceTwo == null || !entry.getTerm().equals(this.choiceTwo.getAnswer())) && (this.choiceThree == null || !entry.getTerm().equals(this.choiceThree.getAnswer()))) {
                return entry;
            }
        }
    }

    /**
     * Handles a click on button 1 to 4. A right answer scores and locks the buttons. In endless
     * mode a wrong answer ends the game. In normal mode a wrong answer only disables that button
     * so the player can try again.
     */
    private void onAnswer(int button) {
        if (this.correctButton == button) {
            // Set before scoring so that the score view's update callback sees the answer and
            // calls nextRound.
            this.answered = true;
            if (this.isEndless()) {
                this.addScore(1);
            } else {
                // Scores 250 for each button still in play, plus a time term from minus 250 to 0.
                // For example, a first-try answer with timeLeft 200 gives 1000 plus minus 50,
                // which is 950. One miss with timeLeft 0 gives 750 minus 250, which is 500.
                this.addScore((4 - this.wrongThisRound) * 250);
                this.addScore(this.timeLeft - 250);
            }

            this.markCorrect(button);
            // Only rounds answered without any miss count toward the streak and its achievements;
            // the tenth such round unlocks one more achievement.
            if (this.wrongThisRound == 0) {
                ++this.streak;
                if (this.listener != null) {
                    if (this.isWordMode()) {
                        this.listener.unlockAchievement(AchievementIdMapper.getAchievementId(406));
                        if (this.streak == 10) {
                            this.listener.unlockAchievement(AchievementIdMapper.getAchievementId(405));
                        }
                    } else {
                        this.listener.unlockAchievement(AchievementIdMapper.getAchievementId(403));
                        if (this.streak == 10) {
                            this.listener.unlockAchievement(AchievementIdMapper.getAchievementId(402));
                        }
                    }
                }
            }

            // Locks every button so no further click can score again before nextRound re-enables
            // them in showRound.
            this.nextButton.setEnabled(false);
            this.optionButton1.setEnabled(false);
            this.optionButton2.setEnabled(false);
            this.optionButton3.setEnabled(false);
            this.optionButton4.setEnabled(false);
        } else if (this.isEndless()) {
            this.scoreView.scheduleUpdate();
            this.answered = true;
            this.totalRounds = this.round;
            this.nextButton.setEnabled(false);
            this.optionButton1.setEnabled(false);
            this.optionButton2.setEnabled(false);
            this.optionButton3.setEnabled(false);
            this.optionButton4.setEnabled(false);
            // The clicked button gets the red background, and the other three are marked as wrong.
            switch(button) {
                case 1:
                    this.optionButton1.setBackgroundColor(this.resources.getColor(R.color.red_light));
                    this.optionButton1.setTextColor(1725816285);
                    this.markWrong(2);
                    this.markWrong(3);
                    this.markWrong(4);
                    break;
                case 2:
                    this.optionButton2.setBackgroundColor(this.resources.getColor(R.color.red_light));
                    this.optionButton2.setTextColor(1725816285);
                    this.markWrong(1);
                    this.markWrong(3);
                    this.markWrong(4);
                    break;
                case 3:
                    this.optionButton3.setBackgroundColor(this.resources.getColor(R.color.red_light));
                    this.optionButton3.setTextColor(1725816285);
                    this.markWrong(1);
                    this.markWrong(2);
                    this.markWrong(4);
                    break;
                case 4:
                    this.optionButton4.setBackgroundColor(this.resources.getColor(R.color.red_light));
                    this.optionButton4.setTextColor(1725816285);
                    this.markWrong(1);
                    this.markWrong(2);
                    this.markWrong(3);
            }

            // Runs after markWrong, so the right button's wrong colouring is replaced by the
            // accent colour, revealing the answer.
            this.markCorrect(this.correctButton);
        } else {
            // Counts the miss toward this round's score reduction and disables only the clicked
            // button.
            ++this.wrongThisRound;
            ++this.totalWrongs;
            this.markWrong(button);
        }

    }

    private boolean isEndless() {
        return this.roundMode == 3;
    }

    private boolean isWordMode() {
        return Difficulty.isMedium(this.mode);
    }

    /**
     * Adds an entry whose last argument is 3 in endless mode, 1 for a positive score and 2 for
     * zero or less; for example addScore(-50) in normal mode uses 2. The display then refreshes
     * without forcing.
     */
    public void addScore(int score) {
        this.scoreView.addEntry(score, 1, 0, this.isEndless() ? 3 : (score > 0 ? 1 : 2));
        this.scoreView.refresh(false);
    }

    /**
     * Disables the given button and paints it with the accent colour; positions outside 1 to 4 are
     * ignored.
     */
    private void markCorrect(int button) {
        switch(button) {
            case 1:
                this.optionButton1.setEnabled(false);
                this.optionButton1.setBackgroundColor(this.resources.getColor(R.color.theme_accent));
                this.optionButton1.setTextColor(this.resources.getColor(R.color.white));
                break;
            case 2:
                this.optionButton2.setEnabled(false);
                this.optionButton2.setBackgroundColor(this.resources.getColor(R.color.theme_accent));
                this.optionButton2.setTextColor(this.resources.getColor(R.color.white));
                break;
            case 3:
                this.optionButton3.setEnabled(false);
                this.optionButton3.setBackgroundColor(this.resources.getColor(R.color.theme_accent));
                this.optionButton3.setTextColor(this.resources.getColor(R.color.white));
                break;
            case 4:
                this.optionButton4.setEnabled(false);
                this.optionButton4.setBackgroundColor(this.resources.getColor(R.color.theme_accent));
                this.optionButton4.setTextColor(this.resources.getColor(R.color.white));
        }

    }

    /**
     * Disables the given button and paints it with the game action colour; positions outside 1 to
     * 4 are ignored.
     */
    private void markWrong(int button) {
        switch(button) {
            case 1:
                this.optionButton1.setEnabled(false);
                this.optionButton1.setBackgroundColor(this.resources.getColor(R.color.theme_game_action));
                this.optionButton1.setTextColor(this.resources.getColor(R.color.white));
                break;
            case 2:
                this.optionButton2.setEnabled(false);
                this.optionButton2.setBackgroundColor(this.resources.getColor(R.color.theme_game_action));
                this.optionButton2.setTextColor(this.resources.getColor(R.color.white));
                break;
            case 3:
                this.optionButton3.setEnabled(false);
                this.optionButton3.setBackgroundColor(this.resources.getColor(R.color.theme_game_action));
                this.optionButton3.setTextColor(this.resources.getColor(R.color.white));
                break;
            case 4:
                this.optionButton4.setEnabled(false);
                this.optionButton4.setBackgroundColor(this.resources.getColor(R.color.theme_game_action));
                this.optionButton4.setTextColor(this.resources.getColor(R.color.white));
        }

    }

    /**
     * Shows the question text and resets all four buttons to enabled with primary colours, undoing
     * the previous round's marking. It then writes the right answer at correctButton and the three
     * choices on the other buttons.
     */
    private void showRound() {
        // getAnswer is the text the player must match; the buttons show getPrompt texts.
        this.wordView.setText(this.question.getAnswer());
        String rightIndicator = "";
        String hintIndicator = "";
        // With hints on, the right answer gets a star and choices built from the entry's extras
        // get a hash.
        if (AppConfig.hintsEnabled) {
            rightIndicator = "*";
            hintIndicator = "#";
        }

        this.nextButton.setEnabled(true);
        this.optionButton1.setEnabled(true);
        this.optionButton2.setEnabled(true);
        this.optionButton3.setEnabled(true);
        this.optionButton4.setEnabled(true);
        this.optionButton1.setBackgroundColor(this.resources.getColor(R.color.theme_primary));
        this.optionButton2.setBackgroundColor(this.resources.getColor(R.color.theme_primary));
        this.optionButton3.setBackgroundColor(this.resources.getColor(R.color.theme_primary));
        this.optionButton4.setBackgroundColor(this.resources.getColor(R.color.theme_primary));
        this.optionButton1.setTextColor(this.resources.getColor(R.color.white));
        this.optionButton2.setTextColor(this.resources.getColor(R.color.white));
        this.optionButton3.setTextColor(this.resources.getColor(R.color.white));
        this.optionButton4.setTextColor(this.resources.getColor(R.color.white));
        // Each case puts choiceOne, choiceTwo and choiceThree on the three positions left free;
        // for example, with correctButton 3, choiceTwo goes to button 1.
        switch(this.correctButton) {
            case 1:
                this.optionButton1.setText(this.question.getPrompt() + rightIndicator);
                this.optionButton2.setText(this.choiceOne.getPrompt() + (this.choiceOne.isHinted() ? hintIndicator : ""));
                this.optionButton3.setText(this.choiceTwo.getPrompt() + (this.choiceTwo.isHinted() ? hintIndicator : ""));
                this.optionButton4.setText(this.choiceThree.getPrompt() + (this.choiceThree.isHinted() ? hintIndicator : ""));
                break;
            case 2:
                this.optionButton2.setText(this.question.getPrompt() + rightIndicator);
                this.optionButton1.setText(this.choiceOne.getPrompt() + (this.choiceOne.isHinted() ? hintIndicator : ""));
                this.optionButton3.setText(this.choiceTwo.getPrompt() + (this.choiceTwo.isHinted() ? hintIndicator : ""));
                this.optionButton4.setText(this.choiceThree.getPrompt() + (this.choiceThree.isHinted() ? hintIndicator : ""));
                break;
            case 3:
                this.optionButton3.setText(this.question.getPrompt() + rightIndicator);
                this.optionButton2.setText(this.choiceOne.getPrompt() + (this.choiceOne.isHinted() ? hintIndicator : ""));
                this.optionButton1.setText(this.choiceTwo.getPrompt() + (this.choiceTwo.isHinted() ? hintIndicator : ""));
                this.optionButton4.setText(this.choiceThree.getPrompt() + (this.choiceThree.isHinted() ? hintIndicator : ""));
                break;
            case 4:
                this.optionButton4.setText(this.question.getPrompt() + rightIndicator);
                this.optionButton2.setText(this.choiceOne.getPrompt() + (this.choiceOne.isHinted() ? hintIndicator : ""));
                this.optionButton3.setText(this.choiceTwo.getPrompt() + (this.choiceTwo.isHinted() ? hintIndicator : ""));
                this.optionButton1.setText(this.choiceThree.getPrompt() + (this.choiceThree.isHinted() ? hintIndicator : ""));
        }

    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Called by an outside timer. It counts down only while the round is open, the score view is
     * not enabled, the info message is hidden and the game is not paused. A countdown below zero
     * ends an endless game the same way a miss does. It then rewrites the toolbar with the round
     * number.
     */
    public void tick() {
        if (!this.answered && !this.scoreView.isEnabled() && this.infoView.getVisibility() != View.VISIBLE && !this.paused) {
            --this.timeLeft;
        }

        // In normal mode a timeout does not end the round; the time term of the score simply
        // bottoms out at minus 250.
        if (this.timeLeft < 0) {
            if (this.isEndless()) {
                this.markWrong(1);
                this.markWrong(2);
                this.markWrong(3);
                this.markWrong(4);
                this.markCorrect(this.correctButton);
                this.scoreView.scheduleUpdate();
                this.answered = true;
                // Makes the next nextRound call, triggered by the scheduled update, take the
                // game-end branch.
                this.totalRounds = this.round;
            }

            // Clamps the countdown so the score's time term and getTimeLeft never go below zero.
            this.timeLeft = 0;
        }

        if (!this.roundOver) {
            if (this.isEndless()) {
                if (this.isWordMode()) {
                    this.toolbar.setTitle(R.string.dg_guess_word);
                } else {
                    this.toolbar.setTitle(R.string.dg_guess_definition);
                }

                // Endless mode shows only the current round number; normal mode also shows the
                // round limit.
                this.toolbar.setSubtitle(String.format("" + this.resources.getText(R.string.dg_endless), this.round));
            } else {
                if (this.isWordMode()) {
                    this.toolbar.setTitle(R.string.dg_guess_word);
                } else {
                    this.toolbar.setTitle(R.string.dg_guess_definition);
                }

                this.toolbar.setSubtitle(String.format("" + this.resources.getText(R.string.dg_round_of), this.round, this.totalRounds));
            }
        }

    }

    /**
     * Remaining ticks of the current round, from 0 to 250, matching the timer bar's range.
     */
    public int getTimeLeft() {
        return this.timeLeft;
    }

    /**
     * Stores one word and one definition. As an inner class it reads the game's mode on every
     * call, so getPrompt and getAnswer swap which field they return between word and definition
     * mode.
     */
    public class Choice {
        private String word = "";
        private String definition = "";
        private boolean hinted = false;

        public Choice(String word, String definition, boolean hinted) {
            this.word = word;
            this.definition = definition;
            this.hinted = hinted;
        }

        public String getAnswer() {
            return WordGuessGame.this.isWordMode() ? this.definition : this.word;
        }

        public String getPrompt() {
            return WordGuessGame.this.isWordMode() ? this.word : this.definition;
        }

        public boolean isHinted() {
            return this.hinted;
        }
    }

    /**
     * Parses one source string into a term, its answers and its extras, with both lists shuffled
     * by the game's shared Random.
     */
    private class WordEntry {
        private String term = "";
        private ArrayList<String> answers = new ArrayList();
        private ArrayList<String> extras = new ArrayList();

        // Source format: term##answers[$$extras], items separated by "@" or "@@".
        public WordEntry(String source) {
            String[] tokens = source.split("##");
            // A source without exactly one "##" leaves the term empty and both lists empty, so
            // pickAnswer returns an empty string.
            if (tokens.length == 2) {
                this.term = tokens[0];
                tokens = tokens[1].split("\\$\\$");
                String[] subTokens;
                int count;
                int index;
                String token;
                if (tokens.length == 1) {
                    // Turns both "@" and "@@" into one separator by rewriting them to "%%" and
                    // back to "@@" before splitting. For example, "a@b@@c" gives a, b and c. Any
                    // "%%" already in the text also becomes a split point.
                    subTokens = tokens[0].replaceAll("@@", "%%").replaceAll("@", "%%").replaceAll("%%", "@@").split("@@");
                    count = subTokens.length;

                    for(index = 0; index < count; ++index) {
                        token = subTokens[index];
                        this.answers.add(token);
                    }
                } else if (tokens.length == 2) {
                    subTokens = tokens[0].replaceAll("@@", "%%").replaceAll("@", "%%").replaceAll("%%", "@@").split("@@");

                    for(index = 0; index < subTokens.length; ++index) {
                        this.answers.add(subTokens[index]);
                    }

                    subTokens = tokens[1].replaceAll("@@", "%%").replaceAll("@", "%%").replaceAll("%%", "@@").split("@@");
                    count = subTokens.length;

                    for(index = 0; index < count; ++index) {
                        token = subTokens[index];
                        this.extras.add(token);
                    }
                }
            }

            // Shuffling here decides which extras definition mode uses, since it takes them from
            // the front of the list.
            Collections.shuffle(this.answers, WordGuessGame.this.random);
            Collections.shuffle(this.extras, WordGuessGame.this.random);
        }

        public String getTerm() {
            return this.term;
        }

        public ArrayList<String> getExtras() {
            return this.extras;
        }

        /**
         * Returns a uniformly random answer drawn with the game's shared Random, not the argument,
         * or an empty string when there are no answers.
         */
        public String pickAnswer(Random random) {
            return this.answers.size() == 0 ? "" : (this.answers.size() > 0 ? (String)this.answers.get(WordGuessGame.this.random.nextInt(this.answers.size())) : (String)this.answers.get(0));
        }
    }
}
