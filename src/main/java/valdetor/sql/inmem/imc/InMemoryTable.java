/*
 * Holds columns and rows in two lists. Every column must be defined before the first row is added:
 * newColumn refuses once rows exist, and addRow refuses until at least one column exists. Both log
 * the refusal and return null. Each row's width is fixed at the column count when the row is
 * created.
 */
package valdetor.sql.inmem.imc;

import java.util.ArrayList;
import java.util.List;

import valdetor.sql.inmem.IColumn;
import valdetor.sql.inmem.IRow;
import valdetor.sql.inmem.ITable;
import valdetor.util.Debug;
import valdetor.util.NString;

public class InMemoryTable implements ITable {

	List<IColumn> alColumn = new ArrayList<IColumn>();
	List<IRow> alRow = new ArrayList<IRow>();
	String strTableName;

	public InMemoryTable() {
		super();
	}

	@Override
	public String getTableName() {
		return this.strTableName;
	}

	@Override
	public void setTableName(String str) {
		this.strTableName = str;
	}

	@Override
	public List<IColumn> getColumns() {
		// Returns the internal list itself, not a copy.
		return this.alColumn;
	}

	@Override
	public IColumn getColumnByName(String str) {
		IColumn col = null;
		for (IColumn c : this.alColumn) {
			// Names are not checked for uniqueness, so the first column with a matching name wins,
			// and null is returned when none matches.
			if (NString.equals(str, c.getDisplayName()) == true) {
				col = c;
				break;
			}
		}
		return col;
	}

	public IColumn newColumn(String strName, int nType) {
		// Existing rows have fixed-size arrays that could not hold a new column, so adding a
		// column is refused once any row exists.
		if (this.alRow.isEmpty() == true) {
			// Using the current size as the index gives 0, 1, 2 and so on, matching the row array
			// slots.
			IColumn col = new InMemoryColumn(strName, nType, this.alColumn.size());
			this.alColumn.add(col);
			return col;
		} else {
			Debug.getInstance().log(
					"InMemoryTable: attempt to add column to table already having rows is not allowed.");
			return null;
		}
	}

	@Override
	public int getRowCount() {
		return this.alRow.size();
	}

	@Override
	public IRow getRow(int n) {
		// List.get throws IndexOutOfBoundsException when n is outside 0 to getRowCount() minus 1.
		return this.alRow.get(n);
	}

	@Override
	public IRow addRow() {
		if (this.alColumn.isEmpty() == true) {
			Debug.getInstance().log("InMemoryTable: attempt to add row with no column definitions.");
			return null;
		} else {
			IRow row = new InMemoryRow(this.alColumn.size());
			this.alRow.add(row);
			return row;
		}
	}
}
