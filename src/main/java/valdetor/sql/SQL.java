package valdetor.sql;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;

/**
 * The Class SQL.
 */
public class SQL {

	/**
	 * Gets the int.
	 *
	 * @param conn the conn
	 * @param strQuery the str query
	 * @return the int
	 * @throws SQLException the SQL exception
	 */
	public static int getInt(Connection conn, String strQuery)
			throws SQLException {
		/***************************************************
		 * Run a query expecting just 1 result.
		 **************************************************/

		int nCount = -1;
		// The Statement and ResultSet are closed even when the query throws. Only the first row
		// and column are read. No row leaves -1, so a real -1 in the data looks the same as an
		// empty result.
		try (Statement stmt = conn.createStatement();
				ResultSet rset = stmt.executeQuery(strQuery);) {

			// A SQL NULL in the first column reads as 0 through getInt, not -1.
			if (rset.next())
				nCount = rset.getInt(1);
		}
		return nCount;
	}//getInt
	
	/**
	 * Gets the double.
	 *
	 * @param conn the conn
	 * @param strQuery the str query
	 * @return the double
	 * @throws SQLException the SQL exception
	 */
	public static double getDouble(Connection conn, String strQuery) throws SQLException {
		/***************************************************
		 * Run a query expecting just 1 result.
		 **************************************************/
		double value = -1;
		// No row returns -1, while a SQL NULL reads as 0.0, so callers cannot tell NULL from zero.
		try (Statement stmt = conn.createStatement();
				ResultSet rset = stmt.executeQuery(strQuery);) {

			if (rset.next())
				value = rset.getDouble(1);
		}
		return value;
	}//getDouble
	
	/**
	 * Gets the big decimal.
	 *
	 * @param conn the conn
	 * @param strQuery the str query
	 * @return the big decimal
	 * @throws SQLException the SQL exception
	 */
	public static BigDecimal getBigDecimal(Connection conn, String strQuery)
			throws SQLException {
		/***************************************************
		 * Run a query expecting just 1 result.
		 **************************************************/

		BigDecimal value = null;
		// No row and a SQL NULL both return null here.
		try (Statement stmt = conn.createStatement();
				ResultSet rset = stmt.executeQuery(strQuery);) {

			if (rset.next())
				value = rset.getBigDecimal(1);
		}
		return value;
	}//getBigDecimal
	
	/**
	 * Gets the date.
	 *
	 * @param conn the conn
	 * @param strQuery the str query
	 * @return the date
	 * @throws SQLException the SQL exception
	 */
	public static Date getDate(Connection conn, String strQuery)
			throws SQLException {
		/***************************************************
		 * Run a query expecting just 1 result.
		 **************************************************/

		Date value = null;
		// The value is read as a Timestamp, so the time of day is kept. No row or a NULL value
		// returns null.
		try (Statement stmt = conn.createStatement();
				ResultSet rset = stmt.executeQuery(strQuery);) {

			if (rset.next())
				value = rset.getTimestamp(1);
		}
		return value;
	}//getDate

	/**
	 * Gets the string.
	 *
	 * @param conn the conn
	 * @param strQuery the str query
	 * @return the string
	 * @throws SQLException the SQL exception
	 */
	public static String getString(Connection conn, String strQuery)
			throws SQLException {
		/***************************************************
		 * Run a query expecting just 1 result.
		 **************************************************/

		String strResult = "";
		// No row returns an empty string, while a SQL NULL returns null, so callers must handle
		// both.
		try (Statement stmt = conn.createStatement();
				ResultSet rset = stmt.executeQuery(strQuery);) {

			if (rset.next())
				strResult = rset.getString(1);
		} catch (Exception ex) {
			// The exception is thrown again as it is, so it still reaches the caller as an
			// SQLException.
			throw ex;
		}//catch

		// Surrounding whitespace is trimmed, so a padded CHAR value such as "ab  " comes back as
		// "ab".
		strResult = strResult == null ? null : strResult.trim();
		return strResult;
	}//getString
	
	/**
	 * Gets the string array.
	 *
	 * @param conn the conn
	 * @param strQuery the str query
	 * @return the string array
	 * @throws SQLException the SQL exception
	 */
	public static String[] getStringArray(Connection conn, String strQuery)
			throws SQLException {
		/***************************************************
		 * Run a query expecting any number of results on 1 column.
		 **************************************************/

		ArrayList<String> v = new ArrayList<>();
		try (Statement stmt = conn.createStatement();
				ResultSet rset = stmt.executeQuery(strQuery);) {

			// Each row adds one entry, and NULL values stay as null entries, so the array length
			// always equals the row count.
			while (rset.next()) {
				String strT = rset.getString(1);
				strT = strT == null ? null : strT.trim();
				v.add(strT);
			}
		}

		// No rows give an empty array, never null.
		String[] result = new String[v.size()];
		for (int nIndex = 0; nIndex < result.length; nIndex++) {
			result[nIndex] = v.get(nIndex);
		}//for

		return result;
	}//getStringArray

	/**
	 * Gets the integer array.
	 *
	 * @param conn the conn
	 * @param strQuery the str query
	 * @return the integer array
	 * @throws SQLException the SQL exception
	 */
	public static int[] getIntegerArray(Connection conn, String strQuery)
			throws SQLException {
		/***************************************************
		 * Run a query expecting any number of results on 1 column.
		 **************************************************/

		ArrayList<Integer> v = new ArrayList<>();
		try (Statement stmt = conn.createStatement();
				ResultSet rset = stmt.executeQuery(strQuery);) {
			// NULL values read as 0 through getInt, so they cannot be told apart from real zeros.
			while (rset.next()) {
				v.add(rset.getInt(1));
			}
		}

		int[] result = new int[v.size()];
		for (int nIndex = 0; nIndex < result.length; nIndex++) {
			result[nIndex] = v.get(nIndex);
		}//for

		return result;
	}//getIntegerArray
	
	/**
	 * Gets the boolean.
	 *
	 * @param conn the conn
	 * @param strQuery the str query
	 * @return the boolean
	 * @throws SQLException the SQL exception
	 */
	public static boolean getBoolean(Connection conn, String strQuery)
			throws SQLException {
		/***************************************************
		 * Run a query expecting just 1 result.
		 **************************************************/

		boolean value = false;
		try (Statement stmt = conn.createStatement();
				ResultSet rset = stmt.executeQuery(strQuery);) {

			// No row and a SQL NULL both return false.
			if (rset.next())
				value = rset.getBoolean(1);
		}
		return value;
	}//getBoolean

}//class
