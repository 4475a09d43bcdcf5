package valdetor.sql.server.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * One pluggable database; its queries switch the shared connection's container, which stays
 * switched afterwards for other callers.
 */
public class PDB
	{
	Oracle o;
	String strPDB;
	List <OracleTablespace> alTableSpaces;
	List <User> alUsers;

	public PDB (Oracle o, ResultSet rset) throws SQLException
		{
		this.o = o;
		// PDB_ID and STATUS are read but not kept.
		rset.getString ("PDB_ID");
		this.strPDB = rset.getString ("PDB_NAME");
		rset.getString ("STATUS");
		}
	
	public String getName ()
		{
		return strPDB;
		}

	public List <OracleTablespace> getTableSpaces () throws Exception
		{
		if (alTableSpaces == null)
			{
			alTableSpaces = new ArrayList <> ();
			try (Statement stmt = o.getConnection ().createStatement ();)
				{
				// The container name is concatenated into the statement unquoted, so it must be a
				// plain identifier.
				stmt.execute ("ALTER SESSION SET CONTAINER= " + getName ());
				String strQuery =
						"SELECT * FROM DBA_DATA_FILES";
				try (ResultSet rset = stmt.executeQuery (strQuery);)
					{
					while (rset.next ())
						{
						// Each row must carry the columns OracleTablespace reads; any missing one
						// makes getString or getLong throw SQLException.
						alTableSpaces.add (new OracleTablespace (rset));
						}
					}
				}
			}
		return alTableSpaces;
		}
	
	public List <User> getUsers () throws Exception
		{
		if (alUsers == null)
			{
			alUsers = new ArrayList <> ();
			try (Statement stmt = o.getConnection ().createStatement ();)
				{
				stmt.execute ("ALTER SESSION SET CONTAINER= " + getName ());
				String strQuery =
						"SELECT * FROM dba_users WHERE Oracle_Maintained = 'N'";
				try (ResultSet rset = stmt.executeQuery (strQuery);)
					{
					while (rset.next ())
						{
						String strUserName = rset.getString ("USERNAME");
						// This account is skipped alongside the Oracle-maintained accounts the
						// query already excludes.
						if (strUserName.equals ("PDBUSER"))
							continue;
						alUsers.add (new User (rset));
						}
					}
				}
			}
		return alUsers;
		}

	
	}
