/*
 * Tests the match engine and the tournament rules without the emulator. Each test loads the
 * tables, attaches the controller with no host or renderer, maps slot i to team i and clears the
 * commentary. Most tests drive MatchEngine's static state by hand: they set fields such as minute,
 * state and side, take single steps, and read the outcome back from the engine, the shared
 * fixtures, the squad cells and Commentary.
 */
package euro2004;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;

/** The rules under the match engine and the tournament's progress, wired as attach wires them. */
public class EngineTest {
    GameController game = new GameController();

    @Before
    public void wire() throws Exception {
        TournamentData data = new TournamentData();
        data.loadResources();
        // Only the tournament data is attached; the tests here never draw or reach the host.
        game.attach(null, data, null);
        for (byte i = 0; i <= 31; i++) {
            game.slotTeams[i] = i;
        }
        Commentary.reset(game);
    }

    /**
     * Reuses the shared fixture of that number and overwrites its teams; teamId is set to the home
     * team before setupMatch, so engine side 0 is the home team, and then one step is taken.
     */
    Fixture kickOff(int match, int home, int away) throws Exception {
        Fixture fixture = TournamentData.matches[match];
        fixture.homeIndex = (byte) home;
        fixture.awayIndex = (byte) away;
        game.teamId = (byte) home;
        MatchEngine.setupMatch(fixture);
        MatchEngine.stepMatch();
        return fixture;
    }

    /** Puts the match level in open play at the given minute and takes one step. */
    static void levelAt(int minute) throws Exception {
        // Forces a 1:1 at the given minute with state and action 0, so the step taken here runs at
        // that minute with the scores level; what it leaves in action decides whether the match
        // goes on.
        MatchEngine.minute = (byte) minute;
        MatchEngine.state = 0;
        MatchEngine.action = 0;
        MatchEngine.score[0] = 1;
        MatchEngine.score[1] = 1;
        MatchEngine.stepMatch();
    }

    @Test
    public void levelGroupMatchEndsAt90AndLevelKnockoutMatchGoesToExtraTime() throws Exception {
        // match 2 is a group match (round 1) at venue 7; match 28 a quarter-final at venue 1
        kickOff(2, 3, 4);
        // A group match level at 90 is over: the next step reports false.
        levelAt(90);
        assertFalse(MatchEngine.stepMatch());

        kickOff(28, 3, 4);
        levelAt(90);
        // A knockout match level at 90 sets action 2 and plays on into minute 91; level again at
        // 120, it ends.
        assertEquals(2, MatchEngine.action);
        assertTrue(MatchEngine.stepMatch());
        assertEquals(91, MatchEngine.minute);
        levelAt(120);
        assertFalse(MatchEngine.stepMatch());
    }

    @Test
    public void forwardSentOffFromSlot11WeakensTheAttackAndTheMatchRunsOn() throws Exception {
        kickOff(1, 1, 2);
        // Copied so that zones 1 and 2 can be compared after the sending-off.
        short[] before = MatchEngine.zoneRatings[0].clone();
        // State 8 with action 2, for side 0's slot 11 against target 9, is the foul this test
        // sends off; the asserts show the player's status becoming 8 and his foul count 2.
        MatchEngine.state = 8;
        MatchEngine.action = 2;
        MatchEngine.side = 0;
        MatchEngine.playerIndex = 11;
        MatchEngine.targetIndex = 9;
        MatchEngine.stepMatch();
        assertEquals(8, MatchEngine.playerStatus[0][MatchEngine.playerSlots[0][11]]);
        assertEquals(2, MatchEngine.foulCounts[0][MatchEngine.playerSlots[0][11]]);
        // Only zone 0's rating falls, to 1; the other two zones keep their values.
        assertEquals(1, MatchEngine.zoneRatings[0][0]);
        assertEquals(before[1], MatchEngine.zoneRatings[0][1]);
        assertEquals(before[2], MatchEngine.zoneRatings[0][2]);
        // Plays on to the end: a side down to ten still finishes at minute 90.
        while (MatchEngine.stepMatch()) {
        }
        assertEquals(90, MatchEngine.minute);
    }

