/*
 * Implements java.sql.ResultSet as a thin layer over a driver result set, with three references
 * fixed at construction: the debug Statement that produced it, the driver's result set and the
 * query text. Reads, cursor moves, updates and metadata calls pass their arguments straight to the
 * driver result set and return what it returns, with no conversion or state of their own. After
 * construction only three methods use the owning statement: close reports to it before closing the
 * driver result set, printOpen writes through its connection, and getStatement hands it back in
 * place of the driver's statement.
 */
package valdetor.sql.debug;

import java.sql.SQLException;

/**
 * Debugging version of a ResultSet: every call goes to the wrapped result set, and closing it
 * takes it off its statement's list of open result sets.
 */
public class ResultSet implements java.sql.ResultSet
{
   /** STATEMENT THAT MADE THIS RESULT SET */
   Statement stmt;
   /** DATABASE RESULT SET */
   java.sql.ResultSet rset;
   /** QUERY THIS RESULT SET CAME FROM, OR NULL */
   String strQuery;

   /**
    * Stores the three references as given, without running anything or checking for null; strQuery
    * is read only by printOpen.
    */
   public ResultSet(Statement stmt, java.sql.ResultSet rset, String strQuery)
   {
      this.stmt = stmt;
      this.rset = rset;
      this.strQuery = strQuery;
   }

   /**
    * Prints the query this open result set came from.
    */
   public void printOpen()
   {
      // Concatenation prints a null strQuery as the word null, giving "    RSET - open: null"; the
      // owning statement and its conn must be non-null here.
      stmt.conn.println("    RSET - open: " + strQuery);
   }

   public void close() throws SQLException
   {
      // closeDebug runs before the driver close, so if the driver's close throws, the statement
      // has already been told; if closeDebug throws, the driver result set is left open.
      stmt.closeDebug(this);
      // Only this method checks rset for null; every other method dereferences it directly and
      // throws NullPointerException on a wrapper built with a null result set.
      if ( rset != null ) rset.close();
   }

   /**
    * Returns the debugging statement wrapper, not the driver's statement.
    */
   public java.sql.Statement getStatement() throws SQLException
   {
      // Handing back the wrapper keeps calls made through the returned statement inside the debug
      // Statement class instead of reaching the driver directly.
      return stmt;
   }

   /**
    * A positive n counts from the first row (1 is first), a negative n from the end (-1 is last),
    * and 0 leaves the cursor before the first row; false means the cursor ended off the rows.
    */
   public boolean absolute(int n) throws SQLException
   {
      return rset.absolute(n);
   }

   /**
    * Leaves no current row, so getters fail until the cursor moves back; like the other scrolling
    * calls, it needs a result set whose type is not TYPE_FORWARD_ONLY.
    */
   public void afterLast() throws SQLException
   {
      rset.afterLast();
   }

   public void beforeFirst() throws SQLException
   {
      rset.beforeFirst();
   }

   /**
    * Discards column changes made by updater calls on the current row; it has no effect once
    * updateRow has sent them.
    */
   public void cancelRowUpdates() throws SQLException
   {
      rset.cancelRowUpdates();
   }

   /**
    * Afterwards getWarnings returns null until the driver records a new warning.
    */
   public void clearWarnings() throws SQLException
   {
      rset.clearWarnings();
   }

   /**
    * Removes the current row from both the result set and the database; it cannot be called while
    * the cursor is on the insert row.
    */
   public void deleteRow() throws SQLException
   {
      rset.deleteRow();
   }

   /**
    * Returns the 1-based index of the column whose label matches, ignoring case; the driver throws
    * SQLException if none matches.
    */
   public int findColumn(String columnLabel) throws SQLException
   {
      return rset.findColumn(columnLabel);
   }

   /**
    * Returns false rather than throwing when the result set has no rows.
    */
   public boolean first() throws SQLException
   {
      return rset.first();
   }

   /**
    * Returns the driver's Array for an SQL ARRAY column, or null when the value is SQL NULL.
    */
   public java.sql.Array getArray(String columnLabel) throws SQLException
   {
      return rset.getArray(columnLabel);
   }

   public java.sql.Array getArray(int columnIndex) throws SQLException
   {
      return rset.getArray(columnIndex);
   }

   /**
    * All data in the stream must be read before any other column of this row is fetched, because
    * the next getter call closes it.
    */
   public java.io.InputStream getAsciiStream(String columnLabel) throws SQLException
   {
      return rset.getAsciiStream(columnLabel);
   }

