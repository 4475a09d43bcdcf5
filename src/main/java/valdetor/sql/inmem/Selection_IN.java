/*
 * Matches a row when its string value for one column equals any entry in a list, using
 * NString.equals for the comparison.
 */
package valdetor.sql.inmem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import valdetor.util.NString;

public class Selection_IN implements Selection_Compare {

	IColumn col;
	List<String> alIN = new ArrayList<String>();

	public Selection_IN(IColumn col) {
		super();
		this.col = col;
	}

	public void addIN(String str) {
		this.alIN.add(str);
	}

	public void addIN(String... astr) {
		this.alIN.addAll(Arrays.asList(astr));
	}

	/**
	 * #see valdetor.sql.inmem.Selection_Compare#isMatch(valdetor.sql.inmem.IRow)
	 */
	@Override
	public boolean isMatch(IRow row) {
		boolean b = false;
		String strRow = row.getStringValue(this.col);
		// A null cell value never matches, even if the list contains null.
		if (strRow != null) {
			// An empty list means no row matches.
			for (String strT : this.alIN) {
				if (NString.equals(strT, strRow) == true) {
					b = true;
					break;
				}
			}
		}
		return b;
	}
}
