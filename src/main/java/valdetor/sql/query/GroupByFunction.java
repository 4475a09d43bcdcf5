/*
 * Records a group-by column together with the name of the function applied to it, such as a column
 * wrapped in a call.
 */
package valdetor.sql.query;

public class GroupByFunction extends GroupBy
{
//------------------------- Public Constants ----------------------------------
//------------------------- Private Variables ---------------------------------

    String strFunction;
    
//------------------------- Constructors --------------------------------------

    public GroupByFunction(String strFunction, String strColumn)
    {
	// The column name is kept by GroupBy, so getColumnName still returns it unchanged.
	super(strColumn);
	this.strFunction = strFunction;
    }
    
//------------------------- Public Methods ------------------------------------

    public String getFunction()
    {
	return strFunction;
    }
    
//------------------------- Private Methods -----------------------------------
//------------------------- Private Classes -----------------------------------
    
    
}
