/*
 * Describes a column of InMemoryTable: its display name, its type code and the cell position that
 * InMemoryRow uses as an array index.
 */
package valdetor.sql.inmem.imc;

import valdetor.sql.inmem.IColumn;

public class InMemoryColumn implements IColumn {

	String strDisplayName;
	int nColumnType;
	/**
	 * This is fixed at creation and equals the number of columns that existed before this one, so
	 * the first column is 0.
	 */
	int nIndex;

	public InMemoryColumn(String strDisplayName, int nColumnType, int nIndex) {
		super();
		this.strDisplayName = strDisplayName;
		this.nColumnType = nColumnType;
		this.nIndex = nIndex;
	}

	public int getIndex() {
		return this.nIndex;
	}

	@Override
	public String getDisplayName() {
		return this.strDisplayName;
	}

	@Override
	public void setDisplayName(String str) {
		this.strDisplayName = str;
	}

	@Override
	public int getColumnType() {
		return this.nColumnType;
	}
}
