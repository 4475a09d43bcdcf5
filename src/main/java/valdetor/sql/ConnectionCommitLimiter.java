/*
 * Wraps a JDBC Connection so that a commit reaches the database only when something has been done
 * since the last one. Every forwarded call sets the shared bCommit flag, and statements are handed
 * out behind a proxy that sets it again on each of their own calls. commit tests the flag and
 * clears it, while rollback and close set it. Each call also adds to nActionCount, which
 * ConnectionData compares between checks to tell an idle connection from a busy one. The subclass
 * ConnectionAutoReconnect builds on the same flag and replaces the protected conn when it
 * reconnects.
 */
package valdetor.sql;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.concurrent.Executor;

public class ConnectionCommitLimiter implements java.sql.Connection, IConnectionWrapper
{
    /**
     * Only ever grows. commit, rollback, getRealConnection and isWrapperFor(String) add to it too,
     * so a count that stays unchanged for more than ten minutes is what ConnectionData reports as
     * stale.
     */
    long nActionCount = 0;
    /**
     * Reading the count is not itself counted, so polling it from ConnectionData never makes an
     * idle connection look busy.
     */
    public long getActionCount() { return nActionCount; }

    @Override
    public void abort(Executor executor)
    throws SQLException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getNetworkTimeout()
    throws SQLException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getSchema()
    throws SQLException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setNetworkTimeout(Executor executor, int milliseconds)
    throws SQLException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setSchema(String schema)
    throws SQLException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * True once any call has gone to the connection or to one of its statements since the last
     * commit. It starts false, so a commit before any use never reaches the database.
     */
    boolean bCommit = false;
    /**
     * Protected so a subclass can replace it. The no-argument constructor leaves it null until the
     * subclass sets it.
     */
    protected java.sql.Connection conn;

    /**
     * The statement handed out counts its every call as use of this connection, so work done with
     * it after a commit is still committed.
     */
    <T extends java.sql.Statement> T trackUse( T stmt, Class<T> type )
    {
        // The proxy implements only the interface passed as type, so each overload passes the type
        // it returns. Calls to toString, equals and hashCode on the proxy also pass through this
        // handler and so also mark the connection used.
        return type.cast( Proxy.newProxyInstance( type.getClassLoader(), new Class<?>[] { type }, ( proxy, method, args ) ->
        {
            // Set on every statement call, including close. For example, createStatement, then
            // commit, then execute on that statement leaves bCommit true again, so work done after
            // the commit is still committed by the next one.
            bCommit = true;
            nActionCount++;
            try
            {
                // For methods without parameters the proxy passes a null args array, which
                // Method.invoke accepts.
                return method.invoke( stmt, args );
            }
            catch( InvocationTargetException ex )
            {
                // Rethrows the exception the statement itself threw, so callers see the driver's
                // SQLException instead of a reflection wrapper.
                throw ex.getCause();
            }
        } ) );
    }

    //================================================================================
    
    public ConnectionCommitLimiter( java.sql.Connection conn )
    {
        // The connection is used as given, and every later call assumes it is not null.
        this.conn = conn;    
    }

    /**
     * Leaves conn null. ConnectionAutoReconnect fills it in its own constructor before any call
     * can reach it.
     */
    protected ConnectionCommitLimiter(){}
    
    // BEGIN: INTERFACE JAVA.SQL.CONNECTION
    //--------------------------------------------------------------------------------

    @Override
    public <T> T unwrap(java.lang.Class<T> iface ) throws java.sql.SQLException { bCommit = true; nActionCount++; return conn.unwrap(iface); }
    
    @Override
    public boolean isWrapperFor( java.lang.Class<?> iface ) throws java.sql.SQLException { bCommit = true; nActionCount++; return conn.isWrapperFor(iface); }

    @Override
    public boolean isValid( int timeout ) throws java.sql.SQLException { bCommit = true; nActionCount++; return conn.isValid( timeout ); }

    @Override
    public java.sql.SQLXML createSQLXML() throws java.sql.SQLException { bCommit = true; nActionCount++; return conn.createSQLXML(); }
    
    @Override
    public java.sql.NClob createNClob() throws java.sql.SQLException { bCommit = true; nActionCount++; return conn.createNClob(); }

    @Override
    public java.sql.Clob createClob() throws java.sql.SQLException { bCommit = true; nActionCount++; return conn.createClob(); }

    @Override
    public java.sql.Blob createBlob() throws java.sql.SQLException { bCommit = true; nActionCount++; return conn.createBlob(); }

    /**
     * Setters like this one set the flag first and count only after the driver call returns. A
     * throwing setter therefore still marks the connection used but leaves the count unchanged.
     */
    @Override
    public void setClientInfo( java.util.Properties properties ) throws java.sql.SQLClientInfoException { bCommit = true; conn.setClientInfo(properties); nActionCount++; }

