/*
 * Simulates one football match as a step-by-step state machine held entirely in static fields,
 * producing one commentary line per step and afterwards writing the outcome into the tournament
 * data. bindContext must run first to supply the controller, the data tables and the random
 * source. setupMatch then fixes the two sides (side 0 is always the controlled team), their
 * line-ups, player statuses and tactical modifiers. run calls stepMatch repeatedly: each call
 * first describes the current state or action through fillCommentary, then picks the next one
 * through helpers such as startPlay, continuePlay, attack, contestHeader and considerClear. The
 * ball is located by zone and mode, and side 1 reads the per-zone tables mirrored; applyResult
 * turns cards, form, score and knockout winners into stored results.
 */
package euro2004;

import java.util.Random;

/**
 * run is the only non-static method and every field is static, so all instances and threads share
 * a single match's state.
 */
public class MatchEngine implements Runnable{
    /**
     * Phase read by stepMatch: 0 means open play steered by action, and any other value is a
     * stoppage; as the code sets them, 1 leads to a kick-off, 5 books a goal, 6 follows a corner
     * award, 8 settles a foul and its card, 9 follows a card, 11 ends a half or the match and 12
     * follows a shot missed with variant 3.
     */
    static byte state = 0;

	/**
	 * Controller of the running game: supplies the controlled team id, the slotTeams mapping used
	 * for labels, and the screen fields run writes.
	 */
	static GameController match;
	/**
	 * Fixture being played, stored by setupMatch and written back by applyResult.
	 */
	static Fixture fixture;
	/**
	 * Created and time-seeded in bindContext; every random choice goes through randomBelow.
	 */
	static Random random;
	/**
	 * Tournament data: players (cells), per-team orders (permutations), formations, role and
	 * coordinate tables, and team strengths.
	 */
	static TournamentData tables;

	/**
	 * Always the controlled team's id, whichever side the fixture lists it on, so score[0] and
	 * side 0 belong to this team.
	 */
	static byte homeId;
	static byte opponentId;
	/**
	 * Match clock, advanced only by tickMinute; stepMatch holds it at 45, 90, 105 and 120 until
	 * the matching break is handled.
	 */
	static byte minute;
	/**
	 * Open-play event code used when state is 0: 1 passes to a teammate, 2 takes on a defender, 3
	 * crosses, 4 shoots, 5 is the keeper's outcome, 6 means a defender won the ball, 7 is a header
	 * result and 8 follows a counter duel won by the defending side.
	 */
	static byte action;
	/**
	 * Sub-case of action: for shots 1 marks a long-range attempt, 3 a direct free kick and 9 a
	 * header at goal; for action 5 it selects hold (0), corner (1), loose ball (2) or miss (3).
	 */
	static byte actionVariant;
	/**
	 * Side in possession (0 or 1). otherSide is normally 1-side but is set equal to side during
	 * passes, so the %p2% marker then names a teammate.
	 */
	static byte side;
	static byte otherSide;
	/**
	 * Slot (1..18) of the ball holder in playerSlots[side]; slot 1 is treated as the goalkeeper by
	 * considerClear. targetIndex is a slot in otherSide.
	 */
	static byte playerIndex;
	static byte targetIndex;
	/**
	 * Third of the pitch, 0..2: side 0 attacks toward zone 0 and side 1 toward zone 2, so zone ==
	 * side*2 is the possessing side's attacking third. mode is the lane 0..2, with 1 the centre.
	 */
	static byte zone;
	static byte mode;
	/**
	 * Rolling window of five morale values in indices 1..5 (index 0 is not used); adjustMorale
	 * changes the newest, tickMinute shifts the window.
	 */
	static byte [] morale = new byte[6];
	/**
	 * Side that kicked off at the start; the second half and the second extra-time half are
	 * started by 1-startSide.
	 */
	static byte startSide;
	static byte commentarySide;
	static byte lastEvent;
	static byte substitutionsUsed;

	/**
	 * Line shown for the current step; an empty string makes run wait 200 ms instead of 1000 or
	 * 1500.
	 */
	static String commentary;
	/**
	 * Set by stepMatch when the step described a goal, so run can hold the screen longer.
	 */
	static boolean goalShown;

	/**
	 * Per-side match statistics, indexed by side (0 = controlled team), recreated by setupMatch.
	 */
	static byte [] corners;
	static byte [] fouls;
	static byte [] shots;
	static byte [] turnovers;

	/**
	 * Goals per side, not per fixture home/away; applyResult maps them onto the fixture.
	 */
	static byte [] score;

	/**
	 * teamIds[0] = homeId and teamIds[1] = opponentId; maps a side to a team id for every table
	 * lookup.
	 */
	static byte [] teamIds;
	/**
	 * Snapshot of the controlled team's order taken at setup, before any in-match changes.
	 */
	static byte [] startingOrder;
	/**
	 * playerSlots[side][slot] holds a player number; slots 1..11 start, 12..18 sit on the bench.
	 * Row 0 is the live permutations row of the controlled team.
	 */
	static byte [][] playerSlots;
	/**
	 * zoneRatings[side][line] with 0 the forward line, 1 midfield and 2 defence, each floored at 1
	 * by rateZones.
	 */
	static short [][] zoneRatings;

	/**
	 * [side][zone][mode] modifiers stored in each side's own frame; side 1 is always read at
	 * [2-zone][2-mode] to mirror the pitch.
	 */
	static byte [][][] defenseMod;
	static byte [][][] attackMod;

	/**
	 * Indexed by player number, not by slot, and sized maxIndex+1 in setupMatch.
	 */
	static byte [][] playerStatus;   // 0 none, 1 playing, 2 bench, 8 sent off
	/**
	 * Also indexed by player number; applyResult turns these codes into card counts and
	 * suspensions.
	 */
	static byte [][] foulCounts;   //  0 null, 1 one Yellow, 2 red, 3 yellow/red, 4 two yellows

	/**
	 * Goal log. goalCount is incremented before each store, so entries start at index 1.
	 * considerClear never lets a side with 9 goals score, so at most 18 entries are ever written.
	 */
	static short [] goalScorers = new short[19];
	/**
	 * Minute of each goal, parallel to goalScorers at the same index.
	 */
	static byte [] goalMinutes = new byte[19];
	/**
	 * Number of goals logged; also the index of the latest entry.
	 */
	static byte goalCount;
	/**
	 * Per-zone and per-lane targets subtracted from formation coordinates in chooseRecipient, so
	 * players near the ball's zone (biasFwd[zone]) and lane (biasBack[mode]) weigh more.
	 */
	static byte [] biasFwd  = new byte[]{ 37 , 0, -37};
	static byte [] biasBack = new byte[]{-22,   0,  22};


	/**
	 * Resolves side and slot to a Player in three lookups: slot to player number via playerSlots,
	 * team and number to a cell via cellIndex, then the cell itself.
	 */
	static Player playerAt(int a,int b)
	{
		return tables.cells[tables.cellIndex[teamIds[a]][playerSlots[a][b]]];
	}


	/**
	 * Moves the newest morale entry and clamps it to 0..18; for example 17 plus 2 gives 18, and 1
	 * minus 2 gives 0.
	 */
	static final void adjustMorale(int a)
	{
		morale[5] += a;
		if (morale[5]>18) morale[5]=18;
		if (morale[5]<0) morale[5]=0;
	}


	//  True when none of the listed players of the own team is suspended
	static final boolean noneSuspended(byte [] a)
	{
		int i;

		for(i=1; i<=18; i++) if (tables.cells[tables.cellIndex[match.teamId][a[i]]].suspended) return(false);

		return(true);
	}


	/**
	 * Weighted draw over indices 1..length-1; index 0 is never returned. Each index is taken with
	 * chance a[i] over the remaining sum, which gives overall chance a[i] over the total. With
	 * weights {_,0,3,1}: the sum is 4, index 1 is never taken, index 2 wins on draws 0..2 (3 of
	 * 4), otherwise the remaining sum is 1 and index 3 wins. If the remaining sum reaches 0,
	 * randomBelow(0) throws an ArithmeticException.
	 */
	static final byte drawPlayer(short [] a)
	{
		int sum, draw;
		byte player;

		for(sum=0, player=1; player < a.length; player++)
		{
			sum+=a[player];
		}
		for(player=1; player < a.length; player++)
		{
			draw = randomBelow(sum);
			if (draw<a[player]) return (player);
			sum-=a[player];
		}
		return((byte)(a.length-1));
	}


	/**
	 * Sum of the five morale entries clamped to 5..85; each entry can reach 18, so the raw sum can
	 * reach 90.
	 */
	static final int moraleSum()
	{
		int a;

		a = morale[1]+morale[2]+morale[3]+morale[4]+morale[5];
		if (a>85) a=85;
		if (a<5) a=5;
		return(a);
	}

