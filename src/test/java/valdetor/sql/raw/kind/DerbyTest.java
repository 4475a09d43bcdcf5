/*
 * Checks that an embedded Derby connection from RawConnect has auto-commit off, so a rollback
 * undoes an insert, unless RawConnect_options asks for auto-commit.
 */
package valdetor.sql.raw.kind;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

import valdetor.sql.RawConnect;
import valdetor.sql.RawConnect_options;
import valdetor.sql.SQL;

class DerbyTest {

   /**
    * Returns the row count after an insert and a rollback: 0 if the rollback undid the insert, 1
    * if the insert was already committed. Each call gets its own memory database so that CREATE
    * TABLE T never meets an existing table.
    */
   static int insertAndRollback(String strDatabase, RawConnect_options options) throws Exception {
      try (Connection conn = RawConnect.getInstance().tryConnect("Derby-Embedded", strDatabase, "", "", "", options);
           Statement stmt = conn.createStatement()) {
         stmt.execute("CREATE TABLE T (ID INT)");
         conn.commit();
         stmt.execute("INSERT INTO T VALUES (1)");
         conn.rollback();
         int nCount = SQL.getInt(conn, "SELECT COUNT(*) FROM T");
         // Derby refuses to close a connection with a transaction still open, so the transaction
         // the SELECT started is committed first.
         conn.commit();
         return nCount;
      }
   }

   @Test
   void rollsBackUnlessTheOptionsAskForAutoCommit() throws Exception {
      assertEquals(0, insertAndRollback("memory:derby1", null));
      RawConnect_options options = new RawConnect_options();
      options.setAutoCommit(true);
      assertEquals(1, insertAndRollback("memory:derby2", options));
   }
}
