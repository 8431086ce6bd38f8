/*
 * Plays a new tournament as team 12 and walks the main menu's screens before its first match:
 * news, schedule, standings, the tactics hub, and the squad, player and scorer screens. The tests
 * run in name order on one static game from Emulator.start. Each test leaves the main menu with
 * the cursor on the item it came from, and the next test's first presses rely on that. Screens are
 * checked through the controller's fields, TournamentData, Commentary and pixels of drawn frames.
 */
package euro2004;

import static euro2004.Emulator.draw;
import static euro2004.Emulator.press;
import static euro2004.Emulator.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A new tournament and the screens of the main menu, before the team's first match. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TournamentTest {
    static GameController game;

    @BeforeClass
    public static void start() throws Exception {
        game = Emulator.start();
    }

    @Test
    public void a_newTournamentPlaysEveryFixtureBeforeTheTeamsFirstMatch() throws Exception {
        // behind the genuine-copy check: the team picker that "new tournament" opens
        game.screenState = 2;
        // The picker is a 4 by 4 grid of teams 1..16: -4 and -3 step one team but stop at the
        // row's ends, while -2 and -1 step four and stop at the outer rows. Traced: 1 -> 2, 6, 10,
        // 14; 14 cannot go down, so 15, 16, 16; 16 -> 12, 11, 10, 9, 9; 9 -> 10, 11, 12.
        game.cursor = 1;
        draw();
        press(-1, -3);
        assertEquals(1, game.cursor);
        press(-4, -2, -2, -2);
        assertEquals(14, game.cursor);
        press(-2, -4, -4, -4);
        assertEquals(16, game.cursor);
        press(-1, -3, -3, -3, -3);
        assertEquals(9, game.cursor);
        press(-4, -4, -4);
        assertEquals(12, game.cursor);
        // Fire picks team 12 and opens the main menu; the player table holds 23 cells per team.
        press(-5);

        assertEquals(0, game.screenState);
        assertEquals(1, game.cursor);
        assertEquals(12, game.teamId);
        assertEquals(16 * 23, TournamentData.cellCount);
        // team 12 first plays match 5 (11 v 12 on 14 June); matches 1..4 are simulated
        assertEquals(5, game.nextMatch());
        for (int i = 1; i <= 31; i++) {
            assertEquals(i < 5, TournamentData.matches[i].started);
        }
        assertEquals(6, game.month);
        assertEquals(14, game.day);
        assertEquals(4, Commentary.eventCount);
        draw();
    }

    @Test
    public void b_newsListsTheResultsWithTeamsAndScorers() throws Exception {
        // Item 1 opens news (screen 11); selection stops at 0 going up and at eventCount, 4, going
        // down.
        press(-5);
        assertEquals(11, game.screenState);
        assertEquals(0, game.selection);
        draw();
        press(-1);
        assertEquals(0, game.selection);
        press(-2, -2, -2, -2, -2, -2);
        assertEquals(Commentary.eventCount, game.selection);
        draw();
        // Each event may name its teams in either order, so only their sum is compared with the
        // fixture's; the second team and the scorer are checked only when the template has a %t2%
        // or %p1% slot.
        for (int j = 1; j <= Commentary.eventCount; j++) {
            Fixture match = TournamentData.matches[j];
            String text = Commentary.formatMessage(j, game);
            String template = Commentary.messages[Commentary.messageIds[j]];
            assertEquals(match.homeIndex + match.awayIndex, Commentary.team1[j] + Commentary.team2[j]);
            assertTrue(text, text.indexOf(TournamentData.labels[Commentary.team1[j]]) >= 0);
            assertTrue(text, template.indexOf("%t2%") < 0 || text.indexOf(TournamentData.labels[Commentary.team2[j]]) >= 0);
            if (template.indexOf("%p1%") >= 0) {
                Player scorer = TournamentData.cells[Commentary.scorer1[j]];
                assertTrue(text, text.indexOf(scorer.getName()) >= 0);
                assertTrue(scorer.teamId == match.homeIndex || scorer.teamId == match.awayIndex);
            }
        }
        press(-7);
        assertEquals(0, game.screenState);
        assertEquals(1, game.cursor);
    }

    @Test
    public void c_scheduleScrollsAndStandingsRankByPointsThenDifferenceThenGoals() throws Exception {
        // Item 2 opens the schedule at the next match, 5; selection stops at 1 going up and at 30
        // after forty presses down.
        press(-2, -5);
        assertEquals(12, game.screenState);
        assertEquals(5, game.selection);
        draw();
        press(-1, -1, -1, -1, -1);
        assertEquals(1, game.selection);
        for (int i = 0; i < 40; i++) {
            press(-2);
        }
        assertEquals(30, game.selection);
        draw();
        // Back on the menu, item 3 opens the standings at page 2; -3 stops at page 0 and -4 at
        // page 4.
        press(-7, -2, -5);
        assertEquals(13, game.screenState);
        assertEquals(2, game.cursor);
        press(-3, -3, -3);
        assertEquals(0, game.cursor);
        for (int page = 0; page <= 4; page++) {
            assertEquals(page, game.cursor);
            draw();
            press(-4);
        }
        assertEquals(4, game.cursor);

        // group A: 1 v 2 0:0, 3 v 4 0:1, 2 v 3 0:0, 4 v 1 0:2, 3 v 1 3:0, 4 v 2 3:3 gives team 3
        // (4 points, +2, 3 goals), 4 (4, -1, 4 goals), 1 (4, -1, 2 goals), 2 (3 points, 0)
        int[][] results = {{1, 0, 0}, {2, 0, 1}, {9, 0, 0}, {10, 0, 2}, {17, 3, 0}, {18, 3, 3}};
        for (int[] result : results) {
            TournamentData.matches[result[0]].started = true;
            TournamentData.matches[result[0]].homeGoals = (byte) result[1];
            TournamentData.matches[result[0]].awayGoals = (byte) result[2];
        }
        press(-3, -3, -3, -3);
        Image page = draw();
        assertEquals(3, place(page, 0));
        assertEquals(4, place(page, 1));
        assertEquals(1, place(page, 2));
        assertEquals(2, place(page, 3));
        press(-7);
        assertEquals(0, game.screenState);
        assertEquals(3, game.cursor);
    }

    /** Reads the 3x5 place digit that drawStandings writes in the row of team row + 1. */
    static int place(Image page, int row) {
        int[] pixels = new int[15];
        // getRGB copies the 3 by 5 block at x 111 row by row with scan length 3, so pixels[9] is
        // the left pixel of the fourth row.
        page.getRGB(pixels, 0, 3, 111, 49 + 12 * row, 3, 5);
        int lit = 0;
        for (int pixel : pixels) {
            lit += (pixel & 0xFFFFFF) == 0xFFFFFF ? 1 : 0;
        }
        // The digit is read from its white pixels: 5 lit gives 1 and 9 gives 4; of the rest, a lit
        // left pixel in the fourth row gives 2, otherwise 3.
        if (lit == 5) {
            return 1;
        }
        if (lit == 9) {
            return 4;
        }
        return (pixels[9] & 0xFFFFFF) == 0xFFFFFF ? 2 : 3;
    }

    @Test
    public void d_tacticsHubKeepsFormationTacticsAndLineup() throws Exception {
        // Item 4 opens the tactics hub (screen 20); its first entry opens the formation picker
        // with the cursor on team 12's stored formation.
        press(-2, -5);
        assertEquals(20, game.screenState);
        assertEquals(0, game.pendingMode);
        draw();
        press(-5);
        assertEquals(21, game.screenState);
        assertEquals(TournamentData.formations[12], game.cursor);
        press(-1, -1);
        assertEquals(0, game.cursor);
        // formation 0: the keeper's marker sits on the centre column (x 80) at the bottom (y 121)
        Image preview = draw();
        assertTrue(shows(preview, 79, 120, 81, 122, 0x0000FF));
        assertFalse(shows(preview, 46, 110, 56, 127, 0x0000FF));
        // -7 keeps the formation under the cursor, 2 here, in both game.formation and team 12's
        // entry.
        press(-2, -2, -7);
        assertEquals(20, game.screenState);
        assertEquals(2, game.formation);
        assertEquals(2, TournamentData.formations[12]);
        draw();

        press(-2, -5);
        assertEquals(22, game.screenState);
        assertEquals(0, GameController.tactics[0][11]);
        // The tactic of slot 11 cycles through 0..2: two presses of -4 reach 2, a third wraps to
        // 0, and -3 wraps back to 2.
        press(-4, -4);
        assertEquals(2, GameController.tactics[0][11]);
        press(-4);
        assertEquals(0, GameController.tactics[0][11]);
        press(-3);
        assertEquals(2, GameController.tactics[0][11]);
        draw();
        press(-7, -2, -5);
        assertEquals(23, game.screenState);
        // the red dot of the keeper under the cursor sits on the minimap's centre column (x 14)
        Image lineup = draw();
        assertTrue(shows(lineup, 13, 52, 15, 54, 0xFF0000));
        byte first = TournamentData.permutations[12][1];
        byte second = TournamentData.permutations[12][2];
        // Fire on lineup slot 1, then down, then fire on slot 2 swaps the two players in team 12's
        // permutation and leaves selection at -1, with no slot picked.
        press(-5, -2, -5);
        assertEquals(second, TournamentData.permutations[12][1]);
        assertEquals(first, TournamentData.permutations[12][2]);
        assertEquals(-1, game.selection);
        draw();
        // -7 returns to the hub, and one step down plus fire goes back to the main menu with the
        // cursor on item 4.
        press(-7, -2, -5);
        assertEquals(0, game.screenState);
        assertEquals(4, game.cursor);
    }

    @Test
    public void e_dataScreensShowSquadsPlayersAndScorersByGoals() throws Exception {
        // Item 5 opens the squads at team 12; fire opens its player list and keeps the team in
        // savedSelection, and the cursor stops at 22 however far down it is pressed.
        press(-2, -5);
        assertEquals(15, game.screenState);
        assertEquals(12, game.cursor);
        draw();
        press(-5);
        assertEquals(16, game.screenState);
        assertEquals(12, game.savedSelection);
        for (int i = 0; i < 30; i++) {
            press(-2);
        }
        assertEquals(22, game.cursor);
        draw();
        press(-5);
        assertEquals(17, game.screenState);
        assertEquals(22, game.selection);
        draw();
        press(-4);
        draw();
        press(-7);
        assertEquals(16, game.screenState);
        assertEquals(22, game.cursor);
        press(-7);
        assertEquals(15, game.screenState);
        assertEquals(12, game.cursor);

        press(-2, -2, -5);
        assertEquals(18, game.screenState);
        draw();
        // The scorer list must hold every one of the 368 cells with goals, in non-increasing order
        // of goals.
        int scorers = 0;
        for (int i = 1; i <= 16 * 23; i++) {
            scorers += TournamentData.cells[i].goals > 0 ? 1 : 0;
        }
        assertEquals(scorers, game.scorerCount);
        for (int i = 1; i <= game.scorerCount; i++) {
            assertTrue(TournamentData.cells[game.scorers[i]].goals > 0);
            assertTrue(i == 1 || TournamentData.cells[game.scorers[i]].goals <= TournamentData.cells[game.scorers[i - 1]].goals);
        }
        // Given one goal, the last cell must come last in the rebuilt list.
        TournamentData.cells[16 * 23].goals = 1;
        game.buildScorerList();
        assertEquals(16 * 23, game.scorers[game.scorerCount]);
        press(-7, -7);
        assertEquals(0, game.screenState);
        assertEquals(5, game.cursor);
    }
}
