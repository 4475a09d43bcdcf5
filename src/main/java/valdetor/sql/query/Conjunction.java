package valdetor.sql.query;

import java.util.ArrayList;

/**
 * A group of conditions joined by AND or OR. Nested groups are themselves conditions, so trees of
 * any depth can be built.
 */
public class Conjunction
    implements ICondition, IHaveConditions
{
    /**
     * These conjunction codes are stored as passed. The constructor does not check that the value
     * is one of them.
     */
    public static final int C_AND = 1;
    public static final int C_OR = 2;

    /**
     * Keeps the conditions in the order they were added.
     */
    ArrayList<ICondition> alConditions = new ArrayList<ICondition>();
    int nConjunction;

    /**
     * Column names without a join are resolved against this table. Child groups created by addAnd
     * and addOr share it.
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
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Column( tableBase, strRHSColumn );

        // Both sides are columns of the base table. Relop operator code 1 is the one every
        // equality method here uses.
        alConditions.add(
            new Relop(
                vLHS,
                1,
                vRHS ) );
    }

    /*==========================================================================
        Column NotEqualance
    ==========================================================================*/
    @Override
    public void addNEQColumns( String strLHSColumn, String strRHSColumn )
    {
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Column( tableBase, strRHSColumn );

        // Operator code 2 is the one every not-equal method here uses.
        alConditions.add(
            new Relop(
                vLHS,
                2,
                vRHS ) );
    }

    /*==========================================================================
        Equality with Join
    ==========================================================================*/
    @Override
    public void addEQValue( Join join, String strLHSColumn, String strText )
    {
        // The column is bound to the join, not to tableBase, so Column.getTable returns the join.
        IValue vLHS = new Column( join, strLHSColumn );
        IValue vRHS = new Text( strText );

        // A string value is wrapped as Text. The int overloads wrap the value as Integer instead.
        alConditions.add(
            new Relop(
                vLHS,
                1,
                vRHS ) );
    }

    @Override
    public void addEQValue( Join join, String strLHSColumn, int value )
    {
        IValue vLHS = new Column( join, strLHSColumn );
        IValue vRHS = new Integer( value );

        alConditions.add(
            new Relop(
                vLHS,
                1,
                vRHS ) );
    }
    /*==========================================================================
        Like with Join
    ==========================================================================*/
    @Override
    public void addLikeValue( Join join, String strLHSColumn, String strText )
    {
        IValue vLHS = new Column( join, strLHSColumn );
        IValue vRHS = new Text( strText );

        // Operator code 7 is the one every LIKE method here uses. The int overload also adds a
        // LIKE against a number.
        alConditions.add(
            new Relop(
                vLHS,
                7,
                vRHS ) );
    }

    @Override
    public void addLikeValue( Join join, String strLHSColumn, int value )
    {
        IValue vLHS = new Column( join, strLHSColumn );
        IValue vRHS = new Integer( value );

        alConditions.add(
            new Relop(
                vLHS,
                7,
                vRHS ) );
    }



    /*==========================================================================
        NotEqualance with Join
    ==========================================================================*/
    @Override
    public void addNEQValue(
        Join join, String strLHSColumn, String strText )
    {
        IValue vLHS = new Column( join, strLHSColumn );
        IValue vRHS = new Text( strText );

        alConditions.add(
            new Relop(
                vLHS,
                2,
                vRHS ) );
    }

    @Override
    public void addNEQValue( Join join, String strLHSColumn, int value )
    {
        IValue vLHS = new Column( join, strLHSColumn );
        IValue vRHS = new Integer( value );

        alConditions.add(
            new Relop(
                vLHS,
                2,
                vRHS ) );
    }

    /*==========================================================================
        Column Equality
    ==========================================================================*/
    @Override
    public void addEQValue( String strLHSColumn, String strText )
    {
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Text( strText );

        alConditions.add(
            new Relop(
                vLHS,
                1,
                vRHS ) );
    }

    @Override
    public void addEQValue( String strLHSColumn, int value )
    {
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Integer( value );

        alConditions.add(
            new Relop(
                vLHS,
                1,
                vRHS ) );
    }

    /*==========================================================================
        Column NotEqual
    ==========================================================================*/
    @Override
    public void addNEQValue( String strLHSColumn, String strText )
    {
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Text( strText );

        alConditions.add(
            new Relop(
                vLHS,
                2,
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
                2,
                vRHS ) );
    }

    /*==========================================================================
        Column In
    ==========================================================================*/
    @Override
    public void addInValues( String strLHSColumn, int... values )
    {
        IValue vLHS = new Column( tableBase, strLHSColumn );
        // Operator code 8 is used for IN. A null varargs array gives an empty Array, not an error.
        IValue vRHS = new Array( values );

        alConditions.add(
            new Relop(
                vLHS,
                8,
                vRHS ) );
    }

    /*==========================================================================
        Column In with Join
    ==========================================================================*/
    @Override
    public void addInValues(
        Join join, String strLHSColumn, int... values )
    {
        IValue vLHS = new Column( join, strLHSColumn );
        IValue vRHS = new Array( values );

        alConditions.add(
            new Relop(
                vLHS,
                8,
                vRHS ) );
    }

    /*==========================================================================
        Column In
    ==========================================================================*/
    @Override
    public void addInValues( String strLHSColumn, String... strs )
    {
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Array( strs );

        alConditions.add(
            new Relop(
                vLHS,
                8,
                vRHS ) );
    }

    /*==========================================================================
        Column In with Join
    ==========================================================================*/
    @Override
    public void addInValues(
        Join join, String strLHSColumn, String... strs )
    {
        IValue vLHS = new Column( join, strLHSColumn );
        IValue vRHS = new Array( strs );

        alConditions.add(
            new Relop(
                vLHS,
                8,
                vRHS ) );
    }

    /*==========================================================================
        Column Not In
    ==========================================================================*/
    @Override
    public void addNotInValues( String strLHSColumn, int... values )
    {
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Array( values );

        // Operator code 9 is used for NOT IN.
        alConditions.add(
            new Relop(
                vLHS,
                9,
                vRHS ) );
    }


    /*==========================================================================
        Column Not In
    ==========================================================================*/
    @Override
    public void addNotInValues( String strLHSColumn, String... strs )
    {
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Array( strs );

        alConditions.add(
            new Relop(
                vLHS,
                9,
                vRHS ) );
    }

// LESS THAN OR EQUAL STRING
    @Override
    public void addLTEQValue( String strLHSColumn, String strText )
    {
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Text( strText );

        // The ordering codes used here are 3 for <, 4 for <=, 5 for > and 6 for >=. The String,
        // int and Date overloads share them.
        alConditions.add(
            new Relop(
                vLHS,
                4,
                vRHS ) );
    }

// LESS THAN OR EQUAL INT
    @Override
    public void addLTEQValue( String strLHSColumn, int value )
    {
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Integer( value );

        alConditions.add(
            new Relop(
                vLHS,
                4,
                vRHS ) );
    }
    
// LESS THAN STRING
    @Override
    public void addLTValue( String strLHSColumn, String strText )
    {
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Text( strText );

        alConditions.add(
            new Relop(
                vLHS,
                3,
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
                3,
                vRHS ) );
    }

// GREATER THAN OR EQUAL STRING
    @Override
    public void addGTEQValue( String strLHSColumn, String strText )
    {
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Text( strText );

        alConditions.add(
            new Relop(
                vLHS,
                6,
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
                6,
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
                5,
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
                5,
                vRHS ) );
    }

    /*==========================================================================
        Date LT / LTEQ / GT / GTEQ
    ==========================================================================*/
    @Override
    public void addLTEQValue( String strLHSColumn, java.util.Date date )
    {
        IValue vLHS = new Column( tableBase, strLHSColumn );
        // Comparisons against a java.util.Date wrap it in this package's Date value type.
        IValue vRHS = new Date( date );

        alConditions.add(
            new Relop(
                vLHS,
                4,
                vRHS ) );
    }

    @Override
    public void addLTValue( String strLHSColumn, java.util.Date date )
    {
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Date( date );

        alConditions.add(
            new Relop(
                vLHS,
                3,
                vRHS ) );
    }

    @Override
    public void addGTEQValue( String strLHSColumn, java.util.Date date )
    {
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Date( date );

        alConditions.add(
            new Relop(
                vLHS,
                6,
                vRHS ) );
    }

    @Override
    public void addGTValue( String strLHSColumn, java.util.Date date )
    {
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Date( date );

        alConditions.add(
            new Relop(
                vLHS,
                5,
                vRHS ) );
    }

    /*==========================================================================
        Column Like
    ==========================================================================*/
    @Override
    public void addLikeValue( String strLHSColumn, String strText )
    {
        IValue vLHS = new Column( tableBase, strLHSColumn );
        IValue vRHS = new Text( strText );

        alConditions.add(
            new Relop(
                vLHS,
                7,
                vRHS ) );
    }

    /*==========================================================================
        And Conjunction
    ==========================================================================*/
    @Override
    public Conjunction addAnd()
    {
        // The new group is added here before it is returned. Conditions the caller adds to it
        // later still appear in this group's list.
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
        // Returns the live list. Changes made by the caller change this group.
        return alConditions;
    }
}
