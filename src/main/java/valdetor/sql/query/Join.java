/*
 * Describes one joined table in a Select: its join type and its own list of ON conditions. Each
 * addOn form builds an equality between a column of another table and a column of this join. The
 * one- and two-column forms take the other table from the owning Select's first table, so sel must
 * be non-null for them. The table-argument form uses the table it is given instead.
 */
package valdetor.sql.query;

import java.util.ArrayList;

///////////////////////////////////////////////////////////////////////////////
//
// Join
//
//      This class represents a table join.
//
///////////////////////////////////////////////////////////////////////////////

//------------------------- Class Definition ----------------------------------

public class Join extends Table
{

//------------------------- Public Constants ----------------------------------

    static public final int FULL_JOIN 		= 1;
    /**
     * Values stored in nType and returned by getType; the constructors do not check them.
     */
    static public final int LEFT_OUTER_JOIN 	= 2;

//------------------------- Private Variables ---------------------------------

    int				nType;
    /**
     * ON conditions of this join, kept apart from the Select's own conditions.
     */
    ArrayList<ICondition>	alConditions = new ArrayList<>();
    Select			sel;

//------------------------- Constructors --------------------------------------

    public Join(Select sel, int nType, String strTableName)
    {
	super(strTableName);
	this.sel = sel;
	this.nType = nType;
    }

    public Join(Select sel, int nType, String strTableName, String strAlias)
    {
	super(strTableName, strAlias);
	this.sel = sel;
	this.nType = nType;
    }

//------------------------- Public Methods ------------------------------------

    public void addOn(String strLHSColumn, String strRHSColumn)
    {
	IValue vLHS, vRHS;

	// The left side comes from the Select's first table, so addOn("a", "b") yields first.a =
	// this.b.
	vLHS = new Column(sel.getFirstTable(), strLHSColumn);
	vRHS = new Column(this, strRHSColumn);
	alConditions.add(new Relop(vLHS, Relop.EQ, vRHS));
    }

    public void addOn(Table table, String strLHSColumn, String strRHSColumn)
    {
	IValue vLHS, vRHS;

	// Lets the left side come from any table, such as an earlier join, instead of the first table.
	vLHS = new Column(table, strLHSColumn);
	vRHS = new Column(this, strRHSColumn);
	alConditions.add(new Relop(vLHS, Relop.EQ, vRHS));
    }

    public void addOn(String strColumn)
    {
	IValue vLHS, vRHS;

	// Shorthand for joining on a column with the same name on both sides: addOn("id") yields
	// first.id = this.id.
	vLHS = new Column(sel.getFirstTable(), strColumn);
	vRHS = new Column(this, strColumn);
	alConditions.add(new Relop(vLHS, Relop.EQ, vRHS));
    }

    public int getType()
    {
	return nType;
    }

    public ArrayList<ICondition> getConditions()
    {
	return alConditions;
    }
    
//------------------------- Private Methods -----------------------------------
//------------------------- Private Classes -----------------------------------
}
