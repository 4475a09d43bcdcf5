package valdetor.sql.inmem.jtable;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import valdetor.sql.inmem.IColumn;
import valdetor.sql.inmem.ITable;
import valdetor.util.Debug;

/**
 * Read-only adapter that shows an ITable in a Swing JTable; listeners are never stored and no
 * change events are fired, so the view must be rebuilt when the table changes.
 */
public class JTableModel implements TableModel {
	ITable table;

	public JTableModel(ITable table) {
		super();
		this.table=table;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#addTableModelListener(javax.swing.event.TableModelListener)
	 */
	public void addTableModelListener(TableModelListener l) {
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnClass(int)
	 */
	public Class<?> getColumnClass(int nCol) {
		Class c=Object.class;

		try {
			// The types match the getValueAt switch below; any other type leaves the class Object.
			switch(table.getColumns().get(nCol).getColumnType()) {
			// The editor class is returned as the column class, so a JTable picks renderers and
			// editors by these classes, not by the value type.
			case IColumn.TYPE_STRING:	c=this.getClass().getClassLoader().loadClass("istad.swing.jtable.TextEditor"); break;
			case IColumn.TYPE_INTEGER:	c=this.getClass().getClassLoader().loadClass("istad.swing.jtable.NumberEditor"); break;
			// Integer and number columns share one editor class, though getValueAt returns Integer
			// for one and BigDecimal for the other.
			case IColumn.TYPE_NUMBER:	c=this.getClass().getClassLoader().loadClass("istad.swing.jtable.NumberEditor"); break;
			case IColumn.TYPE_DATE:	c=this.getClass().getClassLoader().loadClass("istad.swing.jtable.DateEditor"); break;
			}
		}
		catch(ClassNotFoundException ex) {
			// A missing editor class is logged and Object is returned, so the JTable falls back to
			// its default handling for Object.
			Debug.getInstance().log(ex);
		}

		return c;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return table.getColumns().size();
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int nCol) {
		return table.getColumns().get(nCol).getDisplayName();
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return table.getRowCount();
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int nRow, int nCol) {
		// Stays null for a column of any other type.
		Object o=null;
		IColumn col=table.getColumns().get(nCol);

		switch(col.getColumnType()) {
		// A new row wrapper may be built per cell, so nothing should be cached on the returned
		// row.
		case IColumn.TYPE_STRING:	o=table.getRow(nRow).getStringValue(col); break;
		case IColumn.TYPE_INTEGER:	o=table.getRow(nRow).getIntegerValue(col); break;
		case IColumn.TYPE_NUMBER:	o=table.getRow(nRow).getNumberValue(col); break;
		case IColumn.TYPE_DATE:	o=table.getRow(nRow).getDateValue(col); break;
		}

		return o;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Every cell is read-only, which keeps the empty setValueAt from being reached through the
		// JTable editor.
		return false;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#removeTableModelListener(javax.swing.event.TableModelListener)
	 */
	public void removeTableModelListener(TableModelListener l) {
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
	}

}
