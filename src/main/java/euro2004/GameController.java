/*
 * Turns key presses into moves through the game's menus and drives a tournament from team choice
 * to final. handleKey branches on screenState, and each screen moves cursor, selection or subState
 * within its bounds or switches screens; back keys mostly return to the main menu with the cursor
 * on the item that opened the screen. Tournament progress lives in TournamentData's static arrays
 * plus slotTeams, which maps bracket slots to teams. playUntilNextMatch simulates every match not
 * involving the player's team up to that team's next one, seeding the knockout slots from group
 * tables and passing winners on. saveGame and loadGame write and read six records of the
 * "EuroSave" store in one fixed order, and attach must run before any key is handled.
 */
package euro2004;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * One instance holds the game's menu and tournament state. The four static references are shared
 * by every instance and are replaced on each call to attach.
 */
public class GameController {
    /**
     * Supplies recordStoreExists and the MIDlet that items on screen 1 use to end the application.
     */
    static GameLoop host;
    static TournamentData teamData;
    static MatchEngine engine;
    /**
     * Reseeded from the clock in selectTeam and loadGame; chooseScorer draws its weighted picks
     * from it.
     */
    Random random = new Random();

    /**
     * Screen 1 sets its coverImage to null when leaving for a new or loaded game.
     */
    static ScreenPainter screens;

    /**
     * Must run before handleKey, which reads host, screens and engine. It starts on screen 1 and
     * hands this controller and the data to MatchEngine through bindContext.
     */
    void attach(GameLoop gameLoop, TournamentData tournamentData, ScreenPainter screenPainter) {
        screenState = 1;
        engine = new MatchEngine();
        teamData = tournamentData;
        host = gameLoop;
        screens = screenPainter;
        MatchEngine.bindContext(this, tournamentData);
    }

