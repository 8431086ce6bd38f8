/*
 * Plays team 12's matches through the emulated game by pressing keys: -2 moves the cursor down, -1
 * moves it up, and -5 confirms or marks. The tests run in name order and share one MIDlet and its
 * static tournament, so b starts where a left the calendar. The match engine's thread is held
 * after its first step, and the test steps the engine itself.
 */
package euro2004;

import static euro2004.Emulator.draw;
import static euro2004.Emulator.playToEnd;
import static euro2004.Emulator.press;
import static euro2004.Emulator.pressHoldingEngine;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Team 12 plays its first two group matches, 5 (11 v 12) and 14 (12 v 9). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MatchTest {
    static GameController game;

    @BeforeClass
    public static void start() throws Exception {
        game = Emulator.start();
        // Picks team 12 from the list at screenState 2.
        game.screenState = 2;
        game.cursor = 12;
        press(-5);
    }

    static Player squad(int slot) {
        // The player in lineup row slot, found through team 12's permutation.
        return TournamentData.cells[TournamentData.cellIndex[12][TournamentData.permutations[12][slot]]];
    }

    @Test
    public void a_matchIsRefusedWithASuspendedPlayerElsePlayedAndItsResultApplied() throws Exception {
        squad(14).suspended = true;
        // With the row-14 player suspended, starting the match is refused: the screen stays 0 with
        // pendingAction 1 until -1 dismisses it.
        press(-2, -2, -2, -2, -2, -5);
        assertEquals(0, game.screenState);
        assertEquals(1, game.pendingAction);
        draw();
        press(-1);
        assertEquals(0, game.pendingAction);
        squad(14).suspended = false;

        // Once allowed, the match opens on screen 5; one step by hand and a drawn frame come
        // before it is played out.
        pressHoldingEngine(-5);
        assertEquals(5, game.screenState);
        MatchEngine.stepMatch();
        draw();
        playToEnd();
        assertEquals(90, MatchEngine.minute);
        // goalScorers fills from index 1 with one entry per goal, and side 0's goals are exactly
        // those scored by team 12's players.
        assertEquals(MatchEngine.score[0] + MatchEngine.score[1], MatchEngine.goalCount);
        int own = 0;
        for (int i = 1; i <= MatchEngine.goalCount; i++) {
            own += TournamentData.cells[MatchEngine.goalScorers[i]].teamId == 12 ? 1 : 0;
        }
        assertEquals(MatchEngine.score[0], own);
        draw();
        press(-7);
        // The first -7 after the whistle moves selection to 3, and a second -7 leaves for screen
        // 0.
        assertEquals(3, game.selection);
        draw();

        press(-7);
        assertEquals(0, game.screenState);
        Fixture played = TournamentData.matches[5];
        assertEquals(true, played.started);
        // Team 12 is away in match 5, so side 0's score lands in awayGoals.
        assertEquals(MatchEngine.score[0], played.awayGoals);
        assertEquals(MatchEngine.score[1], played.homeGoals);
        assertEquals(14, game.nextMatch());
        // The fixtures up to 13 were settled on the way; the next one, 14, was not.
        for (int i = 6; i <= 31; i++) {
            assertEquals(i < 14, TournamentData.matches[i].started);
        }
        draw();
    }

    @Test
    public void b_inMatchChangesAreLimitedToThree() throws Exception {
        for (int slot = 1; slot <= 23; slot++) {
            squad(slot).suspended = false;
        }
        game.cursor = 6;
        // Starts match 14 from main-menu row 6.
        pressHoldingEngine(-5);
        assertEquals(5, game.screenState);
        // ask for a stop: the engine opens the hub at the next dead ball
        press(-7);
        assertEquals(1, game.selection);
        draw();
        // pausing and resuming keeps the request
        press(-5);
        assertEquals(1, game.cursor);
        draw();
        pressHoldingEngine(-5);
        assertEquals(1, game.selection);
        // Steps on while state is 0, 3 or 5; run, called on this thread, then meets the pending
        // stop and opens screen 20 in mode 1.
        while (MatchEngine.state == 0 || MatchEngine.state == 3 || MatchEngine.state == 5) {
            MatchEngine.stepMatch();
        }
        GameController.engine.run();
        assertEquals(20, game.screenState);
        assertEquals(1, game.pendingMode);
        draw();

        // Remembers the players at permutation entries 2 to 5 and 13 to 16 before the swaps change
        // the order; index 0 stays unused.
        byte[] eleven = new byte[5];
        byte[] bench = new byte[5];
        for (int k = 1; k <= 4; k++) {
            eleven[k] = TournamentData.permutations[12][k + 1];
            bench[k] = TournamentData.permutations[12][k + 12];
        }
        // Opens the lineup, screen 23, and swaps rows k and k+11 for k from 1 to 4, which makes
        // four changes.
        press(-2, -2, -5);
        assertEquals(23, game.screenState);
        for (int k = 1; k <= 4; k++) {
            swap(k, k + 11);
        }
        draw();
        // Confirming four changes is refused with pendingAction 1.
        press(-7, -2, -5);
        assertEquals(20, game.screenState);
        assertEquals(1, game.pendingAction);
        draw();

        // Dismisses the refusal, returns to the lineup and swaps rows 4 and 15 back, leaving three
        // changes for the resumed engine to apply.
        press(-5, -1, -5);
        swap(4, 15);
        press(-7, -2);
        pressHoldingEngine(-5);
        assertEquals(5, game.screenState);
        assertEquals(3, MatchEngine.substitutionsUsed);
        for (int k = 1; k <= 3; k++) {
            // The three players who came on hold status 1, the players they replaced hold 4, and
            // the fourth bench player stays at 2.
            assertEquals(1, MatchEngine.playerStatus[0][bench[k]]);
            assertEquals(4, MatchEngine.playerStatus[0][eleven[k]]);
        }
        assertEquals(2, MatchEngine.playerStatus[0][bench[4]]);
        playToEnd();
        assertEquals(90, MatchEngine.minute);
    }

    /** Marks lineup row a, then swaps it with row b, moving the cursor with the keys. */
    static void swap(int a, int b) throws Exception {
        move(a);
        press(-5);
        move(b);
        press(-5);
        // A completed swap leaves no row marked.
        assertEquals(-1, game.selection);
    }

    static void move(int row) throws Exception {
        // Presses down or up, one row per key, until the cursor sits on row.
        while (game.cursor != row) {
            press(game.cursor < row ? -2 : -1);
        }
    }
}
