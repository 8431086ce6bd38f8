/*
 * MIDlet entry point. The constructor keeps a static instance, gets the Display and builds the
 * MatchCanvas, which starts the game thread. startApp shows that canvas.
 */
package euro2004;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Euro2004Midlet extends MIDlet {
    private MatchCanvas canvas;
    private Display display;
    private static Euro2004Midlet instance;

    public Euro2004Midlet() {
        instance = this;
        display = Display.getDisplay(this);
        canvas = new MatchCanvas(this);
    }

    /**
     * Returns true, so MatchCanvas.keyPressed never turns every key into fire.
     */
    boolean isInputEnabled() {
        return true;
    }

    /**
     * Answers from the genuine-copy check of the game loop.
     */
    boolean isActive() {
        return canvas.loop.thread.isGenuine();
    }

    public void destroyApp(boolean unconditional) {
        System.out.print(unconditional);
    }

    public void pauseApp() {
    }

    public void startApp() {
        display.setCurrent(canvas);
    }
}
