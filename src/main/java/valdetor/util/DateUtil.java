/*
 * Converts dates to and from the two database text forms. Writing picks the form by the flag.
 * Reading tries the timed form first, then the date-only form, and returns the first parse that
 * uses up the whole trimmed text.
 */
package valdetor.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as database standard text: "yyyy-MM-dd HH:mm:ss", or "yyyy-MM-dd" without time.
 */
public class DateUtil {

   static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
   static final String DATE = "yyyy-MM-dd";

   public static String getDatabaseStandard(Date date, boolean bTime) {
      // A new SimpleDateFormat is built on each call because SimpleDateFormat is not thread-safe,
      // so one shared instance could not serve concurrent callers.
      return new SimpleDateFormat(bTime ? DATE_TIME : DATE).format(date);
   }

   /**
    * Reads either form written by getDatabaseStandard; anything else throws.
    */
   public static Date parseOasisDateStandard(String str) throws Exception {
      if (str != null) {
         String strTrimmed = str.trim();
         for (String strFormat : new String[] {DATE_TIME, DATE}) {
            SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
            // Non-lenient parsing rejects field values out of range, so "2024-02-30" fails instead
            // of rolling over into March.
            sdf.setLenient(false);
            ParsePosition pp = new ParsePosition(0);
            Date date = sdf.parse(strTrimmed, pp);
            // The index check rejects partial matches. For "2024-03-05 14:07", the timed form
            // fails for lack of seconds, and the date-only form stops at index 10, not 16, so the
            // text falls through to the exception.
            if (date != null && pp.getIndex() == strTrimmed.length()) {
               return date;
            }
         }
      }
      // A null argument also ends here, with "null" in the message.
      throw new Exception("Not a database standard date: " + str);
   }
}
