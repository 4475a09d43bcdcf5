/*
 * Records the target table name of a parsed DELETE statement.
 */
package valdetor.sql.parser.definition;

public class DeleteDefinition {
	String strTableName;

	public DeleteDefinition(String strTableName) {
		this.strTableName = strTableName;
	}

	public String getTableName() {
		return this.strTableName;
	}
	
}
