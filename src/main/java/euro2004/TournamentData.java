/*
 * Holds the tournament's fixed lookup tables (team strengths, names, venues, formation layouts,
 * per-team slot orders) in static fields and fills the rest at load time. loadResources runs three
 * steps in order: loadTables fills the eleven formation coordinate and role rows, readCells parses
 * binary player records into cells and records where each landed in cellIndex, and initMatches
 * builds the 31 fixtures. The static initializer allocates coordsX, coordsY, slotRoles and
 * cellIndex before any of these methods runs, so they can write into them directly.
 */
package euro2004;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;

public class TournamentData {
    /**
     * Symmetric around zero: each negative value has its positive counterpart at the mirrored
     * index.
     */
    static byte[] offsets = {
        -50, -44, -38, -31, -22, -14, -5, 5, 14, 22, 31, 38, 44, 50
    };
    /**
     * Also symmetric, with 0 at the middle index 5.
     */
    static byte[] innerOffsets = {
        -31, -24, -19, -12, -6, 0, 6, 12, 19, 24, 31
    };
    /**
     * Eleven rows, one per loadTables entry. In each row the first, third and fifth bytes sum to
     * 10 and give the sizes of the runs that slots 1–10 form in that entry's slotRoles; row 0 has
     * 4, 4, 2, matching {2,1,1,2}, {3,4,5,5} and {6,6}.
     */
    static byte[][] formationLabels;
    static byte[][] slotRoles;
    static byte[][] coordsX;
    static byte[][] coordsY;
    static Fixture[] matches;
    /**
     * Index 0 stays null; records start at 1 so that a cellIndex value of 0 means no record.
     */
    static Player[] cells;
    static short cellCount;
    /**
     * Highest slot number per team: cellIndex has maxIndex + 1 = 24 slots per team, and cells has
     * 16 * 23 + 1 = 369 entries.
     */
    static byte maxIndex = 23;
    static String[] venueNames;
    /**
     * attackStrength, defenceStrength and formations each have 17 entries, and entry 0 is unused
     * so team numbers 1–16 index them directly.
     */
    static byte[] attackStrength = {
        0, 8, 7, 9, 7, 10, 8, 7, 6, 7, 6, 5, 9, 9, 5, 8, 10
    };
    static byte[] defenceStrength = {
        0, 7, 7, 8, 6, 9, 8, 6, 7, 7, 8, 6, 10, 8, 5, 8, 8
    };
    static byte[] formations = {
        0, 5, 0, 1, 4, 0, 1, 4, 0, 0, 0, 0, 1, 0, 4, 0, 0
    };
    static byte[][] permutations;
    /**
     * Index 0 is empty, 1–16 match the team numbers of the strength arrays, and 17–30 are
     * placeholders that fixtures 25–31 use as opponents until real teams are known.
     */
    static String[] labels = {
        "", "葡萄牙", "希腊", "西班牙", "俄罗斯", "法国", "英格兰", "瑞士", "克罗地亚", "瑞典",
        "保加利亚", "丹麦", "意大利", "捷克", "拉脱维亚", "德国", "荷兰",
        "A组第一", "A组第二", "B组第一", "B组第二", "C组第一", "C组第二", "D组第一", "D组第二",
        "25胜者", "26胜者", "27胜者", "28胜者", "29胜者", "30胜者"
    };
    /**
     * Indexed [team][slot] and holds the record number in cells, or 0 if no record has that team
     * and slot.
     */
    static short[][] cellIndex;