   public java.io.InputStream getAsciiStream(int columnIndex) throws SQLException
   {
      return rset.getAsciiStream(columnIndex);
   }

   /**
    * The scale sets how many digits the returned value keeps to the right of the decimal point.
    */
   public java.math.BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException
   {
      return rset.getBigDecimal(columnLabel, scale);
   }

   /**
    * Returns the full-precision value, or null for SQL NULL, unlike getInt and getDouble, which
    * return 0.
    */
   public java.math.BigDecimal getBigDecimal(String columnLabel) throws SQLException
   {
      return rset.getBigDecimal(columnLabel);
   }

   public java.math.BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException
   {
      return rset.getBigDecimal(columnIndex, scale);
   }

   public java.math.BigDecimal getBigDecimal(int columnIndex) throws SQLException
   {
      return rset.getBigDecimal(columnIndex);
   }

   /**
    * Returns null for SQL NULL; the bytes come unconverted from the driver.
    */
   public java.io.InputStream getBinaryStream(String columnLabel) throws SQLException
   {
      return rset.getBinaryStream(columnLabel);
   }

   public java.io.InputStream getBinaryStream(int columnIndex) throws SQLException
   {
      return rset.getBinaryStream(columnIndex);
   }

   /**
    * The Blob stays valid at least for the transaction that read it, and its bytes are fetched
    * through the Blob itself.
    */
   public java.sql.Blob getBlob(String columnLabel) throws SQLException
   {
      return rset.getBlob(columnLabel);
   }

   public java.sql.Blob getBlob(int columnIndex) throws SQLException
   {
      return rset.getBlob(columnIndex);
   }

   /**
    * SQL NULL reads as false, so only wasNull tells the two apart.
    */
   public boolean getBoolean(String columnLabel) throws SQLException
   {
      return rset.getBoolean(columnLabel);
   }

   public boolean getBoolean(int columnIndex) throws SQLException
   {
      return rset.getBoolean(columnIndex);
   }

   public byte getByte(String columnLabel) throws SQLException
   {
      return rset.getByte(columnLabel);
   }

   public byte getByte(int columnIndex) throws SQLException
   {
      return rset.getByte(columnIndex);
   }

   /**
    * Returns null for SQL NULL, otherwise the raw column bytes as the driver gives them.
    */
   public byte[] getBytes(String columnLabel) throws SQLException
   {
      return rset.getBytes(columnLabel);
   }

   public byte[] getBytes(int columnIndex) throws SQLException
   {
      return rset.getBytes(columnIndex);
   }

   /**
    * The Reader must be consumed before the next column of this row is read.
    */
   public java.io.Reader getCharacterStream(String columnLabel) throws SQLException
   {
      return rset.getCharacterStream(columnLabel);
   }

   public java.io.Reader getCharacterStream(int columnIndex) throws SQLException
   {
      return rset.getCharacterStream(columnIndex);
   }

   public java.sql.Clob getClob(String columnLabel) throws SQLException
   {
      return rset.getClob(columnLabel);
   }

   public java.sql.Clob getClob(int columnIndex) throws SQLException
   {
      return rset.getClob(columnIndex);
   }

   /**
    * Returns CONCUR_READ_ONLY or CONCUR_UPDATABLE; with read-only concurrency, the updater,
    * insertRow, updateRow and deleteRow calls in this class make the driver throw.
    */
   public int getConcurrency() throws SQLException
   {
      return rset.getConcurrency();
   }

   /**
    * Returns the SQL cursor name, usable in positioned UPDATE or DELETE statements where the
    * driver supports them.
    */
   public String getCursorName() throws SQLException
   {
      return rset.getCursorName();
   }

   /**
    * The Calendar supplies the time zone the driver uses to build the Date when the database
    * stores none.
    */
   public java.sql.Date getDate(String columnLabel, java.util.Calendar cal) throws SQLException
   {
      return rset.getDate(columnLabel, cal);
   }

   public java.sql.Date getDate(String columnLabel) throws SQLException
   {
      return rset.getDate(columnLabel);
   }

   public java.sql.Date getDate(int columnIndex, java.util.Calendar cal) throws SQLException
   {
      return rset.getDate(columnIndex, cal);
   }

   public java.sql.Date getDate(int columnIndex) throws SQLException
   {
      return rset.getDate(columnIndex);
   }

   /**
    * SQL NULL reads as 0.0, so check wasNull afterwards.
    */
   public double getDouble(String columnLabel) throws SQLException
   {
      return rset.getDouble(columnLabel);
   }

