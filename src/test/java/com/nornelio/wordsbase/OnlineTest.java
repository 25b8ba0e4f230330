/*
 * Signs ActivityMain in to the games service, then checks achievements, the achievements screen
 * and a quick online match. The match is played between two activities in the same process. Every
 * step drains the main looper, so messages between the two sides are delivered before the next
 * step. Unlocked achievements and leaderboard scores are read back from the extras of the intents
 * the games API returns.
 */
package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import com.google.android.gms.games.Games;
import com.nornelio.wordsbase.ads.ToolbarLayout;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Signing in to the games service, achievements, and an online game between two players. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Preparation is left to the caller, which does it once before building both players.
     */
    private static ActivityMain signedIn() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        idle();
        main.startSignIn();
        idle();
        assertTrue(main.isSignedIn2());
        return main;
    }

    private static List<String> unlocked(ActivityMain main) {
        // The check reads the intent's Achievements.EXTRA_UNLOCKED list, not any screen.
        return Games.Achievements.getAchievementsIntent(main.getGameHelper().getApiClient())
                .getStringArrayListExtra(Achievements.EXTRA_UNLOCKED);
    }

    /** A move as a touch on the cell plays it, then a frame drawn. */
    private static void move(GameViewTicTacToe board, int column, int row) {
        // playLocalMove makes the move without any cell geometry. Idling afterwards lets the
        // move's message reach the other player.
        board.playLocalMove(column, row);
        // Nothing reads the pixels, so a small 64 x 64 bitmap is enough for the draw call.
        board.draw(new Canvas(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
        idle();
    }

    @Test
    public void signingInOpensTheAchievementsAndKeepsAnUnlock() {
        TestDevice.prepare();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        idle();
        assertFalse(main.isSignedIn2());
        main.startSignIn();
        idle();
        // One startSignIn followed by draining the looper must be enough to become signed in; no
        // result screen is involved.
        assertTrue(main.isSignedIn2());

        main.unlockAchievement(R.string.ttt_achievement_play_online);
        idle();
        assertTrue(unlocked(main).contains(main.getString(R.string.ttt_achievement_play_online)));

        // Once signed in, the toolbar's achievements button must start a screen for result.
        ToolbarLayout.getInstance().getAchievements().performClick();
        idle();
        ShadowActivity.IntentForResult screen = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("the achievements screen opens", screen);
    }

    @Test
    public void twoPlayersPlayAQuickGameToAResultOnBothSides() {
        TestDevice.prepare();
        ActivityMain a = signedIn();
        ActivityMain b = signedIn();
        // Both players open the challenge dialog and pick a quick game. Each must then start a
        // waiting room for result, which the next loop takes off the queue.
        for (ActivityMain player : new ActivityMain[]{a, b}) {
            player.showChallengeDialog();
            idle();
            Fragment dialog = player.getSupportFragmentManager().findFragmentByTag("dialog");
            dialog.getView().findViewById(R.id.button_quick_game).performClick();
            idle();
        }
        // Each waiting room answers that the room is full.
        for (ActivityMain player : new ActivityMain[]{a, b}) {
            ShadowActivity.IntentForResult waiting = shadowOf(player).getNextStartedActivityForResult();
            assertEquals(10004, waiting.requestCode);
            // The waiting room's own intent is fed back with RESULT_OK under request code 10004.
            // Both sides get this before the boards are read.
            player.onActivityResult(10004, Activity.RESULT_OK, waiting.intent);
            idle();
        }
        // Two seconds of simulated time let work posted with a delay run before the boards are
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        ActivityMain[] players = {a, b};
        GameViewTicTacToe[] boards = {(GameViewTicTacToe) a.findViewById(R.id.board), (GameViewTicTacToe) b.findViewById(R.id.board)};

        // The host (the room's first participant) moves first and fills the first column as far
        // as the shared board's line length; the guest answers in the second. Each move reaches
        // the other side as a message.
        int first = (Boolean) ReflectionHelpers.getField(a, "isHost") ? 0 : 1;
        // Trace with a line length of 3: host (0,0), guest (1,0), host (0,1), guest (1,1), host
        // (0,2). The guest skips its last turn, so the game ends on the host's move completing the
        // column.
        int length = PlayTest.game(boards[first]).getBoard().getWinLength();
        for (int row = 0; row < length; row++) {
            move(boards[first], 0, row);
            if (row < length - 1) {
                move(boards[1 - first], 1, row);
            }
        }
        GameViewTicTacToe winner = boards[first];
        GameViewTicTacToe loser = boards[1 - first];
        // Both boards must agree on the result: one point for the winner, counted as the
        // opponent's point on the loser's side.
        assertTrue(winner.isFinished());
        assertTrue(loser.isFinished());
        assertEquals(1, winner.getPlayerScore());
        assertEquals(1, loser.getOpponentScore());
        // Finishing an online game must unlock the play-online achievement for each player.
        assertTrue(unlocked(a).contains(a.getString(R.string.ttt_achievement_play_online)));
        assertTrue(unlocked(b).contains(b.getString(R.string.ttt_achievement_play_online)));

        // Leaving ends the match for both and the winner's points reach the leaderboard.
        ActivityMain host = players[first];
        ((MultiplayerGameFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment)).exitToMenu(false);
        // Only the host exits, yet both activities must return to MainFragment, so the exit has to
        // reach the guest.
        idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof MainFragment);
        assertTrue(b.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof MainFragment);
        String points = host.getString(R.string.ttt_leaderboard_multiplayer_points);
        Bundle scores = Games.Leaderboards.getLeaderboardIntent(host.getGameHelper().getApiClient(), points)
                .getBundleExtra(Leaderboards.EXTRA_SCORES);
        // After this single win, the host's multiplayer points leaderboard must hold exactly 3.
        assertEquals(3L, scores.getLong(points));
    }
}
