/*
 * Feeds SQL scripts to Parser with a Handler and checks what the handler collected for each kind
 * of statement. count() parses one script and copies the handler's map into a TreeMap for
 * comparison. Scripts that the Parser cannot read must fail with an exception whose message gives
 * the cause or the line.
 */
package valdetor.sql.parser;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

public class ParserTest {

   /**
    * A script with every statement kind the Parser knows.
    */
   public static final String SCRIPT = String.join("\n",
      "VERSION \"1.2\"",
      "-- the tables T1 and T2, don't drop them GO",
      "ON ERROR CONTINUE",
      "SET NOCOUNT ON GO",
      "BEGIN TRANSACTION GO",
      "DROP TABLE OLD_T GO",
      "CREATE TABLE T1 (ID NUMERIC(10) NOT NULL, NAME CHAR(20) NULL, CREATED DATETIME NULL, PRIMARY KEY (ID)) GO",
      "CREATE INDEX IX_T1 ON T1 (NAME, \"CREATED\") GO",
      "CREATE VARIABLE V1 INT GO",
      "ALTER TABLE T1 ADD EXTRA INT GO",
      "INSERT INTO T1 (ID, NAME) VALUES (1, 'a') GO",
      "UPDATE T1 SET NAME = 'x' WHERE ID = 1 GO",
      "DELETE FROM T1 WHERE ID = 2 GO",
      "ON ERROR FAIL",
      "CREATE TABLE T2 (ID NUMERIC(10, 2) NOT NULL, PRIMARY KEY (ID)) GO",
      "COMMIT GO");

   static Map<String, Integer> count(String strScript) throws Exception {
      Handler h = new Handler();
      new Parser(h).parse(new StringReader(strScript));
      return new TreeMap<>(h.hm);
   }

   @Test
   void countsEveryStatementKindOfAScript() throws Exception {
      Map<String, Integer> expected = new TreeMap<>();
      expected.put("ON ERROR CONTINUE", 1);
      expected.put("ON ERROR FAIL", 1);
      expected.put("Evaluate table: T1", 1);
      expected.put("Evaluate table: T2", 1);
      expected.put("Insert into table: T1", 1);
      expected.put("Update table: T1", 1);
      expected.put("Delete table: T1", 1);
      // Only ON ERROR, CREATE TABLE, INSERT, UPDATE and DELETE are counted. VERSION, SET, BEGIN
      // TRANSACTION, DROP, CREATE INDEX, CREATE VARIABLE, ALTER and COMMIT are parsed but add
      // nothing.
      assertEquals(expected, count(SCRIPT));
   }

   @Test
   void statementsAfterAnUpdateOrALoneCommitAreStillSeen() throws Exception {
      // The UPDATE has a division and a negative number, and the COMMIT has its GO on a line of
      // its own; parsing has to go on past both.
      String strScript = String.join("\n",
         "CREATE TABLE T1 (ID NUMERIC(10) NOT NULL, NAME CHAR(20) NULL, PRIMARY KEY (ID)) GO",
         "UPDATE T1 SET ID = ID / 2 WHERE ID = -1 GO",
         "CREATE TABLE T2 (ID NUMERIC(10) NOT NULL, PRIMARY KEY (ID)) GO",
         "DELETE FROM T1 WHERE ID = 2 GO",
         "INSERT INTO T1 (ID, NAME) VALUES (1, 'a') GO",
         "COMMIT",
         "GO",
         "CREATE TABLE T3 (ID INT NOT NULL, NAME CHAR(20)) GO");
      Map<String, Integer> counts = count(strScript);
      assertEquals(1, counts.get("Evaluate table: T2"));
      assertEquals(1, counts.get("Delete table: T1"));
      assertEquals(1, counts.get("Insert into table: T1"));
      assertEquals(1, counts.get("Evaluate table: T3"));
      // The six keys are: T1 created, T1 updated, T2 created, T1 deleted, T1 inserted into, and T3
      // created.
      assertEquals(6, counts.size());
   }

   @Test
   @Timeout(10)
   void createIndexTakesQuotedColumnsAndRejectsOtherTokens() throws Exception {
      // A quoted column name is accepted, and CREATE INDEX adds no count, so the map is empty.
      assertTrue(count("CREATE INDEX IX ON T1 (\"ID\") GO").isEmpty());
      Exception ex = assertThrows(Exception.class, () -> count("CREATE INDEX IX ON T1 (5) GO"));
      assertTrue(ex.getMessage().startsWith("Syntax error: Expected column name"), ex.getMessage());
   }

   @Test
   void rejectsWhatNoStatementStartsWith() {
      Exception ex = assertThrows(Exception.class, () -> count("SELECT * FROM T1 GO"));
      // The error for an unknown statement names the line it was found on.
      assertTrue(ex.getMessage().contains("on line 1"), ex.getMessage());
      // Anything other than CONTINUE or FAIL after ON ERROR is rejected.
      assertThrows(Exception.class, () -> count("ON ERROR MAYBE"));
   }
}
