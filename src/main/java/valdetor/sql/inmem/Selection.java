/*
 * Filters a table into a new in-memory table that keeps only the rows passing every registered
 * condition. Conditions are registered with addIN, which returns the new Selection_IN so values
 * can be added to it before processSelection runs. The result first copies every source column by
 * display name and type, then copies each kept row's cells, using the source column's type to pick
 * the getter and setter.
 */
package valdetor.sql.inmem;

import java.util.ArrayList;
import java.util.List;

import valdetor.sql.inmem.imc.InMemoryTable;

public class Selection {

	ITable table;
	List<Selection_Compare> alMatches = new ArrayList<Selection_Compare>();

	public Selection(ITable table) {
		super();
		this.table = table;
	}

	public Selection_IN addIN(IColumn col) {
		Selection_IN sel = new Selection_IN(col);
		this.alMatches.add(sel);
		return sel;
	}

	public ITable processSelection() {
		// With no conditions the source table instance itself is returned, not a copy, so later
		// changes to the result also change the source.
		if (this.alMatches.isEmpty() == true) {
			return this.table;
		}
		InMemoryTable tableRC = new InMemoryTable();
		for (IColumn col : this.table.getColumns()) {
			tableRC.newColumn(col.getDisplayName(), col.getColumnType());
		}
		for (int nRow = 0; nRow < this.table.getRowCount(); nRow++) {
			IRow rowIn = this.table.getRow(nRow);
			boolean b = true;
			// Conditions are combined with AND, and the loop stops at the first one that fails.
			for (Selection_Compare sc : this.alMatches) {
				if (sc.isMatch(rowIn) == false) {
					b = false;
					break;
				}
			}
			if (b == true) {
				IRow rowRC = tableRC.addRow();
				for (IColumn colRC : tableRC.getColumns()) {
					IColumn colIn = this.table.getColumnByName(colRC.getDisplayName());
					// A column type outside these four cases copies nothing, so that cell stays
					// null in the new InMemoryRow.
					switch (colIn.getColumnType()) {
					case IColumn.TYPE_STRING -> rowRC.setStringValue(colRC, rowIn.getStringValue(colIn));
					case IColumn.TYPE_NUMBER -> rowRC.setNumberValue(colRC, rowIn.getNumberValue(colIn));
					case IColumn.TYPE_INTEGER -> rowRC.setIntegerValue(colRC, rowIn.getIntegerValue(colIn));
					case IColumn.TYPE_DATE -> rowRC.setDateValue(colRC, rowIn.getDateValue(colIn));
					}
				}
			}
		}
		return tableRC;
	}
}
