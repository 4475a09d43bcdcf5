/*
 * Holds byte counts for one tablespace row, from either the container-wide query in Oracle (one
 * row per tablespace) or the per-PDB query (one row per data file); both queries alias their
 * columns to the labels read here.
 */
package valdetor.sql.server.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

import valdetor.sql.server.ITablespaceInformation;

public class OracleTablespace implements ITablespaceInformation
	{
	String strName;
	String strFileName;
	long nSize;
	long nUsedBytes;
	
	public OracleTablespace (ResultSet rset) throws SQLException
		{
		strName = rset.getString ("TABLESPACE_NAME");
		strFileName = rset.getString ("FILE_NAME");
		nSize = rset.getLong ("usable_bytes");
		nUsedBytes = rset.getLong ("USED_BYTES");
		}
	
	public String getName ()
		{
		return strName;
		}
	
	public String getFileName ()
		{
		return strFileName;
		}

	public long getUsed ()
		{
		return nUsedBytes;
		}

	public long getFree ()
		{
		// Example: 1000 usable and 250 used give 750 free.
		return nSize-nUsedBytes;
		}

	public String getPercent ()
		{
		// Integer division truncates: 999 used of 1000 gives 99, shown as "99%".
		long nPercent = nUsedBytes * 100 / nSize;
		return Long.toString (nPercent) + "%";
		}
	
	public boolean isOasisTablespace ()
		{
		// Selects the tablespaces that Oracle sums for total size and file path.
		return strName.startsWith ("ODATA") || strName.startsWith ("OATTACHMENTS");
		}
	
	
	}
