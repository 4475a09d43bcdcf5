package valdetor.sql.raw;

import java.sql.Connection;

import valdetor.sql.RawConnect_options;
import valdetor.sql.runsql.Jdbc;

public interface IConnect
{
    // the connection type name for this kind of connection
    public String getType();
    public boolean isAvailable();
    /**
     * Unlike RawConnect.tryConnect elsewhere, this takes no password argument.
     */
    public Connection tryConnect(String strDBKind, String strDBServer, String strDBPort, String strDBUser, RawConnect_options options) throws Exception;
    public boolean isType(Connection conn);
    /**
     * Driver class names for this kind, which isType can match against a connection's class.
     */
    public String[] getConnectionClassNames();
    public Jdbc getRunSQL();
}
