package valdetor.sql.query;

///////////////////////////////////////////////////////////////////////////////
//
// Relop
//
//      Relop is a relational operation. Eg, in "x<>y", "<>" is a relational
//      operator; in "x<>5", "<>" is a relop; in "true<>(5=3)", the <> is 
//      a relop.
//
//      LHS and RHS are as in "left hand side" and "right hand side", eg
//      LHS relop RHS.
//
///////////////////////////////////////////////////////////////////////////////

//------------------------- Class Definition ----------------------------------

public class Relop implements ICondition
{

//------------------------- Public Constants ----------------------------------

    static public final int EQ 		= 1;	// equal to
    /**
     * The operator codes 1 to 12 are stored in nOperator and returned by getOperator; they must
     * stay distinct.
     */
    static public final int NEQ 	= 2;	// not equal to
    static public final int LT 		= 3;	// less than
    static public final int LTEQ 	= 4;	// less than or equal to
    static public final int GT 		= 5;	// greater than
    static public final int GTEQ 	= 6;	// greater than or equal to
    static public final int LIKE 	= 7;	// like
    static public final int IN 		= 8;	// in
    static public final int NOTIN 	= 9;	// not in
    static public final int NOTLIKE 	= 10;	// not like
    /**
     * ISNULL and ISNotNULL use only the left side; the right side may then be null.
     */
    static public final int ISNULL 	= 11;	// is null
    static public final int ISNotNULL 	= 12;	// is not null

//------------------------- Private Variables ---------------------------------

    IValue vLHS, vRHS;
    int nOperator;

//------------------------- Constructors --------------------------------------

    public Relop(IValue vLHS, int nOperator, IValue vRHS)
    {
	// Both sides are kept as given; for IN and NOTIN the right side is an Array of values.
	this.vLHS = vLHS;
	this.nOperator = nOperator;
	this.vRHS = vRHS;
    }

//------------------------- Public Methods ------------------------------------

    public IValue getLHS()
    {
	return vLHS;
    }

    public IValue getRHS()
    {
	return vRHS;
    }

    public int getOperator()
    {
	return nOperator;
    }
}
