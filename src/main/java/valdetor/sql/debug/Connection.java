/*
 * Wraps a real JDBC connection and forwards each call to it, counting every forwarded call and
 * keeping a debug trail. Each instance registers with Watcher when constructed. SQL passed to most
 * prepareStatement overloads is recorded in vUnCommittedStatements together with a short call
 * stack, and the list is emptied after commit, rollback or close. createStatement overloads return
 * this package's Statement bound to this wrapper, and printUncommitted and printOpen dump the
 * recorded SQL and the statements in alSTMT through Debug, one line per entry.
 */
package valdetor.sql.debug;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

import valdetor.sql.ConnectionIdetifier;
import valdetor.sql.IConnectionWrapper;
import valdetor.util.Debug;

public class Connection implements java.sql.Connection, IConnectionWrapper {
	/**
	 * Cap on recorded statements in speed-only mode; once 100 entries are held, addQuery stops
	 * appending until the list is cleared.
	 */
	static final int MAX_SPEED_STATEMENTS = 100;
	
	/**
	 * The wrapped connection that every JDBC call is delegated to; createStatement() and println
	 * tolerate it being null.
	 */
	java.sql.Connection conn;
	/**
	 * Maximum characters per logged message, 8192 by default; println truncates longer messages,
	 * and zero or a negative value disables truncation.
	 */
	int nLimitPrint = 8*1024;

	/**
	 * Time in milliseconds of the last addQuery, which printUncommitted compares with nStatement
	 * to decide whether to print again.
	 */
	long nLastStatement = 0;
	
	/**
	 * SQL text plus call stack for each statement recorded since the last commit, rollback or
	 * close.
	 */
	ArrayList<String> vUnCommittedStatements = new ArrayList<>();
	/**
	 * Debug statements that printOpen reports on; closeDebug removes an entry.
	 */
	ArrayList<Statement> alSTMT = new ArrayList<>();
	
	/**
	 * Marker that printUncommitted copies into nLastStatement after printing, so an immediate
	 * repeat call prints nothing.
	 */
	long nStatement = 0;
	long nLastPrint = 0;
	/**
	 * When true, SQL and commit, rollback and close messages are not logged, and recording is
	 * capped at MAX_SPEED_STATEMENTS, but statements are still recorded.
	 */
	boolean bSpeedOnly = false;

	/**
	 * Incremented once by every delegating method, including getters, without synchronization.
	 */
	int nActionCount = 0;
	
	public long getActionCount() {
		return nActionCount;
	}

	/**
	 * Called by a debug Statement to drop itself from the open list; removal uses equals, so a
	 * statement not in the list is ignored.
	 */
	public void closeDebug(Statement stmt) {
		alSTMT.remove(stmt);
	}

	public java.sql.Connection getConnection() {
		return conn;
	}

	@Override
	public java.sql.Connection getRealConnection() {
		return conn;
	}

	@Override
	public boolean isWrapperFor(String name) {
		return ConnectionIdetifier.getInstance().isWrapperFor(conn, name);
	}

	/**
	 * These unimplemented methods throw the unchecked UnsupportedOperationException rather than
	 * SQLException.
	 */
	@Override
	public void abort(Executor executor) throws SQLException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public int getNetworkTimeout() throws SQLException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public String getSchema() throws SQLException {
		throw new UnsupportedOperationException("Not supported yet.");
	}
	
	@Override
	public void setNetworkTimeout(Executor executor, int milliseconds)
			throws SQLException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void setSchema(String schema) throws SQLException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Registering with Watcher in both constructors makes every wrapper visible to it from
	 * creation.
	 */
	public Connection(java.sql.Connection conn, boolean bSpeedOnly) {
		this.conn = conn;
		this.bSpeedOnly = bSpeedOnly;
		
		Watcher.getInstance().add(this);
	}//constructor

	public Connection(java.sql.Connection conn) {
		this.conn = conn;
		
		Watcher.getInstance().add(this);
	}//constructor
	
	public void setMonitorSpeedOnly( boolean b) {
		bSpeedOnly = b;		
	}	
	public void setLimitPrint(int n) {
		nLimitPrint = n;		
	}	
	
