/*
 * An IValue holding a list of values, with each String wrapped in Text and each int in Integer, in
 * argument order. getValues returns the list itself, not a copy.
 */
package valdetor.sql.query;

import java.util.ArrayList;

public class Array implements IValue
{
    ArrayList<IValue> alValues = new ArrayList<IValue>();

    public Array( String... strs )
    {
        if( strs != null )
        {
            for( String strValue : strs )
            {
                alValues.add( new Text( strValue ) );
            }
        }
    }

    public Array( int... values )
    {
        if( values != null )
        {
            for( int value : values )
            {
                alValues.add( new Integer( value ) );
            }
        }
    }

    public ArrayList<IValue> getValues()
    {
        return alValues;
    }
}
