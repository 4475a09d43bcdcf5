package valdetor.sql.raw.kind;

import valdetor.sql.raw.QuoteDefault;

/**
 * SQLServerQuote extends QuoteDefault for SQLServer, which requires
 * special treatment of certain queries and scalar functions.
 *
 */
public class SQLServerQuote extends QuoteDefault {

	/*
	 * Return a query that will return 1 row and 1 column with the value being the server time.
	 */
	@Override
	public String getTimeQuery() {
		return "select GetDate()";
	}

	/**
	 * Length of DataType BLOB
	 * 
	 * @param strField field name
	 * @return a String like DataLength(field)
	 */
	@Override
	public String fnBlobLength(String strField) {
		return " DataLength("+strField+") ";
	}

	@Override
	public String fnSTDDEV(String strCol) {
		return "STDEV("+strCol+")";
	}

	@Override
	public String wrapDaysBetweenDates(String strDate1, String strDate2) {
		// Argument order is reversed so the result is strDate1 minus strDate2 in days, e.g. 10 for
		// the 11th against the 1st.
		return "datediff(day,"+strDate2+","+strDate1+")";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String wrapLargeTextEquals(String strTextExpression, String strStringExpression) {
		return "CONVERT(VARCHAR(MAX),"+strTextExpression+") = " + strStringExpression;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String wrapFunctionDateToYYYY_MM_DD(String strField) {
		// Right('0'+x,2) pads month and day to two digits, e.g. month 3 becomes '03'; TRIM removes
		// the padding STR adds on the left.
		return "TRIM(STR(YEAR("+strField+")))+'-'+Right('0'+TRIM(Str(Month("+ strField + "))),2)+'-'+Right('0'+TRIM(Str(Day(" + strField + "))),2)";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String wrapFunctionDateToYYYY_MM(String strField) {
		return "LTRIM(STR(YEAR(" + strField + ")))+'-'+Right('0'+TRIM(Str(Month(" + strField + "))),2)";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String wrapFunctionDateToYYYY_WW(String strField) {
		return "LTRIM(STR(YEAR(" + strField + ")))+'-'+Right('0'+LTRIM(Str(DATEPART(WK," + strField + "))),2)";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String wrapFunctionDateToMM(String strField) {
		return "Right('0'+LTRIM(Str(Month(" + strField + "))),2)";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String wrapFunctionDateToYYYY_Q(String strField) {
		// Integer division maps months to quarters: month 1-3 gives 1, 10-12 gives 4, padded to
		// '01'..'04'.
		return "LTRIM(STR(YEAR(" + strField + ")))+'-Q'+Right('0'+LTRIM(Str(1+((Month(" + strField + ")-1)/3))),2)";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String wrapFunctionDateToYYYY(String strField) {
		return "LTRIM(STR(YEAR(" + strField + ")))";
	}
}
