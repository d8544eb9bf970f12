package jukebox;

/**
 * Implementation of {@link java.lang.Runnable} interface that will be instantiated
 * when needed.
 * Responsible for running heavy workload in background.
 */

public final class Worker implements Runnable
{
    public static Thread thread;
    
    /* Synchronization flags */
    
    public static boolean actionPending;
    public static boolean stopRequested;
    public static int pendingIndex;
    public static int currentIndex;
    

    /**
     * Creates the thread and starts its execution.
     */
    
    public final void start()
    {
        // Cleared before the thread starts so that an earlier stop does not end the new loop at
        // once.
        stopRequested = false;
        
        // -1 marks that no index is pending.
        pendingIndex = -1;
        
        thread = new Thread(this);
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }
    

    /**
     * Stops the thread execution.
     */
    
    public static void stop(boolean wait)
    {
        stopRequested = true;
        
        if (thread == null)
            return;
        
        if (wait)
        {
            /* Wait for thread to die */
            
            while (thread.isAlive())
            {
                try
                {
                    Thread.sleep(25);
                }
                
                catch (Exception e) {}
            }
        }
        
        thread = null;
    }
    

    /**
     * Thread's main body.
     */
    
    public final void run()
    {
        while (!stopRequested)
        {
            // A pending action is always served before a pending index.
            if (actionPending)
            {
                actionPending = false;
                Controller.performAction();
                
                Thread.yield();
            }
            
            else if (pendingIndex != -1)
            {
                // Cleared before processing, so an index set meanwhile is handled on the next
                // pass.
                currentIndex = pendingIndex;
                pendingIndex = -1;
                
                Controller.processIndex(currentIndex);
                Thread.yield();
            }
            
            else
            {
                /* No work to do */
                
                try
                {
                    Thread.sleep(25);
                }
                
                catch (Exception e) {}
            }
        }
    }
    

    public static void setPendingIndex(int i)
    {
        // Overwrites any earlier index not yet taken, so only the latest is processed.
        pendingIndex = i;
    }
    

    public static void requestAction()
    {
        actionPending = true;
    }
}
