/*
 * Answers server-information queries for SQL Server over the JDBC connection held by
 * IDatabaseInformation. Scalar facts come from single SELECT statements. The lists of
 * current-database files, all server files and databases are each queried once and then kept in
 * fields, while sessions are read again from sp_who2 on every call. Size and path results come
 * from the cached sys.database_files rows whose type is ROWS.
 */
package valdetor.sql.server.sqlserver;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import valdetor.sql.SQL;
import valdetor.sql.server.IActiveConnection;
import valdetor.sql.server.IDatabaseInformation;

public class SQLServer extends IDatabaseInformation {
	List<SQLServerTablespace> alTableSpaces;
	List<DBFile> alDBFiles;
	List<Database> alDatabases;
	
	public SQLServer( Connection conn ) {
		super( conn );
	}

	@Override
	public String getDatabaseKind() {
		return "SQLServer";
	}

	@Override
	public String getServer() throws Exception {
		return SQL.getString( getConnection(), "SELECT @@SERVERNAME" );
	}
	
	@Override
	public String getDatabaseVersionString() throws Exception {
		return SQL.getString( getConnection(), "SELECT @@VERSION" );
	}

	@Override
	public String getOperatingSystem() throws Exception {
		return SQL.getString( getConnection(), "SELECT @@VERSION" );
	}

	/**
	 * The lists below are kept only once wholly read, so a failed read is tried again next time.
	 */
	public List<SQLServerTablespace> getTableSpaces() throws Exception {
		if( alTableSpaces == null ) {
			List<SQLServerTablespace> al = new ArrayList<SQLServerTablespace>();
			// sys.database_files covers only the database the connection is currently using,
			// unlike sys.master_files below, which lists files of every database.
			String strQuery = "select * FROM sys.database_files";
			try( Statement stmt = getConnection().createStatement(); ResultSet rset = stmt.executeQuery( strQuery ) ) {
				while( rset.next() ) {
					al.add( new SQLServerTablespace( rset ) );
				}
			}
			alTableSpaces = al;
		}
		return alTableSpaces;
	}

	public List<DBFile> getDBFiles() throws Exception {
		if( alDBFiles == null ) {
			List<DBFile> al = new ArrayList<DBFile>();
			String strQuery = "select * FROM sys.master_files";
			try( Statement stmt = getConnection().createStatement(); ResultSet rset = stmt.executeQuery( strQuery ) ) {
				while( rset.next() ) {
					al.add( new DBFile( rset ) );
				}
			}
			alDBFiles = al;
		}
		return alDBFiles;
	}
	
	public List<Database> getDatabases() throws Exception {
		if( alDatabases == null ) {
			List<Database> al = new ArrayList<Database>();
			String strQuery = "select * FROM sys.databases";
			try( Statement stmt = getConnection().createStatement(); ResultSet rset = stmt.executeQuery( strQuery ) ) {
				while( rset.next() ) {
					// Each Database keeps this object so its getDBFiles can reuse the cached
					// server-wide file list.
					al.add( new Database( this, rset ) );
				}
			}
			alDatabases = al;
		}
		return alDatabases;
	}

	@Override
	public long getTotalDatabaseSize() throws Exception {
		long n = 0;
		// Adds up the byte size of each ROWS file, so log files are left out; two data files of
		// 1000 pages each give 2 * 1000 * 8192 = 16384000.
		for( SQLServerTablespace t : getTableSpaces() ) {
			if( t.isOasisTablespace() )
				n += t.getUsed();
		}
		return n;
	}

	@Override
	public String getDatbaseFilePath() throws Exception {
		String str = "unknown";
		// The loop has no break, so with several ROWS files the last one in query order wins; with
		// none the result stays "unknown".
		for( SQLServerTablespace t : getTableSpaces() ) {
			if( t.isOasisTablespace() )
				str = t.getFileName();
		}
		return str;
	}

	@Override
	public int getPageSize() throws Exception {
		return 8 * 1024;
	}

	@Override
	public List<IActiveConnection> getActiveConnections() throws Exception {
		List<IActiveConnection> al = new ArrayList<IActiveConnection>();
		try( Statement stmt = getConnection().createStatement(); ResultSet rset = stmt.executeQuery( "EXEC sp_who2" ) ) {
			while( rset.next() ) {
				// Every row gets the same list that is still being filled, which is what lets
				// isBlocking look across all sessions later.
				al.add( new ActiveConnection( this, al, rset ) );
			}
		}
		return al;
	}

	@Override
	public String[] getResources( String strIdentifier ) throws Exception {
		return null;
	}


}
