/*
 * Plain JUnit tests of SettingsManager, run without an Android runtime. The singleton must answer
 * with game 4's values through the getters the app calls. createSettings must give every game id
 * from 1 to 40 a package name, a name and an icon.
 */
package com.nornelio.wordsbase.keys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nornelio.wordsbase.R;
import org.junit.Test;

/** SettingsManager answers with the Tic-Tac-Toe config's values, read through the getters its callers use. */
public class SettingsManagerTest {

    @Test
    public void answersWithTicTacToeConfig() {
        SettingsManager settings = SettingsManager.getInstance();
        assertEquals("game id", 4, settings.getGameId());
        assertEquals("com.nornelio.tictactoe", settings.getUserName());
        assertEquals(R.string.app_tictactoe, settings.getAppNameRes());
        assertEquals(R.layout.game_tictactoe, settings.getLastBackup());
        assertEquals(R.string.ttt_classic, settings.getPlayTitle());
        assertEquals(R.string.ttt_special, settings.getMorePlayTitle());
        // The difficulty cards' labels: three computer levels and the two-player modes.
        assertEquals(R.string.easy, settings.getTileWidth());
        assertEquals(R.string.medium, settings.getTileHeight());
        assertEquals(R.string.hard, settings.getRowSpacing());
        assertEquals(R.string.ttt_two_players_online, settings.getColumnSpacing());
        assertEquals(R.string.ttt_two_players_offline, settings.getCellPadding());
        // Tic-Tac-Toe goes from the difficulty cards straight to a game.
        assertTrue(settings.isDirectGameMode());
        assertFalse(settings.isPackSelectMode());
        assertFalse(settings.isLevelSelectMode());
        assertFalse(settings.isImageSelectMode());
    }

    @Test
    public void everyGameOfTheFrameworkHasItsIdentity() {
        for (int id = 1; id <= 40; id++) {
            GameSettings game = SettingsManager.createSettings(id);
            assertFalse("package of game " + id, game.userName.isEmpty());
            // Zero is never a valid Android resource id, so a zero here means the game has no name
            // set.
            assertTrue("name of game " + id, game.appNameRes != 0);
            assertTrue("icon of game " + id, game.iconRes != 0);
        }
    }
}