   public double getDouble(int columnIndex) throws SQLException
   {
      return rset.getDouble(columnIndex);
   }

   /**
    * Returns the driver's current fetch direction hint, such as ResultSet.FETCH_FORWARD.
    */
   public int getFetchDirection() throws SQLException
   {
      return rset.getFetchDirection();
   }

   /**
    * Returns the number of rows the driver fetches per round trip, either as last set through
    * setFetchSize or as the driver chose.
    */
   public int getFetchSize() throws SQLException
   {
      return rset.getFetchSize();
   }

   public float getFloat(String columnLabel) throws SQLException
   {
      return rset.getFloat(columnLabel);
   }

   public float getFloat(int columnIndex) throws SQLException
   {
      return rset.getFloat(columnIndex);
   }

   /**
    * Returns HOLD_CURSORS_OVER_COMMIT or CLOSE_CURSORS_AT_COMMIT, which decides whether a commit
    * on the connection closes this result set.
    */
   public int getHoldability() throws SQLException
   {
      return rset.getHoldability();
   }

   /**
    * SQL NULL reads as 0, so a stored 0 and a NULL look alike until wasNull is checked.
    */
   public int getInt(String columnLabel) throws SQLException
   {
      return rset.getInt(columnLabel);
   }

   public int getInt(int columnIndex) throws SQLException
   {
      return rset.getInt(columnIndex);
   }

   public long getLong(String columnLabel) throws SQLException
   {
      return rset.getLong(columnLabel);
   }

   public long getLong(int columnIndex) throws SQLException
   {
      return rset.getLong(columnIndex);
   }

   /**
    * The driver's metadata is returned unwrapped; its column numbering matches the indexes every
    * getter in this class accepts.
    */
   public java.sql.ResultSetMetaData getMetaData() throws SQLException
   {
      return rset.getMetaData();
   }

   /**
    * Reads NCHAR, NVARCHAR and LONGNVARCHAR columns as a Reader, which must be consumed before the
    * next column is read.
    */
   public java.io.Reader getNCharacterStream(String columnLabel) throws SQLException
   {
      return rset.getNCharacterStream(columnLabel);
   }

   public java.io.Reader getNCharacterStream(int columnIndex) throws SQLException
   {
      return rset.getNCharacterStream(columnIndex);
   }

   public java.sql.NClob getNClob(String columnLabel) throws SQLException
   {
      return rset.getNClob(columnLabel);
   }

   public java.sql.NClob getNClob(int columnIndex) throws SQLException
   {
      return rset.getNClob(columnIndex);
   }

   /**
    * Reads national character columns as a String; returns null for SQL NULL.
    */
   public String getNString(String columnLabel) throws SQLException
   {
      return rset.getNString(columnLabel);
   }

   public String getNString(int columnIndex) throws SQLException
   {
      return rset.getNString(columnIndex);
   }

   /**
    * The driver converts the column to the requested class and throws SQLException if it cannot.
    */
   public <T> T getObject(String columnLabel, Class<T> type) throws SQLException
   {
      return rset.getObject(columnLabel, type);
   }

   /**
    * The map gives Java classes for user-defined SQL types by type name; types not in the map use
    * the driver's default mapping.
    */
   public Object getObject(String columnLabel, java.util.Map<String, Class<?>> map) throws SQLException
   {
      return rset.getObject(columnLabel, map);
   }

   public Object getObject(String columnLabel) throws SQLException
   {
      return rset.getObject(columnLabel);
   }

   public <T> T getObject(int columnIndex, Class<T> type) throws SQLException
   {
      return rset.getObject(columnIndex, type);
   }

   public Object getObject(int columnIndex, java.util.Map<String, Class<?>> map) throws SQLException
   {
      return rset.getObject(columnIndex, map);
   }

   /**
    * The Java type follows the driver's default mapping for the column's SQL type; SQL NULL gives
    * null.
    */
   public Object getObject(int columnIndex) throws SQLException
   {
      return rset.getObject(columnIndex);
   }

   /**
    * Returns a REF column value, or null for SQL NULL.
    */
   public java.sql.Ref getRef(String columnLabel) throws SQLException
   {
      return rset.getRef(columnLabel);
   }

   public java.sql.Ref getRef(int columnIndex) throws SQLException
   {
      return rset.getRef(columnIndex);
   }

