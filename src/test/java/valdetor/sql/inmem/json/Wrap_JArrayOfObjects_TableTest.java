/*
 * Checks that a JSON array of objects is read as a table. Columns are the objects' keys in the
 * order they are first seen, and each row answers typed reads from its own object. In this test
 * each column's expected type is the type of the value the key had in the first object that held
 * it.
 */
package valdetor.sql.inmem.json;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import valdetor.json.JArray;
import valdetor.json.JNumber;
import valdetor.json.JObject;
import valdetor.json.JString;
import valdetor.sql.inmem.IColumn;
import valdetor.sql.inmem.IRow;
import valdetor.sql.inmem.ITable;

class Wrap_JArrayOfObjects_TableTest {

   @Test
   void seesAnArrayOfObjectsAsATable() throws Exception {
      JArray ja = new JArray();
      JObject first = new JObject();
      first.put("name", new JString("apple"));
      first.put("qty", new JNumber(new BigDecimal("12")));
      // An empty array under "tags" gives no column, as the expected column list shows.
      first.put("tags", new JArray());
      ja.add(first);
      JObject second = new JObject();
      second.put("picked", new JString("2024-03-05"));
      second.put("qty", new JString("7"));
      second.put("name", new JNumber(new BigDecimal("1.5")));
      ja.add(second);

      ITable table = new Wrap_JArrayOfObjects_Table(ja);
      // "name" and "qty" come from the first object and "picked" from the second; the second
      // object's other order of keys does not change this.
      assertEquals(List.of("name", "qty", "picked"),
         table.getColumns().stream().map(IColumn::getDisplayName).collect(Collectors.toList()));
      assertEquals(List.of(IColumn.TYPE_STRING, IColumn.TYPE_NUMBER, IColumn.TYPE_STRING), table.getColumns().stream().map(IColumn::getColumnType).collect(Collectors.toList()));
      assertEquals(2, table.getRowCount());
      // The wrapped array takes no new rows, so addRow yields null.
      assertNull(table.addRow());

      IRow row = table.getRow(1);
      // The number 1.5 in a column typed as string is read back as the text "1.5".
      assertEquals("1.5", row.getStringValue(table.getColumnByName("name")));
      // The string "7" in a number column reads as integer 7 here and as BigDecimal 7 on the next
      // line.
      assertEquals(7, row.getIntegerValue(table.getColumnByName("qty")));
      assertEquals(new BigDecimal("7"), row.getNumberValue(table.getColumnByName("qty")));
      assertEquals(valdetor.util.DateUtil.parseOasisDateStandard("2024-03-05"), row.getDateValue(table.getColumnByName("picked")));
      // The first object has no "picked" key, so the read gives null rather than an error.
      assertNull(table.getRow(0).getStringValue(table.getColumnByName("picked")));
      assertEquals(12, table.getRow(0).getIntegerValue(table.getColumnByName("qty")));
   }
}
