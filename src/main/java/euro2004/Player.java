/*
 * Holds one squad member: name, shirt number, team, height kept less 100, a byte of trait flags,
 * 14 skills, and tournament counters for goals, appearances, cards, suspension and form. read
 * fills everything from a data stream, resets the counters and sets a starting form from a seed.
 * hasTrait tests single trait bits. bestRole reduces the traits to one role number, and rating
 * weights the skills (and for some roles height and trait bonuses) into a score for a given role.
 */
package euro2004;

import java.io.DataInputStream;

public class Player
{
    /**
     * Counts in two scales: Fixture adds 1 for a first-roll card and 16 for a second-roll card,
     * and its parity test sees only the steps of 1.
     */
    byte cards;
    byte goals;
    byte teamId;
    byte form;
    boolean suspended;
    byte appearances;
    byte height;
    char nameChars[];
    byte shirtNumber;
    byte traits;
    byte skills[] = new byte[14];

    /**
     * Returns only 0, 1, 3 or 7. Trait 0 wins outright; otherwise the three group counts decide.
     * Example: traits 3, 4 and 5 give a mid count of 3 and return 3. Traits 2 and 6 tie low and
     * high at 1 with mid 0, fail the three comparisons, and reach the lowGroup test, returning 1.
     * No traits at all returns 3.
     */
    int bestRole()
    {
        if(hasTrait(0))
            return 0;
        // count the traits set in the groups 1-2, 3-5 and 6-7
        int lowGroup = 0;
        int midGroup = 0;
        int highGroup = 0;
        if(hasTrait(1))
            lowGroup++;
        if(hasTrait(2))
            lowGroup++;
        if(hasTrait(3))
            midGroup++;
        if(hasTrait(4))
            midGroup++;
        if(hasTrait(5))
            midGroup++;
        if(hasTrait(6))
            highGroup++;
        if(hasTrait(7))
            highGroup++;
        if(lowGroup > 1)
            return 1;
        if(highGroup > 1)
            return 7;
        if(midGroup > 2)
            return 3;
        if(highGroup >= midGroup && highGroup > lowGroup)
            return 7;
        if(lowGroup >= midGroup && lowGroup > highGroup)
            return 1;
        if(midGroup >= highGroup && midGroup >= lowGroup)
            return 3;
        if(lowGroup >= 1)
            return 1;
        return highGroup < 1 ? 3 : 7;
    }

    /**
     * With byGroup, i is first folded into three groups: up to 2 gives -1, 3..5 gives -2, above 5
     * gives -3. The later tests see the new negative value, so they cannot fire twice. Cases 0, 1
     * and 6 add height + 100 only with applyBonus, case 3 adds it always, and any other i rates 0.
     */
    short rating(int i, boolean applyBonus, boolean byGroup)
    {
        // Skills read through read() lie in 5..20, so each role's weighted sum stays small enough
        // for a short. Example: case -1 weights total 30, giving at most 600.
        short rating = 0;
        if(byGroup)
        {
            if(i <= 2)
                i = -1;
            if(i > 2 && i <= 5)
                i = -2;
            if(i > 5)
                i = -3;
        }
        switch(i)
        {
        case -3:
            rating += skills[0] * 9;
            rating += skills[2] * 5;
            rating += skills[4] * 6;
            rating += skills[13] * 5;
            rating += skills[9] * 5;
            break;
        case -2:
            rating += skills[1] * 7;
            rating += skills[2] * 6;
            rating += skills[10] * 6;
            rating += skills[13] * 6;
            rating += skills[3] * 2;
            rating += skills[12] * 3;
            break;
        case -1:
            rating += skills[5] * 11;
            rating += skills[9] * 4;
            rating += skills[4] * 4;
            rating += skills[11] * 4;
            rating += skills[7] * 4;
            rating += skills[10] * 3;
            break;
        case 0:
            if(applyBonus)
            {
                if(hasTrait(0))
                    rating += 100;
                // height holds centimetres less 100, so height + 100 adds the full height: a
                // stored 82 adds 182.
                rating += height + 100;
            }
            rating += skills[6] * 15;
            rating += skills[9] * 5;
            rating += skills[7] * 5;
            rating += skills[11] * 5;
            break;
        case 1:
            if(applyBonus)
            {
                if(hasTrait(1))
                    rating += 100;
                else if(hasTrait(2) || hasTrait(3))
                    rating += 50;
                rating += height + 100;
            }
            rating += skills[5] * 12;
            rating += skills[4] * 8;
            rating += skills[9] * 5;
            rating += skills[7] * 3;
            rating += skills[10] * 2;
            break;
        case 2:
            if(applyBonus)
            {
                if(hasTrait(2))
                    rating += 100;
                else if(hasTrait(1) || hasTrait(5))
                    rating += 50;
            }
            rating += skills[5] * 10;
            rating += skills[11] * 8;
            rating += skills[1] * 5;
            rating += skills[10] * 3;
            rating += skills[12] * 3;
            rating += skills[9];
            break;
        case 3:
            if(applyBonus)
            {
                if(hasTrait(3))
                    rating += 100;
                else if(hasTrait(1) || hasTrait(2))
                    rating += 50;
            }
            rating += height + 100;
            rating += skills[5] * 7;
            rating += skills[1] * 7;
            rating += skills[10] * 5;
            rating += skills[9] * 5;
            rating += skills[4] * 3;
            rating += skills[7] * 3;
            break;
        case 4:
            if(applyBonus)
            {
                if(hasTrait(4))
                    rating += 100;
                else if(hasTrait(5) || hasTrait(6))
                    rating += 50;
            }
            rating += skills[1] * 7;
            rating += skills[2] * 7;
            rating += skills[10] * 5;
            rating += skills[13] * 5;
            rating += skills[12] * 3;
            rating += skills[0] * 3;
            break;
        case 5:
            if(applyBonus)
            {
                if(hasTrait(5))
                    rating += 100;
                else if(hasTrait(2) || hasTrait(7))
                    rating += 50;
            }
            rating += skills[1] * 8;
            rating += skills[2] * 6;
            rating += skills[11] * 5;
            rating += skills[13] * 5;
            rating += skills[10] * 3;
            rating += skills[12];
            rating += skills[0];
            rating += skills[3];
            break;
        case 6:
            if(applyBonus)
            {
                if(hasTrait(6))
                    rating += 100;
                else if(hasTrait(4) || hasTrait(7))
                    rating += 50;
                rating += height + 100;
            }
            rating += skills[0] * 7;
            rating += skills[2] * 7;
            rating += skills[4] * 3;
            rating += skills[9] * 3;
            rating += skills[7] * 2;
            rating += skills[11] * 4;
            rating += skills[12] * 2;
            rating += skills[13] * 2;
            break;
        case 7:
            if(applyBonus)
            {
                if(hasTrait(7))
                    rating += 100;
                else if(hasTrait(5) || hasTrait(6))
                    rating += 50;
            }
            rating += skills[0] * 7;
            rating += skills[2] * 6;
            rating += skills[11] * 7;
            rating += skills[1] * 3;
            rating += skills[7];
            rating += skills[12] * 2;
            rating += skills[3] * 2;
            rating += skills[13] * 2;
            break;
        }
        return rating;
    }

