package valdetor.sql.server;

import java.sql.Connection;

import valdetor.sql.RawConnect;
import valdetor.sql.server.asa.SQLAnywhere;
import valdetor.sql.server.oracle.Oracle;
import valdetor.sql.server.sqlserver.SQLServer;

/**
 * Static instance of database informaiton by type
 */
public class DatabaseInformationRegistry
{
    /**
     * Lazily created singleton without synchronization; two threads may each build an instance.
     */
    static DatabaseInformationRegistry one = null;
    public static DatabaseInformationRegistry getInstance()
    {
        if (one == null)
            one = new DatabaseInformationRegistry();
        return one;
    }
    /**
     * Find a database informaiton object to transalte this connection.
     * @param conn jdbc Connection.
     * @return IDatabaseInformation for that type.
     */
    public IDatabaseInformation getInstance(Connection conn)
    {
        // Returns null when the connection matches none of the listed kinds.
        IDatabaseInformation dbi = null;
        if (RawConnect.getInstance().isType("Sybase", conn))
            dbi = new SQLAnywhere(conn);
        else if (RawConnect.getInstance().isType("Oracle", conn))
            dbi = new Oracle(conn);
        else if (RawConnect.getInstance().isType("SQLServer", conn))
            dbi = new SQLServer(conn);
        return dbi;
    }
    /**
     * This connection is of this kind.
     */
    public IDatabaseInformation getInstance(String strKind, Connection conn)
    {
        // The kind names here differ from those in the connection-based lookup ("OracleThin"
        // rather than "Oracle"); an unknown kind returns null.
        IDatabaseInformation dbi = null;
        switch(strKind)
        {
        case "Sybase":
            dbi = new SQLAnywhere(conn);
            break;
        case "OracleThin":
            dbi = new Oracle(conn);
            break;
        case "SQLServer":
            dbi = new SQLServer(conn);
        }
        return dbi;
    }
}
