/*
 * Runs a Derby in-memory demo end to end. A GO-separated schema script goes to Jdbc.runSQL as
 * UTF-8 bytes. Three rows are inserted with one reused prepared statement and committed, then read
 * back by count and by name. A named sequence is drawn three times, and a pooled connection to the
 * same database repeats the count.
 */
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;

import valdetor.sql.ConnectionPool;
import valdetor.sql.RawConnect;
import valdetor.sql.SQL;
import valdetor.sql.query.Sequence;
import valdetor.sql.runsql.Jdbc;

/**
 * A short tour of the library on an embedded Derby database: schema script, inserts with
 * parameters, one-value and one-column queries, a sequence and a pooled connection.
 */
public class Example {

   static final String SCHEMA =
        "CREATE TABLE FRUIT (ID NUMERIC(10) NOT NULL, NAME VARCHAR(40) NULL, PRIMARY KEY (ID)) GO\n"
      + "CREATE TABLE SEQUENCES (SEQNAME VARCHAR(40) NOT NULL, SEQVALUE NUMERIC(10) NOT NULL, PRIMARY KEY (SEQNAME)) GO\n";

   public static void main(String[] args) throws Exception {
      try (Connection conn = RawConnect.getInstance().tryConnect("Derby-Embedded", "memory:example", "", "", "", null)) {
         Jdbc.runSQL(conn, new ByteArrayInputStream(SCHEMA.getBytes(StandardCharsets.UTF_8)));

         String[] names = {"apple", "pear", "plum"};
         try (PreparedStatement ps = conn.prepareStatement("INSERT INTO FRUIT (ID, NAME) VALUES (?, ?)")) {
            // IDs are n + 1, so apple, pear and plum get 1, 2 and 3, and the ORDER BY ID query
            // prints them in that order.
            for (int n = 0; n < names.length; n++) {
               ps.setInt(1, n + 1);
               ps.setString(2, names[n]);
               ps.executeUpdate();
            }
         }
         // Commits the inserts before the table is read by the queries and through the pool.
         conn.commit();

         System.out.println("Rows: " + SQL.getInt(conn, "SELECT COUNT(*) FROM FRUIT"));
         System.out.println("Names: " + String.join(", ", SQL.getStringArray(conn, "SELECT NAME FROM FRUIT ORDER BY ID")));

         Sequence seq = new Sequence(conn, "ORDER_NO", "SEQUENCES");
         // Java evaluates concatenation operands left to right, so the three values print in the
         // order they were drawn.
         System.out.println("Order numbers: " + seq.getNextValue(true) + ", " + seq.getNextValue(true) + ", " + seq.getNextValue(true));
      }

      ConnectionPool pool = new ConnectionPool("Derby-Embedded", "memory:example", "", "", "", null);
      Connection pooled = pool.getConnectionWait();
      System.out.println("Pooled connection reads " + SQL.getInt(pooled, "SELECT COUNT(*) FROM FRUIT") + " rows");
      pool.freeConnection(pooled);
      System.out.println("Pool: " + pool.getInUse() + " in use, " + pool.getAvailable() + " available");
   }
}
