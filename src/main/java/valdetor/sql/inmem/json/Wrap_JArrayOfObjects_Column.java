/*
 * Describes a column of the JSON-array table. The key names the object member that
 * Wrap_JArrayOfObjects_Row reads. The display name starts equal to the key, and renaming it does
 * not change which member is read.
 */
package valdetor.sql.inmem.json;

import valdetor.sql.inmem.IColumn;

public class Wrap_JArrayOfObjects_Column implements IColumn {

	String strDisplayName;
	String strKey;
	int nColumnType;

	public Wrap_JArrayOfObjects_Column(String strKey, int nColumnType) {
		super();
		this.strDisplayName = strKey;
		this.strKey = strKey;
		this.nColumnType = nColumnType;
	}

	@Override
	public String getDisplayName() {
		return this.strDisplayName;
	}

	@Override
	public void setDisplayName(String str) {
		this.strDisplayName = str;
	}

	public String getKey() {
		return this.strKey;
	}

	@Override
	public int getColumnType() {
		return this.nColumnType;
	}
}