	/**
	 * Builds a single-line trace of the form Class.method@line <- for each frame after the first
	 * two.
	 */
	protected String getStack(Exception ex) {
		StringBuilder sb = new StringBuilder();

		// For the stack of the exception created in getStack(), frame 0 is getStack() and frame 1
		// is addQuery, so skipping two makes the trace start at the wrapper method, such as
		// prepareStatement, followed by its caller.
		int nSkip = 2;//skip the top 2
		int nCount = 0;			
		if (ex != null && ex.getStackTrace() != null) {
			for (StackTraceElement ste : ex.getStackTrace()) {
				nCount++;
				if (nCount > nSkip)
					sb.append(ste.getClassName() + "." + ste.getMethodName() + "@" + ste.getLineNumber() + " <- ");
			}//for
		}
		return sb.toString();
	}//getStack
	/**
	 * Throws and catches an exception only to capture the current stack, which getStack(Exception)
	 * then formats.
	 */
	protected String getStack() {
		String strStack = "";
		try {
			throw new Exception("Log Stack");
		} catch (Exception ex) {
			strStack = getStack(ex);
		}
		return strStack;
	}//getStack
	
	/**
	 * Synchronized with the print and clear methods so the list is not changed while being
	 * printed.
	 */
	protected synchronized void addQuery(String query) {
		if (bSpeedOnly) {
			//speed only: keep at most MAX_SPEED_STATEMENTS uncommitted statements
			if (vUnCommittedStatements.size() < MAX_SPEED_STATEMENTS) {
				// The stack is appended on an indented new line so it lines up under the SQL when
				// printed with the prefix used by printUncommitted.
				query += "\n                   " + getStack();
				vUnCommittedStatements.add(query);
			}
		} else {
			//monitor every statement
			query += "\n                   " + getStack();
			vUnCommittedStatements.add(query);
		}
		// Updated even when the speed-only cap drops the query, so printUncommitted still sees new
		// activity.
		nLastStatement = System.currentTimeMillis();
	}

	/**
	 * Prints only when something is recorded and nLastStatement differs from nStatement; after
	 * printing the two are made equal, so repeated calls stay silent until addQuery stamps a new
	 * time.
	 */
	public synchronized void printUncommitted() {

		//conditions:
		//  at least 1 item in list
		//  current statement (nStatement) != last statement (nLastStatement)
		if (!vUnCommittedStatements.isEmpty() && nStatement != nLastStatement) {
			// Output a complete list of the query stack
			println("*** Uncommitted statements ***");

			for (String query : vUnCommittedStatements)
			{
				println("*   " + query);
			}
			println("******************************");
			nLastStatement = nStatement;

		}

	}//printUncommitted
	
	/**
	 * Asks each Statement in alSTMT to print its own details between the header and footer lines.
	 */
	public synchronized void printOpen() {

		if (!alSTMT.isEmpty()) {
			// Output a complete list of the open statements
			println("*** Active Cursors         ***");
			for (Statement stmt : alSTMT )
			{
				stmt.printOpen();
			}
			println("******************************");

		}

	}//printOpen
	
