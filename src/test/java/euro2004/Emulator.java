/*
 * Boots the game inside MicroEmulator's headless host within the test JVM and exposes the running
 * GameLoop and GameController through static fields that every emulator test shares. start must
 * run first. press then feeds keys straight to handleKey on the test thread, draw renders one
 * frame into an off-screen image, and shows samples that image's pixels. pressHoldingEngine and
 * playToEnd let a test take over the stepping of the match engine, so a match runs without the
 * engine's thread or its timing.
 */
package euro2004;

import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the real Euro2004Midlet in MicroEmulator's headless host, inside the test JVM, and drives
 * the game through the objects that GameLoop.run and GameController.attach create.
 */
class Emulator {
    static GameLoop loop;
    static GameController game;

    /**
     * MicroEmulator finds resources through the current MIDlet, which it sets only at startApp;
     * with none it asks java.lang.Class and finds nothing. The game's loading thread starts in
     * the MIDlet's constructor, so this MIDlet of the same class path stands in until startApp.
     * The host ends the current MIDlet before it starts the next one: this one refuses, so that
     * it stays current.
     */
    static final MIDlet placeholder = new MIDlet() {
        protected void startApp() {
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
            throw new MIDletStateChangeException();
        }
    };

    /** Starts the MIDlet and waits until the loading screen has stepped to the title screen. */
    static GameController start() throws Exception {
        // Set before the host starts, since AWT reads this property once.
        System.setProperty("java.awt.headless", "true");
        // Makes the placeholder current before the host constructs the game's MIDlet, and clears
        // this thread's MIDlet context.
        MIDletBridge.setCurrentMIDlet(placeholder);
        MIDletBridge.setThreadMIDletContext(null);
        // Loads the MIDlet through the system class loader, the one the tests use, so the static
        // fields read here belong to the running game.
        Headless.main(new String[]{"--appclassloader", "system", Euro2004Midlet.class.getName()});
        // Waits up to 30 seconds, polling every 20 ms, until the loop is attached and shows
        // screenState 1 with cursor 1, the title screen.
        long end = System.currentTimeMillis() + 30000;
        while (GameController.host == null || GameController.host.gameState.screenState != 1
                || GameController.host.gameState.cursor != 1) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the title screen did not show");
            }
            Thread.sleep(20);
        }
        // Cached for the helpers below; SaveLoadTest replaces both when it swaps in a fresh
        // controller.
        loop = GameController.host;
        game = loop.gameState;
        return game;
    }

    static void press(int... keys) throws Exception {
        for (int key : keys) {
            // Keys reach the controller directly, on the calling thread.
            game.handleKey(key);
        }
    }

    /** Draws the current screen as MatchCanvas.paint does, but lets its exceptions through. */
    static Image draw() throws Exception {
        // A 128 by 128 image, the frame that drawScreen fills.
        Image image = Image.createImage(128, 128);
        loop.drawScreen(image.getGraphics());
        return image;
    }

    /**
     * True when some pixel of the rectangle x0..x1, y0..y1 has about the colour rgb (text is
     * drawn anti-aliased).
     */
    static boolean shows(Image image, int x0, int y0, int x1, int y1, int rgb) {
        // Holds one int per pixel of the inclusive rectangle, read with the rectangle's width as
        // the scan length.
        int[] pixels = new int[(x1 - x0 + 1) * (y1 - y0 + 1)];
        image.getRGB(pixels, 0, x1 - x0 + 1, x0, y0, x1 - x0 + 1, y1 - y0 + 1);
        for (int pixel : pixels) {
            // Sums the absolute channel differences: a grey 0xF0F0F0 against white 0xFFFFFF
            // differs by 15 per channel, 45 in all, and still counts as a match.
            int distance = Math.abs((pixel >> 16 & 255) - (rgb >> 16 & 255))
                    + Math.abs((pixel >> 8 & 255) - (rgb >> 8 & 255)) + Math.abs((pixel & 255) - (rgb & 255));
            if (distance <= 48) {
                return true;
            }
        }
        return false;
    }

    static boolean destroyed() {
        // True once the game's MIDlet is no longer the host's current MIDlet.
        return MIDletBridge.getCurrentMIDlet() != loop.midlet;
    }

    /**
     * Presses a key that starts the match engine's thread, then ends that thread after its first
     * step (by marking the match over, which run checks before each step), so that the test steps
     * the engine itself. selection is restored afterwards.
     */
    static void pressHoldingEngine(int key) throws Exception {
        // Threads alive before the key, so that only the threads the key starts are waited for.
        Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
        game.handleKey(key);
        // selection is read after the key, since the key itself may change it.
        byte selection = game.selection;
        game.selection = 2;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                // Each new thread gets up to 5 seconds to finish; one that does not is left
                // running, and the method goes on.
                thread.join(5000);
            }
        }
        game.selection = selection;
    }

    /** Steps the match engine until the final whistle, as its thread would, without the pauses. */
    static void playToEnd() throws Exception {
        // More than 100000 steps means the engine never reported the match over, so the test fails
        // instead of hanging.
        for (int step = 0; MatchEngine.stepMatch(); step++) {
            if (step > 100000) {
                throw new AssertionError("the match did not end");
            }
        }
        // Leaves no commentary pending and sets selection to 2, the same value that
        // pressHoldingEngine uses to end the engine's thread.
        MatchEngine.commentary = "";
        game.selection = 2;
    }
}
