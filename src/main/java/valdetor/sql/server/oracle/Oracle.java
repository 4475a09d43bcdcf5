/*
 * Reports on an Oracle database through the connection held by IDatabaseInformation: host, version
 * banner, platform, tablespace usage, sessions, locked objects and pluggable databases.
 * Tablespaces, PDBs and locks are read on first request and then kept in fields, so later calls
 * reuse that snapshot; sessions are read fresh on every call. Total size and file path are derived
 * from the tablespace list, and the edition checks search the version banner.
 */
package valdetor.sql.server.oracle;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import valdetor.sql.Quote;
import valdetor.sql.SQL;
import valdetor.sql.server.IActiveConnection;
import valdetor.sql.server.IDatabaseInformation;

public class Oracle extends IDatabaseInformation
	{
	/**
	 * Tablespace rows across all containers, filled by getTableSpaces.
	 */
	List <OracleTablespace> alTableSpaces;
	List<PDB> alPDB;
	/**
	 * Locked objects keyed by session id text, each set holding "owner.object" names.
	 */
	HashMap <String, HashSet <String>> hmResources;

	public Oracle (Connection conn)
		{
		super (conn);
		}
	
	public String getDatabaseKind ()
		{
		return "Oracle";
		}
	public String getServer () throws Exception
		{
		return SQL.getString (getConnection (), "SELECT SYS_CONTEXT('USERENV','SERVER_HOST') FROM dual");
		}

	public String getDatabaseVersionString () throws Exception
		{
		// The banner text is what isStandardEdition and isEnterpriseEdition search.
		return SQL.getString (getConnection (), "select BANNER from v$version");
		}
	
	public String getOperatingSystem () throws Exception
		{
		return SQL.getString (getConnection (), "select dbms_utility.port_string from dual");
		}
	
	public List <OracleTablespace> getTableSpaces () throws Exception
		{
		if (alTableSpaces == null)
			{
			// Kept only once wholly read, so a failed read is tried again next time (so are the
			// PDBs and locked resources below).
			List <OracleTablespace> al = new ArrayList <> ();
			// Capacity comes from data files and usage from segments, both summed per container
			// and tablespace; both sums are in bytes despite the _mb aliases. The LEFT JOIN keeps
			// tablespaces with no segments, whose NULL used value getLong reads as 0.
			// MAX(FILE_NAME) picks one file when a tablespace has several.
			String strQuery =
					"SELECT cap.con_id,\n" + 
					"       cap.tablespace_name,\n" + 
					"       cap.file_name,\n" + 
					"       used.used_mb AS used_bytes,\n" + 
					"       cap.usable_mb AS usable_bytes,\n" + 
					"       ROUND(100 * used.used_mb / NULLIF(cap.usable_mb,0), 1) AS pct_used\n" + 
					"FROM (\n" + 
					"  SELECT con_id, tablespace_name, MAX(FILE_NAME) file_name, SUM(user_bytes) usable_mb\n" + 
					"  FROM   cdb_data_files\n" + 
					"  GROUP  BY con_id, tablespace_name\n" + 
					") cap\n" + 
					"LEFT JOIN (\n" + 
					"  SELECT con_id, tablespace_name, SUM(bytes) used_mb\n" + 
					"  FROM   cdb_segments\n" + 
					"  GROUP  BY con_id, tablespace_name\n" + 
					") used\n" + 
					"ON used.con_id = cap.con_id\n" + 
					"AND used.tablespace_name = cap.tablespace_name\n" + 
					"ORDER BY cap.con_id, cap.tablespace_name";
			try (Statement stmt = getConnection ().createStatement ();
				ResultSet rset = stmt.executeQuery (strQuery);)
				{
				while (rset.next ())
					{
					al.add (new OracleTablespace (rset));
					}
				}
			alTableSpaces = al;
			}
		return alTableSpaces;
		}

	public long getTotalDatabaseSize () throws Exception
		{
		long n = 0;
		// Only tablespaces named ODATA... or OATTACHMENTS... count, summed over every container.
		for (OracleTablespace t : getTableSpaces ())
			{
			if (t.isOasisTablespace ())
				n+= t.getUsed ();
			}
		return n;
		}

	public String getDatbaseFilePath () throws Exception
		{
		String str = "unknown";
		// The last matching tablespace in container and name order wins; "unknown" stays when none
		// match.
		for (OracleTablespace t : getTableSpaces ())
			{
			if (t.isOasisTablespace ())
				str = t.getFileName ();
			}
		return str;
		}
	
	public int getPageSize () throws Exception
		{
		return 8192;
		}

	@Override
	public List <IActiveConnection> getActiveConnections () throws Exception
		{
		List <IActiveConnection> al = new ArrayList <> ();
		Connection conn = getConnection ();
		Quote q = Quote.getInstance (conn);
		// Taken before the session query so every ActiveConnection compares against the same
		// instant.
		Date now = q.getServerTime (conn);
		
		String strQuery =
				"select SID, SERIAL#, USERNAME, SCHEMANAME, OSUSER, MACHINE, PORT, PROGRAM, MODULE, BLOCKING_SESSION, STATUS, SERVER, PREV_EXEC_START from V$SESSION\n" + 
						"where schemaname <> 'SYS'";
		try (Statement stmt = conn.createStatement ();
			ResultSet rset = stmt.executeQuery (strQuery);)
			{
			while (rset.next ())
				{
				// Passes the list being filled so each session can later scan all the others.
				al.add (new ActiveConnection (this, al, rset, now));
				}
			}
		return al;
		}

	@Override
	public String [] getResources (String strIdentifier) throws Exception
		{
		// Locked objects of all sessions are loaded once and cached per session id
		if (hmResources == null)
			{
			HashMap <String, HashSet <String>> hm = new HashMap <> ();
			try (Statement stmt = getConnection ().createStatement ();
				ResultSet rset = stmt.executeQuery (
						  "SELECT B.Owner, B.Object_Name, A.Session_ID \n"
						+ "FROM V$Locked_Object A, All_Objects B\n"
						+ "WHERE A.Object_ID = B.Object_ID"))
				{
				while (rset.next ())
					{
					// Session ids here match the SID text given by ActiveConnection.getIdentifier.
					String strID = rset.getString ("session_id");
					String strTableName = rset.getString ("object_name");
					String strOwner = rset.getString ("owner");
					HashSet <String> hs = hm.get (strID);
					if (hs == null)
						{
						hs = new HashSet <> ();
						hm.put (strID,  hs);
						}
					// The set keeps each owner.object once when a session holds several locks on
					// it.
					hs.add (strOwner+"."+strTableName);
					}
				}
			hmResources = hm;
			}

		// A session holding no locks gets an empty array; the cache is never reloaded on this
		// instance.
		HashSet <String> hsR = hmResources.get (strIdentifier);
		String [] strs;
		if (hsR == null)
			{
			strs = new String [0];
			}
		else
			{
			strs = valdetor.util.HashSet.getAndSortKeys (hsR);
			}
		return strs;
		}
	
	public List <PDB> getPDBs () throws Exception
		{
		if (alPDB == null)
			{
			List <PDB> al = new ArrayList <> ();
			try (Statement stmt = getConnection ().createStatement ();
				ResultSet rset = stmt.executeQuery ("SELECT PDB_ID, PDB_NAME, STATUS FROM DBA_PDBS ORDER BY PDB_ID"))
				{
				while (rset.next ())
					{
					String strName = rset.getString ("PDB_NAME");
					// The seed PDB is left out of the list.
					if (strName.equals ("PDB$SEED"))
						continue;
					al.add (new PDB (this, rset));
					}
				}
			alPDB = al;
			}
		return alPDB;
		}

	public boolean isStandardEdition () throws Exception
		{
		return getDatabaseVersionString ().contains ("Standard Edition");
		}

	public boolean isEnterpriseEdition () throws Exception
		{
		return getDatabaseVersionString ().contains ("Enterprise Edition");
		}

	}
