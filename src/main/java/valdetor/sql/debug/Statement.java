/*
 * Wraps a JDBC statement so each SQL text run through it is printed through the owning Connection
 * (unless its bSpeedOnly flag is set) and recorded with conn.addQuery before the real statement
 * runs. Result sets returned by executeQuery are wrapped in the debug ResultSet and kept in alRSET
 * until they report back through closeDebug, so printOpen can list the ones still open. The
 * constructor registers the statement with its connection, and close() prints the time since
 * construction and deregisters it before closing the real statement. Most other methods pass
 * straight through to the wrapped statement.
 */
package valdetor.sql.debug;

import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.ArrayList;

/** 
 * Debugging version of a Statement.
 */
public class Statement implements java.sql.Statement
{
   /** RESULT SETS */
   ArrayList<ResultSet> alRSET = new ArrayList<ResultSet>();
   /** QUERY THRESHOLD TO IGNORE SELECT FIELDS */
   static final int THRESHOLD = 20;
   /** CONNECTION */
   Connection conn;
   /** DATABASE STATEMENT */
   java.sql.Statement stmt;
   /** STMT START TIME */
   long nStart;

   public boolean isPoolable() throws SQLException
   {
      return stmt.isPoolable();
   }

   public void setPoolable(boolean poolable) throws SQLException
   {
      stmt.setPoolable(poolable);
   }

   public boolean isClosed() throws SQLException
   {
      return stmt.isClosed();
   }

   public <T> T unwrap(Class<T> iface) throws SQLException
   {
      return stmt.unwrap(iface);
   }

   public boolean isWrapperFor(Class<?> iface) throws SQLException
   {
      return stmt.isWrapperFor(iface);
   }

   /**
    * Both arguments are kept as given; conn must be non-null because the constructor adds this
    * statement to its alSTMT list.
    */
   public Statement(Connection conn, java.sql.Statement stmt)
   {
      this.conn = conn;
      this.stmt = stmt;
      // Registered so the connection's printOpen lists it until close() takes it off.
      conn.alSTMT.add(this);
      // Start time for the elapsed figure that close() prints; it is set once here and is not
      // reset by later executions.
      nStart = System.currentTimeMillis();
   }

   /**
    * Prints the query, eliding the selected fields of a leading SELECT.
    * @param query  QUERY TEXT
    */
   void printQuery(String query)
   {
      // Only a "SELECT" that begins before index THRESHOLD is shortened, and matching is
      // case-sensitive, so lowercase "select" text prints unchanged.
      int nSelect = query.indexOf("SELECT");
      if ( nSelect >= 0 && nSelect < THRESHOLD )
      {
         nSelect += "SELECT".length();
         int nEnd = query.indexOf("FROM");
         if ( nEnd >= 0 )
         {
            // Example: "SELECT a, b FROM t WHERE x" gives nSelect 6 and nEnd 12, so it prints
            // "SELECT ... FROM t WHERE x".
            query = query.substring(0,nSelect)+" ... "+query.substring(nEnd,query.length());
         }
      }
      conn.println(query);
   }

   public java.sql.ResultSet executeQuery(String sql) throws SQLException
   {
      // The query is printed and recorded before it runs, so it is logged even when the driver
      // then throws.
      if ( !conn.bSpeedOnly ) printQuery(sql);
      conn.addQuery(sql);
      ResultSet rset = new ResultSet(this, stmt.executeQuery(sql), sql);
      // Tracked so printOpen reports this result set until its close calls closeDebug.
      alRSET.add(rset);
      return rset;
   }

   public int executeUpdate(String sql) throws SQLException
   {
      if ( !conn.bSpeedOnly ) printQuery(sql);
      conn.addQuery(sql);
      return stmt.executeUpdate(sql);
   }

   public void close() throws SQLException
   {
      long now = System.currentTimeMillis();
      // The time shown runs from construction to close, so it covers every query run on this
      // statement.
      if ( !conn.bSpeedOnly ) conn.println("Statement.close()    "+(now-nStart)+" ms");
      conn.closeDebug(this);
      // The wrapper is deregistered even when no real statement is held.
      if ( stmt != null ) stmt.close();
   }

   public void closeDebug(ResultSet rset)
   {
      // Removal matches by equals; a result set that is not in the list leaves it unchanged.
      alRSET.remove(rset);
   }

   /**
    * Prints the result sets that are still open for this statement.
    */
   public void printOpen()
   {
      // Prints the count first, then lets each still-open result set print its own details.
      conn.println("  STMT - open resutl sets: "+alRSET.size());
      for (ResultSet rset : alRSET)
         rset.printOpen();
   }
   
   public int getMaxFieldSize() throws SQLException
   {
      return stmt.getMaxFieldSize();
   }

   public void setMaxFieldSize(int max) throws SQLException
   {
      stmt.setMaxFieldSize(max);
   }

