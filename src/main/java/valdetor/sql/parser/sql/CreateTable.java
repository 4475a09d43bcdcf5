/*
 * Builds CREATE TABLE text from a TableDefinition. It writes the table name, then one line per
 * column through getSQL(ColumnDefinition), then a PRIMARY KEY clause through getSQL(PKColumn). A
 * column line is the quoted name, then getType, then getNull, joined by two spaces. Every piece
 * comes from an overridable method, so a subclass that overrides one of them changes the whole
 * table text.
 */
package valdetor.sql.parser.sql;

import valdetor.sql.parser.definition.ColumnDefinition;
import valdetor.sql.parser.definition.PKColumn;
import valdetor.sql.parser.definition.TableDefinition;

public class CreateTable
{
    public String getSQL( TableDefinition table )
    {
        StringBuilder sb = new StringBuilder();

        sb.append( "CREATE TABLE " );
        sb.append( table.getTableName() );
        sb.append( "\n" );
        sb.append( "(\n" );
        for( ColumnDefinition cd: table.getColumns() )
        {
            sb.append( "  " );
            sb.append( getSQL( cd ) );
            // Every column line takes a comma, the last one too, because the PRIMARY KEY clause
            // always follows the columns.
            sb.append( ",\n" );
        }
        sb.append( "  PRIMARY KEY\n" );
        sb.append( "  (\n" );

        // The last key column is found by reference, so only it goes without a trailing comma.
        // Keys (a, b) come out as "\"a\"," then "\"b\"".
        PKColumn pkcLast =
            table.getPrimaryKeyColumns().get(
                table.getPrimaryKeyColumns().size() - 1 );

        // With no key columns the index above is -1, so a table needs at least one primary-key
        // column here.
        for( PKColumn pkc: table.getPrimaryKeyColumns() )
        {
            sb.append( "    " );
            sb.append( getSQL( pkc ) );
            if( pkc != pkcLast )
            {
                sb.append( "," );
            }
            sb.append( "\n" );
        }

        sb.append( "  )\n" );
        sb.append( ")\n" );

        return sb.toString();
    }


    public String getSQL( ColumnDefinition cd )
    {
        StringBuilder sb = new StringBuilder();

        sb.append( "\"" );
        sb.append( cd.getColumnName() );
        sb.append( "\"  " );
        // Example: column amount with type NUMBER, precision 10, scale 2 and not null gives
        // "amount"  NUMERIC(10, 2)  NOT NULL.
        sb.append( getType( cd ) );
        sb.append( "  " );
        sb.append( getNull( cd ) );

        return sb.toString();
    }


    public String getType( ColumnDefinition cd )
    {
        StringBuilder sb = new StringBuilder();

        sb.append( coerceType( cd.getType() ) );

        // A precision of zero or below writes the bare type and drops the scale as well, since the
        // scale is only written inside a precision.
        if( cd.getPrecision() > 0 )
        {
            sb.append( "(" );
            sb.append( cd.getPrecision() );

            if( cd.getScale() > 0 )
            {
                sb.append( ", " );
                sb.append( cd.getScale() );
            }

            sb.append( ")" );
        }

        return sb.toString();
    }


    public String coerceType( String type )
    {
        // The match is exact and case-sensitive, so only NUMBER becomes NUMERIC, while number or
        // any other type passes through unchanged.
        if( type.equals( "NUMBER" ) )
        {
            type = "NUMERIC";
        }

        return type;
    }


    public String getNull( ColumnDefinition cd )
    {
        if( cd.isNotNull() )
        {
            return "NOT NULL";
        }

        return "NULL";
    }


    /**
     * A key column is quoted as getSQL(ColumnDefinition) quotes the column it names, so both have
     * the same case.
     */
    public String getSQL( PKColumn pkc )
    {
        return "\"" + pkc.getDefinition().getColumnName() + "\"";
    }
}