    /**
     * Routes a key first by screenState and then by key code; a key a screen does not list is
     * ignored. Branches change fields of this object and TournamentData, and some also start a
     * MatchEngine thread, save, load or end the MIDlet. Exceptions from loadGame and selectTeam
     * reach the caller.
     */
    void handleKey(int key) throws Exception {
        switch (this.screenState) {
            // Screen 0 is the main menu. Items 1 to 6 are stepped with keys -1 and -2, and items 6
            // to 8 with keys -3 and -4 while nextMatch still finds a match. In every key branch a
            // positive pendingAction is cleared first and the key does nothing else.
            case 0 :
                switch (key) {
                    case -1 :
                        if (this.pendingAction > 0) {
                            this.pendingAction = 0;
                            break;
                        }
                        // subState 1 and 2 are the two choices of the prompt opened by key -7. Key
                        // -1 moves from 2 back to 1, and while the prompt is open the cursor does
                        // not move.
                        if (this.subState == 2) {
                            this.subState--;
                            break;
                        }
                        if (this.subState == 1) {
                            break;
                        }
                        // Only items 2 to 6 step down with this key, so item 1 stays put and items
                        // 7 and 8 are left only with key -3.
                        if (this.cursor <= 1 || this.cursor >= 7) {
                            break;
                        }
                        this.cursor--;
                        break;
                    case -2 :
                        if (this.pendingAction > 0) {
                            this.pendingAction = 0;
                            break;
                        }

                        if (this.subState == 1) {
                            this.subState++;
                            break;
                        }

                        if (this.subState == 2) {
                            break;
                        }

                        // Item 6 is the last one reached with key -2; items 7 and 8 are reached
                        // only sideways from it.
                        if (this.cursor >= 6) {
                            break;
                        }

                        this.cursor++;
                        break;
                    case -3 :
                        if (this.pendingAction > 0) {
                            this.pendingAction = 0;
                            break;
                        }

                        // Sideways steps work only among items 6 to 8. Example: on 8 with a match
                        // left, key -3 moves to 7 and then to 6, where a further -3 stops.
                        if (this.cursor <= 6) {
                            break;
                        }

                        // nextMatch returns 100 when the player's team has no unplayed match, so
                        // comparing with 40 separates a real match index from that value.
                        if (nextMatch() < 40) {
                            this.cursor--;
                            break;
                        }
                        break;
                    case -4 :
                        if (this.pendingAction > 0) {
                            this.pendingAction = 0;
                            break;
                        }
                        // With no match left, items 7 and 8 can't be reached and item 6 resets the
                        // tournament instead.
                        if (this.cursor >= 8) {
                            break;
                        }
                        if (this.cursor <= 5) {
                            break;
                        }
                        if (nextMatch() < 40) {
                            this.cursor++;
                            break;
                        }
                        break;
                    case -5 :

                        if (this.pendingAction > 0) {
                            this.pendingAction = 0;
                            break;
                        }


                        // Choice 1 of the prompt saves and then closes the prompt.
                        if (this.subState == 1) {


                            saveGame();

                            this.subState = 0;
                            break;
                        }


                        // Choice 2 clears every cells and matches entry and returns to screen 1 on
                        // its first item, without saving.
                        if (this.subState == 2) {

                            for (int i = 0; i < TournamentData.cells.length; i++) {
                                TournamentData.cells[i] = null;
                            }
                            for (int i = 0; i < TournamentData.matches.length; i++) {
                                TournamentData.matches[i] = null;
                            }

                            this.screenState = 1;
                            this.cursor = 1;
                            break;
                        }


                        // Item 1 opens screen 11 on the entry after the last one seen; after
                        // selectTeam sets newsSeen to -1 this is entry 0.
                        if (this.cursor == 1) {

                            this.screenState = 11;
                            this.selection = (byte) (this.newsSeen + 1);
                            break;
                        }

                        // Item 2 opens screen 12 with selection set to the player's next match
                        // index.
                        if (this.cursor == 2) {

                            this.screenState = 12;

                            this.selection = (byte) nextMatch();
                            break;
                        }

                        if (this.cursor == 3) {

                            this.screenState = 13;

                            // Opens on page 4 when month is 7 or day is at least 24.
                            // Otherwise it opens on the team's group: (teamId - 1) / 4 maps teams
                            // 1..4 to page 0 and 13..16 to page 3.
                            if (this.month == 7 || this.day >= 24) {
                                this.cursor = 4;
                            } else {

                                this.cursor = (byte) ((this.teamId - 1) / 4);
                            }
                            break;
                        }

                        // Item 4 opens screen 20 with pendingMode 0. That value sends the back key
                        // of screen 20 to this menu instead of resumeMatch, and lets screen 23
                        // scroll to maxIndex - 1.
                        if (this.cursor == 4) {

                            this.screenState = 20;

                            this.pendingMode = 0;
                            this.cursor = 1;
                            break;
                        }

                        // Item 5 opens screen 15 with the cursor on the player's team, which is
                        // one cell of that screen's 4-wide grid.
                        if (this.cursor == 5) {

                            this.screenState = 15;

                            this.cursor = this.teamId;
                            break;
                        }

                        // Item 6 plays the next match, or resets the tournament when nextMatch
                        // finds none and returns 100.
                        if (this.cursor == 6) {

                            if (nextMatch() > 40) {

                                for (int i = 0; i < TournamentData.cells.length; i++) {
                                    TournamentData.cells[i] = null;
                                }
                                for (int i = 0; i < TournamentData.matches.length; i++) {
                                    TournamentData.matches[i] = null;
                                }

                                this.screenState = 1;
                                this.cursor = 1;
                                break;
                            }


                            // When the lineup check reports a suspended player, pendingAction 1
                            // holds the menu until the next key. An exception thrown by the check
                            // is swallowed, and the match then starts.
                            try {
                                if (!MatchEngine.noneSuspended(TournamentData.permutations[this.teamId])) {

                                    this.pendingAction = 1;
                                    break;
                                }
                            } catch (Exception e) {
                            }


                            // setupMatch receives the next match before a new engine thread
                            // starts; screen 5 begins with selection and cursor at 0.
                            MatchEngine.setupMatch(TournamentData.matches[nextMatch()]);


                            this.screenState = 5;
                            this.selection = 0;
                            this.cursor = 0;

                            (new Thread(engine)).start();
                            break;
                        }

                        // Item 7 saves with pendingAction already set to 2. saveGame sets it back
                        // to 0 on failure, so the value left afterwards reports whether the save
                        // went through.
                        if (this.cursor == 7) {

                            this.subState = 0;
                            this.pendingAction = 2;

                            saveGame();
                            break;
                        }

                        // Item 8 discards the tournament in the same way as prompt choice 2,
                        // without saving.
                        if (this.cursor == 8) {

                            for (int i = 0; i < TournamentData.cells.length; i++) {
                                TournamentData.cells[i] = null;
                            }
                            for (int i = 0; i < TournamentData.matches.length; i++) {
                                TournamentData.matches[i] = null;
                            }

                            this.screenState = 1;
                            this.cursor = 1;
                            break;
                        }
                        break;
                    // Key -7 either dismisses a pending message or opens the two-choice prompt at
                    // choice 1.
                    case -7 :
                        if (this.pendingAction > 0) {
                            this.pendingAction = 0;
                        } else {
                            this.subState = 1;
                        }
                        break;
                }
                break;
            // Screen 1 has items 1 to 4. Item 2 exists only while a "EuroSave" store is present,
            // so both move keys step over it otherwise. Example: from item 3 with no save, key -1
            // lands on 2 and is pushed on to 1.
            case 1 :
                switch (key) {
                    case -1 :

                        if (this.cursor > 1) {
                            this.cursor--;
                        }

                        if (this.cursor == 2) {
                            if (!host.recordStoreExists("EuroSave")) {
                                this.cursor--;
                            }
                        }


                        break;
                    case -2 :
                        // From item 1 without a save, key -2 lands on 2 and is pushed on to 3.
                        if (this.cursor < 4) {
                            this.cursor++;
                        }

                        if (this.cursor == 2) {
                            if (!host.recordStoreExists("EuroSave")) {
                                this.cursor++;
                            }
                        }

                        break;
                    case -5 :
                        if (!host.midlet.isActive()) {
                            ((MIDlet) host.midlet).notifyDestroyed();
                        }

                        // The item checks run one after another rather than as else-if. Each
                        // acting branch sets the cursor to 0 or 1, so no later check can fire once
                        // one has acted.
                        if (this.cursor == 1) {

                            // Item 1 starts a new game on the team grid of screen 2 with
                            // pendingMode 1.
                            screens.coverImage = null;

                            this.screenState = 2;
                            this.cursor = 1;


                            this.pendingMode = 1;
                        }

                        // Item 2 loads the save. If loadGame returns false it falls back to the
                        // team grid as a new game does, and an exception from it leaves handleKey.
                        if (this.cursor == 2) {

                            screens.coverImage = null;

                            System.gc();

                            if (!loadGame()) {

                                this.screenState = 2;
                                this.cursor = 1;


                                this.pendingMode = 1;
                            } else {
                                this.screenState = 0;
                                this.cursor = 1;
                                this.subState = 0;
                            }
                        }


                        if (this.cursor == 3) {
                            this.screenState = 7;
                            this.cursor = 0;
                            this.selection = 1;
                        }


                        if (this.cursor == 4 ) {
                            host.midlet.notifyDestroyed();
                        }
                        break;
                }
                break;
            // Screen 2 is a 4-by-4 grid of teams 1 to 16, filled row by row. Example: on 7, which
            // is column 3, key -4 goes to 8, where cursor % 4 == 0 marks the last column and
            // blocks any further step right.
            case 2 :
                switch (key) {
                    case -2 :
                        // Moving down adds 4 and is blocked on the last row (13 to 16). Moving up
                        // subtracts 4 and is blocked on the first row.
                        if (this.cursor > 12) {
                            break;
                        }

                        this.cursor += 4;
                        break;
                    case -1 :
                        if (this.cursor <= 4) {
                            break;
                        }

                        this.cursor -= 4;
                        break;
                    case -3 :
                        if (this.cursor % 4 == 1) {
                            break;
                        }

                        this.cursor--;
                        break;
                    case -4 :
                        if (this.cursor % 4 == 0) {
                            break;
                        }

                        this.cursor++;
                        break;
                    case -5 :

                        // Confirming starts the tournament with that team; selectTeam has already
                        // simulated the matches before the team's first one when the main menu
                        // appears.
                        selectTeam(this.cursor);

                        this.screenState = 0;
                        this.cursor = 1;
                        this.subState = 0;
                        break;
                    case -7 :

                        this.screenState = 1;
                        this.cursor = 1;
                        break;
                }
                break;
            // Screen 5 runs alongside the engine thread. A positive cursor means the two-choice
            // prompt is open: choice 1 resumes with the selection kept in pendingAction, and
            // choice 2 abandons the tournament.
            case 5 :
                switch (key) {
                    case -1 :
                        if (this.cursor > 1) {
                            this.cursor--;
                        }

                        // With selection 3, keys -1 and -2 also shift savedSelection, which key -7
                        // set to 0 on entering that state.
                        if (this.selection == 3) {
                            this.savedSelection--;
                        }
                        break;
                    case -2 :
                        if (this.cursor > 0 && this.cursor < 2) {
                            this.cursor++;
                        }

                        if (this.selection == 3) {
                            this.savedSelection++;
                        }
                        break;
                    case -5 :


                        if (this.cursor > 0) {

                            if (this.cursor == 1) {

                                // Resuming restores the selection parked when the prompt opened
                                // and starts a new engine thread.
                                this.cursor = 0;
                                this.selection = this.pendingAction;
                                this.pendingAction = 0;

                                (new Thread(engine)).start();
                            }

                            if (this.cursor == 2) {

                                for (int i = 0; i < TournamentData.cells.length; i++) {
                                    TournamentData.cells[i] = null;
                                }
                                for (int i = 0; i < TournamentData.matches.length; i++) {
                                    TournamentData.matches[i] = null;
                                }

                                this.screenState = 1;
                                this.cursor = 1;
                                this.pendingAction = 0;
                            }
                            break;
                        }

                        // With no prompt open, a selection of 0 or 1 is parked in pendingAction
                        // and the prompt opens on choice 1, shown as selection 2 with cursor 1.
                        if (this.selection == 0 || this.selection == 1) {
                            this.pendingAction = this.selection;
                            this.selection = 2;
                            this.cursor = 1;
                            break;
                        }
                        break;
                    case -7 :

                        // Key -7 with the prompt open closes it and restarts the engine with
                        // selection 0, not the parked value.
                        if (this.cursor > 0) {
                            this.selection = 0;
                            this.cursor = 0;
                            this.pendingAction = 0;

                            (new Thread(engine)).start();

                            break;
                        }


                        // Without the prompt, key -7 steps selection: 0 becomes 1, 2 becomes 3,
                        // and in 3 the result is applied, the other matches up to the player's
                        // next one are simulated and the main menu returns.
                        if (this.selection == 0) {
                            this.selection = 1;
                        }


                        if (this.selection == 2) {
                            this.selection = 3;
                            this.savedSelection = 0;

                            break;
                        }


                        if (this.selection == 3) {
                            MatchEngine.applyResult();

                            playUntilNextMatch();

                            this.screenState = 0;
                            this.cursor = 1;
                            this.subState = 0;
                        }
                }
                break;
            case 7 :
                switch (key) {
                    case -1 :
                        this.selection = (byte) (this.selection - 1);
                        break;
                    case -2 :
                        this.selection = (byte) (this.selection + 1);
                        break;
                    case -3 :
                        if (this.cursor <= 0) {
                            break;
                        }
                        this.cursor = (byte) (this.cursor - 1);
                        this.selection = 1;
                        break;
                    case -4 :
                        if (this.cursor >= 2) {
                            break;
                        }
                        this.cursor = (byte) (this.cursor + 1);
                        this.selection = 1;
                        break;
                    case -7 :

                        this.screenState = 1;
                        this.cursor = 3;
                        this.selection = 0;
                        break;
                    default :
                        break;
                }
                break;
            // Screen 11 scrolls selection from 0 to Commentary.eventCount inclusive, one step per
            // event entry.
            case 11 :
                switch (key) {
                    case -1 :
                        if (this.selection <= 0) {
                            break;
                        }
                        this.selection = (byte) (this.selection - 1);
                        break;
                    case -2 :
                        if (this.selection >= Commentary.eventCount) {
                            break;
                        }
                        this.selection = (byte) (this.selection + 1);
                        break;
                    case -7 :

                        this.screenState = 0;
                        this.cursor = 1;
                        this.subState = 0;
                        break;
                }
                break;
            // Screen 12 scrolls selection from 1 to 30; back returns to item 2 of the main menu.
            case 12 :
                switch (key) {
                    case -1 :
                        if (this.selection <= 1) {
                            break;
                        }

                        this.selection = (byte) (this.selection - 1);
                        break;
                    case -2 :
                        if (this.selection >= 30) {
                            break;
                        }

                        this.selection = (byte) (this.selection + 1);
                        break;
                    case -7 :
                        this.screenState = 0;
                        this.cursor = 2;
                        this.subState = 0;
                        break;
                    default :
                        break;
                }
                break;
            // Screen 13 pages the cursor from 0 to 4; the main menu chooses its starting page.
            case 13 :
                switch (key) {
                    case -3 :
                        if (this.cursor <= 0) {
                            break;
                        }

                        this.cursor--;
                        break;
                    case -4 :
                        if (this.cursor >= 4) {
                            break;
                        }

                        this.cursor++;
                        break;
                    case -7 :
                        this.screenState = 0;
                        this.cursor = 3;
                        this.subState = 0;
                        break;
                    default :
                        break;
                }
                break;
            // Screen 15 uses the same 4-wide grid as screen 2 but has one more row, 17 to 20,
            // since key -2 is blocked only above 16. Example: 14 goes down to 18, which opens
            // screen 18 on confirm.
            case 15 :
                switch (key) {
                    case -1 :
                        if (this.cursor <= 4) {
                            break;
                        }
                        this.cursor -= 4;
                        break;
                    case -2 :
                        if (this.cursor > 16) {
                            break;
                        }
                        this.cursor += 4;
                        break;
                    case -3 :
                        if (this.cursor % 4 == 1) {
                            break;
                        }
                        this.cursor--;
                        break;

                    case -4 :

                        if (this.cursor % 4 == 0) {
                            break;
                        }
                        this.cursor++;
                        break;
                    case -5 :

                        // Cells 1 to 16 open screen 16 on that team, with the team kept in
                        // savedSelection for the way back. Cells 17 to 20 all open screen 18.
                        if (this.cursor <= 16) {
                            this.screenState = 16;
                            this.savedSelection = this.cursor;
                            this.cursor = 0;
                            this.subState = 0;
                            break;
                        }


                        this.screenState = 18;
                        this.cursor = 1;
                        break;
                    case -7 :

                        this.screenState = 0;
                        this.cursor = 5;
                        this.subState = 0;
                }
                break;
            // Screen 16 scrolls indices 0 to maxIndex - 1. Confirming opens screen 17 on that
            // index with pendingMode 2, so its back key returns here.
            case 16 :
                switch (key) {
                    case -1 :
                        if (this.cursor <= 0) {
                            break;
                        }

                        this.cursor = (byte) (this.cursor - 1);
                        break;
                    case -2 :
                        if (this.cursor >= TournamentData.maxIndex - 1) {
                            break;
                        }

                        this.cursor = (byte) (this.cursor + 1);
                        break;
                    case -5 :

                        this.screenState = 17;
                        this.selection = this.cursor;
                        this.cursor = 0;

                        this.pendingMode = 2;
                        break;
                    case -7 :
                        this.screenState = 15;
                        this.cursor = this.savedSelection;
                        this.subState = 0;
                }
                break;
            // Screen 17 toggles the cursor between 0 and 1. Its back key returns to screen 16 when
            // pendingMode is 2 and to screen 23 otherwise.
            case 17 : {
                switch (key) {
                    case -3 :
                        this.cursor = 0;
                        break;
                    case -4 :
                        this.cursor = 1;
                        break;
                    case -7 : {
                        if (this.pendingMode == 2) {
                            this.screenState = 16;
                            this.cursor = this.selection;
                        } else {

                            this.screenState = 23;
                            this.cursor = this.selection;


                            // put the cursor back on the lineup slot holding the viewed player
                            for (int i = 1; i <= TournamentData.maxIndex; i++) {


                                // Lineup entries are 1-based player numbers while selection is
                                // zero-based, hence the + 1. After the loop, the parked selection
                                // comes back from pendingAction.
                                if (TournamentData.permutations[this.teamId][i] == this.selection + 1) {
                                    this.cursor = (byte) (i - 1);
                                }
                            }

                            this.selection = this.pendingAction;
                            this.subState = 0;
                            this.pendingAction = 0;
                        }
                    }
                }
            }
                break;
            // Screen 18 moves the cursor in steps of 6 with no bounds check; back returns to
            // screen 15 on cell 17.
            case 18 :
                switch (key) {
                    case -1 :
                        this.cursor = (byte) (this.cursor - 6);
                        break;
                    case -2 :
                        this.cursor = (byte) (this.cursor + 6);
                        break;
                    case -7 :

                        this.screenState = 15;
                        this.cursor = 17;
                        break;
                    default :
                        break;
                }
                break;
            // Screen 20 has items 1 to 4. While pendingAction is positive the move keys do nothing
            // and confirm only clears it.
            case 20 :
                switch (key) {
                    case -1 :

                        if (this.pendingAction > 0 || this.cursor <= 1) {
                            break;
                        }

                        this.cursor = (byte) (this.cursor - 1);
                        break;
                    case -2 :

                        if (this.pendingAction > 0 || this.cursor >= 4) {
                            break;
                        }

                        this.cursor = (byte) (this.cursor + 1);
                        break;
                    case -5 :


                        if (this.pendingAction > 0) {
                            this.pendingAction = 0;
                            break;
                        }

                        // Item 1 opens screen 21 with the cursor on the current formation. Items 2
                        // and 3 open screens 22 and 23, and item 4 leaves like the back key.
                        if (this.cursor == 1) {

                            this.screenState = 21;
                            this.selection = -1;
                            this.cursor = this.formation;
                            break;
                        }

                        if (this.cursor == 2) {

                            this.screenState = 22;
                            this.selection = 0;
                            this.cursor = 0;
                            break;
                        }

                        if (this.cursor == 3) {

                            this.screenState = 23;
                            this.selection = -1;
                            this.cursor = 0;
                            break;
                        }

                        if (this.cursor == 4) {

                            // pendingMode 0 marks entry from the main menu. Any other value leaves
                            // through resumeMatch, which may refuse and set a message.
                            if (this.pendingMode == 0) {
                                this.screenState = 0;
                                this.cursor = 4;
                            } else {
                                resumeMatch();
                            }
                        }
                        break;
                    // Back acts like item 4 but is ignored while pendingAction is positive, so a
                    // refusal that resumeMatch sets must be cleared with confirm first.
                    case -7 : {

                        if (this.pendingAction > 0) {
                            break;
                        }

                        if (this.pendingMode == 0) {
                            this.screenState = 0;
                            this.cursor = 4;

                            break;
                        }

                        resumeMatch();
                    }
                }
                break;
            // Screen 21 picks a formation index from 0 to 10. The back key both stores the choice
            // and leaves; there is no separate confirm.
            case 21 :
                switch (key) {
                    case -1 :
                        if (this.cursor <= 0) {
                            break;
                        }
                        this.cursor = (byte) (this.cursor - 1);
                        break;
                    case -2 :
                        if (this.cursor >= 10) {
                            break;
                        }
                        this.cursor = (byte) (this.cursor + 1);
                        break;
                    case -7 : {
                        this.formation = this.cursor;
                        // The choice is kept both here and in formations so that selectTeam and
                        // later matches see it.
                        TournamentData.formations[this.teamId] = this.cursor;
                        this.screenState = 20;
                        this.selection = -1;
                        this.cursor = 1;
                    }
                }
                break;
            // Screen 22 picks one tactics row with keys -1 and -2 and cycles the player's team
            // value in that row through 0, 1, 2 with keys -3 and -4. Example: 0 with key -3
            // becomes -1 and wraps to 2; 2 with key -4 becomes 3 and wraps to 0.
            case 22 : {
                switch (key) {
                    case -1 :
                        if (this.selection <= 0) {
                            break;
                        }
                        this.selection = (byte) (this.selection - 1);
                        break;
                    case -2 :
                        if (this.selection >= tactics.length - 1) {
                            break;
                        }
                        this.selection = (byte) (this.selection + 1);
                        break;
                    case -3 :
                        tactics[this.selection][this.teamId - 1]--;
                        if (tactics[this.selection][this.teamId - 1] <= -1) {
                            tactics[this.selection][this.teamId - 1] = 2;
                        }
                        break;
                    case -4 :
                        tactics[this.selection][this.teamId - 1]++;
                        if (tactics[this.selection][this.teamId - 1] >= 3) {
                            tactics[this.selection][this.teamId - 1] = 0;
                        }
                        break;
                    case -7 :

                        this.screenState = 20;
                        this.selection = -1;
                        this.cursor = 2;
                        break;
                    default :
                        break;
                }
            }
            break;
            // Screen 23 edits the lineup in permutations[teamId], where cursor slot s is entry s +
            // 1. The cursor runs from 0 to maxIndex - 1 when entered from the main menu and from 0
            // to 17 otherwise.
            case 23 : {
                switch (key) {
                    case -1 :
                        if (this.cursor <= 0) {
                            break;
                        }
                        this.cursor = (byte) (this.cursor - 1);
                        break;
                    case -2 :
                        if (this.cursor >= ((this.pendingMode == 0) ? TournamentData.maxIndex - 1 : 17)) {
                            break;
                        }

                        this.cursor = (byte) (this.cursor + 1);
                        break;
                    case -4 :
                    case Canvas.KEY_STAR : {
                        // Key -4 or star opens screen 17 for the player in the cursor slot,
                        // parking selection in pendingAction and the team in savedSelection. It
                        // does nothing while pendingAction is positive.
                        if (this.pendingAction > 0) {
                            break;
                        }
                        this.pendingAction = this.selection;
                        this.savedSelection = this.slotTeams[0];

                        this.selection = (byte) (TournamentData.permutations[this.teamId][this.cursor + 1] - 1);

                        this.screenState = 17;
                        this.cursor = 0;
                    }
                    break;
                    case -5 : {

                        // A confirm with nothing picked marks the cursor slot. The next confirm
                        // swaps the two slots and clears the pick, so confirming the same slot
                        // twice leaves the lineup as it was.
                        if (this.selection == -1) {
                            this.selection = this.cursor;
                            break;
                        }

                        if (this.pendingMode == 1) {

                            // during a match a player with status 8 or 4 may not cross between pitch and bench
                            boolean cursorLocked = MatchEngine.playerStatus[0][TournamentData.permutations[this.teamId][this.cursor + 1]] == 8 || MatchEngine.playerStatus[0][TournamentData.permutations[this.teamId][this.cursor + 1]] == 4;
                            boolean selectionLocked = MatchEngine.playerStatus[0][TournamentData.permutations[this.teamId][this.selection + 1]] == 8 || MatchEngine.playerStatus[0][TournamentData.permutations[this.teamId][this.selection + 1]] == 4;

                            // Slots 0 to 10 are on the pitch. Example: picking slot 3 and
                            // confirming on slot 14 crosses between pitch and bench, so the swap
                            // is refused when either player has status 8 or 4. Swapping slot 3
                            // with slot 9 always passes this check.
                            boolean cursorOnPitch = this.cursor <= 10;
                            boolean selectionOnPitch = this.selection <= 10;

                            if ((cursorOnPitch || selectionOnPitch) && !(cursorOnPitch && selectionOnPitch) &&
                                    (cursorLocked || selectionLocked)) {
                                break;
                            }
                        }


                        byte temp = TournamentData.permutations[this.teamId][this.cursor + 1];
                        TournamentData.permutations[this.teamId][this.cursor + 1] = TournamentData.permutations[this.teamId][this.selection + 1];
                        TournamentData.permutations[this.teamId][this.selection + 1] = temp;
                        this.selection = -1;
                        break;
                    }
                    case -7 :
                        this.screenState = 20;
                        this.selection = -1;
                        this.cursor = 3;
                        break;
                }
            }
            break;
            // Screen 99 ignores every key.
            case 99 : {
                switch (key) {
                    default :
                        break;
                }
            }
            break;
        }
    }

