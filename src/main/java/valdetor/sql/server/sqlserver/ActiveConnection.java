/*
 * Wraps one row of SQL Server's sp_who2 output as an IActiveConnection, copying the session
 * columns once when it is built. isBlocked reads this row's own blocker column, while isBlocking
 * scans the shared list the row came from for any session whose blocker equals this SPID.
 * killConnection sends KILL through the owning SQLServer's connection.
 */
package valdetor.sql.server.sqlserver;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import valdetor.sql.server.IActiveConnection;
import valdetor.util.NString;

public class ActiveConnection implements IActiveConnection {
	SQLServer di;
	/**
	 * Filled by SQLServer.getActiveConnections after this row is built, so isBlocking sees every
	 * session only once the whole result set has been read.
	 */
	List<IActiveConnection> alConnections;
	int nSPID;
	String strStatus;
	String strLogin;
	String strHostName;
	String strBlkBy;
	String strDBName;
	String strCommand;
	String strLastBatch;
	
	public ActiveConnection( SQLServer di, List<IActiveConnection> alConnections, ResultSet rset ) throws SQLException {
		this.di = di;
		this.alConnections = alConnections;
		nSPID = rset.getInt( "SPID" );
		strStatus = rset.getString( "Status" );
		strLogin = rset.getString( "Login" );
		strHostName = rset.getString( "HostName" );
		strBlkBy = rset.getString( "BlkBy" );
		strDBName = rset.getString( "DBName" );
		strCommand = rset.getString( "Command" );
		strLastBatch = rset.getString( "LastBatch" );
		// sp_who2 pads the blocker id with spaces, and shows "." for none.
		if( strBlkBy != null )
			strBlkBy = strBlkBy.trim();
		if( ".".equals( strBlkBy ) )
			strBlkBy = "";
	}
	
	@Override
	public String getIdentifier() {
		// The SPID as text, so 57 gives "57", which isBlocking compares with other rows' blocker
		// text; the match works only because the constructor trimmed the padding.
		return "" + nSPID;
	}
	
	@Override
	public String getUserID() {
		return strLogin;
	}
	
	@Override
	public String getOSUser() {
		return null;
	}
	
	@Override
	public String getMachine() {
		return strHostName;
	}

	@Override
	public String getBlockingConnection() {
		return strBlkBy;
	}

	@Override
	public boolean isBlocked() {
		return !NString.blank( strBlkBy );
	}

	@Override
	public boolean isBlocking() {
		boolean bBlocking = false;
		for( IActiveConnection ac : alConnections ) {
			if( ac.isBlocked() && NString.equals( getIdentifier(), ac.getBlockingConnection() ) ) {
				bBlocking = true;
				break;
			}
		}
		return bBlocking;
	}

	@Override
	public boolean isStaleConnection() {
		return false;
	}

	@Override
	public void killConnection() throws SQLException {
		try( Statement stmt = di.getConnection().createStatement() ) {
			stmt.execute( "KILL " + nSPID );
		}
	}

	@Override
	public String[] getResources() throws Exception {
		return null;
	}

}