    static {
        venueNames = new String[]{
            "布拉加市政球场", "波尔图龙体育场", "贝莎21世纪体育场", "阿尔瓦拉德体育场",
            "里斯本灯光球场", "麦哲伦体育场", "阿方索体育场", "阿尔加夫体育场",
            "科英布拉市体育场", "阿维罗市政球场"
        };

        // Only the outer arrays are created here; loadTables fills the eleven rows.
        coordsX = new byte[11][];
        coordsY = new byte[11][];
        slotRoles = new byte[11][];

        formationLabels = new byte[][]{
            {4, 14, 4, 14, 2, 10}, {4, 14, 4, 14, 2, 11}, {4, 14, 3, 14, 3, 10}, {4, 14, 3, 14, 3, 11},
            {4, 14, 5, 14, 1, 10}, {4, 14, 5, 14, 1, 11}, {3, 14, 5, 14, 2, 10}, {3, 14, 5, 14, 2, 11},
            {3, 14, 6, 14, 1, 15}, {5, 14, 4, 14, 1, 15}, {5, 14, 3, 14, 2, 15}
        };

        cellIndex = new short[17][maxIndex + 1];

        // Rows 1–16 each hold 24 values in 0–23, one per slot index of cellIndex; row 0 is empty
        // so team numbers index directly.
        permutations = new byte[][]{
            new byte[0],
            {0, 1, 2, 4, 5, 3, 6, 10, 7, 8, 9, 11, 13, 14, 17, 20, 19, 18, 21, 12, 15, 16, 22, 23},
            {0, 1, 2, 3, 4, 5, 6, 10, 7, 8, 9, 11, 17, 18, 12, 14, 19, 16, 22, 13, 15, 21, 20, 23},
            {0, 1, 2, 4, 5, 3, 6, 8, 13, 9, 7, 11, 10, 14, 15, 16, 20, 21, 22, 12, 17, 19, 18, 23},
            {0, 1, 2, 4, 5, 3, 6, 8, 9, 7, 10, 11, 12, 19, 15, 17, 18, 13, 22, 14, 16, 21, 20, 23},
            {0, 1, 2, 4, 5, 3, 6, 10, 7, 8, 9, 11, 12, 14, 15, 18, 20, 17, 23, 13, 16, 19, 22, 21},
            {0, 1, 2, 4, 5, 3, 6, 18, 8, 7, 9, 11, 21, 13, 15, 17, 10, 19, 22, 12, 14, 16, 20, 23},
            {0, 1, 2, 13, 4, 5, 6, 8, 10, 7, 9, 11, 12, 3, 15, 16, 17, 19, 22, 14, 18, 21, 20, 23},
            {0, 1, 2, 4, 5, 3, 6, 10, 7, 8, 9, 11, 13, 15, 16, 18, 19, 21, 22, 12, 14, 17, 20, 23},
            {0, 1, 2, 4, 5, 3, 6, 8, 7, 10, 9, 11, 12, 13, 14, 15, 18, 19, 22, 16, 17, 21, 20, 23},
            {0, 1, 3, 2, 5, 4, 6, 10, 7, 8, 9, 11, 12, 14, 15, 16, 17, 19, 22, 13, 18, 21, 20, 23},
            {0, 1, 3, 2, 4, 5, 6, 8, 7, 10, 9, 11, 12, 13, 15, 18, 16, 17, 22, 14, 19, 21, 20, 23},
            {0, 1, 3, 13, 4, 2, 7, 15, 18, 10, 17, 19, 11, 9, 5, 8, 21, 16, 22, 6, 12, 14, 20, 23},
            {0, 1, 2, 5, 6, 3, 8, 10, 13, 4, 9, 11, 15, 16, 18, 7, 12, 21, 22, 14, 17, 19, 20, 23},
            {0, 1, 2, 4, 5, 3, 6, 8, 10, 11, 7, 9, 13, 12, 15, 14, 17, 22, 21, 16, 18, 19, 20, 23},
            {0, 1, 3, 7, 5, 4, 6, 10, 8, 20, 9, 11, 12, 14, 15, 17, 19, 13, 22, 16, 18, 21, 2, 23},
            {0, 1, 2, 4, 5, 3, 6, 10, 7, 8, 9, 11, 12, 13, 14, 16, 17, 15, 22, 18, 19, 21, 20, 23}
        };
    }

    void loadResources() throws Exception {
        loadTables();
        // The resource is parsed as raw binary records through DataInputStream, whatever its
        // extension suggests.
        InputStream input = getClass().getResourceAsStream("/res/p.png");
        try {
            readCells(input);
        } finally {
            input.close();
        }
        // Runs after readCells, though it reads none of the data that readCells loads.
        initMatches();
    }

