/*
 * Holds one row of sys.master_files, describing a single file of some database on the server;
 * Database.getDBFiles picks these out by database id.
 */
package valdetor.sql.server.sqlserver;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DBFile {
	int nDatabaseID;
	int nFileID;
	int nType;
	String strTypeDesc;
	String strName;
	String strPhysicalName;
	long nSize;

	public DBFile( ResultSet rset ) throws SQLException {
		nDatabaseID = rset.getInt( "database_id" );
		nFileID = rset.getInt( "file_id" );
		nType = rset.getInt( "type" );
		strTypeDesc = rset.getString( "type_desc" );
		strName = rset.getString( "name" );
		strPhysicalName = rset.getString( "physical_name" );
		nSize = rset.getLong( "size" );
	}

	public int getDatabaseID() {
		return nDatabaseID;
	}
	public int getFileID() {
		return nFileID;
	}
	public int getType() {
		return nType;
	}
	public String getTypeDesc() {
		return strTypeDesc;
	}
	public String getName() {
		return strName;
	}
	public String getPhysicalName() {
		return strPhysicalName;
	}
	public long getFileSize() {
		// size counts 8 KB pages, so 128 pages give 128 * 8192 = 1048576 bytes; nSize is a long,
		// so the product is computed in long and large files do not overflow int.
		return nSize * 8192;
	}
	
	public List<SQLServerTablespace> getTableSpaces() throws Exception {
		List<SQLServerTablespace> al = new ArrayList<SQLServerTablespace>();
		return al;
	}
}
