package valdetor.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

/**
 * Process-wide log: each message is one line on standard error, so standard output stays free
 * for a program's own output.
 */
public class Debug {

   static Debug one;

   /**
    * Creates the one instance on first use. It is synchronized so two first callers cannot make
    * two.
    */
   public static synchronized Debug getInstance() {
      if (one == null) {
         one = new Debug();
      }
      return one;
   }

   /**
    * Synchronized so that concurrent messages are written one at a time.
    */
   public synchronized void log(String str) {
      System.err.println(str);
   }

   /**
    * Logs the throwable with its stack trace.
    */
   public void log(Throwable t) {
      // trim drops the line separator that printStackTrace ends with, since println adds its own.
      log(getStackTrace(t).trim());
   }

   public String getStackTrace(Throwable ex) {
      StringWriter sw = new StringWriter();
      ex.printStackTrace(new PrintWriter(sw));
      return sw.toString();
   }

   /**
    * Logs the stack of every live thread.
    */
   public void dumpAllStackTraces() {
      // One snapshot of all threads; each thread's frames go out as a single log call.
      for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
         StringBuilder sb = new StringBuilder("Thread: " + e.getKey().getName());
         for (StackTraceElement ste : e.getValue()) {
            sb.append("\n    at ").append(ste);
         }
         log(sb.toString());
      }
   }
}
