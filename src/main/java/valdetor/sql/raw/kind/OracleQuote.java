/*
 * Oracle dialect for the Quote layer. It supplies the server-time query used by
 * QuoteDefault.getServerTime, date literals built with to_date, and SQL wrappers for date parts
 * and nulls. The wrap methods put an expression around the given column text without quoting it.
 * startLiguisticCompare and endLiguisticCompare change settings for the whole session, so calls
 * must be paired on the same connection.
 */
package valdetor.sql.raw.kind;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

import valdetor.sql.raw.QuoteDefault;

/**
 * Oracle specific quote methods.
 */
public class OracleQuote extends QuoteDefault {

   @Override
   public String getTimeQuery() {
      // QuoteDefault.getServerTime runs this query and caches the result for up to a minute.
      return "select SYSDATE from DUAL";
   }

   @Override
   public String getTimeFunction() {
      return " SYSDATE ";
   }

   /**
    * Represent the date as a string.
    * 
    * @param date
    *           The date to represent
    * @return
    */
   @Override
   public String quote(Date date, boolean bTime) {
      if (date == null) {
         return "NULL";
      }
      String strDate = "";
      try {
         // Uses the same field offsets as QuoteDefault: the year counts from 1900, the month from
         // 0, and there is no zero padding.
         strDate += "to_date('" + (date.getYear() + 1900) + "-" + (date.getMonth() + 1) + "-" + date.getDate();
         if (bTime) {
            strDate += " " + date.getHours() + ":" + date.getMinutes() + ":" + date.getSeconds();
         }         
      } catch (Exception e) {
      }
      if (strDate.length() > 0) {
         // The format mask always includes the time part, even when bTime left it out of the
         // value.
         strDate += "', 'YYYY-MM-DD HH24:MI:SS')";         
      } else {
         strDate = "NULL";
      }
      return (strDate);
   }

   /**
    * Convert a date to YYYY-MM-DD string format
    *
    * @param strField    The field in the DB to convert to YYYY-MM-DD
    * @return String to wrap
    */
   @Override
   public String wrapFunctionDateToYYYY_MM_DD(String strField) {
      return "TO_CHAR(" + strField + ", 'YYYY-MM-DD')";
   }

   @Override
   public String wrapFunctionDateToYYYY_MM(String strField) {
      return "TO_CHAR(" + strField + ", 'YYYY-MM')";
   }

   @Override
   public String wrapFunctionDateToYYYY_WW(String strField) {
      return "TO_CHAR(" + strField + ", 'YYYY-WW')";
   }

   @Override
   public String wrapFunctionDateToMM(String strField) {
      return "TO_CHAR(" + strField + ", 'MM')";
   }
   
   @Override
   public String wrapFunctionDateToWW(String strField) {
      return "TO_CHAR(" + strField + ", 'WW')";
   }
   
   @Override
   public String wrapFunctionDateToYYYY(String strField) {
      return "TO_CHAR(" + strField + ", 'YYYY')";
   }

   @Override
   public String wrapGetDay(String strField) {
      return "EXTRACT(day FROM " + strField + ")";
   }

   @Override
   public String wrapGetMonth(String strField) {
      return "EXTRACT(month FROM " + strField + ")";
   }

   @Override
   public String wrapGetYear(String strField) {
      return "EXTRACT(year FROM " + strField + ")";
   }

   @Override
   public String wrapNumberToString(String strField) {
      return "TO_CHAR(" + strField + ")"; 
   }

   @Override
   public String wrapDefaultNullToZero(String strField) {
      // NVL replaces a NULL value with 0.
      return "NVL(" + strField + ", 0)";
   }

   @Override
   public String getConcatenationOperator() {
      return "||";
   }

   @Override
   public void startLiguisticCompare(Connection conn) throws SQLException {
      try ( Statement stmt = conn.createStatement()) {
         // BINARY_CI sorts case-insensitively, and LINGUISTIC applies that sort to comparisons;
         // this holds for every later statement in the session until endLiguisticCompare runs.
         stmt.execute("alter session set nls_sort=BINARY_CI");
         stmt.execute("alter session set NLS_COMP=LINGUISTIC");
      }
   }

   @Override
   public void endLiguisticCompare(Connection conn) throws SQLException {
      try ( Statement stmt = conn.createStatement()) {
         // Restore binary sort and comparison
         stmt.execute("alter session set nls_sort=BINARY");
         // Returns to the NLS_COMP=BINARY setting that Oracle.tryConnect applies to each new
         // connection.
         stmt.execute("alter session set NLS_COMP=BINARY");
      }
   }

   @Override
   public String wrapLargeTextEquals(String strTextExpression, String strStringExpression) {
      // dbms_lob.compare returns 0 when the two values are equal, which lets large text values be
      // compared with a string.
      return "dbms_lob.compare(" + strTextExpression + ", " + strStringExpression + ") = 0";
   }

}
