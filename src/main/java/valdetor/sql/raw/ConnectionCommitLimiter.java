/*
 * Every forwarding method below sets bCommit before it passes the call to conn, and every
 * statement it hands out is wrapped by trackUse so that calls made later on that statement set the
 * flag too. commit() reads the flag to decide whether the server sees the commit at all, and
 * clears it only after a successful pass. rollback() sets the flag again. ConnectionAutoReconnect
 * extends this class, reads and writes the same bCommit, and replaces conn when it reconnects. For
 * example, createStatement, executeUpdate and then commit forwards one commit; a second commit
 * right after, with no call in between, does nothing.
 */
package valdetor.sql.raw;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

import valdetor.sql.IConnectionWrapper;

//----------------------------------------------------------------------------
//
//  Wraps a connection so that commit() is only passed on to it when
//  the connection has been used since the last commit.  Thus an idle
//  connection issues no commits.
//
//----------------------------------------------------------------------------

public class ConnectionCommitLimiter implements Connection, IConnectionWrapper
{

    /**
     * The wrapped connection that every call is forwarded to. It is protected so that
     * ConnectionAutoReconnect can assign it in its own constructor and swap it after a reconnect.
     * It stays null when the no-argument constructor is used until a subclass sets it.
     */
    protected Connection conn;

    @Override
    public void abort(Executor executor) throws SQLException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getNetworkTimeout() throws SQLException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getSchema() throws SQLException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setSchema(String schema) throws SQLException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Use flag: true once any forwarded call has been made since the last forwarded commit. It
     * starts false, so commit() on a freshly wrapped connection sends nothing to the server.
     */
    boolean bCommit = false;

