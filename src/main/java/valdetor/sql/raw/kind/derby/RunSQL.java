package valdetor.sql.raw.kind.derby;

import valdetor.sql.runsql.Jdbc;

/**
 * Runs the SQL statements against a Derby database.
 */
public class RunSQL extends Jdbc
{
    /**
     * Return the Derby specific CreateTable object.
     */
    public valdetor.sql.parser.sql.CreateTable getCreateTable()
    {
        // The Derby subclass is returned so its type coercion and null handling are applied when
        // the table SQL is built.
        return new CreateTable();
    }

}