	synchronized void clearQueryList() {
		vUnCommittedStatements.clear();
	}//clearQueryList
	/**
	 * Returns the inner connection itself when it already implements iface, otherwise asks it to
	 * unwrap; the wrapper itself is not checked against iface.
	 */
	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		nActionCount++;
		if (iface.isInstance(conn))
			return (T) conn;
		else
			return conn.unwrap(iface);
	}
	@Override
	public boolean isWrapperFor(Class<?> c) throws SQLException {
		nActionCount++;
		if (c.isInstance(conn))
			return true;
		else
			return conn.isWrapperFor(c);
	}
	@Override
	public boolean isValid(int timeout) throws SQLException {
		nActionCount++;
		return conn.isValid(timeout);
	}
	@Override
	public SQLXML createSQLXML() throws SQLException {
		nActionCount++;
		return conn.createSQLXML();
	}
	@Override
	public NClob createNClob() throws SQLException {
		nActionCount++;
		return conn.createNClob();
	}
	@Override
	public Clob createClob() throws SQLException {
		nActionCount++;
		return conn.createClob();
	}
	@Override
	public Blob createBlob() throws SQLException {
		nActionCount++;
		return conn.createBlob();
	}
	@Override
	public void setClientInfo(Properties prop)
			throws SQLClientInfoException {
		nActionCount++;
		conn.setClientInfo(prop);
	}
	@Override
	public void setClientInfo(String name, String value)
			throws SQLClientInfoException {
		nActionCount++;
		conn.setClientInfo(name,value);
	}
	@Override
	public Properties getClientInfo() throws SQLException {
		nActionCount++;
		return conn.getClientInfo();
	}
	@Override
	public String getClientInfo(String name) throws SQLException {
		nActionCount++;
		return conn.getClientInfo(name);
	}
	@Override
	public Struct createStruct(String typeName, Object[] attributes)
			throws SQLException {
		nActionCount++;
		return conn.createStruct(typeName, attributes);
	}
	@Override
	public Array createArrayOf(String typeName, Object[] elements)
			throws SQLException {
		nActionCount++;
		return conn.createArrayOf(typeName, elements);
	}
	/**
	 * Every log line is prefixed with the inner connection's hash in hex, so output from several
	 * connections can be told apart.
	 */
	public void println(String message) {
		// For example, with the default limit a 10000-character message is cut to its first 8192
		// characters.
		if (nLimitPrint > 0 && message.length() > nLimitPrint)
			message = message.substring(0, nLimitPrint);
		if (conn == null) {
			Debug.getInstance().log("NULL CONNECTION:  " + message);
		} else {
			Debug.getInstance().log(Integer.toHexString(conn.hashCode()) + ":  " + message);
		}
	}
	/**
	 * With a null inner connection this logs the call and returns a Statement wrapping null, so
	 * code can run in a logging-only mode; the other createStatement overloads do not check for
	 * null.
	 */
	@Override
	public java.sql.Statement createStatement() throws SQLException {
		nActionCount++;
		if (conn == null) {
			Debug.getInstance().log("NULL CONNECTION - LOGGING ONLY!!");
			Debug.getInstance().log("createStatement()");
			return new Statement(this, null);
		} else {
			return new Statement(this, conn.createStatement());	
		}
	}
	/**
	 * Only the SQL is printed and recorded; the returned PreparedStatement is the driver's own and
	 * is not wrapped.
	 */
	@Override
	public PreparedStatement prepareStatement(String sql) throws SQLException {
		nActionCount++;
		if (!bSpeedOnly)
			println(sql);
		addQuery("prepare: " + sql);
		return conn.prepareStatement(sql);
	}
	/**
	 * Unlike the four-argument overload, this prepareCall and the three-argument one do not record
	 * the SQL in the uncommitted list.
	 */
	@Override
	public CallableStatement prepareCall(String sql) throws SQLException {
		nActionCount++;
		if (!bSpeedOnly)
			println(sql);
		return conn.prepareCall(sql);
	}
	@Override
	public String nativeSQL(String sql) throws SQLException {
		nActionCount++;
		println(sql);
		return conn.nativeSQL(sql);
	}
	@Override
	public void setAutoCommit(boolean autoCommit) throws SQLException {
		nActionCount++;
		conn.setAutoCommit(autoCommit);
	}
	@Override
	public boolean getAutoCommit() throws SQLException {
		nActionCount++;
		return conn.getAutoCommit();
	}
	/**
	 * The list is cleared only after the driver's commit returns, so if commit throws, the
	 * recorded statements are kept for printUncommitted.
	 */
	@Override
	public void commit() throws SQLException {
		nActionCount++;
		if (!bSpeedOnly)
			println("Connection.commit()");
		conn.commit();
		clearQueryList();
	}
	@Override
	public void rollback() throws SQLException {
		nActionCount++;
		if (!bSpeedOnly)
			println("Connection.rollback()");
		conn.rollback();
		clearQueryList();
	}
	@Override
	public void close() throws SQLException {
		nActionCount++;
		if (!bSpeedOnly)
			println("Connection.close()");
		conn.close();
		clearQueryList();
	}
	@Override
	public boolean isClosed() throws SQLException {
		nActionCount++;
		return conn.isClosed();
	}
	@Override
	public DatabaseMetaData getMetaData() throws SQLException {
		nActionCount++;
		return conn.getMetaData();
	}
	@Override
	public void setReadOnly(boolean readOnly) throws SQLException {
		nActionCount++;
		conn.setReadOnly(readOnly);
	}
	@Override
	public boolean isReadOnly() throws SQLException {
		nActionCount++;
		return conn.isReadOnly();
	}
	@Override
	public void setCatalog(String catalog) throws SQLException {
		nActionCount++;
		conn.setCatalog(catalog);
	}
	@Override
	public String getCatalog() throws SQLException {
		nActionCount++;
		return conn.getCatalog();
	}
	@Override
	public void setTransactionIsolation(int level) throws SQLException {
		nActionCount++;
		conn.setTransactionIsolation(level);
	}
	@Override
	public int getTransactionIsolation() throws SQLException {
		nActionCount++;
		return conn.getTransactionIsolation();
	}
	@Override
	public SQLWarning getWarnings() throws SQLException {
		nActionCount++;
		return conn.getWarnings();
	}
	@Override
	public void clearWarnings() throws SQLException {
		nActionCount++;
		conn.clearWarnings();
	}

	/**
	 * Wraps the driver statement in the debug Statement, as createStatement() does when a
	 * connection is present.
	 */
	@Override
	public java.sql.Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		nActionCount++;
		return new Statement(this, conn.createStatement(resultSetType, resultSetConcurrency));
	}
	@Override
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
			throws SQLException {
		nActionCount++;
		addQuery("prepare: " + sql);
		return conn.prepareStatement(sql, resultSetType, resultSetConcurrency);
	}
	@Override
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency)
			throws SQLException {
		nActionCount++;
		return conn.prepareCall(sql, resultSetType, resultSetConcurrency);
	}
	@Override
	public Map getTypeMap() throws SQLException {
		nActionCount++;
		return conn.getTypeMap();
	}
	@Override
	public void setTypeMap(Map map) throws SQLException {
		nActionCount++;
		conn.setTypeMap(map);
	}
	@Override
	public void setHoldability(int holdability) throws SQLException {
		nActionCount++;
		conn.setHoldability(holdability);
	}
	@Override
	public int getHoldability() throws SQLException {
		nActionCount++;
		return conn.getHoldability();
	}
	@Override
	public Savepoint setSavepoint() throws SQLException {
		nActionCount++;
		return conn.setSavepoint();
	}
	@Override
	public Savepoint setSavepoint(String name) throws SQLException {
		nActionCount++;
		return conn.setSavepoint(name);
	}
	/**
	 * A savepoint rollback undoes only part of the transaction, so the recorded statement list is
	 * left as is.
	 */
	@Override
	public void rollback(Savepoint savepoint) throws SQLException {
		nActionCount++;
		if (!bSpeedOnly)
			println("Connection.rollback(savepoint)");
		conn.rollback(savepoint);
	}
	@Override
	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
		nActionCount++;
		conn.releaseSavepoint(savepoint);
	}
	@Override
	public java.sql.Statement createStatement(int resultSetType,
			int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		nActionCount++;
		return new Statement(this, conn.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability));
	}
	@Override
	public PreparedStatement prepareStatement(String sql, int resultSetType,
			int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		nActionCount++;
		addQuery("prepare: " + sql);
		return conn.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
	}
	@Override
	public CallableStatement prepareCall(String sql, int resultSetType,
			int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		nActionCount++;
		addQuery("prepare: " + sql);
		return conn.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
	}
	@Override
	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys)
			throws SQLException {
		nActionCount++;
		addQuery("prepare: " + sql);
		return conn.prepareStatement(sql, autoGeneratedKeys);
	}
	@Override
	public PreparedStatement prepareStatement(String sql, int[] columnIndexes)
			throws SQLException {
		nActionCount++;
		addQuery("prepare: " + sql);
		return conn.prepareStatement(sql, columnIndexes);
	}
	@Override
	public PreparedStatement prepareStatement(String sql, String[] columnNames)
			throws SQLException {
		nActionCount++;
		addQuery("prepare: " + sql);
		return conn.prepareStatement(sql, columnNames);
	}

}//class
