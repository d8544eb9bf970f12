/*
 * Forwards MIDlet lifecycle calls to one Controller built in the constructor and shared through
 * static fields. destroyApp checks Controller.state: 15 becomes 16 and returns, 16 tears down,
 * reinitializes and restarts, and any other state ends the MIDlet.
 */
package jukebox;

import javax.microedition.midlet.MIDlet;

public class CMIDlet extends MIDlet
{
    /**
     * Main application class.
     */
    
    
    public static CMIDlet instance;
    public static Controller controller;
    

    public CMIDlet()
    {
        CMIDlet.instance = this;
        controller = new Controller();
    }
    

    public void startApp()
    {
        controller.start();
    }
    

    public void pauseApp()
    {
        controller.pause();
    }
    

    public void destroyApp(boolean unconditional)
    {
        boolean restart = false;
        
        
        switch (Controller.state)
        {
            /* Restart */
            
            case 15:
                Controller.state = 16;
                
                // Returning here neither restarts nor calls notifyDestroyed, so the MIDlet stays
                // alive and the next destroyApp call takes the restart path.
                return;
            
            case 16:
                Controller.running = false;
                Controller.cleanup();
                Controller.resetState();
                controller.initialize();
                
                restart = true;
                break;
        }
        
        if (restart)
            startApp();
        else
            notifyDestroyed();
    }
}
