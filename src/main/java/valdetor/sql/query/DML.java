/*
 * Collects the parts of a data manipulation statement as plain data: one target table, an ordered
 * list of typed column assignments, and a list of conditions that other code reads back through
 * the getters. Every condition built from a bare column name asks getTargetTable for the table at
 * the moment it is added, so the target table should be set first. Each condition method wraps the
 * column and the compared value in IValue objects and joins them in a Relop with a fixed operator.
 * It then appends that Relop. addAnd and addOr instead append a Conjunction and return it, so
 * further conditions can be nested inside it.
 */
package valdetor.sql.query;

import java.math.BigDecimal;
import java.util.ArrayList;

///////////////////////////////////////////////////////////////////////////////
//
// DML
//
//      This class represents a data manipulation statement.
//
///////////////////////////////////////////////////////////////////////////////

//------------------------- Class Definition ----------------------------------

public class DML implements IHaveConditions
{

//------------------------- Public Constants ----------------------------------

    static public final int TYPE_STRING 	= 1;
    static public final int TYPE_INTEGER 	= 2;
    static public final int TYPE_LONG 		= 3;
    static public final int TYPE_DATE 		= 4;
    static public final int TYPE_BIG_DECIMAL 	= 5;
    static public final int TYPE_BINARY 	= 6;

//------------------------- Private Variables ---------------------------------

    Table table;
    /**
     * Assignments in the order they were added, each carrying its column name, a TYPE_ tag and the
     * value.
     */
    ArrayList<ColumnDML> alAssignments = new ArrayList<>();
    /**
     * Top-level conditions in the order added; Relop and Conjunction entries both go here.
     */
    ArrayList<ICondition> alConditions = new ArrayList<>();

//------------------------- Constructors --------------------------------------

//------------------------- Public Methods ------------------------------------

    public Table setTargetTable(String strTableName)
    {
	// Each call replaces the target with a new Table object. Conditions added earlier were built
	// with whatever getTargetTable returned at that time and are not rebuilt.
	table = new Table(strTableName);
	return table;
    }

    public Table getTargetTable()
    {
	return table;
    }

    /**
     * Each overload tags its ColumnDML with the TYPE_ code that matches its Java parameter type.
     * For example, addAssignment("qty", 5) resolves to the int overload and gets TYPE_INTEGER,
     * while addAssignment("qty", 5L) resolves to the long overload and gets TYPE_LONG.
     */
    public ColumnDML addAssignment(String strColumn, String strData)
    {
	ColumnDML c = new ColumnDML(strColumn, TYPE_STRING);
	c.setData(strData);
	alAssignments.add(c);
	return c;
    }

    public ColumnDML addAssignment(String strColumn, int n)
    {
	ColumnDML c = new ColumnDML(strColumn, TYPE_INTEGER);
	c.setData(n);
	alAssignments.add(c);
	return c;
    }

    public ColumnDML addAssignment(String strColumn, long n)
    {
	ColumnDML c = new ColumnDML(strColumn, TYPE_LONG);
	c.setData(n);
	alAssignments.add(c);
	return c;
    }

    public ColumnDML addAssignment(String strColumn, BigDecimal bd)
    {
	ColumnDML c = new ColumnDML(strColumn, TYPE_BIG_DECIMAL);
	c.setData(bd);
	alAssignments.add(c);
	return c;
    }

    public ColumnDML addAssignment(String strColumn, java.util.Date date)
    {
	ColumnDML c = new ColumnDML(strColumn, TYPE_DATE);
	c.setData(date);
	alAssignments.add(c);
	return c;
    }

