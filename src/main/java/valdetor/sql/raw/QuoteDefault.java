/*
 * Builds SQL literal text and date-part conditions for the default dialect, and caches the
 * database server's clock. Each quote overload turns a Java value into text that can be spliced
 * into a statement, and null input is written as a bare NULL. Date literals use CONVERT with style
 * 120. The condition methods inspect the connection and choose either a Sybase/SQL Server
 * expression or a TO_CHAR expression. getServerTime shares two fields with the timezone setters:
 * the setters clear the cached date, so the next call queries the server again through
 * getTimeQuery and translateServerToLocal.
 */
package valdetor.sql.raw;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;

import valdetor.sql.ConnectionIdetifier;
import valdetor.sql.Quote;

/**
 * Default behavior quote for functions, and date/time
 */
public class QuoteDefault extends Quote {

   /**
    * Last server time read by getServerTime, already converted to local time; null means it must
    * be fetched again.
    */
   Date dateLast = null;
   /**
    * Local clock in milliseconds when the server was last queried; the initial 0 makes the first
    * check against WAIT_TIME see a stale cache.
    */
   long nLocalLastTime = 0;
   /**
    * Cache lifetime in milliseconds, which is 60 seconds.
    */
   final static long WAIT_TIME = 60 * 1000;

   /**
    * Quote for integers
    *
    * @param value
    * @return
    */
   @Override
   public String quote(int value) {
      return value + "";
   }

   @Override
   public String quote(String value) {
      // Null becomes the bare keyword NULL, not a quoted string.
      if (value == null) {
         return "NULL";
      }
      StringBuilder sb = new StringBuilder();
      int nLength = value.length();
      sb.append('\'');
      for (int nIndex = 0; nIndex < nLength; nIndex++) {
         char ch = value.charAt(nIndex);
         // Each single quote is doubled so it stays inside the literal: it's becomes 'it''s'.
         if (ch == '\'') {
            sb.append('\'');
         }
         sb.append(ch);
      }
      sb.append('\'');
      return sb.toString();
   }

   /**
    * Represent the decimal as a string
    *
    * @param value Value to represent
    * @return
    */
   @Override
   public String quote(BigDecimal value) {
      if (value == null) {
         return "NULL";
      }
      String text = value.toString();
      // Text longer than 25 characters keeps only its first 25; BigDecimal.toString may use
      // exponent notation, which is passed through unchanged.
      if (text.length() > 25) {
         text = text.substring(0, 25);
      }
      return text;
   }

   /**
    * Represent the Date as a string.
    *
    * @param date  The date to represent
    * @param bTime Indicate the date time should be included
    * @return
    */
   @Override
   public String quote(Date date, boolean bTime) {
      if (date == null) {
         return "NULL";
      }
      String strDate = "";

      try {
         // getYear counts from 1900 and getMonth from 0, hence the offsets; parts are not
         // zero-padded, so month index 2 is written as 3.
         strDate += "CONVERT (DATETIME, '" + (date.getYear() + 1900) + "-" + (date.getMonth() + 1) + "-" + date.getDate();
         if (bTime) {
            strDate += " " + date.getHours() + ":" + date.getMinutes() + ":" + date.getSeconds();
         }
      } catch (Exception e) {
      }
      // strDate is empty only if building the date part threw, and then NULL is returned; style
      // 120 tells CONVERT to read the text as yyyy-mm-dd hh:mi:ss.
      if (strDate.length() > 0) {
         strDate += "', 120)";
      } else {
         strDate = "NULL";
      }
      return (strDate);
   }

   /**
    * Represent the date as a string.
    *
    * @param date The date to represent
    * @return
    */
   @Override
   public String quote(Date date) {
      return quote(date, true);
   }
   protected final static char[] HEX = {
      '0', '1', '2', '3', '4', '5', '6', '7',
      '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
   };

   @Override
   public String quote(byte[] byteArray) {
      // An empty array is also written as NULL, not as a bare 0x.
      if ((byteArray == null) || (byteArray.length == 0)) {
         return "NULL";
      }
      StringBuilder sb = new StringBuilder();
      sb.append("0x");

      for (int nIndex = 0; nIndex < byteArray.length; nIndex++) {
         // Java bytes are signed; adding 256 maps -1 to 255, which the two table lookups then
         // write as FF.
         int nValue = byteArray[nIndex];
         if (nValue < 0) {
            nValue = 256 + nValue;
         }
         sb.append(HEX[nValue / 16]);
         sb.append(HEX[nValue % 16]);
      }
      return sb.toString();
   }