	/**
	 * With a true, runs a duel: d is the holder's rating plus attack modifiers and team attack
	 * strength, minus the target's rating, a defence modifier and the other team's defence
	 * strength, and the holder wins when a roll 0..99 is below (d+300)/6. For d = 0 the chance is
	 * 50%, d >= 300 always wins and d <= -300 always loses. With a false the duel is skipped and
	 * the holder keeps the ball. Returns whether the holder kept it.
	 */
	static final boolean attack(boolean a) throws Exception
	{
		byte b;
		int c,d;
		int keeper = 1;

		if (a)
		{
			// Central lane compares rating kind 4 against 1; the flanks compare 7 against 2.
			if (mode==1)
			{
				c=randomBelow(100);
				d=playerAt(side,playerIndex).rating(4,true,false);
				d+=side==0? attackMod[0][zone][mode]*10 : attackMod[1][2-zone][2-mode]*10;
				d+=tables.attackStrength[teamIds[side]]*10;
				d-=playerAt(otherSide,targetIndex).rating(1,true,false);
				d-=side==0? defenseMod[0][zone][mode]*10 : defenseMod[1][2-zone][2-mode]*10;
				d-=tables.defenceStrength[teamIds[1-side]]*10;
				a=(c<(d+300)/6);
			}
			else
			{
				c=randomBelow(100);
				d=playerAt(side,playerIndex).rating(7,true,false);
				d+=side==0? attackMod[0][zone][mode]*10 : attackMod[1][2-zone][2-mode]*10;
				d+=tables.attackStrength[teamIds[side]]*10;
				d-=playerAt(otherSide,targetIndex).rating(2,true,false);
				d-=side==0? defenseMod[0][zone][mode]*10 : defenseMod[1][2-zone][2-mode]*10;
				d-=tables.defenceStrength[teamIds[1-side]]*10;
				a=(c<(d+300)/6);
			}
		}
		else a=true;


		// On a lost duel the sides and the two slots swap, so side and playerIndex now name the
		// defender who won the ball.
		if (!a)
		{
			//  The defender wins the ball
			action=6;
			side=(byte)(1-side);
			otherSide=(byte)(1-side);
			b=playerIndex; playerIndex=targetIndex; targetIndex=b;

			// Foul check on the new holder: a foul when a roll under skills[5]+skills[9] is below
			// 4, so a sum of 4 or less always fouls. The foul counts for the fouling side and
			// state 8 takes over.
			if (randomBelow(playerAt(side,playerIndex).skills[5]+playerAt(side,playerIndex).skills[9])<4)
			{
				state=8;
				action=0;
				fouls[side]++;
				// Card odds from tactic 5: 1 in 5 by default, 1 in 6 when it is 2 and 1 in 4 when
				// it is 1; one carded foul in five becomes action 2 instead of 1.
				c=5+(GameController.tactics[5][teamIds[side]-1]==2 ? 1 : 0);
				if (randomBelow(c-(GameController.tactics[5][teamIds[side]-1]==1 ? 1 : 0))==0)
				{
					action=1;
					if (randomBelow(5)==0) action=2;
				}
			}
			else
			{
				// A clean win is counted as a turnover for the side that won the ball.
				turnovers[side]++;
			}
		}

		return(a);
	}

	/**
	 * Writes the finished match into the tournament data for every player number 1..maxIndex of
	 * both teams, then the score, form, event log and scorer list, and for knockout matches the
	 * winner.
	 */
	static final void applyResult() throws Exception
	{
		int i;

		for(i=0; i<=1;i++)
		{
			for(int j=1; j<=tables.maxIndex; j++)
			{
				// Every suspension is cleared before the new cards are applied, so a suspension
				// set here lasts until the team's next applied result.
				tables.cells[tables.cellIndex[teamIds[i]][j]].suspended=false;
				// Players with status 1, 4 or 8 gain one form point; bench players (status 2) and
				// players outside the squad do not.
				if (playerStatus[i][j]==1 || playerStatus[i][j]==4 || playerStatus[i][j]==8) tables.cells[tables.cellIndex[teamIds[i]][j]].form++;
				// cards keeps yellows in its value mod 16 and adds 16 per red. A single yellow
				// suspends on every second one: 1 to 2 gives 2%16%2 == 0 and suspends, 2 to 3 does
				// not.
				switch(foulCounts[i][j])
				{
				case 1:
					tables.cells[tables.cellIndex[teamIds[i]][j]].cards++;
					tables.cells[tables.cellIndex[teamIds[i]][j]].suspended=(tables.cells[tables.cellIndex[teamIds[i]][j]].cards%16%2==0);
					break;
				case 2:
					tables.cells[tables.cellIndex[teamIds[i]][j]].cards+=16;
					tables.cells[tables.cellIndex[teamIds[i]][j]].suspended=true;
					break;
				case 3:
					tables.cells[tables.cellIndex[teamIds[i]][j]].cards++;
					tables.cells[tables.cellIndex[teamIds[i]][j]].cards+=16;
					tables.cells[tables.cellIndex[teamIds[i]][j]].suspended=true;
					break;
				case 4:
					tables.cells[tables.cellIndex[teamIds[i]][j]].cards+=2;
					tables.cells[tables.cellIndex[teamIds[i]][j]].cards+=16;
					tables.cells[tables.cellIndex[teamIds[i]][j]].suspended=true;
					break;
				}
			}
		}

		// score[0] belongs to the controlled team, so it is the home tally only when the fixture
		// lists that team as home.
		if (	fixture.homeIndex==homeId )
		{
			fixture.homeGoals=score[0];
			fixture.awayGoals=score[1];
		}
		else
		{
			fixture.homeGoals=score[1];
			fixture.awayGoals=score[0];
		}

		fixture.started=true;

		fixture.applyForm(tables);

		Commentary.recordEvent(fixture,true);

		match.buildScorerList();

		// Matches 25 to 31 are knockout. The winner is stored in slotTeams, and every later knockout
		// fixture's team indices are passed through slotTeams.
		if (fixture.number >= 25)
		{
			match.slotTeams[fixture.number] = tables.matches[fixture.number].winner();
			for (i = fixture.number + 1; i <= 31; i++)
			{
				tables.matches[i].homeIndex = match.slotTeams[tables.matches[i].homeIndex];
				tables.matches[i].awayIndex = match.slotTeams[tables.matches[i].awayIndex];
			}
		}
	}

	/**
	 * True when the value equals side*2, that is side 0 with 0 or side 1 with 2; stepMatch passes
	 * mode here to pick which lane word goes into the cross commentary.
	 */
	static final boolean onLeftWing(byte a,byte b)
	{
		if (b==2 && a==1) return(true);
		if (b==0 && a==0) return(true);
		return(false);
	}

	/**
	 * Called with zone, the test is zone == side*2, the possessing side's attacking third.
	 */
	static final boolean inAttackZone(byte a,byte b)
	{
		if (b==2 && a==1) return(true);
		if (b==0 && a==0) return(true);
		return(false);
	}


	//  Rates the three zones of a side from the players in each line
	static final void rateZones(byte a)
	{
		int i;

		switch(tables.formations[teamIds[a]])
		{
		case 0:
		case 1:
			zoneRatings[a][0]=(short)((playerRating(a,10)+playerRating(a,11))*12/10/2);
			zoneRatings[a][1]=(short)((playerRating(a,6)+playerRating(a,7)+playerRating(a,8)+playerRating(a,9))*14/10/4);
			zoneRatings[a][2]=(short)((playerRating(a,2)+playerRating(a,3)+playerRating(a,4)+playerRating(a,5))*14/10/4);
			break;
		case 2:
		case 3:
			zoneRatings[a][0]=(short)((playerRating(a,9)+playerRating(a,10)+playerRating(a,11))*13/10/3);
			zoneRatings[a][1]=(short)((playerRating(a,6)+playerRating(a,7)+playerRating(a,8))*13/10/3);
			zoneRatings[a][2]=(short)((playerRating(a,2)+playerRating(a,3)+playerRating(a,4)+playerRating(a,5))*14/10/4);
			break;
		case 4:
		case 5:
			zoneRatings[a][0]=(short)(playerRating(a,11)*11/10);
			zoneRatings[a][1]=(short)((playerRating(a,6)+playerRating(a,7)+playerRating(a,8)+playerRating(a,9)+playerRating(a,10))*15/10/5);
			zoneRatings[a][2]=(short)((playerRating(a,2)+playerRating(a,3)+playerRating(a,4)+playerRating(a,5))*14/10/4);
			break;
		case 6:
		case 7:
			zoneRatings[a][0]=(short)((playerRating(a,10)+playerRating(a,11))*12/10/2);
			zoneRatings[a][1]=(short)((playerRating(a,5)+playerRating(a,6)+playerRating(a,7)+playerRating(a,8)+playerRating(a,9))*15/10/5);
			zoneRatings[a][2]=(short)((playerRating(a,2)+playerRating(a,3)+playerRating(a,4))*13/10/3);
			break;
		case 8:
			zoneRatings[a][0]=(short)(playerRating(a,11)*11/10);
			zoneRatings[a][1]=(short)((playerRating(a,5)+playerRating(a,6)+playerRating(a,7)+playerRating(a,8)+playerRating(a,9)+playerRating(a,10))*15/10/6);
			zoneRatings[a][2]=(short)((playerRating(a,2)+playerRating(a,3)+playerRating(a,4))*13/10/3);
			break;
		case 9:
			zoneRatings[a][0]=(short)(playerRating(a,11)*11/10);
			zoneRatings[a][1]=(short)((playerRating(a,7)+playerRating(a,8)+playerRating(a,9)+playerRating(a,10))*14/10/4);
			zoneRatings[a][2]=(short)((playerRating(a,2)+playerRating(a,3)+playerRating(a,4)+playerRating(a,5)+playerRating(a,6))*15/10/5);
			break;
		case 10:
			zoneRatings[a][0]=(short)((playerRating(a,10)+playerRating(a,11))*12/10/2);
			zoneRatings[a][1]=(short)((playerRating(a,7)+playerRating(a,8)+playerRating(a,9))*13/10/3);
			zoneRatings[a][2]=(short)((playerRating(a,2)+playerRating(a,3)+playerRating(a,4)+playerRating(a,5)+playerRating(a,6))*15/10/5);
			break;
		}

		//  Sent-off players weaken the zones they played in
		for(i=2; i<=11; i++)
		{
			if (playerStatus[a][playerSlots[a][i]]==8)
			{
				switch(tables.slotRoles[tables.formations[teamIds[a]]][i-1])
				{
				case 1:
				case 2:
					zoneRatings[a][2]-=80;
					break;
				case 3:
					zoneRatings[a][2]-=40;
					zoneRatings[a][1]-=80;
					break;
				case 4:
					zoneRatings[a][0]-=40;
					zoneRatings[a][1]-=80;
					break;
				case 5:
					zoneRatings[a][1]-=80;
					break;
				case 6:
				case 7:
					zoneRatings[a][0]-=80;
					break;
				}
			}
		}

		// Deductions can push a rating below zero; flooring at 1 keeps every line positive.
		if (zoneRatings[a][0]<1) zoneRatings[a][0]=1;
		if (zoneRatings[a][1]<1) zoneRatings[a][1]=1;
		if (zoneRatings[a][2]<1) zoneRatings[a][2]=1;
	}


