package valdetor.sql.server.asa;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import valdetor.sql.SQL;
import valdetor.sql.server.IActiveConnection;
import valdetor.sql.server.IDatabaseInformation;

/**
 * This database description (i.e., Sybase 12.5.2 on linux...)
 */
public class SQLAnywhere extends IDatabaseInformation
{
    /**
     * Cached on first use; later calls never re-read sizes, so values go stale on a long-lived
     * instance.
     */
    List<SQLAnywhereTablespace> alTableSpaces = null;
    /**
     * Lock data from one sa_locks call is cached for the life of this object, so later lock
     * changes are not seen.
     */
    HashMap<String, HashSet<String>> hmResources = null;

    /**
     * Constructor.
     * @param conn
     */
    public SQLAnywhere(Connection conn)
    {
        super(conn);
    }
    /**
     * @see valdetor.sql.server.IDatabaseInformation#getDatabaseKind()
     */
    public String getDatabaseKind()
    {
        return "SQL Anywhere";
    }

    /**
     * @see valdetor.sql.server.IDatabaseInformation#getServer()
     */
    public String getServer() throws Exception
    {
        String strHost = SQL.getString(getConnection(), "SELECT PROPERTY('MachineName')");
        return strHost;
    }

    /**
     * @see valdetor.sql.server.IDatabaseInformation#getDatabaseVersionString()
     */
    public String getDatabaseVersionString() throws Exception
    {
        // Returns the highest version recorded in the history table.
        return SQL.getString(getConnection(), "select max(version) from SYSHISTORY");
    }

    /**
     * @see valdetor.sql.server.IDatabaseInformation#getOperatingSystem()
     */
    public String getOperatingSystem() throws Exception
    {
        return SQL.getString(getConnection(), "SELECT PROPERTY('Platform')");
    }

    /**
     * List of tablespaces.
     * @throws Exception
     */
    public List<SQLAnywhereTablespace> getTableSpaces() throws Exception
    {
        if (this.alTableSpaces == null)
        {
            // Kept only once the whole list is read, so a failed read is tried again next time.
            List<SQLAnywhereTablespace> al = new ArrayList<SQLAnywhereTablespace>();
            String strQuery = "SELECT file_id, file_name, dbspace_name, store_type, dbspace_id  from sysfile";

            try (Statement stmt = this.getConnection().createStatement();
                ResultSet rset = stmt.executeQuery(strQuery))
            {
                while (rset.next())
                    al.add(new SQLAnywhereTablespace(this.getConnection(), rset));
                // The transaction log is not a sysfile row, so it is added as its own entry
                // flagged as a log file.
                al.add(new SQLAnywhereTablespace(this.getConnection(), "translog"));
            }
            alTableSpaces = al;
        }
        return this.alTableSpaces;
    }

    /**
     * Total size of all tablespaces (in bytes).
     * @see valdetor.sql.server.IDatabaseInformation#getTotalDatabaseSize()
     */
    public long getTotalDatabaseSize() throws Exception
    {
        long nTotalSize = 0;

        // Each size is pages times page size in bytes; the log entry is left out of the total.
        for (SQLAnywhereTablespace tablespace: getTableSpaces())
            if (!tablespace.isLogfile())    // Don't count the log file.
                nTotalSize += tablespace.getFileSize();
        return nTotalSize;
    }
    /**
     * Return the path to the database file (the last non log, non temporary tablespace).
     */
    public String getDatbaseFilePath() throws Exception
    {
        String strPath = "unknown";
        // The last matching entry in sysfile order wins; "unknown" is returned if every entry is a
        // log or temporary space.
        for (SQLAnywhereTablespace tablespace: getTableSpaces())
            if ((!tablespace.isLogfile()) && (tablespace.isTemp() == false))
                strPath = tablespace.getFileName();
        return strPath;
    }
    /**
     * Return the page size of the last non log tablespace, 2048 when there is none.
     */
    public int getPageSize() throws Exception
    {
        int nPageSize = 2048;
        for (SQLAnywhereTablespace tablespace: getTableSpaces())
            if (!tablespace.isLogfile())
                nPageSize = (int)tablespace.getPageSize();
        return nPageSize;
    }

    /**
     * Return a list of all active connections.
     */
    public List<IActiveConnection> getActiveConnections() throws Exception
    {
        List<IActiveConnection> alConnections = new ArrayList<IActiveConnection>();
        try (Statement stmt = this.getConnection().createStatement();
                ResultSet rset = stmt.executeQuery("call sa_conn_info()"))
        {
            while (rset.next())
                alConnections.add(new ActiveConnection(this, alConnections, rset));
        }
        return alConnections;
    }
    /**
     * Get a list of resources (tables and lock type held) that is held by this connection.
     * @return A StringArray list of locked resources (fully qualified tablename dot lock type).
     */
    public String[] getResources(String strIdentifier) throws Exception
    {
        if (hmResources == null)
        {
            HashMap<String, HashSet<String>> hm = new HashMap<String, HashSet<String>>();

            try (Statement stmt = this.getConnection().createStatement();
                    ResultSet rset = stmt.executeQuery("call sa_locks()"))
            {
                while (rset.next())
                {
                    // Locks are grouped by connection id text so they can be matched against
                    // getIdentifier.
                    String strID = rset.getString("conn_id");
                    String strTableName = rset.getString("table_name");
                    String strLockType = rset.getString("lock_type");

                    HashSet<String> hsLocks = hm.get(strID);
                    if (hsLocks == null)
                    {
                        hsLocks = new HashSet<String>();
                        hm.put(strID, hsLocks);
                    }
                    // A set removes duplicate table and lock-type pairs, e.g. two row locks on T
                    // give a single "T.row" entry.
                    hsLocks.add(strTableName + "." + strLockType);
                }
            }
            hmResources = hm;
        }
        String[] strResources;
        HashSet<String> hsResources = hmResources.get(strIdentifier);

        // A connection holding no locks gets an empty array rather than null.
        if (hsResources == null)
            strResources = new String[0];
        else
            strResources = valdetor.util.HashSet.getAndSortKeys(hsResources);
        return strResources;
    }
}
