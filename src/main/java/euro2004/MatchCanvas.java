package euro2004;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MatchCanvas extends FullCanvas {
    GameLoop loop;
    Thread thread;
    private Euro2004Midlet midlet;
    long lastKeyTime = 0L;
    static Font font = Font.getFont(64, 0, 8);

    /**
     * The game loop thread starts as soon as the canvas is built.
     */
    public MatchCanvas(Euro2004Midlet midlet) {
        this.midlet = midlet;
        loop = new GameLoop(midlet, this);
        thread = new Thread(loop);
        thread.start();
    }

    public void keyPressed(int keyCode) {
        // Presses within 300 ms of the last accepted press are ignored. Only accepted presses
        // update the timestamp.
        if (System.currentTimeMillis() - lastKeyTime < 300L) {
            return;
        }

        if (!midlet.isInputEnabled()) {
            keyCode = -5;
        }

        lastKeyTime = System.currentTimeMillis();
        // Map keypad digits and soft keys onto direction and fire codes
        if (keyCode == 50) {
            keyCode = -1;
        }

        if (keyCode == 52) {
            keyCode = -3;
        }

        if (keyCode == 54) {
            keyCode = -4;
        }

        if (keyCode == 56) {
            keyCode = -2;
        }

        if (keyCode == 53) {
            keyCode = -5;
        }

        if (keyCode == -6) {
            keyCode = -5;
        }

        if (keyCode == -10) {
            keyCode = -5;
        }

        // Failures in the state handler are swallowed, so the repaint below still happens.
        try {
            loop.gameState.handleKey(keyCode);
        } catch (Exception e) {
        }

        loop.repaintAndWait(10);
    }

    /**
     * Drawing errors are swallowed so one bad frame does not end painting.
     */
    protected void paint(Graphics g) {
        try {
            loop.drawScreen(g);
        } catch (Exception e) {
        }
    }
}