	/**
	 * Rebuilds both sides' zone ratings and attackMod/defenseMod from the base tables, then
	 * applies tactics 0, 2 and 5. Because it starts from the base tables every time, calling it
	 * again after a sending-off does not stack the earlier adjustments. It needs teamIds,
	 * playerSlots and playerStatus to be set first.
	 */
	static void applyTactics()
	{
		// One [zone][mode] grid per formation 0..10, in the side's own frame with zone 0 as its
		// attacking third.
		byte [][][] baseAtt = {
			{{9,12,9}, {8,10,8}, {8,6,8}},
			{{9,12,9}, {8,7,8}, {9,6,9}},
			{{11,11,11}, {7,11,7}, {8,6,8}},
			{{11,11,11}, {7,9,7}, {8,6,8}},
			{{7,10,7}, {8,11,8}, {7,6,7}},
			{{7,10,7}, {8,9,8}, {7,6,7}},
			{{9,10,9}, {9,9,9}, {5,7,5}},
			{{9,10,9}, {9,8,9}, {5,7,5}},
			{{7,12,7}, {8,11,8}, {6,5,6}},
			{{8,11,8}, {8,10,8}, {8,7,8}},
			{{9,12,9}, {7,9,7}, {8,7,8}}
		};

		byte [][][] baseDef = {
			{{6,7,6}, {7,8,7}, {10,11,10}},
			{{6,7,6}, {7,10,7}, {10,11,10}},
			{{6,7,6}, {6,7,6}, {10,11,10}},
			{{6,7,6}, {6,9,6}, {10,11,10}},
			{{4,7,4}, {8,8,8}, {10,11,10}},
			{{4,7,4}, {8,11,8}, {10,11,10}},
			{{6,7,6}, {8,8,8}, {8,12,8}},
			{{6,7,6}, {8,10,8}, {8,12,8}},
			{{4,7,4}, {9,10,9}, {7,12,7}},
			{{4,6,4}, {8,10,8}, {10,12,10}},
			{{6,7,6}, {7,8,7}, {10,12,10}}
		};

		byte s, i, j;

		for(s=0; s<=1; s++)
		{
			rateZones(s);

			for(j=0; j<=2; j++)
			{
				for(i=0; i<=2; i++)
				{
					// i is the zone and j the lane; the tables are copied rather than shared, so
					// the adjustments below leave the base grids unchanged.
					attackMod[s][i][j]=baseAtt[tables.formations[teamIds[s]]][i][j];
					defenseMod[s][i][j]=baseDef[tables.formations[teamIds[s]]][i][j];
				}
			}

			//  Attacking or defensive team tactic
			if (GameController.tactics[0][teamIds[s]-1]==1)
			{
				// Tactic 0 value 1 scales attack up by 6/5 and defence down by 5/6 with integer
				// truncation: 10 becomes 12 and 8.
				for(j=0; j<=2; j++)
				{
					for(i=0; i<=2; i++)
					{
						attackMod[s][i][j]=(byte)(attackMod[s][i][j]*6/5);
						defenseMod[s][i][j]=(byte)(defenseMod[s][i][j]*5/6);
					}
				}
			}
			if (GameController.tactics[0][teamIds[s]-1]==2)
			{
				for(j=0; j<=2; j++)
				{
					for(i=0; i<=2; i++)
					{
						attackMod[s][i][j]=(byte)(attackMod[s][i][j]*5/6);
						defenseMod[s][i][j]=(byte)(defenseMod[s][i][j]*6/5);
					}
				}
			}

			//  Narrow or wide play
			if (GameController.tactics[2][teamIds[s]-1]==1)
			{
				attackMod[s][0][1]++;
				attackMod[s][1][1]++;
				attackMod[s][0][0]--;
				attackMod[s][0][2]--;
			}
			if (GameController.tactics[2][teamIds[s]-1]==2)
			{
				attackMod[s][0][1]--;
				attackMod[s][1][1]--;
				attackMod[s][0][0]++;
				attackMod[s][0][2]++;
			}

			// Tactic 5 also changes the card odds in attack; value 1 raises central and
			// midfield-flank defence, value 2 lowers them.
			if (GameController.tactics[5][teamIds[s]-1]==1)
			{
				defenseMod[s][0][1]++;
				defenseMod[s][1][0]++;
				defenseMod[s][1][2]++;
			}
			if (GameController.tactics[5][teamIds[s]-1]==2)
			{
				defenseMod[s][0][1]--;
				defenseMod[s][1][1]--;
				defenseMod[s][1][0]--;
				defenseMod[s][1][2]--;
			}
		}
	}


	/**
	 * Rating of the player in slot b (1..11) for the role that slot has in the team's formation; 0
	 * once the player is sent off.
	 */
	static final int playerRating(int a,int b)
	{
		if (playerStatus[a][playerSlots[a][b]]==8) return(0);

		return(tables.cells[tables.cellIndex[teamIds[a]][playerSlots[a][b]]].rating(tables.slotRoles[tables.formations[teamIds[a]]][b-1],true,true));
	}


	/**
	 * Must run before setupMatch; the generator is seeded from the clock, so results differ
	 * between runs.
	 */
	static final void bindContext(GameController controller, TournamentData data)
	{
		match = controller;
		tables = data;

		random = new Random();
		random.setSeed(System.currentTimeMillis());
	}


	/**
	 * Prepares a new match for fixture a and sets state 1, so the first step describes the
	 * kick-off.
	 */
	static final void setupMatch(Fixture a)
	{
		fixture = a;
		goalCount = 0;

		int i;int j;
		byte h, swap, t;

		// Morale is reset anew
		morale[1]=9;
		morale[2]=9;
		morale[3]=9;
		morale[4]=9;
		morale[5]=9;

		//  Initialize data arrays
		teamIds=new byte[2]; shots=new byte[2]; shots[0]=0; shots[1]=0; corners=new byte[2]; corners[0]=0;
		corners[1]=0; turnovers=new byte[2]; turnovers[0]=0; turnovers[1]=0; fouls=new byte[2];
		fouls[0]=0; fouls[1]=0; score=new byte[2]; score[0]=0; score[1]=0;

		lastEvent=0;
		substitutionsUsed=0;

		// Kick off and go
		startSide = (byte)randomBelow(2);

		state = 1;
		side = startSide;
		minute = 0;
		playerIndex = 0;
		zone = 1;
		mode = 0;
		action = 0;

		// Side 0 is the controlled team whether the fixture lists it as home or away.
		homeId=match.teamId;
		if (a.homeIndex==match.teamId) opponentId=a.awayIndex;
		else opponentId=a.homeIndex;

		teamIds[0]=homeId;
		teamIds[1]=opponentId;

		playerSlots=new byte[2][19];
		attackMod=new byte[2][3][3];
		defenseMod=new byte[2][3][3];
		zoneRatings=new short[2][3];

		// This shares the table row rather than copying it, so changes to the controlled team's
		// order show up in playerSlots[0]. Side 1's row is copied element by element, once its
		// suspended players have been swapped out below.
		playerSlots[0]=tables.permutations[match.teamId];

		startingOrder=new byte[19];
		for(i=0;i<=18;i++) startingOrder[i]=tables.permutations[match.teamId][i];

		try
		{
			// Replace suspended starters by the best available reserve for that position
			for (i=1;i<=11;i++)
			{
				if (tables.cells[tables.cellIndex[opponentId][tables.permutations[opponentId][i]]].suspended)
				{
					j=0;
					swap=(byte)i;

					for (h=12;h<=tables.maxIndex;h++)
					{
						if (!tables.cells[tables.cellIndex[opponentId][tables.permutations[opponentId][h]]].suspended)
						{
							if (tables.cells[tables.cellIndex[opponentId][tables.permutations[opponentId][h]]].rating(tables.slotRoles[tables.formations[opponentId]][i-1],true,true)>j)
							{
								j=tables.cells[tables.cellIndex[opponentId][tables.permutations[opponentId][h]]].rating(tables.slotRoles[tables.formations[opponentId]][i-1],true,true);
								swap=h;
							}
						}
					}

					t=tables.permutations[opponentId][i];
					tables.permutations[opponentId][i]=tables.permutations[opponentId][swap];
					tables.permutations[opponentId][swap]=t;
				}
			}

			// Fill in emptied slots for the substitutes
			for (i=12;i<=18;i++)
			{
				if (tables.cells[tables.cellIndex[opponentId][tables.permutations[opponentId][i]]].suspended)
				{
					swap=(byte)i;

					for (h=19;h<=tables.maxIndex;h++)
					{
						if (!tables.cells[tables.cellIndex[opponentId][tables.permutations[opponentId][h]]].suspended && swap==i)
							swap=h;
					}

					t=tables.permutations[opponentId][i];
					tables.permutations[opponentId][i]=tables.permutations[opponentId][swap];
					tables.permutations[opponentId][swap]=t;
				}
			}
		}catch(Exception e)
		{  			}
		for (i=1;i<=18;i++) playerSlots[1][i]=tables.permutations[opponentId][i];

		//  Set player status
		playerStatus=new byte[2][tables.maxIndex+1];
		foulCounts=new byte[2][tables.maxIndex+1];
		for(i=0; i<=1;i++)
		{
			for(j=1; j<=tables.maxIndex; j++)
			{
				playerStatus[i][j]=0;
				foulCounts[i][j]=0;
			}
		}

		//  Set starting squad for home and opponent
		for(i=1; i<=11; i++) playerStatus[0][tables.permutations[homeId][i]]=1;
		for(i=12; i<=18; i++) playerStatus[0][tables.permutations[homeId][i]]=2;
		for(i=1; i<=11; i++) playerStatus[1][tables.permutations[opponentId][i]]=1;
		for(i=12; i<=18; i++) playerStatus[1][tables.permutations[opponentId][i]]=2;

		// Must follow the status setup, because rateZones reads playerStatus through playerRating.
		applyTactics();

		System.gc();
	}


