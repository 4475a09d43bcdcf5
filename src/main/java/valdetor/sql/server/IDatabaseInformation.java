package valdetor.sql.server;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;

/**
 * This database description (i.e., Sybase 12.5.2 on linux...)
 */
public abstract class IDatabaseInformation
{
    /**
     * Subclasses query this connection for all the information they report.
     */
    Connection conn = null;
    public IDatabaseInformation(Connection conn)
    {
        this.conn = conn;
    }
    public Connection getConnection()
    {
        return this.conn;
    }
    /**
     * Get this kinda of database (Sybase, Oracle...)
     */
    abstract public String getDatabaseKind();

    abstract public String getServer() throws Exception;    // Machine name this database is running on.
    abstract public String getDatabaseVersionString() throws Exception;
    abstract public String getOperatingSystem() throws Exception;
    abstract public long getTotalDatabaseSize() throws Exception;
    abstract public String getDatbaseFilePath() throws Exception;
    abstract public int getPageSize() throws Exception;

    abstract public List<IActiveConnection> getActiveConnections() throws Exception;

    /**
     * Look at all active connections and their locking etc. Then kill / rollback all connections that are holding locks that block other connections.
     * @throws Exception 
     */
    public String killBlockingConnections() throws Exception
    {
        // Connections are read twice, so the two lists may differ if connections change between
        // the queries.
        StringBuilder sb = new StringBuilder();
        HashMap<String, IActiveConnection> hmConnections = new HashMap<String, IActiveConnection>();
        // Get a list of ids that are not blocked (save in hmConnections hashmap).
        for (IActiveConnection c : this.getActiveConnections())
        {
            // Only unblocked connections can be killed here, so a connection that is itself
            // blocked is never killed even if it blocks others.
            if (!c.isBlocked())
                hmConnections.put(c.getIdentifier(), c);
        }
        // For each blocked connection, kill the (not blocked) connection that blocks it.
        for (IActiveConnection c : this.getActiveConnections())
        {
            if (c.isBlocked())
            {
                String strBlockingId = c.getBlockingConnection();
                IActiveConnection cBlocking = hmConnections.get(strBlockingId);
                if (cBlocking != null)
                {
                    cBlocking.killConnection();
                    // Removed after killing so a connection blocking several others is killed and
                    // reported only once.
                    hmConnections.remove(strBlockingId);
                    sb.append("Killed connection " + cBlocking.getIdentifier() + " " + cBlocking.getOSUser() + "@" + cBlocking.getMachine() + " as " + cBlocking.getUserID() + "\n");
                }
            }
        }
        // An empty result is replaced by a message so callers never get an empty string.
        if (sb.length() == 0)
            sb.append("No connections killed.");
        return sb.toString();
    }

    public abstract String[] getResources(String strIdentifier) throws Exception;
}