   /**
    * Returns the current 1-based row number, or 0 when there is no current row, as before the
    * first next call.
    */
   public int getRow() throws SQLException
   {
      return rset.getRow();
   }

   /**
    * Returns the driver's RowId for the column, or null for SQL NULL.
    */
   public java.sql.RowId getRowId(String columnLabel) throws SQLException
   {
      return rset.getRowId(columnLabel);
   }

   public java.sql.RowId getRowId(int columnIndex) throws SQLException
   {
      return rset.getRowId(columnIndex);
   }

   /**
    * The returned SQLXML is valid for the duration of the transaction that read it.
    */
   public java.sql.SQLXML getSQLXML(String columnLabel) throws SQLException
   {
      return rset.getSQLXML(columnLabel);
   }

   public java.sql.SQLXML getSQLXML(int columnIndex) throws SQLException
   {
      return rset.getSQLXML(columnIndex);
   }

   public short getShort(String columnLabel) throws SQLException
   {
      return rset.getShort(columnLabel);
   }

   public short getShort(int columnIndex) throws SQLException
   {
      return rset.getShort(columnIndex);
   }

   /**
    * Returns null for SQL NULL; the driver converts other column types to text.
    */
   public String getString(String columnLabel) throws SQLException
   {
      return rset.getString(columnLabel);
   }

   public String getString(int columnIndex) throws SQLException
   {
      return rset.getString(columnIndex);
   }

   /**
    * As with getDate, the Calendar gives the time zone when the database stores none.
    */
   public java.sql.Time getTime(String columnLabel, java.util.Calendar cal) throws SQLException
   {
      return rset.getTime(columnLabel, cal);
   }

   public java.sql.Time getTime(String columnLabel) throws SQLException
   {
      return rset.getTime(columnLabel);
   }

   public java.sql.Time getTime(int columnIndex, java.util.Calendar cal) throws SQLException
   {
      return rset.getTime(columnIndex, cal);
   }

   public java.sql.Time getTime(int columnIndex) throws SQLException
   {
      return rset.getTime(columnIndex);
   }

   public java.sql.Timestamp getTimestamp(String columnLabel, java.util.Calendar cal) throws SQLException
   {
      return rset.getTimestamp(columnLabel, cal);
   }

   public java.sql.Timestamp getTimestamp(String columnLabel) throws SQLException
   {
      return rset.getTimestamp(columnLabel);
   }

   /**
    * The Calendar's time zone is applied when the stored timestamp carries none.
    */
   public java.sql.Timestamp getTimestamp(int columnIndex, java.util.Calendar cal) throws SQLException
   {
      return rset.getTimestamp(columnIndex, cal);
   }

   public java.sql.Timestamp getTimestamp(int columnIndex) throws SQLException
   {
      return rset.getTimestamp(columnIndex);
   }

   /**
    * On TYPE_FORWARD_ONLY, the absolute, relative, previous, first, last, beforeFirst and
    * afterLast calls in this class all fail.
    */
   public int getType() throws SQLException
   {
      return rset.getType();
   }

   /**
    * The driver builds a URL from the column value and throws SQLException when the value is not a
    * valid URL.
    */
   public java.net.URL getURL(String columnLabel) throws SQLException
   {
      return rset.getURL(columnLabel);
   }

   public java.net.URL getURL(int columnIndex) throws SQLException
   {
      return rset.getURL(columnIndex);
   }

   /**
    * Reads the column as two-byte Unicode characters; like the other streams, it must be read
    * before the next column.
    */
   public java.io.InputStream getUnicodeStream(String columnLabel) throws SQLException
   {
      return rset.getUnicodeStream(columnLabel);
   }

   public java.io.InputStream getUnicodeStream(int columnIndex) throws SQLException
   {
      return rset.getUnicodeStream(columnIndex);
   }

   /**
    * Returns the first warning reported on this result set, or null; warnings raised by statement
    * methods are chained on the statement instead.
    */
   public java.sql.SQLWarning getWarnings() throws SQLException
   {
      return rset.getWarnings();
   }

   /**
    * Writes the insert row to the database; the cursor must have been put there with
    * moveToInsertRow.
    */
   public void insertRow() throws SQLException
   {
      rset.insertRow();
   }

   /**
    * True only when the cursor is past the last row and there are rows; an empty result set gives
    * false.
    */
   public boolean isAfterLast() throws SQLException
   {
      return rset.isAfterLast();
   }

   /**
    * Likewise false for an empty result set, even before any next call.
    */
   public boolean isBeforeFirst() throws SQLException
   {
      return rset.isBeforeFirst();
   }

