/*
 * Checks that the kind of a live PostgreSQL connection can still be recognised after it is wrapped
 * twice, first in a commit limiter and then in a debug connection. The check uses both the
 * identifier's kind constants and RawConnect.isType.
 */
package valdetor.sql;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

class ConnectionIdetifierTest {

   @Test
   void tellsTheKindThroughWrappers() throws Exception {
      try (Connection pg = Pg.connect()) {
         Connection wrapped = new valdetor.sql.debug.Connection(new ConnectionCommitLimiter(pg), true);
         ConnectionIdetifier ci = ConnectionIdetifier.getInstance();
         assertTrue(ci.isWrapperFor(wrapped, ConnectionIdetifier.KIND_POSTGRESQL));
         // The driver's own class name counts as a kind too, and it is matched through the same
         // wrappers.
         assertTrue(ci.isWrapperFor(wrapped, pg.getClass().getName()));
         assertFalse(ci.isWrapperFor(wrapped, ConnectionIdetifier.KIND_ORACLE));
         assertFalse(ci.isWrapperFor(wrapped, ConnectionIdetifier.KIND_SYBASE));
         assertTrue(RawConnect.getInstance().isType("PostgreSQL", wrapped));
         assertTrue(RawConnect.getInstance().isType("PostgreSQL", pg));
         assertFalse(RawConnect.getInstance().isType("Derby-Embedded", pg));
         assertFalse(RawConnect.getInstance().isType("SQLServer", wrapped));
      }
   }
}
