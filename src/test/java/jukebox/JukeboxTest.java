/*
 * Runs the jukebox inside a headless emulator started once for the whole class, and checks it
 * through its static fields. The tests run in name order and share that one MIDlet, so each begins
 * where the last left off, possibly with a song still playing. Songs are picked as a user would,
 * through SELECT_COMMAND. Because a worker thread acts on that later, results are polled rather
 * than read at once.
 */
package jukebox;

import static org.junit.Assert.*;

import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.*;
import javax.microedition.media.Player;
import org.junit.*;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * One test a job, in order, through the MIDlet as the emulator starts it.
 */

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JukeboxTest
{
    @BeforeClass
    public static void startEmulator()
    {
        Headless.main(new String[] {"--appclassloader", "system", "jukebox.CMIDlet"});
    }
    

    // Waits up to five seconds for the emulator's or the worker's thread.
    private static void waitFor(BooleanSupplier done) throws Exception
    {
        // 500 tries of 10 ms each, and the last check below turns a timeout into a failed test.
        for (int t = 0; t < 500 && !done.getAsBoolean(); t++)
            Thread.sleep(10);
        
        assertTrue(done.getAsBoolean());
    }
    

    private static Player play(int i) throws Exception
    {
        // The old player is kept so the wait needs a new one, since the previous song may still be
        // STARTED.
        Player old = Controller.player;
        
        Controller.list.setSelectedIndex(i, true);
        CMIDlet.controller.commandAction(List.SELECT_COMMAND, Controller.list);
        
        waitFor(() ->
        {
            Player p = Controller.player;
            return p != null && p != old && p.getState() == Player.STARTED;
        });
        return Controller.player;
    }
    

    private static boolean shown(List list)
    {
        return Display.getDisplay(CMIDlet.instance).getCurrent() == list;
    }
    

    @Test
    public void a_startShowsOneEntryPerSong() throws Exception
    {
        waitFor(() -> shown(Controller.list));
        assertEquals("Jukebox", Controller.list.getTitle());
        // Two entries mean the test resources hold /0.mid and /1.mid but no /2.mid, since the list
        // stops at the first missing file.
        assertEquals(2, Controller.list.size());
        assertEquals("Song 2", Controller.list.getString(1));
        assertTrue(Controller.running && Worker.thread.isAlive());
    }
    

    @Test
    public void b_songTwoPlaysInPlaceOfSongOne() throws Exception
    {
        Player first = play(0);
        play(1);
        // processIndex closes the playing song before it creates the next one.
        assertEquals(Player.CLOSED, first.getState());
    }
    

    @Test
    public void c_stopClosesTheSong() throws Exception
    {
        Player song = play(0);
        CMIDlet.controller.commandAction(Controller.stopCommand, Controller.list);
        waitFor(() -> Controller.player == null);
        assertEquals(Player.CLOSED, song.getState());
    }
    

    @Test
    public void d_pauseStopsSongAndWorkerAndStartResumes() throws Exception
    {
        Player song = play(1);
        CMIDlet.instance.pauseApp();
        assertFalse(Controller.running);
        // The test expects pause to drop the worker thread as well as clear running.
        assertNull(Worker.thread);
        assertEquals(Player.CLOSED, song.getState());
        
        CMIDlet.instance.startApp();
        Thread worker = Worker.thread;
        play(0);
        assertTrue(Controller.running && worker.isAlive());
        
        // A start while running keeps the worker that runs.
        CMIDlet.instance.startApp();
        assertSame(worker, Worker.thread);
    }
    

    @Test
    public void e_restartNeedsTwoCallsFromState15() throws Exception
    {
        List oldList = Controller.list;
        Thread oldWorker = Worker.thread;
        
        // State 15 is set by hand. The first destroyApp only moves it to 16 and leaves the old
        // list shown, and the second rebuilds everything.
        Controller.state = 15;
        CMIDlet.instance.destroyApp(true);
        assertEquals(16, Controller.state);
        assertTrue(shown(oldList));
        
        CMIDlet.instance.destroyApp(true);
        assertEquals(0, Controller.state);
        assertFalse(oldWorker.isAlive());
        assertNotSame(oldList, Controller.list);
        waitFor(() -> shown(Controller.list));
        assertTrue(Controller.running && Worker.thread.isAlive());
    }
    

    @Test
    public void f_exitEndsTheMidlet()
    {
        CMIDlet.controller.commandAction(Controller.exitCommand, Controller.list);
        // After exit, the emulator's current MIDlet is expected to be something other than this
        // instance.
        assertNotSame(CMIDlet.instance, MIDletBridge.getCurrentMIDlet());
    }
}
