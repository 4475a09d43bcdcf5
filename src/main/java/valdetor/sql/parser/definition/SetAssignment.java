/*
 * Holds one column-and-value pair from an UPDATE statement's SET clause, both kept as text.
 */
package valdetor.sql.parser.definition;

public class SetAssignment {
	String strColumn;
	String strValue;

	public SetAssignment(String strC, String strV) {
		this.strColumn = strC;
		this.strValue = strV;
	}

	public String getColumnName() {
		return this.strColumn;
	}
	
	public String getValue() {
		return this.strValue;
	}
}
