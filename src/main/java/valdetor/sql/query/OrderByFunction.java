/*
 * Extends an order-by entry with the name of a function wrapped around the column, as in abs(c2)
 * desc. The alias, column and direction are stored by OrderBy exactly as passed.
 */
package valdetor.sql.query;

///////////////////////////////////////////////////////////////////////////////
//
// OrderByFunction
//
//      For each order by clause ("abs(c2) desc").
//
///////////////////////////////////////////////////////////////////////////////

//------------------------- Class Definition ----------------------------------

public class OrderByFunction extends OrderBy
{

//------------------------- Public Constants ----------------------------------
//------------------------- Private Variables ---------------------------------

    String	strFunction;
    
//------------------------- Constructors --------------------------------------

    public OrderByFunction(String strFunction, String strTableAlias, String strColumn, boolean bAscending)
    {
	// Always goes through the alias constructor; passing null as the alias gives the same
	// unqualified result as the two-argument OrderBy constructor.
	super(strTableAlias, strColumn, bAscending);	
	this.strFunction = strFunction;
    }

//------------------------- Public Methods ------------------------------------
    
    public String getFunction()
    {
	// Only the function name is returned here; the column and alias come from the OrderBy getters.
	return strFunction;
    }
    
//------------------------- Private Methods -----------------------------------
//------------------------- Private Classes -----------------------------------
    
    
}
