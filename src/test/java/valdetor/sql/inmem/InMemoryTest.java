/*
 * Tests the in-memory relational operations (selection by IN list, projection by name and glob,
 * left outer join, and group-by sums) on a small sales table built in code.
 */
package valdetor.sql.inmem;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import valdetor.sql.inmem.imc.InMemoryTable;

class InMemoryTest {

   /**
    * Rows of REGION (text), MONTH_1 and MONTH_2 (numbers), COUNT (integer).
    */
   static InMemoryTable sales() {
      InMemoryTable table = new InMemoryTable();
      table.setTableName("sales");
      IColumn region = table.newColumn("REGION", IColumn.TYPE_STRING);
      IColumn m1 = table.newColumn("MONTH_1", IColumn.TYPE_NUMBER);
      IColumn m2 = table.newColumn("MONTH_2", IColumn.TYPE_NUMBER);
      IColumn count = table.newColumn("COUNT", IColumn.TYPE_INTEGER);
      Object[][] data = {{"north", "1.5", "2", 1}, {"south", "3", null, 2}, {"north", "4", "5", 3}, {null, "7", "7", 4}};
      for (Object[] values : data) {
         IRow row = table.addRow();
         row.setStringValue(region, (String) values[0]);
         row.setStringValue(m1, (String) values[1]);
         row.setStringValue(m2, (String) values[2]);
         row.setIntegerValue(count, (Integer) values[3]);
      }
      return table;
   }

   /**
    * Reads a column as text, row by row, so expected values can be written as strings.
    */
   static List<String> column(ITable table, String strName) {
      IColumn col = table.getColumnByName(strName);
      List<String> values = new java.util.ArrayList<>();
      for (int n = 0; n < table.getRowCount(); n++) {
         values.add(table.getRow(n).getStringValue(col));
      }
      return values;
   }

   static List<String> names(ITable table) {
      return table.getColumns().stream().map(IColumn::getDisplayName).collect(Collectors.toList());
   }

   @Test
   void filtersRowsWhoseValueIsInTheList() {
      InMemoryTable table = sales();
      Selection sel = new Selection(table);
      // With no condition added, selection returns the input table itself, not a copy.
      assertSame(table, sel.processSelection());
      sel.addIN(table.getColumnByName("REGION")).addIN("north", "east");
      ITable north = sel.processSelection();
      // Rows 1 and 3 are both "north"; "east" matches nothing, and the null region is left out.
      assertEquals(List.of("1.5", "4"), column(north, "MONTH_1"));
      assertEquals(List.of("1", "3"), column(north, "COUNT"));
   }

   @Test
   void projectsColumnsByNameAndByGlob() {
      Projection p = new Projection(sales());
      assertNotNull(p.addColumn("COUNT"));
      assertNull(p.addColumn("NONE"));
      p.addColumnsMatching("MONTH_?");
      // Columns appear in the order they were added: COUNT first, then the glob's matches in table
      // order. The unknown name adds nothing.
      assertEquals(List.of("COUNT", "MONTH_1", "MONTH_2"), names(p));
      assertEquals(4, p.getRowCount());
   }

   @Test
   void leftOuterJoinKeepsEveryLeftRow() {
      InMemoryTable regions = new InMemoryTable();
      regions.setTableName("regions");
      IColumn name = regions.newColumn("REGION", IColumn.TYPE_STRING);
      IColumn manager = regions.newColumn("MANAGER", IColumn.TYPE_STRING);
      IRow row = regions.addRow();
      row.setStringValue(name, "north");
      row.setStringValue(manager, "Ann");

      Join join = new Join(sales(), regions);
      // Without an ON column the join produces no table at all.
      assertNull(join.joinOuter());
      join.addOn("REGION");
      ITable joined = join.joinOuter();
      // Column names gain a table prefix, and the right-hand REGION is left out because it
      // duplicates the join column.
      assertEquals(List.of("sales.REGION", "sales.MONTH_1", "sales.MONTH_2", "sales.COUNT", "regions.MANAGER"), names(joined));
      // "south" and the null region have no match in regions, yet their rows are kept with a null
      // manager.
      assertEquals(java.util.Arrays.asList("Ann", null, "Ann", null), column(joined, "regions.MANAGER"));
   }

   @Test
   void groupBySumsNumbersAndSkipsMissingOnes() {
      GroupBy gb = new GroupBy(sales());
      // An unknown column gives null instead of a group.
      assertNull(gb.addGroupOn("NONE"));
      gb.addGroupOn("REGION");
      gb.addSumColumnsMatchingSorted("MONTH_*");
      ITable sums = gb.processGroupBy();
      assertEquals(List.of("REGION", "MONTH_1", "MONTH_2"), names(sums));
      // Groups appear in first-seen order, and the null region forms its own group.
      assertEquals(java.util.Arrays.asList("north", "south", null), column(sums, "REGION"));
      // North's MONTH_1 is 1.5 + 4 = 5.5. COUNT is neither grouped nor summed, so it is absent
      // from the result.
      assertEquals(new BigDecimal("5.5"), sums.getRow(0).getNumberValue(sums.getColumnByName("MONTH_1")));
      // North's MONTH_2 is 2 + 5 = 7, read back as the text "7".
      assertEquals(List.of("7"), column(sums, "MONTH_2").subList(0, 1));
      // South's only MONTH_2 value is missing, so its sum is null rather than zero.
      assertNull(sums.getRow(1).getNumberValue(sums.getColumnByName("MONTH_2")));
   }
}