   /**
    * The wrapper keeps no closed flag of its own, so this reflects only the driver result set's
    * state.
    */
   public boolean isClosed() throws SQLException
   {
      return rset.isClosed();
   }

   public boolean isFirst() throws SQLException
   {
      return rset.isFirst();
   }

   /**
    * The driver may need to fetch one row ahead to decide, so this call can cost a round trip.
    */
   public boolean isLast() throws SQLException
   {
      return rset.isLast();
   }

   /**
    * Only the driver is asked, so this wrapper class itself is never reported as a match.
    */
   public boolean isWrapperFor(Class<?> type) throws SQLException
   {
      return rset.isWrapperFor(type);
   }

   /**
    * Returns false when there are no rows.
    */
   public boolean last() throws SQLException
   {
      return rset.last();
   }

   /**
    * Returns from the insert row to the row that was current before moveToInsertRow; elsewhere it
    * has no effect.
    */
   public void moveToCurrentRow() throws SQLException
   {
      rset.moveToCurrentRow();
   }

   /**
    * While the cursor is on the insert row, updater calls build the new row and only insertRow
    * writes it.
    */
   public void moveToInsertRow() throws SQLException
   {
      rset.moveToInsertRow();
   }

   /**
    * Each true result makes the next row current; the first call moves from before the first row
    * to row 1, and false means no rows remain.
    */
   public boolean next() throws SQLException
   {
      return rset.next();
   }

   /**
    * Moves back one row; false means the cursor is now before the first row.
    */
   public boolean previous() throws SQLException
   {
      return rset.previous();
   }

   /**
    * Re-reads the current row from the database, losing updater changes not yet sent by updateRow;
    * it cannot be used on the insert row.
    */
   public void refreshRow() throws SQLException
   {
      rset.refreshRow();
   }

   /**
    * Moves n rows forward for a positive n, back for a negative n, and stays put for 0; from row
    * 3, relative(-2) lands on row 1.
    */
   public boolean relative(int n) throws SQLException
   {
      return rset.relative(n);
   }

   /**
    * Returns true only if the driver can detect deletions; otherwise it returns false.
    */
   public boolean rowDeleted() throws SQLException
   {
      return rset.rowDeleted();
   }

   public boolean rowInserted() throws SQLException
   {
      return rset.rowInserted();
   }

   public boolean rowUpdated() throws SQLException
   {
      return rset.rowUpdated();
   }

   /**
    * A hint the driver may ignore; a forward-only result set accepts only FETCH_FORWARD and throws
    * for other values.
    */
   public void setFetchDirection(int n) throws SQLException
   {
      rset.setFetchDirection(n);
   }

   /**
    * A hint; 0 lets the driver choose, and a negative value makes it throw SQLException.
    */
   public void setFetchSize(int n) throws SQLException
   {
      rset.setFetchSize(n);
   }

   /**
    * Unwrapping is done by the driver result set, so asking for this wrapper class never returns
    * this object.
    */
   public <T> T unwrap(Class<T> type) throws SQLException
   {
      return rset.unwrap(type);
   }

   /**
    * Updater calls change only the current or insert row held by the result set; the database sees
    * them after updateRow or insertRow.
    */
   public void updateArray(String columnLabel, java.sql.Array x) throws SQLException
   {
      rset.updateArray(columnLabel, x);
   }

   public void updateArray(int columnIndex, java.sql.Array x) throws SQLException
   {
      rset.updateArray(columnIndex, x);
   }

   public void updateAsciiStream(String columnLabel, java.io.InputStream inputStream, int scale) throws SQLException
   {
      rset.updateAsciiStream(columnLabel, inputStream, scale);
   }

   /**
    * The driver reads length bytes of ASCII data from the stream.
    */
   public void updateAsciiStream(String columnLabel, java.io.InputStream inputStream, long length) throws SQLException
   {
      rset.updateAsciiStream(columnLabel, inputStream, length);
   }

   /**
    * Without a length, the driver reads the stream to its end.
    */
   public void updateAsciiStream(String columnLabel, java.io.InputStream inputStream) throws SQLException
   {
      rset.updateAsciiStream(columnLabel, inputStream);
   }

   public void updateAsciiStream(int columnIndex, java.io.InputStream inputStream, int scale) throws SQLException
   {
      rset.updateAsciiStream(columnIndex, inputStream, scale);
   }

