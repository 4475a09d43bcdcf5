package valdetor.sql.runsql;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.Statement;

import valdetor.sql.RunSQL;
import valdetor.sql.parser.Parser;
import valdetor.sql.parser.definition.TableDefinition;
import valdetor.sql.parser.sql.CreateTable;
import valdetor.sql.raw.RawConnect;
import valdetor.util.Debug;

/**
 * Execute each SQL command to this database.
 */
public class Jdbc extends RunSQL
{
    Connection conn = null;

    /**
     * Constructor
     */
    public Jdbc()
    {
        super();
    }
    /**
     * Run the SQL in this file.
     */
    public static boolean runSQL(Connection conn, InputStream is) throws Exception
    {
        InputStreamReader isr = new InputStreamReader(is);
        // The Jdbc picked for this connection's database kind is used, then given the connection
        // it must run statements on.
        Jdbc jdbc = RawConnect.getInstance().getRunSQL(conn);
        jdbc.setConnection(conn);
        Parser parser = new Parser(jdbc);
        parser.parse(isr);
        // Always true; failures surface only as exceptions from parsing or table creation.
        return true;
    }
    /**
     * Set the connection the SQL is executed on.
     */
    public void setConnection(Connection conn)
    {
        this.conn = conn;
    }
    /**
     * Parse and 'Create' this table & index in this table.
     * @param table The complete table definition.
     */
    public void evaluateTable(TableDefinition table) throws Exception
    {
        // Subclasses override getCreateTable to supply database-specific SQL.
        CreateTable ct = getCreateTable();
        String strQuery = ct.getSQL(table);

        Statement stmt = null;
        try
        {
            stmt = conn.createStatement();
            stmt.execute(strQuery);
            if (this.isLogging())
                Debug.getInstance().log("Created table: " + table.getTableName());
        } catch (Exception ex) {
            // A failed statement is logged with its SQL, and is swallowed unless fail-on-error is
            // set, so parsing goes on to the next table.
            if (this.isLogging())
            {
                Debug.getInstance().log(strQuery);
                Debug.getInstance().log(ex);
            }
            if (this.isOnErrorFail()) // Rethrow if asked to fail on errors.
                throw ex;
        } finally {
            // The statement is closed even when execution throws; it stays null if createStatement
            // itself failed.
            if (stmt != null)
                stmt.close();
        }
    }

}
