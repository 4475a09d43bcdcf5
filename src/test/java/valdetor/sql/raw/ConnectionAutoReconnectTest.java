/*
 * Checks that ConnectionAutoReconnect replaces a dead connection and tells its listeners
 * RECONNECT_STARTED and then RECONNECT_SUCCESS. The first test covers a call that fails on a
 * closed connection; the second covers the periodic ping after the PostgreSQL server ends the
 * session.
 */
package valdetor.sql.raw;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import valdetor.sql.Pg;
import valdetor.sql.SQL;

class ConnectionAutoReconnectTest {

   @Test
   void makesTheStatementAgainAfterAClosedConnectionReconnects() throws Exception {
      Connection closed = mock(Connection.class);
      // The mock fails createStatement with the closed-connection message, so the wrapper has to
      // open the in-memory Derby database given to the constructor.
      when(closed.createStatement()).thenThrow(new SQLException("The connection is closed."));
      ConnectionAutoReconnect conn = new ConnectionAutoReconnect(closed, "Derby-Embedded", "memory:rawreconnect", "", "", "");
      List<Integer> heard = new ArrayList<>();
      conn.addConnectionListener((nAction, c) -> heard.add(nAction));
      try (Statement stmt = conn.createStatement()) {
         // The statement comes from the new connection; VALUES 1 returns a result set, so execute
         // is true.
         assertTrue(stmt.execute("VALUES 1"));
      }
      assertEquals(List.of(ConnectionListener.RECONNECT_STARTED, ConnectionListener.RECONNECT_SUCCESS), heard);
      conn.commit();
      conn.close();
   }

   @Test
   void itsPingReconnectsAConnectionTheServerEnded() throws Exception {
      ConnectionAutoReconnect conn = new ConnectionAutoReconnect("PostgreSQL", Pg.HOST, Pg.PORT, Pg.USER, Pg.PASSWORD);
      // The ping interval is set low so the sleep below is long enough for a ping to find the
      // ended session.
      conn.PING_EVERY = 50;
      List<Integer> heard = new ArrayList<>();
      conn.addConnectionListener((nAction, c) -> heard.add(nAction));
      int nPid = Pg.pid(conn);
      conn.commit();
      Pg.terminate(nPid);
      Thread.sleep(100);
      // A different backend pid shows that a new session took the old one's place.
      assertNotEquals(nPid, Pg.pid(conn));
      assertEquals(List.of(ConnectionListener.RECONNECT_STARTED, ConnectionListener.RECONNECT_SUCCESS), heard);
      try (Statement stmt = conn.createStatement()) {
         // A deferred unique constraint lets the duplicate insert pass, so the error comes only at
         // commit; the assertion shows that a failing commit still reaches the caller.
         stmt.execute("CREATE TEMP TABLE raw_dup (id INT UNIQUE DEFERRABLE INITIALLY DEFERRED)");
         stmt.execute("INSERT INTO raw_dup VALUES (1), (1)");
      }
      assertThrows(SQLException.class, conn::commit);
      conn.close();
   }
}