    @Override
    public void setClientInfo( java.lang.String name, java.lang.String value ) throws java.sql.SQLClientInfoException { bCommit = true; conn.setClientInfo( name, value ); nActionCount++; }

    @Override
    public java.util.Properties getClientInfo() throws java.sql.SQLException { bCommit = true; nActionCount++; return conn.getClientInfo(); }

    @Override
    public String getClientInfo( String name ) throws java.sql.SQLException { bCommit = true; nActionCount++; return conn.getClientInfo(name); }

    @Override
    public java.sql.Struct createStruct( String typeName, Object[] attributes ) throws java.sql.SQLException { bCommit = true; nActionCount++; return conn.createStruct( typeName, attributes ); }

    @Override
    public java.sql.Array createArrayOf( String typeName, Object[] elements ) throws java.sql.SQLException { bCommit = true; nActionCount++; return conn.createArrayOf( typeName, elements ); }

    
    @Override
    public Connection getRealConnection()
    {
        // Only one level is unwrapped here; an inner wrapper is asked for its own real connection.
        // This does not set bCommit, so handing out the driver connection alone never forces the
        // next commit.
        Connection c = conn;
        if ( c instanceof IConnectionWrapper ) c = ((IConnectionWrapper)c).getRealConnection();
        nActionCount++;
        return c;
    }

    @Override
    public boolean isWrapperFor(String name)
    {
        nActionCount++;
        // Matching goes to ConnectionIdetifier with the wrapped connection, which unwraps further
        // wrappers itself. Like getRealConnection, this counts but leaves bCommit alone.
        return ConnectionIdetifier.getInstance().isWrapperFor(conn, name);
    }

    /**
     * The statement is wrapped by trackUse. ConnectionAutoReconnect overrides this method and
     * reaches it after its own liveness check.
     */
    @Override
    public java.sql.Statement createStatement() throws java.sql.SQLException { bCommit = true; nActionCount++; return trackUse( conn.createStatement(), java.sql.Statement.class ); }
    
    @Override
    public java.sql.PreparedStatement prepareStatement( String strSQL ) throws java.sql.SQLException { bCommit = true; nActionCount++; return trackUse( conn.prepareStatement( strSQL ), java.sql.PreparedStatement.class ); }

    @Override
    public java.sql.CallableStatement prepareCall( String strSQL ) throws java.sql.SQLException { bCommit = true; nActionCount++; return trackUse( conn.prepareCall( strSQL ), java.sql.CallableStatement.class ); }

    @Override
    public String nativeSQL( String strSQL ) throws java.sql.SQLException { bCommit = true; nActionCount++; return conn.nativeSQL( strSQL ); }

    @Override
    public void setAutoCommit( boolean bAuto ) throws java.sql.SQLException { bCommit = true; conn.setAutoCommit( bAuto ); nActionCount++; }

    @Override
    public boolean getAutoCommit() throws java.sql.SQLException { bCommit = true; nActionCount++; return conn.getAutoCommit(); }
    
    /**
     * Commit only when an action has been performed since the last commit.
     */
    public void commit() throws java.sql.SQLException
    {
        // Skips the database round trip when bCommit is false: createStatement followed by commit
        // commits once, and a second commit straight after does nothing. If conn.commit throws,
        // the next two lines never run, so the flag stays set.
        if ( bCommit ) conn.commit();
        bCommit = false;
        nActionCount++;
    }

    /**
     * The flag is set after rolling back, so the next commit always reaches the driver even if
     * nothing else happens in between.
     */
    @Override
    public void rollback() throws java.sql.SQLException { conn.rollback(); bCommit = true; nActionCount++; }

    /**
     * The flag is set before closing and stays true afterward.
     */
    @Override
    public void close() throws java.sql.SQLException { bCommit = true; conn.close(); nActionCount++; }

    @Override
    public boolean isClosed() throws java.sql.SQLException { bCommit = true; nActionCount++; return conn.isClosed(); }

    @Override
    public java.sql.DatabaseMetaData getMetaData() throws java.sql.SQLException { bCommit = true; nActionCount++; return conn.getMetaData(); }

    @Override
    public void setReadOnly( boolean bReadOnly ) throws java.sql.SQLException { bCommit = true; conn.setReadOnly( bReadOnly ); nActionCount++; }

    @Override
    public boolean isReadOnly() throws java.sql.SQLException { bCommit = true; nActionCount++; return conn.isReadOnly(); }

    @Override
    public void setCatalog( String strCatalog ) throws java.sql.SQLException { bCommit = true; conn.setCatalog( strCatalog ); nActionCount++; }

    @Override
    public String getCatalog() throws java.sql.SQLException { bCommit = true; nActionCount++; return conn.getCatalog(); }

