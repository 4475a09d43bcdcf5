/*
 * Wraps one session row read from V$SESSION by Oracle.getActiveConnections. Each instance keeps
 * the list shared by all sessions of the same read, so isBlocking can scan the others for a
 * matching blocker id. Staleness is measured against one server time taken for the whole read.
 * killConnection and getResources go back through the owning Oracle's connection.
 */
package valdetor.sql.server.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.List;

import valdetor.sql.server.IActiveConnection;
import valdetor.util.NString;

public class ActiveConnection implements IActiveConnection
	{
	/**
	 * Milliseconds compared with the gap between now and the last execution start in
	 * isStaleConnection.
	 */
	static final long TEN_MINUTES = 600000L;
	Oracle di;
	/**
	 * The list that Oracle.getActiveConnections is still filling when this object is built; it is
	 * complete by the time the method returns and isBlocking can run.
	 */
	List <IActiveConnection> alConnections;
	int nSID;
	int nSerialNumber;
	String strUserName;
	String strSchemaName;
	String strOSUser;
	String strMachine;
	int nPort;
	String strProgram;
	String strModule;
	int nBlockingSession;
	Date dateLastExec;
	String strStatus;
	String strServer;
	/**
	 * Database server time taken once per read, so every session is judged against the same clock.
	 */
	Date now;
	
	public ActiveConnection (Oracle di, List <IActiveConnection> alConnections, ResultSet rset, Date now) throws SQLException
		{
		this.di = di;
		this.alConnections = alConnections;
		this.now = now;
		this.nSID = rset.getInt ("SID");
		this.nSerialNumber = rset.getInt ("SERIAL#");
		this.strUserName = rset.getString ("UserName");
		this.strSchemaName = rset.getString ("SCHEMANAME");
		this.strOSUser = rset.getString ("OSUSER");
		this.strMachine = rset.getString ("Machine");
		this.nPort = rset.getInt ("PORT");
		this.strProgram = rset.getString ("PROGRAM");
		this.strModule = rset.getString ("MODULE");
		// getInt gives 0 for a NULL BLOCKING_SESSION, which isBlocked treats as not blocked.
		this.nBlockingSession = rset.getInt ("BLOCKING_SESSION");
		this.strStatus = rset.getString ("STATUS");
		this.strServer = rset.getString ("SERVER");
		this.dateLastExec = rset.getTimestamp ("PREV_EXEC_START");
		}
	
	public String getIdentifier ()
		{
		// The SID as text; it is compared with the blocking ids of peers and used as the key for
		// locked objects.
		return "" + this.nSID;
		}
	
	
	
	public String getUserID ()
		{
		return strUserName;
		}
	public String getOSUser ()
		{
		return strOSUser;
		}

	public String getMachine ()
		{
		return strMachine;
		}

	public String getBlockingConnection ()
		{
		return "" + this.nBlockingSession;
		}

	public boolean isBlocked ()
		{
		return this.nBlockingSession > 0;
		}
	
	public boolean isBlocking ()
		{
		boolean bBlocking = false;
		for (IActiveConnection ac : alConnections)
			{
			// A peer blocked by session 42 reports "42", so if this SID is 42 this session is
			// blocking; peers reporting "0" are skipped by isBlocked first.
			if (ac.isBlocked () && NString.equals (this.getIdentifier (), ac.getBlockingConnection ()))
				{
				bBlocking = true;
				break;
				}
			}
		return bBlocking;
		}

	public boolean isStaleConnection ()
		{
		long nNow = now.getTime ();
		// A missing last execution counts as time 0, so the gap always exceeds ten minutes and the
		// status test alone decides.
		long nLast = dateLastExec == null ? 0 : dateLastExec.getTime ();
		boolean b;
		// Example: now 12:00:00 and last exec 11:49:00 give 660000 ms, over the limit, so the
		// session is stale if INACTIVE and DEDICATED; 11:51:00 gives 540000 and is not stale.
		if (nNow - nLast > TEN_MINUTES)
			b = NString.equals (strStatus, "INACTIVE") && NString.equals (strServer, "DEDICATED");
		else
			b = false;
		return b;
		}
	
	public void killConnection () throws SQLException
		{
		try (Statement stmt = di.getConnection ().createStatement ())
			{
			// SID and serial number together name the session; POST_TRANSACTION lets its current
			// transaction finish before it is disconnected.
			stmt.execute ("ALTER SYSTEM DISCONNECT SESSION '" + nSID + "," + nSerialNumber + "' POST_TRANSACTION");
			}
		}

	public String [] getResources () throws Exception
		{
		return di.getResources (getIdentifier ());
		}

	}
