/*
 * Produces SQL text fragments for a database dialect: quoted literals, date conditions and
 * function wrappers. Subclasses supply the literal quoting, date conditions, server time and blob
 * length; this base class gives default function texts that subclasses can override. getInstance
 * first looks up a Quote registered with setFactory by connection class name, then tries matching
 * through IConnectionWrapper, and otherwise falls back to a process-wide default that is created
 * lazily as QuoteDefault. The registry and the default are static and shared by all callers.
 */
package valdetor.sql;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import valdetor.sql.raw.QuoteDefault;

public abstract class Quote {

    /**
     * Set by setDefault, by the first successful registry lookup while still unset, or lazily to a
     * QuoteDefault in getDefault.
     */
    static Quote quoteDefault = null;
    static public void setDefault(Quote q) {
        quoteDefault = q;
    }
    static public Quote getDefault() {
        if (quoteDefault == null) {
            quoteDefault = new QuoteDefault();
        }
        return quoteDefault;
    }

    /**
     * Keyed by fully qualified connection class name; filled by setFactory.
     */
    static HashMap<String, Quote> h = new HashMap<>();
    static public Quote getInstance(Connection conn) {
        Quote q = null;
        if (conn != null) {
            // Exact class-name match first: a key registered as X matches only connections whose
            // getClass().getName() equals X, not subclasses.
            q = h.get(conn.getClass().getName());
            if ((q == null) && (conn instanceof IConnectionWrapper)) {
                IConnectionWrapper w = (IConnectionWrapper)conn;
                // For wrapped connections, each registered key is offered to isWrapperFor. HashMap
                // iteration order is unspecified, so when several keys match, which one is chosen
                // is not defined.
                for (String key : h.keySet()) {
                    if (w.isWrapperFor(key)) {
                        q = h.get(key);
                        break;
                    }
                }
            }
            // The first connection-specific Quote found becomes the default if none was set, so
            // later lookups for unknown or null connections get it instead of QuoteDefault.
            if ((q != null) && (quoteDefault == null)) {
                quoteDefault = q;
            }
        }
        if (q == null) {
            q = getDefault();
        }
        return q;
    }

    static public void setFactory(String strConnectionClass, Quote q) {
        h.put(strConnectionClass, q);
    }

    public abstract String quote(int nValue);

    public abstract String quote(String strValue);

    /**
     * For example, {"a","b"} gives "(" + quote("a") + "," + quote("b") + ")"; a null or empty
     * array gives "()".
     */
    public String quote(String[] astrValues) {
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        if (astrValues != null) {
            boolean bFirst = true;
            for (String strValue : astrValues) {
                if (bFirst) {
                    bFirst = false;
                } else {
                    sb.append(",");
                }
                sb.append(quote(strValue));
            }
        }
        sb.append(")");
        return sb.toString();
    }

    public abstract String quote(BigDecimal bdValue);

    public abstract String quote(Date date, boolean bTime); 
    public abstract String quote(Date date);


    public abstract String conditionYYYYMMDD(
                               Connection  conn,
                               String      strField,
                               String      strRelOp,
                               Calendar    cal);

    public abstract String conditionYYYYMM(
                               Connection  conn,
                               String      strField,
                               String      strRelOp,
                               Calendar    cal);

    public abstract String conditionYYYY(
                               Connection  conn,
                               String      strField,
                               String      strRelOp,
                               Calendar    cal);

    ZoneId zidLocal = null;
    public void setLocalTimezone(String str) {
        // ZoneId.of throws for an unknown or malformed id, so a bad value leaves the previous zone
        // in place and the exception reaches the caller.
        ZoneId zidT = ZoneId.of(str);
        if (zidT != null) {
            zidLocal = zidT;
        }
    }
    public String getLocalTimezone() {
        return (zidLocal == null) ? null : zidLocal.getId();
    }

    ZoneId zidServer = null;
    public void setServerTimezone(String str) {
        ZoneId zidT = ZoneId.of(str);
        if (zidT != null) {
            zidServer = zidT;
        }
    }
    public String getServerTimezone() {
        return (zidServer == null) ? null : zidServer.getId();
    }


    /**
     * Converts only when both zones are set and their ids differ; otherwise the same Date comes
     * back. It reads the instant's wall-clock time in the local zone and keeps that wall-clock
     * time in the server zone. With local Europe/Berlin and server UTC, an instant showing 10:00
     * in Berlin in January becomes 10:00 UTC, one hour later.
     */
    public Date translateServerToLocal(Date date) {
        if ((date != null) &&
            (zidServer != null) &&
            (zidLocal != null) &&
            !zidServer.getId().equals(zidLocal.getId())) {
            ZonedDateTime dateServer =
                 ZonedDateTime.ofInstant(date.toInstant(), zidLocal);
            ZonedDateTime dateLocal = dateServer.withZoneSameLocal(zidServer);
            date = Date.from(dateLocal.toInstant());
       }
       return date;
    }



    public abstract Date getServerTime(Connection conn)
                         throws SQLException ;

    public abstract String quote(byte[] abytes);

    public abstract String fnBlobLength(String strColumn);

