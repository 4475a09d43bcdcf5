package valdetor.sql.query;

///////////////////////////////////////////////////////////////////////////////
//
// Function
//
//      This is a column that is within a function call in the selection list.
//
///////////////////////////////////////////////////////////////////////////////

//------------------------- Class Definition ----------------------------------

public class Function extends Column
{

//------------------------- Public Constants ----------------------------------
//------------------------- Private Variables ---------------------------------

    String strFunction;
    
//------------------------- Constructors --------------------------------------

    public Function(Table table, String strFunction, String strColumn)
    {
	// The function name is stored apart from the column, so the table binding and column name stay
	// the same as for a plain Column.
	super(table, strColumn);
	this.strFunction = strFunction;
    }

    public Function(Join join, String strFunction, String strColumn)
    {
	super(join, strColumn);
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
