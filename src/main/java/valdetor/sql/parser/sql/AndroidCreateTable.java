/*
 * Appends COLLATE NOCASE to the column line of any column whose type is CHAR in any letter case,
 * after the NULL or NOT NULL part.
 */
package valdetor.sql.parser.sql;

import valdetor.sql.parser.definition.ColumnDefinition;

public class AndroidCreateTable extends CreateTable
{
    @Override
    public String getSQL( ColumnDefinition cd )
    {
        String strSQL = super.getSQL( cd );

        if( cd.getType().equalsIgnoreCase( "CHAR" ) )
        {
            strSQL += " COLLATE NOCASE ";
        }

        return strSQL;
    }
}
