package jukebox;

import javax.microedition.lcdui.*;
import javax.microedition.media.*;

/**
 * Builds the jukebox screen, answers its commands and plays the songs.
 */

public final class Controller implements CommandListener
{
    public static int state;
    public static boolean running;
    public static List list;
    public static Player player;
    
    public static final Command stopCommand = new Command("Stop", Command.STOP, 1);
    public static final Command exitCommand = new Command("Exit", Command.EXIT, 2);
    

    public Controller()
    {
        initialize();
    }
    

    /**
     * Builds the list with one entry per song, /0.mid, /1.mid, ... up to the first missing.
     */
    
    public void initialize()
    {
        list = new List("Jukebox", List.IMPLICIT);
        
        for (int i = 0; getClass().getResourceAsStream("/" + i + ".mid") != null; i++)
            list.append("Song " + (i + 1), null);
        
        list.addCommand(stopCommand);
        list.addCommand(exitCommand);
        list.setCommandListener(this);
    }
    

    public void start()
    {
        Display.getDisplay(CMIDlet.instance).setCurrent(list);
        
        if (!running)
        {
            running = true;
            new Worker().start();
        }
    }
    

    public void pause()
    {
        running = false;
        Worker.stop(false);
        performAction();
    }
    

    public void commandAction(Command c, Displayable d)
    {
        if (c == List.SELECT_COMMAND)
            Worker.setPendingIndex(list.getSelectedIndex());
        
        else if (c == stopCommand)
            Worker.requestAction();
        
        else
            CMIDlet.instance.destroyApp(true);
    }
    

    /**
     * The worker's action, Stop: stops the song that plays and forgets its player.
     */
    
    public static void performAction()
    {
        if (player != null)
        {
            player.close();
            player = null;
        }
    }
    

    /**
     * Called by the worker: plays song i in place of the one that plays.
     */
    
    public static void processIndex(int i)
    {
        performAction();
        
        try
        {
            player = Manager.createPlayer(Controller.class.getResourceAsStream("/" + i + ".mid"), "audio/midi");
            player.start();
        }
        
        catch (Exception e) {}
    }
    

    public static void cleanup()
    {
        Worker.stop(true);
        performAction();
    }
    

    public static void resetState()
    {
        state = 0;
        Worker.actionPending = false;
    }
}
