/*
 * Runs a ten-round, four-button multiple-choice arithmetic quiz on views supplied by the host
 * screen. startGame resets the counters, wires the answer buttons and calls nextRound, which
 * builds an EquationProblem from the current difficulty and operation and shows it through
 * showQuestion. A correct click in checkAnswer posts a base bonus and a time penalty to the
 * ScoreView and sets answered; the ScoreView update listener then calls nextRound again. Once
 * round reaches totalRounds, nextRound hides the quiz, records the best score, submits it to the
 * leaderboard and may unlock an achievement. onTimerTick, driven from outside, counts down the
 * per-round time that sets the penalty.
 */
package com.nornelio.wordsbase;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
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
import com.nornelio.wordsbase.model.WordNode;
import com.nornelio.wordsbase.storage.AppPreferences;
import com.nornelio.wordsbase.view.ScoreView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Call order matters: construct, then configure (which supplies every view, the toolbar and the
 * shared Random), then startGame; startGame and nextRound dereference those views and would throw
 * if configure had not run.
 */
public class MathQuizController {

	private float configure = 100.0F;
	private int bonus = 0;
	private Random random = null;
	private int hintCount = 0;
	private int hintIndex = 0;
	private String currentWord = "";
	private String currentHint = "";
	private WordNode wordNode = null;
	/**
	 * Difficulty 1 to 3 selects operand ranges and distractor offsets in EquationProblem and the
	 * leaderboard/achievement ids; any other value leaves every operand at zero and reports
	 * nothing at game end.
	 */
	private int difficulty = 0;
	private int timeLeft = 0;
	/**
	 * Starting score from setStartingScore; it only acts as a floor in getBestScore.
	 */
	private long baseScore = 0L;
	/**
	 * Highest end-of-game score seen by this controller; it only ever increases and is the value
	 * sent to the leaderboard.
	 */
	private long bestScore = 0L;
	/**
	 * Ticks left in the current round: reset to 250 by nextRound, lowered by one per eligible
	 * onTimerTick, floored at 0, and turned into the time penalty in checkAnswer.
	 */
	private int roundTime = 0;
	private Resources resources = null;
	private int layoutIndex = 0;
	private boolean gameOver = false;
	private boolean started = false;
	/**
	 * True between a correct click and the next ScoreView update; while set, the countdown stops
	 * and the update listener advances the round.
	 */
	private boolean answered = false;
	/**
	 * Pauses the countdown while true; setFrozen sets it from outside and nextRound clears it for
	 * each new question.
	 */
	private boolean frozen = false;
	private boolean hintShown = false;
	private boolean muted = false;
	private final boolean vibrationEnabled = true;
	private int colorScheme = 0;
	private Vibrator vibrator = null;
	private Toolbar toolbar = null;
	private TextView feedbackView = null;
	private CardView resultCard = null;
	private LinearLayout questionLayout = null;
	private Typeface typeface = null;
	private TextView questionView = null;
	private Button nextButton = null;
	private Button optionOneButton = null;
	private Button optionTwoButton = null;
	private Button optionThreeButton = null;
	private Button optionFourButton = null;
	private TextView scoreLabel = null;
	private ScoreView scoreView = null;
	private ProgressBar timerBar = null;
	private BaseFragment.AchievementListener achievementListener = null;
	private int levelIndex = 0;
	private int stageIndex = 0;
	private boolean compactMode = false;
	private CrosswordGrid grid = null;
	private AnswerChoice correctChoice = null;
	private AnswerChoice wrongChoiceOne = null;
	private AnswerChoice wrongChoiceTwo = null;
	private AnswerChoice wrongChoiceThree = null;
	/**
	 * Number of questions shown so far; startGame resets it to 0 and nextRound increments it
	 * before each question, so it reads 1..10 during play.
	 */
	private int round = 1;
	private int totalRounds = 10;
	/**
	 * Button position (1-4) holding the correct answer, compared against the position each click
	 * listener passes to checkAnswer.
	 */
	private int correctOption = 0;
	private int roundBonus = 0;
	private int total = 0;
	/**
	 * Wrong clicks in the current round; at most 3, because highlightWrong disables each wrong
	 * button after its first click.
	 */
	private int roundMistakes = 0;
	private int mistakes = 0;
	/**
	 * Rounds answered correctly with no wrong click first; reaching 10 triggers the achievement
	 * block at game end.
	 */
	private int perfectRounds = 0;
	/**
	 * Question form 0-7 used by EquationProblem: sum, difference, product, quotient, three-term
	 * sum, a + b - c, a × b + c and a × b × c ÷ b style.
	 */
	private int operation = 0;

	public MathQuizController(Context context) {
		initState(context);
	}

