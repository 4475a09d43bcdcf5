/*
 * Tests RawConnect against in-memory Derby and PostgreSQL. It covers plain and "$$"-prefixed
 * hidden passwords, rejection of unknown kinds, lookup of kind names written with spaces, the
 * query run after connecting, and the list of kinds whose drivers are on the classpath.
 */
package valdetor.sql;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import valdetor.util.BasicTableEncryption;

class RawConnectTest {

   @Test
   void connectsDerbyAndPostgreSQLWithPlainAndHiddenPasswords() throws Exception {
      // Each "memory:" name is a separate in-memory Derby database, so the tests do not share
      // tables.
      try (Connection conn = RawConnect.getInstance().tryConnect("Derby-Embedded", "memory:rc1", "", "", "", null)) {
         assertEquals(1, SQL.getInt(conn, "VALUES 1"));
         assertTrue(RawConnect.getInstance().isType("Derby-Embedded", conn));
      }
      try (Connection conn = Pg.connect()) {
         assertEquals(1, SQL.getInt(conn, "SELECT 1"));
         assertTrue(RawConnect.getInstance().isType("PostgreSQL", conn));
      }
      // The expected convention is "$$" followed by the password encrypted with key set 17, which
      // tryConnect must recognise and decrypt.
      String strHidden = "$$" + new BasicTableEncryption(17).encrypt(Pg.PASSWORD);
      try (Connection conn = RawConnect.getInstance().tryConnect("PostgreSQL", Pg.HOST, Pg.PORT, Pg.USER, strHidden, null)) {
         assertEquals(1, SQL.getInt(conn, "SELECT 1"));
      }
   }

   @Test
   void rejectsAnUnknownKindAndFindsAKindWrittenWithSpaces() throws Exception {
      Exception ex = assertThrows(Exception.class, () -> RawConnect.getInstance().tryConnect("NoSuchKind", "x", "", "", "", null));
      assertTrue(ex.getMessage().contains("NoSuchKind"));
      // The test expects spaces in the kind name to be ignored when looking up the kind.
      try (Connection conn = RawConnect.getInstance().tryConnect("Derby - Embedded", "memory:rc2", "", "", "", null)) {
         assertNotNull(conn);
      }
   }

   @Test
   void runsTheAutoQueryAfterConnectExceptOnPostgreSQL() throws Exception {
      RawConnect.getInstance().setConnectAutoQuery("CREATE TABLE AUTOQ (ID INT)");
      try (Connection derby = RawConnect.getInstance().tryConnect("Derby-Embedded", "memory:rc3", "", "", "", null);
           Connection pg = Pg.connect()) {
         // The auto query created AUTOQ on Derby, so counting its rows gives 0 instead of an
         // error.
         assertEquals(0, SQL.getInt(derby, "SELECT COUNT(*) FROM AUTOQ"));
         // On PostgreSQL the query was not run, so no such table is listed.
         assertEquals(0, SQL.getInt(pg, "SELECT COUNT(*) FROM pg_tables WHERE tablename = 'autoq'"));
         derby.commit();
      } finally {
         // RawConnect is a shared singleton, so the auto query is cleared even if an assertion
         // fails, keeping later connections unaffected.
         RawConnect.getInstance().setConnectAutoQuery(null);
      }
   }

   @Test
   void listsOnlyTheKindsWhoseDriverIsPresent() {
      List<String> kinds = Arrays.asList(RawConnect.getInstance().getAvailable());
      // The expected list is in alphabetical order and holds only kinds whose drivers the test
      // classpath provides.
      assertEquals(Arrays.asList("Derby-Embedded", "Hosted", "Oracle", "OracleThin", "PostgreSQL", "SQLServer"), kinds);
   }
}