    @Override
    public void setTransactionIsolation( int nLevel ) throws java.sql.SQLException { bCommit = true; conn.setTransactionIsolation( nLevel ); nActionCount++; }

    @Override
    public int getTransactionIsolation() throws java.sql.SQLException { bCommit = true; nActionCount++; return conn.getTransactionIsolation(); }

    @Override
    public java.sql.SQLWarning getWarnings() throws java.sql.SQLException { bCommit = true; nActionCount++; return conn.getWarnings(); }

    @Override
    public void clearWarnings() throws java.sql.SQLException { bCommit = true; conn.clearWarnings(); nActionCount++; }

    @Override
    public java.sql.Statement createStatement( int type, int concurrency ) throws java.sql.SQLException { bCommit = true; nActionCount++; return trackUse( conn.createStatement( type, concurrency ), java.sql.Statement.class ); }
    
    @Override
    public java.sql.PreparedStatement prepareStatement( String strSQL, int type, int concurrency ) throws java.sql.SQLException { bCommit = true; nActionCount++; return trackUse( conn.prepareStatement( strSQL, type, concurrency ), java.sql.PreparedStatement.class ); }

    @Override
    public java.sql.CallableStatement prepareCall( String strSQL, int type, int concurrency ) throws java.sql.SQLException { bCommit = true; nActionCount++; return trackUse( conn.prepareCall( strSQL, type, concurrency ), java.sql.CallableStatement.class ); }

    @Override
    public java.util.Map getTypeMap() throws java.sql.SQLException { bCommit = true; nActionCount++; return conn.getTypeMap(); }

    @Override
    public void setTypeMap( java.util.Map map ) throws java.sql.SQLException { bCommit = true; conn.setTypeMap( map ); nActionCount++; }

    @Override
    public void setHoldability( int holdability ) throws java.sql.SQLException { bCommit = true; conn.setHoldability( holdability ); nActionCount++; }

    @Override
    public int getHoldability() throws java.sql.SQLException { bCommit = true; nActionCount++; return conn.getHoldability(); }

    @Override
    public java.sql.Savepoint setSavepoint() throws java.sql.SQLException { bCommit = true; nActionCount++; return conn.setSavepoint(); }

    @Override
    public java.sql.Savepoint setSavepoint( String name ) throws java.sql.SQLException { bCommit = true; nActionCount++; return conn.setSavepoint( name ); }

    @Override
    public void rollback( java.sql.Savepoint savepoint ) throws java.sql.SQLException { bCommit = true; conn.rollback( savepoint ); nActionCount++; }

    @Override
    public void releaseSavepoint( java.sql.Savepoint savepoint ) throws java.sql.SQLException { bCommit = true; conn.releaseSavepoint( savepoint ); nActionCount++; }

    @Override
    public java.sql.Statement createStatement( int resultSetType, int resultSetConcurrency, int resultSetHoldability ) throws java.sql.SQLException { bCommit = true; nActionCount++; return trackUse( conn.createStatement( resultSetType, resultSetConcurrency, resultSetHoldability ), java.sql.Statement.class ); }
    
    @Override
    public java.sql.PreparedStatement prepareStatement( String strSQL, int resultSetType, int resultSetConcurrency, int resultSetHoldability ) throws java.sql.SQLException { bCommit = true; nActionCount++; return trackUse( conn.prepareStatement( strSQL, resultSetType, resultSetConcurrency, resultSetHoldability ), java.sql.PreparedStatement.class ); }

    @Override
    public java.sql.CallableStatement prepareCall( String strSQL, int resultSetType, int resultSetConcurrency, int resultSetHoldability ) throws java.sql.SQLException { bCommit = true; nActionCount++; return trackUse( conn.prepareCall( strSQL, resultSetType, resultSetConcurrency, resultSetHoldability ), java.sql.CallableStatement.class ); }

    @Override
    public java.sql.PreparedStatement prepareStatement( String strSQL, int autoGeneratedKeys ) throws java.sql.SQLException { bCommit = true; nActionCount++; return trackUse( conn.prepareStatement( strSQL, autoGeneratedKeys ), java.sql.PreparedStatement.class ); }

    @Override
    public java.sql.PreparedStatement prepareStatement( String strSQL, int columnIndexes[] ) throws java.sql.SQLException { bCommit = true; nActionCount++; return trackUse( conn.prepareStatement( strSQL, columnIndexes ), java.sql.PreparedStatement.class ); }

    @Override
    public java.sql.PreparedStatement prepareStatement( String strSQL, String columnNames[] ) throws java.sql.SQLException { bCommit = true; nActionCount++; return trackUse( conn.prepareStatement( strSQL, columnNames ), java.sql.PreparedStatement.class ); }

    // END:   INTERFACE JAVA.SQL.CONNECTION
}