    /**
     * Six rows of tactic values with one column per team; column teamId - 1 belongs to team
     * teamId. Screen 22 keeps each value in 0 to 2, and saveGame and loadGame carry only the
     * player's column.
     */
    static byte[][] tactics = {{
                0, 0, 1, 0, 0, 0, 2, 1, 0, 0, 2, 0, 1, 2, 0, 1
            }, {
                0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1
            }, {
                1, 2, 0, 2, 0, 2, 2, 1, 2, 2, 2, 0, 1, 2, 2, 0
            }, {
                2, 0, 0, 1, 2, 1, 0, 0, 0, 0, 2, 0, 2, 1, 0, 0
            }, {
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
            }, {
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 2
            }
        };



    /**
     * Number of entries in scorers; both are rebuilt together by buildScorerList.
     */
    short scorerCount;
    short scorers[];
    /**
     * The player's team, 1 to 16 from the grid of screen 2; selectTeam also stores it in
     * slotTeams[0].
     */
    byte teamId;
    /**
     * Slot-to-team map. Slot 0 is the player's team, slots 1 to 16 map to themselves, 17 to 24
     * take the group winners and runners-up, and slot i from 25 up takes the winner of match i.
     */
    byte[] slotTeams = new byte[32];
    /**
     * month and day come from the player's next match, set by playUntilNextMatch and kept in the
     * save header.
     */
    byte month;
    /**
     * Last news entry seen; screen 11 opens on the entry after it.
     */
    byte newsSeen;
    byte day;