	/**
	 * With b == -1 this is chooseRecipient. Otherwise it picks the outfield slot 2..11 with the
	 * highest skills[1]+skills[3] (corner, b == 1) or skills[0]+skills[3] plus a roll 0..2,
	 * skipping sent-off players. A strict comparison keeps the earlier slot on ties, and slot 10
	 * is the default if no total beats 0. Only b == 1 counts a corner.
	 */
	static final byte chooseTarget(byte a,int b) throws Exception
	{
		int j, i=0, c;
		byte id = 10;

		if (b==-1) return(chooseRecipient(a));

		if (b==1)
		{
			for(j=2;j<=11;j++)
			{
				c=randomBelow(3);
				if (playerStatus[a][playerSlots[a][j]]!=8 && (playerAt(a,j).skills[1]+playerAt(a,j).skills[3]+c)>i) { i=(playerAt(a,j).skills[1]+playerAt(a,j).skills[3]+c); id=(byte)j; }
			}

			corners[a]++;
			return(id);
		}

		for(j=2;j<=11;j++)
		{
			c=randomBelow(3);
			if (playerStatus[a][playerSlots[a][j]]!=8 && (playerAt(a,j).skills[0]+playerAt(a,j).skills[3]+c)>i) { i=(playerAt(a,j).skills[0]+playerAt(a,j).skills[3]+c); id=(byte)j; }
		}

		return(id);
	}


	/**
	 * Weights each outfield slot 2..11 by 3600 minus the squared distance between its formation
	 * coordinates and the ball's zone and lane targets, floored at 0. For a distance of 20 by 10
	 * the weight is 3600-500 = 3100, and at 60 or more it is 0. Side 1's coordinates are negated
	 * to mirror the pitch. Slot 1 has weight 0, so the keeper is never drawn.
	 */
	static final byte chooseRecipient(byte k) throws Exception
	{
		byte t;
		int a, j;
		short [] pool=new short[12];

		pool[0] = 0;
		pool[1] = 0;

		//  Weight each outfield player by how close his position lies to the ball's zone and lane
		for(t=2;t<=11;t++)
		{
			if (teamIds[k]==homeId)
			{
				a=tables.offsets[tables.coordsX[tables.formations[teamIds[k]]][t-1]]-biasFwd[zone];
				a=a*(tables.offsets[tables.coordsX[tables.formations[teamIds[k]]][t-1]]-biasFwd[zone]);

				j=tables.innerOffsets[tables.coordsY[tables.formations[teamIds[k]]][t-1]]-biasBack[mode];
				j=j*(tables.innerOffsets[tables.coordsY[tables.formations[teamIds[k]]][t-1]]-biasBack[mode]);
			}
			else
			{
				a=-tables.offsets[tables.coordsX[tables.formations[teamIds[k]]][t-1]]-biasFwd[zone];
				a=a*(-tables.offsets[tables.coordsX[tables.formations[teamIds[k]]][t-1]]-biasFwd[zone]);

				j=-tables.innerOffsets[tables.coordsY[tables.formations[teamIds[k]]][t-1]]-biasBack[mode];
				j=j*(-tables.innerOffsets[tables.coordsY[tables.formations[teamIds[k]]][t-1]]-biasBack[mode]);
			}

			pool[t] = (short)( a+j );
			pool[t] = (short)( 3600-pool[t] );
			if (pool[t] <0 ) pool[t] =0;

			if (playerStatus[k][playerSlots[k][t]]==8) pool[t]=0;
		}

		return(drawPlayer(pool));
	}
	/**
	 * Advances the clock and shifts the morale window. The newest value is clamped to 6..12 and
	 * then moved by -2..+2, so it ends in 4..14.
	 */
	static final void tickMinute()
	{
		int i;

		minute++;
		for(i=1; i<=4;i++) morale[i]=morale[i+1];
		if (morale[5]>12) morale[5]=12;
		if (morale[5]<6) morale[5]=6;

		morale[5]+=randomBelow(5)-2;
	}

	/**
	 * a must be positive and the result lies in 0..a-1; a == 0 throws an ArithmeticException from
	 * the modulo.
	 */
	static final int randomBelow(int a)
	{
		return(Math.abs(random.nextInt())%a);
	}


	/**
	 * Runs after a keeper's parry, when side is the keeper's team. It places the ball in that
	 * team's own third, centrally, and draws a player from each side. The defending player wins on
	 * ties of skills[9] plus a roll 0..4 and gets action 8. Otherwise the attacker shoots with
	 * chance skills[12]/24, and failing both the ball is loose (action 0).
	 */
	static final void considerCounter() throws Exception
	{
		otherSide=(byte)(1-side);
		zone=(byte)(otherSide*2);
		mode=1;

		byte a = chooseRecipient(side);
		byte b = chooseRecipient(otherSide);

		if (playerAt(side,a).skills[9]+randomBelow(5)>=playerAt(otherSide,b).skills[9]+randomBelow(5))
		{
			action=8;
			playerIndex=a;
		}
		else if (randomBelow(24)<playerAt(otherSide,b).skills[12])
		{
			action=4;
			actionVariant=0;
			playerIndex=b;
			side=otherSide;
		}
		else { action=0; state=0; }
	}


	/**
	 * Restarts open play: a random zone is contested between the line ratings (less 400) plus team
	 * strengths, and side 0 wins with chance a/(a+k). For a = 300 and k = 100 that is 75%; a must
	 * leave a+k positive for randomBelow.
	 */
	static final void startPlay() throws Exception
	{
		state = 0;
		int a, k;

		zone=(byte)randomBelow(3);
		k=zoneRatings[1][2-zone]-400;
		a=zoneRatings[0][zone]-400;
		switch(zone)
		{
		case 0:
			{ a+=20*tables.attackStrength[teamIds[0]]; k+=20*tables.defenceStrength[teamIds[1]]; }
			break;

		case 1:
			{ a+=10*tables.attackStrength[teamIds[0]]+10*tables.defenceStrength[teamIds[0]];  k+=10*tables.attackStrength[teamIds[1]]+10*tables.defenceStrength[teamIds[1]];}
			break;

		case 2:
			{ a+=20*tables.defenceStrength[teamIds[0]];  k+=20*tables.attackStrength[teamIds[1]]; }
			break;
		}

		if (randomBelow(a+k)<a) side=0;
		else side=1;

		otherSide=(byte)(1-side);

		// Lane choice by tactic 2: 0 is uniform; 1 maps roll 3 to the centre, giving centre 1/2
		// and each flank 1/4; 2 splits roll 3 over the flanks, giving each flank 3/8 and the
		// centre 1/4.
		switch(GameController.tactics[2][teamIds[side]-1])
		{
		case 0:
			mode=(byte)randomBelow(3);
			break;

		case 1:
			mode=(byte)randomBelow(4);
			if (mode==3) mode=1;
			break;

		case 2:
			mode=(byte)randomBelow(4);
			if (mode==3) mode=(byte)(randomBelow(2)==1 ? 0 : 2);
			break;
		}

		playerIndex=chooseRecipient(side);

		// One restart in ten becomes state 2 instead of an open-play action.
		if (randomBelow(10)<1)
		{
			state=2;
			action=0;
			actionVariant=0;
			return;
		}


		// Roll 0 is mapped to 1, so a pass (action 1) comes two times in three and a duel (action
		// 2) one time in three.
		action=(byte)randomBelow(3);
		if (action==0) action=1;

		if (action==1)
		{
			otherSide=side;
			targetIndex=playerIndex;
			while(targetIndex==playerIndex) targetIndex=chooseRecipient(otherSide);
		}
		else
		{
			targetIndex=chooseRecipient(otherSide);
			attack(true);
		}
	}


	/**
	 * Advances possession: it may cross from a flank in the attacking third, moves the ball a zone
	 * forward with chance attackStrength/12, re-picks the lane from tactic 2 and then chooses a
	 * shot, duel, pass or loss of the ball. It sets state 0 because it can be entered from a
	 * stoppage.
	 */
	static final void continuePlay() throws Exception
	{
		state = 0;

		if (mode!=1 && zone==side*2 && randomBelow(35)<playerAt(side,playerIndex).skills[1]+playerAt(side,playerIndex).skills[3])
		{
			// Chance that a cross is chosen by tactic 3: 1/2 for value 0, 2/3 for 1 and 1/3 for 2;
			// a cross sets mode 1 so the header contest happens centrally.
			if (GameController.tactics[3][teamIds[side]-1]==0 && randomBelow(2)>0) mode=1;
			if (GameController.tactics[3][teamIds[side]-1]==1 && randomBelow(3)>0) mode=1;
			if (GameController.tactics[3][teamIds[side]-1]==2 && randomBelow(3)>1) mode=1;

			if (mode==1)
			{
				action=3;
				return;
			}

		}

		//  Consider the ball moving towards goal
		if (side==0)
		{
			if (zone>0)
				if (randomBelow(12)<tables.attackStrength[homeId])
					zone--;

			// Tactic 2 value 2 always plays centrally here; value 1 sends the ball to a flank
			// except in the attacking third, where the lane is kept.
			if (GameController.tactics[2][teamIds[side]-1]==2)  mode=1;
			if (GameController.tactics[2][teamIds[side]-1]==1 && zone!=0)  mode=(byte)(randomBelow(2)*2);
			if (GameController.tactics[2][teamIds[side]-1]==0) mode=(byte)randomBelow(3);
		}
		else
		{
			if (zone<2)
				if (randomBelow(12)<tables.attackStrength[opponentId])
					zone++;

			if (GameController.tactics[2][teamIds[side]-1]==2) mode=1;
			if (GameController.tactics[2][teamIds[side]-1]==1 && zone!=2) mode=(byte)(randomBelow(2)*2);
			if (GameController.tactics[2][teamIds[side]-1]==0) mode=(byte)randomBelow(3);
		}

		if (mode==1 && zone==side*2)
		{
			otherSide=(byte)(1-side);
			targetIndex=chooseRecipient(otherSide);


			// After minute 105 with the score level, a central attack in the attacking third
			// always shoots.
			if (minute>105 && score[side]==score[1-side])
			{
				action=4;
				actionVariant=0;
				return;
			}

			// Three rolls in five try a shot with chance skills[0]/22, one tries a duel
			// (skills[2]/22) and one a pass (skills[10]/22); a failed try falls through to the
			// choices below.
			switch(randomBelow(5))
			{
			case 0:
			case 3:
			case 4:
				if (randomBelow(22)<playerAt(side,playerIndex).skills[0])
				{
					action=4;
					actionVariant=0;
					return;
				}
				break;
			case 1:
				if (randomBelow(22)<playerAt(side,playerIndex).skills[2])
				{
					action=2;
					attack(true);
					return;
				}
				break;
			case 2:
				if (randomBelow(22)<playerAt(side,playerIndex).skills[10])
				{
					action=1;
					otherSide=side;
					targetIndex=chooseRecipient(otherSide);
					while(targetIndex==playerIndex) targetIndex=chooseRecipient(otherSide);
					return;
				}
				break;
			default:
				break;
			}
		}

		// From the central midfield zone a long shot is tried with chance
		// (skills[0]+skills[7])/55; it must first survive the duel, which may turn it into action
		// 6.
		if (mode==1 && zone==1)
			if (randomBelow(55)<playerAt(side,playerIndex).skills[0]+playerAt(side,playerIndex).skills[7])
			{
				action=4;
				actionVariant=1;
				otherSide=(byte)(1-side);
				targetIndex=chooseRecipient(otherSide);
				attack(true);
				return;
			}


		// Fallback: a duel 2/5, a pass 2/5, the ball going loose 1/5.
		switch(randomBelow(5))
		{
		case 0:
		case 4:
			action=2;
			otherSide=(byte)(1-side);
			targetIndex=chooseRecipient(otherSide);
			attack(true);
			break;
		case 1:
		case 2:
			action=1;
			otherSide=side;
			targetIndex=playerIndex;
			while(targetIndex==playerIndex) targetIndex=chooseRecipient(otherSide);
			break;
		case 3:
			action=0;
			state=0;
			break;
		}
	}


