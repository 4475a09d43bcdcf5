/*
 * Records an UPDATE's table name and its SET assignments as column/value text pairs in the order
 * addSet is called; getSets returns the live list.
 */
package valdetor.sql.parser.definition;

import java.util.ArrayList;

public class UpdateDefinition {
	String strTableName;
	ArrayList<SetAssignment> alSets = new ArrayList<SetAssignment>();

	public UpdateDefinition(String strTableName) {
		this.strTableName = strTableName;
	}

	public String getTableName() {
		return this.strTableName;
	}
	
	public void addSet(String strC, String strV) {
		this.alSets.add(new SetAssignment(strC, strV));
	}
	
	public ArrayList<SetAssignment> getSets() {
		return this.alSets;
	}
}