   public void updateAsciiStream(int columnIndex, java.io.InputStream inputStream, long length) throws SQLException
   {
      rset.updateAsciiStream(columnIndex, inputStream, length);
   }

   public void updateAsciiStream(int columnIndex, java.io.InputStream inputStream) throws SQLException
   {
      rset.updateAsciiStream(columnIndex, inputStream);
   }

   public void updateBigDecimal(String columnLabel, java.math.BigDecimal x) throws SQLException
   {
      rset.updateBigDecimal(columnLabel, x);
   }

   public void updateBigDecimal(int columnIndex, java.math.BigDecimal x) throws SQLException
   {
      rset.updateBigDecimal(columnIndex, x);
   }

   public void updateBinaryStream(String columnLabel, java.io.InputStream inputStream, int scale) throws SQLException
   {
      rset.updateBinaryStream(columnLabel, inputStream, scale);
   }

   public void updateBinaryStream(String columnLabel, java.io.InputStream inputStream, long length) throws SQLException
   {
      rset.updateBinaryStream(columnLabel, inputStream, length);
   }

   public void updateBinaryStream(String columnLabel, java.io.InputStream inputStream) throws SQLException
   {
      rset.updateBinaryStream(columnLabel, inputStream);
   }

   public void updateBinaryStream(int columnIndex, java.io.InputStream inputStream, int scale) throws SQLException
   {
      rset.updateBinaryStream(columnIndex, inputStream, scale);
   }

   public void updateBinaryStream(int columnIndex, java.io.InputStream inputStream, long length) throws SQLException
   {
      rset.updateBinaryStream(columnIndex, inputStream, length);
   }

   public void updateBinaryStream(int columnIndex, java.io.InputStream inputStream) throws SQLException
   {
      rset.updateBinaryStream(columnIndex, inputStream);
   }

   /**
    * Uses length bytes of the stream as the BLOB value.
    */
   public void updateBlob(String columnLabel, java.io.InputStream inputStream, long length) throws SQLException
   {
      rset.updateBlob(columnLabel, inputStream, length);
   }

   public void updateBlob(String columnLabel, java.io.InputStream inputStream) throws SQLException
   {
      rset.updateBlob(columnLabel, inputStream);
   }

   /**
    * Takes the value from an existing Blob object instead of a stream.
    */
   public void updateBlob(String columnLabel, java.sql.Blob x) throws SQLException
   {
      rset.updateBlob(columnLabel, x);
   }

   public void updateBlob(int columnIndex, java.io.InputStream inputStream, long length) throws SQLException
   {
      rset.updateBlob(columnIndex, inputStream, length);
   }

   public void updateBlob(int columnIndex, java.io.InputStream inputStream) throws SQLException
   {
      rset.updateBlob(columnIndex, inputStream);
   }

   public void updateBlob(int columnIndex, java.sql.Blob x) throws SQLException
   {
      rset.updateBlob(columnIndex, x);
   }

   public void updateBoolean(String columnLabel, boolean x) throws SQLException
   {
      rset.updateBoolean(columnLabel, x);
   }

   public void updateBoolean(int columnIndex, boolean x) throws SQLException
   {
      rset.updateBoolean(columnIndex, x);
   }

   public void updateByte(String columnLabel, byte x) throws SQLException
   {
      rset.updateByte(columnLabel, x);
   }

   public void updateByte(int columnIndex, byte x) throws SQLException
   {
      rset.updateByte(columnIndex, x);
   }

   public void updateBytes(String columnLabel, byte[] x) throws SQLException
   {
      rset.updateBytes(columnLabel, x);
   }

   public void updateBytes(int columnIndex, byte[] x) throws SQLException
   {
      rset.updateBytes(columnIndex, x);
   }

   public void updateCharacterStream(String columnLabel, java.io.Reader reader, int scale) throws SQLException
   {
      rset.updateCharacterStream(columnLabel, reader, scale);
   }

   public void updateCharacterStream(String columnLabel, java.io.Reader reader, long length) throws SQLException
   {
      rset.updateCharacterStream(columnLabel, reader, length);
   }

   /**
    * The driver reads characters until the Reader ends.
    */
   public void updateCharacterStream(String columnLabel, java.io.Reader reader) throws SQLException
   {
      rset.updateCharacterStream(columnLabel, reader);
   }

   public void updateCharacterStream(int columnIndex, java.io.Reader reader, int scale) throws SQLException
   {
      rset.updateCharacterStream(columnIndex, reader, scale);
   }