    /**
     * cursor, selection and subState mean different things on each screen, and each screen sets
     * them when it is entered.
     */
    byte screenState;
    byte cursor;
    byte subState;
    byte formation;
    /**
     * 0 when screen 20 was entered from the main menu, 1 from a new game and tested by screen 23,
     * and 2 when screen 17 was opened from screen 16.
     */
    byte pendingMode;
    /**
     * A positive value is a message waiting to be dismissed on screens 0, 20 and 23. Screens 5 and
     * 23 also park a selection here while another view is open.
     */
    byte pendingAction;
    /**
     * Holds a return position: the team on screens 16 and 17, or the scroll offset in selection 3
     * of screen 5.
     */
    byte savedSelection;
    byte selection;


    /**
     * Leaves the lineup editor back into the running match. It counts starters who were not in the
     * previous eleven and refuses with pendingAction 1 when that count plus substitutionsUsed
     * exceeds 3. Example: 2 changes already used and 2 new starters make 4, so the match does not
     * resume.
     */
    void resumeMatch() {

        // count lineup players who were not in the previous starting eleven
        int count = 0;
        for (int y = 1; y <= 11; y++) {

            boolean r = false;

            for (int k = 1; k <= 11; k++) {
                if (TournamentData.permutations[this.teamId][y] == MatchEngine.startingOrder[k])
                    r = true;
            }

            if (!r) {
                count++;
            }
        }


        if (count + MatchEngine.substitutionsUsed > 3) {
            this.pendingAction = 1;
            return;
        }


        // Status 2 becomes 1 for each player now in the eleven, and status 1 becomes 4 for each
        // player on the bench in slots 12 to 18.
        for (int i = 1; i <= 11; i++) {
            if (MatchEngine.playerStatus[0][TournamentData.permutations[this.teamId][i]] == 2) {
                MatchEngine.playerStatus[0][TournamentData.permutations[this.teamId][i]] = 1;
            }
        }


        for (int i = 12; i <= 18; i++) {
            if (MatchEngine.playerStatus[0][TournamentData.permutations[this.teamId][i]] == 1) {
                MatchEngine.playerStatus[0][TournamentData.permutations[this.teamId][i]] = 4;
            }
        }


        // Copying all 18 entries makes the next check count changes from this lineup rather than
        // the earlier one.
        for (int i = 1; i <= 18; i++) {
            MatchEngine.startingOrder[i] = TournamentData.permutations[this.teamId][i];
        }


        // substitutionsUsed keeps the running total of changes for the check above.
        MatchEngine.substitutionsUsed = (byte) (MatchEngine.substitutionsUsed + count);


        // Screen 5 restarts with selection, subState and cursor at 0, and tactics are applied
        // before the new engine thread starts.
        this.screenState = 5;
        this.selection = 0;
        this.subState = 0;
        this.cursor = 0;


        MatchEngine.applyTactics();


        (new Thread(engine)).start();
    }

