package valdetor.sql.query;

///////////////////////////////////////////////////////////////////////////////
//
// Integer
//
//      This class represents a number.
//
///////////////////////////////////////////////////////////////////////////////

//------------------------- Class Definition ----------------------------------

public class Integer implements IValue
{

//------------------------- Public Constants ----------------------------------
//------------------------- Private Variables ---------------------------------

    int	value;

//------------------------- Constructors --------------------------------------

    public Integer(int value)
    {
	// Holds a plain int value, so it cannot be null, unlike a column or text value.
	this.value = value;
    }

//------------------------- Public Methods ------------------------------------

    public int getInteger()
    {
	return value;
    }
    
//------------------------- Private Methods -----------------------------------
//------------------------- Private Classes -----------------------------------
    
}
