/*
 * Answers whether a connection belongs to a given database kind or driver class, through one
 * lazily created instance. It tries an exact class-name match first, then a lowercase substring of
 * the class name for each kind constant. Only when those fail does it descend through
 * IConnectionWrapper to the real connection.
 */
package valdetor.sql;

import java.sql.Connection;

/**
 * ConnectionIdentifier.
 */
public class ConnectionIdetifier
{
    public static String    KIND_SYBASE = "Sybase";
    public static String    KIND_ORACLE = "Oracle";
    public static String    KIND_SQL_SERVER = "SQLServer";
    public static String    KIND_POSTGRESQL = "PostgreSQL";
    
    static ConnectionIdetifier one;

    //--------------------------------------------------------------------------------
    
    public static ConnectionIdetifier getInstance()
    {
        if ( one == null ) one = new ConnectionIdetifier();
        return one;
    }
    
    //--------------------------------------------------------------------------------
    
    /**
     * Check if the specified connection represents the type identified by the
     * argument.  The argument may be the connection's class name or one of:
     * KIND_SYBASE
     * KIND_POSTGRESQL
     * KIND_ORACLE
     * KIND_SQL_SERVER
     * Wrapped connections are checked through their real connection.
     */
    public boolean isWrapperFor( Connection conn, String name )
    {
        // DIRECT MATCH.
        boolean bMatch = false;
        
        // conn must not be null. An exact class-name match wins before any kind check, and both
        // this test and the substring tests are case-sensitive.
        if ( conn.getClass().getName().equals(name) )
        {
            bMatch = true;
        }
        else if (name.equals(KIND_SYBASE) && (conn.getClass().getName().contains("sybase") || conn.getClass().getName().contains("ianywhere")) )
        {
            bMatch = true;
        }
        else if ( name.equals(KIND_POSTGRESQL) && conn.getClass().getName().contains("postgresql") )
        {
            bMatch = true;
        }
        else if (  name.equals(KIND_ORACLE) && conn.getClass().getName().contains("oracle") )
        {
            bMatch = true;
        }
        else if (  name.equals(KIND_SQL_SERVER) && conn.getClass().getName().contains("sqlserver") )
        {
            bMatch = true;
        }
        else if ( conn instanceof valdetor.sql.IConnectionWrapper )
        {
            // Reached only when the outer class name matched nothing. For example, asking a
            // ConnectionCommitLimiter about KIND_POSTGRESQL fails on its own class name and is
            // retried on the connection it holds, recursing until a non-wrapper answers.
            IConnectionWrapper w = (IConnectionWrapper)conn;
            bMatch = isWrapperFor( w.getRealConnection(), name );
        }
        return bMatch;
    }
}