    /**
     * Before the first pass of a match no defender has been named. With these draws the player on
     * the ball tries a long shot (97) or crosses (101) first; each match plays to its end.
     */
    @Test
    public void crossOrLongShotBeforeAnyPassIsPlayedOn() throws Exception {
        for (int seed : new int[] {97, 101}) {
            game.teamId = 3;
            // targetIndex 0 means no defender has been named yet, and a seeded Random makes each
            // match's draws repeat.
            MatchEngine.targetIndex = 0;
            MatchEngine.random = new java.util.Random(seed);
            MatchEngine.setupMatch(TournamentData.matches[2]);
            while (MatchEngine.stepMatch()) {
            }
            assertEquals(90, MatchEngine.minute);
        }
    }

    @Test
    public void suspendedStarterOfTheOpponentIsReplacedInTheSideThatPlays() throws Exception {
        // Suspends the player in row 3 of team 2's order, a starter for the away side in match 1.
        Player suspended = squad(2, TournamentData.permutations[2][3]);
        suspended.suspended = true;
        kickOff(1, 1, 2);
        for (int i = 1; i <= 18; i++) {
            // The slot order stays the permutation's, yet every one of the eleven players that
            // playerAt returns is free to play, so the replacement shows in playerAt and not in
            // playerSlots.
            assertEquals(TournamentData.permutations[2][i], MatchEngine.playerSlots[1][i]);
        }
        for (int i = 1; i <= 11; i++) {
            assertFalse(MatchEngine.playerAt(1, i).suspended);
        }
    }

    @Test
    public void headerWonByTheDefendersIsNoHeadedShot() throws Exception {
        kickOff(1, 1, 2);
        // Repeats the same header until the other side wins it; the engine then clears
        // actionVariant instead of keeping the headed-goal variant 9.
        do {
            // a headed goal left variant 9 behind; side 0 crosses into its shooting zone
            MatchEngine.actionVariant = 9;
            MatchEngine.side = 0;
            MatchEngine.zone = 0;
            MatchEngine.mode = 1;
            MatchEngine.playerIndex = 9;
            MatchEngine.contestHeader();
        } while (MatchEngine.side == 0);
        assertEquals(0, MatchEngine.actionVariant);
    }

    static Player squad(int team, int slot) {
        // Returns the squad cell of a team's shirt slot, not of a lineup row.
        return TournamentData.cells[TournamentData.cellIndex[team][slot]];
    }

    @Test
    public void resultIsAppliedFromTheControlledSideWithCardsAndSuspensions() throws Exception {
        Fixture fixture = kickOff(1, 1, 2);
        // Team 2, the away side, becomes the controlled team and the match is set up again, so
        // engine side 0 is team 2 and its 3 goals become the fixture's away goals.
        game.teamId = 2;
        MatchEngine.setupMatch(fixture);
        MatchEngine.score[0] = 3;
        MatchEngine.score[1] = 1;
        // Cards and fouls fed in: shirt 4 has one card already plus one foul, shirt 5 one foul,
        // shirt 6 two fouls, team 1's shirt 7 four fouls; shirt 9 starts suspended.
        squad(2, 4).cards = 1;
        squad(2, 9).suspended = true;
        MatchEngine.foulCounts[0][4] = 1;
        MatchEngine.foulCounts[0][5] = 1;
        MatchEngine.foulCounts[0][6] = 2;
        MatchEngine.foulCounts[1][7] = 4;
        MatchEngine.applyResult();

        assertTrue(fixture.started);
        assertEquals(1, fixture.homeGoals);
        assertEquals(3, fixture.awayGoals);
        assertEquals(15, Commentary.messageIds[Commentary.eventCount]);
        // One card plus one foul gives 2 cards and a suspension, no card plus one foul gives 1 and
        // no suspension, 2 fouls give 16 and 4 give 18 with both suspended, and the suspension
        // shirt 9 carried is served and cleared.
        assertEquals(2, squad(2, 4).cards);
        assertTrue(squad(2, 4).suspended);
        assertEquals(1, squad(2, 5).cards);
        assertFalse(squad(2, 5).suspended);
        assertEquals(16, squad(2, 6).cards);
        assertTrue(squad(2, 6).suspended);
        assertEquals(18, squad(1, 7).cards);
        assertTrue(squad(1, 7).suspended);
        assertFalse(squad(2, 9).suspended);

        // a knockout winner takes the fixture's slot in slotTeams, and the later fixtures follow it
        fixture = kickOff(25, 6, 1);
        MatchEngine.score[0] = 2;
        MatchEngine.score[1] = 0;
        MatchEngine.applyResult();
        assertEquals(6, game.slotTeams[25]);
        assertEquals(6, TournamentData.matches[29].homeIndex);
    }

