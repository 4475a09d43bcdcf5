/*
 * References a column of either a Table or a Join, with an optional alias. getTable prefers the
 * Join, which is itself a Table, and getTableAlias gives that table's alias or name to qualify the
 * column.
 */
package valdetor.sql.query;

import valdetor.util.NString;

public class Column implements IValue
{
    Table table;
    Join joinTable;
    String strColumn;
    String strAlias;

    public Column( Table table, String strColumn )
    {
        this.table = table;
        this.strColumn = strColumn;
    }

    public Column( Join join, String strColumn )
    {
        this.joinTable = join;
        this.strColumn = strColumn;
    }

    public void setAlias( String strAlias )
    {
        this.strAlias = strAlias;
    }

    public Table getTable()
    {
        if( joinTable != null )
        {
            return joinTable;
        }

        return table;
    }

    public Join getJoinTable()
    {
        return joinTable;
    }


    public String getColumn()
    {
        return strColumn;
    }


    public String getAlias()
    {
        return strAlias;
    }


    public String getTableAlias()
    {
        Table tableRef = getTable();
        if( tableRef == null )
        {
            return null;
        }
        // Falls back to the table name when NString.blank reports the alias blank. When neither a
        // table nor a join is set, the method returns null.
        if( NString.blank( tableRef.getAlias() ) )
        {
            return tableRef.getTableName();
        }
        return tableRef.getAlias();
    }
}