    /**
     * Joins quoted values with ", " and adds no parentheses, unlike quote(String[]); an empty
     * collection gives an empty string.
     */
    public String quoteArray(Collection<String> ids) {
        StringBuilder query = new StringBuilder();
        for (String id : ids) {
            if (query.length()>0) {
                query.append(", ");
            }
            query.append(quote(id));
        }
        return query.toString();
    }


    /**
     * Values are appended unquoted as decimal text; a null element appends the text null.
     */
    public String quoteIntegerArray(Collection<Integer> ids) {
        StringBuilder query = new StringBuilder();
        for (Integer id : ids) {
            if (query.length()>0) {
                query.append(", ");
            }
            query.append(id);
        }
        return query.toString();
    }

    /**
     * Default dialect texts; subclasses can override them for other databases.
     */
    public String getTimeQuery() {
        return "select GetDate() from dummy";
    }
    public String getTimeFunction() {
        return " GetDate() ";
    }
    public String getLIKE() {
        return " like ";
    }
    /**
        This method is so we can do LIKE when the column is a date.
        The result is 'YYYY-MM-DD'.
    **/
    public String wrapFunctionDateToYYYY_MM_DD(String strColumnQualified) {
        // Right('0'+x,2) keeps the last two characters, so month 7 becomes '07' while 12 stays
        // '12'; the year is not padded.
        return
        "TRIM(STR(YEAR(" + strColumnQualified + ")))" +
        "+'-'+" +
        "Right('0'+TRIM(Str(Month(" +
        strColumnQualified +
        "))),2)" +
        "+'-'+" +
        "Right('0'+TRIM(Str(Day(" +
        strColumnQualified +
        "))),2)"
        ;
    }

    /**
        This method is so we can do LIKE when the column is a date.
        The result is 'YYYY-MM'.
    **/
    public String wrapFunctionDateToYYYY_MM(String strColumnQualified) {
        return
        "TRIM(STR(YEAR(" + strColumnQualified + ")))" +
        "+'-'+" +
        "Right('0'+TRIM(Str(Month(" +
        strColumnQualified +
        "))),2)"
        ;
    }

    /**
        This method is so we can do LIKE when the column is a date.
        The result is 'YYYY-WW' (week).
    **/
    public String wrapFunctionDateToYYYY_WW(String strColumnQualified) {
        return
        "TRIM(STR(YEAR(" + strColumnQualified + ")))" +
        "+'-'+" +
        "Right('0'+TRIM(Str(DATEPART(WK," +
        strColumnQualified +
        "))),2)"
        ;
    }

    /**
        This method is so we can do LIKE when the column is a date.
        The result is 'MM'.
    **/
    public String wrapFunctionDateToMM(String strColumnQualified) {
        return
        "Right('0'+TRIM(Str(Month(" +
        strColumnQualified +
        "))),2)"
        ;
    }

    /**
        This method is so we can do LIKE when the column is a date.
        The result is 'WW' (week).
    **/
    public String wrapFunctionDateToWW(String strColumnQualified) {
        return
        "Right('0'+TRIM(Str(DATEPART(WK," +
        strColumnQualified +
        "))),2)"
        ;
    }
    /**
        This method is so we can do LIKE when the column is a date.
        The result is 'YYYY-Q'.
    **/
    public String wrapFunctionDateToYYYY_Q(String strColumnQualified) {
        // The quarter number is padded to two characters with the same Right('0'+x,2) pattern.
        return
        "TRIM(STR(YEAR(" + strColumnQualified + ")))" +
        "+'-Q'+" +
        "Right('0'+TRIM(Str(1+((Month(" +
        strColumnQualified +
        ")-1)/3))),2)"
        ;
    }
    /**
        This method is so we can do LIKE when the column is a date.
        The result is 'YYYY'.
    **/
    public String wrapFunctionDateToYYYY(String strColumnQualified) {
        return
        "TRIM(STR(YEAR(" + strColumnQualified + ")))"
        ;
    }
    /**
        Generic wraps of a value expression in an SQL function.
    **/

    public String wrapGetDay(String strValue) {
        return "DAY(" + strValue + ")";
    }

    public String wrapGetMonth(String strValue) {
        return "MONTH(" + strValue + ")";
    }

    public String wrapGetYear(String strValue) {
        return "YEAR(" + strValue + ")";
    }

    public String wrapNumberToString(String strValue) {
        return "Str(" + strValue + ")";
    }

    public String wrapDefaultNullToZero(String strValue) {
        return "ISNULL(" + strValue + ", 0)";
    }

    public String fnSTDDEV(String strColumn) {
        return "STDDEV(" + strColumn + ")";
    }
    public String wrapDaysBetweenDates(String strField1, String strField2) {
        return "(" + strField1 + " - " + strField2 + ")";
    }
    public String getConcatenationOperator() {
        return "+";
    }
    /**
     * Empty hooks in the base class; a dialect overrides them where it needs setup or teardown
     * around comparisons.
     */
    public void startLiguisticCompare(Connection conn)
                    throws SQLException {
    }
    public void endLiguisticCompare(Connection conn)
                    throws SQLException {
    }
    public String wrapLargeTextEquals(
                      String strLargeTextExpression,
                      String strStringExpression) {
        // The default is plain equality; dialects can override it where large text columns need
        // another form.
        return "(" + strLargeTextExpression + " = " + strStringExpression + ")";
    }
}
