/*
 * Walks every way back to the title screen within one emulated game: the tournament menu, a menu
 * row, a paused match and a finished tournament, and last the exit row that ends the MIDlet.
 * newTournament starts afresh from screenState 2 with cursor 5 each time, so the runs follow one
 * another in a single test.
 */
package euro2004;

import static euro2004.Emulator.draw;
import static euro2004.Emulator.playToEnd;
import static euro2004.Emulator.press;
import static euro2004.Emulator.pressHoldingEngine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QuitTest {
    static GameController game;

    static void newTournament() throws Exception {
        game.screenState = 2;
        game.cursor = 5;
        press(-5);
        assertEquals(0, game.screenState);
    }

    static void assertTitle() {
        assertEquals(1, game.screenState);
        assertEquals(1, game.cursor);
    }

    @Test
    public void quitItemsReturnToTheTitleAndTheExitItemEndsTheMidlet() throws Exception {
        game = Emulator.start();
        newTournament();
        // -7 opens the menu with subState 1, and its second item returns to the title.
        press(-7);
        assertEquals(1, game.subState);
        draw();
        press(-2, -5);
        assertTitle();

        newTournament();
        // Down five rows, two -4 presses, then confirm.
        press(-2, -2, -2, -2, -2, -4, -4, -5);
        assertTitle();

        newTournament();
        game.cursor = 6;
        pressHoldingEngine(-5);
        // -5 during play pauses with cursor 1, and the second pause item leaves.
        press(-5);
        assertEquals(1, game.cursor);
        MatchEngine.stepMatch();
        draw();
        press(-2, -5);
        assertTitle();

        // play the whole tournament, then its last item leaves for the title
        newTournament();
        // Loops until nextMatch reports 40 or more, which here happens once the final has been
        // played.
        while (game.nextMatch() < 40) {
            // Team 5's suspensions are cleared before each match, so that no match is refused.
            for (int slot = 1; slot <= 23; slot++) {
                TournamentData.cells[TournamentData.cellIndex[5][slot]].suspended = false;
            }
            game.cursor = 6;
            pressHoldingEngine(-5);
            playToEnd();
            press(-7, -7);
        }
        assertTrue(TournamentData.matches[31].started);
        assertEquals(TournamentData.matches[31].winner(), game.slotTeams[31]);
        assertEquals(17, Commentary.messageIds[Commentary.eventCount]);
        draw();
        press(-2, -2, -5, -4);
        assertEquals(4, game.cursor);
        draw();
        press(-7, -2, -2, -2, -5);
        assertTitle();

        // Title row 4 is the exit: the MIDlet stays current until -5 ends it, and the screen state
        // stays 1.
        press(-2, -2);
        assertEquals(4, game.cursor);
        assertFalse(Emulator.destroyed());
        press(-5);
        assertTrue(Emulator.destroyed());
        assertEquals(1, game.screenState);
    }
}