   public int getMaxRows() throws SQLException
   {
      return stmt.getMaxRows();
   }

   public void setMaxRows(int max) throws SQLException
   {
      stmt.setMaxRows(max);
   }

   public void setEscapeProcessing(boolean enable) throws SQLException
   {
      stmt.setEscapeProcessing(enable);
   }

   public int getQueryTimeout() throws SQLException
   {
      return stmt.getQueryTimeout();
   }

   public void setQueryTimeout(int seconds) throws SQLException
   {
      stmt.setQueryTimeout(seconds);
   }

   public void cancel() throws SQLException
   {
      stmt.cancel();
   }

   public SQLWarning getWarnings() throws SQLException
   {
      return stmt.getWarnings();
   }

   public void clearWarnings() throws SQLException
   {
      stmt.clearWarnings();
   }

   public void setCursorName(String name) throws SQLException
   {
      stmt.setCursorName(name);
   }

   public boolean execute(String sql) throws SQLException
   {
      if ( !conn.bSpeedOnly ) printQuery(sql);
      // With no real statement, the query is printed but not recorded, and false is returned.
      if (stmt == null) return false;
      conn.addQuery(sql);
      return stmt.execute(sql);
   }

   public java.sql.ResultSet getResultSet() throws SQLException
   {
      // Wrapped with a null query and not added to alRSET, so printOpen does not list it.
      return new ResultSet(this, stmt.getResultSet(), null);
   }

   public int getUpdateCount() throws SQLException
   {
      return stmt.getUpdateCount();
   }

   public boolean getMoreResults() throws SQLException
   {
      return stmt.getMoreResults();
   }

   public void setFetchDirection(int direction) throws SQLException
   {
      stmt.setFetchDirection(direction);
   }

   public int getFetchDirection() throws SQLException
   {
      return stmt.getFetchDirection();
   }

   public void setFetchSize(int rows) throws SQLException
   {
      stmt.setFetchSize(rows);
   }

   public int getFetchSize() throws SQLException
   {
      return stmt.getFetchSize();
   }

   public int getResultSetConcurrency() throws SQLException
   {
      return stmt.getResultSetConcurrency();
   }

   public int getResultSetType() throws SQLException
   {
      return stmt.getResultSetType();
   }

   public void addBatch(String sql) throws SQLException
   {
      // Batched SQL is neither printed nor recorded with addQuery.
      stmt.addBatch(sql);
   }

   public void clearBatch() throws SQLException
   {
      stmt.clearBatch();
   }

   public int[] executeBatch() throws SQLException
   {
      return stmt.executeBatch();
   }

   public java.sql.Connection getConnection() throws SQLException
   {
      // Returns the debug Connection wrapper, not the driver's connection.
      return conn;
   }

   public boolean getMoreResults(int current) throws SQLException
   {
      return stmt.getMoreResults(current);
   }

   public java.sql.ResultSet getGeneratedKeys() throws SQLException
   {
      // Like getResultSet, the wrapper carries no query text and is not tracked in alRSET.
      return new ResultSet(this, stmt.getGeneratedKeys(), null);
   }

   public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException
   {
      if ( !conn.bSpeedOnly ) printQuery(sql);
      conn.addQuery(sql);
      return stmt.executeUpdate(sql, autoGeneratedKeys);
   }

   public int executeUpdate(String sql, int[] columnIndexes) throws SQLException
   {
      if ( !conn.bSpeedOnly ) printQuery(sql);
      conn.addQuery(sql);
      return stmt.executeUpdate(sql, columnIndexes);
   }

   public int executeUpdate(String sql, String[] columnNames) throws SQLException
   {
      if ( !conn.bSpeedOnly ) printQuery(sql);
      conn.addQuery(sql);
      return stmt.executeUpdate(sql, columnNames);
   }

   public boolean execute(String sql, int autoGeneratedKeys) throws SQLException
   {
      if ( !conn.bSpeedOnly ) printQuery(sql);
      conn.addQuery(sql);
      return stmt.execute(sql, autoGeneratedKeys);
   }

   public boolean execute(String sql, int[] columnIndexes) throws SQLException
   {
      if ( !conn.bSpeedOnly ) printQuery(sql);
      conn.addQuery(sql);
      return stmt.execute(sql, columnIndexes);
   }

   public boolean execute(String sql, String[] columnNames) throws SQLException
   {
      if ( !conn.bSpeedOnly ) printQuery(sql);
      conn.addQuery(sql);
      return stmt.execute(sql, columnNames);
   }

   public int getResultSetHoldability() throws SQLException
   {
      return stmt.getResultSetHoldability();
   }

   @Override
   public void closeOnCompletion() throws SQLException
   {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public boolean isCloseOnCompletion() throws SQLException
   {
      throw new UnsupportedOperationException("Not supported yet.");
   }
}
