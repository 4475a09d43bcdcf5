/*
 * Produces PostgreSQL-specific SQL fragments as overrides of QuoteDefault: date literals, date
 * formatting and extraction expressions, text casts, blob length, the server-time query and the
 * LIKE operator. Each method only builds and returns a string around the caller's expression and
 * executes nothing. The one piece of state is a flag that startLiguisticCompare and
 * endLiguisticCompare flip and getLIKE reads, so those two calls must bracket the queries that
 * should match case-insensitively.
 */
package valdetor.sql.raw.kind;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

import valdetor.sql.raw.QuoteDefault;

/**
 * PostgreSQLQuote extends QuoteDefault for PostgreSQL, which requires
 * special treatment of certain queries and scalar functions.
 *
 */
public class PostgreSQLQuote extends QuoteDefault {

	/**
	 * Per-instance flag read by getLIKE. It starts true and is shared by every caller holding this
	 * Quote instance.
	 */
	boolean bCaseSensitiveLike = true;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void startLiguisticCompare(Connection conn) throws SQLException {
		bCaseSensitiveLike = false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void endLiguisticCompare(Connection conn) throws SQLException {
		bCaseSensitiveLike = true;
	}

	@Override
	public String fnBlobLength(String strField) {
		return " Length("+strField+") ";
	}

	/*
	 * Return a query that will return 1 row and 1 column with the value being the server time.
	 */
	@Override
	public String getTimeQuery() {
		return "select current_timestamp";
	}

	@Override
	public String getTimeFunction() {
		return " now() ";
	}

	@Override
	public String quote(Date date, boolean bTime) {
		if (date== null)
			return "NULL";
		String strDate = "";
		try {
			// Date fields come from the deprecated getters, so the year is offset by 1900 and the
			// zero-based month by 1. No zero padding is added, so month index 2 and minute 7
			// appear as 3 and 7.
			strDate += "to_timestamp('"+(date.getYear()+1900)+"-"+(date.getMonth()+1)+"-"+date.getDate();
			if (bTime)
				strDate += " "+date.getHours()+":"+date.getMinutes()+":"+date.getSeconds();

		} catch (Exception ex) {
			//do nothing
		}
		// If the first concatenation threw, strDate is still empty and NULL is returned. Otherwise
		// the format string is appended, even when only the date part was written.
		if (strDate.length() > 0) {
			strDate += "', 'YYYY-MM-DD HH24:MI:SS')";
		} else {
			strDate = "NULL";
		}
		return strDate;
	}
	
	@Override
	public String wrapFunctionDateToYYYY_MM_DD(String strField) {
		return "TO_CHAR("+ strField +", 'YYYY-MM-DD')";
	}
	@Override
	public String wrapFunctionDateToYYYY_MM(String strField) {
		return "TO_CHAR("+ strField +", 'YYYY-MM')";
	}
	@Override
	public String wrapFunctionDateToYYYY_WW(String strField) {
		return "TO_CHAR("+ strField +", 'YYYY-WW')";
	}    
	@Override
	public String wrapFunctionDateToMM(String strField) {
		return "TO_CHAR("+ strField +", 'MM')";
	}    
	@Override
	public String wrapFunctionDateToWW(String strField) {
		return "TO_CHAR("+ strField +", 'WW')";
	}    
	@Override
	public String wrapFunctionDateToYYYY(String strField) {
		return "TO_CHAR("+ strField +", 'YYYY')";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String wrapGetDay(String strField) {
		return "EXTRACT(day FROM "+strField+")";
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String wrapGetMonth(String strField) {
		return "EXTRACT(month FROM "+strField+")";
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String wrapGetYear(String strField) {
		return "EXTRACT(year FROM "+strField+")";
	}

	@Override
	public String wrapNumberToString(String strField) {
		// Uses the PostgreSQL :: cast. The trailing space keeps the next appended token separate.
		return strField + "::text ";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String wrapDefaultNullToZero(String strField) {
		return "NVL("+ strField + ", 0)";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getConcatenationOperator() {
		return "||";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String wrapLargeTextEquals(String strTextExpression, String strStringExpression) {
		return "dbms_lob.compare("+strTextExpression+", "+strStringExpression+") = 0";
	}

	@Override
	public String getLIKE() {
		String strLike;
		// ilike is PostgreSQL's case-insensitive match and is chosen only between
		// startLiguisticCompare and endLiguisticCompare.
		if (bCaseSensitiveLike)
			strLike = " like ";
		else
			strLike = " ilike ";
		return strLike;
	}
}
