/*
 * Holds one scheduled match and plays it out. init stores the date, time, venue, round, match
 * number and the two team indices, and must run before play, because play writes into the
 * goalScorers rows that init allocates. play rolls each side's goals from attack against defence
 * strength plus a random swing, picks scorers through the controller, and fills each lineup up to
 * 14. It then rolls cards and suspensions and shifts player form before passing the fixture to
 * Commentary.recordEvent. The result queries read homeGoals, awayGoals and homeWinsDraw, and they
 * give neutral answers until started is set.
 */
package euro2004;

import java.util.Random;

public class Fixture
{
    /**
     * Only play sets this, and init does not reset it; while it is false goalsFor, goalDifference,
     * points, winner and scoreCode return 0 and scoreDigits keeps its preset entries.
     */
    boolean started;
    byte homeGoals;
    byte awayGoals;
    /**
     * Row 0 lists the home scorers and row 1 the away scorers, one entry per goal, each an index
     * into TournamentData.cells; a row stays null when that side does not score.
     */
    short[][] goalScorers;
    byte venue;
    byte homeIndex;
    byte awayIndex;
    byte day;
    byte hour;
    byte number;
    byte round;
    byte minute;
    byte month;
    /**
     * Copies of homeIndex and awayIndex taken in init, so the indices first given to this fixture
     * are kept alongside the live ones.
     */
    byte initialHome;
    byte initialAway;
    /**
     * Settles a level score in winner(); play only assigns it when the goals are equal, so it can
     * hold a value left from an earlier play.
     */
    boolean homeWinsDraw;
    // One generator for every draw: a new one seeded from the clock would repeat its rolls
    // within the same millisecond.
    static Random random = new Random();

    /**
     * Walks squad slots 1..maxIndex and rolls 0-9 once per side for each slot. Rolls 0-1 always
     * lower form, 2-4 lower it only if that side lost, 5-7 raise it only if that side won, and 8-9
     * always raise it. After a draw only 0, 1, 8 and 9 have any effect. Example: home wins, home
     * roll 6 gives +1, away roll 3 gives -1.
     */
    void applyForm(TournamentData tournament)
    {
        for(int i = 1; i <= tournament.maxIndex; i++)
        {
            switch(Math.abs(random.nextInt()) % 10)
            {
            case 0:
            case 1:
                tournament.cells[tournament.cellIndex[homeIndex][i]].form--;
                break;

            case 3:
            case 4:
                if(homeGoals < awayGoals)
                    tournament.cells[tournament.cellIndex[homeIndex][i]].form--;
                break;

            case 2:
                if(homeGoals < awayGoals)
                    tournament.cells[tournament.cellIndex[homeIndex][i]].form--;
                break;

            case 5:
                if(homeGoals > awayGoals)
                    tournament.cells[tournament.cellIndex[homeIndex][i]].form++;
                break;

            case 6:
            case 7:
                if(homeGoals > awayGoals)
                    tournament.cells[tournament.cellIndex[homeIndex][i]].form++;
                break;

            case 8:
            case 9:
                tournament.cells[tournament.cellIndex[homeIndex][i]].form++;
                break;
            }
            switch(Math.abs(random.nextInt()) % 10)
            {
            case 0:
            case 1:
                tournament.cells[tournament.cellIndex[awayIndex][i]].form--;
                break;

            case 3:
            case 4:
                if(homeGoals > awayGoals)
                    tournament.cells[tournament.cellIndex[awayIndex][i]].form--;
                break;

            case 2:
                if(homeGoals > awayGoals)
                    tournament.cells[tournament.cellIndex[awayIndex][i]].form--;
                break;

            case 5:
                if(homeGoals < awayGoals)
                    tournament.cells[tournament.cellIndex[awayIndex][i]].form++;
                break;

            case 6:
            case 7:
                if(homeGoals < awayGoals)
                    tournament.cells[tournament.cellIndex[awayIndex][i]].form++;
                break;

            case 8:
            case 9:
                tournament.cells[tournament.cellIndex[awayIndex][i]].form++;
                break;
            }
            // The clamps run after both rolls, so form stays within -2..2 whatever it held before;
            // a player already at 2 who rolls 9 stays at 2.
            if(tournament.cells[tournament.cellIndex[homeIndex][i]].form > 2)
                tournament.cells[tournament.cellIndex[homeIndex][i]].form = 2;
            if(tournament.cells[tournament.cellIndex[awayIndex][i]].form > 2)
                tournament.cells[tournament.cellIndex[awayIndex][i]].form = 2;
            if(tournament.cells[tournament.cellIndex[homeIndex][i]].form < -2)
                tournament.cells[tournament.cellIndex[homeIndex][i]].form = -2;
            if(tournament.cells[tournament.cellIndex[awayIndex][i]].form < -2)
                tournament.cells[tournament.cellIndex[awayIndex][i]].form = -2;
        }

    }

