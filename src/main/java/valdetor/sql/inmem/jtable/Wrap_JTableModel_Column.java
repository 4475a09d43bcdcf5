/*
 * Holds the display name, TYPE_ code and model column index of one column; Wrap_JTableModel_Row
 * reads the index to find the cell, and only the display name can change after construction.
 */
package valdetor.sql.inmem.jtable;

import valdetor.sql.inmem.IColumn;

public class Wrap_JTableModel_Column implements IColumn {
String strDisplayName;
int nColumnType;
int nIndex;

	/**
	 * nColumnType is one of the IColumn TYPE_ codes.
	 */
	public Wrap_JTableModel_Column(String strDisplayName, int nColumnType, int nIndex) {
		super();
		this.strDisplayName=strDisplayName;
		this.nColumnType=nColumnType;
		this.nIndex=nIndex;
	}

	public String getDisplayName() {		
		return strDisplayName;
	}

	public void setDisplayName(String str) {
		strDisplayName=str;
	}

	public int getColumnType() {
		return nColumnType;
	}

	public int getIndex() {
		return nIndex;
	}

}
