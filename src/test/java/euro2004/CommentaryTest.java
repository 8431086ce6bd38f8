/*
 * Checks that Commentary turns a finished Fixture into a message id, a score code, a scorer and a
 * team pair, and renders that entry as text. Each test loads the shared tables, maps slot i to
 * team i and clears the log. record then builds a fixture, records it and reads back the entry at
 * eventCount, the slot the latest event filled.
 */
package euro2004;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class CommentaryTest {
    GameController controller = new GameController();

    @Before
    public void reset() throws Exception {
        // Loads the static squad tables, so that cellIndex rows 3 and 5 name real players before
        // result reads them.
        new TournamentData().loadResources();
        // The identity mapping lets the team numbers in the asserts equal the slot numbers.
        for (byte i = 0; i <= 31; i++) {
            controller.slotTeams[i] = i;
        }
        Commentary.reset(controller);
    }

    static Fixture result(int homeGoals, int awayGoals, int round) {
        Fixture fixture = new Fixture();
        // Teams 3 and 5 are home and away here, as the scorer rows below show; round comes from
        // the caller, so the same score can pick a different message in a later round.
        fixture.init(6, 20, 19, 45, 3, 5, 1, round, 17);
        fixture.started = true;
        fixture.homeGoals = (byte) homeGoals;
        fixture.awayGoals = (byte) awayGoals;
        // Each goal gets one scorer: home goals go to team 3's players from shirt 10 up, and away
        // goals to team 5's players from shirt 10 up.
        fixture.goalScorers[0] = new short[homeGoals];
        fixture.goalScorers[1] = new short[awayGoals];
        for (int i = 0; i < homeGoals; i++) {
            fixture.goalScorers[0][i] = TournamentData.cellIndex[3][10 + i];
        }
        for (int i = 0; i < awayGoals; i++) {
            fixture.goalScorers[1][i] = TournamentData.cellIndex[5][10 + i];
        }
        return fixture;
    }

    int record(int homeGoals, int awayGoals, int round, boolean plain) {
        Commentary.recordEvent(result(homeGoals, awayGoals, round), plain);
        return Commentary.messageIds[Commentary.eventCount];
    }

    @Test
    public void messageIsChosenByScoreRoundAndSummary() {
        // A goalless draw gives 1 and a 0:1 away win gives 2; for that win the away scorer and the
        // winner come first, with team1 5 and team2 3.
        assertEquals(1, record(0, 0, 1, false));
        assertEquals(2, record(0, 1, 1, false));
        assertEquals(TournamentData.cellIndex[5][10], Commentary.scorer1[Commentary.eventCount]);
        assertEquals(5, Commentary.team1[Commentary.eventCount]);
        assertEquals(3, Commentary.team2[Commentary.eventCount]);
        // The single-goal text names the away side's number 10 and reads the winner's score first,
        // 1:0.
        assertEquals("法国10号攻入全场比赛唯一的进球，法国以1:0战胜了西班牙。", Commentary.formatMessage(Commentary.eventCount, controller));
        assertEquals(13, record(2, 2, 1, false));
        assertEquals(8, record(3, 3, 1, false));
        // A 4:2 gives 14, and its text again puts the winner and its goals first.
        assertEquals(14, record(4, 2, 1, false));
        assertEquals("西班牙在一场进球大战中以4:2战胜法国。", Commentary.formatMessage(Commentary.eventCount, controller));
        assertEquals(9, record(1, 4, 1, false));
        // In round 5 a 1:1 gives 12 and scores packs it as 11; with the plain flag a 1:2 gives 15
        // and is stored as 21, the winner's goals in the tens place.
        assertEquals(12, record(1, 1, 5, false));
        assertEquals(11, Commentary.scores[Commentary.eventCount]);
        assertEquals(12, record(0, 0, 7, true));
        assertEquals(15, record(1, 2, 1, true));
        assertEquals(21, Commentary.scores[Commentary.eventCount]);
        assertEquals(16, record(2, 2, 1, true));
        assertEquals(22, Commentary.scores[Commentary.eventCount]);
        // Past the last recorded event the text is empty.
        assertEquals("", Commentary.formatMessage(Commentary.eventCount + 1, controller));
    }

    @Test
    public void eventsBeyondTheArraysAreDropped() {
        // 35 events overrun the arrays; eventCount stops at their last index and the later events
        // are dropped.
        for (int i = 0; i < 35; i++) {
            record(1, 0, 1, false);
        }
        assertEquals(Commentary.messageIds.length - 1, Commentary.eventCount);
    }
}
