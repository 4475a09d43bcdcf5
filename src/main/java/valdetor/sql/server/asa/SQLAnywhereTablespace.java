package valdetor.sql.server.asa;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;

import valdetor.sql.SQL;
import valdetor.sql.server.ITablespaceInformation;

/**
 * This database is physically located in this directory.
 */
public class SQLAnywhereTablespace implements ITablespaceInformation
{
    /**
     * 2^30 bytes; log files larger than this are flagged as critical.
     */
    public static final long ONE_GB = 1073741824;

    int nFileID = -1;
    String strFileName = null;
    String strDBSpaceName = null;
    int nStoreType = -1;
    int nDBSpaceID = -1;
    long nPageSize = -1;
    long nFreePages = -1;
    long nFileSize = -1;
    boolean bLogFile = false;
    /**
     * Messages are added as side effects of the color and size checks, and the set keeps each one
     * only once.
     */
    HashSet<String> hsMessage = new HashSet<String>();

    File file = null;

    /**
     * Constructor.
     */
    public SQLAnywhereTablespace(Connection conn, ResultSet rset) throws SQLException
    {
        // Columns are read by position, so the order must match the SELECT in getTableSpaces.
        int nCol = 1;
        bLogFile = false;
        nFileID = rset.getInt(nCol++);
        strFileName = rset.getString(nCol++);
        strDBSpaceName = rset.getString(nCol++);
        nStoreType = rset.getInt(nCol++);
        nDBSpaceID = rset.getInt(nCol++);

        // Each property is a separate query, keyed by this space's name, which must be set first.
        nPageSize = this.getExtendedPropertyInt(conn, "PageSize");
        nFileSize = this.getExtendedPropertyInt(conn, "FileSize");
        nFreePages = this.getExtendedPropertyInt(conn, "FreePages");
        file = new File(strFileName);
    }
    /**
     * Constructor.
     */
    public SQLAnywhereTablespace(Connection conn, String strName) throws SQLException
    {
        nFileID = -1; // N/A
        // No sysfile row exists for the log, so ids and store type stay at -1 and the file comes
        // from a property.
        bLogFile = true;
        strDBSpaceName = strName;

        strFileName = this.getExtendedPropertyString(conn, "File");
        nStoreType = -1; // N/A
        nDBSpaceID = -1; // N/A

        nPageSize = this.getExtendedPropertyInt(conn, "PageSize");
        nFileSize = this.getExtendedPropertyInt(conn, "FileSize");
        nFreePages = this.getExtendedPropertyInt(conn, "FreePages");
        file = new File(strFileName);
    }
    /**
     * This is a log file (for transaction logging).
     */
    public boolean isLogfile()
    {
        return bLogFile;
    }
    /**
     * This is the temporary dbspace.
     */
    public boolean isTemp()
    {
        // Throws if the space name is null.
        return strDBSpaceName.equals("temporary");
    }
    /**
     * Get this extended info.
     */
    final String getExtendedPropertyString(Connection conn, String strProperty) throws SQLException
    {
        return SQL.getString(conn, "SELECT DB_EXTENDED_PROPERTY('" + strProperty + "','" + strDBSpaceName + "')");
    }
    /**
     * Get this extended info.
     */
    final int getExtendedPropertyInt(Connection conn, String strProperty) throws SQLException
    {
        // The name is placed inside the quoted SQL as it is, so a quote in it would break the
        // statement.
        return SQL.getInt(conn, "SELECT DB_EXTENDED_PROPERTY('" + strProperty + "','" + strDBSpaceName + "')");
    }

    /**
     * Returns the file name for this tablespace
     */
    public String getFileName()
    {
        return strFileName;
    }
    /**
     * @see valdetor.sql.server.ITablespaceInformation#getName()
     */
    public String getName()
    {
        return strDBSpaceName;
    }
    /**
     * Get the total space used by this file.
     * @return size of file in bytes.
     */
    public long getFileSize()
    {
        // FileSize is a count of pages, so bytes are pages times page size, e.g. 1000 pages of
        // 4096 give 4096000.
        return nFileSize * nPageSize;
    }
    /**
     * Does this file exist?
     */
    public boolean fileExists()
    {
        return file.exists();
    }

    /**
     * FreePages shows the number of free pages in this dbspace for an open database.
     */
    public long getFreePages()
    {
        return nFreePages;
    }
    /**
     * PageSize of this dbspace.
     */
    public long getPageSize()
    {
        return nPageSize;
    }

