/*
 * Lets XMLDataExtractor leave out chosen columns, decided per table and column name.
 */
package valdetor.sql.xmls;

public interface IFieldFilter {
	public boolean isSuppressedField( String strTableName, String strColumnName );	
}
