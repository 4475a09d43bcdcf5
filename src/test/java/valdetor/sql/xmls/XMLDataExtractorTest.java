/*
 * Checks the XML export of table rows against an in-memory Derby database. The test builds an ITEM
 * table with three rows and excludes the SECRET column through the field filter. It asks for a
 * progress call every 2 records, then exports the rows with ID below 3. It asserts the row count,
 * the exact XML of the first row, how a NULL value is marked, and the progress counts.
 */
package valdetor.sql.xmls;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import valdetor.sql.RawConnect;

class XMLDataExtractorTest {

   @Test
   void exportsMatchingRowsWithFilterAndProgress() throws Exception {
      try (Connection conn = RawConnect.getInstance().tryConnect("Derby-Embedded", "memory:xml1", "", "", "", null)) {
         try (Statement stmt = conn.createStatement()) {
            stmt.execute("CREATE TABLE ITEM (ID NUMERIC(5), NAME VARCHAR(20), SECRET VARCHAR(20), PIC BLOB, MADE TIMESTAMP)");
            // The leading and trailing spaces and the & < > characters check trimming and XML
            // escaping. The hex BLOB and the timestamp check their output formats.
            stmt.execute("INSERT INTO ITEM VALUES (1, ' Tom & <Jerry> ', 'x', CAST(X'0AFF' AS BLOB), '2024-03-05 14:07:09')");
            stmt.execute("INSERT INTO ITEM VALUES (2, NULL, 'y', NULL, NULL)");
            stmt.execute("INSERT INTO ITEM VALUES (3, 'c', 'z', NULL, NULL)");
         }
         XMLDataExtractor x = new XMLDataExtractor();
         // Returning true for SECRET leaves that column out, as the assertion below confirms.
         x.setFieldFilter((strTable, strColumn) -> strColumn.equals("SECRET"));
         List<Integer> counts = new ArrayList<>();
         x.setProgressCallback(new IProgressCallback() {
            public int getNotifyAfterCount() {
               return 2;
            }

            public void setRecordCount(int nCount) {
               counts.add(nCount);
            }
         });
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         // The WHERE clause leaves rows 1 and 2, so 2 rows are written and row 3 is skipped.
         assertEquals(2, x.appendMatchingRowsInTable(new PrintStream(baos, true), conn, "ITEM", "WHERE ID < 3 ORDER BY ID"));
         String strXml = baos.toString();
         // This compares only up to the first closing tag, so it covers row 1 alone. The BLOB
         // comes out as uppercase hex and the timestamp as yyyy.MM.dd HH:mm:ss.S.
         assertEquals("<ITEM>\n"
            + "<ID type='NUMERIC'  TYPE=\"NUMERIC\">1</ID>\n"
            + "<NAME type='VARCHAR'  TYPE=\"STRING\">Tom &amp; &lt;Jerry&gt;</NAME>\n"
            + "<PIC type='BLOB'  TYPE=\"BYTE\">0AFF</PIC>\n"
            + "<MADE type='TIMESTAMP'  TYPE=\"DATE\">2024.03.05 14:07:09.0</MADE>\n"
            + "</ITEM>\n", strXml.substring(0, strXml.indexOf("</ITEM>") + 8));
         // Row 2's NULL name yields an empty element flagged with NULL="1".
         assertTrue(strXml.contains("<NAME type='VARCHAR'  NULL=\"1\"  TYPE=\"STRING\"></NAME>"), strXml);
         assertFalse(strXml.contains("SECRET"));
         // Two rows with a notify count of 2 give exactly one progress call, reporting 2.
         assertEquals(List.of(2), counts);
         conn.commit();
      }
   }
}
