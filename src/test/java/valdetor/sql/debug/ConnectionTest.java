/*
 * Tests the debug connection handed out by a pool in debug mode. Its log output goes to standard
 * error, which the tests capture. They check the logged SQL, the listing of uncommitted
 * statements, and the cursor report as result sets and statements are closed.
 */
package valdetor.sql.debug;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import valdetor.sql.ConnectionPool;

class ConnectionTest {

   /**
    * Lets the capture helper take lambdas that throw checked exceptions.
    */
   interface Action {
      void run() throws Exception;
   }

   /**
    * What the action logs.
    */
   static String log(Action action) throws Exception {
      // Standard error is swapped for a buffer and restored in finally, so a failing action cannot
      // leave the stream redirected for later tests.
      PrintStream err = System.err;
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      System.setErr(new PrintStream(baos, true));
      try {
         action.run();
      } finally {
         System.setErr(err);
      }
      return baos.toString();
   }

   @Test
   void logsSqlAndListsUncommittedStatementsAndOpenCursors() throws Exception {
      ConnectionPool pool = new ConnectionPool("Derby-Embedded", "memory:debug1", "", "", "", null);
      pool.setDebug(true);
      Connection conn = (Connection) pool.getConnectionWait();
      java.sql.Statement stmt = conn.createStatement();
      // Running a statement through the debug connection logs its SQL text.
      assertTrue(log(() -> stmt.executeUpdate("CREATE TABLE D (ID INT)")).contains("CREATE TABLE D (ID INT)"));

      String strUncommitted = log(conn::printUncommitted);
      assertTrue(strUncommitted.contains("*** Uncommitted statements ***"), strUncommitted);
      assertTrue(strUncommitted.contains("CREATE TABLE D (ID INT)"), strUncommitted);

      java.sql.ResultSet rs = stmt.executeQuery("SELECT ID FROM D");
      assertSame(stmt, rs.getStatement());
      String strOpen = log(conn::printOpen);
      assertTrue(strOpen.contains("*** Active Cursors"), strOpen);
      // The expected text is the exact spelling the cursor report prints.
      assertTrue(strOpen.contains("open resutl sets: 1"), strOpen);
      assertTrue(strOpen.contains("SELECT ID FROM D"), strOpen);

      rs.close();
      // Closing the result set drops the count to zero, but the open statement is still reported.
      assertTrue(log(conn::printOpen).contains("open resutl sets: 0"));
      stmt.close();
      // Once the statement is closed too, the report prints nothing.
      assertEquals("", log(conn::printOpen));

      conn.commit();
      // Commit clears the list of uncommitted statements.
      assertEquals("", log(conn::printUncommitted));
      assertFalse(conn.prepareStatement("SELECT ID FROM D", java.sql.ResultSet.TYPE_FORWARD_ONLY,
                                        java.sql.ResultSet.CONCUR_READ_ONLY) instanceof java.sql.CallableStatement);
      // The watcher thread must be a daemon so it cannot keep the JVM alive after the tests.
      assertTrue(Watcher.getInstance().th.isDaemon());
      pool.freeConnection(conn);
      assertEquals(1, pool.getAvailable());
   }
}
