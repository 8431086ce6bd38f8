// Stand-in for the Nokia UI API (com.nokia.mid.ui), which no registry serves: only what this game calls.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws through a MIDP Graphics. Only manipulation 0 (none) is supported.
 */
public class DirectGraphics {
    private final Graphics graphics;

    DirectGraphics(Graphics graphics) {
        this.graphics = graphics;
    }

    /**
     * The manipulation argument is ignored here; Nokia's DirectGraphics flips or rotates the image
     * by it.
     */
    public void drawImage(Image image, int x, int y, int anchor, int manipulation) {
        graphics.drawImage(image, x, y, anchor);
    }
}
