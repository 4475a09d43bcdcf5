/*
 * Checks ConnectionPool's limits and reuse on in-memory Derby, its closing of a connection whose
 * commit fails on free, and its wrapping of connections for auto-reconnect and debug on
 * PostgreSQL.
 */
package valdetor.sql.raw;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

import valdetor.sql.Pg;
import valdetor.sql.SQL;

class ConnectionPoolTest {

   @Test
   void handsOutAtMostTheMaximumAndReusesWhatIsFreed() throws Exception {
      ConnectionPool pool = new ConnectionPool("Derby-Embedded", "memory:rawpool", "", "", "", null);
      pool.setMaxConnections(2);
      Connection c1 = pool.getConnectionNoWait();
      Connection c2 = pool.getConnectionNoWait();
      // With a maximum of 2 both connections are handed out, and a third request gives null
      // instead of waiting.
      assertNull(pool.getConnectionNoWait());
      pool.freeConnection(c1);
      // c1 is freed twice and c2 once, yet the pool still counts two connections, and the next one
      // handed out is c2, the last freed.
      pool.freeConnection(c1);
      pool.freeConnection(c2);
      assertSame(c2, pool.getConnectionNoWait());
      assertEquals(2, pool.getConnectionCount());
   }

   @Test
   void aConnectionWhoseCommitFailsLeavesThePoolClosed() throws Exception {
      ConnectionPool pool = new ConnectionPool("PostgreSQL", Pg.HOST, Pg.PORT, Pg.USER, Pg.PASSWORD, null);
      Connection conn = pool.getConnectionNoWait();
      // The PostgreSQL driver refuses commit while auto-commit is on, so the commit made on free
      // fails; the pool closes that connection and counts none.
      conn.setAutoCommit(true);
      assertThrows(java.sql.SQLException.class, () -> pool.freeConnection(conn));
      assertTrue(conn.isClosed());
      assertEquals(0, pool.getConnectionCount());
      // Afterwards the pool still opens a new connection.
      pool.getConnectionNoWait().close();
   }

   @Test
   void wrapsForAutoReconnectAndDebug() throws Exception {
      ConnectionPool pool = new ConnectionPool("PostgreSQL", Pg.HOST, Pg.PORT, Pg.USER, Pg.PASSWORD, null);
      pool.setAutoReconnect(true);
      pool.setDebug(true);
      java.util.List<Integer> heard = new java.util.ArrayList<>();
      pool.addConnectionListener((nAction, c) -> heard.add(nAction));
      Connection conn = pool.getConnectionNoWait();
      // With debug on, the pool hands out a debug wrapper, and getRealConnection reaches the
      // auto-reconnect connection inside it.
      assertTrue(conn instanceof valdetor.sql.debug.Connection);
      ConnectionAutoReconnect reconnecting = (ConnectionAutoReconnect) ((valdetor.sql.debug.Connection) conn).getRealConnection();
      reconnecting.PING_EVERY = 50;
      int nPid = Pg.pid(conn);
      conn.commit();
      Pg.terminate(nPid);
      Thread.sleep(100);
      // The query through the debug wrapper runs on the new session after the ping has
      // reconnected.
      assertEquals(1, SQL.getInt(conn, "SELECT 1"));
      assertEquals(java.util.List.of(ConnectionListener.RECONNECT_STARTED, ConnectionListener.RECONNECT_SUCCESS), heard);
      pool.freeConnection(conn);
      conn.close();
   }
}