    static void loadTables() {
        // Each of the 11 entries has three 11-value rows (x, y, role) for one slot each. Slot 0 is
        // at x 0, y 5 with role 0 in every entry.
        byte[][][] tables = new byte[][][]{
            {{0, 3, 2, 2, 3, 5, 9, 7, 7, 11, 11}, {5, 1, 3, 7, 9, 5, 5, 2, 8, 3, 7}, {0, 2, 1, 1, 2, 3, 4, 5, 5, 6, 6}},
            {{0, 3, 2, 2, 3, 5, 5, 8, 8, 11, 11}, {5, 1, 3, 7, 9, 4, 6, 2, 8, 3, 7}, {0, 2, 1, 1, 2, 3, 3, 5, 5, 6, 6}},
            {{0, 3, 2, 2, 3, 5, 9, 9, 12, 11, 11}, {5, 1, 3, 7, 9, 5, 3, 7, 5, 1, 9}, {0, 2, 1, 1, 2, 3, 4, 4, 6, 7, 7}},
            {{0, 3, 2, 2, 3, 5, 5, 9, 12, 10, 10}, {5, 1, 3, 7, 9, 3, 7, 5, 5, 1, 9}, {0, 2, 1, 1, 2, 3, 3, 4, 6, 7, 7}},
            {{0, 3, 2, 2, 3, 5, 5, 9, 7, 7, 11}, {5, 1, 3, 7, 9, 3, 7, 5, 1, 9, 5}, {0, 2, 1, 1, 2, 3, 3, 4, 5, 5, 6}},
            {{0, 3, 2, 2, 3, 5, 9, 9, 7, 7, 11}, {5, 1, 3, 7, 9, 5, 3, 7, 1, 9, 5}, {0, 2, 1, 1, 2, 3, 4, 4, 5, 5, 6}},
            {{0, 2, 2, 2, 5, 5, 9, 7, 7, 11, 11}, {5, 2, 5, 8, 3, 7, 5, 1, 9, 3, 7}, {0, 1, 1, 1, 3, 3, 4, 5, 5, 6, 6}},
            {{0, 2, 2, 2, 5, 9, 9, 7, 7, 11, 11}, {5, 2, 5, 8, 5, 3, 7, 1, 9, 3, 7}, {0, 1, 1, 1, 3, 4, 4, 5, 5, 6, 6}},
            {{0, 2, 2, 2, 5, 5, 9, 9, 7, 7, 11}, {5, 2, 5, 8, 3, 7, 3, 7, 1, 9, 5}, {0, 1, 1, 1, 3, 3, 4, 4, 5, 5, 6}},
            {{0, 3, 2, 2, 2, 3, 5, 9, 7, 7, 11}, {5, 1, 3, 5, 7, 9, 5, 5, 2, 8, 5}, {0, 2, 1, 1, 1, 2, 3, 4, 5, 5, 6}},
            {{0, 3, 2, 2, 2, 3, 5, 9, 9, 11, 11}, {5, 1, 3, 5, 7, 9, 5, 3, 7, 3, 7}, {0, 2, 1, 1, 1, 2, 3, 4, 4, 6, 6}}
        };
        for (byte i = 0; i < 11; i++) {
            // These assignments share the row arrays rather than copying them, so later edits to
            // coordsX and the others change the same arrays.
            coordsX[i] = tables[i][0];
            coordsY[i] = tables[i][1];
            slotRoles[i] = tables[i][2];
        }
        System.gc();
    }