    /**
     * Picks a scoring player cell for the given team, weighted by skills, squad slot and best
     * role. Slot 1 gets no slot bonus, slots 2 to 11 get 40 and slots 12 to 18 get 20. Example:
     * skills 20, 30 and 18 at indices 0, 2 and 4 in slot 5 give 50 + 30 + 15 + 40 = 135, and best
     * role 3 raises that to 202.
     */
    short chooseScorer(int team) {
        int[] weights = new int[TournamentData.maxIndex + 1];
        short sum = 0;


        for(int i = 1; i <= TournamentData.maxIndex; i++) {

            // cellIndex maps a team and a squad slot to a player cell.
            Player player = TournamentData.cells[TournamentData.cellIndex[team][i]];


            weights[i] = 0;
            weights[i] += (player.skills[0] - 15) * 10;
            weights[i] += (player.skills[4] - 15) * 5;
            weights[i] += player.skills[2];


            if (i > 1 && i <= 11) {
                weights[i] += 40;
            }

            if (i > 11 && i <= 18) {
                weights[i] += 20;
            }

            switch (player.bestRole()) {
                case 0 :
                    weights[i] = -100;
                    break;
                case 1 :
                    weights[i] /= 2;
                    break;
                case 3 :
                    weights[i] = weights[i] * 3 / 2;
                    break;
                case 7 :
                    weights[i] *= 5;
                    break;
            }


            // Negative weights are clamped to 0. Suspended players and players whose best role is
            // 0 then get 0, so none of them can be drawn.
            if (weights[i] < 0) {
                weights[i] = 0;
            }


            if (player.suspended) {
                weights[i] = 0;
            }


            if (player.bestRole() == 0) {
                weights[i] = 0;
            }


            sum += weights[i];
        }

        // weighted random pick
        for (int i = 1; i <= TournamentData.maxIndex; i++) {
            // Each step draws a number below the weight still left and takes slot i if it falls
            // under weights[i], otherwise drops that weight from the total. Example: weights 30
            // and 10 take the first with odds 30/40, or else the second with odds 10/10.
            if (Math.abs(this.random.nextInt()) % sum < weights[i]) {
                return TournamentData.cellIndex[team][i];
            }
            sum -= weights[i];
        }

        // 0 is returned only when the loop takes no slot.
        return 0;
    }