   public void updateCharacterStream(int columnIndex, java.io.Reader reader, long length) throws SQLException
   {
      rset.updateCharacterStream(columnIndex, reader, length);
   }

   public void updateCharacterStream(int columnIndex, java.io.Reader reader) throws SQLException
   {
      rset.updateCharacterStream(columnIndex, reader);
   }

   public void updateClob(String columnLabel, java.io.Reader reader, long length) throws SQLException
   {
      rset.updateClob(columnLabel, reader, length);
   }

   public void updateClob(String columnLabel, java.io.Reader reader) throws SQLException
   {
      rset.updateClob(columnLabel, reader);
   }

   public void updateClob(String columnLabel, java.sql.Clob x) throws SQLException
   {
      rset.updateClob(columnLabel, x);
   }

   public void updateClob(int columnIndex, java.io.Reader reader, long length) throws SQLException
   {
      rset.updateClob(columnIndex, reader, length);
   }

   public void updateClob(int columnIndex, java.io.Reader reader) throws SQLException
   {
      rset.updateClob(columnIndex, reader);
   }

   public void updateClob(int columnIndex, java.sql.Clob x) throws SQLException
   {
      rset.updateClob(columnIndex, x);
   }

   /**
    * Sets a DATE column in the current or insert row; the database changes only on updateRow or
    * insertRow.
    */
   public void updateDate(String columnLabel, java.sql.Date x) throws SQLException
   {
      rset.updateDate(columnLabel, x);
   }

   public void updateDate(int columnIndex, java.sql.Date x) throws SQLException
   {
      rset.updateDate(columnIndex, x);
   }

   public void updateDouble(String columnLabel, double x) throws SQLException
   {
      rset.updateDouble(columnLabel, x);
   }

   public void updateDouble(int columnIndex, double x) throws SQLException
   {
      rset.updateDouble(columnIndex, x);
   }

   public void updateFloat(String columnLabel, float x) throws SQLException
   {
      rset.updateFloat(columnLabel, x);
   }

   public void updateFloat(int columnIndex, float x) throws SQLException
   {
      rset.updateFloat(columnIndex, x);
   }

   public void updateInt(String columnLabel, int scale) throws SQLException
   {
      rset.updateInt(columnLabel, scale);
   }

   public void updateInt(int columnIndex, int scale) throws SQLException
   {
      rset.updateInt(columnIndex, scale);
   }

   public void updateLong(String columnLabel, long length) throws SQLException
   {
      rset.updateLong(columnLabel, length);
   }

   public void updateLong(int columnIndex, long length) throws SQLException
   {
      rset.updateLong(columnIndex, length);
   }

   /**
    * Works like updateCharacterStream, but for national character columns such as NCHAR and
    * NVARCHAR.
    */
   public void updateNCharacterStream(String columnLabel, java.io.Reader reader, long length) throws SQLException
   {
      rset.updateNCharacterStream(columnLabel, reader, length);
   }

   public void updateNCharacterStream(String columnLabel, java.io.Reader reader) throws SQLException
   {
      rset.updateNCharacterStream(columnLabel, reader);
   }

   public void updateNCharacterStream(int columnIndex, java.io.Reader reader, long length) throws SQLException
   {
      rset.updateNCharacterStream(columnIndex, reader, length);
   }

   public void updateNCharacterStream(int columnIndex, java.io.Reader reader) throws SQLException
   {
      rset.updateNCharacterStream(columnIndex, reader);
   }

   public void updateNClob(String columnLabel, java.io.Reader reader, long length) throws SQLException
   {
      rset.updateNClob(columnLabel, reader, length);
   }

   /**
    * Fills an NCLOB from a Reader read to its end.
    */
   public void updateNClob(String columnLabel, java.io.Reader reader) throws SQLException
   {
      rset.updateNClob(columnLabel, reader);
   }

   public void updateNClob(String columnLabel, java.sql.NClob x) throws SQLException
   {
      rset.updateNClob(columnLabel, x);
   }

   public void updateNClob(int columnIndex, java.io.Reader reader, long length) throws SQLException
   {
      rset.updateNClob(columnIndex, reader, length);
   }

   public void updateNClob(int columnIndex, java.io.Reader reader) throws SQLException
   {
      rset.updateNClob(columnIndex, reader);
   }

   public void updateNClob(int columnIndex, java.sql.NClob x) throws SQLException
   {
      rset.updateNClob(columnIndex, x);
   }

