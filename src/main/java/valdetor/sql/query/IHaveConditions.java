/*
 * Declares the condition-building calls shared by statement classes such as DML. Each call names a
 * left-hand column, either as a bare name or qualified by a Join, and pairs it with another
 * column, a literal, a value list, or a nested conjunction. The getConditions result is how
 * callers read back whatever the builders appended.
 */
package valdetor.sql.query;

import java.util.ArrayList;

///////////////////////////////////////////////////////////////////////////////
//
// IHaveConditions
//
//      Abstraction of the way that a class can have conditions added to it.
//
///////////////////////////////////////////////////////////////////////////////

public interface IHaveConditions
{

//------------------------- Public Methods ------------------------------------

    public	void		addEQColumns(String strLHSColumn, String strRHSColumn);
    public	void		addNEQColumns(String strLHSColumn, String strRHSColumn);
    /**
     * These overloads take a Join so the left-hand column belongs to that joined table rather than
     * the statement's main table.
     */
    public	void		addEQValue(Join join, String strLHSColumn, String strText);
    public	void		addEQValue(Join join, String strLHSColumn, int n);
    public	void		addLikeValue(Join join, String strLHSColumn, String strText);
    public	void		addLikeValue(Join join, String strLHSColumn, int n);
    public	void		addNEQValue(Join join, String strLHSColumn, String strText);
    public	void		addNEQValue(Join join, String strLHSColumn, int n);
    public	void		addEQValue(String strLHSColumn, String strText);
    public	void		addEQValue(String strLHSColumn, int n);
    public	void		addNEQValue(String strLHSColumn, String strText);
    public	void		addNEQValue(String strLHSColumn, int n);
    /**
     * Varargs forms take the whole value list for one IN or NOT IN test.
     */
    public	void		addInValues(String strLHSColumn, int ... n);
    public	void		addInValues(Join j, String strLHSColumn, int ... n);
    public	void		addInValues(String strLHSColumn, String ... strs);
    public	void		addInValues(Join j, String strLHSColumn, String ... strs);
    public	void		addNotInValues(String strLHSColumn, int ... n);
    public	void		addNotInValues(String strLHSColumn, String ... strs);
    public	void		addLTEQValue(String strLHSColumn, String strText);
    public	void		addLTEQValue(String strLHSColumn, int n);
    public	void		addLTValue(String strLHSColumn, String strText);
    public	void		addLTValue(String strLHSColumn, int n);
    public	void		addGTEQValue(String strLHSColumn, String strText);
    public	void		addGTEQValue(String strLHSColumn, int n);
    public	void		addGTValue(String strLHSColumn, String strText);
    public	void		addGTValue(String strLHSColumn, int n);
    /**
     * Date comparisons take java.util.Date by its full name because the package has its own Date
     * class.
     */
    public	void		addLTEQValue(String strLHSColumn, java.util.Date date);
    public	void		addLTValue(String strLHSColumn, java.util.Date date);
    public	void		addGTEQValue(String strLHSColumn, java.util.Date date);
    public	void		addGTValue(String strLHSColumn, java.util.Date date);
    public	void		addLikeValue(String strLHSColumn, String strText);
    /**
     * Returns the new conjunction so callers can add its members after it has been attached.
     */
    public	Conjunction	addAnd();
    public	Conjunction	addOr();
    public	ArrayList<ICondition>		getConditions();

}