    /**
     * Builds the name one char at a time from nameChars; an empty array gives "".
     */
    String getName()
    {
        String s = "";
        for(byte i = 0; i < nameChars.length; i++)
            s = new StringBuffer().append(s).append(nameChars[i]).toString();

        return s;
    }

    /**
     * Record layout: a name length byte, then that many two-byte chars, then a height byte, a traits
     * byte and 7 packed skill bytes.
     */
    void read(DataInputStream stream, byte teamID, byte shirtNumber, int slot, int seed)
        throws Exception
    {
        teamId = teamID;
        this.shirtNumber = shirtNumber;
        // The length byte is signed, so a value above 127 reads as negative and the char array
        // cannot be created.
        byte nameLength = stream.readByte();
        nameChars = new char[nameLength];
        for(int index = 0; index < nameLength; index++)
            nameChars[index] = stream.readChar();

        short rawHeight = (short)stream.readUnsignedByte();
        // Height is stored in centimetres and kept less 100: raw 182 gives 82.
        height = (byte)(rawHeight - 100);
        traits = stream.readByte();
        // each byte holds two skill values, one per nibble
        for(int skillNumber = 1; skillNumber <= 7; skillNumber++)
        {
            // Byte k fills skills 2k-2 from its high nibble and 2k-1 from its low nibble, each
            // plus 5, so all 14 entries end up in 5..20. Example: 163 gives 163 / 16 = 10, so 15,
            // and 163 % 16 = 3, so 8.
            short s = (short)stream.readUnsignedByte();
            skills[(skillNumber - 1) * 2] = (byte)(s / 16 + 5);
            skills[skillNumber * 2 - 1] = (byte)(s % 16 + 5);
        }

        // The seed picks the starting form from 13 outcomes: 1 gives +2, 3 give +1, 5 give 0, 3
        // give -1 and 1 gives -2.
        int perc = Math.abs(seed) % 13;
        switch(perc)
        {
        case 0:
            form = 2;
            break;

        case 1:
        case 2:
        case 3:
            form = 1;
            break;

        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
            form = 0;
            break;

        case 9:
        case 10:
        case 11:
            form = -1;
            break;

        case 12:
            form = -2;
            break;
        }
        // Resets the tournament counters, so rereading a player starts the counts from zero.
        appearances = 0;
        goals = 0;
        cards = 0;
        suspended = false;
    }

    boolean hasTrait(int traitNumber)
    {
        // Masking with 0xff undoes sign extension, so trait 0 (bit 0x80) reads as set when the
        // byte is negative. Trait 0 is the top bit and trait 7 the lowest, and any number outside
        // 0..7 returns true.
        short s = traits;
        s &= 0xff;
        switch(traitNumber)
        {
        case 0:
            return (s & 0x80) > 0;

        case 1:
            return (s & 0x40) > 0;

        case 2:
            return (s & 0x20) > 0;

        case 3:
            return (s & 0x10) > 0;

        case 4:
            return (s & 8) > 0;

        case 5:
            return (s & 4) > 0;

        case 6:
            return (s & 2) > 0;

        case 7:
            return (s & 1) > 0;
        }
        return true;
    }
}