    /**
     * How much free space? In 2^^28 pages.
     * @return The ratio of free pages.
     */
    double getRatioFree()
    {
        // Measured against a fixed 2^28-page ceiling, not the actual file size, so e.g. 2^27 used
        // pages gives 0.5.
        double dMaxPages = Math.pow(2, 28);
        double dUsedPages = (double)nFileSize - nFreePages;
        double dFree = dMaxPages - dUsedPages;
        return dFree / dMaxPages;
    }

    public boolean isFreePageCountCritical()
    {
        double dRatio = getRatioFree();
        return dRatio < 0.10;
    }
    public boolean isFreePageCountWarn()
    {
        double dRatio = getRatioFree();
        return dRatio < 0.20;
    }
    /**
     *  Shade this color differently if this file is getting full.
     */
    public String getFreePagesColor()
    {
        String strColor = "white";
        if (this.isFreePageCountCritical())
        {
            strColor = "red";
            this.hsMessage.add("Count of free pages is critical!");
        }
        else if (this.isFreePageCountWarn())
        {
            strColor = "yellow";
            this.hsMessage.add("Count of free pages is low.");
        }
        return strColor;
    }
    /**
     * Return the ratio of free disc space for this file in its directory.
     */
    public double getFreeDiskSpaceRatio()
    {
        double dRatio = -1;
        if (file != null)
        {
            // Usable disk space divided by this file's length; a missing file has length 0, giving
            // infinity.
            dRatio = (double)file.getUsableSpace() / file.length();
        }
        return dRatio;
    }
    public boolean isFreeDiskSpaceCritical()
    {
        // With no file, the check defaults to true.
        boolean bResult = true;
        if (file != null)
        {
            double dRatio = this.getFreeDiskSpaceRatio();
            bResult = dRatio < 0.20;
        }
        return bResult;
    }
    public boolean isFreeDiskSpaceWarn()
    {
        boolean bResult = true;
        if (file != null)
        {
            double dRatio = this.getFreeDiskSpaceRatio();
            bResult = dRatio < 0.50;
        }
        return bResult;
    }
    public String getFreeDiskSpaceColor()
    {
        String strColor = "white";
        if ((file != null) && (file.exists()))
        { // Database is running on this machine, I can tell if the disc space is critical.
            if (this.isFreeDiskSpaceCritical())
            {
                strColor = "red";
                this.hsMessage.add("Free disc space critical!");
            }
            else if (this.isFreeDiskSpaceWarn())
            {
                strColor = "yellow";
                this.hsMessage.add("Free disc space is low.");
            }
        }
        else
        {   // Can't tell how much disc space, so set to yellow.
            strColor = "yellow";
            this.hsMessage.add("Run on server to see more informaiton.");
        }
        return strColor;
    }
    /** Returns any Red alerts */
    public boolean isOverallCritical()
    {
        // Each check may add messages, so calling this fills hsMessage.
        return this.isFreeDiskSpaceCritical() || this.isFreePageCountCritical() || this.isFileSizeCritical();
    }
    /** Returns any yellow alerts */
    public boolean isOverallWarn()
    {
        return this.isFreeDiskSpaceWarn() || this.isFreePageCountWarn();
    }
    /**
     * File size big. Log file probably.
     */
    public boolean isFileSizeCritical()
    {
        boolean bResult = false;    // Default file size ok.

        if (this.bLogFile)
        {
            if ((file != null) && (file.exists()))
            {
                // Only a log file that exists locally is checked; others are never flagged as
                // critical.
                if (file.length() > ONE_GB)
                {   // Log file big, what's wrong?
                    this.hsMessage.add("Log file size is LARGE! Did backups complete?");
                    bResult = true; // File seems big...
                }
            }
        }
        return bResult;
    }
    /** Check various file size attributed. */
    public String getFileSizeColor()
    {
        String strColor = "white";
        if (this.isFileSizeCritical())
            strColor = "red";
        return strColor;
    }
    /** Get all informaitonal messages for this tablespace in a String list. */
    public String getMessage()
    {
        String strMessage = "";
        // Sorted so the message text has a stable order.
        for (String strMessageItem : valdetor.util.HashSet.getAndSortKeys(hsMessage))
            strMessage += strMessageItem + "\n";
        return strMessage;
    }
}