    @Test
    public void chooseScorerNeverTakesKeepersOrSuspendedPlayers() {
        // Everyone but shirts 1 and 9 is suspended; shirt 1, the keeper in the test's name, is
        // never drawn, so all twenty draws give shirt 9.
        for (int slot = 1; slot <= 23; slot++) {
            squad(4, slot).suspended = slot != 1 && slot != 9;
        }
        for (int i = 0; i < 20; i++) {
            assertEquals(TournamentData.cellIndex[4][9], game.chooseScorer(4));
        }
        squad(4, 9).suspended = true;
        // With no eligible player left, the draw throws ArithmeticException.
        try {
            game.chooseScorer(4);
            fail("no one can be drawn");
        } catch (ArithmeticException expected) {
        }
    }

    @Test
    public void groupsAreRankedBySeedingTheBracketThenTheKnockoutsArePlayed() {
        // group A as in the standings test: 3, 4, 1, 2; every other group match is a home win
        int[][] groupA = {{1, 0, 0}, {2, 0, 1}, {9, 0, 0}, {10, 0, 2}, {17, 3, 0}, {18, 3, 3}};
        // Marks group matches 1 to 24 as played with one home goal each, then overrides group A's
        // six results.
        for (int i = 1; i <= 24; i++) {
            TournamentData.matches[i].started = true;
            TournamentData.matches[i].homeGoals = 1;
        }
        for (int[] result : groupA) {
            TournamentData.matches[result[0]].homeGoals = (byte) result[1];
            TournamentData.matches[result[0]].awayGoals = (byte) result[2];
        }
        // With teamId 0, outside squads 1 to 16, the call runs through the final and returns 100.
        game.teamId = 0;
        assertEquals(100, game.playUntilNextMatch());

        // Group A's winner and runner-up fill slots 17 and 18, and the bracket draws on the slots:
        // match 25 takes slots 17 and 20, match 26 has slot 18 away, and matches 29 and 30 are fed
        // by slots 25 and 28.
        assertEquals(3, game.slotTeams[17]);
        assertEquals(4, game.slotTeams[18]);
        assertEquals(3, TournamentData.matches[25].homeIndex);
        assertEquals(game.slotTeams[20], TournamentData.matches[25].awayIndex);
        assertEquals(4, TournamentData.matches[26].awayIndex);
        assertEquals(game.slotTeams[25], TournamentData.matches[29].homeIndex);
        assertEquals(game.slotTeams[28], TournamentData.matches[30].awayIndex);
        assertEquals(TournamentData.matches[31].winner(), game.slotTeams[31]);
        // The last event is message 17, with the champion as team1.
        assertEquals(17, Commentary.messageIds[Commentary.eventCount]);
        assertEquals(game.slotTeams[31], Commentary.team1[Commentary.eventCount]);
    }
}