	//  Aerial duel between an attacker and a defender
	static final void contestHeader() throws Exception
	{
		state = 0;
		byte a, b;

		// The attacking player is drawn again until a different slot than the crosser comes up.
		a=playerIndex;
		while(a==playerIndex) a=chooseRecipient(side);
		otherSide=(byte)(1-side);
		b=chooseRecipient((byte)(1-side));

		// Height plus skills plus a 0..9 roll plus the lane modifier. The attacker needs a
		// strictly higher total, so ties go to the defender.
		if (playerAt(side,a).height+100+playerAt(side,a).skills[9]+playerAt(side,a).skills[4]*2+randomBelow(10)
				+(side==0? attackMod[0][zone][mode] : attackMod[1][2-zone][2-mode]) > playerAt(otherSide,b).height+100
				+playerAt(otherSide,b).skills[9]+playerAt(otherSide,b).skills[4]*2+randomBelow(10)
				+(side==0? defenseMod[0][zone][mode] : defenseMod[1][2-zone][2-mode]))
		{
			// The winner becomes the holder in both branches; on a defender's win the sides swap.
			action=7;
			playerIndex=a;
			targetIndex=b;
			otherSide=(byte)(1-side);
		}
		else
		{
			action=7;
			playerIndex=b;
			targetIndex=a;
			side=(byte)(1-side);
			otherSide=(byte)(1-side);
		}

		// Both callers set zone to the attacking third and mode 1, so variant 9 marks an
		// attacker's header at goal and a defender's win gives 0.
		if (mode==1 && zone==side*2) actionVariant=9;
		else actionVariant=0;
	}


	/**
	 * During a pass otherSide equals side, so possession stays with the same team and moves to the
	 * target slot.
	 */
	static final void receivePass() throws Exception
	{
		playerIndex=targetIndex;
		side=otherSide;
		continuePlay();
	}


	/**
	 * Resolves a shot by the holder. A trailing side from minute 90 on, or a side that already has
	 * 9 goals, always misses. A level score from minute 90 on, or a sent-off player in the
	 * opponent's slot 1, means a goal. Otherwise the shot must beat a skill threshold and then the
	 * keeper.
	 */
	static final void considerClear() throws Exception
	{
		int k;state = 0;

		shots[side]++;

		if ((minute>=90 && score[side]<score[1-side]) || score[side]==9)
		{
			action=5;
			actionVariant=0;
			if (randomBelow(4)>2) actionVariant=3;

			side=(byte)(1-side);
			playerIndex=1;
			return;
		}

		if ((minute>=90 && score[side]==score[1-side]) || playerStatus[1-side][playerSlots[1-side][1]]==8)
		{
			state=5;
			action=0;
			if (actionVariant==9) action=1;
			return;
		}

		// Miss when the roll 0..44 exceeds skills[0]*2 less 15 per variant (long shot 1),
		// skills[4]*2 for headers (9), or skills[0]+skills[3]-15 for free kicks (3). With
		// skills[0] = 15 and variant 0 the threshold is 30, so 14 of 45 rolls miss.
		k=randomBelow(45);
		if ((k>playerAt(side,playerIndex).skills[0]*2-actionVariant*15 && actionVariant!=3 && actionVariant!=9)
		   || (k>playerAt(side,playerIndex).skills[4]*2 && actionVariant==9)
		   || (k>playerAt(side,playerIndex).skills[0]+playerAt(side,playerIndex).skills[3]-15 && actionVariant==3))
		{
			action=5;
			actionVariant=0;
			// A miss goes to the keeper (variant 0) three times in four and wide (variant 3) one
			// time in four.
			if (randomBelow(4)>2) actionVariant=3;
			side=(byte)(1-side);
			playerIndex=1;
		}
		else
		{
			// Keeper save chance out of 70 is skills[6]*2 + skills[9] + skills[5]/2, plus 3
			// against long shots; a save gives a corner (variant 1) 2 times in 5 and a loose ball
			// (2) otherwise.
			if (randomBelow(70)<playerAt(1-side,1).skills[6]*2+(actionVariant==1?3:0)+playerAt(1-side,1).skills[9]+playerAt(1-side,1).skills[5]/2)
			{
				action=5;
				side=(byte)(1-side);
				playerIndex=1;
				if (randomBelow(5)>2) actionVariant=1;
				else actionVariant=2;
			}
			else
			{
				// Goal scored

				state=5;
				action=0;
				if (actionVariant==9) action=1;
			}
		}
	}


	/**
	 * Used after a defender wins the ball: two times in three a pass is tried (chance
	 * (skills[1]+skills[12])/42), otherwise a duel against the beaten player
	 * ((skills[2]+skills[12])/42). A failed try leaves the ball loose.
	 */
	static final void considerPass() throws Exception
	{
		switch(randomBelow(3))
		{
		case 0:
		case 1:
			if (randomBelow(42)<playerAt(side,playerIndex).skills[1]+playerAt(side,playerIndex).skills[12])
			{
				action=1;
				otherSide=side;
				targetIndex=chooseRecipient(otherSide);
				while(targetIndex==playerIndex) targetIndex=chooseRecipient(otherSide);
				return;
			}

			break;
		case 2:
			if (randomBelow(42)<playerAt(side,playerIndex).skills[2]+playerAt(side,playerIndex).skills[12])
			{
				action=2;
				attack(true);
				return;
			}

			break;
		}
		state=0;
		action=0;
	}


	//  Replaces the team and player markers; home names are framed by %, away names by &
	static final String fillCommentary(String s) throws Exception
	{
		commentarySide = side;
		// commentarySide is still updated for an empty template.
		if (s.equals("")) return(s);

		if (side==0)
		{
			if (s.indexOf("t1")>-1)
				s = new StringBuffer().append(s.substring(0,s.indexOf("t1"))).append(tables.labels[match.slotTeams[teamIds[side]]])
						.append(s.substring(s.indexOf("t1")+2)).toString();
			if (s.indexOf("p1")>-1)
				s = new StringBuffer().append(s.substring(0,s.indexOf("p1"))).append(playerAt(side,playerIndex).getName())
						.append(s.substring(s.indexOf("p1")+2)).toString();
		}
		else
		{
			if (s.indexOf("%t1%")>-1)
				s = new StringBuffer().append(s.substring(0,s.indexOf("%t1%"))).append("&").append(tables.labels[match.slotTeams[teamIds[side]]])
						.append("&").append(s.substring(s.indexOf("%t1%")+4)).toString();
			if (s.indexOf("%p1%")>-1)
				s = new StringBuffer().append(s.substring(0,s.indexOf("%p1%"))).append("&").append(playerAt(side,playerIndex).getName())
						.append("&").append(s.substring(s.indexOf("%p1%")+4)).toString();
		}

		if (otherSide==0)
		{
			if (s.indexOf("t2")>-1)
				s = new StringBuffer().append(s.substring(0,s.indexOf("t2"))).append(tables.labels[match.slotTeams[teamIds[otherSide]]])
						.append(s.substring(s.indexOf("t2")+2)).toString();
			if (s.indexOf("p2")>-1)
				s = new StringBuffer().append(s.substring(0,s.indexOf("p2"))).append(playerAt(otherSide,targetIndex).getName())
						.append(s.substring(s.indexOf("p2")+2)).toString();
		}
		else
		{
			if (s.indexOf("%t2%")>-1)
				s = new StringBuffer().append(s.substring(0,s.indexOf("%t2%"))).append("&").append(tables.labels[match.slotTeams[teamIds[otherSide]]])
						.append("&").append(s.substring(s.indexOf("%t2%")+4)).toString();
			if (s.indexOf("%p2%")>-1)
				s = new StringBuffer().append(s.substring(0,s.indexOf("%p2%"))).append("&").append(playerAt(otherSide,targetIndex).getName())
						.append("&").append(s.substring(s.indexOf("%p2%")+4)).toString();
		}

		if (s.indexOf("%g1%")>-1)
			s = new StringBuffer().append(s.substring(0,s.indexOf("%g1%"))).append(String.valueOf(score[0]))
					.append(s.substring(s.indexOf("%g1%")+4)).toString();
		if (s.indexOf("%g2%")>-1)
			s = new StringBuffer().append(s.substring(0,s.indexOf("%g2%"))).append(String.valueOf(score[1]))
					.append(s.substring(s.indexOf("%g2%")+4)).toString();

		return(s);
	}


