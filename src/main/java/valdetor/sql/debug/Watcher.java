package valdetor.sql.debug;

import java.util.ArrayList;

import valdetor.util.Debug;

/**
 * Thread that wakes up periodically and reports uncommitted work and open statements
 * of connections that have been idle too long.
 */
public class Watcher implements Runnable
{
   /** DELAY TIME TO WAIT FOR NEXT CHECK (IN MS) */
   static final int WAIT_WATCH = 1000;
   /** IDLE TIME BEFORE REPORTING (IN MS) */
   static final int SNOOP_TIME = 10*1000;
   
   /** LIST OF CONNECTIONS TO WATCH */
   ArrayList<java.sql.Connection> vConnections = new ArrayList<java.sql.Connection>();
   
   /** WATCHING THREAD */
   Thread th = new Thread(this);
   
   /** THIS INSTANCE */
   static Watcher watcher = null;
   
   /**
    * Returns this instance. 
    * @return   THIS INSTANCE
    */
   public static synchronized Watcher getInstance()
   {
      if ( watcher == null ) watcher = new Watcher();
      return watcher;
   }
   
   /**
    * Starting the thread here means every instance, not just the shared one, runs its own endless
    * check loop.
    */
   public Watcher()
   {
      th.setName("Debug Connection Watcher");
      // A daemon, so the watcher never keeps the program from ending.
      th.setDaemon(true);
      th.start();
   }
   
   public void run()
   {
      while ( true )
      {
         try
         {
            Thread.sleep(WAIT_WATCH);
            long nNow = System.currentTimeMillis();
            // Held for the whole pass so add() cannot change the list while it is iterated.
            synchronized (this)
            {
               for (java.sql.Connection conn : vConnections)
               {
                  // Only debugging connections carry the last-statement time; other connections in
                  // the list are skipped.
                  if ( conn instanceof Connection )
                  {
                     Connection dc = ((Connection) conn);
                     // A connection idle for more than 10 s is reported again on every one-second
                     // pass until a new statement runs.
                     if ( (nNow-dc.nLastStatement) > SNOOP_TIME )
                     {
                        dc.printUncommitted();
                        dc.printOpen();
                     }
                  }
               }
            }
         }
         catch (InterruptedException ex)
         {
            return;
         }
         catch (Exception ex)
         {
            Debug.getInstance().log(ex);
         }
      }
   }
   
   /**
    * Adds a connection to list to check; should be called from instantiator of connection.
    * @param conn  CONNECTION
    */
   public synchronized void add(java.sql.Connection conn)
   {
      vConnections.add(conn);
   }
}
