/*
 * Builds player records in the byte layout that Player.read and TournamentData.readCells consume,
 * and checks what they decode: name, height, trait bits, skills, form, best role and position
 * ratings. The last test loads the shipped squads and checks every team's 23 slots and its default
 * eleven.
 */
package euro2004;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

public class PlayerTest {
    static byte[] record(int team, int shirt, String name, int height, int traits) throws Exception {
        // The layout is team, shirt and name-length bytes, the name as UTF-16 characters, then
        // height, traits and seven fixed bytes.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[]{(byte) team, (byte) shirt, (byte) name.length()});
        out.writeChars(name);
        out.write(new byte[]{(byte) height, (byte) traits, 0x3A, 0, 0, 0, 0, 0, (byte) 0xFF});
        return bytes.toByteArray();
    }

    static Player player(int traits, int seed) throws Exception {
        Player player = new Player();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(record(5, 7, "AB", 182, traits)));
        // read takes team and shirt as arguments, so the stream starts at the name length; the
        // last argument changes form, as the asserts show.
        in.skipBytes(2);
        player.read(in, (byte) 5, (byte) 7, 1, seed);
        return player;
    }

    @Test
    public void readDecodesNameHeightTraitsSkillNibblesAndForm() throws Exception {
        Player player = player(0x81, 0);
        assertEquals("AB", player.getName());
        // Height is stored with 100 taken off, so 182 reads as 82.
        assertEquals(82, player.height);
        assertEquals(8, player.skills[0]);
        assertEquals(15, player.skills[1]);
        assertEquals(5, player.skills[2]);
        assertEquals(20, player.skills[13]);
        // Form follows the last read argument: 0 gives 2, 12 gives -2 and -4 gives 0.
        assertEquals(2, player.form);
        assertEquals(-2, player(0, 12).form);
        assertEquals(0, player(0, -4).form);
        // Trait byte 0x81 sets traits 0 and 7 but not 1; trait 9 holds as well.
        assertTrue(player.hasTrait(0) && player.hasTrait(7) && !player.hasTrait(1) && player.hasTrait(9));
    }

    @Test
    public void bestRoleFollowsTheTraitGroups() throws Exception {
        // Each mask sets the bits of one trait group, and with no bit set the role is 3; mixes
        // such as 0x42 and 0x12 show which group wins when two are set.
        assertEquals(0, player(0xC0, 0).bestRole());
        assertEquals(1, player(0x60, 0).bestRole());
        assertEquals(7, player(0x03, 0).bestRole());
        assertEquals(3, player(0x1C, 0).bestRole());
        assertEquals(1, player(0x42, 0).bestRole());
        assertEquals(7, player(0x12, 0).bestRole());
        assertEquals(3, player(0x00, 0).bestRole());
    }

    @Test
    public void ratingFoldsPositionsIntoLinesAndAddsTheBonuses() throws Exception {
        Player keeper = player(0x80, 0);
        // A keeper's rating at -1, -2 and -3 without flags equals his rating at 2, 5 and 6 with
        // both flags.
        assertEquals(keeper.rating(-1, false, false), keeper.rating(2, true, true));
        assertEquals(keeper.rating(-2, false, false), keeper.rating(5, true, true));
        assertEquals(keeper.rating(-3, false, false), keeper.rating(6, true, true));
        // The first flag adds 282 to the keeper at position 0, that is 100, his height 82 and
        // another 100; an outfield player with the flag rates 182 above the unflagged keeper.
        assertEquals(100 + 82 + 100, keeper.rating(0, true, false) - keeper.rating(0, false, false));
        assertEquals(82 + 100, player(0x00, 0).rating(0, true, false) - keeper.rating(0, false, false));
        Player tall = player(0x10, 0);
        tall.height = 92;
        // Ten more height points add exactly 10, and the flag adds 100 at position 3.
        assertEquals(10, tall.rating(3, false, false) - player(0x10, 0).rating(3, false, false));
        assertEquals(100, tall.rating(3, true, false) - tall.rating(3, false, false));
        // A keeper at position 8 rates 0, even with the flag.
        assertEquals(0, keeper.rating(8, true, false));
    }

    @Test
    public void readCellsTakesTheCountLowByteFirstAndIndexesTeamAndShirt() throws Exception {
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // The count 2 as two bytes, low byte first, followed by two records.
        file.write(new byte[]{2, 0});
        file.write(record(3, 5, "C", 170, 0x10));
        file.write(record(1, 1, "D", 190, 0x80));
        TournamentData.readCells(new ByteArrayInputStream(file.toByteArray()));
        assertEquals(2, TournamentData.cellCount);
        // Cells are numbered from 1 in file order, so the first record, team 3 shirt 5, is cell 1.
        assertEquals(1, TournamentData.cellIndex[3][5]);
        assertEquals("D", TournamentData.cells[TournamentData.cellIndex[1][1]].getName());
        assertEquals(3, TournamentData.cells[1].teamId);
    }

    @Test
    public void shippedSquadsFillEverySlotAndTheDefaultElevenFitsItsFormation() throws Exception {
        new TournamentData().loadResources();
        // 16 teams of 23 players.
        assertEquals(368, TournamentData.cellCount);
        for (int team = 1; team <= 16; team++) {
            for (int slot = 1; slot <= 23; slot++) {
                Player player = TournamentData.cells[TournamentData.cellIndex[team][slot]];
                assertEquals(team, player.teamId);
                assertEquals(slot, player.shirtNumber);
            }
            for (int k = 1; k <= 11; k++) {
                Player player = TournamentData.cells[TournamentData.cellIndex[team][TournamentData.permutations[team][k]]];
                // Each of the first eleven in a team's order has the trait that its formation's
                // slot role calls for.
                assertTrue(player.hasTrait(TournamentData.slotRoles[TournamentData.formations[team]][k - 1]));
            }
        }
    }
}