   @Override
   public String fnBlobLength(String strField) {
      // The leading and trailing spaces let the result be concatenated into a statement without
      // extra separators.
      return " Length(" + strField + ") ";
   }

   @Override
   public String conditionYYYYMMDD(Connection conn, String strField, String strRelOp, Calendar cal) {
      // Packs the calendar into one number: year times 10000 plus month times 100 plus day, using
      // MONTH + 1 because Calendar months start at 0; month index 2 and day 5 give a value ending
      // in 0305.
      int value = cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DATE);
      String condition;
      // Sybase and SQL Server build the same number from the column with year, month and day and
      // turn it into trimmed text; other databases format the column with TO_CHAR.
      if (ConnectionIdetifier.getInstance().isWrapperFor(conn, ConnectionIdetifier.KIND_SYBASE) || ConnectionIdetifier.getInstance().isWrapperFor(conn, ConnectionIdetifier.KIND_SQL_SERVER)) {
         condition = "ltrim(str(year(" + strField + ") * 10000 "
                 + "+month(" + strField + ") * 100 "
                 + "+day(" + strField + ")))";

      } else {
         condition = "TO_CHAR(" + strField + ",'YYYYMMDD')";
      }
      // The value is appended as a quoted string directly after the operator, so strRelOp is used
      // as given; for example >= yields ...>='20230305'-style text.
      condition += strRelOp + "'" + value + "'";
      return condition;
   }

   @Override
   public String conditionYYYYMM(Connection conn, String strField, String strRelOp, Calendar cal) {
      // Year times 100 plus the one-based month, so four-digit years give six digits.
      int value = cal.get(Calendar.YEAR) * 100 + (cal.get(Calendar.MONTH) + 1);
      String condition;
      if (ConnectionIdetifier.getInstance().isWrapperFor(conn, ConnectionIdetifier.KIND_SYBASE) || ConnectionIdetifier.getInstance().isWrapperFor(conn, ConnectionIdetifier.KIND_SQL_SERVER)) {
         condition = "ltrim(str(year(" + strField + ") * 100 "
                 + "+month(" + strField + ")))";
      } else {
         condition = "TO_CHAR(" + strField + ",'YYYYMM')";
      }
      condition += strRelOp + "'" + value + "'";
      return condition;
   }

   @Override
   public String conditionYYYY(Connection conn, String strField, String strRelOp, Calendar cal) {
      int value = cal.get(Calendar.YEAR);
      String condition;
      if (ConnectionIdetifier.getInstance().isWrapperFor(conn, ConnectionIdetifier.KIND_SYBASE) || ConnectionIdetifier.getInstance().isWrapperFor(conn, ConnectionIdetifier.KIND_SQL_SERVER)) {
         condition = "ltrim(str(year(" + strField + ")))";
      } else {
         condition = "TO_CHAR(" + strField + ",'YYYY')";
      }
      condition += strRelOp + "'" + value + "'";
      return condition;
   }

   /**
    * Set the local timezone. This method is used to override the method
    * from Quote to insure the server time is re-evaluated upon a timezone
    * change.
    *
    * @param timezone
    */
   @Override
   public void setLocalTimezone(String timezone) {
      dateLast = null;
      super.setLocalTimezone(timezone);
   }

   /**
    * Set the server timezone. This method is used to override the method
    * from Quote to insure the server time is re-evaluated upon a timezone
    * change.
    *
    * @param timezone
    */
   @Override
   public void setServerTimezone(String timezone) {
      dateLast = null;
      super.setServerTimezone(timezone);
   }

   @Override
   public Date getServerTime(Connection conn) throws SQLException {
      if (conn != null) {
         // Queries only when nothing is cached or the cache is older than WAIT_TIME; otherwise the
         // same Date object is returned, so repeated calls within a minute give an unchanging
         // time.
         if ((dateLast == null) || (System.currentTimeMillis() - nLocalLastTime > WAIT_TIME)) {
            try (
                    Statement stmt = conn.createStatement();
                    ResultSet rset = stmt.executeQuery(getTimeQuery());) {
               if (rset.next()) {
                  // If the query returns no row, dateLast keeps its previous value.
                  dateLast = translateServerToLocal(rset.getTimestamp(1));
               }
            }
            // The timestamp is updated even when no row came back, so the next query waits another
            // WAIT_TIME.
            nLocalLastTime = System.currentTimeMillis();
         }
      }
      // With a null connection or no result at all, the local clock is used and cached;
      // nLocalLastTime is not touched here, so a later call with a connection queries again once
      // nLocalLastTime is older than WAIT_TIME.
      if (dateLast == null) {
         dateLast = new Date();
      }
      return dateLast;
   }
}
