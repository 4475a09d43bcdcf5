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
     * Like RawConnect.tryConnect without the kind, which is this type.
     */
    public Connection tryConnect(String strServer, String strPort, String strUser, String strPassword, RawConnect_options options) throws Exception;
    public boolean isType(Connection conn);
    /**
     * Driver class names for this kind, which isType can match against a connection's class.
     */
    public String[] getConnectionClassNames();
    public Jdbc getRunSQL();
}