	/**
	 * Only stores references and takes the toolbar and message view from the ToolbarLayout
	 * singleton; nothing is shown or started here.
	 */
	public void configure(CardView resultCard, LinearLayout questionLayout,
			BaseFragment.AchievementListener achievementListener, boolean compactMode, Typeface typeface, int colorScheme,
			Resources resources, TextView questionView,
			Button nextButton,
			Button optionOneButton, Button optionTwoButton,
			Button optionThreeButton, Button optionFourButton, int timeLeft,
			TextView scoreLabel, ScoreView scoreView, ProgressBar timerBar, Random random) {
		this.toolbar = ToolbarLayout.getInstance().getToolbar();
		this.feedbackView = ToolbarLayout.getInstance().getGameMessage();

		this.resultCard = resultCard;
		this.questionLayout = questionLayout;
		this.achievementListener = achievementListener;
		this.compactMode = compactMode;
		this.typeface = typeface;
		this.colorScheme = colorScheme;
		this.resources = resources;
		this.questionView = questionView;
		this.nextButton = nextButton;
		this.optionOneButton = optionOneButton;
		this.optionTwoButton = optionTwoButton;
		this.optionThreeButton = optionThreeButton;
		this.optionFourButton = optionFourButton;
		this.timeLeft = timeLeft;
		this.scoreLabel = scoreLabel;
		this.scoreView = scoreView;
		this.timerBar = timerBar;
		this.random = random;
	}

	private void initState(Context context) {
		gameOver = false;
	}

	/**
	 * Stored as a long; it never changes the ScoreView, only the value getBestScore can return.
	 */
	public void setStartingScore(int startingScore) {
		this.baseScore = startingScore;
	}

	/**
	 * Refreshes the score view first so its value is current, then returns the largest of the live
	 * score, the best finished-game score and the starting score; for example 800, 1200 and 0 give
	 * 1200.
	 */
	public long getBestScore() {
		scoreView.refresh(true);
		long score = Math.max(scoreView.getValue(),
				Math.max(bestScore, baseScore));

		if (achievementListener != null) {
		}

		return score;
	}

