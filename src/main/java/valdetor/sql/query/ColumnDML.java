/*
 * Holds one column name and an int type code, both fixed at construction, and a data object that
 * may be set or replaced later through setData.
 */
package valdetor.sql.query;

public class ColumnDML
{
    String strColumn;
    int nType;
    Object oData;


    public ColumnDML( String columnName, int type )
    {
        this.strColumn = columnName;
        this.nType = type;
    }

    public String getColumnName()
    {
        return strColumn;
    }

    public int getType()
    {
        return nType;
    }

    public void setData( Object data )
    {
        this.oData = data;
    }


    public Object getData()
    {
        return oData;
    }
}
