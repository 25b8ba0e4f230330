/*
 * Plays games from the main menu as a person would. Helpers pick a mode, an opponent and an
 * optional board, wait for the board to settle, then touch cells by pixel position and draw
 * frames. Private state, such as the TicTacToeGame and the board geometry, is read by reflection
 * to check marks, turns and results. The helpers are package-level and static, so OnlineTest
 * reuses them. Screen qualifiers and native graphics give real view sizes, so touch points land in
 * real pixels.
 */
package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.nornelio.wordsbase.ads.ToolbarLayout;
import com.nornelio.wordsbase.tictactoe.GameResult;
import com.nornelio.wordsbase.tictactoe.Symbol;
import com.nornelio.wordsbase.tictactoe.TicTacToeGame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** A game from the main menu: each opponent card, moves by touch, the result, the next game. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the game's background tasks (loading, saving and loading the next game) and its timers
     * run, until their loading screen is gone and a board in play is shown.
     */
    static GameViewTicTacToe settle(ActivityMain main) throws InterruptedException {
        GameViewTicTacToe board = null;
        View loading = null;
        // Loops while there is no board, the shown board is finished, or the loading view is
        // visible. It runs at most 1000 rounds of about 40 ms of real time, around 40 seconds. If
        // it runs out, the last board read is returned anyway, which may be null or finished.
        for (int i = 0; i < 1000 && (board == null || board.isFinished() || loading.getVisibility() == View.VISIBLE); i++) {
            idle();
            // SystemClock.sleep moves Robolectric's clock forward so delayed main-thread work
            // fires, while Thread.sleep gives real background threads time to finish.
            SystemClock.sleep(20);
            Thread.sleep(20);
            // Both views are looked up again each round, because a new game can replace them.
            board = (GameViewTicTacToe) main.findViewById(R.id.board);
            loading = main.findViewById(R.id.progress);
        }
        return board;
    }

    /** From the main menu, the classic board against the opponent of the given card. */
    static GameViewTicTacToe open(ActivityMain main, int card) throws Exception {
        return open(main, R.id.locale_play, card, null);
    }

    /**
     * From the main menu, a mode card, then an opponent card and, where the board list comes
     * next, the board whose row shows the given label (the list is saved as board-list.png).
     */
    static GameViewTicTacToe open(ActivityMain main, int mode, int card, String label) throws Exception {
        main.findViewById(mode).performClick();
        idle();
        main.findViewById(card).performClick();
        idle();
        if (label != null) {
            RecyclerView list = (RecyclerView) main.findViewById(R.id.list);
            // Waits until at least two rows are laid out, for at most 1000 × 20 ms. A list with a
            // single row therefore uses up the whole wait before the search.
            for (int i = 0; i < 1000 && list.getChildCount() < 2; i++) {
                idle();
                Thread.sleep(20);
            }
            TestDevice.save(main, "board-list");
            View row = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = (TextView) list.getChildAt(i).findViewById(R.id.id);
                // Matching uses equals, so "5 x 5" selects only that row and not "5 x 5 - 1". When
                // several rows match, the first one wins.
                if (row == null && name != null && name.getText().toString().equals(label)) {
                    row = list.getChildAt(i);
                }
            }
            assertNotNull("the list shows " + label, row);
            row.performClick();
            idle();
        }
        View tutorial = main.findViewById(R.id.tutorial);
        // The tutorial view may be absent, hence the null check. When it is visible, it is closed
        // before waiting for the board.
        if (tutorial != null && tutorial.getVisibility() == View.VISIBLE) {
            main.findViewById(R.id.tutorial_close).performClick();
            idle();
        }
        GameViewTicTacToe board = settle(main);
        assertNotNull("the board is shown", board);
        return board;
    }

    static TicTacToeGame game(GameViewTicTacToe board) {
        // The result type is inferred from the return type, so a field of another type fails here
        // with ClassCastException.
        return ReflectionHelpers.getField(board, "game");
    }

    /** A finger down and up on a cell, then two frames drawn (the computer replies while drawing). */
    static void touch(GameViewTicTacToe board, int column, int row) {
        // Cells are taken as square and measured from the board's top-left corner, sized by the
        // board's width over the larger of the game's two dimensions. Example: a 720 px wide 3 x 3
        // board gives 240 px cells, so cell (1, 1) is touched at (360, 360).
        float cell = board.getWidth() / (float) Math.max(game(board).getWidth(), game(board).getHeight());
        touchAt(board, (column + 0.5f) * cell, (row + 0.5f) * cell);
    }

    /** A finger down and up at a point of the board, then two frames drawn. */
    static void touchAt(GameViewTicTacToe board, float x, float y) {
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes at the same point 50 ms later, so the pair reads as a tap, not a
        // drag.
        board.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The bitmap matches the board's size, so both frames are drawn over the board's full
        // area.
        Canvas canvas = new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888));
        board.draw(canvas);
        board.draw(canvas);
        idle();
    }

    /** A finger down and up at the middle of a view's place in the window, as a person taps it. */
    static void tap(ActivityMain main, View view) {
        int[] at = new int[2];
        // getLocationInWindow gives the view's top-left corner in window coordinates, which is
        // what the decor view expects from a real touch.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = main.getWindow().getDecorView();
        // Dispatching through the decor view sends the touch through normal hit testing. Unlike
        // performClick, it does not reach a covered or zero-size view.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Touches the free cells in reading order until the game is over. */
    static void playToTheEnd(GameViewTicTacToe board) {
        int width = game(board).getWidth();
        int cells = width * game(board).getHeight();
        // Each round touches one free cell, the first in reading order. Index i maps to column i %
        // width and row i / width, so on a board 3 wide, i = 5 is (2, 1). Rounds are capped at the
        // cell count, so a touch that places nothing cannot loop forever.
        for (int round = 0; round < cells && !board.isFinished(); round++) {
            for (int i = 0; i < cells; i++) {
                // Any state other than EMPTY counts as taken and is skipped.
                if (game(board).getCell(i % width, i / width).getState() == Symbol.EMPTY) {
                    touch(board, i % width, i / width);
                    break;
                }
            }
        }
    }

    @Test
    public void eachOpponentPlaysToAResultAndTheNextGameStartsOnAClearBoard() throws Exception {
        // The none card is used as in the two-player test: both sides move by touch on this
        // device.
        int[] cards = {R.id.easy, R.id.medium, R.id.hard, R.id.none};
        for (int card : cards) {
            // Each card starts from TestDevice.prepare and a new ActivityMain.
            TestDevice.prepare();
            ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
            GameViewTicTacToe board = open(main, card);
            TestDevice.save(main, "game-playing");
            View turn = ToolbarLayout.getInstance().getGameContent();
            assertEquals(View.VISIBLE, turn.getVisibility());
            // getGlobalVisibleRect returns false when no part of the view is on screen, so a view
            // that is visible but has zero size or is clipped away fails.
            assertTrue("the turn line has a size on screen", turn.getGlobalVisibleRect(new Rect()));
            assertFalse(((TextView) turn).getText().toString().isEmpty());
            playToTheEnd(board);
            assertTrue("game over", board.isFinished());
            assertTrue(game(board).isOver());
            // The result text is read from the action bar's subtitle.
            CharSequence result = main.getSupportActionBar().getSubtitle();
            assertNotNull("result shown", result);
            assertFalse(result.toString().isEmpty());

            TestDevice.save(main, "game-result");
            View next = ToolbarLayout.getInstance().getGameButton();
            assertEquals(View.VISIBLE, next.getVisibility());
            assertTrue("the Next button has a size on screen", next.getGlobalVisibleRect(new Rect()));
            // Tapped through the window rather than with performClick, so the button has to be
            // reachable by a real touch.
            tap(main, next);
            board = settle(main);
            assertFalse(board.isFinished());
            int marks = 0;
            // Counts marks over a 3 x 3 area only. At most one mark is allowed, since the computer
            // may have opened the new game.
            for (int i = 0; i < 9; i++) {
                marks += game(board).getCell(i % 3, i / 3).getState() == Symbol.EMPTY ? 0 : 1;
            }
            assertTrue("clear board (the computer may have opened)", marks <= 1);
        }
    }

    @Test
    public void specialBoardsComeFromTheListAndPlayByTheirOwnRules() throws Exception {
        TestDevice.prepare();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.more_play).performClick();
        idle();
        TestDevice.save(main, "special-cards");
        // In this mode the hard card must be hidden while the medium card stays shown.
        assertFalse("no hard card: HardStrategy plays 3 x 3 only", main.findViewById(R.id.hard).isShown());
        assertTrue(main.findViewById(R.id.medium).isShown());

        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Exact label matching picks "5 x 5" and not the blocked-centre "5 x 5 - 1".
        GameViewTicTacToe board = open(main, R.id.more_play, R.id.easy, "5 x 5");
        assertEquals(5, game(board).getWidth());
        assertEquals(5, game(board).getHeight());
        playToTheEnd(board);
        assertTrue("game over", board.isFinished());
        int winning = 0;
        // Counts cells marked as winners; a won game must show at least four of them.
        for (int i = 0; i < 25; i++) {
            Symbol mark = game(board).getCell(i % 5, i / 5).getState();
            winning += mark == Symbol.CROSS_WINNER || mark == Symbol.NOUGHT_WINNER ? 1 : 0;
        }
        assertTrue("a win takes four in a row", game(board).getStatus() == GameResult.DRAW || winning >= 4);

        // Two players on the 5 x 5 board with its centre blocked: three in a row is not yet a win.
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        board = open(main, R.id.more_play, R.id.none, "5 x 5 - 1");
        // Trace: the blocked centre takes no mark. Crosses then go to (0,0), (1,0), (2,0) and
        // noughts to (0,4), (1,4), (2,4). Three crosses do not end the game, and the cross at
        // (3,0) makes four in a row and wins.
        touch(board, 2, 2);
        assertEquals("the blocked centre takes no mark", Symbol.CROSS, game(board).getTurn());
        for (int x = 0; x < 3; x++) {
            touch(board, x, 0);
            touch(board, x, 4);
        }
        assertFalse(board.isFinished());
        touch(board, 3, 0);
        assertEquals(GameResult.CROSS_WON, game(board).getStatus());
        assertTrue(board.isFinished());
    }

    @Test
    public void aTouchBesideTheSlantedCellsOfTheLayeredBoardPlacesNoMark() throws Exception {
        TestDevice.prepare();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        GameViewTicTacToe board = open(main, R.id.more_play, R.id.none, "3 x 3 x 3");
        // The touch points are computed from the view's own geometry fields, so they follow the
        // board's actual layout.
        int left = ReflectionHelpers.getField(board, "boardLeft");
        int top = ReflectionHelpers.getField(board, "boardTop");
        int cellWidth = ReflectionHelpers.getField(board, "cellWidth");
        int cellHeight = ReflectionHelpers.getField(board, "cellHeight");
        int gapHeight = ReflectionHelpers.getField(board, "gapHeight");
        // The top layer's bottom row starts at the board's left edge; the next layer's top row
        // is slanted two gaps to the right.
        touchAt(board, left + cellWidth / 2f, top + cellHeight * 2.5f);
        // The first touch is at the middle of column 0, 2.5 cell heights down, which is inside the
        // top layer's third row.
        assertEquals(Symbol.CROSS, game(board).getCell(0, 2).getState());
        // This point is one pixel in from the left edge, one gap plus 3.5 cell heights down, so it
        // falls in the next layer's top row, left of where that slanted row begins.
        touchAt(board, left + 1, top + gapHeight + cellHeight * 3.5f);
        assertEquals(Symbol.EMPTY, game(board).getCell(0, 3).getState());
        // Nought still being the one to move shows the missed touch was not counted as a move.
        assertEquals(Symbol.NOUGHT, game(board).getTurn());
    }

    @Test
    public void twoPlayersAlternateAndATakenCellIsIgnored() throws Exception {
        TestDevice.prepare();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        GameViewTicTacToe board = open(main, R.id.none);
        touch(board, 1, 1);
        assertEquals(Symbol.CROSS, game(board).getCell(1, 1).getState());
        assertEquals(Symbol.NOUGHT, game(board).getTurn());
        // A second touch on the taken centre must leave both the mark and the turn unchanged.
        touch(board, 1, 1);
        assertEquals("a touch on a taken cell changes nothing", Symbol.CROSS, game(board).getCell(1, 1).getState());
        assertEquals(Symbol.NOUGHT, game(board).getTurn());
        // Nought's move at (0,0) then lands, so the ignored touch did not use up nought's turn.
        touch(board, 0, 0);
        assertEquals(Symbol.NOUGHT, game(board).getCell(0, 0).getState());
    }
}
