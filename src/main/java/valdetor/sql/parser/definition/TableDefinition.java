/*
 * Builds a table's schema: columns are added in declaration order, and primary-key columns are
 * then resolved against them by name.
 */
package valdetor.sql.parser.definition;

import java.util.ArrayList;

public class TableDefinition {
	String strTableName;
	ArrayList<ColumnDefinition> alColumns = new ArrayList<ColumnDefinition>();
	ArrayList<PKColumn> alPrimaryKey = new ArrayList<PKColumn>();

	public TableDefinition(String strTableName) {
		this.strTableName = strTableName;
	}

	public String getTableName() {
		return this.strTableName;
	}
	
	public ArrayList<ColumnDefinition> getColumns() {
		return this.alColumns;
	}
	
	public ArrayList<PKColumn> getPrimaryKeyColumns() {
		return this.alPrimaryKey;
	}
	
	/**
	 * A linear, case-insensitive search that returns the first match, or null when no column has
	 * that name, so "ID" finds a column declared as "id".
	 */
	public ColumnDefinition getColumn (String strColumnName) {
		ColumnDefinition col = null;

		for (ColumnDefinition colT : this.alColumns) {
			if (strColumnName.compareToIgnoreCase(colT.getColumnName()) == 0) {
				col = colT;
				break;
			}
		}
		
		return col;
	}

	public void addColumn(String strName, String strType, String strPrecision, String strScale, boolean bNotNull) {
		this.alColumns.add(new ColumnDefinition(strName, strType, strPrecision, strScale, bNotNull));
	}

	/**
	 * The column must already have been added, because the lookup runs against the columns present
	 * now; an unknown name throws instead of adding a key entry.
	 */
	public void addPKColumn(String strName) throws Exception {
		ColumnDefinition col = getColumn(strName);
		
		if (col == null)
			throw new Exception("Primary key referencing unknown column: " + strName + " for table " + getTableName());
		
		this.alPrimaryKey.add(new PKColumn(strName, col));
	}
	
}