    /**
     * Any index other than homeIndex is answered as the away side, so callers must pass one of the
     * two teams in this fixture.
     */
    int goalsFor(int teamIndex)
    {
        if(!started)
            return 0;
        if(teamIndex == homeIndex)
            return homeGoals;
        else
            return awayGoals;
    }

    int goalDifference(int teamIndex)
    {
        if(!started)
            return 0;
        if(teamIndex == homeIndex)
            return homeGoals - awayGoals;
        else
            return awayGoals - homeGoals;
    }

    /**
     * Gives 3 for a win, 1 for a draw and 0 for a loss from the asked team's side; a 2-1 home win
     * gives the home index 3 and the away index 0.
     */
    int points(int teamIndex)
    {
        if(!started)
            return 0;
        if(teamIndex == homeIndex)
        {
            if(homeGoals > awayGoals)
                return 3;
            return homeGoals != awayGoals ? 0 : 1;
        }
        if(homeGoals > awayGoals)
            return 0;
        return homeGoals != awayGoals ? 3 : 1;
    }

    /**
     * Puts the asked team's goals first: for the away team of a 2-1 match it returns 1, 13, 2.
     */
    byte[] scoreDigitsFor(int teamIndex)
    {
        if(teamIndex == homeIndex)
            return scoreDigits(false);
        else
            return scoreDigits(true);
    }

    /**
     * Entry 1 is always 13; after the start only entries 0 and 2 are overwritten with goal counts,
     * and reversed puts awayGoals first.
     */
    byte[] scoreDigits(boolean reversed)
    {
        byte bytes[] = new byte[3];
        bytes[0] = 14;
        bytes[1] = 13;
        bytes[2] = 14;
        if(!started)
            return bytes;
        if(reversed)
        {
            bytes[0] = awayGoals;
            bytes[2] = homeGoals;
        } else
        {
            bytes[0] = homeGoals;
            bytes[2] = awayGoals;
        }
        return bytes;
    }

    /**
     * Returns 0 before the start, a team index otherwise; a draw goes to whichever side
     * homeWinsDraw names.
     */
    byte winner()
    {
        if(!started)
            return 0;
        if(homeGoals == awayGoals)
            return homeWinsDraw ? homeIndex : awayIndex;
        return homeGoals <= awayGoals ? awayIndex : homeIndex;
    }

    /**
     * Encodes the score with the larger goal count as tens and the smaller as units, so 1-3 and
     * 3-1 both give 31 and 0-0 gives 0.
     */
    int scoreCode()
    {
        if(!started)
            return 0;
        return homeGoals <= awayGoals ? 10 * awayGoals + homeGoals : 10 * homeGoals + awayGoals;
    }

