/*
 * Integration tests of the pool against PostgreSQL and in-memory Derby. They cover automatic
 * reconnection and its listener events, the connection limit, freeing and reuse, the order in
 * which wrappers are applied, a caller blocked until another thread frees a connection, and the
 * removal of idle connections that fail the test query.
 */
package valdetor.sql;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ConnectionPoolTest {

   /**
    * Runs DDL on a separate, unpooled session and commits it, so roles exist before the pool logs
    * in.
    */
   static void admin(String strSQL) throws Exception {
      try (Connection admin = Pg.connect(); Statement stmt = admin.createStatement()) {
         stmt.execute(strSQL);
         admin.commit();
      }
   }

   @Test
   void aConnectionTheServerEndedReconnectsAndTheListenerHearsIt() throws Exception {
      ConnectionPool pool = new ConnectionPool("PostgreSQL", Pg.HOST, Pg.PORT, Pg.USER, Pg.PASSWORD, null);
      pool.setAutoReconnect("SELECT 1");
      List<Integer> heard = new ArrayList<>();
      pool.addConnectionListener((nAction, conn) -> heard.add(nAction));
      ConnectionAutoReconnect conn = (ConnectionAutoReconnect) pool.getConnectionWait();
      // Pings every 50 ms, so the 100 ms sleep after the backend is killed leaves room for a ping
      // to notice and reconnect.
      conn.PING_EVERY = 50;
      int nPid = Pg.pid(conn);
      conn.commit();
      Pg.terminate(nPid);
      Thread.sleep(100);
      // A new backend pid proves the session was replaced, not merely kept.
      assertNotEquals(nPid, Pg.pid(conn));
      assertEquals(List.of(ConnectionListener.RECONNECT_STARTED, ConnectionListener.RECONNECT_SUCCESS), heard);
      try (Statement stmt = conn.createStatement()) {
         // The deferred unique constraint makes the duplicate insert fail only at commit, so the
         // test checks that a commit error on the reconnected connection still reaches the caller.
         stmt.execute("CREATE TEMP TABLE pool_dup (id INT UNIQUE DEFERRABLE INITIALLY DEFERRED)");
         stmt.execute("INSERT INTO pool_dup VALUES (1), (1)");
      }
      assertThrows(SQLException.class, conn::commit);
      pool.freeConnection(conn);
      conn.close();
   }

   @Test
   void aReconnectThatCannotSucceedEndsInFailedAndAnSQLException() throws Exception {
      admin("DROP ROLE IF EXISTS reconnect_test");
      // A dedicated login role lets the test later revoke login without touching the main test
      // user.
      admin("CREATE ROLE reconnect_test LOGIN PASSWORD 'reconnect'");
      ConnectionPool pool = new ConnectionPool("PostgreSQL", Pg.HOST, Pg.PORT, "reconnect_test", "reconnect", null);
      pool.setAutoReconnect("SELECT 1");
      List<Integer> heard = new ArrayList<>();
      pool.addConnectionListener((nAction, conn) -> heard.add(nAction));
      ConnectionAutoReconnect conn = (ConnectionAutoReconnect) pool.getConnectionWait();
      conn.PING_EVERY = 50;
      // Two attempts 10 ms apart keep the failing reconnect well inside the 100 ms sleep.
      conn.setRetryTimes(2);
      conn.setRetryWait(10);
      int nPid = Pg.pid(conn);
      conn.commit();
      // With login revoked, every reconnect attempt after the kill is refused by the server.
      admin("ALTER ROLE reconnect_test NOLOGIN");
      Pg.terminate(nPid);
      Thread.sleep(100);
      // The failure surfaces on the next use of the connection, and the listener then hears FAILED
      // instead of SUCCESS.
      assertThrows(SQLException.class, conn::createStatement);
      assertEquals(List.of(ConnectionListener.RECONNECT_STARTED, ConnectionListener.RECONNECT_FAILED), heard);
      admin("DROP ROLE reconnect_test");
   }

   @Test
   void keepsToTheMaximumAndCommitsWhatIsFreed() throws Exception {
      ConnectionPool pool = new ConnectionPool("PostgreSQL", Pg.HOST, Pg.PORT, Pg.USER, Pg.PASSWORD, null);
      pool.setMaxConnections(2);
      Connection c1 = pool.getConnectionNoWait();
      Connection c2 = pool.getConnectionNoWait();
      assertNotNull(c2);
      // With two connections checked out, the no-wait call returns null instead of opening a
      // third.
      assertNull(pool.getConnectionNoWait());
      assertEquals(2, pool.getInUse());

      try (Statement stmt = c1.createStatement()) {
         stmt.execute("DROP TABLE IF EXISTS pool_free");
         stmt.execute("CREATE TABLE pool_free (id INT)");
         stmt.execute("INSERT INTO pool_free VALUES (1)");
      }
      pool.freeConnection(c1);
      // c2 sees the row that c1 inserted without an explicit commit, so the test expects
      // freeConnection to commit the freed connection.
      assertEquals(1, SQL.getInt(c2, "SELECT COUNT(*) FROM pool_free"));
      assertEquals(1, pool.getAvailable());
      // The freed connection itself is handed out again, not a new one.
      assertSame(c1, pool.getConnectionNoWait());

      try (Connection other = Pg.connect()) {
         // Freeing a connection the pool never issued leaves the in-use and available counts
         // unchanged.
         pool.freeConnection(other);
      }
      assertEquals(2, pool.getInUse());
      assertEquals(0, pool.getAvailable());
      try (Statement stmt = c2.createStatement()) {
         stmt.execute("DROP TABLE pool_free");
      }
      c2.commit();
      // After c2 is switched to auto-commit, the test expects freeing it to close it and drop it
      // from the pool, leaving only c1.
      c2.setAutoCommit(true);
      pool.freeConnection(c2);
      assertTrue(c2.isClosed());
      assertEquals(1, pool.getConnectionCount());
      c1.close();
   }

   @Test
   void wrapsConnectionsInTheOrderTheSettingsAsk() throws Exception {
      ConnectionPool pool = new ConnectionPool("Derby-Embedded", "memory:poolwrap", "", "", "", null);
      pool.setLimitCommits(true);
      pool.setDebug(true);
      pool.setDBCache(true);
      pool.setMaxConnections(2);
      Connection conn = pool.getConnectionWait();
      // The expected layering from the outside in is the cache connection, then the debug
      // connection, then the commit limiter, and finally the raw Derby connection.
      valdetor.sql.debug.Connection debug = (valdetor.sql.debug.Connection) ((valdetor.jltc.Connection) conn).conn;
      ConnectionCommitLimiter limiter = (ConnectionCommitLimiter) debug.getRealConnection();
      assertTrue(RawConnect.getInstance().isType("Derby-Embedded", limiter.conn));
      assertEquals(1, SQL.getInt(conn, "VALUES 1"));
      pool.freeConnection(conn);
      assertEquals(1, pool.getAvailable());
   }

   @Test
   void aWaitingCallerGetsTheConnectionAnotherFrees() throws Exception {
      ConnectionPool pool = new ConnectionPool("Derby-Embedded", "memory:poolwait", "", "", "", null);
      Connection conn = pool.getConnectionWait();
      // After 200 ms the helper thread frees the only connection, releasing the main thread
      // blocked in getConnectionWait.
      Thread th = new Thread(() -> {
         try {
            Thread.sleep(200);
            pool.freeConnection(conn);
         } catch (Exception ex) {
            throw new RuntimeException(ex);
         }
      });
      th.start();
      long nStart = System.currentTimeMillis();
      assertSame(conn, pool.getConnectionWait());
      // A generous bound catches a wait that never ends, without depending on exact timing.
      assertTrue(System.currentTimeMillis() - nStart < 10000);
      assertEquals(1, pool.getConnectionCount());
      pool.log();
      pool.freeConnection(conn);
      pool.testInactiveConnections();
      assertEquals(1, pool.getAvailable());
   }

   @Test
   void theTestQueryDropsAndClosesAFreeConnectionThatFails() throws Exception {
      ConnectionPool pool = new ConnectionPool("Derby-Embedded", "memory:pooltest", "", "", "", null);
      // The test query reads a session-only temporary table, so it succeeds only on the connection
      // that declared it.
      pool.setAutoReconnect("SELECT COUNT(*) FROM SESSION.PROBE");
      pool.setMaxConnections(3);
      Connection good = pool.getConnectionNoWait();
      Connection closed = pool.getConnectionNoWait();
      Connection failing = pool.getConnectionNoWait();
      try (Statement stmt = good.createStatement()) {
         stmt.execute("DECLARE GLOBAL TEMPORARY TABLE SESSION.PROBE (ID INT) ON COMMIT PRESERVE ROWS NOT LOGGED");
      }
      pool.freeConnection(good);
      pool.freeConnection(closed);
      pool.freeConnection(failing);
      // This connection is closed after being freed, so the idle test finds one closed connection,
      // one that fails the query, and one that passes.
      closed.close();
      pool.testInactiveConnections();
      // Only the connection holding the temporary table survives, and the failing one is closed,
      // not just dropped.
      assertEquals(1, pool.getAvailable());
      assertTrue(failing.isClosed());
      assertSame(good, pool.getConnectionNoWait());
      pool.startConnectionChecker();
      pool.stopConnectionChecker();
   }
}
