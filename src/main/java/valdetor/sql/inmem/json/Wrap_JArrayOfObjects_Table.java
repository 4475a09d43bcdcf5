/*
 * Gives a read-only table view over a JArray whose elements are read as JObjects. Columns are
 * inferred once in the constructor by scanning every object's keys. Rows are wrapped on demand
 * from the array, and addRow returns null.
 */
package valdetor.sql.inmem.json;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import valdetor.json.JArray;
import valdetor.json.JNumber;
import valdetor.json.JObject;
import valdetor.json.JString;
import valdetor.json.JValue;
import valdetor.sql.inmem.IColumn;
import valdetor.sql.inmem.IRow;
import valdetor.sql.inmem.ITable;
import valdetor.util.NString;

public class Wrap_JArrayOfObjects_Table implements ITable {

	JArray ja;
	List<IColumn> alColumn = new ArrayList<IColumn>();
	String strTableName;

	public Wrap_JArrayOfObjects_Table(JArray ja) {
		super();
		this.ja = ja;
		// Holds the keys that already have a column, so each key produces at most one column.
		HashSet<String> hs = new HashSet<String>();
		for (int n = 0; n < ja.getSize(); n++) {
			JObject jo = ja.getObject(n);
			// Columns follow the order in which keys first appear, and a key's type comes from the
			// first object where its value is a string or a number. For example,
			// [{"a":"x"},{"a":5}] gives "a" the type TYPE_STRING. A key whose first value is
			// neither type is not recorded, so later objects can still define it.
			for (String strKey : jo.getKeys()) {
				if (hs.contains(strKey) == false) {
					JValue cell = jo.getForKey(strKey);
					if (cell instanceof JString) {
						IColumn col = new Wrap_JArrayOfObjects_Column(strKey, IColumn.TYPE_STRING);
						this.alColumn.add(col);
						hs.add(strKey);
					} else if (cell instanceof JNumber) {
						IColumn col = new Wrap_JArrayOfObjects_Column(strKey, IColumn.TYPE_NUMBER);
						this.alColumn.add(col);
						hs.add(strKey);
					} else {
						// ignore all other values
					}
				}
			}
		}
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
		return this.alColumn;
	}

	@Override
	public IColumn getColumnByName(String str) {
		IColumn col = null;
		for (IColumn c : this.alColumn) {
			if (NString.equals(str, c.getDisplayName()) == true) {
				col = c;
				break;
			}
		}
		return col;
	}

	@Override
	public int getRowCount() {
		// The count is read from the array each time, so it follows changes to the JArray.
		return this.ja.getSize();
	}

	@Override
	public IRow getRow(int n) {
		// A new wrapper is built on every call, so two calls for the same n return different
		// objects that view the same JObject.
		return new Wrap_JArrayOfObjects_Row(this.ja.getObject(n));
	}

	@Override
	public IRow addRow() {
		// not allowed
		return null;
	}
}
