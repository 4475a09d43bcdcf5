/*
 * Represents one row of sys.databases and finds its files by filtering the server's cached list of
 * all files on database_id. Each call builds a new list but shares the same DBFile objects.
 */
package valdetor.sql.server.sqlserver;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Database {
	SQLServer server;
	int nID;
	String strName;
	
	public Database( SQLServer server, ResultSet rset ) throws SQLException {
		this.server = server;
		nID = rset.getInt( "database_id" );
		strName = rset.getString( "name" );
	}

	public String getName() {
		return strName;
	}
	
	public int getDatabaseID() {
		return nID;
	}
	
	public List<DBFile> getDBFiles() throws Exception {
		List<DBFile> al = new ArrayList<DBFile>();
		for( DBFile df : server.getDBFiles() ) {
			if( df.getDatabaseID() == nID )
				al.add( df );
		}
		return al;
	}
}
