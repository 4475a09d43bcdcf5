/*
 * Describes one live database session, so callers can find which session blocks another, list what
 * it holds and kill it.
 */
package valdetor.sql.server;

import java.sql.SQLException;

public interface IActiveConnection
{
    public String getIdentifier();  // For lock table: Connection#
    public String getUserID();
    public String getOSUser();
    public String getMachine();

    /**
     * Must return a value comparable to getIdentifier, since killBlockingConnections matches the
     * two.
     */
    public String getBlockingConnection();
    public boolean isBlocked();
    public boolean isStaleConnection();
    public boolean isBlocking();

    public void killConnection() throws SQLException;
    public String[] getResources() throws Exception;
}
