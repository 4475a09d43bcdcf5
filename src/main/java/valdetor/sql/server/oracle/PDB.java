/*
 * Represents one pluggable database listed by Oracle.getPDBs and reads its data files and
 * non-built-in users. Each query first switches the session's container to this PDB, so the DBA_
 * views answer for it alone. Results are kept in fields after the first complete read and returned
 * again on later calls.
 */
package valdetor.sql.server.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class PDB
	{
	Oracle o;
	String strPDB;
	List <OracleTablespace> alTableSpaces;
	List <User> alUsers;

	public PDB (Oracle o, ResultSet rset) throws SQLException
		{
		this.o = o;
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
			// Kept only once wholly read, so a failed read is tried again next time.
			List <OracleTablespace> al = new ArrayList <> ();
			try (Statement stmt = o.getConnection ().createStatement ();)
				{
				// The container setting belongs to the database session, not to this statement, so
				// it also applies to later queries on the same connection.
				stmt.execute ("ALTER SESSION SET CONTAINER= " + getName ());
				String strQuery =
						"SELECT f.TABLESPACE_NAME, f.FILE_NAME, f.USER_BYTES AS usable_bytes,\n" +
						"       NVL((SELECT SUM(e.BYTES) FROM DBA_EXTENTS e WHERE e.FILE_ID = f.FILE_ID), 0) AS USED_BYTES\n" +
						"FROM DBA_DATA_FILES f";
				try (ResultSet rset = stmt.executeQuery (strQuery);)
					{
					while (rset.next ())
						{
						// Each row carries the columns OracleTablespace reads, one row a data file.
						al.add (new OracleTablespace (rset));
						}
					}
				}
			alTableSpaces = al;
			}
		return alTableSpaces;
		}
	
	public List <User> getUsers () throws Exception
		{
		if (alUsers == null)
			{
			List <User> al = new ArrayList <> ();
			try (Statement stmt = o.getConnection ().createStatement ();)
				{
				// Set again here because getUsers may run without getTableSpaces having run first.
				stmt.execute ("ALTER SESSION SET CONTAINER= " + getName ());
				String strQuery =
						"SELECT * FROM dba_users WHERE Oracle_Maintained = 'N'";
				try (ResultSet rset = stmt.executeQuery (strQuery);)
					{
					while (rset.next ())
						{
						String strUserName = rset.getString ("USERNAME");
						// PDBUSER is also skipped.
						if (strUserName.equals ("PDBUSER"))
							continue;
						al.add (new User (rset));
						}
					}
				}
			alUsers = al;
			}
		return alUsers;
		}

	
	}
