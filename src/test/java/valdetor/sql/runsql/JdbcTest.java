/*
 * Runs SQL scripts through Jdbc.runSQL on Derby and PostgreSQL, then reads database metadata to
 * see which tables and column types were created. script() turns text into a UTF-8 stream, and
 * typeOf() gives a column's TYPE_NAME, or null when there is no such column.
 */
package valdetor.sql.runsql;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import valdetor.sql.Pg;
import valdetor.sql.RawConnect;
import valdetor.sql.SQL;
import valdetor.sql.parser.ParserTest;

class JdbcTest {

   static InputStream script(String str) {
      return new ByteArrayInputStream(str.getBytes(StandardCharsets.UTF_8));
   }

   static String typeOf(Connection conn, String strTable, String strColumn) throws Exception {
      try (ResultSet rs = conn.getMetaData().getColumns(null, null, strTable, strColumn)) {
         return rs.next() ? rs.getString("TYPE_NAME") : null;
      }
   }

   @Test
   void createsEveryTableOfAScriptWithDerbyTypes() throws Exception {
      try (Connection conn = RawConnect.getInstance().tryConnect("Derby-Embedded", "memory:runsql1", "", "", "", null)) {
         // This reuses ParserTest's script; its DATETIME column comes out as TIMESTAMP on Derby.
         assertTrue(Jdbc.runSQL(conn, script(ParserTest.SCRIPT)));
         assertEquals("TIMESTAMP", typeOf(conn, "T1", "CREATED"));
         assertEquals("CHAR", typeOf(conn, "T1", "NAME"));
         assertEquals("NUMERIC", typeOf(conn, "T2", "ID"));
         // T2 exists and is empty, because the script's INSERT goes into T1.
         assertEquals(0, SQL.getInt(conn, "SELECT COUNT(*) FROM T2"));
         conn.commit();
      }
   }

   @Test
   void onErrorContinuePassesAFailingTableAndOnErrorFailStops() throws Exception {
      // The same T1 creation runs twice. Under ON ERROR CONTINUE the second one fails without
      // stopping the script, so T2 is still created.
      String strTable = "CREATE TABLE T1 (ID NUMERIC(10) NOT NULL, PRIMARY KEY (ID)) GO\n";
      try (Connection conn = RawConnect.getInstance().tryConnect("Derby-Embedded", "memory:runsql2", "", "", "", null)) {
         Jdbc.runSQL(conn, script(strTable + "ON ERROR CONTINUE\n" + strTable
            + "CREATE TABLE T2 (ID NUMERIC(10) NOT NULL, PRIMARY KEY (ID)) GO"));
         assertEquals(0, SQL.getInt(conn, "SELECT COUNT(*) FROM T2"));
         // Under ON ERROR FAIL the repeated T1 makes runSQL throw before T3 is reached, so T3 has
         // no column.
         assertThrows(Exception.class, () -> Jdbc.runSQL(conn, script("ON ERROR FAIL\n" + strTable
            + "CREATE TABLE T3 (ID NUMERIC(10) NOT NULL, PRIMARY KEY (ID)) GO")));
         assertNull(typeOf(conn, "T3", "ID"));
         conn.commit();
      }
   }

   @Test
   void createsATableWithItsKeyOnPostgreSQL() throws Exception {
      try (Connection conn = Pg.connect()) {
         Jdbc.runSQL(conn, script("ON ERROR FAIL\n"
            + "CREATE TABLE FRUIT (ID NUMERIC(10) NOT NULL, NAME VARCHAR(40) NULL, PRIMARY KEY (ID)) GO"));
         // PostgreSQL folds the unquoted FRUIT to lower case, so the lookup uses "fruit"; the key
         // column reads as upper-case "ID", which shows the column names were quoted.
         try (ResultSet rs = conn.getMetaData().getPrimaryKeys(null, null, "fruit")) {
            assertTrue(rs.next());
            assertEquals("ID", rs.getString("COLUMN_NAME"));
         }
         // PostgreSQL DDL is part of the transaction, so the rollback removes the table again.
         conn.rollback();
      }
   }
}
