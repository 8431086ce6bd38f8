/*
 * Drives one GameController through the title: the loading frames and their images, the
 * genuine-copy notice that ends the midlet on fire (-5), and the title menu with its help pages.
 * The tests run in name order on the static game from Emulator.start, so each starts where the
 * last stopped or sets screenState and cursor itself; c_ keeps using the controller after b_ has
 * ended the midlet.
 */
package euro2004;

import static euro2004.Emulator.draw;
import static euro2004.Emulator.press;
import static euro2004.Emulator.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TitleTest {
    static GameController game;

    @BeforeClass
    public static void start() throws Exception {
        game = Emulator.start();
    }

    @Test
    public void a_loadingStepsToTheTitleWithImagesLoaded() throws Exception {
        assertEquals(1, game.screenState);
        assertEquals(1, game.cursor);
        assertEquals(0, game.selection);
        for (int i = 1; i <= 16; i++) {
            assertNotNull(ScreenPainter.flagImages[i]);
        }
        assertNotNull(ScreenPainter.conditionIcons[4]);
        assertNotNull(ScreenPainter.groundsImage);
        assertNotNull(ScreenPainter.kickerImage);
        // Screen 99 is drawn once per step 0..10, held in selection; then screen 1 and selection 0
        // are put back because b_ draws the title from them.
        game.screenState = 99;
        for (byte step = 0; step <= 10; step++) {
            game.selection = step;
            draw();
        }
        game.screenState = 1;
        game.selection = 0;
    }

    @Test
    public void b_genuineCheckRefusesTheMenuAndEndsTheMidletOnFire() throws Exception {
        assertFalse(Emulator.loop.midlet.isActive());
        Image title = draw();
        // the notice is drawn in red at y 86; the menu's first item and its arrow would be at y 66
        assertTrue(shows(title, 61, 85, 127, 100, 0xCC0000));
        assertFalse(shows(title, 60, 60, 127, 79, 0xCC0000));
        assertFalse(shows(title, 60, 60, 127, 79, 0xFFFF00));
        assertFalse(Emulator.destroyed());
        press(-5);
        assertTrue(Emulator.destroyed());
    }

    @Test
    public void c_titleMenuSkipsContinueWithoutSaveAndOpensHelp() throws Exception {
        game.screenState = 1;
        game.cursor = 1;
        // From item 1, -2 lands on 3 because item 2 is skipped while there is no save; -1 from 4
        // skips it the same way back to 1, and both ends stay put.
        press(-2);
        assertEquals(3, game.cursor);
        press(-2, -2);
        assertEquals(4, game.cursor);
        press(-1, -1);
        assertEquals(1, game.cursor);
        press(-1);
        assertEquals(1, game.cursor);

        // Fire on item 3 opens screen 7 at page 0, and -3 cannot go below page 0.
        press(-2, -5);
        assertEquals(7, game.screenState);
        assertEquals(0, game.cursor);
        press(-3);
        assertEquals(0, game.cursor);
        // the text is clamped to 1..lines - 4 while drawing
        press(-1);
        draw();
        assertEquals(1, game.selection);
        press(-4, -2, -2, -2, -2, -2, -2, -2, -2);
        assertEquals(1, game.cursor);
        draw();
        assertEquals(9 - 4, game.selection);
        press(-4);
        assertEquals(1, game.selection);
        press(-4);
        assertEquals(2, game.cursor);
        draw();
        // -7 leaves help for the title with the cursor back on item 3, the entry that opened it.
        press(-7);
        assertEquals(1, game.screenState);
        assertEquals(3, game.cursor);
    }
}