	/**
	 * Runs one step in two halves: first the commentary for the current state (or for the action
	 * when state is 0), with morale moved by 1 or 2 toward the side whose event it is; then the
	 * next state or action is picked. It returns false only when state 11 with action 0 is
	 * processed, which is the end of the match.
	 */
	static final boolean stepMatch() throws Exception
	{
		switch(state)
		{
		case 0:
			commentary = "";
			switch (action)
			{
			case 1:
				if (side == 0) adjustMorale(2);
				else adjustMorale(-2);

				// Each template is chosen uniformly; %p1% is the passer and %p2% the target
				// teammate.
				switch (randomBelow(11))
				{
				case 0: commentary = "%p1%\u5c06\u7403\u4f20\u7ed9%p2%"; break;
				case 1: commentary = "%p1%\u628a\u7403\u957f\u4f20\u7ed9\u524d\u65b9\u7684%p2%"; break;
				case 2: commentary = "%p1%\u4f20\u51fa\u4e00\u8bb0\u5730\u6eda\u7403"; break;
				case 3: commentary = "%p1%\u5927\u811a\u4f20\u5411\u524d\u573a"; break;
				case 4: commentary = "%p1%\u770b\u5230\u524d\u65b9\u7684%p2%\u628a\u7403\u4f20\u4e86\u8fc7\u53bb"; break;
				case 5: commentary = "%p1%\u5411\u524d\u4f20\u9012\uff0c%p2%\u524d\u5f80\u63a5\u5e94"; break;
				case 6: commentary = "%p1%\u8bd5\u56fe\u4f20\u7ed9%p2%"; break;
				case 7: commentary = "%p1%\u5c06\u7403\u6413\u8d77\u4f20\u5f80\u524d\u573a"; break;
				case 8: commentary = "%p1%\u4e00\u8bb0\u4f4e\u5e73\u7403\u4f20\u5f80\u5de6\u8def"; break;
				case 9: commentary = "%p1%\u4e00\u8bb0\u4f4e\u5e73\u7403\u4f20\u5f80\u53f3\u8def"; break;
				case 10: commentary = "%p1%\u56de\u7ed9%p2%"; break;
				}
				break;
			case 2:
				if (side == 0) adjustMorale(2);
				else adjustMorale(-2);

				switch (randomBelow(11))
				{
				case 0: commentary = "%p1%\u5411\u524d\u5e26\u7403"; break;
				case 1: commentary = "%p1%\u5728%p2%\u7684\u963b\u622a\u4e0b\u5f3a\u884c\u7a81\u7834"; break;
				case 2: commentary = "%p1%\u8fd0\u7403\u7a81\u7834%p2%"; break;
				case 3: commentary = "%p1%\u5229\u7528\u4eba\u7403\u5206\u8fc7\u7a81\u7834%p2%"; break;
				case 4: commentary = "%p1%\u4f3c\u4e4e\u8981\u7a81\u7834%p2%\u7684\u9632\u5b88"; break;
				case 5: commentary = "%p1%\u5728%p2%\u7684\u8ffd\u8d76\u4e0b\u5e26\u7403\u524d\u8fdb"; break;
				case 6: commentary = "%p1%\u5ffd\u7136\u542f\u52a8\u7a81\u7834%p2%"; break;
				case 7: commentary = "%p1%\u7528\u811a\u540e\u8ddf\u4e00\u78d5\uff0c\u8f6c\u8eab\u9886\u7403\u75be\u8d70\uff0c\u7529\u5f00\u4e86%p2%"; break;
				case 8: commentary = "%p1%\u8bd5\u56fe\u8fc7\u6389%p2%"; break;
				case 9: commentary = "%p1%\u4ece%p2%\u8eab\u8fb9\u95ea\u4e86\u8fc7\u53bb"; break;
				case 10: commentary = "%p1%\u628a\u7403\u5f80\u524d\u8d9f"; break;
				}
				break;
			case 3:
				if (side == 0) adjustMorale(1);
				else adjustMorale(-1);

				// onLeftWing picks the lane word from side and mode.
				switch (randomBelow(7))
				{
				case 0: commentary = new StringBuffer().append("%p1%\u4ece").append(onLeftWing(side,mode) ? "\u5de6" : "\u53f3").append("\u8def\u5c06\u7403\u4f20\u5411\u8fd1\u95e8\u67f1").toString(); break;
				case 1: commentary = new StringBuffer().append("%p1%\u4ece").append(onLeftWing(side,mode) ? "\u5de6" : "\u53f3").append("\u8def\u5c06\u7403\u4f20\u5411\u8fdc\u95e8\u67f1").toString(); break;
				case 2: commentary = "%p1%\u628a\u7403\u6a2a\u4f20\u8fdb\u5c0f\u7981\u533a"; break;
				case 3: commentary = "%p1%\u4f4e\u5e73\u7403\u4f20\u5411\u8fdc\u95e8\u67f1"; break;
				case 4: commentary = "%p1%\u4f4e\u5e73\u7403\u4f20\u5411\u8fd1\u95e8\u67f1"; break;
				case 5: commentary = "%p1%\u5c06\u7403\u9ad8\u540a\u5165\u7981\u533a"; break;
				case 6: commentary = "%p1%\u628a\u7403\u8e22\u5230\u7981\u533a\u91cc"; break;
				}
				break;
			case 4:
				if (side == 0) adjustMorale(2);
				else adjustMorale(-2);

				// Long shots (variant 1) have their own templates; the break skips the general
				// shot list.
				if (actionVariant == 1)
				{
					switch (randomBelow(7))
					{
					case 0: case 5: commentary = "%p1%\u5728\u7981\u533a\u524d\u7a81\u7136\u8d77\u811a\u62bd\u5c04"; break;
					case 1: commentary = "%p1%\u770b\u5230\u5b88\u95e8\u5458\u7ad9\u4f4d\u4e0d\u597d\uff0c\u8d77\u811a\u540a\u5c04"; break;
					case 2: case 4: commentary = "%p1%\u4e09\u5341\u7c73\u5f00\u5916\u5927\u529b\u5c04\u95e8"; break;
					case 3: case 6: commentary = "%p1%\u8bd5\u56fe\u7528\u8fdc\u5c04\u6572\u5f00\u5bf9\u65b9\u7403\u95e8"; break;
					}
					break;
				}

				switch (randomBelow(11))
				{
				case 0: commentary = "%p1%\u5927\u529b\u62bd\u5c04"; break;
				case 1: commentary = "%p1%\u534a\u51cc\u7a7a\u6012\u5c04"; break;
				case 2: case 7: commentary = "%p1%\u5728\u4eba\u7fa4\u4e2d\u7a81\u7136\u8d77\u811a"; break;
				case 3: case 9: commentary = "%p1%\u52bf\u5927\u529b\u6c89\u7684\u4e00\u811a\u4f4e\u5c04"; break;
				case 4: commentary = "%p1%\u6709\u4e00\u4e2a\u9ec4\u91d1\u673a\u4f1a"; break;
				case 5: case 8: commentary = "%p1%\u63a8\u5c04\u6b7b\u89d2"; break;
				case 6: commentary = "%p1%\u770b\u6765\u80af\u5b9a\u8981\u7834\u95e8\u4e86"; break;
				case 10: commentary = "%p1%\u5012\u52fe\u5c04\u95e8"; break;
				}
				break;
			// Here side is already the keeper's team and playerIndex is slot 1, so %p1% names the
			// keeper.
			case 5:
				if (actionVariant == 0)
				{
					switch (randomBelow(2))
					{
					case 0: commentary = "%p1%\u7a33\u7a33\u5730\u628a\u7403\u62b1\u4f4f"; break;
					case 1: commentary = "%p1%\u52c7\u6562\u5730\u5012\u5730\u5c06\u7403\u5f97\u5230"; break;
					}
					break;
				}
				if (actionVariant == 3)
				{
					switch (randomBelow(4))
					{
					case 0: commentary = "\u76ae\u7403\u9ad8\u9ad8\u5730\u98de\u51fa\u6a2a\u6881"; break;
					case 1: commentary = "\u7403\u5c31\u9ad8\u4e86\u4e00\u70b9\u70b9"; break;
					case 2: commentary = "\u7403\u8fdc\u8fdc\u5730\u504f\u4e86\u51fa\u53bb"; break;
					case 3: commentary = "\u76ae\u7403\u64e6\u7740\u7acb\u67f1\u98de\u51fa\u5e95\u7ebf"; break;
					}
					break;
				}
				if (actionVariant == 1)
				{
					// For a save leading to a corner, the morale sign is reversed: the keeper's
					// side loses 2.
					if (side == 0) adjustMorale(-2);
					else adjustMorale(2);

					switch (randomBelow(4))
					{
					case 0: commentary = "%p1%\u53ea\u6709\u5c06\u7403\u6251\u51fa\u2026\u2026"; break;
					case 1: commentary = "%p1%\u5012\u5730\u5c06\u7403\u6251\u51fa\u5e95\u7ebf\uff01"; break;
					case 2: commentary = "\u7403\u6253\u5728\u9632\u5b88\u961f\u5458\u8eab\u4e0a\u5f39\u51fa\u5e95\u7ebf"; break;
					case 3: commentary = "%p1%\u98de\u8eab\u5c06\u7403\u6251\u51fa\u5e95\u7ebf\uff01"; break;
					}
					break;
				}
				switch (randomBelow(6))
				{
				case 0: case 3: case 4: commentary = "%p1%\u5c06\u7403\u6251\u51fa\u2026\u2026"; break;
				case 1: case 5: commentary = "%p1%\u5c06\u7403\u53cc\u62f3\u6253\u51fa\u2026\u2026"; break;
				case 2: commentary = "\u7403\u6253\u5728\u95e8\u6846\u4e0a\u5f39\u4e86\u56de\u6765\u2026\u2026"; break;
				}
				break;
			case 6:
				if (side == 0) adjustMorale(1);
				else adjustMorale(-1);

				switch (randomBelow(6))
				{
				case 0: commentary = "%p2%\u4e0d\u80fd\u7a81\u7834%p1%\u7684\u9632\u5b88"; break;
				case 1: commentary = "%p1%\u5b8c\u7f8e\u5730\u94f2\u65ad\u4e86%p2%\u7684\u7403"; break;
				case 2: commentary = "%p1%\u5c06%p2%\u7ed9\u62e6\u622a\u4e0b\u6765"; break;
				case 3: commentary = "%p1%\u4ece%p2%\u811a\u4e0b\u62a2\u5230\u7403"; break;
				case 4: commentary = "%p1%\u5f88\u6210\u529f\u7684\u94f2\u62a2\uff0c\u65ad\u4e0b%p2%\u7684\u7403"; break;
				case 5: commentary = "%p1%\u826f\u597d\u7684\u9632\u5b88\u4f7f\u8fd9\u6b21\u4f20\u7403\u5e76\u65e0\u5a01\u80c1"; break;
				}
				break;
			case 7:
				if (side == 0) adjustMorale(1);
				else adjustMorale(-1);

				switch (randomBelow(4))
				{
				case 0: commentary = "%p1%\u5934\u7403"; break;
				case 1: commentary = "%p1%\u5728\u548c%p2%\u7684\u4e89\u9876\u4e2d\u7565\u80dc\u4e00\u7b79"; break;
				case 2: commentary = "%p1%\u8dc3\u8d77\u538b\u8fc7%p2%\u4e89\u5230\u5934\u7403"; break;
				case 3: commentary = inAttackZone(side,zone) && mode == 1 ? "%p1%\u4e00\u8bb0\u5934\u7403\u653b\u95e8" : "%p1%\u5c06\u7403\u9876\u51fa"; break;
				}
				break;
			case 8:
				switch (randomBelow(3))
				{
				case 0: commentary = "%p1%\u5927\u811a\u628a\u7403\u5f00\u4e86\u51fa\u53bb"; break;
				case 1: commentary = "%p1%\u6c89\u7740\u5730\u89e3\u56f4"; break;
				case 2: commentary = "%p1%\u5316\u89e3\u4e86\u9669\u60c5"; break;
				}
				break;
			}
			break;
		case 1:
			// The minute tells the opening kick-off (0) and the second-half kick-off (46) from one
			// after a goal.
			if (minute == 0)
			{
				commentary = "\u6bd4\u8d5b\u5f00\u59cb\uff0c\u7531%t1%\u5f00\u7403";
				break;
			}
			if (minute == 46)
			{
				commentary = "\u4e0b\u534a\u573a\u6bd4\u8d5b\u7531%t1%\u5f00\u7403";
				break;
			}
			commentary = "%t1%\u5f00\u7403";
			break;
		case 2:
			if (side == 0) adjustMorale(1);
			else adjustMorale(-1);

			if (randomBelow(2) == 0) { commentary = "%t1%\u5f97\u5230\u4e00\u4e2a\u754c\u5916\u7403"; }
			else { commentary = "\u88c1\u5224\u7ed9\u4e86%t1%\u4e00\u4e2a\u754c\u5916\u7403"; }
			break;
		case 3:
			if (side == 0) adjustMorale(2);
			else adjustMorale(-2);

			if (!inAttackZone(side,zone))
			{
				commentary = "%t1%\u83b7\u5f97\u4e00\u4e2a\u4efb\u610f\u7403";
			}
			else if (zone == 1)
			{
				commentary = randomBelow(2) == 0 ? "\u4e3b\u88c1\u5224\u7ed9\u4e86%t1%\u4e00\u4e2a\u4e2d\u524d\u573a\u4efb\u610f\u7403" : "%t1%\u83b7\u5f97\u4e86\u4e00\u4e2a\u4e2d\u573a\u4efb\u610f\u7403";
			}
			else if (inAttackZone(side,zone) && mode == 1)
			{
				commentary = randomBelow(2) == 0 ? "\u4e3b\u88c1\u5224\u7ed9\u4e86%t1%\u4e00\u4e2a\u7981\u533a\u524d\u7684\u4efb\u610f\u7403,\u7531%p1%\u4e3b\u7f5a" : "\u8fd9\u4e2a\u8ddd\u79bb\u7684\u4efb\u610f\u7403%p1%\u80af\u5b9a\u4f1a\u76f4\u63a5\u5c04\u95e8\u4e86";
			}
			else
			{
				commentary = "%t1%\u83b7\u5f97\u4e00\u4e2a\u524d\u573a\u4efb\u610f\u7403";
			}
			break;
		case 4:
			commentary = "%p1%\u6765\u4e3b\u7f5a\u8fd9\u4e2a\u70b9\u7403";
			break;
		case 5:
			if (side == 0) adjustMorale(2);
			else adjustMorale(-2);

			if (action == 0)
			{
				commentary = randomBelow(2) == 0 ? "%p1%\u5c06\u7403\u5c04\u5165\u4e86\u7403\u7f51\uff01" : "%t1%\u8fdb\u7403\u4e86\uff0c\u8fdb\u7403\u7684\u662f%p1%\uff01\uff01";
			}
			else if (action == 1)
			{
				commentary = randomBelow(2) == 0 ? "%p1%\u7684\u5934\u7403\u6572\u5f00\u4e86%t2%\u7684\u7403\u95e8\uff01" : "%t1%\u8fdb\u7403\u4e86\uff0c%p1%\u7684\u5934\u7403\uff01\uff01";
			}
			else
			{
				commentary = randomBelow(2) == 0 ? "\u8fb9\u65d7\u5df2\u7ecf\u4e3e\u8d77\u6765\u4e86\uff0c%p1%\u521a\u624d\u8d8a\u4f4d\u4e86\uff0c\u8fdb\u7403\u65e0\u6548" : "\u4e3b\u88c1\u7684\u54e8\u97f3\u5148\u54cd\u4e86\uff0c\u8fdb\u7403\u65e0\u6548";
			}
			break;
		case 6:
			if (side == 0) { adjustMorale(1); } else { adjustMorale(-1); }

			if (randomBelow(2) == 0) { commentary = "%t1%\u5f97\u5230\u4e00\u4e2a\u89d2\u7403"; }
			else { commentary = "%p1%\u8dd1\u5230\u89d2\u65d7\u5904\u4e3b\u7f5a\u89d2\u7403"; }
			break;
		case 7:
			commentary = randomBelow(2) == 0 ? "\u52a9\u7406\u88c1\u5224\u8ba4\u4e3a%p1%\u8d8a\u4f4d\u4e86" : "%p1%\u5904\u4e8e\u8d8a\u4f4d\u7684\u4f4d\u7f6e\u4e0a";
			break;
		case 8:
			if (action == 0)
			{ commentary = randomBelow(2) == 0 ? "%p2%\u88ab%p1%\u63a8\u5f00" : "%p2%\u5012\u4e0b\u4e86\uff0c\u662f%p1%\u628a\u4ed6\u7eca\u5012\u7684\uff01"; }
			else if (action == 1)
			{ commentary = randomBelow(2) == 0 ? "%p1%\u5c06%p2%\u8e22\u5012\u4e86\uff01" : "%p1%\u4e00\u4e2a\u98de\u94f2\u5c06%p2%\u653e\u5012"; }
			else
			{
				commentary = randomBelow(2) == 0 ? "%p1%\u5c06%p2%\u653e\u7ffb\u5728\u5730\uff0c\u4e00\u6b21\u7c97\u91ce\u7684\u72af\u89c4" : "%p1%\u7684\u72af\u89c4\u592a\u4e25\u91cd\u4e86";
			}
			break;
		case 9:
			if (action == 0)
			{ commentary = randomBelow(2) == 0 ? "\u8fd9\u662f%p1%\u7684\u7b2c\u4e8c\u5f20\u9ec4\u724c\uff0c\u4ed6\u88ab\u7f5a\u4e0b\u4e86" : "%p1%\u9886\u5230\u4e86\u672c\u573a\u6bd4\u8d5b\u7684\u7b2c\u4e8c\u5f20\u9ec4\u724c\uff0c\u4ed6\u65e0\u5948\u5730\u8d70\u5411\u66f4\u8863\u5ba4"; }
			else if (action == 1)
			{ commentary = randomBelow(2) == 0 ? "\u770b\u6765\u4e3b\u88c1\u8981\u5411%p1%\u51fa\u793a\u9ec4\u724c" : "\u4e3b\u88c1\u5c06\u624b\u4f38\u8fdb\u53e3\u888b\uff0c\u5411%p1%\u51fa\u793a\u9ec4\u724c\u8b66\u544a"; }
			else
			{ commentary = randomBelow(2) == 0 ? "\u7ea2\u724c\uff0c%p1%\u88ab\u4e3b\u88c1\u7f5a\u4e0b" : "\u4e3b\u88c1\u5224\u6beb\u4e0d\u72b9\u8c6b\u5730\u5411%p1%\u51fa\u793a\u4e86\u7ea2\u724c"; }
			break;
		case 10:
			commentary = randomBelow(2) == 0 ? "%t1%\u6362\u4eba\u2026\u2026%p1%\u4e0a\u573a\u66ff\u6362%p2%" : "%p1%\u79bb\u573a\uff0c\u6362\u4e0b\u4ed6\u7684\u662f%p2%";
			break;
		// With action 0 the template follows the final score; actions 1..3 announce half time and
		// the two extra-time breaks set in the open-play branch.
		case 11:
			if (action == 0)
			{
				if (score[0] > score[1])
				{
					commentary = randomBelow(2) == 0 ? "\u5168\u573a\u6bd4\u8d5b\u7ed3\u675f\uff0c%t1%\u53d6\u5f97\u4e86\u80dc\u5229" : "%t1%\u4ee5%g1%:%g2%\u6218\u80dc\u4e86%t2%";
					break;
				}
				if (score[0] < score[1])
				{
					commentary = randomBelow(2) == 0 ? "\u5168\u573a\u6bd4\u8d5b\u7ed3\u675f\uff0c%t2%\u53d6\u5f97\u4e86\u80dc\u5229" : "%t1%\u4ee5%g1%:%g2%\u8f93\u7ed9\u4e86%t2%";
					break;
				}
				commentary = randomBelow(2) == 0 ? "\u5168\u573a\u6bd4\u8d5b\u7ed3\u675f\uff0c\u53cc\u65b9\u63e1\u624b\u8a00\u548c" : "%t1%\u548c%t2%\u4ee5%g1%:%g2%\u6218\u5e73";
				break;
			}
			if (action == 1)
			{
				commentary = "\u4e0b\u534a\u573a\u6bd4\u8d5b\u5f00\u59cb";
				break;
			}
			if (action == 2)
			{
				commentary = "\u5168\u573a\u6bd4\u8d5b\u7ed3\u675f\uff0c\u6bd4\u8d5b\u5c06\u8fdb\u5165\u52a0\u65f6\u8d5b";
				break;
			}
			if (action == 3)
			{
				commentary = "\u53cc\u65b9\u4e0d\u4f11\u606f\u76f4\u63a5\u8fdb\u5165\u52a0\u65f6\u8d5b\u4e0b\u534a\u573a";
				break;
			}
			commentary = "";
			break;
		case 12:
			if (randomBelow(2) == 0) { commentary = "%t1%\u7684\u7403\u95e8\u7403"; }
			else { commentary = "%p1%\u5f00\u51fa\u7403\u95e8\u7403"; }
			break;
		}

		// Markers are filled before the second half changes side or slots, so the names belong to
		// the event just described.
		commentary = fillCommentary(commentary);
		goalShown = state == 5;

		if (state > 0) {
			switch (state) {
			case 1:
				action = 0;
				state = 0;
				break;

			case 2:
				// Seven times in ten play continues; otherwise the ball goes loose, the clock
				// advances with chance 2/3 and a random side gets a foul one time in 15.
				if (randomBelow(10) > 2) {
					continuePlay();
				} else {
					action = 0;
					state = 0;
					if (randomBelow(3) > 0) {
						tickMinute();

						if (randomBelow(15) == 0) {
							fouls[randomBelow(2)]++;
						}
					}
				}
				break;

			case 3:
				// A free kick in the central attacking third is shot directly as variant 3;
				// elsewhere it is played on.
				if (mode == 1 && zone == side * 2) {
					actionVariant = 3;
					considerClear();
				} else {
					continuePlay();
				}
				break;

			case 5:
				// The scorer's tally updates the tournament data at once; goalScorers keeps the
				// cell number, so it can be read without teamIds.
				score[side]++;
				playerAt(side,playerIndex).goals++;
				goalCount++;
				goalScorers[goalCount] = tables.cellIndex[teamIds[side]][playerSlots[side][playerIndex]];
				goalMinutes[goalCount] = minute;
				// The conceding side restarts through state 1.
				side = (byte) (1 - side);
				state = 1;
				break;

			case 6:
				zone = (byte) (side * 2);
				mode = 1;
				contestHeader();
				break;

			case 8:
				// side is the fouling team at this point. Action 0 is an uncarded foul: the other
				// side takes a free kick from the player chooseTarget picks.
				switch (action) {
				case 0:
					state = 3;
					side = (byte) (1 - side);
					playerIndex = chooseTarget(side,0);
					break;
				case 1:
					//  Yellow card, a second one sends the player off
					state = 9;
					foulCounts[side][playerSlots[side][playerIndex]]++;
					action = 1;
					// The sent-off status must be set before applyTactics so the zone ratings drop
					// at once.
					if (foulCounts[side][playerSlots[side][playerIndex]] == 2) {
						// Action 0 now selects the second-yellow text for state 9.
						action = 0;
						foulCounts[side][playerSlots[side][playerIndex]] = 4;
						playerStatus[side][playerSlots[side][playerIndex]] = 8;
						applyTactics();
					}
					break;
				case 2:
					state = 9;
					// Adding 2 gives code 2 for a straight red and 3 when the player already had a
					// yellow, matching the cases in applyResult.
					foulCounts[side][playerSlots[side][playerIndex]] += 2;
					playerStatus[side][playerSlots[side][playerIndex]] = 8;
					applyTactics();
					action = 2;
					break;
				}
				break;

			// After the card is shown, the fouled side gets its free kick.
			case 9:
				state = 3;
				side = (byte) (1 - side);
				playerIndex = chooseTarget(side,0);
				break;

			case 11:
				switch (action) {
				// End of match: run stops its loop.
				case 0:
					return false;
				case 1:
				case 3:
					state = 1;
					// Half time and the second extra-time half start with the side that did not
					// kick off first; the clock moves past the held minute.
					side = (byte) (1 - startSide);
					tickMinute();
					break;
				case 2:
					state = 1;
					tickMinute();
					break;
				}
				break;

			case 12:
				// Six times in ten play restarts; otherwise the ball is loose.
				if (randomBelow(10) > 3) {
					startPlay();
				} else {
					state = 0;
					action = 0;
				}
				break;

			default:
				break;
			}
		}
		else {
			switch (action)
			{
			case 0:
				// Play restarts six times in ten without the clock moving; otherwise the clock
				// ticks, except at 45, 90, 105 and 120 so the break checks below can fire.
				if (randomBelow(10)>3)
					startPlay();
				else if (minute != 45 && minute != 90 && minute != 105 && minute != 120)
				{
					tickMinute();

					if (randomBelow(12) == 0) {
						fouls[randomBelow(2)]++;
					}
				}

				// Minute 45 triggers half time; the next step's state 11 with action 1 moves the
				// clock to 46.
				if (minute==45) { action=1; state=11; }

				// Rounds up to 4 (the group matches) end at 90 whatever the score; later rounds go
				// into extra time when level at 90 and stop at 120.
				if (fixture.round<=4)
				{
					if (minute==90)
					{
						action=0;
						state=11;
						side=0;
						otherSide=1;
					}

					break;
				}

				// In knockout rounds a level score at 90 leads to extra time (action 2) and at 105
				// to the second extra-time half (action 3); minute 120 always ends the match.
				if (minute==90) {
					state=11;

					if (score[0]!=score[1])
					{ action=0;  side=0;  otherSide=1; }
					else action=2; }

				if (minute==105) {
					state=11;

					if (score[0]!=score[1])
					{ action=0;  side=0;  otherSide=1; }
					else action=3; }

				if (minute==120)
				{
					state=11;
					action=0;  side=0;  otherSide=1;
				}

				break;


			case 1:
				// Seven times in ten the pass arrives; otherwise the ball is loose.
				if (randomBelow(10)>2)
					receivePass();
				else
				{
					action=0;
					state=0;

					if (randomBelow(3)>0)
					{
						tickMinute();

						if (randomBelow(15)==0)
							fouls[randomBelow(2)]++;
					}
				}
				break;


			case 2:
				if (randomBelow(10)>2)
					continuePlay();
				else
				{
					action=0;
					state=0;

					if (randomBelow(3)>0)
					{
						tickMinute();

						if (randomBelow(15)==0)
							fouls[randomBelow(2)]++;
					}
				}

				break;


			case 3:
				// Eight crosses in ten reach a header contest in the attacking third.
				if (randomBelow(10)>1)
				{
					zone=(byte)(side*2); mode=1;
					contestHeader();
				}
				else
				{
					action=0;
					state=0;

					if (randomBelow(3)>0)
						tickMinute();
				}
				break;


			case 4:
				considerClear();
				break;


			case 5:
				// Variant 0: the keeper holds and play stops. Variant 1: the shooting side takes a
				// corner. Variant 3: the keeper restarts through state 12. Variant 2: a loose
				// ball, which half the time turns into a counter duel.
				if (actionVariant==0)
				{
					action=0;
					state=0;

					if (randomBelow(3)>0)
					{
						tickMinute();

						if (randomBelow(15)==0)
							fouls[randomBelow(2)]++;
					}
				}
				else if (actionVariant==1)
				{
					state=6;
					side=(byte)(1-side);
					playerIndex=chooseTarget(side,1);
				}
				else if (actionVariant==3)
				{
					state=12;
					playerIndex=1;
				}
				else
				{
					if (randomBelow(10)>4)
					{
						action=0;
						state=0;

						if (randomBelow(3)>0)
						{
							tickMinute();

							if (randomBelow(15)==0)
								fouls[randomBelow(2)]++;
						}
					}
					else considerCounter();
				}
				break;


			case 6:
				// Six times in ten the player who won the ball tries to use it.
				if (randomBelow(10)>3)
					considerPass();
				else
				{
					action=0;
					state=0;

					if (randomBelow(3)>0)
					{
						tickMinute();

						if (randomBelow(15)==0)
							fouls[randomBelow(2)]++;
					}
				}
				break;


			case 7:
				// A header won at goal is resolved as a shot; other headers go loose one time in
				// three and are played on otherwise.
				if (actionVariant==9)
					considerClear();
				else if (randomBelow(3)>1)
				{
					action=0;
					state=0;

					if (randomBelow(3)>0)
					{
						tickMinute();

						if (randomBelow(15)==0)
							fouls[randomBelow(2)]++;
					}
				}
				else continuePlay();
				break;


			case 8:
				// Only two times in ten does play restart at once.
				if (randomBelow(10)>7)
					startPlay();
				else
				{
					action=0;
					state=0;

					if (randomBelow(3)>0)
					{
						tickMinute();

						if (randomBelow(15)==0)
							fouls[randomBelow(2)]++;
					}
				}
				break;
			}
		}

		return(true);
	}


	/**
	 * Loops stepMatch with a pause after each step until the match ends or selection becomes 2.
	 * selection 1 pauses only when the step about to run describes a stoppage other than a free
	 * kick or a goal; it then hands the screen fields to the controller and returns.
	 */
	public void run()
	{
		boolean flag;

		flag=true;

		while (flag) {
			if (match.selection == 2) return;
			if (match.selection == 1 && (state > 0 && state != 3 && state != 5)) {
				match.screenState = 20;
				match.cursor = 1;
				match.pendingMode = 1;
				match.pendingAction = 0;
				GameController.host.repaintAndWait(10);
				return;
			}

			try
			{
				flag = stepMatch();
			}
			catch(Exception e) { }

			if (commentary.length() == 0) {
				GameController.host.repaintAndWait(200);
			} else {
				// Goals stay on screen longer
				GameController.host.repaintAndWait(goalShown ? 1500 : 1000);
			}

			// After the final step the screen is cleared and selection 2 marks the match as
			// finished.
			if (!flag) {
				commentary = "";
				match.selection = 2;
				GameController.host.repaintAndWait(200);
			}
		}
	}
}