    /**
     * Returns false without changing any state when no "EuroSave" store exists. Otherwise it reads
     * records 1 to 6 in the order saveGame adds them and rebuilds the scorer list; any exception
     * is rethrown once the finally block has tried to close the store.
     */
    boolean loadGame() throws Exception {

        boolean result = host.recordStoreExists("EuroSave");


        RecordStore rs = null;


        if (result) {
            try {
                this.random.setSeed(System.currentTimeMillis());

                // Resources load before any record is read; the loops below assign fields of
                // existing matches and cells entries.
                teamData.loadResources();

                rs = RecordStore.openRecordStore("EuroSave", false);

                byte[] buffer = rs.getRecord(1);

                // The team id is read first because it chooses the tactics column and the
                // formations entry the rest of the header fills.
                this.teamId = buffer[0];
                this.month = buffer[1];
                this.day = buffer[2];

                tactics[0][this.teamId - 1] = buffer[3];
                tactics[1][this.teamId - 1] = buffer[4];
                tactics[2][this.teamId - 1] = buffer[5];
                tactics[3][this.teamId - 1] = buffer[6];
                tactics[4][this.teamId - 1] = buffer[7];
                tactics[5][this.teamId - 1] = buffer[8];

                this.formation = buffer[9];
                TournamentData.formations[this.teamId] = this.formation;
                Commentary.eventCount = buffer[10];
                this.newsSeen = buffer[11];

                buffer = rs.getRecord(2);

                // Five bytes per match, the last one packing both flags. Example: 3 gives
                // homeWinsDraw, since 3 % 2 == 1, and started, since 3 >= 2.
                for (int i = 1; i <= 31; i++) {
                    TournamentData.matches[i].homeIndex = buffer[(i - 1) * 5];
                    TournamentData.matches[i].awayIndex = buffer[(i - 1) * 5 + 1];

                    TournamentData.matches[i].homeGoals = buffer[(i - 1) * 5 + 2];
                    TournamentData.matches[i].awayGoals = buffer[(i - 1) * 5 + 3];

                    TournamentData.matches[i].homeWinsDraw = buffer[(i - 1) * 5 + 4] % 2 == 1;
                    TournamentData.matches[i].started = buffer[(i - 1) * 5 + 4] >= 2;
                }

                buffer = rs.getRecord(3);

                // Six bytes per player cell, for cells 1 to 16 * maxIndex, in the order saveGame
                // writes them.
                for (int i = 1; i <= 16 * TournamentData.maxIndex; i++) {
                    TournamentData.cells[i].form = buffer[(i - 1) * 6];
                    TournamentData.cells[i].appearances = buffer[(i - 1) * 6 + 1];
                    TournamentData.cells[i].goals = buffer[(i - 1) * 6 + 2];
                    TournamentData.cells[i].goals = buffer[(i - 1) * 6 + 3];
                    TournamentData.cells[i].cards = buffer[(i - 1) * 6 + 4];
                    TournamentData.cells[i].suspended = buffer[(i - 1) * 6 + 5] == 1;
                }

                buffer = rs.getRecord(4);

                // eventCount comes from the header, so entries 0 to eventCount inclusive are
                // restored. Each scorer is stored as hundreds and remainder: bytes 12 and 34 give
                // 1234.
                for (int i = 0; i <= Commentary.eventCount; i++) {
                    Commentary.months[i] = buffer[i * 10];
                    Commentary.days[i] = buffer[i * 10 + 1];
                    Commentary.messageIds[i] = buffer[i * 10 + 2];
                    Commentary.team1[i] = buffer[i * 10 + 3];
                    Commentary.team2[i] = buffer[i * 10 + 4];
                    Commentary.scores[i] = buffer[i * 10 + 5];

                    Commentary.scorer1[i] = (short) (buffer[i * 10 + 6] * 100 + buffer[i * 10 + 7]);

                    Commentary.scorer2[i] = (short) (buffer[i * 10 + 8] * 100 + buffer[i * 10 + 9]);
                }

                buffer = rs.getRecord(5);

                // Only entries 1 to maxIndex of the player's team lineup are restored.
                for (int i = 0; i <= TournamentData.maxIndex - 1; i++) {
                    TournamentData.permutations[this.teamId][i + 1] = buffer[i];
                }

                buffer = null;

                // slotTeams is replaced by the stored array as a whole, so its length is the saved
                // one, 32 from saveGame.
                this.slotTeams = rs.getRecord(6);


                buffer = null;

                System.gc();

                // The scorer list depends on the goals just loaded, so it is rebuilt last.
                buildScorerList();
            } catch (Exception e) {
                throw e;
            } finally {
                try {
                    rs.closeRecordStore();
                } catch (Exception e) {
                }

                rs = null;

            }
        }

        return result;
    }

    /**
     * Builds a 1-based list of players with at least one goal, highest goal count
     * first. For example, counts 3, 1, 3 on players 4, 5, 6 give 4, 6, 5.
     */
    void buildScorerList() {
        this.scorerCount = 0;
        byte mostGoals = 0;


        // First pass counts scorers and finds the highest goal count. The second pass fills the
        // list one goal value at a time, so players with equal goals keep increasing cell order.
        for (int i = 1; i <= 16 * TournamentData.maxIndex; i++) {
            if (TournamentData.cells[i].goals > 0) {
                if (TournamentData.cells[i].goals > mostGoals) {
                    mostGoals = TournamentData.cells[i].goals;
                }

                this.scorerCount++;
            }
        }

        // Index 0 is left unused, so the array has scorerCount + 1 entries.
        this.scorers = new short[this.scorerCount + 1];

        int index = 0;

        // list players from the highest value down
        for (int t = mostGoals; t > 0; t--) {
            for (short k = 1; k <= 16 * TournamentData.maxIndex; k++) {
                if (TournamentData.cells[k].goals == t) {
                    index++;
                    this.scorers[index] = k;
                }
            }
        }
    }

    /**
     * slotTeams maps a slot to a team. This looks up the match between the two teams and returns 0
     * if they have not met.
     */
    int goalsBetween(int first, int second) {
        byte team = this.slotTeams[first];
        byte opponent = this.slotTeams[second];

        // Scans from match 1 and uses the first match between the two teams in either home/away
        // order.
        for (int i = 1; i < TournamentData.matches.length; i++) {
            if (TournamentData.matches[i].homeIndex == team && TournamentData.matches[i].awayIndex == opponent || TournamentData.matches[i].homeIndex == opponent && TournamentData.matches[i].awayIndex == team) {
                return TournamentData.matches[i].goalsFor(team);
            }
        }

        return 0;
    }

