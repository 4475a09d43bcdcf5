package valdetor.sql.query;

///////////////////////////////////////////////////////////////////////////////
//
// GroupBy
//
//      This class stores the name of a column to group by.
//
///////////////////////////////////////////////////////////////////////////////

//------------------------- Class Definition ----------------------------------

public class GroupBy
{
//------------------------- Public Constants ----------------------------------
//------------------------- Private Variables ---------------------------------

    String strColumn;
 
//------------------------- Constructors --------------------------------------

    public GroupBy(String strColumn)
    {
	// Only the column name is stored, with no table or alias, so a matching name must be unique
	// within the query.
	this.strColumn = strColumn;
    }
    
//------------------------- Public Methods ------------------------------------

    public String getColumnName()
    {
	return strColumn;
    }
    
}
