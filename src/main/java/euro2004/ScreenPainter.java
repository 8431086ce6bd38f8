/*
 * Draws every screen of a football tournament game onto a MIDP Graphics laid out for a
 * 128-pixel-high display. It reads the static GameController held in gameState, the TournamentData
 * tables and the static match statistics in MatchEngine. Each package-level draw method paints one
 * whole screen and builds on shared private helpers: title bars, sidebar tab buttons, a scroll
 * bar, a pitch diagram, player markers and a 3×5 pixel digit font. loadImages has to run before
 * any screen draws a flag or an icon, because those image fields stay null until then. Several
 * screens clamp gameState's cursor, selection or savedSelection while painting, and drawNewsScreen
 * sets newsSeen, so drawing also writes shared state.
 */
package euro2004;

import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScreenPainter {
    /**
     * Slots 1 to 16 hold the 12×9 flag tiles cut by loadImages, so a team id indexes it directly;
     * slot 0 is never filled.
     */
    static Image[] flagImages;
    /**
     * Second 9×9 tile of the s.png sheet, shown beside a player's card tally.
     */
    static Image cardIcon;
    /**
     * Shared by two screens. drawCoverScreen loads cover.png only while this is null.
     * drawLoadingScreen loads into it and sets it back to null at the end of each call.
     */
    static Image coverImage;
    /**
     * Its cursor, selection, savedSelection and mode fields decide what each screen shows. It is
     * never assigned in this class, so it must be set before any draw method runs.
     */
    static GameController gameState;
    /**
     * Small pitch picture that drawLineupEditor plots player dots over.
     */
    static Image groundsImage;
    /**
     * Icon marking the scorer-table entry below the flag grid of the search screen.
     */
    static Image kickerImage;
    static TournamentData gameData;
    /**
     * First 9×9 tile of s.png. drawMenuList uses it as the row pointer, and drawPlayerInfo puts it
     * beside the goals line.
     */
    static Image cursorIcon;
    /**
     * Five 9×9 tiles indexed by a player's form plus 2, so form must lie between −2 and 2.
     */
    static Image[] conditionIcons;

    /**
     * Draws a vertical track totalHeight pixels high with a 15-pixel thumb. scrollPos is how many
     * rows are hidden above the view and remaining how many are hidden below; the thumb sits at
     * the same fraction of the free track (totalHeight − 15). Their sum is the divisor and must be
     * positive, since Java integer division by zero throws ArithmeticException.
     */
    private static final void drawScrollBar(Graphics g, int x, int y, int width, int totalHeight, int scrollPos, int remaining) {
        g.setColor(5533598);
        g.fillRect(x, y, width, totalHeight);
        // Example: totalHeight 76 with 6 rows hidden above and 0 below puts the thumb at 61 * 6 /
        // 6 = 61, flush with the bottom; 3 above and 3 below puts it at 30.
        int scrollPosition = (totalHeight - 15) * scrollPos / (scrollPos + remaining);
        g.setColor(9348039);
        g.fillRect(x, y + scrollPosition, width, 15);
        g.setColor(0);
        // These two lines mark the thumb's first and last rows, 14 pixels apart, inside its
        // 15-pixel height.
        g.drawLine(x, y + scrollPosition, x + width - 1, y + scrollPosition);
        g.drawLine(x, y + scrollPosition + 14, x + width - 1, y + scrollPosition + 14);
    }

    /**
     * Draws a 27×16 button with clipped corners. Callers pass disabled as "cursor is not on this
     * button", so the focused button swaps the colours of its top-left and bottom-right edges and
     * shows its label in the highlight colour.
     */
    private static final void drawTabButton(Graphics g, boolean disabled, int x, int y, String label) {
        if (disabled) {
            g.setColor(9348039);
        } else {
            g.setColor(3952780);
        }
        // Top-left edge: the left side, the corner step and the top.
        g.drawLine(x, y + 13, x, y + 2);
        g.drawLine(x + 2, y, x, y + 2);
        g.drawLine(x + 2, y, x + 24, y);
        g.drawLine(x + 24, y, x + 25, y + 1);
        if (disabled) {
            g.setColor(3952780);
        } else {
            g.setColor(9348039);
        }
        // Bottom-right edge: the right side, the lower corner and the bottom, drawn in the other
        // colour of the pair.
        g.drawLine(x + 26, y + 2, x + 26, y + 13);
        g.drawLine(x + 26, y + 13, x + 24, y + 15);
        g.drawLine(x + 24, y + 15, x + 2, y + 15);
        g.drawLine(x + 2, y + 15, x + 1, y + 14);
        if (disabled) {
            g.setColor(16777215);
        } else {
            g.setColor(16776960);
        }
        // Anchor 20 is Graphics.TOP | Graphics.LEFT, so the label's top-left corner sits 2 pixels
        // inside the button.
        g.drawString(label, x + 2, y + 2, 20);
    }

    /**
     * Draws the flag tile for flagIndex with its top-left corner at (x, y). flagIndex must be
     * between 1 and 16, because loadImages fills only those slots.
     */
    private static final void drawFlag(Graphics g, int x, int y, int flagIndex) {
        g.drawImage(flagImages[flagIndex], x, y, 20);
    }

    /**
     * Draws a 69×105 pitch at one pixel per unit, with (originX, originY) as its top-left corner.
     * It paints the field, the boundary, the halfway line, both penalty and goal areas, corner
     * arcs, penalty spots, the arcs outside each penalty area and a stepped centre circle, then
     * the goal mouths in a second colour. Callers place markers relative to column 34 and row 52,
     * the centre of this drawing.
     */
    private static final void drawPitchLines(Graphics g, int originX, int originY) {
        g.setColor(1, 170, 93);
        g.fillRect(originX, originY, 69, 105);
        g.setColor(255, 255, 255);
        g.drawLine(originX, originY, originX + 68, originY);
        g.drawLine(originX + 68, originY + 104, originX + 68, originY);
        g.drawLine(originX + 68, originY + 104, originX, originY + 104);
        g.drawLine(originX, originY, originX, originY + 104);
        // Halfway line at row 52 of the 105 rows, with 52 rows on each side.
        g.drawLine(originX + 68, originY + 52, originX, originY + 52);
        // Top penalty area, columns 16 to 52 and 16 rows deep. The goal area follows at columns 25
        // to 43, 6 rows deep, and the same pair is mirrored at the bottom from row 104 upward.
        g.drawLine(originX + 16, originY, originX + 16, originY + 16);
        g.drawLine(originX + 52, originY, originX + 52, originY + 16);
        g.drawLine(originX + 16, originY + 16, originX + 52, originY + 16);
        g.drawLine(originX + 25, originY, originX + 25, originY + 6);
        g.drawLine(originX + 43, originY, originX + 43, originY + 6);
        g.drawLine(originX + 25, originY + 6, originX + 43, originY + 6);
        g.drawLine(originX + 16, originY + 104, originX + 16, originY + 88);
        g.drawLine(originX + 52, originY + 104, originX + 52, originY + 88);
        g.drawLine(originX + 16, originY + 88, originX + 52, originY + 88);
        g.drawLine(originX + 25, originY + 104, originX + 25, originY + 98);
        g.drawLine(originX + 43, originY + 104, originX + 43, originY + 98);
        g.drawLine(originX + 25, originY + 98, originX + 43, originY + 98);
        // One-pixel diagonal corner arcs, each set one pixel in from a corner.
        g.drawLine(originX + 2, originY + 1, originX + 1, originY + 2);
        g.drawLine(originX + 66, originY + 1, originX + 67, originY + 2);
        g.drawLine(originX + 1, originY + 102, originX + 2, originY + 103);
        g.drawLine(originX + 66, originY + 103, originX + 67, originY + 102);
        // Penalty spots as single points at column 34, rows 11 and 93.
        g.drawLine(originX + 34, originY + 11, originX + 34, originY + 11);
        g.drawLine(originX + 34, originY + 93, originX + 34, originY + 93);
        // Stepped arc just above the bottom penalty area in rows 84 to 87, widest at row 84. The
        // next block mirrors it below the top area in rows 17 to 20.
        g.drawLine(originX + 27, originY + 87, originX + 28, originY + 87);
        g.drawLine(originX + 40, originY + 87, originX + 41, originY + 87);
        g.drawLine(originX + 28, originY + 86, originX + 29, originY + 86);
        g.drawLine(originX + 39, originY + 86, originX + 41, originY + 86);
        g.drawLine(originX + 29, originY + 85, originX + 31, originY + 85);
        g.drawLine(originX + 37, originY + 85, originX + 39, originY + 85);
        g.drawLine(originX + 31, originY + 84, originX + 37, originY + 84);
        g.drawLine(originX + 27, originY + 17, originX + 28, originY + 17);
        g.drawLine(originX + 40, originY + 17, originX + 41, originY + 17);
        g.drawLine(originX + 28, originY + 18, originX + 29, originY + 18);
        g.drawLine(originX + 39, originY + 18, originX + 41, originY + 18);
        g.drawLine(originX + 29, originY + 19, originX + 31, originY + 19);
        g.drawLine(originX + 37, originY + 19, originX + 39, originY + 19);
        g.drawLine(originX + 31, originY + 20, originX + 37, originY + 20);
        // Centre circle built from stepped runs. Rows 43 to 49 form the upper half, vertical sides
        // at columns 25 and 43 span rows 49 to 55, and rows 55 to 61 form the lower half around
        // the halfway line.
        g.drawLine(originX + 26, originY + 48, originX + 26, originY + 49);
        g.drawLine(originX + 42, originY + 48, originX + 42, originY + 49);
        g.drawLine(originX + 26, originY + 47, originX + 27, originY + 47);
        g.drawLine(originX + 41, originY + 47, originX + 42, originY + 47);
        g.drawLine(originX + 27, originY + 46, originX + 28, originY + 46);
        g.drawLine(originX + 40, originY + 46, originX + 41, originY + 46);
        g.drawLine(originX + 28, originY + 45, originX + 29, originY + 45);
        g.drawLine(originX + 39, originY + 45, originX + 41, originY + 45);
        g.drawLine(originX + 29, originY + 44, originX + 31, originY + 44);
        g.drawLine(originX + 37, originY + 44, originX + 39, originY + 44);
        g.drawLine(originX + 31, originY + 43, originX + 37, originY + 43);
        g.drawLine(originX + 43, originY + 55, originX + 43, originY + 49);
        g.drawLine(originX + 25, originY + 55, originX + 25, originY + 49);
        g.drawLine(originX + 26, originY + 55, originX + 26, originY + 56);
        g.drawLine(originX + 42, originY + 55, originX + 42, originY + 56);
        g.drawLine(originX + 26, originY + 57, originX + 27, originY + 57);
        g.drawLine(originX + 41, originY + 57, originX + 42, originY + 57);
        g.drawLine(originX + 27, originY + 58, originX + 28, originY + 58);
        g.drawLine(originX + 40, originY + 58, originX + 41, originY + 58);
        g.drawLine(originX + 28, originY + 59, originX + 29, originY + 59);
        g.drawLine(originX + 39, originY + 59, originX + 41, originY + 59);
        g.drawLine(originX + 29, originY + 60, originX + 31, originY + 60);
        g.drawLine(originX + 37, originY + 60, originX + 39, originY + 60);
        g.drawLine(originX + 31, originY + 61, originX + 37, originY + 61);
        // The goal mouths overwrite columns 31 to 37 of the top and bottom boundary rows in the
        // second colour.
        g.setColor(0, 102, 51);
        g.drawLine(originX + 31, originY + 0, originX + 37, originY + 0);
        g.drawLine(originX + 31, originY + 104, originX + 37, originY + 104);
    }

    /**
     * Fills the 29-pixel-wide left column from row 14 downward and draws its right edge at column
     * 29; the sidebar tab buttons at column 1 are drawn on top of it.
     */
    private static final void drawSidebarFrame(Graphics g) {
        g.setColor(3952780);
        g.drawLine(29, 14, 29, 128);
        g.drawLine(30, 15, 30, 15);
        g.setColor(5533598);
        g.fillRect(0, 14, 29, 114);
        g.drawLine(29, 14, 29, 15);
        g.drawLine(29, 14, 30, 14);
    }

    /**
     * Draws the match banner: a 15-pixel strip plus a 25×27 tab at each top corner holding the
     * home flag on the left and the opponent flag on the right. Anchor 24 (TOP | RIGHT) makes the
     * opponent's label end at column 122. The home score is right-anchored at 61 and the opponent
     * score left-anchored at 68, so both hug the colon centred at 64.
     */
    private static final void drawMatchHeader(Graphics g, MatchEngine engine) {
        g.setColor(5533598);
        g.fillRect(0, 0, 128, 15);
        g.fillRect(0, 0, 25, 27);
        g.fillRect(0, 0, 25, 27);
        g.fillRect(103, 0, 25, 27);
        g.drawLine(25, 15, 25, 15);
        g.drawLine(102, 15, 102, 15);
        g.setColor(3952780);
        // Outline traced around the centre strip and the two corner tabs, stepping diagonally at
        // each corner.
        g.drawLine(0, 27, 23, 27);
        g.drawLine(25, 25, 23, 27);
        g.drawLine(25, 25, 25, 16);
        g.drawLine(27, 14, 25, 16);
        g.drawLine(27, 14, 100, 14);
        g.drawLine(102, 16, 100, 14);
        g.drawLine(102, 16, 102, 25);
        g.drawLine(104, 27, 102, 25);
        g.drawLine(104, 27, 127, 27);
        // The engine's team ids index both the flag images and TournamentData.labels.
        drawFlag(g, 7, 16, engine.homeId);
        drawFlag(g, 109, 16, engine.opponentId);
        g.setColor(16777215);
        g.drawString(TournamentData.labels[engine.homeId], 5, 1, 20);
        g.drawString(TournamentData.labels[engine.opponentId], 122, 1, 24);
        g.setColor(16776960);
        g.drawString(":", 64, 1, 17);
        g.drawString(String.valueOf(engine.score[0]), 61, 1, 24);
        g.drawString(String.valueOf(engine.score[1]), 68, 1, 20);
        g.setColor(16777215);
        String str;
        // Minutes up to 45 pick the first-half text, 46 to 90 the second-half text and 91 to 120
        // the extra-time text, each followed by the minute number. Any later minute shows the
        // fixed shoot-out text. Example: minute 100 gives the extra-time prefix, then 100, then
        // the minute suffix.
        if (engine.minute <= 45) {
            str = new StringBuffer().append("上半场").append(String.valueOf(engine.minute)).append("分钟").toString();
        } else if (engine.minute <= 90) {
            str = new StringBuffer().append("下半场").append(String.valueOf(engine.minute)).append("分钟").toString();
        } else if (engine.minute <= 120) {
            str = new StringBuffer().append("加时").append(String.valueOf(engine.minute)).append("分钟").toString();
        } else {
            str = "点  球  决  战";
        }
        // Anchor 17 is TOP | HCENTER, centring the line on column 64.
        g.drawString(str, 64, 16, 17);
    }

    /**
     * Draws a row of glyphs from the 3×5 digit font at a 4-pixel pitch, so n glyphs span 4n − 1
     * pixels. When outline is set, the row is centred on startX and raised 2 pixels, so startY
     * becomes its middle row; three glyphs span 11 pixels and move left by 5. Each glyph's x is
     * cast to byte, so a row has to stay left of column 128.
     */
    private static final void drawDigitBytes(Graphics g, byte[] digits, int startX, int startY, boolean outline, int color) {
        byte totalWidth = (byte) (digits.length * 4 - 1);
        int y = startY;
        if (outline) {
            startX -= (totalWidth - 1) / 2;
            y -= 2;
        }
        byte i = 0;
        while (i < digits.length) {
            // Values above 14 draw nothing but still use their 4-pixel slot, leaving a blank in
            // the row.
            if (digits[i] <= 14) {
                drawDigit(g, digits[i], (byte) (startX + (i * 4)), y, false, color);
            }
            i = (byte) (i + 1);
        }
    }

    /**
     * Draws n with the digit font, centred the same way as drawDigitBytes. Two digits span 7
     * pixels and shift left 3; one digit spans 3 pixels and shifts left 1. Example with outline
     * set: 12 puts the 1 at startX − 3 and the 2 at startX + 1. Only 0 to 99 map to decimal
     * glyphs, since the tens glyph is n / 10.
     */
    private static final void drawNumber(Graphics g, int n, int startX, int startY, boolean outline, int color) {
        if (n >= 10) {
            int totalWidth = 7;
            int x = startX;
            int y = startY;
            if (outline) {
                x -= (totalWidth - 1) / 2;
                y -= 2;
            }
            drawDigit(g, (byte) (n / 10), (byte) x, y, false, color);
            drawDigit(g, (byte) (n % 10), (byte) (x + 4), y, false, color);
        } else {
            int totalWidth = 3;
            int x = startX;
            int y = startY;
            if (outline) {
                x -= (totalWidth - 1) / 2;
                y -= 2;
            }
            drawDigit(g, (byte) (n % 10), (byte) x, y, false, color);
        }
    }

    /**
     * Draws a fixed pattern about 9 pixels wide and 5 high. It starts two rows above y so that y
     * is its middle row, the same centring drawDigitBytes uses with outline set.
     */
    private static final void drawSmallBadge(Graphics g, int x, int y) {
        y -= 2;
        g.setColor(16777215);
        g.drawLine(x + 1, y, x, y + 1);
        g.drawLine(x, y + 1, x, y + 3);
        g.drawLine(x, y + 3, x + 1, y + 4);
        g.drawLine(x + 3, y, x + 3, y + 4);
        g.drawLine(x + 2 + 2, y, x + 2 + 3, y + 1);
        g.drawLine(x + 2 + 2, (y + 1) + 1, x + 2 + 3, y + 1);
        g.drawLine(x + 7, y, x + 7 + 1, y + 1);
        g.drawLine(x + 7 + 1, y + 1, x + 7 + 1, y + 3);
        g.drawLine(x + 7, y + 4, x + 7 + 1, y + 3);
    }

    /**
     * Fills a 9-pixel disc centred on (x, y). A positive badgeNumber is drawn centred over it;
     * zero or below leaves a bare disc, as in the formation preview. textColor is a drawDigit
     * colour index from 0 to 2, not an RGB value.
     */
    private static final void drawPlayerMarker(Graphics g, int x, int y, int fillColor, int textColor, int badgeNumber) {
        g.setColor(fillColor);
        g.fillArc(x - 4, y - 4, 9, 9, 0, 360);
        if (badgeNumber > 0) {
            drawNumber(g, badgeNumber, x, y, true, textColor);
        }
    }

    /**
     * Draws the name one character at a time on a fixed 12-pixel grid instead of with drawString,
     * so its width is always 12 times the character count, whatever the font metrics.
     */
    private static final void drawPlayerName(Graphics g, Player player, int startX, int startY) {
        byte i = 0;
        while (i < player.nameChars.length) {
            g.drawChar(player.nameChars[i], startX + (i * 12), startY, 20);
            i = (byte) (i + 1);
        }
    }

    /**
     * Centres a popup of 16-pixel rows in a 128-pixel-high area, horizontally within 158 pixels or
     * within 128 when isPortrait is set. Height is items.length * 16 + 2; two items in portrait
     * give a 34-pixel box with its top at 47 and its left edge at 26. Every item is drawn first.
     * The highlighted row then gets a filled band, its label redrawn in the highlight colour, and
     * cursorIcon at its left. highlighted must be a valid item index.
     */
    private static final void drawMenuList(Graphics g, String[] items, int highlighted, boolean isPortrait) {
        int menuHeight = (items.length * 16) + 2;
        int menuWidth = 76;
        int screenWidth = 158;
        if (isPortrait) {
            screenWidth = 128;
        }
        g.setColor(0);
        g.fillRect((screenWidth - menuWidth) / 2, (128 - menuHeight) / 2, menuWidth, menuHeight - 1);
        g.setColor(5533598);
        g.drawRect((screenWidth - menuWidth) / 2, (128 - menuHeight) / 2, menuWidth + 1, menuHeight - 1);
        g.setColor(3952780);
        // Row i's band starts at top + 1 + 16i and its text 2 pixels lower. The same offsets place
        // the band, the label and the pointer, so they stay aligned.
        g.fillRect(((screenWidth - menuWidth) / 2) + 1, ((128 - menuHeight) / 2) + 1 + (highlighted * 16), menuWidth, 16);
        g.setColor(16777215);
        for (int i = 0; i < items.length; i++) {
            g.drawString(items[i], ((screenWidth - menuWidth) / 2) + 20, (((128 - menuHeight) / 2) + 1) + (i * 16) + 2, 20);
        }
        g.setColor(16776960);
        g.drawString(items[highlighted], ((screenWidth - menuWidth) / 2) + 20, (((128 - menuHeight) / 2) + 1) + (highlighted * 16) + 2, 20);
        g.drawImage(cursorIcon, ((screenWidth - menuWidth) / 2) + 5, (((((128 - menuHeight) / 2) + 1) + (highlighted * 16)) + 2) + 1, 20);
    }

    /**
     * Glyphs of a 3×5 pixel font. Values 0 to 9 are digits built from bars on rows 0, 2 and 4 plus
     * vertical strokes, 10 to 14 are five further shapes, and any other value draws nothing.
     * colorIndex 0, 1 and 2 select three fixed colours; above 2 falls back to 0, and a negative
     * index leaves the current colour as it was. System.gc() runs after every glyph, so a
     * two-digit number triggers two collections.
     */
    private static final void drawDigit(Graphics g, byte digit, int startX, int startY, boolean outline, int colorIndex) {
        int x = startX;
        int y = startY;
        if (colorIndex > 2) {
            colorIndex = 0;
        }
        // outline moves the glyph up 2 and left 1. Every caller in this class passes false and
        // does its own centring beforehand.
        if (outline) {
            x--;
            y -= 2;
        }
        // Callers use 0 for normal text, 1 for highlighted text and 2 for the offset shadow that
        // drawFormationSelect puts under a highlighted row.
        if (colorIndex == 0) {
            g.setColor(16777215);
        } else if (colorIndex == 1) {
            g.setColor(16776960);
        } else if (colorIndex == 2) {
            g.setColor(0);
        }
        switch (digit) {
            case 0:
                g.drawLine(x, y, x + 2, y);
                g.drawLine(x + 2, y + 4, x + 2, y);
                g.drawLine(x, y + 4, x + 2, y + 4);
                g.drawLine(x, y, x, y + 4);
                break;
            case 1:
                g.drawLine(x + 1, y, x + 1, y + 4);
                break;
            case 2:
                g.drawLine(x, y, x + 2, y);
                g.drawLine(x, y + 2, x + 2, y + 2);
                g.drawLine(x, y + 4, x + 2, y + 4);
                g.drawLine(x + 2, y + 2, x + 2, y);
                g.drawLine(x, y + 2, x, y + 4);
                break;
            case 3:
                g.drawLine(x, y, x + 2, y);
                g.drawLine(x, y + 2, x + 2, y + 2);
                g.drawLine(x, y + 4, x + 2, y + 4);
                g.drawLine(x + 2, y + 4, x + 2, y);
                break;
            case 4:
                g.drawLine(x + 2, y + 4, x + 2, y);
                g.drawLine(x, y + 2, x + 2, y + 2);
                g.drawLine(x, y, x, y + 2);
                break;
            case 5:
                g.drawLine(x, y, x + 2, y);
                g.drawLine(x, y + 2, x + 2, y + 2);
                g.drawLine(x, y + 4, x + 2, y + 4);
                g.drawLine(x, y + 2, x, y);
                g.drawLine(x + 2, y + 2, x + 2, y + 4);
                break;
            case 6:
                g.drawLine(x, y, x + 2, y);
                g.drawLine(x, y + 2, x + 2, y + 2);
                g.drawLine(x, y + 4, x + 2, y + 4);
                g.drawLine(x, y, x, y + 4);
                g.drawLine(x + 2, y + 2, x + 2, y + 4);
                break;
            case 7:
                g.drawLine(x, y, x + 2, y);
                g.drawLine(x + 2, y, x + 2, y + 4);
                break;
            case 8:
                g.drawLine(x, y, x + 2, y);
                g.drawLine(x, y + 2, x + 2, y + 2);
                g.drawLine(x, y + 4, x + 2, y + 4);
                g.drawLine(x, y, x, y + 4);
                g.drawLine(x + 2, y, x + 2, y + 4);
                break;
            case 9:
                g.drawLine(x, y, x + 2, y);
                g.drawLine(x, y + 2, x + 2, y + 2);
                g.drawLine(x, y + 4, x + 2, y + 4);
                g.drawLine(x, y, x, y + 2);
                g.drawLine(x + 2, y, x + 2, y + 4);
                break;
            case 10:
                g.drawLine(x + 1, y, x + 1, y);
                g.drawLine(x, (y + 3), (x + 2), (y + 3));
                g.drawLine(x, (y + 1), x, (y + 4));
                g.drawLine((x + 2), (y + 1), (x + 2), (y + 4));
                break;
            case 11:
                g.drawLine(x, y, x + 1, y);
                g.drawLine(x, y + 2, x + 1, y + 2);
                g.drawLine(x, y + 4, x + 1, y + 4);
                g.drawLine(x, y, x, y + 4);
                g.drawLine(x + 2, y + 1, x + 2, y + 1);
                g.drawLine(x + 2, y + 3, x + 2, y + 3);
                break;
            case 12:
                g.drawLine(x + 1, y, x + 2, y);
                g.drawLine(x + 1, y + 4, x + 2, y + 4);
                g.drawLine(x, y + 1, x, y + 3);
                break;
            case 13:
                g.drawLine(x + 1, y + 1, x + 1, y + 1);
                g.drawLine(x + 1, y + 3, x + 1, y + 3);
                break;
            case 14:
                g.drawLine(x, y + 2, x + 2, y + 2);
                break;
            default:
                break;
        }
        System.gc();
    }

    /**
     * Plots a small blob centred near (px, py): two 3-pixel rows at py and py + 1, plus one pixel
     * above the centre. drawLineupEditor uses it for player positions on the mini pitch and for
     * the bench row.
     */
    private static final void drawDot(Graphics g, int px, int py, int color) {
        g.setColor(color);
        g.drawLine(px - 1, py, px + 1, py);
        g.drawLine(px - 1, py + 1, px + 1, py + 1);
        g.drawLine(px, py - 1, px, py - 1);
    }

    /**
     * 14 px title bar with the flag of gameState.slotTeams[slot], the centred team label at x
     * 47 and the mode title right-aligned at x 125.
     */
    private static final void drawTitleBar(Graphics g, int slot, String modeTitle) {
        g.setColor(5533598);
        g.fillRect(0, 0, 128, 14);
        g.setColor(3952780);
        g.drawLine(0, 14, 128, 14);
        g.setColor(0);
        // slotTeams maps the slot number to the team id that selects both the flag and the label.
        drawFlag(g, 8, 2, gameState.slotTeams[slot]);
        g.setColor(0);
        // Shadow along the flag's right edge at column 20 and bottom edge at row 11, just outside
        // the 12×9 tile placed at (8, 2).
        g.drawLine(20, 2 + 1, 20, 2 + 9);
        g.drawLine(9, 2 + 9, 20, 2 + 9);
        g.setColor(16777215);
        g.drawString(TournamentData.labels[gameState.slotTeams[slot]], 47, 1, 17);
        g.setColor(16776960);
        g.drawString(modeTitle, 128 - 3, 1, 24);
    }

    /**
     * Same bar as drawTitleBar, but in place of the team label and mode title it shows the
     * player's name in the highlight colour from column 30, on the fixed 12-pixel character grid.
     */
    private static final void drawPlayerHeader(Graphics g, int slot, Player player) {
        g.setColor(5533598);
        g.fillRect(0, 0, 128, 14);
        g.setColor(3952780);
        g.drawLine(0, 14, 128, 14);
        g.setColor(0);
        drawFlag(g, 8, 2, gameState.slotTeams[slot]);
        g.setColor(0);
        g.drawLine(20, 2 + 1, 20, 2 + 9);
        g.drawLine(9, 2 + 9, 20, 2 + 9);
        g.setColor(16776960);
        drawPlayerName(g, player, 30, 1);
    }

    /**
     * Plain 14-pixel bar with one centred title and no flag, for screens not tied to a team slot.
     */
    private static final void drawTitle(Graphics g, String modeTitle) {
        g.setColor(5533598);
        g.fillRect(0, 0, 128, 14);
        g.setColor(3952780);
        g.drawLine(0, 14, 128, 14);
        g.setColor(16776960);
        g.drawString(modeTitle, 64, 1, 17);
    }

    /**
     * Draws the raised panel behind the selected tab label, spanning columns startX to endX and
     * rows 14 to 29. It reuses row 14, the title bar's bottom edge, and closes with a rounded
     * bottom edge at row 29. Callers derive both ends from the label's x position and its font
     * width.
     */
    private static final void drawTabUnderline(Graphics g, int startX, int endX) {
        g.setColor(5533598);
        g.fillRect(startX + 1, 14, (endX - startX) - 1, 15);
        g.drawLine(startX - 1, 14, endX + 1, 14);
        g.drawLine(startX, 15, endX, 15);
        g.setColor(3952780);
        g.drawLine(startX - 1, 15, startX - 1, 15);
        g.drawLine(endX + 1, 15, endX + 1, 15);
        g.drawLine(startX, 16, startX, 27);
        g.drawLine(endX, 16, endX, 27);
        g.drawLine(startX + 1, 28, startX + 1, 28);
        g.drawLine(endX - 1, 28, endX - 1, 28);
        g.drawLine(startX + 2, 29, endX - 2, 29);
    }

    /**
     * Loads all fixed images and must run before any screen draws a flag or an icon. If a resource
     * cannot be loaded, Image.createImage throws and the exception passes out of this method. Each
     * small image is a mutable DirectUtils image filled with ARGB 0, which is fully transparent,
     * so drawing a sheet into it keeps the tile's transparent pixels.
     */
    static final void loadImages() throws Exception {
        groundsImage = Image.createImage("/image/grounds.png");
        kickerImage = Image.createImage("/image/kicker.png");
        flagImages = new Image[17];
        // flag.png is a strip of 12×9 tiles. Drawing the sheet at x = −12 × (i − 1) into a 12×9
        // image leaves only tile i − 1 inside it, so team 1 takes the tile at x 0 and team 16 the
        // tile at x 180.
        Image sheet = Image.createImage("/image/flag.png");
        for (int i = 1; i <= 16; i++) {
            flagImages[i] = DirectUtils.createImage(12, 9, 0);
            DirectUtils.getDirectGraphics(flagImages[i].getGraphics()).drawImage(sheet, -12 * (i - 1), 0, 20, 0);
            System.gc();
        }
        // s.png holds 9×9 tiles in a row. Tile 0 becomes cursorIcon, tile 1 becomes cardIcon, and
        // tiles 2 to 6 become the condition icons, taken at offset −18 − 9i.
        Image dotSheet = Image.createImage("/image/s.png");
        cursorIcon = DirectUtils.createImage(9, 9, 0);
        DirectUtils.getDirectGraphics(cursorIcon.getGraphics()).drawImage(dotSheet, 0, 0, 20, 0);
        System.gc();
        cardIcon = DirectUtils.createImage(9, 9, 0);
        DirectUtils.getDirectGraphics(cardIcon.getGraphics()).drawImage(dotSheet, -9, 0, 20, 0);
        conditionIcons = new Image[5];
        for (int i = 0; i <= 4; i++) {
            conditionIcons[i] = DirectUtils.createImage(9, 9, 0);
            DirectUtils.getDirectGraphics(conditionIcons[i].getGraphics()).drawImage(dotSheet, -18 - (i * 9), 0, 20, 0);
        }
    }

    /**
     * Tactics hub before a match (pendingMode 0) or during one (pendingMode 1). Tabs sit at rows
     * 17, 35, 53 and 71 for cursor values 1 to 4, and the third and fourth labels change with the
     * mode. The pitch is drawn at (46, 19) with one marker per formation slot j from 0 to 10. Each
     * marker is numbered with permutations[teamId][j + 1], the same value used to look up that
     * player's match status.
     */
    static final void drawLineupSetup(Graphics g) throws Exception {
        drawTitleBar(g, 0, gameState.pendingMode == 0 ? "赛前布置" : "临阵指挥");
        drawSidebarFrame(g);
        drawTabButton(g, gameState.cursor != 1, 1, 17, "阵型");
        drawTabButton(g, gameState.cursor != 2, 1, 35, "战术");
        drawTabButton(g, gameState.cursor != 3, 1, 53, gameState.pendingMode == 0 ? "首发" : "换人");
        drawTabButton(g, gameState.cursor != 4, 1, 71, gameState.pendingMode == 0 ? "返回" : "继续");
        int originX = 46;
        int originY = 19;
        drawPitchLines(g, originX, originY);
        for (byte j = 0; j <= 10; j++) {
            // players sent off are not shown during a match
            if (gameState.pendingMode == 1
                    && MatchEngine.playerStatus[0][TournamentData.permutations[gameState.teamId][j + 1]] == 8) {
                continue;
            }
            // The coordsY entry selects the horizontal offset from centre column 34, and the
            // coordsX entry the vertical offset from halfway row 52. The vertical offset is
            // subtracted, so larger offsets sit higher. Example: an innerOffsets value of −20 and
            // an offsets value of 40 give a marker at (60, 31).
            int markerX = TournamentData.innerOffsets[TournamentData.coordsY[gameState.formation][j]] + 34 + originX;
            int markerY = 52 - TournamentData.offsets[TournamentData.coordsX[gameState.formation][j]] + originY;
            drawPlayerMarker(g, markerX, markerY, 255, 0, TournamentData.permutations[gameState.teamId][j + 1]);
        }
        // Any positive pendingAction covers the pitch with a notice about the limit of three
        // substitutions per match, drawn over the markers already painted.
        if (gameState.pendingAction > 0) {
            g.setColor(3952780);
            g.fillRect(4, 48, 120, 33);
            g.setColor(5533598);
            g.drawRect(4, 48, 120 - 1, 33 - 1);
            g.setColor(16776960);
            g.drawString("在一场比赛中，每个", 64, 48 + 3, 17);
            g.drawString("队换人不得超过三次", 64, 48 + 17, 17);
        }
    }

    /**
     * Lists formation labels in the digit font down the sidebar, one row every 9 pixels from row
     * 20, and previews the formation chosen by cursor on the pitch with unnumbered markers. The
     * cursor's row is drawn twice more: first one pixel down and right in colour index 2 as a
     * shadow, then in colour index 1 on top.
     */
    static final void drawFormationSelect(Graphics g) {
        drawTitleBar(g, 0, "阵型选择");
        drawSidebarFrame(g);
        for (byte j = 0; j <= 10; j++) {
            if (gameState.pendingMode == 1
                    && MatchEngine.playerStatus[0][TournamentData.permutations[gameState.teamId][j + 1]] == 8) {
                continue;
            }
            // formationLabels[j] is a byte row of glyph indices for drawDigitBytes, so label
            // values above 14 show as gaps.
            drawDigitBytes(g, TournamentData.formationLabels[j], 3, 20 + (9 * j), false, 0);
        }
        drawDigitBytes(g, TournamentData.formationLabels[gameState.cursor], 3 + 1, 20 + (9 * gameState.cursor) + 1, false, 2);
        drawDigitBytes(g, TournamentData.formationLabels[gameState.cursor], 3, 20 + (9 * gameState.cursor), false, 1);
        int originX = 46;
        int originY = 19;
        drawPitchLines(g, originX, originY);
        // Preview markers use the same placement as drawLineupSetup, but with cursor as the
        // formation index and badge 0, so no numbers are drawn.
        for (byte j2 = 0; j2 <= 10; j2++) {
            int markerX = TournamentData.innerOffsets[TournamentData.coordsY[gameState.cursor][j2]] + 34 + originX;
            int markerY = 52 - TournamentData.offsets[TournamentData.coordsX[gameState.cursor][j2]] + originY;
            drawPlayerMarker(g, markerX, markerY, 255, 0, 0);
        }
    }

    static final void drawHelpScreen(Graphics g) {
        drawTitle(g, "帮  助  说  明");
        // The panel width is measured from one tab label and reused for every tab; its left edge
        // starts 4 pixels left of the tab's text.
        drawTabUnderline(g, 8 + (40 * gameState.cursor) - 4, 8 + (40 * gameState.cursor) - 4 + g.getFont().stringWidth("资 料") + 6);
        if (gameState.cursor != 0) {
            g.setColor(9348039);
        } else {
            g.setColor(16777215);
        }
        g.drawString("简 介", 8, 16, 20);
        if (gameState.cursor != 1) {
            g.setColor(9348039);
        } else {
            g.setColor(16777215);
        }
        g.drawString("操 作", 48, 16, 20);
        if (gameState.cursor != 2) {
            g.setColor(9348039);
        } else {
            g.setColor(16777215);
        }
        g.drawString("关 于", 88, 16, 20);
        if (gameState.cursor == 0) {
            String[] content = {"2004欧洲足坛烽烟又", "起，十六路兵马为德", "劳内杯展开厮杀。究", "竟是谁能成为新的王", "者？命运将掌握在你", "手中。游戏过程中，", "玩家操作自己喜爱的", "球队，选择合适的阵", "型、打法，编排出场", "阵容，为冲击欧洲足", "坛的巅峰而努力。"};
            int totalLines = content.length;
            if (gameState.selection < 1) {
                gameState.selection = 1;
            }
            if (gameState.selection > totalLines - 4) {
                gameState.selection = (byte) (totalLines - 4);
            }
            g.setColor(16777215);
            // Five rows 16 pixels apart starting at row 35; the index j + selection − 1 turns the
            // 1-based selection into an array index.
            for (int j = 0; j <= 4; j++) {
                g.drawString(content[j + gameState.selection - 1], 6, (j * 16) + 35, 20);
            }
            drawScrollBar(g, 123, 35, 3, 76, gameState.selection - 1, totalLines - gameState.selection - 4);
        } else if (gameState.cursor == 1) {
            String[] contentOp = {"手机左软键控制“确", "认”功能，右软键控", "制“返回”功能，接", "听键和数字5键功能与", "左软键相同。方向键", "与数字2,4,6,8键控制", "滚屏、球队选择、按", "钮选择以及菜单项选", "择。"};
            int totalLines = contentOp.length;
            if (gameState.selection < 1) {
                gameState.selection = 1;
            }
            if (gameState.selection > totalLines - 4) {
                gameState.selection = (byte) (totalLines - 4);
            }
            g.setColor(16777215);
            for (int j = 0; j <= 4; j++) {
                g.drawString(contentOp[j + gameState.selection - 1], 6, (j * 16) + 35, 20);
            }
            drawScrollBar(g, 123, 35, 3, 76, gameState.selection - 1, totalLines - gameState.selection - 4);
        } else if (gameState.cursor == 2) {
            String[] contentAb = {"示例站-中国手机", "娱乐第一门户", "www.studio.example", "客服电话:", "010-55501234", "service@", "studio.example"};
            int totalLines = contentAb.length;
            if (gameState.selection < 1) {
                gameState.selection = 1;
            }
            if (gameState.selection > totalLines - 4) {
                gameState.selection = (byte) (totalLines - 4);
            }
            g.setColor(16777215);
            for (int j = 0; j <= 4; j++) {
                g.drawString(contentAb[j + gameState.selection - 1], 6, (j * 16) + 35, 20);
            }
            drawScrollBar(g, 123, 35, 3, 76, gameState.selection - 1, totalLines - gameState.selection - 4);
        }
        g.setColor(16777215);
        g.drawString("返回", 128 - 2, 115, 24);
    }

    /**
     * Player detail screen. savedSelection is the team slot and selection a 0-based row, made
     * 1-based by the + 1 in the cellIndex lookup. cursor 0 shows skills, a role summary and
     * height. cursor 1 shows form, goals, appearances and cards.
     */
    static final void drawPlayerInfo(Graphics g) {
        Player player = TournamentData.cells[TournamentData.cellIndex[gameState.savedSelection][gameState.selection + 1]];
        drawPlayerHeader(g, gameState.savedSelection, player);
        drawTabUnderline(g, 8 + (40 * gameState.cursor) - 4, 8 + (40 * gameState.cursor) - 4 + g.getFont().stringWidth("资 料") + 6);
        if (gameState.cursor != 0) {
            g.setColor(9348039);
        } else {
            g.setColor(16777215);
        }
        g.drawString("资 料", 8, 16, 20);
        if (gameState.cursor != 1) {
            g.setColor(9348039);
        } else {
            g.setColor(16777215);
        }
        g.drawString("状 况", 48, 16, 20);
        if (gameState.cursor == 0) {
            String[] skillNames = {"射门", "传球", "盘带", "弧度", "头球", "阻截", "扑救", "力量", "体能", "选位", "团队", "速度", "灵活", "创造"};
            int baseY = 32;
            int baseX = 4;
            int rowHeight = 16;
            int colWidth = 40;
            // Fourteen skills, three per row: column j % 3 in 40-pixel steps and row j / 3 in
            // 16-pixel steps, so skill 13 lands in column 1, row 4. Each value is centred 33
            // pixels right of its name.
            for (byte j = 0; j < 14; j = (byte) (j + 1)) {
                g.setColor(16777215);
                g.drawString(skillNames[j], baseX + (colWidth * (j % 3)), baseY + (rowHeight * (j / 3)), 20);
                // The checks run in order, so a value from 15 to 17 gets the first accent colour
                // and 18 or more ends on the second; below 15 it keeps the label colour.
                if (player.skills[j] >= 15) {
                    g.setColor(16769153);
                }
                if (player.skills[j] >= 18) {
                    g.setColor(16744833);
                }
                g.drawString(String.valueOf(player.skills[j]), baseX + (colWidth * (j % 3)) + 33, baseY + (rowHeight * (j / 3)), 17);
            }
            // Traits fall into four groups: 0, 1 to 2, 3 to 5, and 6 to 7. Each group present adds
            // one role word, with "/" between words. Example: traits 2 and 6 give the defender and
            // forward words joined as "后卫/前锋".
            boolean hasDesc = false;
            String desc = "";
            if (player.hasTrait(0)) {
                desc = new StringBuffer().append(desc).append("门将").toString();
                hasDesc = true;
            }
            if (player.hasTrait(1) || player.hasTrait(2)) {
                if (hasDesc) {
                    desc = new StringBuffer().append(desc).append("/").toString();
                }
                desc = new StringBuffer().append(desc).append("后卫").toString();
                hasDesc = true;
            }
            if (player.hasTrait(3) || player.hasTrait(4) || player.hasTrait(5)) {
                if (hasDesc) {
                    desc = new StringBuffer().append(desc).append("/").toString();
                }
                desc = new StringBuffer().append(desc).append("中场").toString();
                hasDesc = true;
            }
            if (player.hasTrait(6) || player.hasTrait(7)) {
                if (hasDesc) {
                    desc = new StringBuffer().append(desc).append("/").toString();
                }
                desc = new StringBuffer().append(desc).append("前锋").toString();
                hasDesc = true;
            }
            // Footer: a band from row 112 holds the role summary centred at column 64, and a
            // raised box at the bottom right from column 85 holds the height.
            g.setColor(5533598);
            g.fillRect(0, 112, 128, 127);
            g.setColor(9348039);
            g.drawLine(0, 112, 82, 112);
            g.setColor(5533598);
            g.fillRect(85, 96, 128, 127);
            g.drawLine(84, 111, 84, 111);
            g.setColor(9348039);
            g.drawLine(84, 110, 82, 112);
            g.drawLine(84, 110, 84, 97);
            g.drawLine(86, 95, 84, 97);
            g.drawLine(86, 95, 127, 95);
            g.setColor(16776960);
            g.drawString(desc, 64, 114, 17);
            g.setColor(16777215);
            // Height in centimetres over one metre: the last two digits are padded to two.
            // Example: height 82 gives "1.82米".
            String number = String.valueOf((player.height + 100) % 100);
            if (number.length() == 1) {
                number = new StringBuffer().append("0").append(number).toString();
            }
            // Whole metres come from 1 + height / 100, so height 105 gives "2.05米".
            g.drawString(new StringBuffer().append(String.valueOf(1 + (player.height / 100))).append(".").append(number).append("米").toString(), 106, 97, 17);
            return;
        }
        int y = 35;
        int startX = 8;
        int rowHeight2 = 18;
        g.setColor(16769153);
        g.drawString("状    态", startX, y + (rowHeight2 * 0), 20);
        g.drawString("进    球", startX, y + (rowHeight2 * 1), 20);
        g.drawString("出    场", startX, y + (rowHeight2 * 2), 20);
        g.drawString("红黄牌", startX, y + (rowHeight2 * 3), 20);
        // The same form + 2 index selects both the icon and the condition word, from the first
        // entry for form −2 to the last for form 2.
        g.drawImage(conditionIcons[player.form + 2], (startX + 38), y + (rowHeight2 * 0) + 2, 20);
        g.drawImage(cursorIcon, (startX + 38), y + (rowHeight2 * 1) + 2, 20);
        g.drawImage(cardIcon, (startX + 38), y + (rowHeight2 * 3) + 2, 20);
        String[] conditionNames = {"极佳", "较好", "正常", "较差", "低迷"};
        g.setColor(16777215);
        g.drawString(conditionNames[player.form + 2], startX + 51, y + (rowHeight2 * 0), 20);
        g.drawString(new StringBuffer().append(String.valueOf(player.goals)).append("球").toString(), startX + 51, y + (rowHeight2 * 1), 20);
        g.drawString(new StringBuffer().append(String.valueOf(player.appearances)).append("场").toString(), startX + 51, y + (rowHeight2 * 2), 20);
        // red cards are stored in the upper part, yellow cards in the lower part
        g.drawString(new StringBuffer().append(String.valueOf(player.cards / 16)).append("红").append(String.valueOf(player.cards % 16)).append("黄").toString(), startX + 51, y + (rowHeight2 * 3), 20);
    }

    /**
     * Squad list for team slot savedSelection, six rows in a window that follows cursor. The first
     * row is cursor − 2, kept between 0 and maxIndex − 6. Example with maxIndex 23: cursor 10
     * starts at row 8, while cursor 22 would start at 20 and is pulled back to 17, showing rows 17
     * to 22 with nothing hidden below.
     */
    static final void drawSquadList(Graphics g) {
        drawTitleBar(g, gameState.savedSelection, "队员列表");
        int startRow = gameState.cursor - 2;
        if (startRow < 0) {
            startRow = 0;
        }
        if (startRow + 6 >= TournamentData.maxIndex) {
            startRow = TournamentData.maxIndex - 6;
        }
        for (int j = startRow; j <= startRow + 5; j++) {
            g.setColor(16777215);
            // cellIndex is 1-based per slot, hence j + 1. The shirt number is centred at column 18
            // and the name starts at column 35.
            g.drawString(String.valueOf(TournamentData.cells[TournamentData.cellIndex[gameState.savedSelection][j + 1]].shirtNumber), 18, 16 + 2 + ((j - startRow) * 16), 17);
            drawPlayerName(g, TournamentData.cells[TournamentData.cellIndex[gameState.savedSelection][j + 1]], 16 + 2 + 17, 16 + 2 + ((j - startRow) * 16));
            if (j == gameState.cursor) {
                g.setColor(16776960);
                g.drawRect(10, 16 + ((j - startRow) * 16), 128 - 10 - 9, 15);
            }
        }
        // The bar receives startRow rows hidden above and maxIndex − startRow − 6 below; their
        // sum, maxIndex − 6, must be positive.
        drawScrollBar(g, 128 - 5, 14 + 2, 3, 95, startRow, (TournamentData.maxIndex - startRow) - 6);
        g.setColor(16777215);
        g.drawString("确定", 2, 128 - 14, 20);
        g.drawString("返回", 128 - 3, 128 - 14, 24);
    }

    /**
     * Flag grid for teams 1 to 16: four columns 26 pixels apart from column 19, and four rows 17
     * pixels apart from row 26, so team 6 lands at (45, 43). A cursor of 1 to 16 frames that flag.
     * Any cursor above 16 selects the scorer-table entry drawn with kickerImage below the grid,
     * which also switches the right-hand label.
     */
    static final void drawPlayerSearch(Graphics g) {
        drawTitleBar(g, 0, "资料查找");
        for (int j = 1; j <= 16; j++) {
            int baseX = (j - 1) % 4 * 26 + 19;
            int baseY = (j - 1) / 4 * 17 + 26;
            drawFlag(g, baseX, baseY, j);
            if (gameState.cursor == j) {
                g.drawRect(baseX - 2, baseY - 2, 12 + 3, 9 + 3);
            }
        }
        g.drawImage(kickerImage, 19, 94, 20);
        if (gameState.cursor > 16) {
            g.drawRect(19 - 2, 94 - 2, 19, 12);
        }
        g.setColor(16776960);
        if (gameState.cursor > 16) {
            g.drawString("射手榜", 128 - 19, 94, 24);
        } else {
            g.drawString(TournamentData.labels[gameState.cursor], 128 - 19, 94, 24);
        }
        g.setColor(16777215);
        g.drawString("确定", 2, 128 - 14, 20);
        g.drawString("返回", 128 - 3, 128 - 14, 24);
    }

    /**
     * Scorer table. cursor is the first visible 1-based entry in scorers and six rows are shown.
     */
    static final void drawScorerRanking(Graphics g) {
        drawTitle(g, "射   手   榜");
        // The upper clamp runs first, so with fewer than six scorers the lower clamp wins:
        // scorerCount 3 gives 3 − 5 = −2, then 1.
        if (gameState.cursor > gameState.scorerCount - 5) {
            gameState.cursor = (byte) (gameState.scorerCount - 5);
        }
        if (gameState.cursor < 1) {
            gameState.cursor = 1;
        }
        // Stops at scorerCount as well, so short lists leave empty rows.
        for (int j = 0; j <= 5 && j + gameState.cursor <= gameState.scorerCount; j++) {
            g.setColor(16776960);
            // scorers is 1-based, so entry j + cursor is the cell index of the scorer in row j.
            // Goals are centred at column 9, the flag sits at 18 and the name starts at 35.
            g.drawString(String.valueOf(TournamentData.cells[gameState.scorers[j + gameState.cursor]].goals), 9, 14 + 12 + (16 * j), 17);
            g.setColor(16777215);
            g.drawString(TournamentData.cells[gameState.scorers[j + gameState.cursor]].getName(), 35, 14 + 12 + (16 * j), 20);
            drawFlag(g, 18, 14 + 12 + 1 + (16 * j), TournamentData.cells[gameState.scorers[j + gameState.cursor]].teamId);
        }
        // The bar is only drawn above six entries, which keeps the divisor in drawScrollBar,
        // scorerCount − 6, positive.
        if (gameState.scorerCount > 6) {
            drawScrollBar(g, 123, 25, 3, 95, gameState.cursor - 1, (gameState.scorerCount - gameState.cursor) - 5);
        }
        // With an empty list, a centred notice replaces the table.
        if (gameState.scorerCount < 1) {
            g.setColor(16776960);
            g.drawString("尚无进球队员", 63, 60, 17);
        }
    }

    /**
     * Tournament hub. The title shows the month and the day of the next match.
     */
    static final void drawMatchMenu(Graphics g) {
        drawTitleBar(g, 0, new StringBuffer().append(String.valueOf(gameState.month)).append("月").append(String.valueOf(gameState.day)).append("日").toString());
        drawSidebarFrame(g);
        // The index of the next match. Any value above 40 takes the final-results branch below and
        // relabels the sixth tab.
        int matchIndex = gameState.nextMatch();
        drawTabButton(g, gameState.cursor != 1, 1, 17, "新闻");
        drawTabButton(g, gameState.cursor != 2, 1, 35, "日程");
        drawTabButton(g, gameState.cursor != 3, 1, 53, "赛况");
        drawTabButton(g, gameState.cursor != 4, 1, 71, "战术");
        drawTabButton(g, gameState.cursor != 5, 1, 89, "资料");
        drawTabButton(g, gameState.cursor != 6, 1, 111, matchIndex <= 40 ? "比赛" : "结束");
        if (matchIndex <= 40) {
            g.setColor(5533598);
            g.fillRect(29, 109, 100, 20);
            g.drawLine(29, 108, 29, 108);
            g.setColor(3952780);
            g.drawLine(30, 108, 30, 108);
            g.drawLine(31, 109, 127, 109);
            // Save and quit buttons appear only while a match remains, as cursor positions 7 and 8
            // along the bottom strip.
            drawTabButton(g, gameState.cursor != 7, 31, 111, "存盘");
            drawTabButton(g, gameState.cursor != 8, 61, 111, "退出");
            g.setColor(16777215);
            g.drawString("下场比赛：", 34, 14 + 7, 20);
            g.setColor(16777215);
            g.drawString(new StringBuffer().append(String.valueOf(TournamentData.matches[matchIndex].month)).append("月").append(String.valueOf(TournamentData.matches[matchIndex].day)).append("日").append(String.valueOf(TournamentData.matches[matchIndex].hour)).append("时").append(String.valueOf(TournamentData.matches[matchIndex].minute)).append("分").toString(), 34, 14 + 48, 20);
            g.setColor(16777215);
            // The home flag sits at column 42 and the away flag at 103, with the centred versus
            // text between them at column 78.
            drawFlag(g, 34 + 8, 42, TournamentData.matches[matchIndex].homeIndex);
            drawFlag(g, 103, 42, TournamentData.matches[matchIndex].awayIndex);
            g.drawString(TournamentData.venueNames[TournamentData.matches[matchIndex].venue], 34, 77, 20);
            g.setColor(16744833);
            g.drawString("对阵", 78, 41, 17);
        } else {
            g.setColor(16776960);
            g.drawString("冠军：", 34, 22, 20);
            // Match 31 decides the final table. Its runner-up is home + away − winner, the side
            // that did not win; home 3, away 9 and winner 9 give 3.
            byte champion = TournamentData.matches[31].winner();
            drawFlag(g, 42, 41, champion);
            g.setColor(16777215);
            g.drawString(TournamentData.labels[champion], 59, 39, 20);
            g.setColor(16776960);
            g.drawString("亚军：", 34, 56, 20);
            int runnerUp = TournamentData.matches[31].homeIndex + TournamentData.matches[31].awayIndex - champion;
            drawFlag(g, 42, 75, runnerUp);
            g.setColor(16777215);
            g.drawString(TournamentData.labels[runnerUp], 59, 73, 20);
            g.setColor(16776960);
            g.drawString("您的战绩：", 34, 90, 20);
            // The player's result is checked from best to worst. Winning match 31 gives 1 and
            // playing in it gives 2. Losing match 29 or 30 gives 3, losing any of matches 25 to 28
            // gives 4, and anything else stays 0. Each loser is found with the same home + away −
            // winner sum.
            int achievement = 0;
            if (TournamentData.matches[31].winner() == gameState.teamId) {
                achievement = 1;
            } else if (TournamentData.matches[31].homeIndex == gameState.teamId || TournamentData.matches[31].awayIndex == gameState.teamId) {
                achievement = 2;
            } else if ((TournamentData.matches[30].homeIndex + TournamentData.matches[30].awayIndex) - TournamentData.matches[30].winner() == gameState.teamId) {
                achievement = 3;
            } else if ((TournamentData.matches[29].homeIndex + TournamentData.matches[29].awayIndex) - TournamentData.matches[29].winner() == gameState.teamId) {
                achievement = 3;
            } else if ((TournamentData.matches[25].homeIndex + TournamentData.matches[25].awayIndex) - TournamentData.matches[25].winner() == gameState.teamId) {
                achievement = 4;
            } else if ((TournamentData.matches[26].homeIndex + TournamentData.matches[26].awayIndex) - TournamentData.matches[26].winner() == gameState.teamId) {
                achievement = 4;
            } else if ((TournamentData.matches[27].homeIndex + TournamentData.matches[27].awayIndex) - TournamentData.matches[27].winner() == gameState.teamId) {
                achievement = 4;
            } else if ((TournamentData.matches[28].homeIndex + TournamentData.matches[28].awayIndex) - TournamentData.matches[28].winner() == gameState.teamId) {
                achievement = 4;
            }
            // Codes 0 to 4 select the result text; any other code leaves it empty.
            String achievementText = "";
            switch (achievement) {
                case 0:
                    achievementText = "小组未出线";
                    break;
                case 1:
                    achievementText = "夺得冠军";
                    break;
                case 2:
                    achievementText = "屈居亚军";
                    break;
                case 3:
                    achievementText = "止步四强";
                    break;
                case 4:
                    achievementText = "止步八强";
                    break;
                default:
                    break;
            }
            g.setColor(16777215);
            g.drawString(achievementText, 42, 107, 20);
        }
        // pendingAction 1 and 2 each draw a notice and return at once, so the save-and-quit popup
        // is never drawn over them.
        if (gameState.pendingAction == 1) {
            g.setColor(3952780);
            g.fillRect(4, 48, 120, 33);
            g.setColor(5533598);
            g.drawRect(4, 48, 120 - 1, 33 - 1);
            g.setColor(16776960);
            g.drawString("您选择的18人名单中", 64, 48 + 3, 17);
            g.drawString("包含了被停赛的队员", 64, 48 + 17, 17);
            return;
        }
        if (gameState.pendingAction == 2) {
            g.setColor(3952780);
            g.fillRect(24, 56, 80, 17);
            g.setColor(5533598);
            g.drawRect(24, 56, 80 - 1, 17 - 1);
            g.setColor(16776960);
            g.drawString("存盘成功", 64, 59, 17);
            return;
        }
        // subState 1 or 2 opens the two-item menu with row subState − 1 highlighted. isPortrait
        // false centres it within 158 pixels, putting its left edge at column 41.
        if (gameState.subState > 0) {
            drawMenuList(g, new String[]{"保存进度", "退出游戏"}, gameState.subState - 1, false);
        }
    }

    /**
     * Match screen. cursor 0 shows the live view, cursor 1 or 2 the pause menu with row cursor − 1
     * highlighted, and any other cursor only the header. In the live view, selection 0 shows the
     * two soft-key labels, 1 a waiting notice, and 2 or more a continue label. selection 3 also
     * replaces the statistics grid with a scrollable list of goals, red cards and yellow cards.
     */
    static final void drawMatchView(Graphics g) {
        drawMatchHeader(g, GameController.engine);
        if (gameState.cursor == 0) {
            if (gameState.selection == 0) {
                g.setColor(16777215);
                g.drawString("战术布置", 128 - 2, 115, 24);
                g.drawString("功能菜单", 1, 115, 20);
            }
            if (gameState.selection == 1) {
                g.setColor(16776960);
                g.drawString("正在等待死球......", 64, 115, 17);
            }
            if (gameState.selection >= 2) {
                g.setColor(16777215);
                g.drawString("继续游戏", 128 - 2, 115, 24);
            }
            if (gameState.selection == 3) {
                // foulCounts holds a code per side and player. Codes 1, 3 and 4 each count one
                // yellow line, and codes 2, 3 and 4 each count one red line, so codes 3 and 4
                // appear in both lists. Code 4 also gets "(2)" after the yellow entry.
                int yellowCount = 0;
                for (int j = 1; j <= TournamentData.maxIndex; j++) {
                    if (MatchEngine.foulCounts[0][j] == 1) {
                        yellowCount++;
                    }
                    if (MatchEngine.foulCounts[0][j] == 3) {
                        yellowCount++;
                    }
                    if (MatchEngine.foulCounts[0][j] == 4) {
                        yellowCount++;
                    }
                    if (MatchEngine.foulCounts[1][j] == 1) {
                        yellowCount++;
                    }
                    if (MatchEngine.foulCounts[1][j] == 3) {
                        yellowCount++;
                    }
                    if (MatchEngine.foulCounts[1][j] == 4) {
                        yellowCount++;
                    }
                }
                int redCount = 0;
                for (int j2 = 1; j2 <= TournamentData.maxIndex; j2++) {
                    if (MatchEngine.foulCounts[0][j2] == 2) {
                        redCount++;
                    }
                    if (MatchEngine.foulCounts[0][j2] == 3) {
                        redCount++;
                    }
                    if (MatchEngine.foulCounts[0][j2] == 4) {
                        redCount++;
                    }
                    if (MatchEngine.foulCounts[1][j2] == 2) {
                        redCount++;
                    }
                    if (MatchEngine.foulCounts[1][j2] == 3) {
                        redCount++;
                    }
                    if (MatchEngine.foulCounts[1][j2] == 4) {
                        redCount++;
                    }
                }
                byte goalCount = MatchEngine.goalCount;
                // Line count of the summary: three headings plus each list's entries, or one
                // "none" line for an empty list. Example: 2 goals, no reds and 1 yellow give 2 + 1
                // + 1 + 3 = 7, so savedSelection is clamped to 1 through 3.
                int length = (yellowCount > 0 ? yellowCount : 1) + (redCount > 0 ? redCount : 1) + (goalCount > 0 ? goalCount : 1) + 3;
                if (gameState.savedSelection < 1) {
                    gameState.savedSelection = 1;
                }
                if (gameState.savedSelection > length - 4) {
                    gameState.savedSelection = (byte) (length - 4);
                }
                // line numbers every summary line from 1. A line is drawn only when it falls
                // between savedSelection and savedSelection + 4, at row (line − savedSelection) *
                // 16 + 32, which gives a five-line window.
                int line = 0;
                int rowHeight = 16;
                line++;
                g.setColor(16777215);
                if (line >= gameState.savedSelection && line <= gameState.savedSelection + 4) {
                    g.drawString("进球：", 5, (line - gameState.savedSelection) * rowHeight + 32, 20);
                }
                if (goalCount > 0) {
                    for (int j4 = 1; j4 <= goalCount; j4++) {
                        line++;
                        // goalScorers and goalMinutes are 1-based. A goal by the player's team
                        // takes one accent colour and any other goal takes the second.
                        if (TournamentData.cells[MatchEngine.goalScorers[j4]].teamId == gameState.teamId) {
                            g.setColor(16769153);
                        } else {
                            g.setColor(16744833);
                        }
                        if (line >= gameState.savedSelection && line <= gameState.savedSelection + 4) {
                            g.drawString(new StringBuffer().append(String.valueOf(MatchEngine.goalMinutes[j4])).append("'  ").append(TournamentData.cells[MatchEngine.goalScorers[j4]].getName()).toString(), 15, (line - gameState.savedSelection) * rowHeight + 32, 20);
                        }
                    }
                } else {
                    line++;
                    g.setColor(16777215);
                    if (line >= gameState.savedSelection && line <= gameState.savedSelection + 4) {
                        g.drawString("无", 15, (line - gameState.savedSelection) * rowHeight + 32, 20);
                    }
                }
                line++;
                g.setColor(16777215);
                if (line >= gameState.savedSelection && line <= gameState.savedSelection + 4) {
                    g.drawString("红牌：", 5, (line - gameState.savedSelection) * rowHeight + 32, 20);
                }
                if (redCount > 0) {
                    for (int j5 = 0; j5 <= 1; j5++) {
                        // Side 0 entries take one accent colour and side 1 entries the other. The
                        // player's cell is found through cellIndex of that side's team id.
                        for (int j6 = 1; j6 <= TournamentData.maxIndex; j6++) {
                            if (MatchEngine.foulCounts[j5][j6] == 2 || MatchEngine.foulCounts[j5][j6] == 3 || MatchEngine.foulCounts[j5][j6] == 4) {
                                line++;
                                if (j5 == 0) {
                                    g.setColor(16769153);
                                } else {
                                    g.setColor(16744833);
                                }
                                if (line >= gameState.savedSelection && line <= gameState.savedSelection + 4) {
                                    g.drawString(TournamentData.cells[TournamentData.cellIndex[MatchEngine.teamIds[j5]][j6]].getName(), 15, (line - gameState.savedSelection) * rowHeight + 32, 20);
                                }
                            }
                        }
                    }
                } else {
                    line++;
                    g.setColor(16777215);
                    if (line >= gameState.savedSelection && line <= gameState.savedSelection + 4) {
                        g.drawString("无", 15, (line - gameState.savedSelection) * rowHeight + 32, 20);
                    }
                }
                line++;
                g.setColor(16777215);
                if (line >= gameState.savedSelection && line <= gameState.savedSelection + 4) {
                    g.drawString("黄牌：", 5, (line - gameState.savedSelection) * rowHeight + 32, 20);
                }
                if (yellowCount > 0) {
                    for (int j7 = 0; j7 <= 1; j7++) {
                        for (int j8 = 1; j8 <= TournamentData.maxIndex; j8++) {
                            if (MatchEngine.foulCounts[j7][j8] == 1 || MatchEngine.foulCounts[j7][j8] == 4 || MatchEngine.foulCounts[j7][j8] == 3) {
                                line++;
                                if (j7 == 0) {
                                    g.setColor(16769153);
                                } else {
                                    g.setColor(16744833);
                                }
                                if (line >= gameState.savedSelection && line <= gameState.savedSelection + 4) {
                                    g.drawString(new StringBuffer().append(TournamentData.cells[TournamentData.cellIndex[MatchEngine.teamIds[j7]][j8]].getName()).append(MatchEngine.foulCounts[j7][j8] == 4 ? "(2)" : "").toString(), 15, (line - gameState.savedSelection) * rowHeight + 32, 20);
                                }
                            }
                        }
                    }
                } else {
                    line++;
                    g.setColor(16777215);
                    if (line >= gameState.savedSelection && line <= gameState.savedSelection + 4) {
                        g.drawString("无", 15, (line - gameState.savedSelection) * rowHeight + 32, 20);
                    }
                }
                // The scroll values sum to length − 5, which stays positive because length is at
                // least 6.
                drawScrollBar(g, 123, 32, 3, 79, gameState.savedSelection - 1, length - gameState.savedSelection - 4);
                return;
            }
            // Statistics grid: six rules 16 pixels apart from row 31, outer columns at 18 and 109,
            // and inner columns at 38 and 89 down to row 95. Labels are centred at column 64, side
            // 0 values at 28 and side 1 values at 99.
            g.setColor(5533598);
            for (int j3 = 0; j3 <= 5; j3++) {
                g.drawLine(18, j3 * 16 + 31, 109, j3 * 16 + 31);
            }
            g.drawLine(18, 31, 18, 111);
            g.drawLine(109, 31, 109, 111);
            g.drawLine(38, 31, 38, 95);
            g.drawLine(89, 31, 89, 95);
            g.setColor(3952780);
            // The bottom row is a bar from column 19 whose width is moraleSum() pixels, painted
            // before the labels so the text sits on top of it.
            g.fillRect(19, 96, MatchEngine.moraleSum(), 15);
            g.setColor(16769153);
            g.drawString("射  门", 64, 34, 17);
            g.drawString("角  球", 64, 50, 17);
            g.drawString("抢  断", 64, 66, 17);
            g.drawString("犯  规", 64, 82, 17);
            g.drawString("控  球", 64, 98, 17);
            g.setColor(16777215);
            g.drawString(String.valueOf(MatchEngine.shots[0]), 28, 34, 17);
            g.drawString(String.valueOf(MatchEngine.shots[1]), 99, 34, 17);
            g.drawString(String.valueOf(MatchEngine.corners[0]), 28, 50, 17);
            g.drawString(String.valueOf(MatchEngine.corners[1]), 99, 50, 17);
            g.drawString(String.valueOf(MatchEngine.turnovers[0]), 28, 66, 17);
            g.drawString(String.valueOf(MatchEngine.turnovers[1]), 99, 66, 17);
            g.drawString(String.valueOf(MatchEngine.fouls[0]), 28, 82, 17);
            g.drawString(String.valueOf(MatchEngine.fouls[1]), 99, 82, 17);
            int charCount = 0;
            // Without commentary there is no vibration and no text box.
            if (MatchEngine.commentary.length() == 0) {
                return;
            }
            // Vibrates at intensity 100 for 1500 milliseconds through DeviceControl.startVibra.
            // This runs on every repaint while goalShown stays set, and any exception it throws is
            // ignored.
            if (MatchEngine.goalShown) {
                try {
                    DeviceControl.startVibra(100, 1500L);
                } catch (Exception e) {
                }
            }
            // '%' and '&' only switch the text colour and take no room
            for (int j = 0; j < MatchEngine.commentary.length(); j++) {
                if (MatchEngine.commentary.charAt(j) != '%' && MatchEngine.commentary.charAt(j) != '&') {
                    charCount++;
                }
            }
            // Eight characters per row, 14 pixels per row plus 4 of padding. Example: 20 visible
            // characters need (19 / 8) + 1 = 3 rows, so the box is 46 pixels high, centred on row
            // 74 with a 1-pixel frame around it.
            byte boxHeight = (byte) ((byte) ((charCount - 1) / 8 + 1) * 14 + 4);
            g.setColor(9348039);
            g.fillRect(14, 74 - boxHeight / 2 - 1, 100, boxHeight + 2);
            // commentarySide picks which of two fills the box takes.
            if (MatchEngine.commentarySide == 1) {
                g.setColor(3952780);
            } else {
                g.setColor(5533598);
            }
            g.fillRect(15, 74 - boxHeight / 2, 98, boxHeight);
            // '%' and '&' flip one shared toggle. Turning it on selects the highlight colour for
            // '%' or the second accent colour for '&', and turning it off restores the text
            // colour.
            boolean highlighted = false;
            byte column = 0;
            byte row = 0;
            g.setColor(16777215);
            for (int j = 0; j < MatchEngine.commentary.length(); j++) {
                if (MatchEngine.commentary.charAt(j) == '%') {
                    highlighted = !highlighted;
                    if (highlighted) {
                        g.setColor(16776960);
                    } else {
                        g.setColor(16777215);
                    }
                } else if (MatchEngine.commentary.charAt(j) == '&') {
                    highlighted = !highlighted;
                    if (highlighted) {
                        g.setColor(16744833);
                    } else {
                        g.setColor(16777215);
                    }
                } else {
                    // Characters fill 12-pixel columns from column 17 and 13-pixel rows starting 3
                    // pixels inside the box; the column wraps after eight characters.
                    g.drawChar(MatchEngine.commentary.charAt(j), 17 + column * 12, 74 - boxHeight / 2 + 3 + row * 13, 20);
                    column++;
                    if (column == 8) {
                        column = 0;
                        row++;
                    }
                }
            }
            return;
        }
        // Pause menu: cursor 1 or 2 highlights row 0 or 1, centred for a 128-pixel width.
        if (gameState.cursor <= 2) {
            drawMenuList(g, new String[]{"继续比赛", "退出游戏"}, gameState.cursor - 1, true);
        }
    }

    /**
     * Title screen. cover.png is loaded only while coverImage is null, with collections forced
     * before and after drawing it. If the host thread's isGenuine returns false, only a warning in
     * outlined text is drawn and the menu is skipped. Otherwise four entries for cursor 1 to 4 are
     * drawn at rows 51 + 15j, each as four offset copies around a centre copy, with the selected
     * entry one column left of the others.
     */
    static final void drawCoverScreen(Graphics g) throws Exception {
        System.gc();
        if (coverImage == null) {
            coverImage = Image.createImage("/image/cover.png");
        }
        g.drawImage(coverImage, 0, 0, 20);
        System.gc();
        if (!gameState.host.thread.isGenuine()) {
            String warningText = "请使用正版";
            g.setColor(255, 255, 255);
            // The four copies one pixel left, right, up and down form an outline, and the last
            // draw fills the centre in the other colour.
            g.drawString(warningText, 60, 86, 20);
            g.drawString(warningText, 62, 86, 20);
            g.drawString(warningText, 61, 85, 20);
            g.drawString(warningText, 61, 87, 20);
            g.setColor(204, 0, 0);
            g.drawString(warningText, 61, 86, 20);
            return;
        }
        // Entry 0 is empty so that each index equals its cursor value, 1 to 4.
        String[] menuLabels = {"", "走马上任", "继续征战", "执教手册", "衣锦还乡"};
        int j = 1;
        while (j <= 4) {
            if (gameState.cursor != j) {
                g.setColor(255, 255, 255);
            } else {
                g.setColor(16776960);
            }
            int px = gameState.cursor != j ? 64 + 8 : 64 + 7;
            g.drawString(menuLabels[j], px - 1, 36 + 15 + (j * 15), 20);
            g.drawString(menuLabels[j], px + 1, 36 + 15 + (j * 15), 20);
            g.drawString(menuLabels[j], px, 36 + 15 + (j * 15) + 1, 20);
            g.drawString(menuLabels[j], px, 36 + 15 + (j * 15) - 1, 20);
            g.setColor(204, 0, 0);
            // "continue" is greyed out when there is no saved game
            if (j == 2 && !gameState.host.recordStoreExists("EuroSave")) {
                g.setColor(128, 128, 128);
            }
            g.drawString(menuLabels[j], px, 36 + 15 + (j * 15), 20);
            j++;
        }
        g.setColor(16776960);
        // Small pointer at columns 64 to 67 beside the selected entry, narrowing to the right,
        // with a two-column inset drawn over it in the second colour. cursor 2 puts its top at row
        // 83.
        g.drawLine(64, 53 + (gameState.cursor * 15), 64, 53 + (gameState.cursor * 15) + 6);
        g.drawLine(64 + 1, 54 + (gameState.cursor * 15), 64 + 1, 53 + (gameState.cursor * 15) + 5);
        g.drawLine(64 + 1 + 1, 55 + (gameState.cursor * 15), 64 + 1 + 1, 53 + (gameState.cursor * 15) + 4);
        g.drawLine(64 + 3, 56 + (gameState.cursor * 15), 64 + 3, 53 + (gameState.cursor * 15) + 3);
        g.setColor(204, 0, 0);
        g.drawLine(64 + 1, 55 + (gameState.cursor * 15), 64 + 1, 53 + (gameState.cursor * 15) + 4);
        g.drawLine(64 + 1 + 1, 56 + (gameState.cursor * 15), 64 + 1 + 1, 53 + (gameState.cursor * 15) + 3);
        g.setColor(0);
    }

    /**
     * News list. selection is the first event shown and is capped at eventCount. Up to five events
     * follow, each a date line and then its text wrapped at nine characters from column 9. Drawing
     * stops once seven lines (lineCount 0 to 6) are used or when formatMessage returns null.
     */
    static final void drawNewsScreen(Graphics g) {
        drawTitleBar(g, 0, "新闻快报");
        if (gameState.selection > Commentary.eventCount) {
            gameState.selection = Commentary.eventCount;
        }
        byte lineCount = 0;
        for (int j = gameState.selection; j <= gameState.selection + 4; j++) {
            if (j > Commentary.eventCount) {
                break;
            }
            String content = Commentary.formatMessage(j, gameState);
            if (content == null || lineCount > 6) {
                break;
            }
            g.setColor(16776960);
            // Date line per event.
            g.drawString(new StringBuffer().append(String.valueOf(Commentary.months[j])).append("月").append(String.valueOf(Commentary.days[j])).append("日").toString(), 7, lineCount * 15 + 17, 20);
            lineCount++;
            if (lineCount > 6) {
                break;
            }
            g.setColor(16777215);
            // nine characters per line
            for (int j2 = 0; j2 <= (content.length() - 1) / 9; j2++) {
                // Chunk j2 covers characters 9·j2 to 9·j2 + 8, and the chunk whose index equals
                // length / 9 takes the rest. Example: 20 characters give chunks 0 to 8, 9 to 17
                // and 18 to 19. 18 characters stop after two full chunks, since the loop bound (18
                // − 1) / 9 is 1.
                g.drawString(j2 == content.length() / 9 ? content.substring(j2 * 9) : content.substring(j2 * 9, j2 * 9 + 9), 9, lineCount * 15 + 17, 20);
                lineCount++;
                if (lineCount > 6) {
                    break;
                }
            }
            if (lineCount > 6) {
                break;
            }
        }
        // The values passed to the scroll bar sum to eventCount, so this guard keeps the divisor
        // positive.
        if (Commentary.eventCount > 0) {
            drawScrollBar(g, 123, 20, 3, 100, gameState.selection, Commentary.eventCount - gameState.selection);
        }
        // Any paint of this screen records every current event as seen.
        gameState.newsSeen = Commentary.eventCount;
    }

    /**
     * Lineup editor, for the starting lineup before a match (pendingMode 0) or for substitutions
     * during one (pendingMode 1). cursor 0 to 10 are formation slots and 11 to 17 the seven bench
     * places. A mini pitch shows a dot per slot, with the cursor's dot redrawn in a marking
     * colour. Below it come the cursor player's number, status and role, then a six-row list
     * window and that player's condition icon.
     */
    static final void drawLineupEditor(Graphics g) {
        drawTitleBar(g, 0, gameState.pendingMode == 0 ? "首发阵容" : "更换队员");
        drawSidebarFrame(g);
        g.drawImage(groundsImage, 2, 18, 20);
        for (byte j = 0; j <= 10; j++) {
            if (gameState.pendingMode == 1
                    && MatchEngine.playerStatus[0][TournamentData.permutations[gameState.teamId][j + 1]] == 8) {
                continue;
            }
            // Positions are scaled from the 69×105 pitch to the small image: x = innerOffset × 12
            // / 34 + 14 and y = 36 − offset × 18 / 52. Example: innerOffset 34 gives column 26,
            // and offset 52 gives row 18.
            int dotX = TournamentData.innerOffsets[TournamentData.coordsY[gameState.formation][j]] * 12 / 34 + 12 + 2;
            drawDot(g, dotX, 18 - TournamentData.offsets[TournamentData.coordsX[gameState.formation][j]] * 18 / 52 + 18, 0);
        }
        // Seven bench dots at columns 2, 6, …, 26 on row 57, one for each cursor value from 11 to
        // 17.
        for (byte j = 0; j <= 6; j++) {
            drawDot(g, 2 + 4 * j, 57, 0);
        }
        if (!(gameState.pendingMode == 1
                && MatchEngine.playerStatus[0][TournamentData.permutations[gameState.teamId][gameState.cursor + 1]] == 8)) {
            if (gameState.cursor < 11) {
                int dotX = TournamentData.innerOffsets[TournamentData.coordsY[gameState.formation][gameState.cursor]] * 12 / 34 + 12 + 2;
                drawDot(g, dotX, 18 - TournamentData.offsets[TournamentData.coordsX[gameState.formation][gameState.cursor]] * 18 / 52 + 18, 16711680);
            }
            if (gameState.cursor >= 11 && gameState.cursor <= 17) {
                drawDot(g, 2 + 4 * (gameState.cursor - 11), 57, 16711680);
            }
        }
        g.setColor(16776960);
        g.drawString(new StringBuffer().append(String.valueOf(TournamentData.permutations[gameState.teamId][gameState.cursor + 1])).append("号").toString(), 15, 64, 17);
        // Before a match the label comes from the suspended flag or the cursor range. During a
        // match it comes from playerStatus, where codes 1, 2, 4 and 8 each have a word and any
        // other code shows nothing.
        if (gameState.pendingMode == 0) {
            if (TournamentData.cells[TournamentData.cellIndex[gameState.teamId][TournamentData.permutations[gameState.teamId][gameState.cursor + 1]]].suspended) {
                g.drawString("停赛", 15, 78, 17);
            } else if (gameState.cursor < 11) {
                g.drawString("首发", 15, 78, 17);
            } else if (gameState.cursor >= 11 && gameState.cursor <= 17) {
                g.drawString("替补", 15, 78, 17);
            }
        } else {
            if (MatchEngine.playerStatus[0][MatchEngine.playerSlots[0][gameState.cursor + 1]] == 1) {
                g.drawString("场上", 15, 78, 17);
            }
            if (MatchEngine.playerStatus[0][MatchEngine.playerSlots[0][gameState.cursor + 1]] == 2) {
                g.drawString("场下", 15, 78, 17);
            }
            if (MatchEngine.playerStatus[0][MatchEngine.playerSlots[0][gameState.cursor + 1]] == 4) {
                g.drawString("换下", 15, 78, 17);
            }
            if (MatchEngine.playerStatus[0][MatchEngine.playerSlots[0][gameState.cursor + 1]] == 8) {
                g.drawString("罚下", 15, 78, 17);
            }
        }
        String[] positionNames = {"门将", "后卫", "后卫", "中场", "中场", "中场", "前锋", "前锋"};
        // Slots 0 to 10 show the role the formation assigns through slotRoles, and bench players
        // show bestRole(). Both index positionNames, where 0 is keeper, 1 and 2 defender, 3 to 5
        // midfield, and 6 and 7 forward, the same grouping drawPlayerInfo applies to traits.
        if (gameState.cursor < 11) {
            g.drawString(positionNames[TournamentData.slotRoles[gameState.formation][gameState.cursor]], 15, 92, 17);
        } else {
            g.drawString(positionNames[TournamentData.cells[TournamentData.cellIndex[gameState.teamId][TournamentData.permutations[gameState.teamId][gameState.cursor + 1]]].bestRole()], 15, 92, 17);
        }
        // Same six-row window as drawSquadList, but bounded by maxIndex before a match and by 18
        // during one.
        int startRow = gameState.cursor - 2;
        if (startRow < 0) {
            startRow = 0;
        }
        if (startRow + 6 >= (gameState.pendingMode == 0 ? TournamentData.maxIndex : 18)) {
            startRow = (gameState.pendingMode == 0 ? TournamentData.maxIndex : 18) - 6;
        }
        for (int row = startRow; row <= startRow + 5; row++) {
            // The row equal to selection takes an accent colour. During a match, a sent-off
            // player's row is then dimmed to the panel colour.
            if (row != gameState.selection) {
                g.setColor(16777215);
            } else {
                g.setColor(16769153);
            }
            if (gameState.pendingMode == 1
                    && MatchEngine.playerStatus[0][TournamentData.permutations[gameState.teamId][row + 1]] == 8) {
                g.setColor(5533598);
            }
            drawPlayerName(g, TournamentData.cells[TournamentData.cellIndex[gameState.teamId][TournamentData.permutations[gameState.teamId][row + 1]]], 35, 26 + (row - startRow) * 16);
            if (row == gameState.cursor) {
                g.setColor(16776960);
                g.drawRect(33, 24 + (row - startRow) * 16, 86, 15);
                // Three short lines form a right-pointing arrow at columns 114 to 116 inside the
                // cursor's frame.
                g.drawLine(114, 24 + (row - startRow) * 16 + 5, 114, 24 + (row - startRow) * 16 + 10);
                g.drawLine(115, 24 + (row - startRow) * 16 + 6, 115, 24 + (row - startRow) * 16 + 9);
                g.drawLine(116, 24 + (row - startRow) * 16 + 7, 116, 24 + (row - startRow) * 16 + 8);
            }
        }
        g.drawImage(conditionIcons[TournamentData.cells[TournamentData.cellIndex[gameState.teamId][TournamentData.permutations[gameState.teamId][gameState.cursor + 1]]].form + 2], 11, 115, 20);
        drawScrollBar(g, 123, 24, 3, 95, startRow, (gameState.pendingMode == 0 ? TournamentData.maxIndex : 18) - startRow - 6);
    }

    /**
     * Group and knockout tables. Tab labels sit 22 pixels apart from column 4; cursor 0 to 3 picks
     * a group and 4 the knockout bracket. A group holds team ids cursor × 4 + 1 to cursor × 4 + 4,
     * so cursor 2 shows teams 9 to 12.
     */
    static final void drawStandings(Graphics g) throws Exception {
        drawTitleBar(g, 0, "赛况显示");
        String[] tabLabels = {"A组", "B组", "C组", "D组", "复赛"};
        drawTabUnderline(g, 4 + 22 * gameState.cursor - 2, 4 + 22 * gameState.cursor - 2 + g.getFont().stringWidth(tabLabels[gameState.cursor]) + 2);
        g.setColor(9348039);
        for (int j = 0; j <= 4; j++) {
            g.drawString(tabLabels[j], 4 + 22 * j, 16, 20);
        }
        g.setColor(16777215);
        g.drawString(tabLabels[gameState.cursor], 4 + 22 * gameState.cursor, 16, 20);
        // The grid has a flag column from column 9, four team columns 17 pixels wide from 26 to
        // 94, then the points column to 106 and the rank column to 118, with 12-pixel rows from
        // row 33.
        if (gameState.cursor < 4) {
            g.setColor(9348039);
            for (int j = 0; j <= 5; j++) {
                g.drawLine(9, 33 + j * 12, 118, 33 + j * 12);
            }
            for (int j = 0; j <= 5; j++) {
                g.drawLine(9 + j * 17, 33, 9 + j * 17, 93);
            }
            g.drawLine(106, 33, 106, 93);
            g.drawLine(118, 33, 118, 93);
            int[] rankingKeys = new int[4];
            // holds each team's points until it is replaced by the team's row
            int[] order = new int[4];
            for (int j = 0; j <= 3; j++) {
                drawFlag(g, 29 + 17 * j, 35, gameState.cursor * 4 + j + 1);
                drawFlag(g, 12, 47 + 12 * j, gameState.cursor * 4 + j + 1);
                // Legend below the grid: flags and labels in two columns at 2 and 66, with teams 0
                // and 1 on the upper line and teams 2 and 3 on the lower.
                drawFlag(g, j % 2 == 0 ? 2 : 66, j <= 1 ? 101 : 115, gameState.cursor * 4 + j + 1);
                g.setColor(16777215);
                g.drawString(TournamentData.labels[gameState.cursor * 4 + j + 1], j % 2 == 0 ? 15 : 79, j <= 1 ? 100 : 114, 20);
                rankingKeys[j] = 0;
                order[j] = 0;
                for (int k = 0; k <= 3; k++) {
                    // Cell (j, k) shows goalsBetween(team j, team k), centred in its column.
                    drawNumber(g, gameState.goalsBetween(gameState.cursor * 4 + j + 1, gameState.cursor * 4 + k + 1), 34 + k * 17, 51 + j * 12, true, 0);
                    // Ranking key per team: points × 10000 + goal difference × 100 + goals, summed
                    // over all opponents. Example: 6 points, a difference of +3 and 5 goals give
                    // 60305, which ranks ahead of 6 points, +1 and 7 goals at 60107.
                    rankingKeys[j] += gameState.pointsBetween(gameState.cursor * 4 + j + 1, gameState.cursor * 4 + k + 1) * 10000
                            + gameState.goalDifferenceBetween(gameState.cursor * 4 + j + 1, gameState.cursor * 4 + k + 1) * 100
                            + gameState.goalsBetween(gameState.cursor * 4 + j + 1, gameState.cursor * 4 + k + 1);
                    order[j] += gameState.pointsBetween(gameState.cursor * 4 + j + 1, gameState.cursor * 4 + k + 1);
                }
                drawNumber(g, order[j], 100, 51 + j * 12, true, 0);
                order[j] = j;
            }
            // Descending selection sort on the keys that carries the team rows in order. Equal
            // keys are never swapped, so a tie keeps the lower row first.
            for (int j = 0; j <= 3; j++) {
                for (int k = j + 1; k <= 3; k++) {
                    if (rankingKeys[j] < rankingKeys[k]) {
                        int key = rankingKeys[j];
                        rankingKeys[j] = rankingKeys[k];
                        rankingKeys[k] = key;
                        int row = order[j];
                        order[j] = order[k];
                        order[k] = row;
                    }
                }
            }
            // order[j] is the row of the team in place j, so rank j + 1 is printed in that team's
            // row.
            for (int j = 0; j <= 3; j++) {
                drawNumber(g, j + 1, 112, 51 + order[j] * 12, true, 0);
            }
            return;
        }
        // Order of the slots down the left column (first four) and the right column (last
        // four). A slotTeams value above 16 has no flag to draw.
        byte[] bracketSlots = {17, 20, 21, 24, 19, 18, 23, 22};
        // The first four bracket slots go in column 9 and the last four in column 108, in rows 22
        // pixels apart from row 40.
        for (int j = 0; j <= 7; j++) {
            if (gameState.slotTeams[bracketSlots[j]] <= 16) {
                drawFlag(g, j <= 3 ? 9 : 108, 40 + 22 * (j % 4), gameState.slotTeams[bracketSlots[j]]);
            }
        }
        g.setColor(5533598);
        for (int j = 0; j <= 3; j++) {
            g.drawLine(21, 44 + j * 22, 34, 44 + j * 22);
            g.drawLine(94, 44 + j * 22, 107, 44 + j * 22);
            g.drawLine(j <= 1 ? 34 : 80, j % 2 == 0 ? 55 : 99, j <= 1 ? 48 : 94, j % 2 == 0 ? 55 : 99);
            g.drawLine(j <= 1 ? 34 : 94, j % 2 == 0 ? 44 : 88, j <= 1 ? 34 : 94, j % 2 == 0 ? 66 : 110);
        }
        g.drawLine(48, 55, 48, 99);
        g.drawLine(80, 55, 80, 99);
        g.drawLine(48, 77, 56, 77);
        g.drawLine(72, 77, 80, 77);
        // Matches 25 to 28: odd numbers on the left half and even numbers on the right; 25 and 26
        // use rows 0 and 1, 27 and 28 rows 2 and 3. A started match highlights both feeder lines
        // and a vertical link from the winner's row to the middle row, 55 or 99. The link starts
        // at row 44 or 88 when the home side won, and 22 lower otherwise.
        for (byte m = 25; m <= 28; m++) {
            if (TournamentData.matches[m].started) {
                g.setColor(16776960);
                g.drawLine(m % 2 == 1 ? 21 : 94, 44 + (m > 26 ? 2 : 0) * 22, m % 2 == 1 ? 34 : 107,
                        44 + (m > 26 ? 2 : 0) * 22);
                g.drawLine(m % 2 == 1 ? 21 : 94, 44 + (m > 26 ? 3 : 1) * 22, m % 2 == 1 ? 34 : 107,
                        44 + (m > 26 ? 3 : 1) * 22);
                g.drawLine(m % 2 == 1 ? 34 : 94, (m > 26 ? 88 : 44) + (TournamentData.matches[m].winner() == TournamentData.matches[m].homeIndex ? 0 : 22), m % 2 == 1 ? 34 : 94,
                        m > 26 ? 99 : 55);
                // When glyphs 0 and 2 of the score match, a left-side score moves to column 14 and
                // drawSmallBadge marks it at 22. Right-side scores keep column 104, and their
                // badge goes at 112.
                if (m % 2 == 1 && TournamentData.matches[m].scoreDigits(false)[0] == TournamentData.matches[m].scoreDigits(false)[2]) {
                    drawDigitBytes(g, TournamentData.matches[m].scoreDigits(false), 14, m > 26 ? 99 : 55, true, 0);
                } else {
                    drawDigitBytes(g, TournamentData.matches[m].scoreDigits(false), m % 2 == 1 ? 24 : 104, m > 26 ? 99 : 55, true, 0);
                }
                if (TournamentData.matches[m].scoreDigits(false)[0] == TournamentData.matches[m].scoreDigits(false)[2]) {
                    drawSmallBadge(g, m % 2 == 1 ? 22 : 112, m > 26 ? 99 : 55);
                }
            }
        }
        // Match 29 joins the left half at column 48. Its link runs from centre row 77 up to row 55
        // for a home winner and down to row 99 otherwise; match 30 does the same on the right at
        // column 80.
        if (TournamentData.matches[29].started) {
            g.setColor(16776960);
            g.drawLine(48, 55, 34, 55);
            g.drawLine(48, 99, 34, 99);
            g.drawLine(48, 77, 48, 55 + (TournamentData.matches[29].winner() == TournamentData.matches[29].homeIndex ? 0 : 44));
            if (TournamentData.matches[29].scoreDigits(false)[0] == TournamentData.matches[29].scoreDigits(false)[2]) {
                drawDigitBytes(g, TournamentData.matches[29].scoreDigits(false), 29, 77, true, 0);
                drawSmallBadge(g, 37, 77);
            } else {
                drawDigitBytes(g, TournamentData.matches[29].scoreDigits(false), 39, 77, true, 0);
            }
        }
        if (TournamentData.matches[30].started) {
            g.setColor(16776960);
            g.drawLine(94, 55, 80, 55);
            g.drawLine(94, 99, 80, 99);
            g.drawLine(80, 77, 80, 55 + (TournamentData.matches[30].winner() == TournamentData.matches[30].homeIndex ? 0 : 44));
            if (TournamentData.matches[30].scoreDigits(false)[0] == TournamentData.matches[30].scoreDigits(false)[2]) {
                drawSmallBadge(g, 97, 77);
            }
            drawDigitBytes(g, TournamentData.matches[30].scoreDigits(false), 89, 77, true, 0);
        }
        // Final: the cup image at (56, 55), a highlight from the winner's side to the centre, the
        // winner's flag looked up through slotTeams, and the score centred on column 64. The cup
        // image is loaded from resources each time this branch draws.
        if (TournamentData.matches[31].started) {
            g.setColor(16776960);
            g.drawImage(Image.createImage("/image/cup.png"), 56, 55, 20);
            g.drawLine(48 + (TournamentData.matches[31].winner() == TournamentData.matches[31].homeIndex ? 0 : 24), 77,
                    56 + (TournamentData.matches[31].winner() == TournamentData.matches[31].homeIndex ? 0 : 24), 77);
            drawFlag(g, 58, 85, gameState.slotTeams[TournamentData.matches[31].winner()]);
            drawDigitBytes(g, TournamentData.matches[31].scoreDigits(false), 64, 77, true, 0);
        }
    }

    /**
     * Loading screen, with selection as progress in tenths. Below 6 it draws logo.png, from 6 to
     * 10 the cover image, and above 10 only the blank background. Each filled step is a 9×4 block
     * 10 pixels apart from column 15, and the "n0%" label moves with the bar: selection 4 prints
     * "40%" at column 40.
     */
    static final void drawLoadingScreen(Graphics g) throws Exception {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, 128, 128);
        if (gameState.selection < 6) {
            coverImage = Image.createImage("/image/logo.png");
            g.drawImage(coverImage, 4, 0, 20);
        } else if (gameState.selection < 11) {
            if (coverImage == null) {
                coverImage = Image.createImage("/image/cover.png");
            }
            g.drawImage(coverImage, 0, 0, 20);
        }
        if (gameState.selection < 6) {
            g.setColor(0, 0, 255);
            g.drawRoundRect(13, 110, 103, 7, 3, 3);
            g.drawString(new StringBuffer().append(String.valueOf(gameState.selection)).append("0%").toString(),
                    15 + gameState.selection * 10 - 15, 98, 20);
        } else {
            g.setColor(204, 0, 0);
            g.drawRoundRect(13, 110, 103, 7, 3, 3);
            g.drawString(new StringBuffer().append(String.valueOf(gameState.selection)).append("0%").toString(),
                    15 + gameState.selection * 10 - 15, 98, 20);
        }
        for (int i = 0; i < gameState.selection; i++) {
            g.fillRect(15 + i * 10, 112, 9, 4);
        }
        // coverImage is released after every frame, so each call reloads its image and none stays
        // in memory between frames.
        coverImage = null;
    }

    /**
     * Six tactic settings in rows 18 pixels apart from row 20. Each row's label set ends with its
     * heading at index 3. The shown value is index tactics[row][teamId − 1], so tactics is 0-based
     * per team while teamId starts at 1. selection picks the highlighted row.
     */
    static final void drawTacticsScreen(Graphics g) {
        drawTitleBar(g, 0, "战术设定");
        String[][] modeLabels = {new String[]{"均衡", "进攻", "防守", "攻守倾向"}, new String[]{"正常", "收缩", "松散", "整体队型"}, new String[]{"结合", "中路", "边路", "进攻方向"}, new String[]{"混合", "长传", "短传", "传球方式"}, new String[]{"普通", "阵地", "盯人", "防守类型"}, new String[]{"正常", "凶狠", "轻松", "逼抢强度"}};
        for (int j = 0; j < modeLabels.length; j++) {
            g.setColor(16777215);
            g.drawString(modeLabels[j][3], 15, 14 + 6 + (18 * j), 20);
            if (j == gameState.selection) {
                g.setColor(16776960);
            } else {
                g.setColor(16769153);
            }
            g.drawString(modeLabels[j][GameController.tactics[j][gameState.teamId - 1]], 67 + 14, 14 + 6 + (18 * j), 20);
        }
        // Arrows pointing outward on both sides of the selected value, at columns 71 to 74 and 110
        // to 113.
        int py = 14 + 6 + (18 * gameState.selection);
        g.setColor(16776960);
        g.drawLine(74, py + 4, 74, py + 7);
        g.drawLine(73, py + 4, 73, py + 7);
        g.drawLine(72, py + 5, 72, py + 6);
        g.drawLine(71, py + 5, 71, py + 6);
        g.drawLine(110, py + 4, 110, py + 7);
        g.drawLine(111, py + 4, 111, py + 7);
        g.drawLine(112, py + 5, 112, py + 6);
        g.drawLine(113, py + 5, 113, py + 6);
    }

    /**
     * Same 4×4 flag grid as drawPlayerSearch but without the scorer entry. A cursor of 1 to 16
     * frames that flag and picks the label on the right.
     */
    static final void drawCoachTeamSelect(Graphics g) {
        drawTitle(g, "选择执教球队");
        g.setColor(16776960);
        for (int i = 1; i <= 16; i++) {
            int px = (i - 1) % 4 * 26 + 19;
            int py = (i - 1) / 4 * 17 + 26;
            drawFlag(g, px, py, i);
            if (gameState.cursor == i) {
                g.drawRect(px - 2, py - 2, 12 + 3, 9 + 3);
            }
        }
        g.drawString(TournamentData.labels[gameState.cursor], 128 - 19, 94, 24);
        g.setColor(16777215);
        g.drawString("确定", 2, 128 - 14, 20);
        g.drawString("返回", 128 - 3, 128 - 14, 24);
    }

    /**
     * Schedule showing two matches at a time, selection and selection + 1, 50 pixels apart.
     * selection is clamped to 1 through 30, so the last pair is matches 30 and 31.
     */
    static final void drawSchedule(Graphics g) {
        drawTitleBar(g, 0, "比赛日程");
        if (gameState.selection > 30) {
            gameState.selection = (byte) 30;
        }
        if (gameState.selection < 1) {
            gameState.selection = (byte) 1;
        }
        int rowGap = 50;
        for (byte j = 0; j <= 1; j++) {
            String dateText = new StringBuffer().append(String.valueOf(TournamentData.matches[j + gameState.selection].month)).append("月").append(String.valueOf(TournamentData.matches[j + gameState.selection].day)).append("日").append(String.valueOf(TournamentData.matches[j + gameState.selection].hour)).append("时").append(String.valueOf(TournamentData.matches[j + gameState.selection].minute)).append("分").toString();
            g.setColor(16776960);
            g.drawString(String.valueOf(j + gameState.selection), 5, 20 + j * rowGap, 20);
            g.setColor(16769153);
            g.drawString(dateText, 20, 20 + j * rowGap, 20);
            int x = 5;
            // Rows for the player's team use the highlight colour; ids are mapped through
            // gameState.slotTeams before the label lookup.
            if (gameState.slotTeams[TournamentData.matches[j + gameState.selection].homeIndex] == gameState.teamId) {
                g.setColor(16744833);
            } else {
                g.setColor(16777215);
            }
            g.drawString(TournamentData.labels[gameState.slotTeams[TournamentData.matches[j + gameState.selection].homeIndex]], x, 35 + j * rowGap, 20);
            // Team names and the versus word are placed left to right by measuring them with
            // MatchCanvas.font, 2 pixels apart; the byte casts hold these x positions only up to
            // 127.
            byte x2 = (byte) (x + (MatchCanvas.font.stringWidth(TournamentData.labels[gameState.slotTeams[TournamentData.matches[j + gameState.selection].homeIndex]]) + 2));
            g.setColor(16777215);
            g.drawString("对", x2, 35 + j * rowGap, 20);
            byte x3 = (byte) (x2 + (MatchCanvas.font.stringWidth("对") + 2));
            if (gameState.slotTeams[TournamentData.matches[j + gameState.selection].awayIndex] == gameState.teamId) {
                g.setColor(16744833);
            } else {
                g.setColor(16777215);
            }
            g.drawString(TournamentData.labels[gameState.slotTeams[TournamentData.matches[j + gameState.selection].awayIndex]], x3, 35 + j * rowGap, 20);
            g.setColor(16777215);
            g.drawString(TournamentData.venueNames[TournamentData.matches[j + gameState.selection].venue], 5, 50 + j * rowGap, 20);
        }
        // The scroll values sum to 29 for every selection, so the divisor is never zero.
        drawScrollBar(g, 123, 20, 3, 90, gameState.selection - 1, 30 - gameState.selection);
        g.setColor(16777215);
        g.drawString("返回", 128 - 3, 128 - 14, 24);
    }
}
