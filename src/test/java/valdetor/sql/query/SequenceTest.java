/*
 * Runs Sequence against a SEQ table in an in-memory Derby database. It checks how numbers are
 * drawn for each name, how a rollback affects them, and what happens when the table is missing.
 */
package valdetor.sql.query;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

import valdetor.sql.RawConnect;

class SequenceTest {

   @Test
   void drawsNumbersFromATableRow() throws Exception {
      try (Connection conn = RawConnect.getInstance().tryConnect("Derby-Embedded", "memory:seq1", "", "", "", null)) {
         try (Statement stmt = conn.createStatement()) {
            stmt.execute("CREATE TABLE SEQ (SEQNAME VARCHAR(40) NOT NULL, SEQVALUE INT NOT NULL)");
         }
         // The default table is static state; the constructors without a table name depend on it.
         Sequence.setDefaultSequenceTable("SEQ");
         Sequence seq = new Sequence(conn, "ORDER");
         // Before any number has been drawn the value is -1.
         assertEquals(-1, seq.getValue());
         // The first number drawn is 0, and the next one, drawn with false, is 1.
         assertEquals(0, seq.getNextValue(true));
         assertEquals(1, seq.getNextValue(false));
         conn.rollback();
         // After the rollback, 1 is drawn again, so the draw of 1 made with false was undone.
         assertEquals(1, new Sequence(conn, "ORDER", "SEQ").getNextValue(true));
         // Each name counts on its own, so INVOICE starts at 0.
         assertEquals(0, new Sequence(conn, "INVOICE").getNextValue(true));
         assertTrue(seq.lock());
         conn.commit();

         // With a table that does not exist, a draw gives -1 and lock gives false instead of an
         // exception.
         Sequence missing = new Sequence(conn, "ORDER", "NO_SUCH_TABLE");
         assertEquals(-1, missing.getNextValue(true));
         assertFalse(missing.lock());
         conn.rollback();
      }
   }
}
