/*
 * Tests the SQL single-value and single-column readers on in-memory Derby, including NULL columns
 * and queries that return no row.
 */
package valdetor.sql;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

class SQLTest {

   @Test
   void readsOneValueAndOneColumn() throws Exception {
      try (Connection conn = RawConnect.getInstance().tryConnect("Derby-Embedded", "memory:sql1", "", "", "", null)) {
         try (Statement stmt = conn.createStatement()) {
            stmt.execute("CREATE TABLE T (ID INT, NAME CHAR(6), PRICE DECIMAL(5,2), OK BOOLEAN)");
            // Row 2 holds NULLs in three columns and row 3 a NULL boolean, to separate a NULL
            // value from a missing row.
            stmt.execute("INSERT INTO T VALUES (1, 'ab', 1.50, TRUE), (2, NULL, NULL, FALSE), (3, 'cd', 2.25, NULL)");
         }
         assertEquals(3, SQL.getInt(conn, "SELECT COUNT(*) FROM T"));
         assertEquals("ab", SQL.getString(conn, "SELECT NAME FROM T WHERE ID = 1"));
         // A NULL column reads as null, while a query with no row gives "" (see the second test).
         assertNull(SQL.getString(conn, "SELECT NAME FROM T WHERE ID = 2"));
         assertArrayEquals(new String[] {"ab", null, "cd"}, SQL.getStringArray(conn, "SELECT NAME FROM T ORDER BY ID"));
         assertArrayEquals(new int[] {1, 2, 3}, SQL.getIntegerArray(conn, "SELECT ID FROM T ORDER BY ID"));
         // SUM ignores the NULL price, so 1.50 + 2.25 = 3.75, with the scale of 2 kept.
         assertEquals(new BigDecimal("3.75"), SQL.getBigDecimal(conn, "SELECT SUM(PRICE) FROM T"));
         assertEquals(3.75, SQL.getDouble(conn, "SELECT SUM(PRICE) FROM T"));
         assertTrue(SQL.getBoolean(conn, "SELECT OK FROM T WHERE ID = 1"));
         assertNotNull(SQL.getDate(conn, "VALUES CURRENT_TIMESTAMP"));
         // Derby refuses to close a connection while a transaction is still open, so each test
         // commits first.
         conn.commit();
      }
   }

   @Test
   void noRowGivesTheDefaults() throws Exception {
      try (Connection conn = RawConnect.getInstance().tryConnect("Derby-Embedded", "memory:sql2", "", "", "", null)) {
         String strNone = "SELECT 1 FROM SYSIBM.SYSDUMMY1 WHERE 1 = 0";
         // The test expects -1 for a number, -1.0 for a double, "" for a string, null for a date,
         // false for a boolean and an empty array when no row comes back.
         assertEquals(-1, SQL.getInt(conn, strNone));
         assertEquals(-1.0, SQL.getDouble(conn, strNone));
         assertEquals("", SQL.getString(conn, strNone));
         assertNull(SQL.getDate(conn, strNone));
         assertFalse(SQL.getBoolean(conn, strNone));
         assertEquals(0, SQL.getStringArray(conn, strNone).length);
         conn.commit();
      }
   }
}
