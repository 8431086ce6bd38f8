/*
 * Saves a tournament through the menu, then loads it into a new GameController attached to the
 * same loop and checks that every saved part comes back. The static tables the save covers are
 * scrambled before loading, so only a real restore can pass. A second part swaps the host's record
 * stores for a full in-memory set and checks that a failed save shows no confirmation and leaves
 * no store behind.
 */
package euro2004;

import static euro2004.Emulator.draw;
import static euro2004.Emulator.press;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.util.RecordStoreImpl;

public class SaveLoadTest {
    @Test
    public void aSavedTournamentLoadsIntoAFreshController() throws Exception {
        GameController game = Emulator.start();
        game.screenState = 2;
        // Picks team 7, and tactics[3][6] is preset to 2, a value the save must carry.
        game.cursor = 7;
        press(-5);
        GameController.tactics[3][6] = 2;
        // formation 5, tactic 0 one step on, lineup rows 0 and 1 swapped, back to the main menu
        press(-2, -2, -2, -5, -5, -2, -7, -2, -5, -4, -7, -2, -5, -5, -2, -5, -7, -2, -5);
        assertEquals(4, game.cursor);
        assertEquals(5, game.formation);
        // A snapshot of what the save must hold: team 7's order, three tactic cells, the latest
        // news text, one player's form and match 1.
        byte[] order = TournamentData.permutations[7].clone();
        byte[] tactics = {GameController.tactics[0][6], GameController.tactics[3][6], GameController.tactics[5][6]};
        String news = Commentary.formatMessage(Commentary.eventCount, game);
        byte form = TournamentData.cells[100].form;
        Fixture first = TournamentData.matches[1];

        press(-2, -2, -4, -5);
        // pendingAction 2 is the confirmation shown after a successful save.
        assertEquals(2, game.pendingAction);
        draw();

        GameController fresh = new GameController();
        // The new controller shares the loop, the tournament and the renderer, and both the loop
        // and the key helper are pointed at it.
        fresh.attach(Emulator.loop, Emulator.loop.tournament, Emulator.loop.renderer);
        Emulator.loop.gameState = fresh;
        Emulator.game = fresh;
        // Scrambles saved static tables, so loading must restore them.
        GameController.tactics[3][6] = 0;
        TournamentData.formations[7] = 4;
        TournamentData.permutations[7][1] = 0;
        // Title row 2 loads the save.
        fresh.cursor = 1;
        press(-2);
        assertEquals(2, fresh.cursor);
        press(-5);

        assertEquals(0, fresh.screenState);
        assertEquals(7, fresh.teamId);
        assertEquals(game.month, fresh.month);
        assertEquals(game.day, fresh.day);
        assertEquals(5, fresh.formation);
        assertEquals(5, TournamentData.formations[7]);
        assertEquals(game.nextMatch(), fresh.nextMatch());
        for (int i = 1; i <= 31; i++) {
            // After loading, matches 1 and 2 count as started and the rest do not.
            assertEquals(i < 3, TournamentData.matches[i].started);
        }
        assertEquals(first.homeGoals, TournamentData.matches[1].homeGoals);
        assertEquals(first.awayGoals, TournamentData.matches[1].awayGoals);
        assertEquals(news, Commentary.formatMessage(Commentary.eventCount, fresh));
        assertEquals(form, TournamentData.cells[100].form);
        assertArrayEquals(tactics, new byte[]{GameController.tactics[0][6], GameController.tactics[3][6], GameController.tactics[5][6]});
        assertArrayEquals(order, TournamentData.permutations[7]);
        draw();

        // a store with no room for the squads: no confirmation, and no broken save left behind
        MicroEmulator host = MIDletBridge.getMicroEmulator();
        // From here on, the game's record stores are the in-memory ones with 200 bytes free.
        MIDletBridge.setMicroEmulator(fullStores(host));
        fresh.cursor = 7;
        press(-5);
        // The failed save shows no confirmation and leaves no EuroSave store.
        assertEquals(0, fresh.pendingAction);
        assertFalse(Emulator.loop.recordStoreExists("EuroSave"));
        // Puts the real host back.
        MIDletBridge.setMicroEmulator(host);
    }

    /** The host, with record stores in memory that have 200 bytes free, as on a full device. */
    static MicroEmulator fullStores(final MicroEmulator host) {
        final Hashtable<Object, RecordStoreImpl> stores = new Hashtable<Object, RecordStoreImpl>();
        // Held in an array so that the handler can hand out the proxy that contains it.
        final RecordStoreManager[] manager = new RecordStoreManager[1];
        manager[0] = (RecordStoreManager) Proxy.newProxyInstance(SaveLoadTest.class.getClassLoader(),
                new Class[]{RecordStoreManager.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    // For openRecordStore(name, create, ...), a missing store is made only when
                    // create is true, and every open marks the store open.
                    if (name.equals("openRecordStore")) {
                        if (!stores.containsKey(args[0])) {
                            if (!(Boolean) args[1]) {
                                throw new RecordStoreNotFoundException();
                            }
                            stores.put(args[0], new RecordStoreImpl(manager[0], (String) args[0]));
                        }
                        stores.get(args[0]).setOpen(true);
                        return stores.get(args[0]);
                    }
                    // Deleting an absent store throws RecordStoreNotFoundException.
                    if (name.equals("deleteRecordStore") && stores.remove(args[0]) == null) {
                        throw new RecordStoreNotFoundException();
                    }
                    if (name.equals("listRecordStores")) {
                        // Returns null when there are no stores.
                        return stores.isEmpty() ? null : stores.keySet().toArray(new String[0]);
                    }
                    // Every store reports 200 bytes free; other calls answer null.
                    return name.equals("getSizeAvailable") ? (Object) 200 : null;
                });
        // Every host call except getRecordStoreManager goes to the real host.
        return (MicroEmulator) Proxy.newProxyInstance(SaveLoadTest.class.getClassLoader(),
                new Class[]{MicroEmulator.class}, (proxy, method, args) ->
                        method.getName().equals("getRecordStoreManager") ? manager[0] : method.invoke(host, args));
    }
}
