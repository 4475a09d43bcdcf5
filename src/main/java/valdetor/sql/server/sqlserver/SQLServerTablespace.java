/*
 * Holds one row of sys.database_files for the current database, which SQLServer uses to total
 * data-file size and find a data file's path. Only the name, physical path, size and type
 * description are read back; the other columns are only stored.
 */
package valdetor.sql.server.sqlserver;

import java.sql.ResultSet;
import java.sql.SQLException;

import valdetor.sql.server.ITablespaceInformation;

public class SQLServerTablespace implements ITablespaceInformation {
	int file_id;
	String file_guid;
	int type;
	String type_desc;
	int data_space_id;
	String name;
	String physical_name;
	int state;
	String state_desc;
	long size;
	long max_size;
	int growth;
	
	public SQLServerTablespace( ResultSet rset ) throws SQLException {
		file_id = rset.getInt( "file_id" );
		file_guid = rset.getString( "file_guid" );
		type = rset.getInt( "type" );
		type_desc = rset.getString( "type_desc" );
		data_space_id = rset.getInt( "data_space_id" );
		name = rset.getString( "name" );
		physical_name = rset.getString( "physical_name" );
		state = rset.getInt( "state" );
		state_desc = rset.getString( "state_desc" );
		size = rset.getLong( "size" );
		max_size = rset.getLong( "max_size" );
		growth = rset.getInt( "growth" );
	}
	
	@Override
	public String getName() {
		return name;
	}

	public String getFileName() {
		return physical_name;
	}
	
	/**
	 * size is in 8 KB pages, as DBFile.getFileSize reads it.
	 */
	public long getUsed() {
		return size * 8192;
	}
	
	public boolean isOasisTablespace() {
		// "ROWS" is the type_desc of data files, so log and other file kinds return false and are
		// skipped by the size and path lookups.
		return type_desc.equals( "ROWS" );
	}
}
