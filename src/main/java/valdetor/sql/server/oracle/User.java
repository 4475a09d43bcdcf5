/*
 * Holds one dba_users row read by PDB.getUsers and exposes its name, default tablespace, last
 * login and whether the account is open.
 */
package valdetor.sql.server.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import valdetor.util.NString;

public class User
	{
	String strUserName;
	int nUserID;
	String strAccountStatus;
	String strDefaultTablespace;
	String strTemporaryTablespace;
	String strLocalTempTablespace;
	Date dateCreated;
	Date dateLastLogin;
	
	public User (ResultSet rset) throws SQLException
		{
		this.strUserName = rset.getString ("USERNAME");
		this.nUserID = rset.getInt ("USER_ID");
		this.strAccountStatus = rset.getString ("ACCOUNT_STATUS");
		this.strDefaultTablespace = rset.getString ("DEFAULT_TABLESPACE");
		this.strTemporaryTablespace = rset.getString ("TEMPORARY_TABLESPACE");
		this.strLocalTempTablespace = rset.getString ("LOCAL_TEMP_TABLESPACE");
		this.dateCreated = rset.getDate ("CREATED");
		// LAST_LOGIN may be NULL, which leaves this field null.
		this.dateLastLogin = rset.getDate ("LAST_LOGIN");
		}
	
	public String getUserID ()
		{
		// Returns the user name, not the numeric USER_ID.
		return strUserName;
		}
	
	public String getDefaultTableSpace ()
		{
		return strDefaultTablespace;
		}
	
	public Date getLastLoginDate ()
		{
		return dateLastLogin;
		}
	
	public boolean isAccountActive ()
		{
		// Only the exact status OPEN counts; any other status, such as LOCKED or EXPIRED, gives
		// false.
		return NString.equals (strAccountStatus, "OPEN");
		}
	
	}
