/*
 * Tests the dialect-specific quoting chosen from a connection's kind, for Derby and PostgreSQL. It
 * covers strings, dates and bytes, round trips through the database, date-to-text wrappers, and
 * reading the server clock across time zones.
 */
package valdetor.sql;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

import valdetor.sql.raw.QuoteDefault;
import valdetor.sql.raw.kind.PostgreSQLQuote;
import valdetor.sql.raw.kind.SQLServerQuote;

class QuoteTest {

   /**
    * Calendar months start at zero, hence the MARCH constant. The instant is built in the JVM's
    * default zone.
    */
   static final Date MARCH_5 = new GregorianCalendar(2024, Calendar.MARCH, 5, 14, 7, 9).getTime();

   @Test
   void quotesInTheDialectOfTheConnectionKind() throws Exception {
      try (Connection derby = RawConnect.getInstance().tryConnect("Derby-Embedded", "memory:quote1", "", "", "", null);
           Connection pg = Pg.connect()) {
         Quote qDerby = Quote.getInstance(derby);
         // Wrapping the connection still yields the very same quoting object as the bare Derby
         // connection.
         assertSame(qDerby, Quote.getInstance(new ConnectionCommitLimiter(derby)));
         // A single quote inside the value is doubled.
         assertEquals("'O''Brien'", qDerby.quote("O'Brien"));
         assertEquals("'2024-03-05'", qDerby.quote(MARCH_5, false));
         assertEquals("X'00FF'", qDerby.quote(new byte[] {0, -1}));
         assertEquals(MARCH_5, SQL.getDate(derby, "VALUES TIMESTAMP(" + qDerby.quote(MARCH_5, true) + ")"));

         Quote qPg = Quote.getInstance(pg);
         // The PostgreSQL form writes month, day, hour, minute and second without zero padding,
         // for example "3" and "7" rather than "03" and "07".
         assertEquals("to_timestamp('2024-3-5 14:7:9', 'YYYY-MM-DD HH24:MI:SS')", qPg.quote(MARCH_5));
         assertEquals("||", qPg.getConcatenationOperator());
         assertEquals(MARCH_5, SQL.getDate(pg, "SELECT " + qPg.quote(MARCH_5)));
         assertEquals("ab", SQL.getString(pg, "SELECT " + qPg.quote("a") + qPg.getConcatenationOperator() + qPg.quote("b")));
         derby.commit();
      }
   }

   @Test
   void dateWrappersForLikeTrimTheYear() {
      // Both the default and the SQL Server variants are expected to start each wrapper with the
      // trimmed year followed by a dash.
      for (Quote q : new Quote[] {new QuoteDefault(), new SQLServerQuote()}) {
         for (String str : new String[] {q.wrapFunctionDateToYYYY_MM_DD("d"), q.wrapFunctionDateToYYYY_MM("d"),
                                         q.wrapFunctionDateToYYYY_WW("d"), q.wrapFunctionDateToYYYY_Q("d")}) {
            assertTrue(str.matches("L?TRIM\\(STR\\(YEAR\\(d\\)\\)\\)\\+'-.*"), str);
         }
      }
   }

   @Test
   void readsTheServerTimeAndTranslatesItsZone() throws Exception {
      try (Connection pg = Pg.connect()) {
         long nNow = System.currentTimeMillis();
         // With no zones set, the server time must lie within a minute of the local clock.
         assertTrue(Math.abs(Quote.getInstance(pg).getServerTime(pg).getTime() - nNow) < 60000);

         Quote q = new PostgreSQLQuote();
         q.setLocalTimezone("UTC");
         q.setServerTimezone("Asia/Tokyo");
         Date local = q.getServerTime(pg);
         // Declaring the server to be in Tokyo (UTC+9) while local is UTC moves the reading back
         // nine hours. A test run at 12:00 UTC expects about 03:00.
         assertTrue(Math.abs(local.getTime() - (nNow - 9 * 3600000L)) < 60000, local.toString());
         q.setServerTimezone("UTC");
         // Equal server and local zones leave the instant unchanged.
         assertEquals(MARCH_5, q.translateServerToLocal(MARCH_5));
      }
   }
}
