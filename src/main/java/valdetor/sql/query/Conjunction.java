/*
 * Collects the conditions of one AND or OR group in a list. Each add method builds a Relop from a
 * left-hand Column and a right-hand value, which is a Column, Text, Integer, Date or Array, and
 * appends it to alConditions in call order. Columns are bound to tableBase, or to a Join when one
 * is passed. addAnd and addOr append a nested Conjunction that shares tableBase and return it, so
 * callers fill the child after adding it and build a tree of groups. getConditions hands back the
 * list itself for reading that tree.
 */
package valdetor.sql.query;

import java.util.ArrayList;

public class Conjunction
    implements ICondition, IHaveConditions
{
    /**
     * These are the codes kept in nConjunction to say how this group's conditions combine; the
     * constructor stores any int it is given without checking it against them.
     */
    public static final int C_AND = 1;
    public static final int C_OR = 2;

    /**
     * Child conditions in the order they were added: Relop leaves and nested Conjunction groups
     * share this one list, and each add call appends a new entry, so repeating a call keeps both.
     */
    ArrayList<ICondition> alConditions = new ArrayList<ICondition>();
    int nConjunction;

    /**
     * The table bound to every column added without a Join argument, and the table each nested
     * group from addAnd or addOr inherits.
     */
    Table tableBase;


    public Conjunction( Table tableBase, int conjunction )
    {
        this.tableBase = tableBase;
        this.nConjunction = conjunction;
    }


    public int getConjunction()
    {
        return nConjunction;
    }

    /*==========================================================================
        Column Equality
    ==========================================================================*/
    @Override
    public void addEQColumns( String strLHSColumn, String strRHSColumn )
    {
        // The right side is a Column, not Text, so the second name is read as a column and never
        // as a literal string; names a and b give the condition a EQ b.
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Column( tableBase, strRHSColumn );

        // Both sides are columns of the base table.
        alConditions.add(
            new Relop(
                vLHS,
                Relop.EQ,
                vRHS ) );
    }

    /*==========================================================================
        Column NotEqualance
    ==========================================================================*/
    @Override
    public void addNEQColumns( String strLHSColumn, String strRHSColumn )
    {
        // Same build as addEQColumns, with NEQ as the operator.
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Column( tableBase, strRHSColumn );

        alConditions.add(
            new Relop(
                vLHS,
                Relop.NEQ,
                vRHS ) );
    }

    /*==========================================================================
        Equality with Join
    ==========================================================================*/
    @Override
    public void addEQValue( Join join, String strLHSColumn, String strText )
    {
        // This column is bound to the Join instead of tableBase, so Column.getTable returns the
        // join, and getTableAlias qualifies the column with the join's alias or, if that is blank,
        // its name.
        IValue vLHS = new Column( join, strLHSColumn );
        IValue vRHS = new Text( strText );

        alConditions.add(
            new Relop(
                vLHS,
                Relop.EQ,
                vRHS ) );
    }

    @Override
    public void addEQValue( Join join, String strLHSColumn, int value )
    {
        IValue vLHS = new Column( join, strLHSColumn );
        // Integer here is this package's value type, not java.lang.Integer: a class in the same
        // package shadows the implicit java.lang import, and only an IValue fits this variable.
        IValue vRHS = new Integer( value );

        alConditions.add(
            new Relop(
                vLHS,
                Relop.EQ,
                vRHS ) );
    }
    /*==========================================================================
        Like with Join
    ==========================================================================*/
    @Override
    public void addLikeValue( Join join, String strLHSColumn, String strText )
    {
        // The pattern is wrapped as given, with no wildcard added by this method, so any wildcard
        // must already be in strText.
        IValue vLHS = new Column( join, strLHSColumn );
        IValue vRHS = new Text( strText );

        // The int overload also adds a LIKE against a number.
        alConditions.add(
            new Relop(
                vLHS,
                Relop.LIKE,
                vRHS ) );
    }

    @Override
    public void addLikeValue( Join join, String strLHSColumn, int value )
    {
        IValue vLHS = new Column( join, strLHSColumn );
        // The int is wrapped as Integer, not turned into Text, so the Relop keeps a numeric right
        // side.
        IValue vRHS = new Integer( value );

        alConditions.add(
            new Relop(
                vLHS,
                Relop.LIKE,
                vRHS ) );
    }



    /*==========================================================================
        NotEqualance with Join
    ==========================================================================*/
    @Override
    public void addNEQValue(
        Join join, String strLHSColumn, String strText )
    {
        // Join-bound counterpart of addNEQValue(String, String); only the owner of the left column
        // differs.
        IValue vLHS = new Column( join, strLHSColumn );
        IValue vRHS = new Text( strText );

        alConditions.add(
            new Relop(
                vLHS,
                Relop.NEQ,
                vRHS ) );
    }

    @Override
    public void addNEQValue( Join join, String strLHSColumn, int value )
    {
        // Same as the text overload, with the int wrapped in Integer.
        IValue vLHS = new Column( join, strLHSColumn );
        IValue vRHS = new Integer( value );

        alConditions.add(
            new Relop(
                vLHS,
                Relop.NEQ,
                vRHS ) );
    }

    /*==========================================================================
        Column Equality
    ==========================================================================*/
    @Override
    public void addEQValue( String strLHSColumn, String strText )
    {
        // Overloads without a Join bind the column to tableBase, and each call appends exactly one
        // Relop, so two calls give two conditions.
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Text( strText );

        alConditions.add(
            new Relop(
                vLHS,
                Relop.EQ,
                vRHS ) );
    }

    @Override
    public void addEQValue( String strLHSColumn, int value )
    {
        // Example: addEQValue("id", 5) appends a Relop of Column id, EQ and Integer 5.
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Integer( value );

        alConditions.add(
            new Relop(
                vLHS,
                Relop.EQ,
                vRHS ) );
    }

    /*==========================================================================
        Column NotEqual
    ==========================================================================*/
    @Override
    public void addNEQValue( String strLHSColumn, String strText )
    {
        // Text right side against a tableBase column; the int overload below differs only in
        // wrapping an Integer.
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Text( strText );

        alConditions.add(
            new Relop(
                vLHS,
                Relop.NEQ,
                vRHS ) );
    }

    @Override
    public void addNEQValue( String strLHSColumn, int value )
    {
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Integer( value );

        alConditions.add(
            new Relop(
                vLHS,
                Relop.NEQ,
                vRHS ) );
    }

    /*==========================================================================
        Column In
    ==========================================================================*/
    @Override
    public void addInValues( String strLHSColumn, int... values )
    {
        // Each int becomes one Integer in the Array in argument order, so addInValues("id", 1, 2,
        // 3) gives id IN [1, 2, 3]; a call with no ints gives an empty Array.
        IValue vLHS = new Column( tableBase, strLHSColumn );
        // A null varargs array gives an empty Array, not an error.
        IValue vRHS = new Array( values );

        alConditions.add(
            new Relop(
                vLHS,
                Relop.IN,
                vRHS ) );
    }

    /*==========================================================================
        Column In with Join
    ==========================================================================*/
    @Override
    public void addInValues(
        Join join, String strLHSColumn, int... values )
    {
        // As above, but the column belongs to the Join rather than tableBase.
        IValue vLHS = new Column( join, strLHSColumn );
        IValue vRHS = new Array( values );

        alConditions.add(
            new Relop(
                vLHS,
                Relop.IN,
                vRHS ) );
    }

    /*==========================================================================
        Column In
    ==========================================================================*/
    @Override
    public void addInValues( String strLHSColumn, String... strs )
    {
        // Each string becomes one Text in the Array, and repeated strings stay as separate
        // entries.
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Array( strs );

        alConditions.add(
            new Relop(
                vLHS,
                Relop.IN,
                vRHS ) );
    }

    /*==========================================================================
        Column In with Join
    ==========================================================================*/
    @Override
    public void addInValues(
        Join join, String strLHSColumn, String... strs )
    {
        // Join-bound string form of the IN list, built the same way as the tableBase form.
        IValue vLHS = new Column( join, strLHSColumn );
        IValue vRHS = new Array( strs );

        alConditions.add(
            new Relop(
                vLHS,
                Relop.IN,
                vRHS ) );
    }

    /*==========================================================================
        Column Not In
    ==========================================================================*/
    @Override
    public void addNotInValues( String strLHSColumn, int... values )
    {
        // Same Array build as addInValues, with NOTIN in place of IN.
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Array( values );

        alConditions.add(
            new Relop(
                vLHS,
                Relop.NOTIN,
                vRHS ) );
    }


    /*==========================================================================
        Column Not In
    ==========================================================================*/
    @Override
    public void addNotInValues( String strLHSColumn, String... strs )
    {
        // String form of the NOT IN list; each string becomes one Text.
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Array( strs );

        alConditions.add(
            new Relop(
                vLHS,
                Relop.NOTIN,
                vRHS ) );
    }

// LESS THAN OR EQUAL STRING
    @Override
    public void addLTEQValue( String strLHSColumn, String strText )
    {
        // The bound is Text, so a string that looks numeric still goes in as text; the int
        // overload below wraps an Integer instead.
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Text( strText );

        alConditions.add(
            new Relop(
                vLHS,
                Relop.LTEQ,
                vRHS ) );
    }

// LESS THAN OR EQUAL INT
    @Override
    public void addLTEQValue( String strLHSColumn, int value )
    {
        // Example: addLTEQValue("qty", 10) appends a Relop of Column qty, LTEQ and Integer 10.
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Integer( value );

        alConditions.add(
            new Relop(
                vLHS,
                Relop.LTEQ,
                vRHS ) );
    }
    
// LESS THAN STRING
    @Override
    public void addLTValue( String strLHSColumn, String strText )
    {
        // Same build as addLTEQValue, with the operator LT.
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Text( strText );

        alConditions.add(
            new Relop(
                vLHS,
                Relop.LT,
                vRHS ) );
    }

// LESS THAN INT
    @Override
    public void addLTValue( String strLHSColumn, int value )
    {
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Integer( value );

        alConditions.add(
            new Relop(
                vLHS,
                Relop.LT,
                vRHS ) );
    }

// GREATER THAN OR EQUAL STRING
    @Override
    public void addGTEQValue( String strLHSColumn, String strText )
    {
        // The GT and GTEQ overloads mirror the LT ones, each changing only the Relop operator.
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Text( strText );

        alConditions.add(
            new Relop(
                vLHS,
                Relop.GTEQ,
                vRHS ) );
    }

// GREATER THAN OR EQUAL INT
    @Override
    public void addGTEQValue( String strLHSColumn, int value )
    {
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Integer( value );

        alConditions.add(
            new Relop(
                vLHS,
                Relop.GTEQ,
                vRHS ) );
    }
    
// GREATER THAN STRING
    @Override
    public void addGTValue( String strLHSColumn, String strText )
    {
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Text( strText );

        alConditions.add(
            new Relop(
                vLHS,
                Relop.GT,
                vRHS ) );
    }

// GREATER THAN INT
    @Override
    public void addGTValue( String strLHSColumn, int value )
    {
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Integer( value );

        alConditions.add(
            new Relop(
                vLHS,
                Relop.GT,
                vRHS ) );
    }

    /*==========================================================================
        Date LT / LTEQ / GT / GTEQ
    ==========================================================================*/
    @Override
    public void addLTEQValue( String strLHSColumn, java.util.Date date )
    {
        // The parameter is written as java.util.Date because, in this package, the simple name
        // Date is the package's own value type, which wraps the given date as an IValue.
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Date( date );

        alConditions.add(
            new Relop(
                vLHS,
                Relop.LTEQ,
                vRHS ) );
    }

    @Override
    public void addLTValue( String strLHSColumn, java.util.Date date )
    {
        // Same Date wrapping as addLTEQValue, with the operator LT.
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Date( date );

        alConditions.add(
            new Relop(
                vLHS,
                Relop.LT,
                vRHS ) );
    }

    @Override
    public void addGTEQValue( String strLHSColumn, java.util.Date date )
    {
        // Same Date wrapping, with the operator GTEQ.
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Date( date );

        alConditions.add(
            new Relop(
                vLHS,
                Relop.GTEQ,
                vRHS ) );
    }

    @Override
    public void addGTValue( String strLHSColumn, java.util.Date date )
    {
        // Same Date wrapping, with the operator GT.
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Date( date );

        alConditions.add(
            new Relop(
                vLHS,
                Relop.GT,
                vRHS ) );
    }

    /*==========================================================================
        Column Like
    ==========================================================================*/
    @Override
    public void addLikeValue( String strLHSColumn, String strText )
    {
        // LIKE against a tableBase column; the pattern goes in as Text, exactly as given.
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Text( strText );

        alConditions.add(
            new Relop(
                vLHS,
                Relop.LIKE,
                vRHS ) );
    }

    /*==========================================================================
        And Conjunction
    ==========================================================================*/
    @Override
    public Conjunction addAnd()
    {
        // The child shares tableBase and is appended before it holds any conditions, so its place
        // in this list is fixed now. Conditions added to it later still show through this list,
        // because the same object is stored here.
        Conjunction conj = new Conjunction( tableBase, C_AND );
        alConditions.add( conj );

        return conj;
    }


    /*==========================================================================
        Or Conjunction
    ==========================================================================*/
    @Override
    public Conjunction addOr()
    {
        // Example: addOr() followed by addEQValue("a", 1) and addEQValue("b", 2) on the returned
        // group puts an OR group holding a EQ 1 and b EQ 2 as one entry of this list.
        Conjunction conj = new Conjunction( tableBase, C_OR );
        alConditions.add( conj );

        return conj;
    }


    /*==========================================================================
        Get Child Conditions
    ==========================================================================*/
    @Override
    public ArrayList<ICondition> getConditions()
    {
        // Returns the list itself, not a copy, so a caller that changes it changes this group's
        // conditions.
        return alConditions;
    }
}
