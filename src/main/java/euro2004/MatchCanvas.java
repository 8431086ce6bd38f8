/*
 * Full-screen canvas that creates the GameLoop and starts it on its own thread as soon as it is
 * built. Key presses are throttled, remapped and passed to the loop's gameState, and then a
 * repaint is requested through repaintAndWait. Painting is handed to loop.drawScreen.
 */
package euro2004;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MatchCanvas extends FullCanvas {
    GameLoop loop;
    Thread thread;
    private Euro2004Midlet midlet;
    long lastKeyTime = 0L;
    static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public MatchCanvas(Euro2004Midlet midlet) {
        this.midlet = midlet;
        loop = new GameLoop(midlet, this);
        thread = new Thread(loop);
        thread.start();
    }

    public void keyPressed(int keyCode) {
        // A press within 300 ms of the last accepted one is dropped before lastKeyTime is updated,
        // so dropped presses do not extend the wait.
        if (System.currentTimeMillis() - lastKeyTime < 300L) {
            return;
        }

        // When input is disabled, every key is treated as fire (-5).
        if (!midlet.isInputEnabled()) {
            keyCode = -5;
        }

        lastKeyTime = System.currentTimeMillis();
        // Map keypad digits and soft keys onto direction and fire codes
        if (keyCode == KEY_NUM2) {
            keyCode = -1;
        }

        if (keyCode == KEY_NUM4) {
            keyCode = -3;
        }

        if (keyCode == KEY_NUM6) {
            keyCode = -4;
        }

        if (keyCode == KEY_NUM8) {
            keyCode = -2;
        }

        if (keyCode == KEY_NUM5) {
            keyCode = -5;
        }

        if (keyCode == -6) {
            keyCode = -5;
        }

        if (keyCode == -10) {
            keyCode = -5;
        }

        // Exceptions from the game state are discarded so that the repaint below still runs.
        try {
            loop.gameState.handleKey(keyCode);
        } catch (Exception e) {
        }

        loop.repaintAndWait(10);
    }

    protected void paint(Graphics g) {
        try {
            // Exceptions while drawing are caught so that a failed frame does not propagate out of
            // paint.
            loop.drawScreen(g);
        } catch (Exception e) {
        }
    }
}
