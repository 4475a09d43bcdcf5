/*
 * Fakes a JDBC connection with Mockito so tests can script what a database server returns. Tests
 * register rows under a piece of query text with answer. Each createStatement call yields a new
 * mocked Statement. Its executeQuery looks up the first registered text that the SQL contains and
 * builds a mocked ResultSet over those rows, while execute only records the SQL in executed. The
 * lookup runs at query time, so answers registered after construction still apply.
 */
package valdetor.sql.server;

import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.mockito.invocation.InvocationOnMock;

/**
 * Test doubles of a database server's JDBC answers: a query gets the rows set for the first text
 * it contains; statements run through execute are recorded.
 */
class ServerAnswers {
   final Connection conn = mock(Connection.class);
   final List<String> executed = new ArrayList<>();
   /**
    * Insertion order decides ties: with keys "SELECT" and "SELECT NAME", the query "SELECT NAME
    * FROM T" matches "SELECT" because it was registered first.
    */
   final Map<String, List<String>> columns = new LinkedHashMap<>();
   final Map<String, Object[][]> rows = new LinkedHashMap<>();

   ServerAnswers() throws SQLException {
      // thenAnswer rather than thenReturn, so every call builds a fresh Statement.
      when(conn.createStatement()).thenAnswer(i -> statement());
   }

   /**
    * Rows for the queries containing strQuery, with comma-separated column names.
    */
   ServerAnswers answer(String strQuery, String strColumns, Object[]... data) {
      // "id, Name" becomes [ID, NAME]; labels are uppercased again on lookup, so getString("name")
      // finds NAME. Re-registering a key replaces its columns and rows but keeps its place in the
      // order.
      columns.put(strQuery, Arrays.asList(strColumns.toUpperCase().split(",\\s*")));
      rows.put(strQuery, data);
      return this;
   }

   /**
    * One row with one value.
    */
   ServerAnswers answer(String strQuery, Object value) {
      // The column is VALUE, so the value is reachable as column 1 or by the label "value".
      return answer(strQuery, "VALUE", new Object[] {value});
   }

   Statement statement() throws SQLException {
      Statement stmt = mock(Statement.class);
      when(stmt.executeQuery(anyString())).thenAnswer(i -> resultSet(i.getArgument(0)));
      // The answer is the result of List.add, which is true for an ArrayList, so execute reports
      // true.
      when(stmt.execute(anyString())).thenAnswer(i -> executed.add(i.getArgument(0)));
      return stmt;
   }

   ResultSet resultSet(String strQuery) throws SQLException {
      // An unmatched query fails like a server would, with an SQLException naming the SQL.
      String strKey = columns.keySet().stream().filter(strQuery::contains).findFirst()
         .orElseThrow(() -> new SQLException("No answer for " + strQuery));
      List<String> names = columns.get(strKey);
      Object[][] data = rows.get(strKey);
      // A one-element array so the lambdas can share and advance the cursor. It starts before the
      // first row.
      int[] at = {-1};
      ResultSet rs = mock(ResultSet.class);
      // With 2 rows, next moves the cursor to 0 (true), then 1 (true), then 2 (false).
      when(rs.next()).thenAnswer(i -> ++at[0] < data.length);
      Cell cell = i -> {
         Object key = i.getArgument(0);
         // Integer indexes are 1-based as in JDBC, so getString(1) reads data[row][0].
         int n = (key instanceof Integer) ? (Integer) key - 1 : names.indexOf(((String) key).toUpperCase());
         return data[at[0]][n];
      };
      when(rs.getString(anyInt())).thenAnswer(i -> text(cell.of(i)));
      when(rs.getString(anyString())).thenAnswer(i -> text(cell.of(i)));
      // A null cell reads as 0, as JDBC getInt does for SQL NULL.
      when(rs.getInt(anyInt())).thenAnswer(i -> number(cell.of(i)).intValue());
      when(rs.getInt(anyString())).thenAnswer(i -> number(cell.of(i)).intValue());
      when(rs.getLong(anyString())).thenAnswer(i -> number(cell.of(i)).longValue());
      when(rs.getTimestamp(anyInt())).thenAnswer(i -> cell.of(i));
      when(rs.getTimestamp(anyString())).thenAnswer(i -> cell.of(i));
      // The cell must hold a Timestamp; its millisecond time becomes the Date.
      when(rs.getDate(anyString())).thenAnswer(i -> cell.of(i) == null ? null : new java.sql.Date(((Timestamp) cell.of(i)).getTime()));
      return rs;
   }

   /**
    * Answer may throw Throwable, so this lets the shared lookup be called inside each answer.
    */
   interface Cell {
      Object of(InvocationOnMock i) throws Throwable;
   }

   static String text(Object value) {
      return (value == null) ? null : value.toString();
   }

   static Number number(Object value) {
      return (value == null) ? 0 : (Number) value;
   }
}