	/**
	 * Resets all per-game counters and replaces any earlier button and score listeners, so a
	 * replay with a new grid or mode starts clean; it ends by showing the first question.
	 */
	public void startGame(CrosswordGrid grid, int difficulty, int operation) {
		this.grid = grid;
		this.difficulty = difficulty;
		this.operation = operation;
		// Starting at 0 lets the nextRound call below increment to round 1 for the first question.
		round = 0;
		roundBonus = 0;
		total = 0;
		roundMistakes = 0;
		mistakes = 0;
		perfectRounds = 0;
		totalRounds = 10;

		scoreView.setTotal(total);
		// Only an update that arrives while a correct answer is pending moves to the next round;
		// clearing the flag afterwards stops further updates in the same state from advancing
		// again.
		scoreView.setOnScoreUpdatedListener(new ScoreView.OnScoreUpdatedListener() {
			@Override
			public void onScoreUpdated(long score) {
				if (answered) {
					nextRound();
				}
				answered = false;
			}
		});

		// Set listeners
		optionOneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each button passes its fixed position 1-4, which checkAnswer compares against
				// correctOption.
				checkAnswer(1);
			}
		});

		optionTwoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkAnswer(2);
			}
		});

		optionThreeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkAnswer(3);
			}
		});

		optionFourButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkAnswer(4);
			}
		});

		// Undoes the end-of-game state from a previous run, where the question views were hidden
		// and the result card shown.
		questionLayout.setVisibility(View.VISIBLE);
		this.questionView.setVisibility(View.VISIBLE);
		nextButton.setVisibility(View.GONE);
		optionOneButton.setVisibility(View.VISIBLE);
		optionTwoButton.setVisibility(View.VISIBLE);
		optionThreeButton.setVisibility(View.VISIBLE);
		optionFourButton.setVisibility(View.VISIBLE);
		feedbackView.setVisibility(View.GONE);
		resultCard.setVisibility(View.GONE);

		gameOver = false;
		// getDimensionPixelSize already returns pixels, so the pixel unit is required; the default
		// scaled unit would enlarge the text a second time.
		this.questionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources
				.getDimensionPixelSize(R.dimen.guess_definition));

		toolbar.setTitle(grid.getTitle());

		// With the timer disabled, the bar becomes INVISIBLE and keeps its layout space, while the
		// score label and view are GONE and take none.
		if (AppPreferences.getInstance().isTimerEnabled()) {
			this.timerBar.setVisibility(View.VISIBLE);
			scoreLabel.setVisibility(View.VISIBLE);
			scoreView.setVisibility(View.VISIBLE);
		} else {
			this.timerBar.setVisibility(View.INVISIBLE);
			scoreLabel.setVisibility(View.GONE);
			scoreView.setVisibility(View.GONE);
		}

		// Bar scale of 250 matches the 250 ticks each round starts with in nextRound.
		timerBar.setMax(250);
		timerBar.setProgress(250);

		nextRound();
	}

	/**
	 * Either finishes the game once totalRounds questions have been answered or prepares and
	 * displays the next question.
	 */
	private void nextRound() {
		// Reached from the score listener after the tenth correct answer, because round was
		// incremented to 10 when that question was shown.
		if (round == totalRounds) {
			gameOver = true;

			this.questionView.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
			optionOneButton.setVisibility(View.GONE);
			optionTwoButton.setVisibility(View.GONE);
			optionThreeButton.setVisibility(View.GONE);
			optionFourButton.setVisibility(View.GONE);
			scoreLabel.setVisibility(View.GONE);
			scoreView.setVisibility(View.GONE);
			this.timerBar.setVisibility(View.GONE);
			String s = "";

			// The subtitle gets the score only when the timer is on; otherwise the empty string
			// clears the round counter left by onTimerTick.
			if (AppPreferences.getInstance().isTimerEnabled()) {
				s = scoreView.getValue() + " "
						+ resources.getText(R.string.dg_score_value);
			}
			toolbar.setSubtitle(s);

			long score = scoreView.getValue();

			// Keeps the best across repeated games on this controller; a lower score leaves it
			// unchanged.
			if (bestScore < score) {
				bestScore = score;
			}

			resultCard.setVisibility(View.VISIBLE);
			questionLayout.setVisibility(View.GONE);

			// Both the analytics event and the leaderboard submit are skipped when no listener is
			// set. Ids follow a pattern: leaderboard id 1631 + 8 × (difficulty − 1) + operation
			// and analytics code difficulty × 100 + operation + 1, so medium (2) with operation 3
			// gives 1642 and 204.
			if (achievementListener != null) {
				switch (difficulty) {
				case 1:
					switch (operation) {
					case 0:
						Analytics.getInstance().trackScore("MA_LEADERBOARD_EASY1",
								101L, bestScore);
						achievementListener.submitScore(
								AchievementIdMapper.getAchievementId(1631),
								bestScore);
						break;
					case 1:
						Analytics.getInstance().trackScore("MA_LEADERBOARD_EASY2",
								102L, bestScore);
						achievementListener.submitScore(
								AchievementIdMapper.getAchievementId(1632),
								bestScore);
						break;
					case 2:
						Analytics.getInstance().trackScore("MA_LEADERBOARD_EASY3",
								103L, bestScore);
						achievementListener.submitScore(
								AchievementIdMapper.getAchievementId(1633),
								bestScore);
						break;
					case 3:
						Analytics.getInstance().trackScore("MA_LEADERBOARD_EASY4",
								104L, bestScore);
						achievementListener.submitScore(
								AchievementIdMapper.getAchievementId(1634),
								bestScore);
						break;
					case 4:
						Analytics.getInstance().trackScore("MA_LEADERBOARD_EASY5",
								105L, bestScore);
						achievementListener.submitScore(
								AchievementIdMapper.getAchievementId(1635),
								bestScore);
						break;
					case 5:
						Analytics.getInstance().trackScore("MA_LEADERBOARD_EASY6",
								106L, bestScore);
						achievementListener.submitScore(
								AchievementIdMapper.getAchievementId(1636),
								bestScore);
						break;
					case 6:
						Analytics.getInstance().trackScore("MA_LEADERBOARD_EASY7",
								107L, bestScore);
						achievementListener.submitScore(
								AchievementIdMapper.getAchievementId(1637),
								bestScore);
						break;
					case 7:
						Analytics.getInstance().trackScore("MA_LEADERBOARD_EASY8",
								108L, bestScore);
						achievementListener.submitScore(
								AchievementIdMapper.getAchievementId(1638),
								bestScore);
						break;
					}
					break;
				case 2:
					switch (operation) {
					case 0:
						Analytics.getInstance().trackScore(
								"MA_LEADERBOARD_MEDIUM1", 201L, bestScore);
						achievementListener.submitScore(
								AchievementIdMapper.getAchievementId(1639),
								bestScore);
						break;
					case 1:
						Analytics.getInstance().trackScore(
								"MA_LEADERBOARD_MEDIUM2", 202L, bestScore);
						achievementListener.submitScore(
								AchievementIdMapper.getAchievementId(1640),
								bestScore);
						break;
					case 2:
						Analytics.getInstance().trackScore(
								"MA_LEADERBOARD_MEDIUM3", 203L, bestScore);
						achievementListener.submitScore(
								AchievementIdMapper.getAchievementId(1641),
								bestScore);
						break;
					case 3:
						Analytics.getInstance().trackScore(
								"MA_LEADERBOARD_MEDIUM4", 204L, bestScore);
						achievementListener.submitScore(
								AchievementIdMapper.getAchievementId(1642),
								bestScore);
						break;
					case 4:
						Analytics.getInstance().trackScore(
								"MA_LEADERBOARD_MEDIUM5", 205L, bestScore);
						achievementListener.submitScore(
								AchievementIdMapper.getAchievementId(1643),
								bestScore);
						break;
					case 5:
						Analytics.getInstance().trackScore(
								"MA_LEADERBOARD_MEDIUM6", 206L, bestScore);
						achievementListener.submitScore(
								AchievementIdMapper.getAchievementId(1644),
								bestScore);
						break;
					case 6:
						Analytics.getInstance().trackScore(
								"MA_LEADERBOARD_MEDIUM7", 207L, bestScore);
						achievementListener.submitScore(
								AchievementIdMapper.getAchievementId(1645),
								bestScore);
						break;
					case 7:
						Analytics.getInstance().trackScore(
								"MA_LEADERBOARD_MEDIUM8", 208L, bestScore);
						achievementListener.submitScore(
								AchievementIdMapper.getAchievementId(1646),
								bestScore);
						break;
					}
					break;
				case 3:
					switch (operation) {
					case 0:
						Analytics.getInstance().trackScore("MA_LEADERBOARD_HARD1",
								301L, bestScore);
						achievementListener.submitScore(
								AchievementIdMapper.getAchievementId(1647),
								bestScore);
						break;
					case 1:
						Analytics.getInstance().trackScore("MA_LEADERBOARD_HARD2",
								302L, bestScore);
						achievementListener.submitScore(
								AchievementIdMapper.getAchievementId(1648),
								bestScore);
						break;
					case 2:
						Analytics.getInstance().trackScore("MA_LEADERBOARD_HARD3",
								303L, bestScore);
						achievementListener.submitScore(
								AchievementIdMapper.getAchievementId(1649),
								bestScore);
						break;
					case 3:
						Analytics.getInstance().trackScore("MA_LEADERBOARD_HARD4",
								304L, bestScore);
						achievementListener.submitScore(
								AchievementIdMapper.getAchievementId(1650),
								bestScore);
						break;
					case 4:
						Analytics.getInstance().trackScore("MA_LEADERBOARD_HARD5",
								305L, bestScore);
						achievementListener.submitScore(
								AchievementIdMapper.getAchievementId(1651),
								bestScore);
						break;
					case 5:
						Analytics.getInstance().trackScore("MA_LEADERBOARD_HARD6",
								306L, bestScore);
						achievementListener.submitScore(
								AchievementIdMapper.getAchievementId(1652),
								bestScore);
						break;
					case 6:
						Analytics.getInstance().trackScore("MA_LEADERBOARD_HARD7",
								307L, bestScore);
						achievementListener.submitScore(
								AchievementIdMapper.getAchievementId(1653),
								bestScore);
						break;
					case 7:
						Analytics.getInstance().trackScore("MA_LEADERBOARD_HARD8",
								308L, bestScore);
						achievementListener.submitScore(
								AchievementIdMapper.getAchievementId(1654),
								bestScore);
						break;
					}
					break;
				}

				// every round answered right at the first attempt
				if (perfectRounds == 10) {
					// Achievement ids run 1601 + 8 × (difficulty − 1) + operation, so hard (3)
					// with operation 5 unlocks 1622; combinations outside difficulty 1-3 or
					// operation 0-7 unlock nothing.
					switch (difficulty) {
					case 1:
						switch (operation) {
						case 0:
							achievementListener
							.unlockAchievement(AchievementIdMapper
									.getAchievementId(1601));
							break;
						case 1:
							achievementListener
							.unlockAchievement(AchievementIdMapper
									.getAchievementId(1602));
							break;
						case 2:
							achievementListener
							.unlockAchievement(AchievementIdMapper
									.getAchievementId(1603));
							break;
						case 3:
							achievementListener
							.unlockAchievement(AchievementIdMapper
									.getAchievementId(1604));
							break;
						case 4:
							achievementListener
							.unlockAchievement(AchievementIdMapper
									.getAchievementId(1605));
							break;
						case 5:
							achievementListener
							.unlockAchievement(AchievementIdMapper
									.getAchievementId(1606));
							break;
						case 6:
							achievementListener
							.unlockAchievement(AchievementIdMapper
									.getAchievementId(1607));
							break;
						case 7:
							achievementListener
							.unlockAchievement(AchievementIdMapper
									.getAchievementId(1608));
							break;
						}
						break;
					case 2:
						switch (operation) {
						case 0:
							achievementListener
							.unlockAchievement(AchievementIdMapper
									.getAchievementId(1609));
							break;
						case 1:
							achievementListener
							.unlockAchievement(AchievementIdMapper
									.getAchievementId(1610));
							break;
						case 2:
							achievementListener
							.unlockAchievement(AchievementIdMapper
									.getAchievementId(1611));
							break;
						case 3:
							achievementListener
							.unlockAchievement(AchievementIdMapper
									.getAchievementId(1612));
							break;
						case 4:
							achievementListener
							.unlockAchievement(AchievementIdMapper
									.getAchievementId(1613));
							break;
						case 5:
							achievementListener
							.unlockAchievement(AchievementIdMapper
									.getAchievementId(1614));
							break;
						case 6:
							achievementListener
							.unlockAchievement(AchievementIdMapper
									.getAchievementId(1615));
							break;
						case 7:
							achievementListener
							.unlockAchievement(AchievementIdMapper
									.getAchievementId(1616));
							break;
						}
						break;
					case 3:
						switch (operation) {
						case 0:
							achievementListener
							.unlockAchievement(AchievementIdMapper
									.getAchievementId(1617));
							break;
						case 1:
							achievementListener
							.unlockAchievement(AchievementIdMapper
									.getAchievementId(1618));
							break;
						case 2:
							achievementListener
							.unlockAchievement(AchievementIdMapper
									.getAchievementId(1619));
							break;
						case 3:
							achievementListener
							.unlockAchievement(AchievementIdMapper
									.getAchievementId(1620));
							break;
						case 4:
							achievementListener
							.unlockAchievement(AchievementIdMapper
									.getAchievementId(1621));
							break;
						case 5:
							achievementListener
							.unlockAchievement(AchievementIdMapper
									.getAchievementId(1622));
							break;
						case 6:
							achievementListener
							.unlockAchievement(AchievementIdMapper
									.getAchievementId(1623));
							break;
						case 7:
							achievementListener
							.unlockAchievement(AchievementIdMapper
									.getAchievementId(1624));
							break;
						}
						break;
					}
				}
			}

			// Runs after every finished game, whether or not a listener is set.
			SetupState.getInstance().setFlag();
		} else {
			// position (1-4) of the button holding the correct answer
			correctOption = random.nextInt(4) + 1;
			roundBonus = 1000;
			// Zero mistakes at the start of a question gives the full 1000 base bonus if the first
			// click is right.
			roundMistakes = 0;

			// ticks left in this round
			roundTime = 250;

			// A pause requested during the previous question does not carry into this one.
			frozen = false;
			hintShown = false;
			round++;

			nextButton.setVisibility(View.GONE);

			// EquationProblem reads difficulty, operation and random from this controller, so
			// startGame must have set them before the first round.
			EquationProblem solver = new EquationProblem(grid.getSource());

			// Only the correct choice carries the expression, which showQuestion puts in the
			// question view; the three wrong choices hold just a number and are flagged true.
			correctChoice = new AnswerChoice(solver.getExpression(),
					solver.getAnswer(), false);
			wrongChoiceOne = new AnswerChoice("", solver.getOptions().get(0), true);
			wrongChoiceTwo = new AnswerChoice("", solver.getOptions().get(1), true);
			wrongChoiceThree = new AnswerChoice("", solver.getOptions().get(2), true);

			showQuestion();
		}
	}

	/**
	 * Selected is the clicked button position 1-4; a match ends the round, a miss only counts a
	 * mistake and greys out that button so the player can try again.
	 */
	private void checkAnswer(int selected) {
		if (correctOption == selected) {
			answered = true;
			// Base bonus falls with mistakes: 0 wrong clicks gives 1000, 1 gives 750, 2 gives 500
			// and 3 gives 250; it never reaches zero because only three wrong buttons exist.
			int bonus = (4 - roundMistakes) * 250;
			addTimeBonus(bonus);
			// RoundTime starts at 250 and only decreases, so this is zero or negative: answering
			// after 90 counted ticks leaves 160 and posts −90, and a fully expired round posts
			// −250.
			int timeBonus = roundTime - 250;
			addTimeBonus(timeBonus);
			highlightCorrect(selected);
			// Counts toward the ten-round achievement only when no wrong button was clicked first
			// in this round.
			if (roundMistakes == 0) {
				perfectRounds++;
				if (achievementListener != null) {
				}
			}
			// Disabling every button blocks further clicks from scoring the same round twice;
			// showQuestion re-enables them for the next question.
			nextButton.setEnabled(false);
			optionOneButton.setEnabled(false);
			optionTwoButton.setEnabled(false);
			optionThreeButton.setEnabled(false);
			optionFourButton.setEnabled(false);
		} else {
			// Both the per-round and whole-game mistake counts rise; the per-round count lowers
			// the bonus the eventual correct click earns.
			roundMistakes++;
			mistakes++;
			highlightWrong(selected);
		}
	}

	/**
	 * Posts one score entry and refreshes the view; the last argument is 1 for a positive amount
	 * and 2 for zero or negative, so a 0 time penalty is posted like a loss.
	 */
	public void addTimeBonus(int bonus) {
		scoreView.addEntry(bonus, 1, 0,
				(bonus > 0) ? 1 : 2);
		scoreView.refresh(false);
	}

	/**
	 * Disables and colours the chosen button with the accent colour; positions outside 1-4 do
	 * nothing.
	 */
	private void highlightCorrect(int v) {
		switch (v) {
		case 1:
			optionOneButton.setEnabled(false);
			optionOneButton.setBackgroundColor(resources
					.getColor(R.color.theme_accent));
			optionOneButton.setTextColor(resources.getColor(R.color.white));
			break;
		case 2:
			optionTwoButton.setEnabled(false);
			optionTwoButton.setBackgroundColor(resources
					.getColor(R.color.theme_accent));
			optionTwoButton.setTextColor(resources.getColor(R.color.white));
			break;
		case 3:
			optionThreeButton.setEnabled(false);
			optionThreeButton.setBackgroundColor(resources
					.getColor(R.color.theme_accent));
			optionThreeButton.setTextColor(resources.getColor(R.color.white));
			break;
		case 4:
			optionFourButton.setEnabled(false);
			optionFourButton.setBackgroundColor(resources
					.getColor(R.color.theme_accent));
			optionFourButton.setTextColor(resources.getColor(R.color.white));
			break;
		}
	}

	/**
	 * Disabling the wrong button means the same wrong option can cost a mistake only once per
	 * round.
	 */
	private void highlightWrong(int v) {
		switch (v) {
		case 1:
			optionOneButton.setEnabled(false);
			optionOneButton.setBackgroundColor(resources
					.getColor(R.color.theme_game_action));
			optionOneButton.setTextColor(resources.getColor(R.color.white));
			break;
		case 2:
			optionTwoButton.setEnabled(false);
			optionTwoButton.setBackgroundColor(resources
					.getColor(R.color.theme_game_action));
			optionTwoButton.setTextColor(resources.getColor(R.color.white));
			break;
		case 3:
			optionThreeButton.setEnabled(false);
			optionThreeButton.setBackgroundColor(resources
					.getColor(R.color.theme_game_action));
			optionThreeButton.setTextColor(resources.getColor(R.color.white));
			break;
		case 4:
			optionFourButton.setEnabled(false);
			optionFourButton.setBackgroundColor(resources
					.getColor(R.color.theme_game_action));
			optionFourButton.setTextColor(resources.getColor(R.color.white));
			break;
		}
	}

	/**
	 * Resets all four buttons to enabled, primary background and white text, which clears the
	 * colours left by the previous round's highlights, then fills them from correctOption.
	 */
	private void showQuestion() {
		this.questionView.setText(correctChoice.getPrimaryText());
		String correctSign = "";
		String marker = "";
		// When the flag is on, the correct answer gets a trailing "*" and, since every wrong
		// choice is created flagged, each wrong answer gets "#".
		if (AppConfig.MARK_ANSWERS) {
			correctSign = "*";
			marker = "#";
		}
		nextButton.setEnabled(true);
		optionOneButton.setEnabled(true);
		optionTwoButton.setEnabled(true);
		optionThreeButton.setEnabled(true);
		optionFourButton.setEnabled(true);
		optionOneButton.setBackgroundColor(resources
				.getColor(R.color.theme_primary));
		optionTwoButton.setBackgroundColor(resources
				.getColor(R.color.theme_primary));
		optionThreeButton.setBackgroundColor(resources
				.getColor(R.color.theme_primary));
		optionFourButton.setBackgroundColor(resources
				.getColor(R.color.theme_primary));
		optionOneButton
		.setTextColor(resources.getColor(R.color.white));
		optionTwoButton
		.setTextColor(resources.getColor(R.color.white));
		optionThreeButton
		.setTextColor(resources.getColor(R.color.white));
		optionFourButton
		.setTextColor(resources.getColor(R.color.white));

		// The correct answer goes to button correctOption and the three wrong choices fill the
		// others; for example with 3, button 3 is correct, button 2 shows the first wrong choice,
		// button 1 the second and button 4 the third.
		switch (correctOption) {
		case 1:
			optionOneButton.setText(correctChoice.getSecondaryText()
					+ correctSign);
			optionTwoButton.setText(wrongChoiceOne.getSecondaryText()
					+ (wrongChoiceOne.isMarked() ? marker : ""));
			optionThreeButton.setText(wrongChoiceTwo.getSecondaryText()
					+ (wrongChoiceTwo.isMarked() ? marker : ""));
			optionFourButton.setText(wrongChoiceThree.getSecondaryText()
					+ (wrongChoiceThree.isMarked() ? marker : ""));
			break;
		case 2:
			optionTwoButton.setText(correctChoice.getSecondaryText()
					+ correctSign);
			optionOneButton.setText(wrongChoiceOne.getSecondaryText()
					+ (wrongChoiceOne.isMarked() ? marker : ""));
			optionThreeButton.setText(wrongChoiceTwo.getSecondaryText()
					+ (wrongChoiceTwo.isMarked() ? marker : ""));
			optionFourButton.setText(wrongChoiceThree.getSecondaryText()
					+ (wrongChoiceThree.isMarked() ? marker : ""));
			break;
		case 3:
			optionThreeButton.setText(correctChoice.getSecondaryText()
					+ correctSign);
			optionTwoButton.setText(wrongChoiceOne.getSecondaryText()
					+ (wrongChoiceOne.isMarked() ? marker : ""));
			optionOneButton.setText(wrongChoiceTwo.getSecondaryText()
					+ (wrongChoiceTwo.isMarked() ? marker : ""));
			optionFourButton.setText(wrongChoiceThree.getSecondaryText()
					+ (wrongChoiceThree.isMarked() ? marker : ""));
			break;
		case 4:
			optionFourButton.setText(correctChoice.getSecondaryText()
					+ correctSign);
			optionTwoButton.setText(wrongChoiceOne.getSecondaryText()
					+ (wrongChoiceOne.isMarked() ? marker : ""));
			optionThreeButton.setText(wrongChoiceTwo.getSecondaryText()
					+ (wrongChoiceTwo.isMarked() ? marker : ""));
			optionOneButton.setText(wrongChoiceThree.getSecondaryText()
					+ (wrongChoiceThree.isMarked() ? marker : ""));
			break;
		}
	}

	/**
	 * Takes effect on the next onTimerTick; nextRound clears it when a new question starts.
	 */
	public void setFrozen(boolean frozen) {
		this.frozen = frozen;
	}

	/**
	 * Each call is one tick; the countdown moves only while no correct answer is pending, the
	 * score view is disabled, the message view is hidden and the round is not frozen.
	 */
	public void onTimerTick() {
		int delta = 1;
		if (!answered && !scoreView.isEnabled()
				&& feedbackView.getVisibility() != View.VISIBLE
				&& !frozen) {
			roundTime -= delta;
		}

		// Floors the count at 0, which caps the time penalty in checkAnswer at −250.
		if (roundTime < 0) {
			roundTime = 0;
		}

		// While playing, the subtitle is refreshed every tick with the round-of text filled with
		// round and totalRounds, for example 3 and 10.
		if (!gameOver) {
			toolbar.setTitle(grid.getTitle());
			toolbar.setSubtitle(String
					.format(""
							+ this.resources
							.getText(R.string.dg_round_of),
							new Object[] {
							Integer.valueOf(round),
							Integer.valueOf(totalRounds) }));
		}
	}

	/**
	 * Returns the remaining ticks of the current round (0-250), not a value in seconds.
	 */
	public int getTimeLeft() {
		return roundTime;
	}

	/**
	 * One answer option: primary text is the question expression (empty for wrong options),
	 * secondary text is the number shown on a button, and marked selects the "#" suffix when
	 * answer marking is on.
	 */
	public class AnswerChoice {
		private String primaryText = "";
		private String secondaryText = "";
		private boolean marked = false;

		public AnswerChoice(String primaryText, String secondaryText,
				boolean marked) {
			this.primaryText = primaryText;
			this.secondaryText = secondaryText;
			this.marked = marked;
		}

		public String getPrimaryText() {
			return primaryText;
		}

		public String getSecondaryText() {
			return secondaryText;
		}

		public boolean isMarked() {
			return marked;
		}
	}

	/**
	 * Builds one question from the controller's difficulty, operation and shared Random: operands,
	 * the displayed expression, the integer answer and three shuffled wrong answers.
	 */
	private class EquationProblem {

		private String expression = "";
		int answer = 0;
		int distractorA = 0;
		int distractorB = 0;
		int distractorC = 0;
		ArrayList<String> options;

		public EquationProblem(String src) {
			// Used only as the positive offset for the first hard-level wrong answer, matching the
			// −10 alternative.
			int step = 10;
			int a = 0;
			int b = 0;
			int c = 0;
			options = new ArrayList<String>();
			src.split("##");

			// Default ranges: easy a 2-9, b 1-9, c 0-9; medium a 20-99, b 10-99, c 0-99; hard a
			// 200-999, b 100-499, c 0-249. Some operations redraw b or c below.
			switch (difficulty) {
			case 1:
				a = random.nextInt(8) + 2;
				b = random.nextInt(9) + 1;
				c = random.nextInt(10) + 0;
				break;
			case 2:
				a = random.nextInt(80) + 20;
				b = random.nextInt(90) + 10;
				c = random.nextInt(100) + 0;
				break;
			case 3:
				a = random.nextInt(800) + 200;
				b = random.nextInt(400) + 100;
				c = random.nextInt(250) + 0;
				break;
			}

			switch (operation) {
			case 0:
				expression = a + " + " + b;
				answer = a + b;
				break;
			case 1:
				// The order is a coin flip, so the answer can be negative; for example a = 9, b =
				// 3 in the second order gives "3 - 9" = −6.
				if (random.nextInt(2) == 1) {
					expression = a + " - " + b;
					answer = a - b;
				} else {
					expression = b + " - " + a;
					answer = b - a;
				}
				break;
			case 2:
				// Medium and hard replace b with a small factor, 5-14 or 9-18; easy keeps its 1-9
				// b.
				switch (difficulty) {
				case 2:
					b = random.nextInt(10) + 5;
					break;
				case 3:
					b = random.nextInt(10) + 9;
					break;
				}
				if (random.nextInt(2) == 1) {
					expression = a + " \u00D7 " + b;
				} else {
					expression = b + " \u00D7 " + a;
				}
				answer = a * b;
				break;
			case 3:
				switch (difficulty) {
				case 2:
					b = random.nextInt(10) + 5;
					break;
				case 3:
					b = random.nextInt(10) + 9;
					break;
				}
				// The dividend is built as a × b so the division is always exact; for example a =
				// 7, b = 4 shows "28 ÷ 4" with answer 7. Every b here is at least 1.
				expression = (a * b) + " \u00F7 " + b;
				answer = a;
				break;
			case 4:
				expression = a + " + " + b + " + " + c;
				answer = a + b + c;
				break;
			// Hard questions may put the subtraction first, but the value is the same either way.
			case 5:
				if (difficulty == 3) {
					if (random.nextInt(2) == 1) {
						expression = a
								+ " + "
								+ b
								+ " - "
								+ ((c < 0) ? ("(" + c + ")")
										: Integer.valueOf(c));
					} else {
						expression = a
								+ " - "
								+ ((c < 0) ? ("(" + c + ")")
										: Integer.valueOf(c)) + " + " + b;
					}
				} else {
					expression = a
							+ " + "
							+ b
							+ " - "
							+ ((c < 0) ? ("(" + c + ")")
									: Integer.valueOf(c));
				}
				answer = a + b - c;
				break;
			case 6:
				// Medium b is 0-9, so the product term can be zero; hard b is 5-14 and easy keeps
				// 1-9.
				switch (difficulty) {
				case 2:
					b = random.nextInt(10);
					break;
				case 3:
					b = random.nextInt(10) + 5;
					break;
				}
				if (difficulty == 3) {
					if (random.nextInt(2) == 1) {
						if (random.nextInt(2) == 1) {
							expression = a + " \u00D7 " + b + " + " + c;
						} else {
							expression = c + " + " + a + " \u00D7 " + b;
						}
					} else {
						if (random.nextInt(2) == 1) {
							expression = b + " \u00D7 " + a + " + " + c;
						} else {
							expression = c + " + " + b + " \u00D7 " + a;
						}
					}
				} else {
					if (random.nextInt(2) == 1) {
						expression = a + " \u00D7 " + b + " + " + c;
					} else {
						expression = b + " \u00D7 " + a + " + " + c;
					}
				}
				// The same sum whatever order the terms were displayed in, since only the text
				// changes between branches.
				answer = c + b * a;
				break;
			case 7:
				// Medium draws b 1-5 and c 5-14; hard draws b 5-9 and c 9-18; easy keeps its
				// defaults.
				switch (difficulty) {
				case 2:
					b = random.nextInt(5) + 1;
					c = random.nextInt(10) + 5;
					break;
				case 3:
					b = random.nextInt(5) + 5;
					c = random.nextInt(10) + 9;
					break;
				}
				// Displaying a × b and then dividing by b keeps the result an integer.
				int product = a * b;

				if (random.nextInt(2) == 1) {
					expression = product + " \u00D7 " + c + " \u00F7 " + b;
				} else {
					expression = c + " \u00D7 " + product + " \u00F7 " + b;
				}
				// Dividing the product by b cancels b, so the answer is c × a; for example a = 3,
				// b = 2, c = 6 shows "6 × 6 ÷ 2" and the answer is 18.
				answer = c * a;
				break;
			}

			// Each wrong answer is the answer shifted by a different magnitude with a random sign
			// (easy ±1, ±2, ±3; medium ±10, ±20, ±30; hard ±10, ±20, ±100), so for these three
			// levels no two are equal and none equals the answer.
			switch (difficulty) {
			case 1:
				distractorA = answer
						+ ((random.nextInt(2) == 1) ? 1 : -1);
				distractorB = answer
						+ ((random.nextInt(2) == 1) ? 2 : -2);
				distractorC = answer
						+ ((random.nextInt(2) == 1) ? 3 : -3);
				break;
			case 2:
				distractorA = answer
						+ ((random.nextInt(2) == 1) ? 10 : -10);
				distractorB = answer
						+ ((random.nextInt(2) == 1) ? 20 : -20);
				distractorC = answer
						+ ((random.nextInt(2) == 1) ? 30 : -30);
				break;
			case 3:
				// Both branches shift by 10, as the step value is 10.
				distractorA = answer
						+ ((random.nextInt(2) != 1) ? -10 : step);
				distractorB = answer
						+ ((random.nextInt(2) == 1) ? 20 : -20);
				distractorC = answer
						+ ((random.nextInt(2) == 1) ? 100 : -100);
				break;
			}

			options.add("" + distractorA);
			options.add("" + distractorB);
			options.add("" + distractorC);
			// Shuffling with the shared Random breaks the link between offset size and which wrong
			// choice the caller reads first.
			Collections.shuffle(options, random);
		}

		/**
		 * Always holds exactly three strings, which nextRound reads at indices 0 to 2.
		 */
		public ArrayList<String> getOptions() {
			return options;
		}

		public String getExpression() {
			return expression;
		}

		/**
		 * Converted to the same decimal text as the options so it can be put directly on a button.
		 */
		public String getAnswer() {
			return "" + answer;
		}
	}
}
