package valdetor.sql.server.asa;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.List;

import valdetor.sql.server.IActiveConnection;
import valdetor.util.Debug;
import valdetor.util.NString;

/**
 * A single active connection to this database.
  */
public class ActiveConnection implements IActiveConnection
{
    /**
     * Used to reach the connection for DROP CONNECTION and the shared lock cache.
     */
    SQLAnywhere di = null;
    /**
     * The full list this connection came from, shared with its siblings so isBlocking can scan
     * them; it is still being filled while rows are read.
     */
    List<IActiveConnection> alConnections = null;
    int nConnectionNumber = -1;  // Number
    String strConnectionName = null;    // Name
    String strUserID = null;    // Userid
    int nDBNumber = -1; // DBNumber
    Date dateLastRequest = null; // LastReqTime
    String strRequestType = null;   // ReqType
    String strCommLink = null;  // CommLink
    String strNodeAddress = null;   // NodeAddr
    int nClientPort = -1; // ClientPort
    int nServerPort = -1;   // ServerPort
    int nBlockingConnection = -1;   // BlockedOn
    String strLockTable = null; // LockTable

    /**
     * Constructor.
     * @param di
     * @param alConnections
     * @param rset
     * @throws SQLException
     */
    public ActiveConnection(SQLAnywhere di, List<IActiveConnection> alConnections, ResultSet rset)
            throws SQLException
    {
        this.di = di;
        this.alConnections = alConnections;

        nConnectionNumber = rset.getInt("Number");  // Number
        strConnectionName = rset.getString("Name"); // Name
        strUserID = rset.getString("Userid");   // USerid
        nDBNumber = rset.getInt("DBNumber"); // DBNumber
        // A bad LastReqTime value is logged and left null, so one unreadable column does not drop
        // the whole connection.
        try {   // Error...
            dateLastRequest = rset.getDate("LastReqTime"); // LastReqTime
        } catch (Exception ex) {
            Debug.getInstance().log("ActiveConnection: LastReqTime error");
        }
        strRequestType = rset.getString("ReqType"); // ReqType
        strCommLink = rset.getString("CommLink");   // CommLink
        strNodeAddress = rset.getString("NodeAddr");    // NodeAddress
        nClientPort = rset.getInt("ClientPort");    // ClientPort
        nServerPort = rset.getInt("ServerPort");    // ServerPort
        // getInt returns 0 for SQL NULL, so 0 means not blocked; isBlocked relies on that.
        nBlockingConnection = rset.getInt("BlockedOn"); // BlockedOn
        strLockTable = rset.getString("LockTable");
    }
    /**
     * @see valdetor.sql.server.IActiveConnection#getIdentifier()
     */
    public String getIdentifier()
    {
        // The connection number as text, e.g. 17 gives "17", matching the format of
        // getBlockingConnection.
        return "" + nConnectionNumber;
    }

    /**
     * @see valdetor.sql.server.IActiveConnection#getUserID()
     */
    public String getUserID()
    {
        return strUserID;
    }
    /**
     * @see valdetor.sql.server.IActiveConnection#getOSUser()
     */
    public String getOSUser()
    {
        // The OS user is not read from the server, so the same placeholder is always returned.
        return "unknown";
    }

    /**
     * @see valdetor.sql.server.IActiveConnection#getMachine()
     */
    public String getMachine()
    {
        return strNodeAddress;
    }
    /**
     * @see valdetor.sql.server.IActiveConnection#getBlockingConnection()
     */
    public String getBlockingConnection()
    {
        return "" + nBlockingConnection;
    }
    /**
     * @see valdetor.sql.server.IActiveConnection#isBlocked()
     */
    public boolean isBlocked()
    {
        // Only positive numbers count as blocked, so both 0 and the initial -1 mean not blocked.
        return nBlockingConnection > 0;
    }
    /**
     * This connection has other connections blocked by it.
     */
    public boolean isBlocking()
    {
        boolean bBlocking = false;
        // Relies on the shared list, so the result reflects every connection read in the same
        // query.
        for (IActiveConnection ac : this.alConnections) // See if this id has other connections blocked by it.
        {
            if (ac.isBlocked())
            {
                if (NString.equals(getIdentifier(), ac.getBlockingConnection()))
                { // This one blocks
                    bBlocking = true;
                    break;
                }
            }
        }
        return bBlocking;
    }
    /**
     * @see valdetor.sql.server.IActiveConnection#isStaleConnection()
     */
    public boolean isStaleConnection()
    { // SQL Anywhere doesn't support this.
        return false;   // Not stale (cuz we can't find out).
    }
    /**
     * Drop this connection (connection number).
     * @throws SQLException 
     */
    public void killConnection() throws SQLException
    {
        // Runs on the monitoring connection itself; the statement is closed even if the drop
        // fails.
        try (Statement stmt = di.getConnection().createStatement())
        {
            stmt.execute("DROP CONNECTION " + nConnectionNumber);
        }
    }
    /** 
     * @throws Exception if unable to query names.
     * @see valdetor.sql.server.IActiveConnection#getResources()
     */
    public String[] getResources() throws Exception
    {
        return di.getResources(this.getIdentifier());
    }

}
