package valdetor.sql.raw.kind.derby;

import valdetor.sql.parser.definition.ColumnDefinition;

/**
 * Simple class to dump the Derby table structure as a 'CREATE TABLE' statement.
 */
public class CreateTable extends valdetor.sql.parser.sql.CreateTable
{

    /**
     * Constructor.
     */
    public CreateTable()
    {
    }

    /** 
     * Change out information for Derby.
     * @see  valdetor.sql.parser.sql.CreateTable#coerceType(java.lang.String)
     */
    public String coerceType(String strType)
    {
        // Only exact, case-sensitive matches are rewritten; any other type name passes through
        // unchanged, so "datetime" in lower case would not become TIMESTAMP.
        if (strType.equals("DATETIME")) {
            strType = "TIMESTAMP";
        } else if (strType.equals("IMAGE")) {
            strType = "BLOB";
        }
        return strType;
    }

    /** 
     * @see  valdetor.sql.parser.sql.CreateTable#getNull(valdetor.sql.parser.definition.ColumnDefinition)
     */
    public String getNull(ColumnDefinition column)
    {
        // Nullable columns get an empty string rather than "NULL", so only the NOT NULL constraint
        // is ever written out.
        if (column.isNotNull())
            return "NOT NULL";
        else
            return "";
    }

}