    public ColumnDML addAssignment(String strColumn, byte[] bytes)
    {
	ColumnDML c = new ColumnDML(strColumn, TYPE_BINARY);
	c.setData(bytes);
	alAssignments.add(c);
	return c;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it change this statement.
     */
    public ArrayList<ColumnDML> getAssignments()
    {
	return alAssignments;
    }

    @Override
    public void addEQColumns(String strLHSColumn, String strRHSColumn)
    {
	IValue vLHS;
	IValue vRHS;

	// Both sides are columns of the target table, so this compares two columns of the same row.
	vLHS = new Column(getTargetTable(), strLHSColumn);
	vRHS = new Column(getTargetTable(), strRHSColumn);
	alConditions.add(new Relop(vLHS, Relop.EQ, vRHS));
    }

    @Override
    public void addNEQColumns(String strLHSColumn, String strRHSColumn)
    {
	IValue vLHS;
	IValue vRHS;

	vLHS = new Column(getTargetTable(), strLHSColumn);
	vRHS = new Column(getTargetTable(), strRHSColumn);
	alConditions.add(new Relop(vLHS, Relop.NEQ, vRHS));
    }

    @Override
    public void addEQValue(Join join, String strLHSColumn, String strText)
    {
	throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void addEQValue(Join join, String strLHSColumn, int n)
    {
	throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void addLikeValue(Join join, String strLHSColumn, String strText)
    {
	throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void addLikeValue(Join join, String strLHSColumn, int n)
    {
	throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void addNEQValue(Join join, String strLHSColumn, String strText)
    {
	throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void addNEQValue(Join join, String strLHSColumn, int n)
    {
	throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void addEQValue(String strLHSColumn, String strText)
    {
	IValue vLHS;
	IValue vRHS;

	vLHS = new Column(getTargetTable(), strLHSColumn);
	vRHS = new Text(strText);
	alConditions.add(new Relop(vLHS, Relop.EQ, vRHS));
    }

    @Override
    public void addEQValue(String strLHSColumn, int n)
    {
	IValue vLHS;
	IValue vRHS;

	vLHS = new Column(getTargetTable(), strLHSColumn);
	// Integer here is this package's own IValue class, not java.lang.Integer, because a type in
	// the same package takes precedence over the implicit java.lang import.
	vRHS = new Integer(n);
	alConditions.add(new Relop(vLHS, Relop.EQ, vRHS));
    }

    @Override
    public void addNEQValue(String strLHSColumn, String strText)
    {
	IValue vLHS;
	IValue vRHS;

	vLHS = new Column(getTargetTable(), strLHSColumn);
	vRHS = new Text(strText);
	alConditions.add(new Relop(vLHS, Relop.NEQ, vRHS));
    }

    @Override
    public void addNEQValue(String strLHSColumn, int n)
    {
	IValue vLHS;
	IValue vRHS;

	vLHS = new Column(getTargetTable(), strLHSColumn);
	vRHS = new Integer(n);
	alConditions.add(new Relop(vLHS, Relop.NEQ, vRHS));
    }

    /**
     * Picks the condition shape by how many values there are. addEQValues("c", "a", "b") appends
     * an OR conjunction holding c = 'a' and c = 'b'. addEQValues("c", "a", "b", "d") appends a
     * single IN relop over all three. A null array adds nothing.
     */
    public void addEQValues(String strLHSColumn, String... strs)
    {
	if ((strs != null) && (strs.length <= 2))
	{
	    // An empty array also takes this branch, so it appends an OR conjunction with no members.
	    Conjunction conj = addOr();
	    for (String strValue : strs)
	    {
		conj.addEQValue(strLHSColumn, strValue);
	    }
	}
	else if ((strs != null) && (strs.length > 2))
	{
	    addInValues(strLHSColumn, strs);
	}
    }

    public void addEQValues(String strLHSColumn, int... n)
    {
	// Same split as the String version: up to two ints become OR-ed equalities, and three or more
	// become one IN list.
	if ((n != null) && (n.length <= 2))
	{
	    Conjunction conj = addOr();
	    for (int i : n)
	    {
		conj.addEQValue(strLHSColumn, i);
	    }
	}
	else if ((n != null) && (n.length > 2))
	{
	    addInValues(strLHSColumn, n);
	}

    }

    @Override
    public void addInValues(String strLHSColumn, int... n)
    {
	IValue vLHS;
	IValue vRHS;

	vLHS = new Column(getTargetTable(), strLHSColumn);
	// The whole varargs array goes into one Array value, so the IN relop holds every value on its
	// right-hand side.
	vRHS = new Array(n);
	alConditions.add(new Relop(vLHS, Relop.IN, vRHS));
    }

    @Override
    public void addInValues(Join j, String strLHSColumn, int... n)
    {
	IValue vLHS;
	IValue vRHS;

	// The column is qualified by the given join instead of the target table, which lets the IN
	// test apply to a joined table.
	vLHS = new Column(j, strLHSColumn);
	vRHS = new Array(n);
	alConditions.add(new Relop(vLHS, Relop.IN, vRHS));
    }

    @Override
    public void addInValues(String strLHSColumn, String... strs)
    {
	IValue vLHS;
	IValue vRHS;

	vLHS = new Column(getTargetTable(), strLHSColumn);
	vRHS = new Array(strs);
	alConditions.add(new Relop(vLHS, Relop.IN, vRHS));
    }

    @Override
    public void addInValues(Join j, String strLHSColumn, String... strs)
    {
	IValue vLHS;
	IValue vRHS;

	vLHS = new Column(j, strLHSColumn);
	vRHS = new Array(strs);
	alConditions.add(new Relop(vLHS, Relop.IN, vRHS));
    }

    @Override
    public void addNotInValues(String strLHSColumn, int... n)
    {
	IValue vLHS;
	IValue vRHS;

	vLHS = new Column(getTargetTable(), strLHSColumn);
	vRHS = new Array(n);
	// Same shape as addInValues, but with the NOTIN operator.
	alConditions.add(new Relop(vLHS, Relop.NOTIN, vRHS));
    }

    @Override
    public void addNotInValues(String strLHSColumn, String... strs)
    {
	IValue vLHS;
	IValue vRHS;

	vLHS = new Column(getTargetTable(), strLHSColumn);
	vRHS = new Array(strs);
	alConditions.add(new Relop(vLHS, Relop.NOTIN, vRHS));
    }

    @Override
    public void addLTEQValue(String strLHSColumn, String strText)
    {
	IValue vLHS;
	IValue vRHS;

	vLHS = new Column(getTargetTable(), strLHSColumn);
	vRHS = new Text(strText);
	alConditions.add(new Relop(vLHS, Relop.LTEQ, vRHS));
    }

    @Override
    public void addLTEQValue(String strLHSColumn, int n)
    {
	IValue vLHS;
	IValue vRHS;

	vLHS = new Column(getTargetTable(), strLHSColumn);
	vRHS = new Integer(n);
	alConditions.add(new Relop(vLHS, Relop.LTEQ, vRHS));
    }

    @Override
    public void addLTValue(String strLHSColumn, String strText)
    {
	IValue vLHS;
	IValue vRHS;

	vLHS = new Column(getTargetTable(), strLHSColumn);
	vRHS = new Text(strText);
	alConditions.add(new Relop(vLHS, Relop.LT, vRHS));
    }

    @Override
    public void addLTValue(String strLHSColumn, int n)
    {
	IValue vLHS;
	IValue vRHS;

	vLHS = new Column(getTargetTable(), strLHSColumn);
	vRHS = new Integer(n);
	alConditions.add(new Relop(vLHS, Relop.LT, vRHS));
    }

    @Override
    public void addGTEQValue(String strLHSColumn, String strText)
    {
	IValue vLHS;
	IValue vRHS;

	vLHS = new Column(getTargetTable(), strLHSColumn);
	vRHS = new Text(strText);
	alConditions.add(new Relop(vLHS, Relop.GTEQ, vRHS));
    }

    @Override
    public void addGTEQValue(String strLHSColumn, int n)
    {
	IValue vLHS;
	IValue vRHS;

	vLHS = new Column(getTargetTable(), strLHSColumn);
	vRHS = new Integer(n);
	alConditions.add(new Relop(vLHS, Relop.GTEQ, vRHS));
    }

    @Override
    public void addGTValue(String strLHSColumn, String strText)
    {
	IValue vLHS;
	IValue vRHS;

	vLHS = new Column(getTargetTable(), strLHSColumn);
	vRHS = new Text(strText);
	alConditions.add(new Relop(vLHS, Relop.GT, vRHS));
    }

    @Override
    public void addGTValue(String strLHSColumn, int n)
    {
	IValue vLHS;
	IValue vRHS;

	vLHS = new Column(getTargetTable(), strLHSColumn);
	vRHS = new Integer(n);
	alConditions.add(new Relop(vLHS, Relop.GT, vRHS));
    }

    @Override
    public void addLTEQValue(String strLHSColumn, java.util.Date date)
    {
	IValue vLHS;
	IValue vRHS;

	vLHS = new Column(getTargetTable(), strLHSColumn);
	// Date resolves to this package's value type, since only ArrayList is imported from java.util
	// and the java.util.Date parameter is named in full.
	vRHS = new Date(date);
	alConditions.add(new Relop(vLHS, Relop.LTEQ, vRHS));
    }

    @Override
    public void addLTValue(String strLHSColumn, java.util.Date date)
    {
	IValue vLHS;
	IValue vRHS;

	vLHS = new Column(getTargetTable(), strLHSColumn);
	vRHS = new Date(date);
	alConditions.add(new Relop(vLHS, Relop.LT, vRHS));
    }

    @Override
    public void addGTEQValue(String strLHSColumn, java.util.Date date)
    {
	IValue vLHS;
	IValue vRHS;

	vLHS = new Column(getTargetTable(), strLHSColumn);
	vRHS = new Date(date);
	alConditions.add(new Relop(vLHS, Relop.GTEQ, vRHS));
    }

    @Override
    public void addGTValue(String strLHSColumn, java.util.Date date)
    {
	IValue vLHS;
	IValue vRHS;

	vLHS = new Column(getTargetTable(), strLHSColumn);
	vRHS = new Date(date);
	alConditions.add(new Relop(vLHS, Relop.GT, vRHS));
    }

    @Override
    public void addLikeValue(String strLHSColumn, String strText)
    {
	IValue vLHS;
	IValue vRHS;

	vLHS = new Column(getTargetTable(), strLHSColumn);
	vRHS = new Text(strText);
	alConditions.add(new Relop(vLHS, Relop.LIKE, vRHS));
    }

    @Override
    public Conjunction addAnd()
    {
	// The returned Conjunction is already in the list, so conditions added to it later still take
	// effect.
	Conjunction conj = new Conjunction(getTargetTable(), Conjunction.C_AND);
	alConditions.add(conj);
	return conj;
    }

    @Override
    public Conjunction addOr()
    {
	// Same as addAnd, but members of the returned conjunction are combined with OR.
	Conjunction conj = new Conjunction(getTargetTable(), Conjunction.C_OR);
	alConditions.add(conj);
	return conj;
    }

    @Override
    public ArrayList<ICondition> getConditions()
    {
	// The live list, including any conjunctions whose contents were filled in after they were
	// added.
	return alConditions;
    }
    
}