    /**
     * Needs init first, since goalScorers rows are written here. The steps run in order: goals,
     * scorers, lineup fill, cards, then form. Form changes must see the final score, including any
     * extra goal added for match 31.
     */
    void play(GameController controller, TournamentData data)
    {
        int homeExpected = 0;
        int awayExpected = 0;
        started = true;
        // Home swing b runs from +7 to -7 on a symmetric bell. 0 takes 20 of the 100 rolls, +1 and
        // -1 take 15 each, +2 and -2 take 12 each, +3 and -3 take 5 each, +4 and -4 take 3 each,
        // +5, -5, +6 and -6 take 2 each, and +7 and -7 take 1 each.
        int perc = Math.abs(random.nextInt()) % 100;
        int b = 0;
        if(perc == 0)
            b = 7;
        else
        if(perc <= 2)
            b = 6;
        else
        if(perc <= 4)
            b = 5;
        else
        if(perc <= 7)
            b = 4;
        else
        if(perc <= 12)
            b = 3;
        else
        if(perc <= 24)
            b = 2;
        else
        if(perc <= 39)
            b = 1;
        else
        if(perc <= 59)
            b = 0;
        else
        if(perc <= 74)
            b = -1;
        else
        if(perc <= 86)
            b = -2;
        else
        if(perc <= 91)
            b = -3;
        else
        if(perc <= 94)
            b = -4;
        else
        if(perc <= 96)
            b = -5;
        else
        if(perc <= 98)
            b = -6;
        else
            b = -7;
        // Home goals are half of (attackStrength[home] - defenceStrength[away] + 2 + b); an odd
        // value rounds up or down at random. Example: 5 - 3 + 2 + 1 = 5 gives 2 or 3 goals. A
        // negative result becomes 0.
        int tmpValue = (data.attackStrength[homeIndex] - data.defenceStrength[awayIndex]) + 2 + b;
        if(tmpValue % 2 == 0)
            homeExpected = tmpValue / 2;
        else
            homeExpected = (tmpValue + Math.abs(random.nextInt()) % 2) / 2;
        if(homeExpected < 0)
            homeExpected = 0;
        homeGoals = (byte)homeExpected;

        // The away swing is narrower, running from +4 to -3. 0 takes 35 of the 100 rolls, +1 and
        // -1 take 25 each, +2 and -2 take 5 each, +3 and -3 take 2 each, and +4 takes 1.
        perc = Math.abs(random.nextInt()) % 100;
        b = 0;
        if(perc == 0)
            b = 4;
        else
        if(perc <= 2)
            b = 3;
        else
        if(perc <= 7)
            b = 2;
        else
        if(perc <= 32)
            b = 1;
        else
        if(perc <= 67)
            b = 0;
        else
        if(perc <= 92)
            b = -1;
        else
        if(perc <= 97)
            b = -2;
        else
            b = -3;

        // Same halving as for home: attack 4 against defence 6 with b = 1 gives 4 - 6 + 2 + 1 = 1,
        // which rounds to 0 or 1 goal.
        tmpValue = (data.attackStrength[awayIndex] - data.defenceStrength[homeIndex]) + 2 + b;
        if(tmpValue % 2 == 0)
            awayExpected = tmpValue / 2;
        else
            awayExpected = (tmpValue + Math.abs(random.nextInt() % 2)) / 2;
        if(awayExpected < 0)
            awayExpected = 0;
        awayGoals = (byte)awayExpected;

        // With number 31 a draw is not allowed: one side, picked at random, gets an extra goal.
        if(homeGoals == awayGoals)
            if(number == 31)
            {
                if(Math.abs(random.nextInt() % 2) == 0)
                    homeGoals++;
                else
                    awayGoals++;
            }
        // Indexed by squad slot 1..maxIndex; slot 0 is never used.
        boolean homeTakesPart[] = new boolean[data.maxIndex + 1];
        boolean awayTakesPart[] = new boolean[data.maxIndex + 1];
        for(int i = 1; i <= data.maxIndex; i++)
        {
            homeTakesPart[i] = false;
            awayTakesPart[i] = false;
        }

        // Checked after the match-31 adjustment, so a number-31 fixture never reaches this with a
        // level score.
        if(homeGoals == awayGoals)
            homeWinsDraw = Math.abs(random.nextInt() % 2) == 0;
        // A player may be drawn for several goals: each draw adds to that player's goals and gets
        // its own goalScorers entry, but the slot is marked only once.
        if(homeGoals > 0)
        {
            goalScorers[0] = new short[homeGoals];
            for(byte i = 0; i < homeGoals; i++)
            {
                // chooseScorer returns an index into data.cells. The slot loop below maps it back
                // to the squad slot so it can be marked.
                goalScorers[0][i] = controller.chooseScorer(homeIndex);
                data.cells[goalScorers[0][i]].goals++;
                for(int slot = 1; slot <= data.maxIndex; slot++)
                {
                    if(data.cellIndex[homeIndex][slot] == goalScorers[0][i])
                        homeTakesPart[slot] = true;
                }

            }

        }
        if(awayGoals > 0)
        {
            goalScorers[1] = new short[awayGoals];
            for(byte i = 0; i < awayGoals; i++)
            {
                goalScorers[1][i] = controller.chooseScorer(awayIndex);
                data.cells[goalScorers[1][i]].goals++;
                for(int slot = 1; slot <= data.maxIndex; slot++)
                    if(data.cellIndex[awayIndex][slot] == goalScorers[1][i])
                    {
                        awayTakesPart[slot] = true;
                    }

            }

        }
        // Scorers are counted first so they fill lineup places before the slot walk below adds
        // anyone else.
        byte homePlayersNumber = 0; // home players taking part in the match
        for(int i = 1; i <= data.maxIndex; i++)
            if(homeTakesPart[i] == true)
                homePlayersNumber++;

        byte awayPlayersNumber = 0; // away players taking part in the match
        for(int i = 1; i <= data.maxIndex; i++)
            if(awayTakesPart[i] == true)
                awayPlayersNumber++;

        // Walks slots in order while fewer than 14 players are counted, adding every slot that is
        // not suspended. Once 14 is reached, later slots keep only their scorer marks, and their
        // suspensions are neither served nor cleared in this match.
        for(int player = 1; player <= data.maxIndex; player++)
        {
            if(homePlayersNumber < 14)
            {
                // A suspended home player reached under the cap serves the ban: the flag is
                // cleared and the player sits out, even one already marked as a scorer.
                if(data.cells[data.cellIndex[homeIndex][player]].suspended)
                {
                    data.cells[data.cellIndex[homeIndex][player]].suspended = false;
                    homeTakesPart[player] = false;
                } else
                if(homeTakesPart[player] == false)
                {
                    homePlayersNumber++;
                    homeTakesPart[player] = true;
                }
            }
            if(homeTakesPart[player] == true)
            {
                data.cells[data.cellIndex[homeIndex][player]].appearances++;
                int maxProbability;
                switch(data.cells[data.cellIndex[homeIndex][player]].bestRole())
                {
                case 0:
                    maxProbability = 50;
                    break;

                case 2:
                case 4:
                case 5:
                case 6:
                default:
                    maxProbability = 100;
                    break;

                case 3:
                    maxProbability = 100;
                    break;

                case 1:
                    maxProbability = 150;
                    break;

                case 7:
                    maxProbability = 80;
                    break;
                }
                // Example: bestRole 3 gives 100; skills[5] = 10 and skills[7] = 8 give 100 - 40 +
                // 16 = 76.
                int chance = ((maxProbability - data.cells[data.cellIndex[homeIndex][player]].skills[5] * 4) + data.cells[data.cellIndex[homeIndex][player]].skills[7] * 2);
                if(chance <= 0)
                    chance = 0;
                // The test uses <=, so the first roll hits with probability (chance + 1) / 1000; a
                // chance of 76 gives 77 in 1000, and even a chance of 0 gives 1 in 1000.
                if(Math.abs(random.nextInt()) % 1000 <= chance)
                {
                    // cards holds two counts: steps of 1 from the first roll and steps of 16 from
                    // the second. Adding 16 never changes the parity, so this every-second
                    // suspension only counts the single steps.
                    data.cells[data.cellIndex[homeIndex][player]].cards++;
                    if(data.cells[data.cellIndex[homeIndex][player]].cards % 16 % 2 == 0)
                        data.cells[data.cellIndex[homeIndex][player]].suspended = true;
                }
                // The second roll hits with probability (chance + 1) / 10000 and suspends at once,
                // without the parity test the first roll uses.
                if(Math.abs(random.nextInt()) % 10000 <= chance)
                {
                    data.cells[data.cellIndex[homeIndex][player]].cards += 16;
                    data.cells[data.cellIndex[homeIndex][player]].suspended = true;
                }
            }

            if(awayPlayersNumber < 14)
            {
                // For the away side a suspended player under the cap has the flag cleared and the
                // loop goes straight to the next slot, so that slot's away appearance and card
                // rolls are skipped.
                if(data.cells[data.cellIndex[awayIndex][player]].suspended)
                {
                    data.cells[data.cellIndex[awayIndex][player]].suspended = false;
                    continue;
                }
                if(awayTakesPart[player] == false)
                {
                    awayPlayersNumber++;
                    awayTakesPart[player] = true;
                }
            }
            if(awayTakesPart[player] == true)
            {
                data.cells[data.cellIndex[awayIndex][player]].appearances++;
                int maxProbability;
                switch(data.cells[data.cellIndex[awayIndex][player]].bestRole())
                {
                case 0:
                    maxProbability = 50;
                    break;

                case 2:
                case 4:
                case 5:
                case 6:
                default:
                    maxProbability = 100;
                    break;

                case 3:
                    maxProbability = 100;
                    break;

                case 1:
                    maxProbability = 150;
                    break;

                case 7:
                    maxProbability = 80;
                    break;
                }
                int chance = ((maxProbability - data.cells[data.cellIndex[awayIndex][player]].skills[5] * 4) + data.cells[data.cellIndex[awayIndex][player]].skills[7] * 2);
                if(chance <= 0)
                    chance = 0;
                if(Math.abs(random.nextInt()) % 1000 <= chance)
                {
                    data.cells[data.cellIndex[awayIndex][player]].cards++;
                    if(data.cells[data.cellIndex[awayIndex][player]].cards % 16 % 2 == 0)
                        data.cells[data.cellIndex[awayIndex][player]].suspended = true;
                }
                if(Math.abs(random.nextInt()) % 10000 <= chance)
                {
                    data.cells[data.cellIndex[awayIndex][player]].cards += 16;
                    data.cells[data.cellIndex[awayIndex][player]].suspended = true;
                }
            }

        }

        // Runs last so the form rolls see the final score.
        applyForm(data);
        Commentary.recordEvent(this, false);

    }

    /**
     * Clears both goal counts and gives goalScorers two empty rows. It does not touch started or
     * homeWinsDraw.
     */
    void init(int newMonth, int newDay, int newHour, int newMinute, int newHomeIndex, int newAwayIndex, int newVenue, int newRound, int newNumber)
    {
        month = (byte)newMonth;
        day = (byte)newDay;
        hour = (byte)newHour;
        minute = (byte)newMinute;
        homeIndex = (byte)newHomeIndex;
        homeGoals = 0;
        awayIndex = (byte)newAwayIndex;
        awayGoals = 0;
        initialHome = homeIndex;
        initialAway = awayIndex;
        venue = (byte)newVenue;
        round = (byte)newRound;
        goalScorers = new short[2][];
        number = (byte)newNumber;
    }
}