    /**
     * The statement handed out counts its every call as use of this connection, so work done with
     * it after a commit is still committed.
     */
    <T extends Statement> T trackUse(T stmt, Class<T> type)
    {
        // The proxy implements only the one interface passed in. Callers therefore get a plain
        // Statement, PreparedStatement or CallableStatement, and casting the result to the
        // driver's own statement class fails.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) ->
        {
            // The flag is set before the call runs, so a call that throws still counts as use.
            // Calls such as close and getters on the statement also count.
            bCommit = true;
            try
            {
                // Each call is passed on unchanged to the real statement that was created on conn.
                return method.invoke(stmt, args);
            }
            catch (InvocationTargetException ex)
            {
                // Reflection wraps whatever the statement threw. Rethrowing the cause lets callers
                // see the original SQLException rather than an InvocationTargetException.
                throw ex.getCause();
            }
        }));
    }

    //------------------------------------------------------------------------

    public ConnectionCommitLimiter(Connection conn)
    {
        // The connection is used as given. Nothing is checked or opened here.
        this.conn = conn;
    }

    //------------------------------------------------------------------------

    protected ConnectionCommitLimiter()
    {
    }

    //------------------------------------------------------------------------

	@Override
	public boolean isWrapperFor(String className)
	{
		// test for it
        if (conn.getClass().getName().equals(className))
        {
            // The match is on the exact runtime class name of conn only. Superclasses and
            // interfaces do not count.
            return true;
        }
		// else delegate
		if (conn instanceof IConnectionWrapper)
		{
			IConnectionWrapper w = (IConnectionWrapper)conn;
			// Nested wrappers are searched one level at a time, so a chain such as debug over
			// auto-reconnect over raw is walked until a name matches or a non-wrapper is reached.
			return w.isWrapperFor(className);
		}
		return false;
	}

    //------------------------------------------------------------------------

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        // Even calls that only read state, like this one and the getters below, set the flag. This
        // means the next commit is forwarded after any contact with the connection, not only after
        // writes.
        bCommit = true;
        return conn.unwrap(iface);
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException
    {
        bCommit = true;
        return conn.isWrapperFor(iface);
    }

    @Override
    public boolean isValid(int timeout) throws SQLException
    {
        bCommit = true;
        return conn.isValid(timeout);
    }

    @Override
    public SQLXML createSQLXML() throws SQLException
    {
        bCommit = true;
        return conn.createSQLXML();
    }

    @Override
    public NClob createNClob() throws SQLException
    {
        bCommit = true;
        return conn.createNClob();
    }

    @Override
    public Clob createClob() throws SQLException
    {
        bCommit = true;
        return conn.createClob();
    }

    @Override
    public Blob createBlob() throws SQLException
    {
        bCommit = true;
        return conn.createBlob();
    }

    @Override
    public void setClientInfo(Properties properties) throws SQLClientInfoException
    {
        bCommit = true;
        conn.setClientInfo(properties);
    }

    @Override
    public void setClientInfo(String name, String value) throws SQLClientInfoException
    {
        bCommit = true;
        conn.setClientInfo(name, value);
    }

    @Override
    public Properties getClientInfo() throws SQLException
    {
        bCommit = true;
        return conn.getClientInfo();
    }

    @Override
    public String getClientInfo(String name) throws SQLException
    {
        bCommit = true;
        return conn.getClientInfo(name);
    }

    @Override
    public Struct createStruct(String typeName, Object[] attributes) throws SQLException
    {
        bCommit = true;
        return conn.createStruct(typeName, attributes);
    }

    @Override
    public Array createArrayOf(String typeName, Object[] elements) throws SQLException
    {
        bCommit = true;
        return conn.createArrayOf(typeName, elements);
    }

    //------------------------------------------------------------------------

    @Override
    public Connection getRealConnection()
    {
        // Unlike the methods that forward to conn, this one leaves bCommit untouched. It recurses
        // through nested wrappers and returns the innermost connection.
        Connection c = conn;
        if (c instanceof IConnectionWrapper)
        {
            c = ((IConnectionWrapper)c).getRealConnection();
        }
        return c;
    }

    //------------------------------------------------------------------------

    @Override
    public Statement createStatement() throws SQLException
    {
        bCommit = true;
        // Statements are both counted as use now and proxied. Work done on a statement that was
        // kept across a commit therefore marks the connection again.
        return trackUse(conn.createStatement(), Statement.class);
    }

    @Override
    public PreparedStatement prepareStatement(String sql) throws SQLException
    {
        bCommit = true;
        return trackUse(conn.prepareStatement(sql), PreparedStatement.class);
    }

    @Override
    public CallableStatement prepareCall(String sql) throws SQLException
    {
        bCommit = true;
        return trackUse(conn.prepareCall(sql), CallableStatement.class);
    }

    @Override
    public String nativeSQL(String sql) throws SQLException
    {
        bCommit = true;
        return conn.nativeSQL(sql);
    }

    @Override
    public void setAutoCommit(boolean autoCommit) throws SQLException
    {
        bCommit = true;
        conn.setAutoCommit(autoCommit);
    }

    @Override
    public boolean getAutoCommit() throws SQLException
    {
        bCommit = true;
        return conn.getAutoCommit();
    }

    @Override
    public void commit() throws SQLException
    {
        // A skipped commit is never sent to conn, so an idle pooled connection that is freed,
        // which commits, causes no server round trip.
        if (bCommit)
        {
            conn.commit();
        }
        // This line is reached only when the forwarded commit succeeded or was skipped. If
        // conn.commit() throws, the flag stays true and the next commit tries again.
        bCommit = false;
    }

    @Override
    public void rollback() throws SQLException
    {
        // The flag is set after the rollback. If the rollback throws, the flag keeps its old
        // value.
        conn.rollback();
        // After a rollback the next commit is always forwarded, even if no other call comes in
        // between.
        bCommit = true;
    }

    @Override
    public void close() throws SQLException
    {
        // Closing also counts as use, like every other forwarded call.
        bCommit = true;
        conn.close();
    }

    @Override
    public boolean isClosed() throws SQLException
    {
        bCommit = true;
        return conn.isClosed();
    }

    @Override
    public DatabaseMetaData getMetaData() throws SQLException
    {
        bCommit = true;
        // The metadata object is returned unwrapped, so calls made on it do not set the flag.
        return conn.getMetaData();
    }

    @Override
    public void setReadOnly(boolean readOnly) throws SQLException
    {
        bCommit = true;
        conn.setReadOnly(readOnly);
    }

    @Override
    public boolean isReadOnly() throws SQLException
    {
        bCommit = true;
        return conn.isReadOnly();
    }

    @Override
    public void setCatalog(String catalog) throws SQLException
    {
        bCommit = true;
        conn.setCatalog(catalog);
    }

    @Override
    public String getCatalog() throws SQLException
    {
        bCommit = true;
        return conn.getCatalog();
    }

    @Override
    public void setTransactionIsolation(int level) throws SQLException
    {
        bCommit = true;
        conn.setTransactionIsolation(level);
    }

    @Override
    public int getTransactionIsolation() throws SQLException
    {
        bCommit = true;
        return conn.getTransactionIsolation();
    }

    @Override
    public SQLWarning getWarnings() throws SQLException
    {
        bCommit = true;
        return conn.getWarnings();
    }

    @Override
    public void clearWarnings() throws SQLException
    {
        bCommit = true;
        conn.clearWarnings();
    }

    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException
    {
        bCommit = true;
        return trackUse(conn.createStatement(resultSetType, resultSetConcurrency), Statement.class);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
    {
        bCommit = true;
        return trackUse(conn.prepareStatement(sql, resultSetType, resultSetConcurrency), PreparedStatement.class);
    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
    {
        bCommit = true;
        return trackUse(conn.prepareCall(sql, resultSetType, resultSetConcurrency), CallableStatement.class);
    }

    @Override
    public Map getTypeMap() throws SQLException
    {
        bCommit = true;
        return conn.getTypeMap();
    }

    @Override
    public void setTypeMap(Map typeMap) throws SQLException
    {
        bCommit = true;
        conn.setTypeMap(typeMap);
    }

    @Override
    public void setHoldability(int holdability) throws SQLException
    {
        bCommit = true;
        conn.setHoldability(holdability);
    }

    @Override
    public int getHoldability() throws SQLException
    {
        bCommit = true;
        return conn.getHoldability();
    }

    @Override
    public Savepoint setSavepoint() throws SQLException
    {
        bCommit = true;
        return conn.setSavepoint();
    }

    @Override
    public Savepoint setSavepoint(String name) throws SQLException
    {
        bCommit = true;
        return conn.setSavepoint(name);
    }

    @Override
    public void rollback(Savepoint savepoint) throws SQLException
    {
        bCommit = true;
        conn.rollback(savepoint);
    }

    @Override
    public void releaseSavepoint(Savepoint savepoint) throws SQLException
    {
        bCommit = true;
        conn.releaseSavepoint(savepoint);
    }

    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
    {
        bCommit = true;
        return trackUse(conn.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability), Statement.class);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
    {
        bCommit = true;
        return trackUse(conn.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability), PreparedStatement.class);
    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
    {
        bCommit = true;
        return trackUse(conn.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability), CallableStatement.class);
    }

    /**
     * The three overloads that take generated-key arguments are proxied the same way as the
     * others, so every statement this class hands out reports its use.
     */
    @Override
    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException
    {
        bCommit = true;
        return trackUse(conn.prepareStatement(sql, autoGeneratedKeys), PreparedStatement.class);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException
    {
        bCommit = true;
        return trackUse(conn.prepareStatement(sql, columnIndexes), PreparedStatement.class);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException
    {
        bCommit = true;
        return trackUse(conn.prepareStatement(sql, columnNames), PreparedStatement.class);
    }

    //------------------------------------------------------------------------
}
