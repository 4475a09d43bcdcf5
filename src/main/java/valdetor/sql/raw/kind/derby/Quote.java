package valdetor.sql.raw.kind.derby;

import java.text.SimpleDateFormat;
import java.util.Date;

import valdetor.sql.raw.QuoteDefault;

/**
 * Simple class to dump/quote values.
 */
public class Quote extends QuoteDefault
{
    /**
     * These formatters are shared statics and SimpleDateFormat is not thread-safe, so concurrent
     * quoting can corrupt output.
     */
    static SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
    static SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Constructor.
     */
    public Quote()
    {
        super();
    }

    /**
     * Convert this date to a string for this database.
     */
    public String quote(Date date, boolean bTime)
    {
        if (bTime)
            return "'" + sdfDateTime.format(date) + "'";
        else
            return "'" + sdfDate.format(date) + "'";
    }
    /**
     * Convert this byte array to a hex literal (X'..') for this database.
     */
    public String quote(byte[] byteArray)
    {
        // An empty array is written as SQL NULL, the same as a null array, never as an empty hex
        // literal.
        if ((byteArray == null) || (byteArray.length == 0))
            return "NULL";
        StringBuilder sb = new StringBuilder();
        sb.append("X'");
        for (int nIndex = 0; nIndex < byteArray.length; nIndex++) {
            int nValue = byteArray[nIndex];
            // Java bytes are signed; adding 256 maps -1 to 255 so both hex digits index 0..15,
            // e.g. -2 becomes 254, giving "FE".
            if (nValue < 0)
                nValue = 256 + nValue;
            sb.append(HEX[nValue / 16]);
            sb.append(HEX[nValue % 16]);
        }
        sb.append("'");
        return sb.toString();
    }

}