    /**
     * Same lookup as goalsBetween, returning goalDifference for the first slot's team, or 0 when
     * they have not met; the group rating multiplies it by 100.
     */
    int goalDifferenceBetween(int first, int second) {
        byte team = this.slotTeams[first];
        byte opponent = this.slotTeams[second];

        for (int i = 1; i < TournamentData.matches.length; i++) {
            if (TournamentData.matches[i].homeIndex == team && TournamentData.matches[i].awayIndex == opponent || TournamentData.matches[i].homeIndex == opponent && TournamentData.matches[i].awayIndex == team) {
                return TournamentData.matches[i].goalDifference(team);
            }
        }

        return 0;
    }

    /**
     * Same lookup again, returning the first slot's team's points from that match; the group
     * rating multiplies it by 10000.
     */
    int pointsBetween(int first, int second) {
        byte team = this.slotTeams[first];
        byte opponent = this.slotTeams[second];

        for (int i = 1; i < TournamentData.matches.length; i++) {
            if (TournamentData.matches[i].homeIndex == team && TournamentData.matches[i].awayIndex == opponent || TournamentData.matches[i].homeIndex == opponent && TournamentData.matches[i].awayIndex == team) {
                return TournamentData.matches[i].points(team);
            }
        }

        return 0;
    }

    /**
     * Returns the first slot's team's score digits from their match. The same fixed three-byte
     * value comes back for a team against itself and for teams that have not met, as a new array
     * on each call.
     */
    byte[] scoreBetween(int first, int second) {
        byte team = this.slotTeams[first];
        byte opponent = this.slotTeams[second];

        if (team == opponent) {
            return new byte[]{
                14, 14, 14
            };
        }

        for (int i = 1; i < TournamentData.matches.length; i++) {
            if (TournamentData.matches[i].homeIndex == team && TournamentData.matches[i].awayIndex == opponent || TournamentData.matches[i].homeIndex == opponent && TournamentData.matches[i].awayIndex == team) {
                return TournamentData.matches[i].scoreDigitsFor(team);
            }
        }

        return new byte[]{
            14, 14, 14
        };
    }

    /**
     * Returns the lowest-index match not yet started in which slotTeams[0] plays home or away, or
     * 100 when there is none.
     */
    int nextMatch() {

        for (int i = 1; i < TournamentData.matches.length; i++) {
            if (TournamentData.matches[i].started) {
                continue;
            }
            if (TournamentData.matches[i].homeIndex == this.slotTeams[0]) {
                return i;
            }
            if (TournamentData.matches[i].awayIndex == this.slotTeams[0]) {
                return i;
            }
        }

        return 100;
    }

    /**
     * Starts a new tournament for teamIndex: the team goes into teamId and slot 0, its formation
     * comes from formations, resources load, slots 1 to 31 map to themselves, Commentary is reset
     * and the matches before the team's first one are simulated.
     */
    void selectTeam(byte teamIndex) throws Exception {

        this.random.setSeed(System.currentTimeMillis());

        this.teamId = teamIndex;

        this.slotTeams[0] = this.teamId;

        this.formation = TournamentData.formations[this.teamId];


        teamData.loadResources();


        // This identity mapping lets playUntilNextMatch remap entries more than once, since a team
        // number from 1 to 16 maps to itself.
        for (byte i = 1; i <= 31; i++) {
            this.slotTeams[i] = i;
        }


        Commentary.reset(this);
        playUntilNextMatch();

        // newsSeen -1 makes the news screen open at entry 0 (newsSeen + 1).
        this.newsSeen = -1;
    }

    /**
     * Walks the matches in index order, skipping started ones, and simulates each one without the
     * player's team until it reaches one with it; it then records that match's date, rebuilds the
     * scorer list and returns its index. If there is none, it dates from match 31, appends a
     * commentary entry for match 31's winner and returns 100.
     */
    int playUntilNextMatch() {

        for (int i = 1; i < TournamentData.matches.length; i++) {

            if (TournamentData.matches[i].started) {
                continue;
            }


            // before the knockout stage, rank each group and seed the first two into the bracket
            if (i == 25 && this.slotTeams[TournamentData.matches[i].homeIndex] > 16) {
                // The test on match 25 passes only while its home entry still resolves to a slot
                // above 16. Once seeding has rewritten it to a team number, which maps to itself,
                // seeding does not run again.
                int[] ratings = new int[4];
                byte[] order = new byte[4];


                for (int c = 0; c <= 3; c++) {
                    for (int k = 0; k <= 3; k++) {
                        ratings[k] = 0;
                        order[k] = 0;
                        for (int m = 0; m <= 3; m++) {
                            // Each team's rating sums its results against the three others as
                            // points * 10000 + goal difference * 100 + goals. Example: 7 points,
                            // difference +3 and 5 goals give 70305; a pair with no match adds 0.
                            ratings[k] += pointsBetween(c * 4 + k + 1, c * 4 + m + 1) * 10000 + goalDifferenceBetween(c * 4 + k + 1, c * 4 + m + 1) * 100 + goalsBetween(c * 4 + k + 1, c * 4 + m + 1);
                        }
                        order[k] = (byte) k;
                    }


                    // Descending exchange sort on the ratings; order carries each team's position
                    // 0 to 3 in its group along with it.
                    for (int k = 0; k <= 3; k++) {
                        for (int m = k + 1; m <= 3; m++) {
                            if (ratings[k] < ratings[m]) {
                                int temp = ratings[k];
                                ratings[k] = ratings[m];
                                ratings[m] = temp;
                                byte temp2 = order[k];
                                order[k] = order[m];
                                order[m] = temp2;
                            }
                        }
                    }


                    // Group c's winner goes to slot 17 + 2c and its runner-up to slot 18 + 2c. For
                    // group 1 (c = 1) these are slots 19 and 20, each holding a team
                    // number from 5 to 8.
                    this.slotTeams[17 + c * 2] = (byte) (order[0] + c * 4 + 1);
                    this.slotTeams[18 + c * 2] = (byte) (order[1] + c * 4 + 1);


                    // Knockout matches store slot numbers in homeIndex and awayIndex. Reading them
                    // through slotTeams turns them into team numbers once the slots are filled.
                    for (int k = 25; k <= 30; k++) {
                        // This remap runs once per group, after its two slots are set; entries
                        // that already hold team numbers stay unchanged.
                        TournamentData.matches[k].homeIndex = this.slotTeams[TournamentData.matches[k].homeIndex];
                        TournamentData.matches[k].awayIndex = this.slotTeams[TournamentData.matches[k].awayIndex];
                    }
                }
            }


            // Both entries are compared through slotTeams, so group entries holding team numbers
            // and remapped knockout entries both resolve to a team.
            if (this.slotTeams[TournamentData.matches[i].homeIndex] != this.teamId && this.slotTeams[TournamentData.matches[i].awayIndex] != this.teamId) {

                TournamentData.matches[i].play(this, teamData);


                // A knockout match writes its winner into slotTeams slot i, so later matches that
                // refer to slot i pick up that team. This is why the remapping runs only over k >
                // i.
                if (i >= 25) {
                    this.slotTeams[i] = TournamentData.matches[i].winner();


                    for (int k = i + 1; k <= 31; k++) {
                        TournamentData.matches[k].homeIndex = this.slotTeams[TournamentData.matches[k].homeIndex];
                        TournamentData.matches[k].awayIndex = this.slotTeams[TournamentData.matches[k].awayIndex];
                    }
                }
            } else {

                // month and day are taken from the player's next match. The main menu
                // uses them to choose the starting page of screen 13.
                this.day = TournamentData.matches[i].day;
                this.month = TournamentData.matches[i].month;


                buildScorerList();
                return i;
            }
        }

        // Reached when the loop finds no unplayed match for the player's team; every other
        // remaining match has been simulated by then.
        this.day = TournamentData.matches[31].day;
        this.month = TournamentData.matches[31].month;

        buildScorerList();

        // The new commentary entry takes match 31's date and winner.
        Commentary.eventCount++;
        Commentary.months[Commentary.eventCount] = TournamentData.matches[31].month;

        Commentary.days[Commentary.eventCount] = TournamentData.matches[31].day;

        Commentary.team1[Commentary.eventCount] = TournamentData.matches[31].winner();

        Commentary.messageIds[Commentary.eventCount] = 17;

        // 100 is the same "no match left" value that nextMatch returns.
        return 100;
    }

