/*
 * Pairs a primary-key column name, as written in the key clause, with the column definition it was
 * resolved to.
 */
package valdetor.sql.parser.definition;

public class PKColumn {
	String strColumn;
	ColumnDefinition col;

	public PKColumn(String strColumn, ColumnDefinition col) {
		this.strColumn = strColumn;
		this.col = col;
	}

	public String getColumnName() {
		return this.strColumn;
	}

	public ColumnDefinition getDefinition() {
		return this.col;
	}
}