   public void updateNString(String columnLabel, String x) throws SQLException
   {
      rset.updateNString(columnLabel, x);
   }

   public void updateNString(int columnIndex, String x) throws SQLException
   {
      rset.updateNString(columnIndex, x);
   }

   /**
    * Sets SQL NULL in the current or insert row without needing a typed value.
    */
   public void updateNull(String columnLabel) throws SQLException
   {
      rset.updateNull(columnLabel);
   }

   public void updateNull(int columnIndex) throws SQLException
   {
      rset.updateNull(columnIndex);
   }

   public void updateObject(String columnLabel, Object x, int scale) throws SQLException
   {
      rset.updateObject(columnLabel, x, scale);
   }

   /**
    * The SQLType names the target type; the final int goes on unchanged and counts as a scale for
    * DECIMAL and NUMERIC targets.
    */
   public void updateObject(String columnLabel, Object x, java.sql.SQLType targetSqlType, int scale) throws SQLException
   {
      rset.updateObject(columnLabel, x, targetSqlType, scale);
   }

   public void updateObject(String columnLabel, Object x, java.sql.SQLType targetSqlType) throws SQLException
   {
      rset.updateObject(columnLabel, x, targetSqlType);
   }

   /**
    * The driver picks the SQL type from the Java class of x.
    */
   public void updateObject(String columnLabel, Object x) throws SQLException
   {
      rset.updateObject(columnLabel, x);
   }

   public void updateObject(int columnIndex, Object x, int scale) throws SQLException
   {
      rset.updateObject(columnIndex, x, scale);
   }

   public void updateObject(int columnIndex, Object x, java.sql.SQLType targetSqlType, int scale) throws SQLException
   {
      rset.updateObject(columnIndex, x, targetSqlType, scale);
   }

   public void updateObject(int columnIndex, Object x, java.sql.SQLType targetSqlType) throws SQLException
   {
      rset.updateObject(columnIndex, x, targetSqlType);
   }

   public void updateObject(int columnIndex, Object x) throws SQLException
   {
      rset.updateObject(columnIndex, x);
   }

   public void updateRef(String columnLabel, java.sql.Ref x) throws SQLException
   {
      rset.updateRef(columnLabel, x);
   }

   public void updateRef(int columnIndex, java.sql.Ref x) throws SQLException
   {
      rset.updateRef(columnIndex, x);
   }

   /**
    * Writes the current row's pending changes to the database; it cannot be called on the insert
    * row.
    */
   public void updateRow() throws SQLException
   {
      rset.updateRow();
   }

   public void updateRowId(String columnLabel, java.sql.RowId x) throws SQLException
   {
      rset.updateRowId(columnLabel, x);
   }

   public void updateRowId(int columnIndex, java.sql.RowId x) throws SQLException
   {
      rset.updateRowId(columnIndex, x);
   }

   public void updateSQLXML(String columnLabel, java.sql.SQLXML x) throws SQLException
   {
      rset.updateSQLXML(columnLabel, x);
   }

   public void updateSQLXML(int columnIndex, java.sql.SQLXML x) throws SQLException
   {
      rset.updateSQLXML(columnIndex, x);
   }

   public void updateShort(String columnLabel, short x) throws SQLException
   {
      rset.updateShort(columnLabel, x);
   }

   public void updateShort(int columnIndex, short x) throws SQLException
   {
      rset.updateShort(columnIndex, x);
   }

   public void updateString(String columnLabel, String x) throws SQLException
   {
      rset.updateString(columnLabel, x);
   }

   public void updateString(int columnIndex, String x) throws SQLException
   {
      rset.updateString(columnIndex, x);
   }

   public void updateTime(String columnLabel, java.sql.Time x) throws SQLException
   {
      rset.updateTime(columnLabel, x);
   }

   public void updateTime(int columnIndex, java.sql.Time x) throws SQLException
   {
      rset.updateTime(columnIndex, x);
   }

   public void updateTimestamp(String columnLabel, java.sql.Timestamp x) throws SQLException
   {
      rset.updateTimestamp(columnLabel, x);
   }

   public void updateTimestamp(int columnIndex, java.sql.Timestamp x) throws SQLException
   {
      rset.updateTimestamp(columnIndex, x);
   }

   /**
    * Reports on the most recent getter call, and every getter here reads the same driver result
    * set; for example, getInt on a NULL column returns 0, after which wasNull returns true.
    */
   public boolean wasNull() throws SQLException
   {
      return rset.wasNull();
   }
}
