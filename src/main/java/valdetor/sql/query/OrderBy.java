/*
 * Holds one order-by entry: an optional table alias, a column name, and whether the sort is
 * ascending.
 */
package valdetor.sql.query;

///////////////////////////////////////////////////////////////////////////////
//
// OrderBy
//
//      This is a table alias, a column, and an ascending/descending flag.
//
///////////////////////////////////////////////////////////////////////////////

//------------------------- Class Definition ----------------------------------

public class OrderBy
{

//------------------------- Public Constants ----------------------------------
//------------------------- Private Variables ---------------------------------

    String	strTableAlias;
    /**
     * Without an alias, the column name is the only way to identify the sort column.
     */
    String	strColumn;
    boolean	bAscending;
    
//------------------------- Constructors --------------------------------------

    public OrderBy(String strTableAlias, String strColumn, boolean bAscending)
    {
	this.strTableAlias = strTableAlias;
	this.strColumn = strColumn;
	this.bAscending = bAscending;	
    }

    public OrderBy(String strColumn, boolean bAscending)
    {
	// This constructor leaves strTableAlias null, so getTableAlias returns null for unqualified
	// entries.
	this.strColumn = strColumn;
	this.bAscending = bAscending;	
    }
    
//------------------------- Public Methods ------------------------------------

    public String getTableAlias()
    {
	return strTableAlias;
    }
    
    public String getColumnName()
    {
	return strColumn;
    }

    public boolean isAscending()
    {
	// true means ascending; false means descending.
	return bAscending;
    }
    
}
