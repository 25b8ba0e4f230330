/*
 * Runs a tick-counted round clock for one game screen and builds plain numbered TextViews for
 * round buttons. Call bind first, because build and prepare write to the ProgressBar that bind
 * stores, and that field starts as null. build then sets the bar's maximum and starts a full
 * round. tick changes only timeLeft and never the bar, getProgress reads that count, and the
 * paused flag decides whether ticks count at all.
 */
package com.nornelio.wordsbase;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.keys.SettingsManager;

import java.util.Random;

/**
 * Round timer of game 29, and the factory for the numbered round buttons shown in its pack rows.
 * Only the members the fragments call are here.
 */
public class LevelButtonFactory {

    /** Ticks in one round, the same scale as the other timed helpers' progress bars. */
    private static final int ROUND_TIME = 250;

    /**
     * Null until bind stores the caller's bar.
     */
    private ProgressBar timerBar = null;
    private int timeLeft = 0;
    private int score = 0;
    private boolean paused = false;

    public LevelButtonFactory(Context context) {
    }

    public void bind(BaseFragment.AchievementListener listener, Vibrator vibrator, int level, int number,
                     Random random, ProgressBar timerBar, View root) {
        this.timerBar = timerBar;
    }

    public void build() {
        // setMax runs before prepare so that setProgress(250) fills the bar instead of being
        // clamped to an older, smaller maximum.
        this.timerBar.setMax(ROUND_TIME);
        prepare();
    }

    /**
     * Starts the round clock again from full time.
     */
    public void prepare() {
        this.timeLeft = ROUND_TIME;
        this.timerBar.setProgress(this.timeLeft);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Has the same effect as setPaused(false).
     */
    public void resume() {
        this.paused = false;
    }

    /**
     * The clock runs down only while not paused, and stops at 0.
     */
    public void tick() {
        // Example: at 1, an unpaused tick gives 0, and every later tick leaves it at 0.
        if (!this.paused && this.timeLeft > 0) {
            --this.timeLeft;
        }
    }

    public int getProgress() {
        return this.timeLeft;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Stored as an int, so the long returned always lies within the int range.
     */
    public long getScore() {
        return this.score;
    }

    /**
     * The tutorial body for a round; every round shows the game's own tutorial text.
     */
    public static int getTutorialText(int round) {
        return SettingsManager.getInstance().getLastPack();
    }

    /**
     * Builds the button for round n of a pack row.
     */
    public static View create(int packNumber, int n) {
        // Takes its context from SettingsManager; for example, n = 3 gives the label "3".
        TextView button = new TextView(SettingsManager.getInstance().getContext());
        button.setText(String.valueOf(n));
        return button;
    }
}
