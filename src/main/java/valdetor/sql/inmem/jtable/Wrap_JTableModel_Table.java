/*
 * Builds an ITable view over a Swing TableModel. The constructor scans the columns once and keeps
 * only those whose column class is one of the editor classes, each as a Wrap_JTableModel_Column
 * with a TYPE_ code and its model index. getRow wraps an index as a Wrap_JTableModel_Row over the
 * same model, and that row reads cells through the stored index. Skipped columns leave gaps in the
 * model indexes but never shift them.
 */
package valdetor.sql.inmem.jtable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

import valdetor.sql.inmem.IColumn;
import valdetor.sql.inmem.IRow;
import valdetor.sql.inmem.ITable;
import valdetor.util.Debug;
import valdetor.util.NString;

public class Wrap_JTableModel_Table implements ITable {
	TableModel model;
	/**
	 * getColumns returns this list itself, so a caller that changes it changes this table's
	 * columns.
	 */
	List<IColumn> alColumn=new ArrayList<IColumn>();
	/**
	 * Null until setTableName is called; the constructor does not set it.
	 */
	String strTableName;

	public Wrap_JTableModel_Table(TableModel model) {
		super();
		this.model=model;

		int n=0;
		try {
			for(;n < model.getColumnCount();n++) {
				String strName=model.getColumnName(n);
				// Classes are compared by identity with those loaded through this class's loader.
				// Paired with JTableModel.getColumnClass, an integer column comes back here as
				// TYPE_NUMBER, because both integer and number columns report NumberEditor.
				if (model.getColumnClass(n) == this.getClass().getClassLoader().loadClass("istad.swing.jtable.TextEditor")) {
					IColumn col=new Wrap_JTableModel_Column(strName, IColumn.TYPE_STRING, n);
					alColumn.add(col);
				}
				else if (model.getColumnClass(n) == this.getClass().getClassLoader().loadClass("istad.swing.jtable.CurrencyEditor")) {
					// Currency columns are mapped to the number type.
					IColumn col=new Wrap_JTableModel_Column(strName, IColumn.TYPE_NUMBER, n);
					alColumn.add(col);
				}
				else if (model.getColumnClass(n) == this.getClass().getClassLoader().loadClass("istad.swing.jtable.NumberEditor")) {
					IColumn col=new Wrap_JTableModel_Column(strName, IColumn.TYPE_NUMBER, n);
					alColumn.add(col);
				}
				else if (model.getColumnClass(n) == this.getClass().getClassLoader().loadClass("istad.swing.jtable.DateEditor")) {
					IColumn col=new Wrap_JTableModel_Column(strName, IColumn.TYPE_DATE, n);
					alColumn.add(col);
				}

			}
		}
		catch(Exception ex) {
			// One failure, such as an editor class that cannot be loaded, ends the scan: columns
			// added before it stay, later ones are left out, and the table is still built.
			Debug.getInstance().log(ex);
		}
	}

	@Override
	public String getTableName() {
		return strTableName;
	}

	@Override
	public void setTableName(String str) {
		strTableName=str;
	}

	@Override
	public List<IColumn> getColumns() {
		return alColumn;
	}

	/**
	 * Scans the columns in order and returns the first whose display name matches, or null if none
	 * does.
	 */
	@Override
	public IColumn getColumnByName(String str) {
		IColumn col=null;
		for(IColumn c : alColumn) {
			if ( NString.equals(str, c.getDisplayName())) {
				col=c;
				break;
			}
		}
		return col;
	}

	@Override
	public int getRowCount() {
		return model.getRowCount();
	}

	/**
	 * A new wrapper is made on each call; nothing is cached, and n is not checked against
	 * getRowCount.
	 */
	@Override
	public IRow getRow(int n) {
		return new Wrap_JTableModel_Row(model, n);
	}

	@Override
	public IRow addRow() {
		return null;
	}

}
