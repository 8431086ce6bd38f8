/*
 * Checks a Fixture's result arithmetic and its own simulation. The first test builds fixtures by
 * hand and reads points, goal difference, winner, score code and score digits from each side. The
 * second plays shared match 1 and the final through play, without the engine, and checks the
 * squads' records.
 */
package euro2004;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FixtureTest {
    static Fixture fixture(int home, int away, int homeGoals, int awayGoals) {
        Fixture fixture = new Fixture();
        // The home and away teams are the fifth and sixth arguments; the other arguments stay
        // fixed.
        fixture.init(6, 12, 17, 0, home, away, 1, 1, 1);
        fixture.started = true;
        fixture.homeGoals = (byte) homeGoals;
        fixture.awayGoals = (byte) awayGoals;
        return fixture;
    }

    @Test
    public void resultsCountOnlyOnceStartedAndFromEachSide() {
        Fixture unplayed = fixture(4, 9, 2, 1);
        unplayed.started = false;
        // Before started is set, every count is 0, and the digits show code 14 for both goal
        // counts with 13 between them.
        assertEquals(0, unplayed.points(4) + unplayed.goalsFor(4) + unplayed.goalDifference(4) + unplayed.winner() + unplayed.scoreCode());
        assertArrayEquals(new byte[]{14, 13, 14}, unplayed.scoreDigitsFor(4));

        Fixture awayWin = fixture(4, 9, 1, 3);
        assertEquals(0, awayWin.points(4));
        assertEquals(3, awayWin.points(9));
        assertEquals(-2, awayWin.goalDifference(4));
        assertEquals(2, awayWin.goalDifference(9));
        assertEquals(3, awayWin.goalsFor(9));
        assertEquals(9, awayWin.winner());
        // scoreCode puts the larger count first, so 1:3 and 3:1 both give 31.
        assertEquals(31, awayWin.scoreCode());
        assertEquals(31, fixture(4, 9, 3, 1).scoreCode());
        // scoreDigitsFor starts with the goals of the team it is asked about.
        assertArrayEquals(new byte[]{3, 13, 1}, awayWin.scoreDigitsFor(9));
        assertArrayEquals(new byte[]{1, 13, 3}, awayWin.scoreDigitsFor(4));

        Fixture draw = fixture(4, 9, 2, 2);
        assertEquals(1, draw.points(4));
        assertEquals(1, draw.points(9));
        // A level fixture's winner is the away team unless homeWinsDraw is set.
        assertEquals(9, draw.winner());
        draw.homeWinsDraw = true;
        assertEquals(4, draw.winner());
    }

    @Test
    public void playedFixtureCountsScorersAppearancesAndNeverDrawsTheFinal() throws Exception {
        new TournamentData().loadResources();
        GameController controller = new GameController();
        Fixture group = TournamentData.matches[1];
        Player suspended = TournamentData.cells[TournamentData.cellIndex[1][1]];
        suspended.suspended = true;
        // Simulates match 1 outright, writing its score, its scorers and the appearance counts.
        group.play(controller, null);
        // a suspended home player sits the match out; the away player of his slot still plays
        assertEquals(0, suspended.appearances);
        assertEquals(false, suspended.suspended);
        assertEquals(1, TournamentData.cells[TournamentData.cellIndex[2][1]].appearances);
        int goals = 0;
        int appeared = 0;
        // Over team 1's 23 shirts, the goals add up to the home score, no one scores without
        // appearing, and exactly 14 players appear.
        for (int slot = 1; slot <= 23; slot++) {
            Player player = TournamentData.cells[TournamentData.cellIndex[1][slot]];
            goals += player.goals;
            appeared += player.appearances > 0 ? 1 : 0;
            assertTrue(player.appearances > 0 || player.goals == 0);
        }
        assertEquals(group.homeGoals, goals);
        assertEquals(14, appeared);
        assertEquals(group.homeGoals, group.goalScorers[0] == null ? 0 : group.goalScorers[0].length);

        Fixture fin = TournamentData.matches[31];
        fin.homeIndex = 2;
        fin.awayIndex = 3;
        // Thirty replays of the final between teams 2 and 3; none may end level.
        for (int i = 0; i < 30; i++) {
            fin.play(controller, null);
            assertNotEquals(fin.homeGoals, fin.awayGoals);
        }
    }
}
