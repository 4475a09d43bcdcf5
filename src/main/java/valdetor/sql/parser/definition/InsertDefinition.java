/*
 * Collects the table, the optional column names and the values of a parsed INSERT, each list kept
 * in the order it was added.
 */
package valdetor.sql.parser.definition;

import java.util.ArrayList;

public class InsertDefinition {
	String strTableName;
	ArrayList<String> alColumnNames = new ArrayList<String>();
	ArrayList<String> alValues = new ArrayList<String>();

	public InsertDefinition(String strTableName) {
		this.strTableName = strTableName;
	}

	public String getTableName() {
		return this.strTableName;
	}

	public void addColumnName(String strColumnName) {
		this.alColumnNames.add(strColumnName);
	}
	
	public void addValue (String strValue) {
		this.alValues.add(strValue);
	}
	
	/**
	 * True when there is at least one value and either no column list was given or the counts
	 * match: 0 names with 3 values passes, 2 names with 3 values fails.
	 */
	public boolean isValid() {
		return (this.alColumnNames.isEmpty()  ||  this.alColumnNames.size() == this.alValues.size())  &&  this.alValues.size() > 0;
	}

	public ArrayList<String> getColumnNames() {
		return alColumnNames;
	}

	public ArrayList<String> getValues() {
		return alValues;
	}
}