    static void initMatches() {
        // Sized 32 so fixture numbers 1–31 index directly; matches[0] stays null.
        matches = new Fixture[32];
        for (int i = 1; i <= 31; i++) {
            matches[i] = new Fixture();
        }
        // In every call the fifth and sixth arguments index labels and the seventh stays within
        // 0–9, the index range of venueNames. Fixtures 1–24 use team numbers 1–16 with eighth
        // argument 1–4, and the ninth argument always equals the array index.
        matches[1].init(6, 12, 17, 0, 1, 2, 1, 1, 1);
        matches[2].init(6, 12, 19, 45, 3, 4, 7, 1, 2);
        matches[3].init(6, 13, 17, 0, 7, 8, 5, 2, 3);
        matches[4].init(6, 13, 19, 45, 5, 6, 4, 2, 4);
        matches[5].init(6, 14, 17, 0, 11, 12, 6, 3, 5);
        matches[6].init(6, 14, 19, 45, 9, 10, 3, 3, 6);
        matches[7].init(6, 15, 17, 0, 15, 16, 1, 4, 7);
        matches[8].init(6, 15, 19, 45, 13, 14, 9, 4, 8);
        matches[9].init(6, 16, 17, 0, 2, 3, 2, 1, 9);
        matches[10].init(6, 16, 19, 45, 4, 1, 4, 1, 10);
        matches[11].init(6, 17, 17, 0, 6, 7, 8, 2, 11);
        matches[12].init(6, 17, 19, 45, 8, 5, 5, 2, 12);
        matches[13].init(6, 18, 17, 0, 10, 11, 0, 3, 13);
        matches[14].init(6, 18, 19, 45, 12, 9, 1, 3, 14);
        matches[15].init(6, 19, 17, 0, 14, 15, 2, 4, 15);
        matches[16].init(6, 19, 19, 45, 16, 13, 9, 4, 16);
        matches[17].init(6, 20, 19, 45, 3, 1, 3, 1, 17);
        matches[18].init(6, 20, 19, 45, 4, 2, 7, 1, 18);
        matches[19].init(6, 21, 19, 45, 8, 6, 4, 2, 19);
        matches[20].init(6, 21, 19, 45, 7, 5, 8, 2, 20);
        matches[21].init(6, 22, 19, 45, 12, 10, 6, 3, 21);
        matches[22].init(6, 22, 19, 45, 11, 9, 2, 3, 22);
        matches[23].init(6, 23, 19, 45, 16, 14, 0, 4, 23);
        matches[24].init(6, 23, 19, 45, 15, 13, 3, 4, 24);
        // From here the opponents are label placeholders: fixture 25 pairs labels 17 and 20, and
        // fixtures 29–31 use the 25–30 winner entries.
        matches[25].init(6, 24, 19, 45, 17, 20, 4, 5, 25);
        matches[26].init(6, 25, 19, 45, 19, 18, 3, 5, 26);
        matches[27].init(6, 26, 19, 45, 21, 24, 7, 5, 27);
        matches[28].init(6, 27, 19, 45, 23, 22, 1, 5, 28);
        matches[29].init(6, 30, 19, 45, 25, 27, 3, 6, 29);
        matches[30].init(7, 1, 19, 45, 26, 28, 1, 6, 30);
        matches[31].init(7, 4, 19, 45, 29, 30, 4, 7, 31);
    }

    static void readCells(InputStream input) throws Exception {
        cells = null;
        DataInputStream dis = new DataInputStream(input);

        // 16-bit record count, low byte first
        cellCount = (short)(dis.readUnsignedByte() + dis.readUnsignedByte() * 256);

        // Holds at most 368 records, so the count read above must not exceed that.
        cells = new Player[16 * maxIndex + 1];
        Random rand = new Random();
        // Every record gets its own value from this generator, so the values differ from run to
        // run.
        rand.setSeed(System.currentTimeMillis());

        for (int i = 1; i <= cellCount; i++) {
            cells[i] = new Player();
            byte team = dis.readByte();
            byte slot = dis.readByte();
            // Player.read consumes the rest of the record, so the stream position for the next
            // team and slot bytes depends on it.
            cells[i].read(dis, team, slot, i, rand.nextInt());
            // Team must be 0–16 and slot 0–23 to fit cellIndex; a repeated team and slot keeps the
            // later record's number.
            cellIndex[team][slot] = (short)i;
        }
        // Requests a collection now that the previous cells array, dropped at the start of this
        // method, is unreachable.
        System.gc();
    }
}
