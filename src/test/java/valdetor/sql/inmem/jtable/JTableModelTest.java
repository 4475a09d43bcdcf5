/*
 * Checks JTableModel in two directions. The first test shows an InMemoryTable in a JTable and
 * paints it without a screen; the second wraps the model back as a table with
 * Wrap_JTableModel_Table. Both use the two-row table that fruit() builds, with string, integer,
 * number and date columns plus one column of type 5 that the wrapped view leaves out.
 */
package valdetor.sql.inmem.jtable;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import valdetor.sql.inmem.IColumn;
import valdetor.sql.inmem.IRow;
import valdetor.sql.inmem.imc.InMemoryTable;

class JTableModelTest {

   static {
      // The static block runs when the class loads, before either test creates a Swing component,
      // so painting works with no display.
      System.setProperty("java.awt.headless", "true");
   }

   static InMemoryTable fruit() {
      InMemoryTable table = new InMemoryTable();
      IColumn name = table.newColumn("NAME", IColumn.TYPE_STRING);
      IColumn count = table.newColumn("COUNT", IColumn.TYPE_INTEGER);
      IColumn price = table.newColumn("PRICE", IColumn.TYPE_NUMBER);
      IColumn picked = table.newColumn("PICKED", IColumn.TYPE_DATE);
      // The type-5 column gets no values; the second test expects it to be missing from the
      // wrapped columns.
      table.newColumn("NOTE", 5);
      String[] names = {"apple", "pear"};
      for (int n = 0; n < names.length; n++) {
         IRow row = table.addRow();
         row.setStringValue(name, names[n]);
         // Counts are n + 3 and prices "1.5" + n, so row 0 holds 3 and 1.50 and row 1 holds 4 and
         // 1.51.
         row.setIntegerValue(count, n + 3);
         row.setNumberValue(price, new BigDecimal("1.5" + n));
         row.setDateValue(picked, new Date(0));
      }
      return table;
   }

   @Test
   void aTableShownInAJTablePaintsItsValues() {
      JTable jt = new JTable(new JTableModel(fruit()));
      // A JTable outside any container has no size of its own, so it is sized to two rows before
      // it is painted into an image of the same size.
      jt.setSize(400, jt.getRowHeight() * 2);
      BufferedImage image = new BufferedImage(400, jt.getRowHeight() * 2, BufferedImage.TYPE_INT_RGB);
      Graphics2D g = image.createGraphics();
      g.setColor(Color.WHITE);
      g.fillRect(0, 0, image.getWidth(), image.getHeight());
      jt.paint(g);
      g.dispose();

      // prepareRenderer gives the renderer set up for row 1, column 0; the default renderer is a
      // JLabel, so its text is the cell's string.
      JLabel cell = (JLabel) jt.prepareRenderer(jt.getCellRenderer(1, 0), 1, 0);
      assertEquals("pear", cell.getText());
      // Column 4 is the type-5 column; a renderer is still found for it.
      assertNotNull(jt.getCellRenderer(1, 4));
      // Row 1's count is 1 + 3 = 4, and its price is BigDecimal 1.51.
      assertEquals(4, jt.getValueAt(1, 1));
      assertEquals(new BigDecimal("1.51"), jt.getValueAt(1, 2));
      boolean bDrawn = false;
      // The loop scans the first 100 pixels of each line in the first row and stops at the first
      // pixel that is not white, which shows that paint drew text.
      for (int x = 0; x < 100 && !bDrawn; x++) {
         for (int y = 0; y < jt.getRowHeight() && !bDrawn; y++) {
            bDrawn = image.getRGB(x, y) != Color.WHITE.getRGB();
         }
      }
      assertTrue(bDrawn);
   }

   @Test
   void aSwingModelIsSeenAsATableOfItsTextNumberAndDateColumns() {
      Wrap_JTableModel_Table table = new Wrap_JTableModel_Table(new JTableModel(fruit()));
      List<String> names = table.getColumns().stream().map(IColumn::getDisplayName).collect(Collectors.toList());
      // The type-5 NOTE column is absent, so only four names are listed.
      assertEquals(List.of("NAME", "COUNT", "PRICE", "PICKED"), names);
      assertEquals(2, table.getRowCount());
      IRow row = table.getRow(1);
      assertEquals("pear", row.getStringValue(table.getColumnByName("NAME")));
      // COUNT is an integer column, but read as a number it gives BigDecimal 4.
      assertEquals(new BigDecimal("4"), row.getNumberValue(table.getColumnByName("COUNT")));
      assertEquals(new BigDecimal("1.51"), row.getNumberValue(table.getColumnByName("PRICE")));
   }
}