    /**
     * Rewrites the "EuroSave" store from scratch as six records: header, matches, player cells,
     * commentary events, the player's lineup and slotTeams. Deleting the old store first lets the
     * new one number the records 1 to 6 in the order they are added, which is the numbering
     * loadGame reads.
     */
    void saveGame() {

        RecordStore rs = null;

        try {
            RecordStore.deleteRecordStore("EuroSave");
        } catch (Exception e) {
        }

        // A failure, such as a full store, withdraws the save confirmation and deletes the partly
        // written store, so that loading finds no save rather than a broken one.
        try {
            rs = RecordStore.openRecordStore("EuroSave", true);

            // Header layout: team, month, day, the team's six tactic values, formation,
            // event count and news seen.
            byte[] buffer = new byte[12];

            buffer[0] = this.teamId;
            buffer[1] = this.month;
            buffer[2] = this.day;
            buffer[3] = tactics[0][this.teamId - 1];
            buffer[4] = tactics[1][this.teamId - 1];
            buffer[5] = tactics[2][this.teamId - 1];
            buffer[6] = tactics[3][this.teamId - 1];
            buffer[7] = tactics[4][this.teamId - 1];
            buffer[8] = tactics[5][this.teamId - 1];
            buffer[9] = this.formation;
            buffer[10] = Commentary.eventCount;
            buffer[11] = this.newsSeen;

            rs.addRecord(buffer, 0, buffer.length);

            // Five bytes per match for matches 1 to 31, 155 in all; the flag byte is started * 2 +
            // homeWinsDraw.
            buffer = new byte[155];

            for (int i = 1; i <= 31; i++) {
                buffer[(i - 1) * 5] = TournamentData.matches[i].homeIndex;
                buffer[(i - 1) * 5 + 1] = TournamentData.matches[i].awayIndex;

                buffer[(i - 1) * 5 + 2] = TournamentData.matches[i].homeGoals;
                buffer[(i - 1) * 5 + 3] = TournamentData.matches[i].awayGoals;

                buffer[(i - 1) * 5 + 4] = (byte) ((TournamentData.matches[i].started ? 2 : 0) + (TournamentData.matches[i].homeWinsDraw ? 1 : 0));
            }

            rs.addRecord(buffer, 0, buffer.length);


            // Six bytes per player cell, in the layout loadGame reads back.
            buffer = new byte[6 * 16 * TournamentData.maxIndex];

            for (int i = 1; i <= 16 * TournamentData.maxIndex; i++) {
                buffer[(i - 1) * 6] = TournamentData.cells[i].form;
                buffer[(i - 1) * 6 + 1] = TournamentData.cells[i].appearances;
                buffer[(i - 1) * 6 + 2] = TournamentData.cells[i].goals;
                buffer[(i - 1) * 6 + 3] = TournamentData.cells[i].goals;
                buffer[(i - 1) * 6 + 4] = TournamentData.cells[i].cards;
                buffer[(i - 1) * 6 + 5] = (byte) (TournamentData.cells[i].suspended ? 1 : 0);
            }

            rs.addRecord(buffer, 0, buffer.length);


            // Ten bytes per event for entries 0 to eventCount. Each scorer is split into value /
            // 100 and value % 100, each cast to a byte; example: 1234 becomes 12 and 34.
            buffer = new byte[(Commentary.eventCount + 1) * 10];

            for (int i = 0; i <= Commentary.eventCount; i++) {
                buffer[i * 10] = Commentary.months[i];
                buffer[i * 10 + 1] = Commentary.days[i];
                buffer[i * 10 + 2] = Commentary.messageIds[i];
                buffer[i * 10 + 3] = Commentary.team1[i];
                buffer[i * 10 + 4] = Commentary.team2[i];
                buffer[i * 10 + 5] = Commentary.scores[i];

                buffer[i * 10 + 6] = (byte) (Commentary.scorer1[i] / 100);
                buffer[i * 10 + 7] = (byte) (Commentary.scorer1[i] % 100);

                buffer[i * 10 + 8] = (byte) (Commentary.scorer2[i] / 100);
                buffer[i * 10 + 9] = (byte) (Commentary.scorer2[i] % 100);
            }

            rs.addRecord(buffer, 0, buffer.length);


            // Lineup entries 1 to maxIndex of the player's team go into bytes 0 to maxIndex - 1.
            buffer = new byte[TournamentData.maxIndex];

            for (int i = 0; i <= TournamentData.maxIndex - 1; i++) {
                buffer[i] = TournamentData.permutations[this.teamId][i + 1];
            }

            rs.addRecord(buffer, 0, buffer.length);


            // slotTeams is written whole as the last record, record 6.
            rs.addRecord(this.slotTeams, 0, this.slotTeams.length);
        } catch (Exception e) {
            this.pendingAction = 0;
            try {
                rs.closeRecordStore();
                RecordStore.deleteRecordStore("EuroSave");
            } catch (Exception e2) {
            }
        } finally {
            // The store is closed on every path and errors from closing are swallowed, so saveGame
            // reports failure only through pendingAction and passes no exception to its caller.
            try {
                rs.closeRecordStore();

                RecordStore.openRecordStore("EuroSave", false).closeRecordStore();
            } catch (Exception e) {
            }

            rs = null;

            System.gc();
        }

    }
}
