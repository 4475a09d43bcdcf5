/*
 * Keeps named counters as rows of a table with SEQNAME and SEQVALUE columns, which are read and
 * bumped through the given JDBC connection. The constructor inserts a row at -1 when the read is
 * negative, so the first getNextValue yields 0, and each later call adds one.
 */
package valdetor.sql.query;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import valdetor.sql.Quote;
import valdetor.util.Debug;

public class Sequence {

	/**
	 * Shared by all instances. The two-argument constructor uses it, so set it before creating
	 * sequences that way.
	 */
	static String strDefaultTable = null;

	public static void setDefaultSequenceTable(String strTable) {
		strDefaultTable = strTable;
	}

	public static String getDefaultSequenceTable() {
		return strDefaultTable;
	}

	Connection conn;
	String strTableName;
	String strSequenceName;
	Quote q;

	public Sequence(Connection conn, String strSequenceNameP) {
		this(conn, strSequenceNameP, getDefaultSequenceTable());
	}

	public Sequence(Connection conn, String strSequenceNameP, String strTableNameP) {
		this.conn = conn;
		strSequenceName = strSequenceNameP;
		strTableName = strTableNameP;
		q = Quote.getInstance(conn);

        try {
			// getValue returns -1 for a missing row or a failed query, so any negative read leads
			// to an insert of -1 that is committed at once.
			if (getValue() < 0) {
				String strQuery = "INSERT INTO " + strTableName + " (SEQNAME, SEQVALUE) VALUES (" + q.quote(strSequenceName) + ",-1)";
	            try (Statement stmt = conn.createStatement()) {
		            stmt.execute(strQuery);
	            }
	            conn.commit();
			}
        } catch (SQLException ex) {
            Debug.getInstance().log(ex);
        }
	}

	public final int getValue() {
		int nCount = -1;

		// Locks the runtime class object, so calls from every instance of that class in this JVM
		// run one at a time.
		synchronized (getClass()) {
			try (Statement stmt = conn.createStatement()) {
				String strQuery = "SELECT SEQVALUE FROM " + strTableName + " WHERE SEQNAME = " + q.quote(strSequenceName);
				try (ResultSet rset = stmt.executeQuery(strQuery)) {
					if (rset.next()) {
						nCount = rset.getInt(1);
					}
				}
			} catch (SQLException ex) {
				Debug.getInstance().log(ex);
			}
		}

		return nCount;
	}

	public int getNextValue(boolean bCommit) {
		int nCount = -1;

		synchronized (getClass()) {
			try {
				try (Statement stmt = conn.createStatement()) {
					// The table name is inserted unquoted, while the sequence name goes through
					// the quoting helper.
					String strQuery = "UPDATE " + strTableName + " SET SEQVALUE = SEQVALUE + 1  WHERE SEQNAME = " + q.quote(strSequenceName);
					stmt.execute(strQuery);

					strQuery = "SELECT SEQVALUE FROM " + strTableName + " WHERE SEQNAME = " + q.quote(strSequenceName);
					try (ResultSet rset = stmt.executeQuery(strQuery)) {
						if (rset.next()) {
							nCount = rset.getInt(1);
						}
					}
				}

				// Without bCommit, the update stays in the caller's open transaction, and the
				// caller must commit or roll it back.
				if (bCommit) {
					conn.commit();
				}

			} catch (SQLException ex) {
				Debug.getInstance().log(ex);
			}
		}

		return nCount;
	}

	public boolean lock() {
		boolean bLocked = false;

		synchronized (getClass()) {
			try (Statement stmt = conn.createStatement()) {
				// Sets the value to itself, so the row is written without change in the current
				// transaction, and no commit is made. The method returns true only when the
				// statement ran without an SQLException.
				String strQuery = "UPDATE " + strTableName + " SET SEQVALUE = SEQVALUE  WHERE SEQNAME = " + q.quote(strSequenceName);
				stmt.execute(strQuery);
				bLocked = true;
			} catch (SQLException ex) {
				Debug.getInstance().log(ex);
			}
		}

		return bLocked;
	}

}
