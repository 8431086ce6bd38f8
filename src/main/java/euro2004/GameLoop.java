/*
 * Sets up and drives the game's startup and screen painting. run builds the TournamentData,
 * GameController and ScreenPainter, shares the data and controller through ScreenPainter's static
 * fields, and attaches the controller to this loop. It then shows a timed loading sequence before
 * switching to the cover screen. drawScreen clears the 128x128 area and picks one ScreenPainter
 * routine from the controller's screenState. repaintAndWait is the timing step: it forces a paint,
 * then sleeps.
 */
package euro2004;

import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public class GameLoop implements Runnable, CommandListener
{

    MatchCanvas canvas;
    ScreenPainter renderer;
    GameController gameState;
    Euro2004Midlet midlet;
    TournamentData tournament;
    GenuineCheck thread = new GenuineCheck();

    public GameLoop(Euro2004Midlet midlet, MatchCanvas canvas)
    {
        this.midlet = midlet;
        this.canvas = canvas;
    }

    /**
     * Matches names exactly against MIDP's store list; listRecordStores returns null when the
     * suite owns no stores, which is treated as not found.
     */
    boolean recordStoreExists(String filename)
    {
        String filenames[] = RecordStore.listRecordStores();
        if(filenames != null)
        {
            for(byte i = 0; i < filenames.length; i++)
                if(filenames[i].equals(filename))
                    return true;

            return false;
        } else
        {
            return false;
        }
    }

    /**
     * serviceRepaints blocks until the queued paint has run, so each frame is on screen before the
     * sleep starts; an interrupt only cuts the wait short.
     */
    public void repaintAndWait(int ms)
    {
        canvas.repaint();
        canvas.serviceRepaints();
        try
        {
            Thread.sleep(ms);
        }
        catch(InterruptedException ignored) { }
    }

    public void commandAction(Command command, Displayable displayable)
    {
    }

    public void drawScreen(Graphics graphics)
        throws Exception
    {
        graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        graphics.setColor(0);
        graphics.fillRect(0, 0, 128, 128);
        // States 14 and -1 and any value not listed fall to the default and leave only the black
        // background.
        switch(gameState.screenState)
        {
                    case 1:
                    ScreenPainter.drawCoverScreen(graphics);
                    break;

                case 2:
                    ScreenPainter.drawCoachTeamSelect(graphics);
                    break;

                case 0:
                    ScreenPainter.drawMatchMenu(graphics);
                    break;
                case 7:
                    ScreenPainter.drawHelpScreen(graphics);
                    break;
                case 11:
                    ScreenPainter.drawNewsScreen(graphics);
                    break;
                case 12:
                    ScreenPainter.drawSchedule(graphics);
                    break;
                case 13:
                    ScreenPainter.drawStandings(graphics);
                    break;
                case 15:
                    ScreenPainter.drawPlayerSearch(graphics);
                    break;
                case 16:
                    ScreenPainter.drawSquadList(graphics);
                    break;
                case 17:
                    ScreenPainter.drawPlayerInfo(graphics);
                    break;
                case 18:
                    ScreenPainter.drawScorerRanking(graphics);
                    break;
                case 20:
                    ScreenPainter.drawLineupSetup(graphics);
                    break;
                case 21:
                    ScreenPainter.drawFormationSelect(graphics);
                    break;
                case 22:
                    ScreenPainter.drawTacticsScreen(graphics);
                    break;
                case 23:
                    ScreenPainter.drawLineupEditor(graphics);
                    break;
                case 5:
                    ScreenPainter.drawMatchView(graphics);
                    break;

                case 14:
                default:
                    break;

                case 99:
                    ScreenPainter.drawLoadingScreen(graphics);
                    break;
        }
        // Sets the backlight to full level on every paint; any Exception from this call is
        // ignored, so painting still completes.
        try
        {
            DeviceControl.setLights(0, 100);
        }
        catch(Exception ignored) { }
    }

    /**
     * Exceptions during setup are ignored and startup continues. screenState is -1 while the
     * objects are built, so any paint in that window draws only the background.
     */
    public void run()
    {
        try
        {
            tournament = new TournamentData();
            gameState = new GameController();
            gameState.screenState = -1;
            renderer = new ScreenPainter();
            ScreenPainter.loadImages();
            ScreenPainter.gameData = tournament;
            ScreenPainter.gameState = gameState;
            gameState.attach(this, tournament, renderer);
        }
        catch(Exception ignored) { }
        gameState.screenState = 99;
        // Shows state 99 for 11 frames of about 100 ms each while selection steps from 0 to 10,
        // roughly 1.1 s in all.
        for(byte step = 0; step <= 10; step += 1)
        {
            gameState.selection = step;
            gameState.screenState = 99;
            repaintAndWait(100);
        }

        // Moves to the cover screen with cursor 1 and selection reset to 0 before the final
        // repaint.
        gameState.screenState = 1;
        gameState.cursor = 1;
        gameState.selection = 0;
        repaintAndWait(10);
    }
}
