/*
 * A Column that also carries an aggregate function name, kept as given. The table and column go to
 * Column, and the four-argument constructor sets the alias through Column.setAlias.
 */
package valdetor.sql.query;

public class AggregateFunction extends Column
{
    String strFunction;


    public AggregateFunction( Table table,
                              String strFunction,
                              String strColumn )
    {
        super( table, strColumn );
        this.strFunction = strFunction;
    }

    public AggregateFunction( Table table,
                              String strFunction,
                              String strColumn,
                              String strAlias )
    {
        super( table, strColumn );
        this.strFunction = strFunction;
        setAlias( strAlias );
    }

    public String getFunction()
    {
        return strFunction;
    }
}
