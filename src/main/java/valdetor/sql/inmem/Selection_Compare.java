package valdetor.sql.inmem;

/**
 * One condition in a Selection; a row is kept only when every condition returns true.
 */
public interface Selection_Compare {

	/**
	 * returns true if the given row matches on the particular column
	 */
	boolean isMatch(IRow row);
}
